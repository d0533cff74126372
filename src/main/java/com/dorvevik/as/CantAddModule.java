package com.dorvevik.as;

/**
 * Reports a module that could not be added, with name, number and error code.
 */
public final class CantAddModule extends com.dorvevik.as.asException
{
public CantAddModule(com.dorvevik.pm.asexcep.CantAddModule_persistor pers)
{
   super(pers);
}

public String module_name()
{
   com.dorvevik.pm.asexcep.CantAddModule_persistor p = (com.dorvevik.pm.asexcep.CantAddModule_persistor)getPersistor();
   return p.module_name();

}

/**
 * Unlike the other enum accessors, the error code comes from the persistor already converted from
 * its kernel value.
 */
public ooAsAddModuleErrorCode error_code()
{
   com.dorvevik.pm.asexcep.CantAddModule_persistor p = (com.dorvevik.pm.asexcep.CantAddModule_persistor)getPersistor();
   return p.error_code();

}

public int module_number()
{
   com.dorvevik.pm.asexcep.CantAddModule_persistor p = (com.dorvevik.pm.asexcep.CantAddModule_persistor)getPersistor();
   return p.module_number();

}

}
