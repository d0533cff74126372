/*
 * Wraps a native collection-type iterator handle; next resolves each returned handle through the
 * session to its meta-object target, and finalize destroys the native iterator.
 */
package com.dorvevik.pm.asapp;

public class collection_type_Iterator_persistor extends asIterator_persistor
{

	// constructors

	public collection_type_Iterator_persistor(com.dorvevik.pm.SessionPersistor s, long cptr)
	{
		super(s, cptr);
	}

	// Persistor methods

	public boolean hasNext()
	{
		return connection().collection_type_Iterator_hasNext(connectionId());
	}

	public Object next()
	{
		try
		{
			session().lockMonitor();
			long connId = connection().collection_type_Iterator_next(connectionId());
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
		// When the session has terminated, this object is rebound to the session returned by
		// asjJoin before the iterator is destroyed.
		if (session().isTerminated())
		{
			session(com.dorvevik.pm.SessionPersistor.asjJoin());
		}
		connection().collection_type_Iterator_destruct(connectionId());
	}

}
