/*
 * Exception that describes a default value by attribute name, Proposed_Class and Numeric_Value.
 * All three come from the DefaultValueForUnevolvedClass_persistor through a cast of the inherited
 * persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.Proposed_Class;

public final class DefaultValueForUnevolvedClass extends com.dorvevik.as.asException
{
public DefaultValueForUnevolvedClass(com.dorvevik.pm.asexcep.DefaultValueForUnevolvedClass_persistor pers)
{
   super(pers);
}

public String attribute_name()
{
   com.dorvevik.pm.asexcep.DefaultValueForUnevolvedClass_persistor p = (com.dorvevik.pm.asexcep.DefaultValueForUnevolvedClass_persistor)getPersistor();
   return p.attribute_name();

}

public Proposed_Class proposed_class_of()
{
   com.dorvevik.pm.asexcep.DefaultValueForUnevolvedClass_persistor p = (com.dorvevik.pm.asexcep.DefaultValueForUnevolvedClass_persistor)getPersistor();
   return p.proposed_class_of();

}

/**
 * The Numeric_Value is whatever object the persistor returns; this class neither converts nor
 * checks it.
 */
public Numeric_Value value()
{
   com.dorvevik.pm.asexcep.DefaultValueForUnevolvedClass_persistor p = (com.dorvevik.pm.asexcep.DefaultValueForUnevolvedClass_persistor)getPersistor();
   return p.value();

}

}
