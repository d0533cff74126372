/*
 * Exception that reports the Class_Object and d_Attribute involved in an access, both read from
 * the AccessDeletedAttribute_persistor passed to the base constructor. Neither value is cached in
 * this class; each call asks the persistor again.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Attribute;

public final class AccessDeletedAttribute extends com.dorvevik.as.asException
{
public AccessDeletedAttribute(com.dorvevik.pm.asexcep.AccessDeletedAttribute_persistor pers)
{
   super(pers);
}

public Class_Object class_object()
{
   // The cast relies on getPersistor returning the AccessDeletedAttribute_persistor type this
   // class was built with.
   com.dorvevik.pm.asexcep.AccessDeletedAttribute_persistor p = (com.dorvevik.pm.asexcep.AccessDeletedAttribute_persistor)getPersistor();
   return p.class_object();

}

public d_Attribute attribute_of()
{
   com.dorvevik.pm.asexcep.AccessDeletedAttribute_persistor p = (com.dorvevik.pm.asexcep.AccessDeletedAttribute_persistor)getPersistor();
   return p.attribute_of();

}

}
