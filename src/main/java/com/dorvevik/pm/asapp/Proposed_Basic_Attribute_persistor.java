/*
 * Wraps a proposed basic attribute and sends base-type queries and changes by connection id.
 * default_value passes a fresh Numeric_Value_persistor to the connection call and returns null
 * when that call reports false. Otherwise it wraps the persistor in a Numeric_Value whose
 * persistor points back to it as target.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

public class Proposed_Basic_Attribute_persistor extends Proposed_Attribute_persistor
{
	public Proposed_Basic_Attribute_persistor(SessionPersistor sp, long connId)
	{
		super(sp, connId);
	}

	public int base_type() {return connection().Proposed_Basic_Attribute_base_type(connectionId());}

	public boolean has_default_value() {return connection().Proposed_Basic_Attribute_has_default_value(connectionId());}
	public Numeric_Value default_value()
	{
		Numeric_Value_persistor nvP = new Numeric_Value_persistor();
		boolean status = connection().Proposed_Basic_Attribute_default_value(connectionId(), nvP);
		if (status == false) {return null;}
		
		Numeric_Value nvT = new Numeric_Value(nvP);
		nvP.setTarget(nvT);
		return nvT;
	}

	public void change_base_type(int newType)
	{
		int stat = connection().Proposed_Basic_Attribute_change_base_type(connectionId(), newType);
		// A status of 0 is failure; any other value is accepted.
		if (stat == 0) {throw new ObjyRuntimeException("Proposed_Basic_Attribute.change_base_type() failed.");}
	}
}
