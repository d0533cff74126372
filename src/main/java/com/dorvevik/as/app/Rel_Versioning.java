/*
 * Defines the relationship versioning constants, each pairing a display name with a kernel integer
 * code, and maps kernel integers back to them. With a private constructor, the four declared
 * constants are the only instances.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class Rel_Versioning
{
    private final String enum_name;
    private final int enum_kernel_value;

    private Rel_Versioning( String name, int value )
    { enum_name = name; enum_kernel_value = value; }

    public String toString()
    { return enum_name; }


    int intValue()
    { return enum_kernel_value; }


    /**
     * Returns the constant whose code equals kernelValue, e.g. 0 yields NONE; a value outside 0 to
     * 3 throws ObjyRuntimeException.
     */
    static Rel_Versioning kernelEnum2Rel_Versioning( int kernelValue )
    {
        if( kernelValue == NONE.intValue() )
            return Rel_Versioning.NONE;

        if( kernelValue == DELETE.intValue() )
            return Rel_Versioning.DELETE;

        if( kernelValue == MOVE.intValue() )
            return Rel_Versioning.MOVE;

        if( kernelValue == COPY.intValue() )
            return Rel_Versioning.COPY;

        throw new ObjyRuntimeException( "Bad enum value returned from kernel" );
    }


    public static final Rel_Versioning NONE = new Rel_Versioning("NONE", 0);
    public static final Rel_Versioning DELETE = new Rel_Versioning("DELETE", 1);
    public static final Rel_Versioning MOVE = new Rel_Versioning("MOVE", 2);
    public static final Rel_Versioning COPY = new Rel_Versioning("COPY", 3);

};
