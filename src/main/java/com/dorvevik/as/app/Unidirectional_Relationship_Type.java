/*
 * Specializes Relationship_Type for a Unidirectional_Relationship_Type_persistor, adding no
 * behavior beyond passing that persistor to the base.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Unidirectional_Relationship_Type_persistor;

public final class Unidirectional_Relationship_Type extends Relationship_Type
{
    public
        Unidirectional_Relationship_Type(
	    Unidirectional_Relationship_Type_persistor pers )
    { super( pers ); }
}
