/*
 * Walks a connection-side cursor of proposed properties, resolving each id through the session.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class proposed_property_Iterator_persistor
	extends asIterator_persistor
{

	public proposed_property_Iterator_persistor(SessionPersistor sessionP, long connId)
	{
		super(sessionP, connId);
	}

	public boolean hasNext()
	{
		return connection().proposed_property_Iterator_hasNext(this.connectionId());
	}

	/**
	 * The lock spans the cursor advance and the lookup; a 0 id returns null, and finally unlocks
	 * on every path.
	 */
	public Object next()
	{
		try {
			this.session().lockMonitor();
            long connId = connection().proposed_property_Iterator_next(this.connectionId());
            if (connId == 0)
            	return null;
            else {
            	d_Meta_Object_persistor p = this.session().provide_d_Meta_Object(connId);
            	return p.getTarget();
            }
		} finally {
			this.session().unlockMonitor();
		}
	}

	/**
	 * On a terminated session the asjJoin() session is set first, then the cursor is destroyed.
	 */
	public void finalize()
	{
		if (this.session().isTerminated())
			this.session(SessionPersistor.asjJoin());

		connection().proposed_property_Iterator_destruct(this.connectionId());
	}

}
