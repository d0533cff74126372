/*
 * Base persistor for relationship types. It resolves the class at the other end of a relationship
 * into its metadata object while holding the session monitor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

/**
 * Relationship_Type SessionPersistor class
 *
 */
public abstract class Relationship_Type_persistor extends Property_Type_persistor {

	public Relationship_Type_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}

        public d_Class other_class() throws asException
        {

                try {
                        session().lockMonitor();

                        long connId = connection().Relationship_Type_other_class(connectionId());
                        // A connection id of 0 means there is no other class, so null is returned.
                        // The finally block still unlocks the monitor.
                        if (connId == 0) return null;

                        d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
                        return (d_Class) pers.getTarget();
                }
                finally {
                        session().unlockMonitor();
                }
        }
}
