/*
 * Exception built from an AccessDenied_persistor that adds no accessors of its own.
 */
package com.dorvevik.as;

public final class AccessDenied extends com.dorvevik.as.asException
{
public AccessDenied(com.dorvevik.pm.asexcep.AccessDenied_persistor pers)
{
   super(pers);
}

}
