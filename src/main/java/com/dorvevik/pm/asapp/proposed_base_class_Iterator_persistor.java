/*
 * Walks a connection-side cursor of proposed base classes, resolving each id through the session.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class proposed_base_class_Iterator_persistor
	extends asIterator_persistor
{

	public proposed_base_class_Iterator_persistor(SessionPersistor sessionP, long connId)
	{
		super(sessionP, connId);
	}

	public boolean hasNext()
	{
		return connection().proposed_base_class_Iterator_hasNext(this.connectionId());
	}

	/**
	 * The monitor is held while the cursor advances and the id resolves; 0 returns null, and
	 * finally unlocks either way.
	 */
	public Object next()
	{
		try {
			this.session().lockMonitor();
			long connId = connection().proposed_base_class_Iterator_next(this.connectionId());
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
	 * A terminated session is replaced by asjJoin() first, so the destruct call runs with a joined
	 * session.
	 */
	public void finalize()
	{
		if (this.session().isTerminated())
			this.session(SessionPersistor.asjJoin());

		connection().proposed_base_class_Iterator_destruct(this.connectionId());

	}
}
