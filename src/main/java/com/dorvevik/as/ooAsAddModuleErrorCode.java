package com.dorvevik.as;

/** enum for class ooAsAddModuleErrorCode.
    Enum_class_ooAsAddModuleErrorCode descriptions for ooAsAddModule. */

public class ooAsAddModuleErrorCode
{
    /**
     * This is the text that toString() returns.
     */
    private final String enum_name;

    /**
     * This kernel value equals the int constant of the same name in asException.
     */
    private final int enum_kernel_value;

    // constructor
    private ooAsAddModuleErrorCode( String name, int ordinal )
    { enum_name = name;  enum_kernel_value = ordinal; }

    /** return the enum name for the object */
    @Override
    public String toString()
        { return enum_name; }

    /** return the kernel enum value for the object */
    int intValue()
        { return enum_kernel_value; }

    /** return the enum for a kernel value */
    public static ooAsAddModuleErrorCode kernelEnum2ooAsAddModuleErrorCode( int kernelValue )
    {
        if ( kernelValue == NULL_NAME.intValue() )
            return NULL_NAME;
        if ( kernelValue == NAME_ALREADY_USED.intValue() )
            return NAME_ALREADY_USED;
        if ( kernelValue == CREATE_FAILED.intValue() )
            return CREATE_FAILED;
        throw new com.dorvevik.db.ObjyRuntimeException( "Bad enum value returned from kernel" );
    }

    //  enum field definitions

    public static final ooAsAddModuleErrorCode NULL_NAME = new ooAsAddModuleErrorCode( "NULL_NAME", 0 );

    /**
     * This instance has kernel value 1.
     */
    public static final ooAsAddModuleErrorCode NAME_ALREADY_USED = new ooAsAddModuleErrorCode( "NAME_ALREADY_USED", 1 );

    /**
     * This instance has kernel value 2. Instances are only created here, so identity comparison
     * works.
     */
    public static final ooAsAddModuleErrorCode CREATE_FAILED = new ooAsAddModuleErrorCode( "CREATE_FAILED", 2 );
}
