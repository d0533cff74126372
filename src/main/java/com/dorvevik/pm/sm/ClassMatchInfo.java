/*
 * Records, as flags, how a persistent class and its Java class differ, together with a list of
 * newly found dynamic association fields. otiNoChange starts true and every setter clears it, so
 * it reports true only while no change has been recorded. setOtiConversion also returns this, so
 * calls can be chained.
 */
package com.dorvevik.pm.sm;

import java.lang.reflect.Field;
import java.util.Vector;

// Summarizes differences between a persistent and Java class

public class ClassMatchInfo {
  private boolean otiNoChange = true;
  private boolean otiConversion = false;
  private boolean otiNonConversionAccessChange = false;
  private boolean otiNonConversionAssocChange = false;
  
  private Vector    newDynamicAssocs = new Vector();



  public ClassMatchInfo setOtiConversion()                       { otiConversion = true;  otiNoChange=false; return this; }
  public void           setOtiNonConversionAccessChange()        { otiNonConversionAccessChange=true;         otiNoChange=false; }
  public void           setOtiNonConversionAssocChange()         { otiNonConversionAssocChange=true;          otiNoChange=false; }
  
  public boolean isOtiNoChange()                { return otiNoChange; }
  public boolean isOtiConversion()              { return otiConversion; }
  public boolean isOtiNonConversionAccessChange() { return otiNonConversionAccessChange; }
  public boolean isOtiNonConversionAssocChange()  { return otiNonConversionAssocChange; }





  
  public void addDyAssoc(Field f)    { newDynamicAssocs.addElement(f); }
  public Vector getDyAssocs()        { return newDynamicAssocs;          }
  /**
   * Vector.contains relies on Field.equals, which matches declaring class, name and type rather
   * than object identity.
   */
  public boolean isNewDyAssocField(Field fld) { return newDynamicAssocs.contains(fld); }
}
