/*
 * Abstract base for collection wrappers, built around a given persistor or, from within the
 * package, with none.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Collection_Object_persistor;

public abstract class Collection_Object extends Persistent_Data_Object
{
  public Collection_Object(Collection_Object_persistor pers)
  {
    super(pers);
  }

   Collection_Object()
   {
      super();
   }
}
