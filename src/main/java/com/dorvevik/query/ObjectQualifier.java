package com.dorvevik.query;

import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObjectQualifier;
import com.dorvevik.pm.Access;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A predicate over the objects of one class, for qualified scans (of containers, databases, the
 * federation and to-many relationships) and for graph views and navigation. It is created in the
 * current session; the predicate may name variables whose values are set before the scan.
 */
public class ObjectQualifier {

    private transient PooObjectQualifier persistor;

    /**
     * Qualifies objects of the named class that satisfy the predicate.
     */
    public ObjectQualifier(String className, String predicate) {
        // The class name and predicate go to the engine unchanged. The qualifier belongs to the
        // session that is current at this point.
        persistor = Access.new_ooObjectQualifierPersistor(className, predicate);
    }

    /**
     * Qualifies objects of the class with the given type number that satisfy the predicate.
     */
    public ObjectQualifier(long typeN, String predicate) {
        persistor = Access.new_ooObjectQualifierPersistor(typeN, predicate);
    }

    /**
     * The engine handle of this qualifier, which scans and navigators pass on.
     */
    public long getId() {
        return persistor.getId();
    }

    /**
     * Tests one persistent object against the predicate.
     */
    public boolean doesQualify(Persistent obj) {
        // The predicate is evaluated by the engine, not in Java; obj is passed on as given.
        return persistor.doesQualify(obj);
    }

    public void close() {
        // The field is not cleared on close, so this object still routes later calls to the closed
        // persistor.
        persistor.close();
    }

    /**
     * Variable values must be set before a scan uses the qualifier. Every setter passes the
     * variable name through unchecked on this side.
     */
    public void setBoolVarValue(String variableName, boolean value) {
        persistor.setBoolVarValue(variableName, value);
    }

    public void setIntVarValue(String variableName, long value) {
        persistor.setIntVarValue(variableName, value);
    }

    public void setUIntVarValue(String variableName, long value) {
        persistor.setUIntVarValue(variableName, value);
    }

    public void setFloat64VarValue(String variableName, float value) {
        persistor.setFloat64VarValue(variableName, value);
    }

    public void setStringVarValue(String variableName, String value) {
        persistor.setStringVarValue(variableName, value);
    }

    /**
     * The java.sql types Date, Time and Timestamp select the date, time and datetime setters
     * respectively.
     */
    public void setDateVarValue(String variableName, Date value) {
        persistor.setDateVarValue(variableName, value);
    }

    public void setTimeVarValue(String variableName, Time value) {
        persistor.setTimeVarValue(variableName, value);
    }

    public void setDateTimeVarValue(String variableName, Timestamp value) {
        persistor.setDateTimeVarValue(variableName, value);
    }

    /**
     * The interval is given in milliseconds.
     */
    public void setIntervalVarValue(String variableName, long value) {
        persistor.setIntervalVarValue(variableName, value);
    }

    /**
     * The referenced object must be persistent.
     */
    public void setRefVarValue(String variableName, Persistent refVal) {
        // Must be called with a persistent object, as the comment above states; the reference is
        // handed over as given.
        persistor.setRefVarValue(variableName, refVal);
    }
}
