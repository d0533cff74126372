/*
 * Exposes one property's metadata by casting the framework-supplied persistor to
 * d_Property_persistor and forwarding each query. The type, owning class and relationship flag
 * come back unchanged, while access_kind turns the persistor's integer into a d_Access_Kind
 * object.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Property_persistor;

public class d_Property extends d_Meta_Object 
{
// operations:

  // ------------------------------------------------------------------
  // Create d_Property.
  // ------------------------------------------------------------------

    // Constructor required by framework:
  public d_Property(d_Property_persistor pers){super(pers);}


  // ================================================================
  // Operations available in interior
  // ================================================================

  // d_Property::type_of
  //
  public d_Type type_of() 
  {
    d_Property_persistor p = (d_Property_persistor) getPersistor();
    return p.type_of();
  }


  // d_Property::access_kind
  //
  public d_Access_Kind access_kind(){
    d_Property_persistor p = (d_Property_persistor) getPersistor();
    // The persistor returns a plain kernel value, which d_Access_Kind's converter maps to its
    // object form before it is returned.
    return d_Access_Kind.kernelEnum2d_Access_Kind( p.access_kind() );
  }


  // d_Property::defined_in_class
  //
  public d_Class defined_in_class() 
  {
    d_Property_persistor p = (d_Property_persistor) getPersistor();
    return p.defined_in_class();
  }


  // d_Property::is_relationship
  //
  public boolean is_relationship() 
  {
    d_Property_persistor p = (d_Property_persistor) getPersistor();
    // Answered by the persistor rather than by the Java type of this wrapper.
    return p.is_relationship();
  }
  
}
