/*
 * Holds a Class_Position_persistor and forwards equality and int conversion to it; the persistor
 * can be supplied at construction or replaced later through setPersistor.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Class_Position_persistor;

public final class Class_Position
{
  private Class_Position_persistor _persistor;

  private Class_Position()
  {
  }
  
  public Class_Position(Class_Position_persistor pers)
  {
    _persistor = pers;
  }

  /**
   * This overloads equals(Object) rather than overriding it, so only calls with a
   * Class_Position-typed argument reach the persistor; other must not be null.
   */
  public boolean equals(Class_Position other)
  {
    Class_Position_persistor p = getPersistor();
    return p.equals(other.getPersistor());
  }

  public boolean is_convertible_to_int()
  {
    Class_Position_persistor p = getPersistor();
    return p.is_convertible_to_int();
  }

  public int intValue()
  {
    Class_Position_persistor p = getPersistor();
    return p.intValue();
  }
  
  public Class_Position_persistor getPersistor()
  {
    return _persistor;
  }

  public void setPersistor(Class_Position_persistor pers)
  {
    _persistor = pers;
  }
}
