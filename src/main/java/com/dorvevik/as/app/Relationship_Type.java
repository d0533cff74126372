/*
 * Describes a relationship property type and reports the class at the other end by delegating to
 * the Relationship_Type_persistor held by the Property_Type base.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Relationship_Type_persistor;

public class Relationship_Type extends Property_Type
{
    public
        Relationship_Type( Relationship_Type_persistor pers )
    { super( pers ); }

    public d_Class
       other_class()
    {
       Relationship_Type_persistor p =
          (Relationship_Type_persistor)getPersistor();
       return p.other_class();
    }
}
