/*
 * Exception that reports a Proposed_Base_Class, the Proposed_Class on the derived side and an int
 * position. Each accessor casts the inherited persistor to AddProposedBaseClassError_persistor and
 * returns that persistor's value, so nothing is stored or computed here.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Proposed_Base_Class;
import com.dorvevik.as.app.Proposed_Class;

public final class AddProposedBaseClassError extends com.dorvevik.as.asException
{
public AddProposedBaseClassError(com.dorvevik.pm.asexcep.AddProposedBaseClassError_persistor pers)
{
   super(pers);
}

public Proposed_Base_Class proposed_base_class_of()
{
   com.dorvevik.pm.asexcep.AddProposedBaseClassError_persistor p = (com.dorvevik.pm.asexcep.AddProposedBaseClassError_persistor)getPersistor();
   return p.proposed_base_class_of();

}

public Proposed_Class proposed_derived_class_of()
{
   com.dorvevik.pm.asexcep.AddProposedBaseClassError_persistor p = (com.dorvevik.pm.asexcep.AddProposedBaseClassError_persistor)getPersistor();
   return p.proposed_derived_class_of();

}

/**
 * The position is returned exactly as the persistor holds it, with no range check or conversion in
 * this class.
 */
public int position()
{
   com.dorvevik.pm.asexcep.AddProposedBaseClassError_persistor p = (com.dorvevik.pm.asexcep.AddProposedBaseClassError_persistor)getPersistor();
   return p.position();

}

}
