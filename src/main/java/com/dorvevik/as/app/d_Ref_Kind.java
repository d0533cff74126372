/*
 * Provides a fixed set of reference kinds as a hand-written enum: each constant pairs a display
 * name with the integer the kernel uses. The package-private intValue and kernelEnum2d_Ref_Kind
 * convert between the two forms.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class d_Ref_Kind 
{
  // ================================================================
  // State and constructor
  // ================================================================

  private final String enum_name;
  private final int enum_kernel_value;
  /**
   * Private, so REF and POINTER are the only instances, and callers may compare them with ==.
   */
  private d_Ref_Kind(String name, int value) 
  {
    enum_name = name;
    enum_kernel_value = value;
  }

  @Override
  public String toString() 
  {
    // Returns the constant's own name, for example "REF".
    return enum_name;
  }

  // ================================================================
  // Enum values
  // ================================================================
  public static final d_Ref_Kind REF = new d_Ref_Kind("REF", 0);
  public static final d_Ref_Kind POINTER = new d_Ref_Kind("POINTER", 1);

  // ================================================================
  // Internal conversion
  // ================================================================
  int intValue()
  { 
    return enum_kernel_value;
  }
  
  /**
   * Compares the value with each constant in turn; for example, 1 matches POINTER. Any other
   * value, such as 2, throws ObjyRuntimeException instead of returning null.
   */
  static d_Ref_Kind kernelEnum2d_Ref_Kind(int value) 
  {
    if (value == REF.intValue()) {
      return REF;
    }
    if (value == POINTER.intValue()) {
      return POINTER;
    }
    throw new ObjyRuntimeException("Bad enum value returned from kernel");
  }

}
