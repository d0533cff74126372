package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.internal.VArray;
import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SMBasic;
import com.dorvevik.pm.sm.SchemaManager;

import java.lang.reflect.Field;

//------------------------------------------------------------------------------
public class OtiVArrayOidDesc extends OtiVArrayDesc {

    // constructors
    public OtiVArrayOidDesc(OtiClassRef _owner) {
        super();
        owner(_owner);
        session(_owner.session());
    }

    public OtiVArrayOidDesc(OtiClassRef _owner, long _connectionId) {
        this(_owner); // constructor "chaining"
        connectionId(_connectionId);
    }

    public OtiVArrayOidDesc(OtiClassRef _owner,
                            String memberName,
                            long referencedClass,
                            boolean isShortOid,
                            long elementArraySize,
                            boolean isLVArray,
                            long varrayArraySize,
                            int visibility,
                            long id, boolean internal) {
        this(_owner); // constructor "chaining"
        connectionId(connection().OtiVArrayOidDesc_create( this,
                memberName,
                referencedClass,
                isShortOid,
                elementArraySize,
                isLVArray,
                varrayArraySize,
                visibility,
                id,
                internal));
    }

    // properties
    public long referencedClass() { return connection().OtiVArrayOidDesc_referencedClass(connectionId()); }
    public boolean isShortOid() { return connection().OtiVArrayOidDesc_isShortOid(connectionId()); }

    // methods

    @Override
    public void close() {
        connection().OtiVArrayOidDesc_close(connectionId());
        invalidateConnectionId();
    }

    // compare schema (Oid, var) and code
    @Override
    public void compare(Field fld, MemberComparison result) {

        Class fieldType = fld.getType();
        if (!fieldType.isArray()) {
            // a VArray field is accepted as is
            if (fieldType.equals(VArray.class)) {
                return;
            } else {
                result.addReason((byte) 1, "Schema member is an array, Java member is not");
                return;
            }
        }

        // following lines will find the ultimate component type of an array
        Class ultimateClass = SMBasic.getUltimateComponentType(fld);

        //handle an interface field - if this is a VArray of an interface type
        if (ultimateClass.isInterface()) {
            // Interface element types are compared as if they were ooObj, as with single reference
            // members.
            ultimateClass = ooObj.class;
        }

        long referencedClassNumber = referencedClass();

        String refclassname = ultimateClass.getName();  //gets the java class name
        String refschemaName = manager().schemaNameFor(refclassname);  // turns java class name into schema 4w format
        OtiClassRef classRefOfJavaClass = null;
        try {   // search by qualified name never returns an unreal class
            classRefOfJavaClass = schema().findClass(refschemaName, 1);
        } catch (ObjyRuntimeException e) {
            // class not found by find_real_name means it won't be found by unreal name
            result.addReason((byte) 1, "Referenced class not found in schema");
            return;
        }

        // Both refs are open from this point on and are closed in the finally block whatever the
        // comparison finds.
        OtiClassRef refClassRef = schema().findClass(referencedClassNumber, 1);
        try {
            String cName = SchemaManager.qualifiedNameFor4(refClassRef.qualifiedName());
            if (!refclassname.equals(cName)) {
                result.addReason((byte) 1, "Referenced class name does not match--schema: " + (cName) + " Java: " + refclassname);
            }

            // The class number found by name must equal the number stored in this member. The
            // message prints the Java class's shape number, not its class number.
            if (classRefOfJavaClass.classNumber() != referencedClassNumber) {
                result.addReason((byte) 1, "Referenced class classNumber does not match--schema: " + referencedClassNumber + " Java: " + classRefOfJavaClass.shapeNumber());
            }
        } finally {
            refClassRef.close();
            classRefOfJavaClass.close();
        }


    }   // end compare method

    @Override
    public boolean isConvertAllowed(Field fld) {
        // Conversion is never possible for this member type; the call always throws rather than
        // returning false.
        throw new ObjyRuntimeException("Java language binding does not support member type: 'OtiVArrayOidDesc'");
    }

}   // class
