/*
 * Wraps a number of a chosen base type whose storage, conversions and comparisons belong to a
 * persistor object, and every accessor forwards to that persistor. Each value-taking constructor
 * passes this wrapper and the value to Access, which returns the persistor to adopt, while the
 * persistor-taking constructor adopts an existing one directly. Base types cross the boundary as
 * int codes: ooBaseType.intValue() going in, and kernelEnum2ooBaseType when type() reads one back.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.Access;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;

public final class Numeric_Value {

  /**
   * The only field, so the wrapper keeps no copy of the number and every read goes through this
   * persistor.
   */
  private Numeric_Value_persistor _persistor;

  public Numeric_Value(Numeric_Value_persistor pers) {
    _persistor = pers;
  }

  public Numeric_Value(byte n) {
    setPersistor(Access.new_Numeric_Value_persistor(this, n));
  }

  public Numeric_Value(short n) {
    setPersistor(Access.new_Numeric_Value_persistor(this, n));
  }

  public Numeric_Value(int n) {
    setPersistor(Access.new_Numeric_Value_persistor(this, n));
  }

  public Numeric_Value(long n) {
    setPersistor(Access.new_Numeric_Value_persistor(this, n));
  }

  public Numeric_Value(float n) {
    setPersistor(Access.new_Numeric_Value_persistor(this, n));
  }

  public Numeric_Value(double n) {
    setPersistor(Access.new_Numeric_Value_persistor(this, n));
  }

  public Numeric_Value(char n) {
    setPersistor(Access.new_Numeric_Value_persistor(this, n));
  }

  public Numeric_Value(boolean n) {
    setPersistor(Access.new_Numeric_Value_persistor(this, n));
  }

  /**
   * Fixes the radix at 10, so the text "42" is read as decimal forty-two under the given base
   * type.
   */
  public Numeric_Value(String val, ooBaseType btype) {
    setPersistor(Access.new_Numeric_Value_persistor(this, val, 10, btype.intValue()));
  }

  public Numeric_Value(String val, int radix, ooBaseType btype) {
    setPersistor(Access.new_Numeric_Value_persistor(this, val, radix, btype.intValue()));
  }

  public byte byteValue() {
    return getPersistor().byteValue();
  }

  public short shortValue() {
    return getPersistor().shortValue();
  }

  public int intValue() {
    return getPersistor().intValue();
  }

  public long longValue() {
    return getPersistor().longValue();
  }

  public float floatValue() {
    return getPersistor().floatValue();
  }

  public double doubleValue() {
    return getPersistor().doubleValue();
  }

  public char charValue() {
    return getPersistor().charValue();
  }

  public boolean booleanValue() {
    return getPersistor().booleanValue();
  }

  /**
   * Parses the persistor's hex text in radix 16, so sixteen hex digits f become
   * 18446744073709551615 rather than wrapping to a negative long.
   */
  public java.math.BigInteger unsigned64BitIntegerValue() {
    return new java.math.BigInteger(getPersistor().toHexString(), 16);
  }

  public boolean equals(Numeric_Value other) {
    return getPersistor().equals(other.getPersistor());
  }

  public int compareTo(Numeric_Value other) {
    return getPersistor().compareTo(other.getPersistor());
  }

  /**
   * Gives the same text as toString(10).
   */
  public String toString() {
    return getPersistor().toString(10);
  }

  public String toString(int radix) {
    return getPersistor().toString(radix);
  }

  public boolean is_valid() {
    return getPersistor().is_valid();
  }

  public ooBaseType type() {
    return ooBaseType.kernelEnum2ooBaseType(getPersistor().type());
  }

  /**
   * Replacing the persistor changes what every accessor reports, since none of them caches a
   * result.
   */
  public void setPersistor(Numeric_Value_persistor pers) {
    _persistor = pers;
  }

  public Numeric_Value_persistor getPersistor() {
    return _persistor;
  }
}
