/*
 * Walks a connection-side cursor of modules, resolving each id through the session's meta-object
 * lookup.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class module_Iterator_persistor
    extends asIterator_persistor
{

	public module_Iterator_persistor(SessionPersistor sessionP, long connId)
	{
		super(sessionP, connId);
	}

	public boolean hasNext()
	{
		return connection().module_Iterator_hasNext(this.connectionId());
	}

	/**
	 * The lock covers both the cursor advance and the lookup; a 0 id returns null and still
	 * unlocks.
	 */
	public Object next()
	{
		try {
			this.session().lockMonitor();
            long connId = connection().module_Iterator_next(this.connectionId());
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
	 * On a terminated session the asjJoin() session takes over before the cursor is destroyed.
	 */
	public void finalize()
	{
		if (this.session().isTerminated())
			this.session(SessionPersistor.asjJoin());

		connection().module_Iterator_destruct(this.connectionId());
	}
	
}
