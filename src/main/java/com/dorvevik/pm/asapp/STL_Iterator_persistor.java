/*
 * Walks metadata objects through an iterator held on the connection. hasNext and next forward to
 * it, and next turns each returned connection id into its metadata object under the session
 * monitor. finalize destroys the iterator on the connection.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
 * STL_Iterator SessionPersistor class
 *
 */
public class STL_Iterator_persistor extends asIterator_persistor {

	public STL_Iterator_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}


        @Override
	public boolean hasNext() {
		return connection().STL_Iterator_hasNext(connectionId());
	}

        @Override
	public Object next() {
                try {
                        session().lockMonitor();

                        long connId = connection().STL_Iterator_next(connectionId());
                        // A connection id of 0 yields null rather than an exception.
                        if (connId == 0) return null;
                        d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
                        return pers.getTarget();
                }
                finally {
                        session().unlockMonitor();
                }
	}	

        @Override
	public void finalize() {

                // When the session has ended, a session from asjJoin is used so the destruct call
                // can still reach a connection.
                if (session().isTerminated()) {
                        session(com.dorvevik.pm.SessionPersistor.asjJoin());
                }

		connection().STL_Iterator_destruct(connectionId());
		return;
	}

}
