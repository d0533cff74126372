/*
 * Exception that describes a property by three strings: class name, namespace name and property
 * name. Each is read on demand from the AlreadyProposedInClass_persistor supplied to the
 * constructor.
 */
package com.dorvevik.as;

public final class AlreadyProposedInClass extends com.dorvevik.as.asException
{
public AlreadyProposedInClass(com.dorvevik.pm.asexcep.AlreadyProposedInClass_persistor pers)
{
   super(pers);
}

/**
 * The strings come straight from the persistor, so a null or empty value there reaches the caller
 * unchanged.
 */
public String class_name()
{
   com.dorvevik.pm.asexcep.AlreadyProposedInClass_persistor p = (com.dorvevik.pm.asexcep.AlreadyProposedInClass_persistor)getPersistor();
   return p.class_name();

}

public String namespace_name()
{
   com.dorvevik.pm.asexcep.AlreadyProposedInClass_persistor p = (com.dorvevik.pm.asexcep.AlreadyProposedInClass_persistor)getPersistor();
   return p.namespace_name();

}

public String property_name()
{
   com.dorvevik.pm.asexcep.AlreadyProposedInClass_persistor p = (com.dorvevik.pm.asexcep.AlreadyProposedInClass_persistor)getPersistor();
   return p.property_name();

}

}
