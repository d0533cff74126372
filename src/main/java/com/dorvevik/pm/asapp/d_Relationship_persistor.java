/*
 * Persistor for relationship metadata, built on the attribute persistor, which forwards its
 * connection id to the connection for each query. inverse and other_class return linked metadata
 * objects: under the session monitor, a nonzero id is mapped to a persistor and its target
 * returned, while id 0 gives null. The remaining methods pass booleans and ints straight through.
 * is_relationship here calls the relationship query rather than the property one.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.pm.SessionPersistor;

public class d_Relationship_persistor extends d_Attribute_persistor {

	public d_Relationship_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}

	public d_Relationship inverse() {
		try {
			session().lockMonitor();
			long connId = connection().d_Relationship_inverse(connectionId());
			if (connId == 0) {
				return null;
			}
			// The cast assumes the session maps this id to a relationship persistor. Any other
			// kind throws ClassCastException, and the finally block still releases the monitor.
			d_Relationship_persistor p = (d_Relationship_persistor) session().provide_d_Meta_Object(connId);
			return (d_Relationship) p.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public boolean is_relationship() {
		boolean bResult = connection().d_Relationship_is_relationship(connectionId());
		return bResult == true;
	}

	public boolean is_bidirectional() {
		boolean bResult = connection().d_Relationship_is_bidirectional(connectionId());
		return bResult == true;
	}

	public boolean is_inline() {
		boolean bResult = connection().d_Relationship_is_inline(connectionId());
		return bResult == true;
	}

	public boolean is_short() {
		boolean bResult = connection().d_Relationship_is_short(connectionId());
		return bResult == true;
	}

	public boolean is_to_many() {
		boolean bResult = connection().d_Relationship_is_to_many(connectionId());
		return bResult == true;
	}

	public d_Class other_class() {
		try {
			session().lockMonitor();
			long connId = connection().d_Relationship_other_class(connectionId());
			if (connId == 0) {
				return null;
			}
			// The same assumption holds here for a class persistor.
			d_Class_persistor p = (d_Class_persistor) session().provide_d_Meta_Object(connId);
			return (d_Class) p.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public long encoded_assoc_number() {
		return connection().d_Relationship_encoded_assoc_number(connectionId());
	}

	public int versioning() {
		return connection().d_Relationship_versioning(connectionId());
	}

	public int propagation() {
		return connection().d_Relationship_propagation(connectionId());
	}

	public int copy_mode() {
		return connection().d_Relationship_copy_mode(connectionId());
	}
}
