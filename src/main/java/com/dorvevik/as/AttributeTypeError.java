/*
 * Exception that reports a d_Class, a d_Attribute and the formal type, each read from the
 * AttributeTypeError_persistor via a cast of the inherited persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.ooAsType;

public final class AttributeTypeError extends com.dorvevik.as.asException
{
public AttributeTypeError(com.dorvevik.pm.asexcep.AttributeTypeError_persistor pers)
{
   super(pers);
}

public d_Class class_of()
{
   com.dorvevik.pm.asexcep.AttributeTypeError_persistor p = (com.dorvevik.pm.asexcep.AttributeTypeError_persistor)getPersistor();
   return p.class_of();

}

public d_Attribute attribute_of()
{
   com.dorvevik.pm.asexcep.AttributeTypeError_persistor p = (com.dorvevik.pm.asexcep.AttributeTypeError_persistor)getPersistor();
   return p.attribute_of();

}

/**
 * The persistor holds the type in its kernel form; ooAsType.kernelEnum2ooAsType turns it into the
 * ooAsType that callers receive.
 */
public ooAsType formal_type()
{
   com.dorvevik.pm.asexcep.AttributeTypeError_persistor p = (com.dorvevik.pm.asexcep.AttributeTypeError_persistor)getPersistor();
   return ooAsType.kernelEnum2ooAsType(p.formal_type());

}

}
