/*
 * Defines the relationship propagation constants, each pairing a display name with a kernel
 * integer code, and maps kernel integers back to them. The private constructor limits the
 * instances to the four declared here, so == comparison against them is valid.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class Rel_Propagation
{
    private final String enum_name;
    private final int enum_kernel_value;

    private Rel_Propagation( String name, int value )
    { enum_name = name; enum_kernel_value = value; }

    public String toString()
    { return enum_name; }


    int intValue()
    { return enum_kernel_value; }


    /**
     * Compares kernelValue with each constant's code; since the codes are 0, 1, 4 and 5, a value
     * of 4 returns LOCK_NO_DELETE_YES while 2 or 3 fall through to the ObjyRuntimeException.
     */
    static Rel_Propagation kernelEnum2Rel_Propagation( int kernelValue )
    {
        if( kernelValue == LOCK_NO_DELETE_NO.intValue() )
            return Rel_Propagation.LOCK_NO_DELETE_NO;

        if( kernelValue == LOCK_YES_DELETE_NO.intValue() )
            return Rel_Propagation.LOCK_YES_DELETE_NO;

        if( kernelValue == LOCK_NO_DELETE_YES.intValue() )
            return Rel_Propagation.LOCK_NO_DELETE_YES;

        if( kernelValue == LOCK_YES_DELETE_YES.intValue() )
            return Rel_Propagation.LOCK_YES_DELETE_YES;

        throw new ObjyRuntimeException( "Bad enum value returned from kernel" );
    }


    /**
     * The codes are not consecutive, and conversion depends on exact equality with these values,
     * so changing one breaks the mapping of integers the persistor returns.
     */
    public static final Rel_Propagation
        LOCK_NO_DELETE_NO = new Rel_Propagation("LOCK_NO_DELETE_NO", 0);
    public static final Rel_Propagation
        LOCK_YES_DELETE_NO = new Rel_Propagation("LOCK_YES_DELETE_NO", 1);
    public static final Rel_Propagation
        LOCK_NO_DELETE_YES = new Rel_Propagation("LOCK_NO_DELETE_YES", 4);
    public static final Rel_Propagation
        LOCK_YES_DELETE_YES = new Rel_Propagation("LOCK_YES_DELETE_YES", 5);

};
