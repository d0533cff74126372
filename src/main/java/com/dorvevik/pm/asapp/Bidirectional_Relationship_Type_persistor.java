package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
* Persistor class: Bidirectional_Relationship_Type_persistor
* description = * The Bidirectional_Relationship_Type is the most fully functional implementation
*of a relationship in an Asapp schema model. It stores pointer(s) to an instance
*or instances of the related class, and also maintains the inverse relationship
*from the related class instance back to the source class instance. Thus, this
*type of relationship <i>automatically maintains link-integrity by operating
*system services</i>; that is, to delete an instance is to automatically update
*the target class instance by removing the pointer from the source instance
*	<p>
*For this reason, the "inverse" relationship property of this class must
*reference an object of type Bidirectional_Relationship_Type.
*	<p>
*Another way to describe the function of this type of relationship is to say
*that it provides an association to an instance of its target class. Thus, this
*relationship type is most useful in schema situations where:
*	 * the target of the relationship is well known and fixed
*	 * the target of the relationship is dependent upon the source of the
*relationship and neither has significance without the other.
* table = Asapp
* parent = class com.dorvevik.pm.asapp.Relationship_Type_persistor.Relationship_Type_persistor
* Bidirectional_Relationship_Type
* (
* )
*/
public final class Bidirectional_Relationship_Type_persistor extends Relationship_Type_persistor {
    // *****************************************************
    // Interface.
    // *****************************************************
    public Bidirectional_Relationship_Type_persistor(SessionPersistor sp, long cId) {
        // This final class declares no members of its own, so everything it offers comes from
        // Relationship_Type_persistor and above. sp and cId are passed up unchanged. The
        // constructor does not check the description's rule that the inverse relationship must
        // also be a Bidirectional_Relationship_Type.
        super(sp, cId);
    }
}
