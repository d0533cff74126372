/*
 * Walks a connection-side cursor of meta-objects and hands back each one's public target.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class meta_object_Iterator_persistor
    extends asIterator_persistor
{

	public meta_object_Iterator_persistor(SessionPersistor sessionP, long connId)
	{
		super(sessionP, connId);
	}

	public boolean hasNext()
	{
		return connection().meta_object_Iterator_hasNext(this.connectionId());
	}

	/**
	 * A 0 id returns null without touching the session; the finally block still releases the
	 * monitor.
	 */
	public Object next()
	{
		try {
			this.session().lockMonitor();
			long connId = connection().meta_object_Iterator_next(this.connectionId());
			if (connId == 0)
				return null;
			d_Meta_Object_persistor pers = this.session().provide_d_Meta_Object(connId);
			return pers.getTarget();
		} finally {
			this.session().unlockMonitor();
		}
	}

	/**
	 * Swaps in the asjJoin() session when the current one has terminated, then destroys the
	 * cursor.
	 */
	public void finalize()
	{
		if (this.session().isTerminated())
			this.session(SessionPersistor.asjJoin());

		connection().meta_object_Iterator_destruct(this.connectionId());
	}

}
