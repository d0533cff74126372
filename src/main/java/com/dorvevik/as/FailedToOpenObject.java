/*
 * Exception that reports a Class_Object and an int mode, read from the
 * FailedToOpenObject_persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Class_Object;

public final class FailedToOpenObject extends com.dorvevik.as.asException
{
public FailedToOpenObject(com.dorvevik.pm.asexcep.FailedToOpenObject_persistor pers)
{
   super(pers);
}

public Class_Object class_object()
{
   com.dorvevik.pm.asexcep.FailedToOpenObject_persistor p = (com.dorvevik.pm.asexcep.FailedToOpenObject_persistor)getPersistor();
   return p.class_object();

}

/**
 * The mode is a plain int passed through unchanged, with no mapping to a named type.
 */
public int mode()
{
   com.dorvevik.pm.asexcep.FailedToOpenObject_persistor p = (com.dorvevik.pm.asexcep.FailedToOpenObject_persistor)getPersistor();
   return p.mode();

}

}
