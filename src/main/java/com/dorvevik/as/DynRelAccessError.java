/*
 * Exception that exposes one Relationship_Object, read on each call from its
 * DynRelAccessError_persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Relationship_Object;

public final class DynRelAccessError extends com.dorvevik.as.asException
{
public DynRelAccessError(com.dorvevik.pm.asexcep.DynRelAccessError_persistor pers)
{
   super(pers);
}

public Relationship_Object relationship_object()
{
   com.dorvevik.pm.asexcep.DynRelAccessError_persistor p = (com.dorvevik.pm.asexcep.DynRelAccessError_persistor)getPersistor();
   return p.relationship_object();

}

}
