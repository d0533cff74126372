/*
 * Exception that identifies a Class_Object, one of its d_Attribute members and the index that was
 * used, all delegated to the ArrayBoundsError_persistor held by the base class.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Attribute;

public final class ArrayBoundsError extends com.dorvevik.as.asException
{
public ArrayBoundsError(com.dorvevik.pm.asexcep.ArrayBoundsError_persistor pers)
{
   super(pers);
}

public Class_Object class_object()
{
   com.dorvevik.pm.asexcep.ArrayBoundsError_persistor p = (com.dorvevik.pm.asexcep.ArrayBoundsError_persistor)getPersistor();
   return p.class_object();

}

public d_Attribute attribute_of()
{
   com.dorvevik.pm.asexcep.ArrayBoundsError_persistor p = (com.dorvevik.pm.asexcep.ArrayBoundsError_persistor)getPersistor();
   return p.attribute_of();

}

/**
 * The index is a long, wider than the int positions other exceptions here report, and it is
 * returned without narrowing.
 */
public long actual_index()
{
   com.dorvevik.pm.asexcep.ArrayBoundsError_persistor p = (com.dorvevik.pm.asexcep.ArrayBoundsError_persistor)getPersistor();
   return p.actual_index();

}

}
