package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Ref_Attribute_persistor;

/** class Proposed_Ref_Attribute */
public final class Proposed_Ref_Attribute extends Proposed_Attribute
{
	public Proposed_Ref_Attribute(Proposed_Ref_Attribute_persistor pers)
	{
		super(pers);
	}
	
	/** get the referenced_class_name */
	public String referenced_class_name()
	{
		// Cast assumes the persistor given to the constructor was of this type.
		Proposed_Ref_Attribute_persistor p = (Proposed_Ref_Attribute_persistor)this.getPersistor();
		return p.referenced_class_name();
	}
	
	/** check if a ref property  is short or not */
	public boolean is_short()
	{
		Proposed_Ref_Attribute_persistor p = (Proposed_Ref_Attribute_persistor)this.getPersistor();
		return p.is_short();
	}
   
    /**	Sets whether the ref is short or standard. */
	public void change_short(boolean isShort)
	{
		Proposed_Ref_Attribute_persistor p = (Proposed_Ref_Attribute_persistor)this.getPersistor();
		p.change_short(isShort);
	}
}
