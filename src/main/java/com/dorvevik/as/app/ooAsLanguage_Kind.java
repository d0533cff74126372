/*
 * Provides the language kinds as a hand-written enum: six public constants, each with a display
 * name and an integer from 0 to 5 that the kernel exchanges. The package-private intValue gives
 * the integer, and the public kernelEnum2ooAsLanguage_Kind turns an integer back into its
 * constant. All constructors are private, so the declared constants are the only instances and can
 * be compared with ==.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class ooAsLanguage_Kind 
{
  // ================================================================
  // State and constructor
  // ================================================================

  private final String enum_name;
  private final int enum_kernel_value;
  private ooAsLanguage_Kind() 
  {
    enum_name = null;
    enum_kernel_value = 0;
  }

  /**
   * The only constructor the constants use; the kernel value must be unique among them, or the
   * converter would always return whichever matching constant it tests first.
   */
  private ooAsLanguage_Kind(String name, int value) 
  {
    enum_name = name;
    enum_kernel_value = value;
  }

  @Override
  public String toString() 
  {
    // Returns the constant's declared name, for example "ooAsLanguageJava".
    return enum_name;
  }

  // ================================================================
  // Enum values
  // ================================================================
  public static final ooAsLanguage_Kind ooAsLanguageNone = new ooAsLanguage_Kind("ooAsLanguageNone", 0);
  public static final ooAsLanguage_Kind ooAsLanguageCpp = new ooAsLanguage_Kind("ooAsLanguageCpp", 1);
  public static final ooAsLanguage_Kind ooAsLanguageJava = new ooAsLanguage_Kind("ooAsLanguageJava", 2);
  public static final ooAsLanguage_Kind ooAsLanguageSmalltalk = new ooAsLanguage_Kind("ooAsLanguageSmalltalk", 3);
  public static final ooAsLanguage_Kind ooAsLanguagePython = new ooAsLanguage_Kind("ooAsLanguagePython", 4);
  /**
   * The kernel values run from 0 to 5 in declaration order, so ooAsLanguageNone is 0 and
   * ooAsLanguageActiveSchema is 5.
   */
  public static final ooAsLanguage_Kind ooAsLanguageActiveSchema = new ooAsLanguage_Kind("ooAsLanguageActiveSchema", 5);

  // ================================================================
  // Internal conversion
  // ================================================================
  int intValue()
  { 
    // Package-private, so code outside this package cannot read the kernel integer, although it
    // can call the public converter.
    return enum_kernel_value;
  }
  
  /**
   * Public, unlike d_Ref_Kind's converter. It tests the constants in order; for example, 4 returns
   * ooAsLanguagePython, while 6 or -1 throws ObjyRuntimeException.
   */
  public static ooAsLanguage_Kind kernelEnum2ooAsLanguage_Kind(int value) {
    if (value == ooAsLanguageNone.intValue()) {
      return ooAsLanguageNone;
    }
    if (value == ooAsLanguageCpp.intValue()) {
      return ooAsLanguageCpp;
    }
    if (value == ooAsLanguageJava.intValue()) {
      return ooAsLanguageJava;
    }
    if (value == ooAsLanguageSmalltalk.intValue()) {
      return ooAsLanguageSmalltalk;
    }
    if (value == ooAsLanguagePython.intValue()) {
      return ooAsLanguagePython;
    }
    if (value == ooAsLanguageActiveSchema.intValue()) {
      return ooAsLanguageActiveSchema;
    }
    throw new ObjyRuntimeException("Bad enum value returned from kernel");
  }

}
