package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyError;
import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SchemaManager;

import java.lang.reflect.Field;

/**
 * An object which describes an Objectivity/DB basic type data member
 */
public class OtiBasicDesc extends OtiAbstractMember {
    public OtiBasicDesc(OtiClassRef _owner) {
        owner(_owner);
        session(_owner.session());
    }

    public OtiBasicDesc(OtiClassRef _owner, long _connectionId) {
        this(_owner);
        connectionId(_connectionId);
    }

    public OtiBasicDesc(OtiClassRef _owner, String _memberName, int type, long arraySize, int visibility, long id, boolean internal) {
        this(_owner);
        // The native descriptor is created first, then the name is saved for close() to pass back.
        connectionId(connection().OtiBasicDesc_create(this, _memberName, type, arraySize, visibility, id, internal));
        saveMemberName(_memberName);
    }

    public void close() {
        // Closing twice is an error rather than a no-op, because the native handle is released
        // below.
        if (connectionIdInvalid()) {
            throw new ObjyError("System error: OtiBasicDesc has already been closed.");
        }
        connection().OtiBasicDesc_close(connectionId(), savedMemberName(), memberNamePtr());
        invalidateConnectionId();
    }

    /**
     * Returns the member base type of the Object.
     *
     * @return The member base type of the Object.
     */
    public int baseType() {
        return connection().OtiBasicDesc_baseType(connectionId());
    }

    /**
     * Returns the size of a vectored *generic* object.
     *
     * @return The size of a vectored *generic* object.
     */
    public long arraySize() {
        return connection().OtiBasicDesc_arraySize(connectionId());
    }

    public void compare(Field fld, MemberComparison result) {
        // Verify type
        Class java_fld_type = fld.getType();

        // Compare type values
        if (manager().getTmiTypeFor(java_fld_type) == baseType()) {
            return; // OK
        }

        // Accept Java types that fit the schema base type.

        if (isAllowedType(java_fld_type)) {
            return;
        }

        // Accepts the type pairs 17 with base 5 and 19 with base 3 as compatible even though their
        // codes differ.
        if (manager().getTmiTypeFor(java_fld_type) == 17 && baseType() == 5) {
            return; // accepted as compatible
        }
        if (manager().getTmiTypeFor(java_fld_type) == 19 && baseType() == 3) {
            return; // accepted as compatible
        }

        result.addReason((byte) 1, "Member type does not match");
    }

    private boolean isAllowedType(Class cls) {
        // Maps each base type code to the one Java primitive allowed for it; any other code allows
        // nothing.
        switch (baseType()) {
            case 1:
                return cls.equals(byte.class);
            case 3:
                return cls.equals(short.class);
            case 5:
                return cls.equals(int.class);
            case 7:
                return cls.equals(long.class);
            case 19:
                return cls.equals(short.class);
            case 17:
                return cls.equals(int.class);
            case 16:
                return cls.equals(long.class);
        }
        return false;
    }

    // Override this method to enable the schema change operation.

    public boolean isConvertAllowed(Field fld) {

        // Verify that the member names are equal
        String java_name = fld.getName();
        String schema_name = memberName();
        if (!java_name.equals(schema_name)) {
            return false;
        }

        // Verify type
        Class java_fld_type = fld.getType();

        // Compare type values
        int java_tmi_type = manager().getTmiTypeFor(java_fld_type);

        // Allows conversion for any field whose type code is in this fixed set, whatever the
        // schema base type is.
        if (java_tmi_type == 1) {
            return true;
        }
        if (java_tmi_type == 2) {
            return true;
        }
        if (java_tmi_type == 3) {
            return true;
        }
        if (java_tmi_type == 4) {
            return true;
        }
        if (java_tmi_type == 5) {
            return true;
        }
        if (java_tmi_type == 6) {
            return true;
        }
        if (java_tmi_type == 7) {
            return true;
        }
        if (java_tmi_type == 8) {
            return true;
        }
        if (java_tmi_type == 9) {
            return true;
        }
        if (java_tmi_type == 15) {
            return true;
        }
        if (java_tmi_type == 16) {
            return true;
        }
        if (java_tmi_type == 19) {
            return true;
        }
        if (java_tmi_type == 17) {
            return true;
        }

        return false;
    }
}
