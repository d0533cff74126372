/*
 * Provides the relationship kinds as a hand-written enum of three constants, each holding a
 * display name and its kernel integer. The package-private intValue and kernelEnum2d_Rel_Kind
 * convert between object and integer.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class d_Rel_Kind 
{
  // ================================================================
  // State and constructor
  // ================================================================

  private final String enum_name;
  private final int enum_kernel_value;
  /**
   * Private, so REL_REF, REL_SET and REL_LIST are the only instances and == comparison is enough.
   */
  private d_Rel_Kind(String name, int value) 
  {
    enum_name = name;
    enum_kernel_value = value;
  }

  @Override
  public String toString() 
  {
    return enum_name;
  }

  // ================================================================
  // Enum values
  // ================================================================
  public static final d_Rel_Kind REL_REF = new d_Rel_Kind("REL_REF", 0);
  public static final d_Rel_Kind REL_SET = new d_Rel_Kind("REL_SET", 1);
  /**
   * The kernel values run 0, 1 and 2, in the order the constants are declared.
   */
  public static final d_Rel_Kind REL_LIST = new d_Rel_Kind("REL_LIST", 2);

  // ================================================================
  // Internal conversion
  // ================================================================
  int intValue()
  { 
    return enum_kernel_value;
  }
  
  /**
   * Tests the constants in order; for example, 2 matches REL_LIST. A value outside 0 to 2, such as
   * 3, throws ObjyRuntimeException.
   */
  static d_Rel_Kind kernelEnum2d_Rel_Kind(int value) 
  {
    if (value == REL_REF.intValue()) {
      return REL_REF;
    }
    if (value == REL_SET.intValue()) {
      return REL_SET;
    }
    if (value == REL_LIST.intValue()) {
      return REL_LIST;
    }
    throw new ObjyRuntimeException("Bad enum value returned from kernel");
  }

}
