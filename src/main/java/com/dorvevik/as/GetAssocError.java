/*
 * Exception that exposes one Relationship_Object, fetched on each call from its
 * GetAssocError_persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Relationship_Object;

public final class GetAssocError extends com.dorvevik.as.asException
{
public GetAssocError(com.dorvevik.pm.asexcep.GetAssocError_persistor pers)
{
   super(pers);
}

public Relationship_Object relationship_object()
{
   com.dorvevik.pm.asexcep.GetAssocError_persistor p = (com.dorvevik.pm.asexcep.GetAssocError_persistor)getPersistor();
   return p.relationship_object();

}

}
