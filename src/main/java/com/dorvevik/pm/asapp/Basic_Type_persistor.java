package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
* Persistor class: Basic_Type_persistor
* description = * The Basic_Type class models the characteristics of a basic-type Property in an Asapp
*schema. A basic-type property has a primitive type, and stores a specific basic
*type value, such as a String, an integer, a boolean, etc., in a class instance.
*The following basic types are supported:
*	 * Byte
*	 * Short
*	 * Integer
*	 * Long
*	 * String
*	 * Float
*	 * Double
*	 * Boolean
*	 * Character
*	 * Date
* table = Asapp
* parent = class com.dorvevik.pm.asapp.Attribute_Type_persistor.Attribute_Type_persistor
* Basic_Type
* (
* int base_type()					* an XOtal enumerant denoting the basic type (String, Integer, etc.) which
*implements the Property.
* )
*/
public final class Basic_Type_persistor extends Attribute_Type_persistor {
    // *****************************************************
    // Interface.
    // *****************************************************
    public Basic_Type_persistor(SessionPersistor sp, long cId) {
        super(sp, cId);
    }

    public int base_type(){
        // Nothing is cached in this class. Each call asks connection() again, keyed by
        // connectionId(), and returns the basic-type enumerant it gets back.
        return connection().Basic_Type_base_type(connectionId());
    }
   
}
