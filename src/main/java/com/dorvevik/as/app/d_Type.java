/*
 * Gives the shared queries for every schema type: each one casts the superclass's persistor to
 * d_Type_persistor and returns its answer. Three methods return iterators over the things that use
 * this type (collection types, ref types and properties). The rest report dimension, type number
 * and owning module, plus a set of is_* predicates. No result is computed or cached in Java; every
 * answer comes from the persistor at call time.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Type_persistor;

import java.util.Iterator;

/**
 * Abstract, so instances exist only through subclasses; the persistor they pass up must be a
 * d_Type_persistor, or the casts in these queries fail.
 */
public  abstract class d_Type extends d_Meta_Object 
{
// operations:

  // ------------------------------------------------------------------
  // Create d_Type.
  // ------------------------------------------------------------------

    // Constructor required by framework:
  public d_Type(d_Type_persistor pers){super(pers);}


  // ================================================================
  // Operations available in interior
  // ================================================================

//--- Returns the collection types that are
//--- derived from *this* type.

  public Iterator used_in_collection_type () 
      {
      d_Type_persistor p = (d_Type_persistor) getPersistor();
      // Returns the persistor's iterator as a raw Iterator, so callers cast each element to the
      // type they expect.
      return p.used_in_collection_type_begin();
      }
  

//--- Returns the ref types that are
//--- derived from *this* type.

  public Iterator used_in_ref_type () 
      {
      d_Type_persistor p = (d_Type_persistor) getPersistor();
      // Like used_in_collection_type, but over the ref types built on this type.
      return p.used_in_ref_type_begin();
      }
  

//--- Returns the properties that are typed-by
//--- *this* type.

  public Iterator used_in_property () 
    {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    // Iterates over the properties whose type is this one, again as a raw Iterator from the
    // persistor.
    return p.used_in_property_begin();
    }


  // d_Type::dimension
  //
  public long dimension() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    // Returned as a long straight from the persistor; nothing here checks or interprets its range.
    return p.dimension();
  }


  // d_Type::type_number
  //
  public long type_number() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    // Returns the type's long number; d_Module.resolve_type(long) and resolve_class(long) also
    // take a long type number.
    return p.type_number();
  }


  // d_Type::defined_in_module
  //
  public d_Module defined_in_module() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    // Returns the module as a d_Module wrapper, which offers that module's lookup and proposal
    // methods.
    return p.defined_in_module();
  }


  // d_Type::is_basic_type
  //
  public boolean is_basic_type() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    return p.is_basic_type();
  }


  // d_Type::is_varray_type
  //
  public boolean is_varray_type() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    // Answered by its own persistor call; this class does not derive it from the three more
    // specific varray predicates below.
    return p.is_varray_type();
  }


  // d_Type::is_varray_basic_type
  //
  public boolean is_varray_basic_type() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    return p.is_varray_basic_type();
  }


  // d_Type::is_varray_embedded_class_type
  //
  public boolean is_varray_embedded_class_type() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    return p.is_varray_embedded_class_type();
  }


  // d_Type::is_varray_ref_type
  //
  public boolean is_varray_ref_type() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    return p.is_varray_ref_type();
  }


  // d_Type::is_relationship_type
  //
  public boolean is_relationship_type() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    // Like the varray checks, the general and the uni- and bidirectional relationship checks are
    // separate persistor calls with no consistency enforced here.
    return p.is_relationship_type();
  }


  // d_Type::is_unidirectional_relationship_type
  //
  public boolean is_unidirectional_relationship_type() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    return p.is_unidirectional_relationship_type();
  }


  // d_Type::is_bidirectional_relationship_type
  //
  public boolean is_bidirectional_relationship_type() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    return p.is_bidirectional_relationship_type();
  }


  // d_Type::is_ref_type
  //
  public boolean is_ref_type() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    return p.is_ref_type();
  }


  // d_Type::is_string_type
  //
  public boolean is_string_type() 
  {
    d_Type_persistor p = (d_Type_persistor) getPersistor();
    return p.is_string_type();
  }
  
}
