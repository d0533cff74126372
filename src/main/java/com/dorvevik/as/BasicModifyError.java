/*
 * Exception that reports the Class_Object and d_Attribute involved, each fetched on demand by
 * casting the inherited persistor to BasicModifyError_persistor and delegating to it.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Attribute;

public final class BasicModifyError extends com.dorvevik.as.asException
{
public BasicModifyError(com.dorvevik.pm.asexcep.BasicModifyError_persistor pers)
{
   super(pers);
}

public Class_Object class_object()
{
   com.dorvevik.pm.asexcep.BasicModifyError_persistor p = (com.dorvevik.pm.asexcep.BasicModifyError_persistor)getPersistor();
   return p.class_object();

}

public d_Attribute attribute_of()
{
   com.dorvevik.pm.asexcep.BasicModifyError_persistor p = (com.dorvevik.pm.asexcep.BasicModifyError_persistor)getPersistor();
   return p.attribute_of();

}

}
