/*
 * Walks a connection-side cursor of types and returns each type's public target.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class type_Iterator_persistor
	extends asIterator_persistor
{

	public type_Iterator_persistor(SessionPersistor sessionP, long connId)
	{
		super(sessionP, connId);
	}

	public boolean hasNext()
	{
		return connection().type_Iterator_hasNext(this.connectionId());
	}

	/**
	 * The cast requires every id from this cursor to map to a d_Type_persistor; any other
	 * persistor throws ClassCastException while the monitor is held, and finally still unlocks.
	 */
	public Object next()
	{
		try {
			this.session().lockMonitor();
			long connId = connection().type_Iterator_next(this.connectionId());
			if (connId == 0)
				return null;
			d_Type_persistor pers = (d_Type_persistor) this.session().provide_d_Meta_Object(connId);
			return pers.getTarget();
		} finally {
			this.session().unlockMonitor();
		}            
	}

	/**
	 * Rejoins through asjJoin() if the session has terminated, then destroys the cursor.
	 */
	public void finalize()
	{
		if (this.session().isTerminated())
			this.session(SessionPersistor.asjJoin());

		connection().type_Iterator_destruct(this.connectionId());
	}

}
