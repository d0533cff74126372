/*
 * Exception that reports a module name, read on each call from its CantFindModule_persistor.
 */
package com.dorvevik.as;

public final class CantFindModule extends com.dorvevik.as.asException
{
public CantFindModule(com.dorvevik.pm.asexcep.CantFindModule_persistor pers)
{
   super(pers);
}

public String module_name()
{
   com.dorvevik.pm.asexcep.CantFindModule_persistor p = (com.dorvevik.pm.asexcep.CantFindModule_persistor)getPersistor();
   return p.module_name();

}

}
