/*
 * Walks a connection-side cursor of relationships and returns each one's public target.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class relationship_Iterator_persistor
	extends asIterator_persistor
{

	public relationship_Iterator_persistor(SessionPersistor sessionP, long connId)
	{
		super(sessionP, connId);
	}

	public boolean hasNext()
	{
		return connection().relationship_Iterator_hasNext(this.connectionId());
	}

	/**
	 * A 0 id returns null early; the finally block still releases the monitor.
	 */
	public Object next()
	{
		try {
			this.session().lockMonitor();
			long connId = connection().relationship_Iterator_next(this.connectionId());
			if (connId == 0)
				return null;
			d_Meta_Object_persistor p = this.session().provide_d_Meta_Object(connId);
			return p.getTarget();
        } finally {
			this.session().unlockMonitor();
        }
	}

	/**
	 * A terminated session is swapped for the asjJoin() one before the cursor is destroyed.
	 */
	public void finalize()
	{
		if (this.session().isTerminated())
			this.session(SessionPersistor.asjJoin());

		connection().relationship_Iterator_destruct(this.connectionId());
	}
	
}
