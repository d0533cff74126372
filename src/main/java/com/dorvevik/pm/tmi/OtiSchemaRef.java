/*
 * Wraps a schema opened through the session's connection and identified by a connection id, and
 * hands out OtiClassRef handles for classes found, changed or created in it. Every handle made by
 * the find, change and create methods is recorded in an identity set. dropClass takes a handle out
 * of that set, and close closes whatever handles remain once the schema itself is closed. The
 * remaining methods forward to the connection with this schema's id, so they need an instance
 * whose constructor succeeded and which has not been closed.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.util.IdentitySet;

import java.util.Enumeration;

// This is a class to manipulate a SCHEMA OBJECT
public class OtiSchemaRef extends OtiRoot {

    // attributes
    private IdentitySet classes;

    // constructors
    public OtiSchemaRef(SessionPersistor _session, String name, int openMode) {

        super();
        classes = new IdentitySet(11);
        session(_session);
        // A native handle is allocated first and then pointed at the named schema in the given
        // open mode; any status other than 1 ends construction with an exception.
        connectionId(connection().OtiSchemaRef_new());
        int status = connection().OtiSchemaRef_findName(connectionId(), name, openMode);
        if (status != 1) {
            throw new ObjyRuntimeException("Fatal error: could not open schema: " + name);
        }

    }

    /**
     * Same steps as the name-based constructor, but the schema is located through a class number
     * it contains; a status other than 1 throws without naming the schema.
     */
    public OtiSchemaRef(SessionPersistor _session, long classNumberInSchema, int openMode) {

        super();
        classes = new IdentitySet(11);
        session(_session);

        connectionId(connection().OtiSchemaRef_new());

        int status = connection().OtiSchemaRef_findNumber(connectionId(), classNumberInSchema, openMode);
        if (status != 1) {
            throw new ObjyRuntimeException("Fatal error: could not open schema");
        }

    }

    // destructor
    public void close() {

        // The native schema is closed before the tracked class refs are closed, and the id is
        // invalidated last, so closeAllClasses still runs while this object holds its id.
        connection().OtiSchemaRef_close(connectionId());
        closeAllClasses();
        invalidateConnectionId();

    }

    // methods
    public void ooUpdate() {

        connection().OtiSchemaRef_ooUpdate(connectionId());

    }

    public String schemaName() {

        return connection().OtiSchemaRef_schemaName(connectionId());

    }

    public long schemaNumber() {

        return connection().OtiSchemaRef_schemaNumber(connectionId());

    }

    public long currentClassNumber() {

        return connection().OtiSchemaRef_currentClassNumber(connectionId());

    }

    public long nextClassNumber(long cNum) {

        return connection().OtiSchemaRef_nextClassNumber(connectionId(), cNum);

    }

    public long currentAssocNumber() {

        return connection().OtiSchemaRef_currentAssocNumber(connectionId());

    }

    public long nextAssocNumber(long aNum) {

        return connection().OtiSchemaRef_nextAssocNumber(connectionId(), aNum);

    }

    // each find... call returns a new class reference that is tracked until closed
    public OtiClassRef findClass(String name, int mode) {
        // The ref is added to the set only after find returns, so if find throws, the new ref is
        // never tracked and close will not reach it.
        OtiClassRef cref = new OtiClassRef(this);
        cref.find(name,mode);
        classes.addElement(cref);
        return cref; }

    public OtiClassRef findClass(long classNumber, int mode) {
        OtiClassRef cref = new OtiClassRef(this);
        cref.find(classNumber, mode);
        classes.addElement(cref);
        return cref;
    }

    public OtiClassRef findShape(long shapeNumber) {
        OtiClassRef cref = new OtiClassRef(this);
        cref.findShape(shapeNumber);
        classes.addElement(cref);
        return cref;
    }

    public OtiClassRef changeClass(long classNumber) {
        OtiClassRef cref = new OtiClassRef(this);
        cref.change(classNumber);
        classes.addElement(cref);
        return cref;
    }

    public OtiClassRef createClass(String name) {
        return pCreateClass(name, 0, false);
    }

    public OtiClassRef createClass(String name, long builtinNumber, boolean versionOkay) {
        return pCreateClass(name, builtinNumber, versionOkay);
    }

    // returns true if there are any open class refs.
    public boolean hasAnyOpenClassRefs()
    {
        // Accurate only while every closed class ref has been removed through dropClass; refs are
        // never taken out of the set anywhere else.
        return classes.size() != 0;
    }

    /**
     * Shared by both createClass overloads; the one-argument form passes builtinNumber 0 and
     * versionOkay false.
     */
    private OtiClassRef pCreateClass(String name, long builtinNumber, boolean versionOkay) {
        OtiClassRef cref = new OtiClassRef(this,name,builtinNumber, versionOkay);
        classes.addElement(cref);
        return cref;
    }

    void dropClass(OtiClassRef cref) {
        classes.remove(cref);
    }

    private void closeAllClasses() {

        // Clone the list, because each closing class will remove itself
        // and possibly concurrently updating the classes list...
        //
        IdentitySet classesClone = (IdentitySet) classes.clone();
        for (Enumeration e = classesClone.elements(); e.hasMoreElements(); ) {
            OtiClassRef cref = (OtiClassRef)e.nextElement();
            cref.close();
        }

    }


}
