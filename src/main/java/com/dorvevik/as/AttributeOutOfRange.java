/*
 * Exception that reports a d_Class and an int position, both delegated to the
 * AttributeOutOfRange_persistor supplied at construction.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Class;

public final class AttributeOutOfRange extends com.dorvevik.as.asException
{
public AttributeOutOfRange(com.dorvevik.pm.asexcep.AttributeOutOfRange_persistor pers)
{
   super(pers);
}

public d_Class class_of()
{
   com.dorvevik.pm.asexcep.AttributeOutOfRange_persistor p = (com.dorvevik.pm.asexcep.AttributeOutOfRange_persistor)getPersistor();
   return p.class_of();

}

/**
 * The int is returned as the persistor holds it, with no check against the class.
 */
public int position_of()
{
   com.dorvevik.pm.asexcep.AttributeOutOfRange_persistor p = (com.dorvevik.pm.asexcep.AttributeOutOfRange_persistor)getPersistor();
   return p.position_of();

}

}
