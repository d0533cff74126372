package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
* Persistor class: Attribute_Type_persistor
* description = * The Attribute_Type class models any abstraction in an Asapp schema that derives from
*the Property abstraction. The Relationship and Basic abstractions derive from
*Property and thus they derive from this abstraction.
* table = Asapp
* parent = class com.dorvevik.pm.asapp.Property_Type_persistor.Property_Type_persistor
* Attribute_Type
* (
* )
*/
public abstract class Attribute_Type_persistor extends Property_Type_persistor {
    // *****************************************************
    // Interface.
    // *****************************************************
    public Attribute_Type_persistor(SessionPersistor sp, long cId) {
        // Abstract, so this runs only from subclass constructors such as Basic_Type_persistor; sp
        // and cId are handed up unchanged to Property_Type_persistor.
        super(sp, cId);
    }
}
