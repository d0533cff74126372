package com.dorvevik.pm.tmi;

import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SMClassHolder;
import com.dorvevik.pm.sm.SchemaManager;

import java.lang.reflect.Field;

/**
 * Objectivity/JNI (TM): Abstract superclass of generic objects that occur in
 * an Object class definition. It defines protocol.
 */
public abstract class OtiAbstractMember extends OtiRoot {
    private OtiClassRef owner;
    private long memberNamePtr;
    private String memberName;

    long memberNamePtr() {
        return memberNamePtr;
    }

    String savedMemberName() {
        return memberName;
    }

    void saveMemberName(String _memberName) {
        memberName = _memberName;
    }

    OtiClassRef owner() {
        return owner;
    }

    void owner(OtiClassRef owner) {
        this.owner = owner;
    }

    OtiSchemaRef schema() {
        // Requires owner to be set; a member built without an owner throws here.
        return owner().owner();
    }

    SchemaManager manager() {
        return session().schemaManager();
    }

    /**
     * Returns the name of the *generic* object.
     *
     * @return The name of the generic object.
     */
    public String memberName() {
        return connection().OtiAbstractMember_memberName(connectionId());
    }

    /**
     * Returns the integer type of the Object.
     *
     * @return The type of the Object.
     */
    public int memberType() {
        return connection().OtiAbstractMember_memberType(connectionId());
    }

    /**
     * Returns the visibility of the *generic* object.
     *
     * @return The visibility of the *generic* object.
     */
    public int visibility() {
        return connection().OtiAbstractMember_visibility(connectionId());
    }

    /**
     * <p>
     * Returns the system assigned object identifier for this object.
     *
     * <p><b>Internal use only</b></p>
     */
    public long memberID() {
        return connection().OtiAbstractMember_memberID(connectionId());
    }

    /**
     * <p>Determines if the data member is declared in the schema as
     * an internal object.</p>
     *
     * @return true if the member is an internal object.
     */
    public boolean isInternal() {
        return connection().OtiAbstractMember_isInternal(connectionId());
    }

    /**
     * <p>Returns true if the member is physically defined.</p>
     *
     * <p><b>Internal use only</b></p>
     *
     * @return Is member physically defined.
     */
    public boolean isPhysical() {
        return connection().OtiAbstractMember_isPhysical(connectionId());
    }

    /**
     * Returns the position of the member.
     *
     * <p><b>Internal use only</b></p>
     *
     * @return The position of the member.
     */
    public int position() {
        return connection().OtiAbstractMember_position(connectionId());
    }

    public void setMemberBoolean() {
        setAnnotation("bool");
    }

    public void setMemberCharacter() {
        setAnnotation("char");
    }

    public void setMemberInterface(String packageQualifiedInterfaceName) {
        setAnnotation(packageQualifiedInterfaceName);
    }

    public boolean isMemberBoolean() {
        return getAnnotation().equals("bool");
    }

    public boolean isMemberCharacter() {
        return getAnnotation().equals("char");
    }

    public boolean isMemberInterface() {
        // Any annotation other than "bool" or "char" counts as an interface, including an empty or
        // absent annotation.
        return !(isMemberBoolean() || isMemberCharacter());
    }

    public boolean isMemberInterface(String packageQualifiedInterfaceName) {
        return getAnnotation().equals(packageQualifiedInterfaceName);
    }

    private void setAnnotation(String annotation) {
        // The annotation is addressed by both this member and its owning class, so owner() must be
        // set before calling this.
        connection().OtiAbstractDesc_setAnnotation(connectionId(), owner().connectionId(), annotation);
    }

    private String getAnnotation() {
        String answer = connection().OtiAbstractDesc_getAnnotation(connectionId(), owner().connectionId());
        // The native side may report no annotation as null; mapping it to "" keeps the equals
        // checks in the isMember methods from throwing and makes such a member count as an
        // interface member.
        return answer == null ? "" : answer;
    }

    public void close() {
    }

    /**
     * Compares this object to the specified field and records any
     * differences in the given result.
     */
    public void compare(Field fld, MemberComparison result) {
    }

    public void compare(Field fld, MemberComparison result, SMClassHolder classHolder) {
    }

    /**
     * Visibility is checked before type so both kinds of mismatch can be recorded in the same
     * result; subclasses supply the type check by overriding compare(Field, MemberComparison).
     */
    public MemberComparison compare(Field fld) {
        MemberComparison result = new MemberComparison();
        fld.getName();
        memberName();
        // Compare visibility
        compareVisibility(fld, result);
        // Verify type
        compare(fld, result);
        return result;
    }

    /**
     * Same as compare(Field) but passes the class holder on, which relationship members need to
     * look up relationship definitions.
     */
    public MemberComparison compare(Field fld, SMClassHolder classHolder) {
        MemberComparison result = new MemberComparison();
        fld.getName();
        memberName();
        // Compare visibility
        compareVisibility(fld, result);
        // Verify type
        compare(fld, result, classHolder);
        return result;
    }

    // Override this method to enable the schema change operation.

    public boolean isConvertAllowed(Field fld) {
        return false;
    }

    public void compareVisibility(Field fld, MemberComparison result) {
        // When the schema policy does not enforce access control, visibility differences are
        // ignored entirely.
        if (manager().getSchemaPolicy().getEnforceAccessControl()) {
            int schemaVisibility = visibility();
            int javaVisibility = manager().tmiVisibilityFor(fld.getModifiers());
            if (javaVisibility != schemaVisibility) {
                result.addReason((byte) 2, "Member access does not match");
            }
        }
    }

    /**
     * Boolean form of compareVisibility; returns true whenever access control is not enforced.
     */
    public boolean fieldVisibilityMatches(Field fld) {
        if (manager().getSchemaPolicy().getEnforceAccessControl()) {
            int schemaVisibility = visibility();
            int javaVisibility = manager().tmiVisibilityFor(fld.getModifiers());
            if (javaVisibility != schemaVisibility) {
                return false;
            }
        }
        return true;
    }
}
