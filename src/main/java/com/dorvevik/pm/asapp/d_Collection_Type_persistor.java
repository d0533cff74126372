/*
 * Abstract persistor for collection types; element_type asks the connection for the element type's
 * handle and returns the target of the meta-object persistor the session provides for it, or null
 * for a zero handle.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Type;

public abstract class d_Collection_Type_persistor extends Attribute_Type_persistor
{

	// constructors

	public d_Collection_Type_persistor(com.dorvevik.pm.SessionPersistor s, long cptr)
	{
		super(s, cptr);
	}

	// Persistor methods

	public d_Type element_type()
	{
		try
		{
			session().lockMonitor();
			long connId = connection().d_Collection_Type_element_type(connectionId());
			if (connId == 0)
			{
				return null;
			}
			d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
			return (d_Type) pers.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

}
