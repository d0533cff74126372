/*
 * Base for wrappers around persistent data objects: it holds a persistor, forwards the kind
 * queries to it, and exposes auto-update switches as static calls on the persistor class rather
 * than on any instance.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Persistent_Data_Object_persistor;

public abstract class Persistent_Data_Object {


  private Persistent_Data_Object_persistor _persistor;

  /**
   * Package-private, so only classes in this package can supply the persistor at construction.
   */
  Persistent_Data_Object(Persistent_Data_Object_persistor pers) {
    _persistor = pers;
  }

  /**
   * Leaves the persistor null, so the is_* queries throw NullPointerException until setPersistor
   * is called.
   */
  protected Persistent_Data_Object() {
    _persistor = null;
  }

  public Persistent_Data_Object_persistor getPersistor() {
    return _persistor;
  }

  public void setPersistor(Persistent_Data_Object_persistor pers) {
    _persistor = pers;
  }

  public boolean is_class_object() {
    return getPersistor().is_class_object();
  }

  public boolean is_varray_object() {
    return getPersistor().is_varray_object();
  }

  public boolean is_relationship_object() {
    return getPersistor().is_relationship_object();
  }

  public static void enable_auto_update() {
    Persistent_Data_Object_persistor.enable_auto_update();
  }

  public static void disable_auto_update() {
    Persistent_Data_Object_persistor.disable_auto_update();
  }

  public static boolean auto_update_is_enabled() {
    return Persistent_Data_Object_persistor.auto_update_is_enabled();
  }

}
