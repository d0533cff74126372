/*
 * Persistor for property metadata that forwards its connection id to the connection. type_of and
 * defined_in_class lock the session monitor, map a nonzero returned id to a persistor, and return
 * its target, or null for id 0. access_kind and is_relationship return the connection's value
 * directly.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Type;
import com.dorvevik.pm.SessionPersistor;

public abstract class d_Property_persistor extends d_Meta_Object_persistor {

	public d_Property_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}

	public d_Type type_of() {
		try {
			session().lockMonitor();
			// The later cast assumes the session maps this id to a type persistor. Any other kind
			// throws ClassCastException, and the finally block still releases the monitor.
			long connId = connection().d_Property_type_of(connectionId());
			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Type_persistor pers = (com.dorvevik.pm.asapp.d_Type_persistor) session()
					.provide_d_Meta_Object(connId);

			return (d_Type) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}

	}

	public int access_kind() {
		return connection().d_Property_access_kind(connectionId());
	}

	public d_Class defined_in_class() {
		try {
			session().lockMonitor();
			long connId = connection().d_Property_defined_in_class(connectionId());
			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Class_persistor pers = (com.dorvevik.pm.asapp.d_Class_persistor) session()
					.provide_d_Meta_Object(connId);

			return (d_Class) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public boolean is_relationship() {
		boolean bResult = connection().d_Property_is_relationship(connectionId());
		return bResult == true;
	}
}
