/*
 * Walks a connection-side cursor of properties, such as the one
 * d_Type_persistor.used_in_property_begin creates.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class property_Iterator_persistor
	extends asIterator_persistor
{

	public property_Iterator_persistor ( SessionPersistor sessionP, long connId )
	{
		super(sessionP, connId);
	}

	public boolean hasNext()
	{
		return connection().property_Iterator_hasNext(this.connectionId());
	}

	/**
	 * A 0 id yields null; any other id becomes the target of the session's meta-object for it.
	 */
	public Object next()
	{
		try {
			this.session().lockMonitor();
            long connId = connection().property_Iterator_next(this.connectionId());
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
	 * Rejoins through asjJoin() if the session has terminated, then destroys the cursor.
	 */
	public void finalize()
	{
		if ( this.session().isTerminated())
			this.session(SessionPersistor.asjJoin());

		connection().property_Iterator_destruct(this.connectionId());
	}
}
