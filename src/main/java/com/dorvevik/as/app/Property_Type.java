/*
 * Abstract d_Type whose constructor requires a Property_Type_persistor.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Property_Type_persistor;

public abstract class Property_Type extends d_Type {

  public Property_Type(Property_Type_persistor pers) {
    super(pers);
  }

}
