/*
 * Exception that reports a class name and the d_Module involved, each read on every call from the
 * FailedToFindClassByNameError_persistor through a cast.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Module;

public final class FailedToFindClassByNameError extends com.dorvevik.as.asException
{
public FailedToFindClassByNameError(com.dorvevik.pm.asexcep.FailedToFindClassByNameError_persistor pers)
{
   super(pers);
}

public String class_name()
{
   com.dorvevik.pm.asexcep.FailedToFindClassByNameError_persistor p = (com.dorvevik.pm.asexcep.FailedToFindClassByNameError_persistor)getPersistor();
   return p.class_name();

}

public d_Module module()
{
   com.dorvevik.pm.asexcep.FailedToFindClassByNameError_persistor p = (com.dorvevik.pm.asexcep.FailedToFindClassByNameError_persistor)getPersistor();
   return p.module();

}

}
