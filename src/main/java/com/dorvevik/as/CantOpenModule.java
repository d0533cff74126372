/*
 * Exception that reports a module name, delegated on each call to its CantOpenModule_persistor.
 */
package com.dorvevik.as;

public final class CantOpenModule extends com.dorvevik.as.asException
{
public CantOpenModule(com.dorvevik.pm.asexcep.CantOpenModule_persistor pers)
{
   super(pers);
}

public String module_name()
{
   com.dorvevik.pm.asexcep.CantOpenModule_persistor p = (com.dorvevik.pm.asexcep.CantOpenModule_persistor)getPersistor();
   return p.module_name();

}

}
