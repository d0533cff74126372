/*
 * An abstract attribute backed by a Proposed_Collection_Attribute_persistor. Its one query
 * converts the persistor's kernel kind value into a d_Kind using d_Kind.kernelEnum2d_Kind.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Collection_Attribute_persistor;

/** abstract class Proposed_Collection_Attribute */
public abstract class Proposed_Collection_Attribute extends Proposed_Attribute
{
	public Proposed_Collection_Attribute(Proposed_Collection_Attribute_persistor pers)
	{
		super(pers);
	}
	
	/** get kind */
	public d_Kind kind() {
		Proposed_Collection_Attribute_persistor p	= (Proposed_Collection_Attribute_persistor)this.getPersistor();
		return d_Kind.kernelEnum2d_Kind(p.kind());
	}

}
