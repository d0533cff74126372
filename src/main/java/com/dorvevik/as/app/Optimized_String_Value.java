/*
 * Adapts a persistor-backed string for character access, sizing, assignment and update, and each
 * method fetches the persistor and forwards the call unchanged. Construction either adopts a given
 * persistor or has Access build one from the persistor of a String_Value or of another
 * Optimized_String_Value, passing this wrapper along. Returned values come straight from the
 * persistor.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.Access;
import com.dorvevik.pm.asapp.Optimized_String_Value_persistor;

public final class Optimized_String_Value {

  private Optimized_String_Value_persistor _persistor;

  public Optimized_String_Value(Optimized_String_Value_persistor pers) {
    _persistor = pers;
  }

  public Optimized_String_Value(String_Value sv) {
    setPersistor(Access.new_Optimized_String_Value_persistor(this, sv.getPersistor()));
  }

  public Optimized_String_Value(Optimized_String_Value other) {
    setPersistor(Access.new_Optimized_String_Value_persistor(this, other.getPersistor()));
  }

  /**
   * The index here, and the lengths and sizes below, are long, wider than the int indexes of
   * java.lang.String.
   */
  public char charAt(long index) {
    Optimized_String_Value_persistor p = getPersistor();
    return p.charAt(index);
  }

  public void setCharAt(long index, char c) {
    Optimized_String_Value_persistor p = getPersistor();
    p.setCharAt(index, c);
  }

  public long fixed_length() {
    Optimized_String_Value_persistor p = getPersistor();
    return p.fixed_length();
  }

  public long length() {
    Optimized_String_Value_persistor p = getPersistor();
    return p.length();
  }

  public void resize(long newLength) {
    Optimized_String_Value_persistor p = getPersistor();
    p.resize(newLength);
  }

  public void update() {
    Optimized_String_Value_persistor p = getPersistor();
    p.update();
  }

  public void set(String newString) {
    Optimized_String_Value_persistor p = getPersistor();
    p.set(newString);
  }

  public String toString() {
    Optimized_String_Value_persistor p = getPersistor();
    return p.toString();
  }

  public void setPersistor(Optimized_String_Value_persistor pers) {
    _persistor = pers;
  }

  public Optimized_String_Value_persistor getPersistor() {
    return _persistor;
  }
}
