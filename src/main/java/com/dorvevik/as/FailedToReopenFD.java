/*
 * Exception that reports an fd_name string and an int mode, both read on each call from the
 * FailedToReopenFD_persistor.
 */
package com.dorvevik.as;

public final class FailedToReopenFD extends com.dorvevik.as.asException
{
public FailedToReopenFD(com.dorvevik.pm.asexcep.FailedToReopenFD_persistor pers)
{
   super(pers);
}

public String fd_name()
{
   com.dorvevik.pm.asexcep.FailedToReopenFD_persistor p = (com.dorvevik.pm.asexcep.FailedToReopenFD_persistor)getPersistor();
   return p.fd_name();

}

public int mode()
{
   com.dorvevik.pm.asexcep.FailedToReopenFD_persistor p = (com.dorvevik.pm.asexcep.FailedToReopenFD_persistor)getPersistor();
   return p.mode();

}

}
