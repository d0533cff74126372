/*
 * Exposes a reference attribute type through a d_Ref_Type_persistor. ref_kind converts the
 * persistor's integer into a d_Ref_Kind constant, while referenced_type and is_short pass the
 * persistor's results through unchanged.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Ref_Type_persistor;

/**
 * Declared final, so no subclass can change how these queries are answered.
 */
public final class d_Ref_Type extends Attribute_Type 
{
// operations:

  // ------------------------------------------------------------------
  // Create d_Ref_Type.
  // ------------------------------------------------------------------

    // Constructor required by framework:
  public d_Ref_Type(d_Ref_Type_persistor pers){super(pers);}


  // ================================================================
  // Operations available in interior
  // ================================================================

  // d_Ref_Type::ref_kind
  //
  public d_Ref_Kind ref_kind()
  {
    d_Ref_Type_persistor persAsRTpers = (d_Ref_Type_persistor) this.getPersistor();
    // The conversion accepts only 0 and 1; any other value from the persistor throws
    // ObjyRuntimeException rather than returning a kind.
    return d_Ref_Kind.kernelEnum2d_Ref_Kind(persAsRTpers.ref_kind());
  }


  // d_Ref_Type::referenced_type
  //
  public d_Type referenced_type()
  {
    d_Ref_Type_persistor persAsRTpers = (d_Ref_Type_persistor) this.getPersistor();
    return persAsRTpers.referenced_type();
  }


  // d_Ref_Type::is_short
  //
  public boolean is_short()
  {
    d_Ref_Type_persistor persAsRTpers = (d_Ref_Type_persistor) this.getPersistor();
    return persAsRTpers.is_short();
  }
  
}
