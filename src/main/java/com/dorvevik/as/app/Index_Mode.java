/*
 * Type-safe enumeration of four index modes, each pairing a display name with the integer the
 * kernel uses.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class Index_Mode
{
   private final String  enum_name;
   /**
    * The integer exchanged with the kernel; only package code can read it, through intValue.
    */
   private final int     enum_kernel_value;

    private Index_Mode(String name, int value)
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
    * Checks each constant in turn, so 2 yields SENSITIVE; any value other than -1, 1, 2 or 3
    * throws ObjyRuntimeException instead of returning null.
    */
   static Index_Mode kernelEnum2Index_Mode(int kernelValue)
   {
      if (kernelValue == CURRENT_SENSITIVITY.intValue())
         return CURRENT_SENSITIVITY;
      if (kernelValue == INSENSITIVE.intValue())
         return INSENSITIVE;
      if (kernelValue == SENSITIVE.intValue())
         return SENSITIVE;
      if (kernelValue == EXPLICIT_UPDATE.intValue())
         return EXPLICIT_UPDATE;
      
      throw new ObjyRuntimeException("Bad enum value returned from kernel");
   }

   /**
    * The constructor is private and only these four calls use it, so the constants can be compared
    * with ==.
    */
   public final static Index_Mode CURRENT_SENSITIVITY = new Index_Mode("CURRENT_SENSITIVITY",-1);
   public final static Index_Mode INSENSITIVE = new Index_Mode("INSENSITIVE",1);
   public final static Index_Mode SENSITIVE = new Index_Mode("SENSITIVE",2);
   public final static Index_Mode EXPLICIT_UPDATE = new Index_Mode("EXPLICIT_UPDATE",3);
}
