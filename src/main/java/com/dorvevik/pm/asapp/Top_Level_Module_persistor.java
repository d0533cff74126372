/*
 * Persistor for the top-level module. It builds the named-modules iterator from a handle returned
 * by the connection, pairing a module_Iterator_persistor with its module_Iterator under the
 * session monitor. It also lets callers commit the whole session.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.module_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

import java.util.Iterator;

/**
 * Top_Level_Module SessionPersistor class
 *
 */
public class Top_Level_Module_persistor extends d_Module_persistor {


	public Top_Level_Module_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}

	@Override
	public Iterator named_modules_begin() throws asException
	{
                try {
                        session().lockMonitor();

                        long connId = connection().Top_Level_Module_named_modules_begin(connectionId());
                        // A connection id of 0 returns null rather than an empty iterator. The
                        // finally block still unlocks the monitor.
                        if (connId == 0) return null;

                        // The persistor and the module_Iterator are linked both ways, so each can
                        // reach the other.
                        module_Iterator_persistor iterP = new module_Iterator_persistor(session(), connId);
                        module_Iterator iterT = new module_Iterator(iterP);
                        iterP.setTarget(iterT);
                        return iterT;
                }
                finally {
                        session().unlockMonitor();
                }
	}

	/**
         * For commit of entire session 
	 */
	public void commitSession() {
		// Commits the session this persistor belongs to.
		this.session().commit();
	}


}
