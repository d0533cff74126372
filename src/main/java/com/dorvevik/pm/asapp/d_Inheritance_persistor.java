/*
 * Represents one inheritance link between two classes: access_kind, is_virtual and position are
 * read through the connection, while derives_from and inherits_to map returned handles to d_Class
 * targets under the session monitor. It extends ASJPersistor directly and stores its own target,
 * read and set by getTarget and setTarget.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Class;

public class d_Inheritance_persistor extends com.dorvevik.pm.ASJPersistor
{

	// constructors

	public d_Inheritance_persistor(com.dorvevik.pm.SessionPersistor s, long cptr)
	{
		// Binds this persistor to the session and the native handle that every connection call
		// uses.
		this.session(s);
		this.connectionId(cptr);
	}

	/**
	 * This constructor records only the target; it calls neither session nor connectionId.
	 */
	public d_Inheritance_persistor(Object tar)
	{
		this.target = tar;
	}

	// Persistor methods

	public int access_kind()
	{
		return connection().d_Inheritance_access_kind(connectionId());
	}

	public boolean is_virtual()
	{
		return connection().d_Inheritance_is_virtual(connectionId());
	}

	public d_Class derives_from()
	{
		try
		{
			session().lockMonitor();
			long connId = connection().d_Inheritance_derives_from(connectionId());
			if (connId == 0)
			{
				return null;
			}
			d_Class_persistor p = (d_Class_persistor) session().provide_d_Meta_Object(connId);
			return (d_Class) p.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public d_Class inherits_to()
	{
		try
		{
			session().lockMonitor();
			long connId = connection().d_Inheritance_inherits_to(connectionId());
			if (connId == 0)
			{
				return null;
			}
			d_Class_persistor p = (d_Class_persistor) session().provide_d_Meta_Object(connId);
			return (d_Class) p.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public int position()
	{
		return connection().d_Inheritance_position(connectionId());
	}

	public Object getTarget()
	{
		return target;
	}

	public void setTarget(Object tar)
	{
		this.target = tar;
	}

	// private fields

	private Object target;
}
