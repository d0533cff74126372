/*
 * Provides the string storage types as a hand-written enum: five constants, each pairing a display
 * name with a kernel integer from 0 to 4. The package-private intValue and the public
 * kernelEnum2ooAsStringType convert between constant and integer, and the private constructor
 * keeps the set of instances fixed.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class ooAsStringType 
{
  // ================================================================
  // State and constructor
  // ================================================================

  private final String enum_name;
  private final int enum_kernel_value;
  /**
   * Private, so only the five declared constants exist and == comparison is enough.
   */
  private ooAsStringType(String name, int value) 
  {
    enum_name = name;
    enum_kernel_value = value;
  }

  @Override
  public String toString() 
  {
    // Returns the declared name, for example "UTF8".
    return enum_name;
  }

  // ================================================================
  // Enum values
  // ================================================================
  public static final ooAsStringType NONE = new ooAsStringType("NONE", 0);
  public static final ooAsStringType VSTRING = new ooAsStringType("VSTRING", 1);
  public static final ooAsStringType UTF8 = new ooAsStringType("UTF8", 2);
  public static final ooAsStringType OPTIMIZED = new ooAsStringType("OPTIMIZED", 3);
  public static final ooAsStringType ST = new ooAsStringType("ST", 4);

  // ================================================================
  // Internal conversion
  // ================================================================
  int intValue()
  { 
    return enum_kernel_value;
  }
  
  /**
   * Tests NONE through ST in order; for example, 3 returns OPTIMIZED, while 5 or any negative
   * value throws ObjyRuntimeException.
   */
  public static ooAsStringType kernelEnum2ooAsStringType(int value) {
    if (value == NONE.intValue()) {
      return NONE;
    }
    if (value == VSTRING.intValue()) {
      return VSTRING;
    }
    if (value == UTF8.intValue()) {
      return UTF8;
    }
    if (value == OPTIMIZED.intValue()) {
      return OPTIMIZED;
    }
    if (value == ST.intValue()) {
      return ST;
    }
    throw new ObjyRuntimeException("Bad enum value returned from kernel");
  }

}
