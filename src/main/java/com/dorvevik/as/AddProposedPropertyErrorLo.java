/*
 * Exception that carries a Proposed_Property, its embedding Proposed_Class and an int position,
 * read on each call from the AddProposedPropertyErrorLo_persistor through a cast of the inherited
 * persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.Proposed_Property;

public final class AddProposedPropertyErrorLo extends com.dorvevik.as.asException
{
public AddProposedPropertyErrorLo(com.dorvevik.pm.asexcep.AddProposedPropertyErrorLo_persistor pers)
{
   super(pers);
}

public Proposed_Property proposed_property_of()
{
   com.dorvevik.pm.asexcep.AddProposedPropertyErrorLo_persistor p = (com.dorvevik.pm.asexcep.AddProposedPropertyErrorLo_persistor)getPersistor();
   return p.proposed_property_of();

}

public Proposed_Class proposed_embedding_class_of()
{
   com.dorvevik.pm.asexcep.AddProposedPropertyErrorLo_persistor p = (com.dorvevik.pm.asexcep.AddProposedPropertyErrorLo_persistor)getPersistor();
   return p.proposed_embedding_class_of();

}

/**
 * The int is passed through as the persistor reports it; this class neither validates nor adjusts
 * it, so callers must apply any range rules themselves.
 */
public int position()
{
   com.dorvevik.pm.asexcep.AddProposedPropertyErrorLo_persistor p = (com.dorvevik.pm.asexcep.AddProposedPropertyErrorLo_persistor)getPersistor();
   return p.position();

}

}
