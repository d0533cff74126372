/*
 * Wraps a native iterator handle over attributes, including inherited ones: hasNext and next pass
 * the handle to the connection, next maps each returned handle to its meta-object target, and
 * finalize destroys the native iterator.
 */
package com.dorvevik.pm.asapp;

public class attribute_plus_inherited_Iterator_persistor extends asIterator_persistor
{

	// constructors

	public attribute_plus_inherited_Iterator_persistor(com.dorvevik.pm.SessionPersistor s, long cptr)
	{
		super(s, cptr);
	}

	// Persistor methods

	public boolean hasNext()
	{
		return connection().attribute_plus_inherited_Iterator_hasNext(connectionId());
	}

	public Object next()
	{
		try
		{
			session().lockMonitor();
			long connId = connection().attribute_plus_inherited_Iterator_next(connectionId());
			if (connId == 0)
			{
				return null;
			}
			d_Meta_Object_persistor p = session().provide_d_Meta_Object(connId);
			return p.getTarget();

		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public void finalize()
	{
		// If the session has terminated, the session returned by asjJoin is swapped in before the
		// destroy call is made.
		if (session().isTerminated())
		{
			session(com.dorvevik.pm.SessionPersistor.asjJoin());
		}
		connection().attribute_plus_inherited_Iterator_destruct(connectionId());
	}

}
