/*
 * Persistor for reference types that forwards its connection id to the connection. referenced_type
 * resolves the returned id into a persistor's target under the session monitor, or null for id 0.
 * ref_kind passes the int through, and is_short maps 0 to false and any other value to true.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public final class d_Ref_Type_persistor extends com.dorvevik.pm.asapp.Attribute_Type_persistor {

	public d_Ref_Type_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}

	public int ref_kind() {
		return connection().d_Ref_Type_ref_kind(connectionId());
	}

	public com.dorvevik.as.app.d_Type referenced_type() throws com.dorvevik.as.asException {
		try {
			session().lockMonitor();
			long connId = connection().d_Ref_Type_referenced_type(connectionId());
			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (com.dorvevik.as.app.d_Type) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public boolean is_short() {
		int boolAsInt = connection().d_Ref_Type_is_short(connectionId());
		if (boolAsInt == 0)
			return false;
		else
			return true;
	}
}
