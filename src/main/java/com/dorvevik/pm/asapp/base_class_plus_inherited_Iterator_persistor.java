/*
 * Wraps a native iterator handle over base classes, including inherited ones; hasNext and next
 * pass it to the connection, and next returns the meta-object target the session provides for each
 * handle.
 */
package com.dorvevik.pm.asapp;

public class base_class_plus_inherited_Iterator_persistor extends asIterator_persistor
{

	// constructors

	public base_class_plus_inherited_Iterator_persistor(com.dorvevik.pm.SessionPersistor s, long cptr)
	{
		super(s, cptr);
	}

	// Persistor methods

	public boolean hasNext()
	{
		return connection().base_class_plus_inherited_Iterator_hasNext(connectionId());
	}

	public Object next()
	{
		try
		{
			session().lockMonitor();
			long connId = connection().base_class_plus_inherited_Iterator_next(connectionId());
			if (connId == 0)
			{
				return null;
			}
			d_Meta_Object_persistor p = session().provide_d_Meta_Object(connId);
			return p.getTarget();

		}
		finally
		{
			// Unlocking in finally releases the monitor on every exit, including the early null
			// return.
			session().unlockMonitor();
		}

	}

	public void finalize()
	{
		if (session().isTerminated())
		{
			session(com.dorvevik.pm.SessionPersistor.asjJoin());
		}
		connection().base_class_plus_inherited_Iterator_destruct(connectionId());
	}

}
