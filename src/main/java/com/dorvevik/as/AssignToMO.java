/*
 * Exception that exposes the d_Meta_Object involved, obtained on each call from its
 * AssignToMO_persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Meta_Object;

public final class AssignToMO extends com.dorvevik.as.asException
{
public AssignToMO(com.dorvevik.pm.asexcep.AssignToMO_persistor pers)
{
   super(pers);
}

public d_Meta_Object meta_object_of()
{
   com.dorvevik.pm.asexcep.AssignToMO_persistor p = (com.dorvevik.pm.asexcep.AssignToMO_persistor)getPersistor();
   return p.meta_object_of();

}

}
