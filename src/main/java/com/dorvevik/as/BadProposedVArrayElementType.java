/*
 * Exception that describes a proposed attribute by name, proposed type, other class name,
 * visibility and array size. Every value comes from the BadProposedVArrayElementType_persistor,
 * re-read through a cast on each call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Access_Kind;
import com.dorvevik.as.app.ooAsType;

public final class BadProposedVArrayElementType extends com.dorvevik.as.asException
{
public BadProposedVArrayElementType(com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor pers)
{
   super(pers);
}

public String proposed_attribute_name()
{
   com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor p = (com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor)getPersistor();
   return p.proposed_attribute_name();

}

/**
 * The type is converted from the persistor's kernel form through ooAsType.kernelEnum2ooAsType
 * before it is returned.
 */
public ooAsType proposed_type()
{
   com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor p = (com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor)getPersistor();
   return ooAsType.kernelEnum2ooAsType(p.proposed_type());

}

public String other_class_name()
{
   com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor p = (com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor)getPersistor();
   return p.other_class_name();

}

/**
 * Visibility is likewise converted, through d_Access_Kind.kernelEnum2d_Access_Kind, so callers get
 * a d_Access_Kind rather than the kernel value.
 */
public d_Access_Kind visibility()
{
   com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor p = (com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor)getPersistor();
   return d_Access_Kind.kernelEnum2d_Access_Kind(p.visibility());

}

/**
 * The size is a long passed through unchanged; no bound or sign check happens in this class.
 */
public long array_size()
{
   com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor p = (com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor)getPersistor();
   return p.array_size();

}

}
