package com.dorvevik.pm.tmi;

import com.dorvevik.db.app.Relationship;
import com.dorvevik.pm.sm.MemberComparison;

/**
 * This class represents a method that implements a Relationship in the database. (TMI)
 */
public class OtiBiAssocDesc extends OtiAssocDesc {
    public OtiBiAssocDesc(OtiClassRef _owner) {
        owner(_owner);
        session(_owner.session());
    }

    public OtiBiAssocDesc(OtiClassRef _owner, long _connectionId) {
        this(_owner);
        connectionId(_connectionId);
    }

    public OtiBiAssocDesc(String memberName, OtiClassRef _owner, long assocNumber, long otherClass, boolean isDefined, long otherMember, int direction, boolean toMany, boolean otherToMany, byte inlineMode, byte copyMode, byte versioning, byte propagation, byte inhibit, int visibility, long id, boolean internal) {
        this(_owner);
        connectionId(connection().OtiBiAssocDesc_create(this, memberName, assocNumber, otherClass, isDefined, otherMember, direction, toMany, otherToMany, inlineMode, copyMode, versioning, propagation, inhibit, visibility, id, internal));
    }

    /**
     * <p>Returns the direction of this relationship.</p>
     *
     * <p><b>Internal use only</b></p>
     *
     * @return The direction of this relationship.
     */
    public int direction() {
        return connection().OtiBiAssocDesc_direction(connectionId());
    }

    /**
     * Returns the number of the member this relationship points to.
     *
     * @return The number of the member this relationship points to.
     */
    public long otherMember() {
        return connection().OtiBiAssocDesc_otherMember(connectionId());
    }

    /**
     * Returns whether the other side of this relationship is to many.
     *
     * @return Return true if the other side of this relationship is to many.
     */
    public boolean otherToMany() {
        return connection().OtiBiAssocDesc_otherToMany(connectionId());
    }

    public void close() {
        // Unlike OtiBasicDesc, this close does not check for an earlier close.
        connection().OtiBiAssocDesc_close(connectionId());
        invalidateConnectionId();
    }

    public boolean isBidirectional() {
        return true;
    }

    void compare(MemberComparison result, String packageQualifiedClassName, Relationship relInfo, Relationship otherRelInfo) {
        if (relInfo.isOtherToMany() != otherToMany()) {
            result.addReason((byte) 1, "Cardinality is different");
        }
        // With no other side found, the inline mode and reverse checks cannot be made, so the
        // comparison stops here.
        if (otherRelInfo == null) {
            result.addReason((byte) 1, "Other member not found");
            return;
        }
        // Both sides must use the same inline mode; if they do not, the deeper reverse check is
        // skipped.
        if (relInfo.getInlineMode() != otherRelInfo.getInlineMode()) {
            result.addReason((byte) 1, "inlineMode for both sides of relationship do not match");
            return;
        }

        relInfo.assertOtherRelMatches(packageQualifiedClassName, otherRelInfo);
    }

    public boolean isConvertAllowed(Relationship relInfo, Relationship otherRelInfo) {
        if (relInfo.isOtherToMany() != otherToMany()) {
            return false;
        }
        // otherRelInfo may be null here; callers pass null when there is no reverse member.
        if (otherRelInfo == null || !otherRelInfo.isBidirectional()) {
            return false;
        }
        return true;
    }
}
