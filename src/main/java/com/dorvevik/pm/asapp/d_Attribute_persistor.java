/*
 * Reads an attribute meta object's properties by passing its connection handle to connection calls
 * of the same name. class_type_of maps the handle it gets back through the session while holding
 * the monitor. default_value has the connection fill a new Numeric_Value persistor and then links
 * that persistor to a new wrapper.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.d_Class;

public class d_Attribute_persistor extends d_Property_persistor
{

	// constructors

	public d_Attribute_persistor(com.dorvevik.pm.SessionPersistor s, long cptr)
	{
		super(s, cptr);
	}

	// Persistor methods

	public long array_size()
	{
		return connection().d_Attribute_array_size(connectionId());
	}

	public d_Class class_type_of()
	{
		try
		{
			session().lockMonitor();
			long connId = connection().d_Attribute_class_type_of(connectionId());
			if (connId == 0)
			{
				return null;
			}
			// The cast throws ClassCastException if the session returns some other kind of
			// persistor for this handle.
			d_Class_persistor p = (d_Class_persistor) session().provide_d_Meta_Object(connId);
			return (d_Class) p.getTarget();

		}
		finally
		{
			session().unlockMonitor();
		}

	}

	public Numeric_Value default_value()
	{
		Numeric_Value_persistor nvP = new Numeric_Value_persistor();
		boolean found = connection().d_Attribute_default_value(connectionId(), nvP);
		// When the connection reports no default, null is returned and the filled persistor is
		// dropped.
		if (!found)
		{
			return null;
		}
		Numeric_Value nvT = new Numeric_Value(nvP);
		// The persistor and its wrapper now point at each other, so the target can be reached from
		// the persistor.
		nvP.setTarget(nvT);
		return nvT;
	}

	public long dimension()
	{
		return connection().d_Attribute_dimension(connectionId());
	}

	public long element_size()
	{
		return connection().d_Attribute_element_size(connectionId());
	}

	public boolean equals(d_Attribute_persistor other)
	{
		return connection().d_Attribute_equals(this.connectionId(), other.connectionId());
	}

	public boolean has_default_value()
	{
		return connection().d_Attribute_has_default_value(connectionId());
	}

	public boolean is_base_class()
	{
		return connection().d_Attribute_is_base_class(connectionId());
	}

	public boolean is_read_only()
	{
		return connection().d_Attribute_is_read_only(connectionId());
	}

	public boolean is_static()
	{
		return connection().d_Attribute_is_static(connectionId());
	}

	public int position()
	{
		return connection().d_Attribute_position(connectionId());
	}

}
