/*
 * A final attribute backed by a Proposed_Embedded_Class_Attribute_persistor. Its only query
 * returns the embedded class name, cast and read from that persistor with nothing stored here.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Embedded_Class_Attribute_persistor;

/** class Proposed_Embedded_Class_Attribute */
public final class Proposed_Embedded_Class_Attribute extends Proposed_Attribute
{
	public Proposed_Embedded_Class_Attribute(Proposed_Embedded_Class_Attribute_persistor pers)
	{
		super(pers);
	}
	
	/** get the embedded class name */
	public String embedded_class_name()
	{
		Proposed_Embedded_Class_Attribute_persistor p = (Proposed_Embedded_Class_Attribute_persistor)this.getPersistor();
		return p.embedded_class_name();
	}
}
