/*
 * Walks a connection-side ref_type cursor, such as the one d_Type_persistor.used_in_ref_type_begin
 * creates.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class ref_type_Iterator_persistor
	extends asIterator_persistor
{

	public ref_type_Iterator_persistor(SessionPersistor sessionP, long connId)
	{
		super(sessionP, connId);
	}

	public boolean hasNext()
	{
		return connection().ref_type_Iterator_hasNext(this.connectionId());
	}

	/**
	 * A 0 id yields null; any other id is resolved under the session monitor, which finally
	 * releases.
	 */
	public Object next()
	{
		try {
			this.session().lockMonitor();
            long connId = connection().ref_type_Iterator_next(this.connectionId());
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
	 * Rejoins via asjJoin() if the session has terminated, then destroys the cursor.
	 */
	public void finalize()
	{
		if (this.session().isTerminated())
			this.session(SessionPersistor.asjJoin());

		connection().ref_type_Iterator_destruct(this.connectionId());
	}
	
}
