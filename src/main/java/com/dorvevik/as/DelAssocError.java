/*
 * Exception that exposes one Relationship_Object, obtained on each call from its
 * DelAssocError_persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Relationship_Object;

public final class DelAssocError extends com.dorvevik.as.asException
{
public DelAssocError(com.dorvevik.pm.asexcep.DelAssocError_persistor pers)
{
   super(pers);
}

public Relationship_Object relationship_object()
{
   com.dorvevik.pm.asexcep.DelAssocError_persistor p = (com.dorvevik.pm.asexcep.DelAssocError_persistor)getPersistor();
   return p.relationship_object();

}

}
