package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Relationship_persistor;

/**
 * Schema view of a relationship attribute. Every query is handed on to a d_Relationship_persistor.
 */
public final class d_Relationship extends d_Attribute 
{
// operations:

  // ------------------------------------------------------------------
  // Create d_Relationship.
  // ------------------------------------------------------------------

    // Constructor required by framework:
  public d_Relationship(d_Relationship_persistor pers){super(pers);}


  // ================================================================
  // Operations available in interior
  // ================================================================

  // d_Relationship::inverse
  //
  // Returns the inverse for this relationship.
  public d_Relationship inverse()
  {
    d_Relationship_persistor p = (d_Relationship_persistor) getPersistor();
    return p.inverse();
  }


  // d_Relationship::is_relationship
  //
  // Overrides d_Property.
  @Override
  public boolean is_relationship()
  {
    d_Relationship_persistor p = (d_Relationship_persistor) getPersistor();
    // The answer comes from the persistor and is not hard-coded to true.
    return p.is_relationship();
  }


  // d_Relationship::is_bidirectional
  //
  // Does this relationship have an inverse?
  public boolean is_bidirectional()
  {
    d_Relationship_persistor p = (d_Relationship_persistor) getPersistor();
    return p.is_bidirectional();
  }


  // d_Relationship::is_inline
  //
  public boolean is_inline()
  {
    d_Relationship_persistor p = (d_Relationship_persistor) getPersistor();
    return p.is_inline();
  }


  // d_Relationship::is_short
  //
  // Does this relationship use a short reference?
  public boolean is_short()
  {
    d_Relationship_persistor p = (d_Relationship_persistor) getPersistor();
    return p.is_short();
  }


  // d_Relationship::is_to_many
  //
  // Is this a to-many relationship?
  public boolean is_to_many()
  {
    d_Relationship_persistor p = (d_Relationship_persistor) getPersistor();
    return p.is_to_many();
  }


  // d_Relationship::other_class
  //
  // Returns the class that this relationship points to.
  public d_Class other_class()
  {
    d_Relationship_persistor p = (d_Relationship_persistor) getPersistor();
    return p.other_class();
  }


  // d_Relationship::encoded_assoc_number
  //
  // Returns the kernel-encoded association number.
  public long encoded_assoc_number()
  {
    d_Relationship_persistor p = (d_Relationship_persistor) getPersistor();
    // Returns the encoded value unchanged; nothing here decodes it.
    return p.encoded_assoc_number();
  }


  // d_Relationship::versioning

  public Rel_Versioning versioning() 
  {
    d_Relationship_persistor p = (d_Relationship_persistor) getPersistor();
    // The three mode getters below convert kernel integers with the matching enum's converter,
    // which decides how unknown codes are handled.
    return Rel_Versioning.kernelEnum2Rel_Versioning( p.versioning() );
  }


  // d_Relationship::propagation

  public Rel_Propagation propagation() 
  {
    d_Relationship_persistor p = (d_Relationship_persistor) getPersistor();
    return Rel_Propagation.kernelEnum2Rel_Propagation( p.propagation() );
  }


  // d_Relationship::copy_mode

  public Rel_Copy copy_mode() 
  {
    d_Relationship_persistor p = (d_Relationship_persistor) getPersistor();
    return Rel_Copy.kernelEnum2Rel_Copy( p.copy_mode() );
  }

}
