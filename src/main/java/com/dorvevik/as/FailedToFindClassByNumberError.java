/*
 * Exception that reports a long type number, delegated on each call to its
 * FailedToFindClassByNumberError_persistor.
 */
package com.dorvevik.as;

public final class FailedToFindClassByNumberError extends com.dorvevik.as.asException
{
public FailedToFindClassByNumberError(com.dorvevik.pm.asexcep.FailedToFindClassByNumberError_persistor pers)
{
   super(pers);
}

public long type_number()
{
   com.dorvevik.pm.asexcep.FailedToFindClassByNumberError_persistor p = (com.dorvevik.pm.asexcep.FailedToFindClassByNumberError_persistor)getPersistor();
   return p.type_number();

}

}
