/*
 * Walks a connection-side cursor of proposed classes and returns each one's public target.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class proposed_class_Iterator_persistor
	extends asIterator_persistor
{

	public proposed_class_Iterator_persistor(SessionPersistor sessionP, long connId)
	{
		super(sessionP, connId);
	}

	public boolean hasNext()
	{
		return connection().proposed_class_Iterator_hasNext(this.connectionId());
	}

	/**
	 * A 0 id returns null early; the finally block still releases the session monitor.
	 */
	public Object next()
	{
		try {
			this.session().lockMonitor();
			long connId = connection().proposed_class_Iterator_next(this.connectionId());
			if (connId == 0)
				return null;
			d_Meta_Object_persistor p = this.session().provide_d_Meta_Object(connId);
			return p.getTarget();
        } finally {
			this.session().unlockMonitor();
        }
	}

	/**
	 * Replaces a terminated session with the asjJoin() one, then destroys the connection cursor.
	 */
	public void finalize()
	{
		if (this.session().isTerminated())
			this.session(SessionPersistor.asjJoin());

		connection().proposed_class_Iterator_destruct(this.connectionId());
	}
	
}
