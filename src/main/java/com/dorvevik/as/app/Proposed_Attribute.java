/*
 * Abstract proposed property that adds one operation, changing an attribute's array size,
 * forwarded to its Proposed_Attribute_persistor.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Attribute_persistor;

public abstract class Proposed_Attribute extends Proposed_Property {

  public Proposed_Attribute(Proposed_Attribute_persistor pers) {
    super(pers);
  }

  public void change_array_size(long newSize) {
    Proposed_Attribute_persistor p;

    p = (Proposed_Attribute_persistor) getPersistor();
    p.change_array_size(newSize);
  }
}
