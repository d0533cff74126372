/*
 * Exception that reports a VArray_Object and its formal type, both read from the
 * BadVArrayType_persistor on every call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.VArray_Object;
import com.dorvevik.as.app.ooAsType;

public final class BadVArrayType extends com.dorvevik.as.asException
{
public BadVArrayType(com.dorvevik.pm.asexcep.BadVArrayType_persistor pers)
{
   super(pers);
}

public VArray_Object varray_object()
{
   com.dorvevik.pm.asexcep.BadVArrayType_persistor p = (com.dorvevik.pm.asexcep.BadVArrayType_persistor)getPersistor();
   return p.varray_object();

}

/**
 * The formal type is mapped from kernel form by ooAsType.kernelEnum2ooAsType before being
 * returned.
 */
public ooAsType formal_type()
{
   com.dorvevik.pm.asexcep.BadVArrayType_persistor p = (com.dorvevik.pm.asexcep.BadVArrayType_persistor)getPersistor();
   return ooAsType.kernelEnum2ooAsType(p.formal_type());

}

}
