/*
 * Defines a fixed set of named constants, each pairing a display name with a distinct integer
 * code, and converts integer codes back into those constants. Callers either reference a static
 * field directly or pass an integer to kernelEnum2ooAsType, which compares it against each
 * constant's code in turn. The constructor is private, so the constants declared at the bottom of
 * the class are the only instances and can be compared with ==. An integer that matches no
 * constant raises ObjyRuntimeException instead of producing null.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class ooAsType
{
    /**
     * Symbolic name handed back by toString; each constant passes its own field name here, so
     * D_CLASS prints as "D_CLASS".
     */
    private final String enum_name;
    /**
     * Integer code matched by kernelEnum2ooAsType; every constant below has a different code,
     * running without gaps from 0 for NONE to 38 for PROPOSED_VARRAY_ATTRIBUTE.
     */
    private final int enum_kernel_value;

    /**
     * Private so that no instances beyond the static constants can be created; a lookup therefore
     * always returns one of those shared objects, and identity comparison is enough to test a
     * type.
     */
    private ooAsType(String name, int value)
    {
        enum_name = name;
        enum_kernel_value = value;
    }

    /**
     * Returns the symbolic name, not the integer code; intValue supplies the code.
     */
    public String toString()
    {
        return enum_name;
    }

    /**
     * Package-private, so only classes in com.dorvevik.as.app can read the integer code; outside
     * code sees only the constant and its name.
     */
    int intValue()
    {
        return enum_kernel_value;
    }

    /**
     * Maps an integer code to its constant by testing it against each constant's code from NONE
     * upward and returning the first match. For example, 16 fails the first sixteen tests and
     * returns D_RELATIONSHIP, while 39 or -1 falls through every branch and throws
     * ObjyRuntimeException. The method never returns null. The static fields are initialised along
     * with the class, so by the time outside code can call this every constant already holds its
     * code.
     */
    public static ooAsType kernelEnum2ooAsType(int ival) {
        // Adding a constant requires a matching branch here as well; without one, its code would
        // fail every comparison and be reported as a bad value.
        if (ival == NONE.intValue()) { return(NONE); }
        else if (ival == D_SCOPE.intValue()) { return(D_SCOPE); }
        else if (ival == D_META_OBJECT.intValue()) { return(D_META_OBJECT); }
        else if (ival == D_CLASS.intValue()) { return(D_CLASS); }
        else if (ival == D_MODULE.intValue()) { return(D_MODULE); }
        else if (ival == D_TYPE.intValue()) { return(D_TYPE); }
        else if (ival == D_CONSTANT.intValue()) { return(D_CONSTANT); }
        else if (ival == D_OPERATION.intValue()) { return(D_OPERATION); }
        else if (ival == D_COLLECTION_TYPE.intValue()) { return(D_COLLECTION_TYPE); }
        else if (ival == D_ALIAS_TYPE.intValue()) { return(D_ALIAS_TYPE); }
        else if (ival == D_KEYED_COLLECTION_TYPE.intValue()) { return(D_KEYED_COLLECTION_TYPE); }
        else if (ival == D_REF_TYPE.intValue()) { return(D_REF_TYPE); }
        else if (ival == D_PROPERTY.intValue()) { return(D_PROPERTY); }
        else if (ival == D_EXCEPTION.intValue()) { return(D_EXCEPTION); }
        else if (ival == D_PARAMETER.intValue()) { return(D_PARAMETER); }
        else if (ival == D_ATTRIBUTE.intValue()) { return(D_ATTRIBUTE); }
        else if (ival == D_RELATIONSHIP.intValue()) { return(D_RELATIONSHIP); }
        else if (ival == D_INHERITANCE.intValue()) { return(D_INHERITANCE); }
        else if (ival == BASIC_TYPE.intValue()) { return(BASIC_TYPE); }
        else if (ival == RELATIONSHIP_TYPE.intValue()) { return(RELATIONSHIP_TYPE); }
        else if (ival == UNIDIRECTIONAL_RELATIONSHIP_TYPE.intValue()) { return(UNIDIRECTIONAL_RELATIONSHIP_TYPE); }
        else if (ival == BIDIRECTIONAL_RELATIONSHIP_TYPE.intValue()) { return(BIDIRECTIONAL_RELATIONSHIP_TYPE); }
        else if (ival == VARRAY_BASIC_TYPE.intValue()) { return(VARRAY_BASIC_TYPE); }
        else if (ival == VARRAY_EMBEDDED_CLASS_TYPE.intValue()) { return(VARRAY_EMBEDDED_CLASS_TYPE); }
        else if (ival == VARRAY_REF_TYPE.intValue()) { return(VARRAY_REF_TYPE); }
        else if (ival == SHORT_REF_TYPE.intValue()) { return(SHORT_REF_TYPE); }
        else if (ival == NUMERIC_VALUE.intValue()) { return(NUMERIC_VALUE); }
        else if (ival == CLASS_OBJECT.intValue()) { return(CLASS_OBJECT); }
        else if (ival == VARRAY_OBJECT.intValue()) { return(VARRAY_OBJECT); }
        else if (ival == RELATIONSHIP_OBJECT.intValue()) { return(RELATIONSHIP_OBJECT); }
        else if (ival == CLASS_OR_REF_TYPE.intValue()) { return(CLASS_OR_REF_TYPE); }
        else if (ival == VARRAY_CLASS_OR_REF_TYPE.intValue()) { return(VARRAY_CLASS_OR_REF_TYPE); }
        else if (ival == PROPOSED_CLASS.intValue()) { return(PROPOSED_CLASS); }
        else if (ival == PROPOSED_BASE_CLASS.intValue()) { return(PROPOSED_BASE_CLASS); }
        else if (ival == PROPOSED_BASIC_ATTRIBUTE.intValue()) { return(PROPOSED_BASIC_ATTRIBUTE); }
        else if (ival == PROPOSED_EMBEDDED_CLASS_ATTRIBUTE.intValue()) { return(PROPOSED_EMBEDDED_CLASS_ATTRIBUTE); }
        else if (ival == PROPOSED_RELATIONSHIP.intValue()) { return(PROPOSED_RELATIONSHIP); }
        else if (ival == PROPOSED_REF_ATTRIBUTE.intValue()) { return(PROPOSED_REF_ATTRIBUTE); }
        else if (ival == PROPOSED_VARRAY_ATTRIBUTE.intValue()) { return(PROPOSED_VARRAY_ATTRIBUTE); }
        else { throw new ObjyRuntimeException("Bad enum value returned from kernel");}
    }

    /**
     * Codes run 0 to 38 in declaration order with no gaps or repeats; since kernelEnum2ooAsType
     * returns the first match, a repeated code would make the later constant unreachable.
     */
    public final static ooAsType NONE = new ooAsType("NONE", 0);
    public final static ooAsType D_SCOPE = new ooAsType("D_SCOPE", 1);
    public final static ooAsType D_META_OBJECT = new ooAsType("D_META_OBJECT", 2);
    public final static ooAsType D_CLASS = new ooAsType("D_CLASS", 3);
    public final static ooAsType D_MODULE = new ooAsType("D_MODULE", 4);
    public final static ooAsType D_TYPE = new ooAsType("D_TYPE", 5);
    public final static ooAsType D_CONSTANT = new ooAsType("D_CONSTANT", 6);
    public final static ooAsType D_OPERATION = new ooAsType("D_OPERATION", 7);
    public final static ooAsType D_COLLECTION_TYPE = new ooAsType("D_COLLECTION_TYPE", 8);
    public final static ooAsType D_ALIAS_TYPE = new ooAsType("D_ALIAS_TYPE", 9);
    public final static ooAsType D_KEYED_COLLECTION_TYPE = new ooAsType("D_KEYED_COLLECTION_TYPE", 10);
    public final static ooAsType D_REF_TYPE = new ooAsType("D_REF_TYPE", 11);
    public final static ooAsType D_PROPERTY = new ooAsType("D_PROPERTY", 12);
    public final static ooAsType D_EXCEPTION = new ooAsType("D_EXCEPTION", 13);
    public final static ooAsType D_PARAMETER = new ooAsType("D_PARAMETER", 14);
    public final static ooAsType D_ATTRIBUTE = new ooAsType("D_ATTRIBUTE", 15);
    public final static ooAsType D_RELATIONSHIP = new ooAsType("D_RELATIONSHIP", 16);
    public final static ooAsType D_INHERITANCE = new ooAsType("D_INHERITANCE", 17);
    public final static ooAsType BASIC_TYPE = new ooAsType("BASIC_TYPE", 18);
    public final static ooAsType RELATIONSHIP_TYPE = new ooAsType("RELATIONSHIP_TYPE", 19);
    public final static ooAsType UNIDIRECTIONAL_RELATIONSHIP_TYPE = new ooAsType("UNIDIRECTIONAL_RELATIONSHIP_TYPE", 20);
    public final static ooAsType BIDIRECTIONAL_RELATIONSHIP_TYPE = new ooAsType("BIDIRECTIONAL_RELATIONSHIP_TYPE", 21);
    public final static ooAsType VARRAY_BASIC_TYPE = new ooAsType("VARRAY_BASIC_TYPE", 22);
    public final static ooAsType VARRAY_EMBEDDED_CLASS_TYPE = new ooAsType("VARRAY_EMBEDDED_CLASS_TYPE", 23);
    public final static ooAsType VARRAY_REF_TYPE = new ooAsType("VARRAY_REF_TYPE", 24);
    public final static ooAsType SHORT_REF_TYPE = new ooAsType("SHORT_REF_TYPE", 25);
    public final static ooAsType NUMERIC_VALUE = new ooAsType("NUMERIC_VALUE", 26);
    public final static ooAsType CLASS_OBJECT = new ooAsType("CLASS_OBJECT", 27);
    public final static ooAsType VARRAY_OBJECT = new ooAsType("VARRAY_OBJECT", 28);
    public final static ooAsType RELATIONSHIP_OBJECT = new ooAsType("RELATIONSHIP_OBJECT", 29);
    public final static ooAsType CLASS_OR_REF_TYPE = new ooAsType("CLASS_OR_REF_TYPE", 30);
    public final static ooAsType VARRAY_CLASS_OR_REF_TYPE = new ooAsType("VARRAY_CLASS_OR_REF_TYPE", 31);
    public final static ooAsType PROPOSED_CLASS = new ooAsType("PROPOSED_CLASS", 32);
    public final static ooAsType PROPOSED_BASE_CLASS = new ooAsType("PROPOSED_BASE_CLASS", 33);
    public final static ooAsType PROPOSED_BASIC_ATTRIBUTE = new ooAsType("PROPOSED_BASIC_ATTRIBUTE", 34);
    public final static ooAsType PROPOSED_EMBEDDED_CLASS_ATTRIBUTE = new ooAsType("PROPOSED_EMBEDDED_CLASS_ATTRIBUTE", 35);
    public final static ooAsType PROPOSED_RELATIONSHIP = new ooAsType("PROPOSED_RELATIONSHIP", 36);
    public final static ooAsType PROPOSED_REF_ATTRIBUTE = new ooAsType("PROPOSED_REF_ATTRIBUTE", 37);
    public final static ooAsType PROPOSED_VARRAY_ATTRIBUTE = new ooAsType("PROPOSED_VARRAY_ATTRIBUTE", 38);

}
