/*
 * Defines a fixed set of copy-mode constants, each pairing a display name with the integer code
 * the kernel uses, and converts kernel integers back to these constants. The constructor is
 * private, so NONE, DELETE, MOVE and COPY are the only instances and references to them can be
 * compared with ==.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class Rel_Copy
{
    private final String enum_name;
    private final int enum_kernel_value;

    private Rel_Copy( String name, int value )
    { enum_name = name; enum_kernel_value = value; }

    public String toString()
    { return enum_name; }


    int intValue()
    { return enum_kernel_value; }


    /**
     * Checks the four constants in turn and returns the one whose code equals kernelValue, e.g. 2
     * yields MOVE; any other value throws ObjyRuntimeException.
     */
    static Rel_Copy kernelEnum2Rel_Copy( int kernelValue )
    {
        if( kernelValue == NONE.intValue() )
            return Rel_Copy.NONE;

        if( kernelValue == DELETE.intValue() )
            return Rel_Copy.DELETE;

        if( kernelValue == MOVE.intValue() )
            return Rel_Copy.MOVE;

        if( kernelValue == COPY.intValue() )
            return Rel_Copy.COPY;

        throw new ObjyRuntimeException( "Bad enum value returned from kernel" );
    }


    public static final Rel_Copy NONE = new Rel_Copy("NONE", 0);
    public static final Rel_Copy DELETE = new Rel_Copy("DELETE", 1);
    public static final Rel_Copy MOVE = new Rel_Copy("MOVE", 2);
    public static final Rel_Copy COPY = new Rel_Copy("COPY", 3);

};
