/*
 * Describes an attribute of a basic type: base_type reads the kernel's integer code from its
 * Basic_Type_persistor and maps it to an ooBaseType value.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Basic_Type_persistor;

public final class Basic_Type extends Attribute_Type
{
   public Basic_Type( Basic_Type_persistor pers )
   {
      super(pers);
   }

   public ooBaseType base_type()
   {
      Basic_Type_persistor persAsBTpers = (Basic_Type_persistor) getPersistor();
      return ooBaseType.kernelEnum2ooBaseType(persAsBTpers.base_type());
   }
}
