/*
 * Describes a variable-array member whose elements are of a basic type given by a numeric
 * element-type code held by the native descriptor. compare and isConvertAllowed both reduce the
 * Java field to its innermost array component type and check it against that code. compare records
 * a mismatch, while isConvertAllowed only answers yes or no. isAllowedType supplies a small fixed
 * table of element codes and the single Java primitive each code accepts.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SMBasic;

import java.lang.reflect.Field;

///------------------------------------------------------------------------------
public class OtiVArrayBasicDesc extends OtiVArrayDesc {

    // constructors
    public OtiVArrayBasicDesc(OtiClassRef _owner) {
        super();
        owner(_owner);
        session(_owner.session());
    }

    public OtiVArrayBasicDesc(OtiClassRef _owner, long _connectionId) {
        this(_owner); // constructor "chaining"
        connectionId(_connectionId);
    }

    public OtiVArrayBasicDesc(OtiClassRef _owner,
                              String name,
                              int elementType,
                              long elementArraySize,
                              boolean isLVArray,
                              long varrayArraySize,
                              int visibility,
                              long id,
                              boolean internal) {
        this(_owner); // constructor "chaining"
        connectionId(connection().OtiVArrayBasicDesc_create( this,
                name,
                elementType,
                elementArraySize,
                isLVArray,
                varrayArraySize,
                visibility,
                id,
                internal));
    }

    // properties
    public int elementType() { return connection().OtiVArrayBasicDesc_elementType(connectionId());
    }
    // methods

    @Override
    public void close()
    {
        connection().OtiVArrayBasicDesc_close(connectionId());
        invalidateConnectionId();
    }


    // compare schema (Basic, var) and code
    @Override
    public void compare(Field fld, MemberComparison result) {
        // VArrays must be arrays in the java world.
        Class fieldType = fld.getType();
        // A non-array field is rejected at once, before elementType is read, so a scalar never
        // reaches the component check.
        if (!fieldType.isArray()) {
            result.addReason((byte) 1, "Schema member is an array, Java member is not");
            return;
        } else {		// lets check the ultimate componentType to see if it matches or not

            Class ultimateType = SMBasic.getUltimateComponentType(fld);

            // A field is accepted when its code matches exactly, and is also accepted when it
            // passes the table. For example, with elementType 16 and a long[][] field whose code
            // is not 16, case 16 accepts long, so no reason is recorded.
            if (manager().getTmiTypeFor(ultimateType) == elementType()) {
                return;
            } else if (!isAllowedType(ultimateType)) {
                result.addReason((byte) 1, "Member element type does not match");
            }

        }
    }


    /**
     * Codes not listed fall to default and accept nothing. Codes 7 and 16 both accept only long.
     */
    private boolean isAllowedType(Class cls) {
        switch (elementType()) {
            case 3:
                return cls.equals(short.class);
            case 5:
                return cls.equals(int.class);
            case 7:
                return cls.equals(long.class);
            case 16:
                return cls.equals(long.class);
            default:
                return false;
        }
    }

    @Override
    public boolean isConvertAllowed(Field fld) {

        String java_name = fld.getName();
        if (!java_name.equals(memberName())) {
            return false;
        }

        if (!fld.getType().isArray()) {
            return false;
        } else {		// lets check the ultimate componentType to see if it matches or not
            Class ultimateType = SMBasic.getUltimateComponentType(fld);
            // Unlike compare, an exact code match is required here, and the table check below must
            // pass as well. For example, elementType 5 converts only for an int array whose
            // ultimate type maps to code 5.
            if (manager().getTmiTypeFor(ultimateType) != elementType()) {
                return false;
            }
        }

        if (!isAllowedType(SMBasic.getUltimateComponentType(fld))) {
            return false;
        }

        return true;
    }

}
