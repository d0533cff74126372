/*
 * Holds a closed set of named constants, each with an integer code, and turns integer codes back
 * into those constants through kernelEnum2ooBaseType. Only the sixteen static instances exist
 * because the constructor is private, so == identifies a constant.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class ooBaseType
{
    private final String enum_name;
    private final int enum_kernel_value;

    private ooBaseType(String name, int value)
    {
        enum_name = name;
        enum_kernel_value = value;
    }

    public String toString()
    {
        return enum_name;
    }

    /**
     * Package-private accessor for the code; code outside com.dorvevik.as.app can see only the
     * name through toString.
     */
    int intValue()
    {
        return enum_kernel_value;
    }

    /**
     * Tests the code against each constant in declaration order and returns the first match,
     * throwing ObjyRuntimeException otherwise. The codes have gaps: 13 returns ooPTR, but 10 to 12
     * and 14 to 22 match nothing and throw, as does anything above 27 or below 0.
     */
    public static ooBaseType kernelEnum2ooBaseType(int ival) {
        if (ival == ooNONE.intValue()) { return(ooNONE); }
        else if (ival == ooCHAR.intValue()) { return(ooCHAR); }
        else if (ival == ooINT8.intValue()) { return(ooINT8); }
        else if (ival == ooUINT8.intValue()) { return(ooUINT8); }
        else if (ival == ooINT16.intValue()) { return(ooINT16); }
        else if (ival == ooUINT16.intValue()) { return(ooUINT16); }
        else if (ival == ooINT32.intValue()) { return(ooINT32); }
        else if (ival == ooUINT32.intValue()) { return(ooUINT32); }
        else if (ival == ooFLOAT32.intValue()) { return(ooFLOAT32); }
        else if (ival == ooFLOAT64.intValue()) { return(ooFLOAT64); }
        else if (ival == ooPTR.intValue()) { return(ooPTR); }
        else if (ival == ooINT64.intValue()) { return(ooINT64); }
        else if (ival == ooUINT64.intValue()) { return(ooUINT64); }
        else if (ival == ooCHAR16.intValue()) { return(ooCHAR16); }
        else if (ival == ooCHAR32.intValue()) { return(ooCHAR32); }
        else if (ival == ooBOOLEAN.intValue()) { return(ooBOOLEAN); }
        else { throw new ObjyRuntimeException("Bad enum value returned from kernel");}
    }

    /**
     * Codes are not consecutive: 0 to 9, then 13, then 23 to 27. A new constant needs its own
     * branch in kernelEnum2ooBaseType and a code no other constant uses.
     */
    public final static ooBaseType ooNONE = new ooBaseType("ooNONE", 0);
    public final static ooBaseType ooCHAR = new ooBaseType("ooCHAR", 1);
    public final static ooBaseType ooINT8 = new ooBaseType("ooINT8", 2);
    public final static ooBaseType ooUINT8 = new ooBaseType("ooUINT8", 3);
    public final static ooBaseType ooINT16 = new ooBaseType("ooINT16", 4);
    public final static ooBaseType ooUINT16 = new ooBaseType("ooUINT16", 5);
    public final static ooBaseType ooINT32 = new ooBaseType("ooINT32", 6);
    public final static ooBaseType ooUINT32 = new ooBaseType("ooUINT32", 7);
    public final static ooBaseType ooFLOAT32 = new ooBaseType("ooFLOAT32", 8);
    public final static ooBaseType ooFLOAT64 = new ooBaseType("ooFLOAT64", 9);
    public final static ooBaseType ooPTR = new ooBaseType("ooPTR", 13);
    public final static ooBaseType ooINT64 = new ooBaseType("ooINT64", 23);
    public final static ooBaseType ooUINT64 = new ooBaseType("ooUINT64", 24);
    public final static ooBaseType ooCHAR16 = new ooBaseType("ooCHAR16", 25);
    public final static ooBaseType ooCHAR32 = new ooBaseType("ooCHAR32", 26);
    public final static ooBaseType ooBOOLEAN = new ooBaseType("ooBOOLEAN", 27);

}
