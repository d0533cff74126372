/*
 * Final relationship type whose constructor accepts only a
 * Bidirectional_Relationship_Type_persistor and passes it to Relationship_Type unchanged.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Bidirectional_Relationship_Type_persistor;

public final class Bidirectional_Relationship_Type extends Relationship_Type
{
   public Bidirectional_Relationship_Type( Bidirectional_Relationship_Type_persistor pers )
   {
      super(pers);
   }
}
