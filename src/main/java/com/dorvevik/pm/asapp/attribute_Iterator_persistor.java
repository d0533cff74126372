/*
 * Wraps a native attribute iterator handle: hasNext and next pass it to the connection, next maps
 * each returned handle to its meta-object target, and finalize destroys the native iterator.
 */
package com.dorvevik.pm.asapp;

public class attribute_Iterator_persistor extends asIterator_persistor
{

	// constructors

	public attribute_Iterator_persistor(com.dorvevik.pm.SessionPersistor s, long cptr)
	{
		super(s, cptr);
	}

	// Persistor methods

	public boolean hasNext()
	{
		return connection().attribute_Iterator_hasNext(connectionId());
	}

	public Object next()
	{
		try
		{
			session().lockMonitor();
			long connId = connection().attribute_Iterator_next(connectionId());
			// A zero handle means no element, so null is returned.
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
		if (session().isTerminated())
		{
			session(com.dorvevik.pm.SessionPersistor.asjJoin());
		}
		connection().attribute_Iterator_destruct(connectionId());
	}

}
