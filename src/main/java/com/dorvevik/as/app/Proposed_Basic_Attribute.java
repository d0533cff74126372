/*
 * Proposed attribute of a basic type that reports its base type and default value and changes the
 * base type, casting the inherited persistor to Proposed_Basic_Attribute_persistor for each call.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Basic_Attribute_persistor;

public final class Proposed_Basic_Attribute extends Proposed_Attribute {

  public Proposed_Basic_Attribute(Proposed_Basic_Attribute_persistor pers) {
    super(pers);
  }

  public ooBaseType base_type() {
    Proposed_Basic_Attribute_persistor p;
    p = (Proposed_Basic_Attribute_persistor) getPersistor();
    return ooBaseType.kernelEnum2ooBaseType(p.base_type());
  }

  public boolean has_default_value() {
    Proposed_Basic_Attribute_persistor p;
    p = (Proposed_Basic_Attribute_persistor) getPersistor();
    return p.has_default_value();
  }

  public Numeric_Value default_value() {
    Proposed_Basic_Attribute_persistor p;
    p = (Proposed_Basic_Attribute_persistor) getPersistor();
    return p.default_value();
  }

  /**
   * Sends newType as its int code; base_type() maps the persistor's code back with
   * kernelEnum2ooBaseType.
   */
  public void change_base_type(ooBaseType newType) {
    Proposed_Basic_Attribute_persistor p;

    p = (Proposed_Basic_Attribute_persistor) getPersistor();
    p.change_base_type(newType.intValue());
  }

}
