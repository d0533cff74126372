/*
 * Walks a namespace on the connection side. hasNext asks the connection directly, while next
 * fetches a connection id under the session monitor and turns it into the matching meta-object
 * target.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class Namespace_Iterator_persistor extends asIterator_persistor
{
	public Namespace_Iterator_persistor(SessionPersistor sp, long connId)
	{
		super(sp, connId);
	}

	public boolean hasNext()
	{
		return connection().Namespace_Iterator_hasNext(this.connectionId());
	}
		
	public Object next()
	{
		try
		{
			session().lockMonitor();
			long connId = connection().Namespace_Iterator_next(this.connectionId());
			// An id of 0 means there is no element; the finally block still releases the monitor
			// on this early return.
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
		if (this.session().isTerminated())
		{
			this.session(SessionPersistor.asjJoin());
		}
		this.connection().Namespace_Iterator_destruct(this.connectionId());
	}
}
