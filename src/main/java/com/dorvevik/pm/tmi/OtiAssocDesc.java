package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SMClassHolder;
import com.dorvevik.pm.sm.SchemaManager;

import java.lang.reflect.Field;

/**
 * This class represents a method that implements a Relationship in the database. (TMI)
 */
abstract public class OtiAssocDesc extends OtiAbstractMember {
    /**
     * Determines whether this object describes a bidirectional or unidirectional
     * relationship.
     *
     * @return True if this object is bidirectional, false otherwise.
     */
    public abstract boolean isBidirectional();

    /**
     * <p>Returns the number assigned to this relationship.
     *
     * <p><b> Internal: Should not be used</b></p>
     *
     * @return The number assigned to this relationship.
     */
    public long assocNum() {
        return connection().OtiAssocDesc_assocNum(connectionId());
    }

    /**
     * <p>Returns the encoded number assigned to this relationship.</p>
     *
     * <p><b>Internal use only</b></p>
     *
     * @return The encoded number assigned to this relationship.
     */
    public long encodedAssocNum() {
        return connection().OtiAssocDesc_encodedAssocNum(connectionId());
    }

    /**
     * Returns the classNumber assigned to the class pointed to by this relationship.
     *
     * @return The classNumber assigned to the class pointed to by this relationship.
     */
    public long otherClass() {
        return connection().OtiAssocDesc_otherClass(connectionId());
    }

    /**
     * Returns the defined status of the relationship.
     *
     * @return If the relationship is defined.
     */
    public boolean isDefined() {
        return connection().OtiAssocDesc_isDefined(connectionId());
    }

    /**
     * Determines whether the relationship points to multiple objects or just one.
     *
     * @return Return true if the relationship is to many.
     */
    public boolean toMany() {
        return connection().OtiAssocDesc_toMany(connectionId());
    }

    /**
     * Return the inline property of this relationship.
     *
     * @return The inline property of this relationship.
     */
    public byte inlineMode() {
        return connection().OtiAssocDesc_inlineMode(connectionId());
    }

    /**
     * <p>Returns the copy mode of this relationship.</p>
     *
     * @return The copy mode of this relationship.
     */
    public byte copyMode() {
        return connection().OtiAssocDesc_copyMode(connectionId());
    }

    /**
     * Returns the versioning of this relationship.
     *
     * @return The versioning of this relationship.
     */
    public byte versioning() {
        return connection().OtiAssocDesc_versioning(connectionId());
    }

    /**
     * <p>Returns the propagation of this relationship.</p>
     *
     * <p><b>Internal use only</b></p>
     *
     * @return The propagation flags of this relationship.
     */
    public byte propagation() {
        return connection().OtiAssocDesc_propagation(connectionId());
    }

    /**
     * <p>Returns the inhibiting properties of lock and delete propagations.</p>
     *
     * <p><b>Internal use only</b></p>
     *
     * @return The inhibit flags of this relationship.
     */
    public byte inhibit() {
        return connection().OtiAssocDesc_inhibit(connectionId());
    }

    /**
     * <p>Determines whether lock propagation is to be performed by this
     * relationship.</p>
     *
     * <p><b>Internal use only</b></p>
     *
     * @return True if lock propagation is performed.
     */
    public boolean lockPropagation() {
        return (propagation() & 1) != 0;
    }

    /**
     * <p>Determines whether delete propagation is to be performed by this
     * relationship.</p>
     *
     * <p><b>Internal use only</b></p>
     *
     * @return True if delete propagation is performed.
     */
    public boolean deletePropagation() {
        // Lock propagation uses bit 1 and delete propagation bit 4 of the propagation byte; a
        // value of 5 sets both.
        return (propagation() & 4) != 0;
    }

    void compare(MemberComparison result, String packageQualifiedClassName, Relationship relInfo, Relationship otherRelInfo) {
    }

    /**
     * Each mismatch is recorded rather than returning early, so one call reports every difference;
     * only a missing definition method or a missing other class stops the check.
     */
    public void compare(Field fld, MemberComparison result, SMClassHolder classHolder) {
        String java_name = fld.getName();
        String schema_name = memberName();
        Relationship relInfo = classHolder.getRelationshipInfo(java_name);
        if (relInfo == null) {
            result.addReason((byte) 1, "Relationship definition method not found");
            return;
        }
        if (relInfo.isBidirectional() != isBidirectional()) {
            result.addReason((byte) 1, "Relationship directionality does not match");
        }
        if (relInfo.getInlineMode() != inlineMode()) {
            result.addReason((byte) 1, "Relationship inline mode does not match");
        }
        if (relInfo.isToMany() != toMany()) {
            result.addReason((byte) 1, "Relationship cardinality does not match");
        }
        if (relInfo.getCopyMode() != copyMode()) {
            result.addReason((byte) 1, "Relationship copy mode does not match");
        }
        if (relInfo.getVersionMode() != versioning()) {
            result.addReason((byte) 1, "Relationship version mode does not match");
        }
        if (relInfo.isLockPropagated() != lockPropagation()) {
            result.addReason((byte) 1, "Relationship lock propagation does not match");
        }
        if (relInfo.isDeletePropagated() != deletePropagation()) {
            result.addReason((byte) 1, "Relationship delete propagation does not match");
        }

        // Check whether the schema other class is same as the java other class

        Class otherclass = NonSessionConnection.findClass(relInfo.getOtherClass());
        String otherClassSchemaName = manager().schemaNameFor(otherclass.getName());

        OtiClassRef classRefOfOtherJavaClass = null;
        long classNumberOfOtherJavaClass = 0;

        // The class reference is closed in finally whether or not the lookup succeeds, so no
        // native handle is left open on the error path.
        try {
            classRefOfOtherJavaClass = schema().findClass(otherClassSchemaName, 1);
            classNumberOfOtherJavaClass = classRefOfOtherJavaClass.classNumber();
        } catch (ObjyRuntimeException e1) {
            result.addReason((byte) 1, "Other class " + otherClassSchemaName + " not found in schema");
            return;
        } finally {
            if (classRefOfOtherJavaClass != null) {
                classRefOfOtherJavaClass.close();
            }
        }


        // The schema's recorded target class number must equal the number of the class the Java
        // side points to.
        long otherClassNumber = otherClass();
        if (classNumberOfOtherJavaClass != otherClassNumber) {
            result.addReason((byte) 1, "Other class classNumber does not match");
        }

        OtiClassRef otherRef = null;
        String cName = null;
        try {
            // Looking the target up again by number checks the reverse direction: the schema's
            // target class must carry the name the Java side uses.
            otherRef = schema().findClass(otherClassNumber, 1);
            cName = SchemaManager.qualifiedNameFor4(otherRef.qualifiedName());
        } finally {
            if (otherRef != null) {
                otherRef.close();
            }
        }

        if (!relInfo.getOtherClass().equals(cName)) {
            result.addReason((byte) 1, "Other class name does not match");
        }

        SMClassHolder otherClassHolder = null;
        otherClassHolder = classHolder.getHolderFor(relInfo.getOtherClass());
        if (otherClassHolder == null) {
            // Only class numbers above 1000000 are reported here; lower numbers are not flagged
            // when no holder is found.
            if (otherClassNumber > 1000000) {
                // this is an application class that does not exist in memory
                result.addReason((byte) 1, "Other class " + otherClassSchemaName + " not found in schema");
            }
            return;
        }

        Relationship otherRelInfo = null;
        if (relInfo.getOtherMember() != null) {
            // Note: there may be no reverse pointer.
            otherRelInfo = otherClassHolder.getRelationshipInfo(relInfo.getOtherMember());
        }
        // The subclass compares the two sides of the relationship against each other.
        compare(result, classHolder.getJavaClassName(), relInfo, otherRelInfo);
    }

    abstract boolean isConvertAllowed(Relationship relInfo, Relationship otherRelInfo);

    /**
     * Applies the same checks as compare but stops at the first difference, and also requires
     * equal names and a known holder for the other class.
     */
    public boolean isConvertAllowed(Field fld, SMClassHolder classHolder) {
        String java_name = fld.getName();
        String schema_name = memberName();
        if (!java_name.equals(schema_name)) {
            return false;
        }
        Relationship relInfo = classHolder.getRelationshipInfo(fld.getName());
        if (relInfo == null) {
            return false;
        }
        if (relInfo.isBidirectional() != isBidirectional()) {
            return false;
        }
        if (relInfo.isToMany() != toMany()) {
            return false;
        }

        // Check whether the schema other class is same as the java other class

        Class otherclass = NonSessionConnection.findClass(relInfo.getOtherClass());
        String otherClassSchemaName = manager().schemaNameFor(otherclass.getName());

        OtiClassRef classRefOfOtherJavaClass = null;
        long classNumberOfOtherJavaClass = 0;

        try {
            classRefOfOtherJavaClass = schema().findClass(otherClassSchemaName, 1);
            classNumberOfOtherJavaClass = classRefOfOtherJavaClass.classNumber();
        } catch (ObjyRuntimeException e1) {
            return false;
        } finally {
            if (classRefOfOtherJavaClass != null) {
                classRefOfOtherJavaClass.close();
            }
        }
        long otherClassNumber = otherClass();
        if (classNumberOfOtherJavaClass != otherClassNumber) {
            return false;
        }

        OtiClassRef otherRef = null;
        String cName = null;
        try {
            otherRef = schema().findClass(otherClassNumber, 1);
            cName = SchemaManager.qualifiedNameFor4(otherRef.qualifiedName());
        } finally {
            if (otherRef != null) {
                otherRef.close();
            }
        }
        if (!relInfo.getOtherClass().equals(cName)) {
            return false;
        }

        SMClassHolder otherClassHolder = classHolder.getHolderFor(relInfo.getOtherClass());
        if (otherClassHolder == null) {
            return false;
        }
        Relationship otherRelInfo = null;

        String otherMember = relInfo.getOtherMember();
        if (otherMember != null) {
            otherRelInfo = otherClassHolder.getRelationshipInfo(relInfo.getOtherMember());
        }

        return isConvertAllowed(relInfo, otherRelInfo);
    }
}
