/*
 * Abstract attribute kind of property type, built around an Attribute_Type_persistor.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Attribute_Type_persistor;

public abstract class Attribute_Type extends Property_Type
{
   public Attribute_Type( Attribute_Type_persistor pers )
   {
      super(pers);
   }
}
