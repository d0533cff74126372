/*
 * Type-safe enumeration of three MROW modes, each pairing a display name with its kernel integer.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class MROW_Mode
{
   private final String  enum_name;
   private final int     enum_kernel_value;

    private MROW_Mode(String name, int value)
    {
      enum_name         = name;
      enum_kernel_value = value;
   }

   public String toString()
   {
      return enum_name;
   }

   int intValue()
   {
      return enum_kernel_value;
   }

   /**
    * Tests the constants in order, so 8 yields MROW and 0 yields NO_MROW; any other value, such as
    * 1, throws ObjyRuntimeException.
    */
   static MROW_Mode kernelEnum2MROW_Mode(int kernelValue)
   {
      if (kernelValue == CURRENT_MROW.intValue())
         return CURRENT_MROW;
      if (kernelValue == NO_MROW.intValue())
         return NO_MROW;
      if (kernelValue == MROW.intValue())
         return MROW;
      
      throw new ObjyRuntimeException("Bad enum value returned from kernel");
   }

   public final static MROW_Mode CURRENT_MROW = new MROW_Mode("CURRENT_MROW",-1);
   public final static MROW_Mode NO_MROW = new MROW_Mode("NO_MROW",0);
   public final static MROW_Mode MROW = new MROW_Mode("MROW",8);
}
