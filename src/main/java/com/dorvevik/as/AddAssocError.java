/*
 * Exception that exposes one Relationship_Object, fetched on each call by casting the inherited
 * persistor to AddAssocError_persistor and delegating to it.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Relationship_Object;

public final class AddAssocError extends com.dorvevik.as.asException
{
public AddAssocError(com.dorvevik.pm.asexcep.AddAssocError_persistor pers)
{
   super(pers);
}

public Relationship_Object relationship_object()
{
   com.dorvevik.pm.asexcep.AddAssocError_persistor p = (com.dorvevik.pm.asexcep.AddAssocError_persistor)getPersistor();
   return p.relationship_object();

}

}
