/*
 * Base persistor for metadata objects. Each instance holds a session and a connection id, and its
 * query methods pass that id to the session's connection, which returns either a plain value or
 * the id of another metadata object. Methods that return objects lock the session monitor, map a
 * nonzero id to a persistor through the session, and return that persistor's target, releasing the
 * lock in a finally block. An id of 0 yields null. The target field pairs the persistor with its
 * application object, and the requesting-session field lets subclasses hand the thread back to the
 * caller's session after an AS call.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public abstract class d_Meta_Object_persistor extends com.dorvevik.pm.ASJPersistor {

	private Object target;

	private com.dorvevik.db.iapp.PSession requestingSession;

	/**
	 * Session and connection id must be set before any query, because every forwarding method
	 * reads them through connection() and connectionId().
	 */
	public d_Meta_Object_persistor(SessionPersistor sp, long connId) {
		session(sp);
		connectionId(connId);
	}

	public String name() {
		return connection().d_Meta_Object_name(connectionId());
	}

	public String comment() {
		return connection().d_Meta_Object_comment(connectionId());
	}

	public com.dorvevik.as.app.d_Meta_Object defined_in() throws com.dorvevik.as.asException {
		try {
			// The monitor stays held across both the connection call and the persistor lookup, and
			// the finally block releases it on every path, including the early null return.
			session().lockMonitor();
			long connId = connection().d_Meta_Object_defined_in(connectionId());
			// An id of 0 means there is no defining object, so null is returned without asking the
			// session for a persistor.
			if (connId == 0) {
				return null;
			}
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
			return (com.dorvevik.as.app.d_Meta_Object) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public long id() {
		return connection().d_Meta_Object_id(connectionId());
	}

	public void set_comment(java.lang.String com) {
		connection().d_Meta_Object_set_comment(connectionId(), com);
	}

	public boolean is_type() {
		// The connection reports this flag as an int: 0 maps to false and any other value, such as
		// 2, maps to true. is_class and is_module use the same mapping.
		int boolAsInt = connection().d_Meta_Object_is_type(connectionId());
		if (boolAsInt == 0)
			return false;
		else
			return true;
	}

	public boolean is_class() {
		int boolAsInt = connection().d_Meta_Object_is_class(connectionId());
		if (boolAsInt == 0)
			return false;
		else
			return true;
	}

	public boolean is_module() {
		int boolAsInt = connection().d_Meta_Object_is_module(connectionId());
		if (boolAsInt == 0)
			return false;
		else
			return true;
	}

	public boolean is_namespace() {
		// Unlike the int-coded flags above, this flag comes from the connection as a boolean.
		return connection().d_Meta_Object_is_namespace(connectionId());
	}

	int asType() {
		return connection().d_Meta_Object_asType(connectionId());
	}

	/**
	 * Null until setTarget is called. Callers such as defined_in cast it to the object type they
	 * expect.
	 */
	public Object getTarget() {
		return target;
	}

	public void setTarget(Object tar) {
		target = tar;
	}

	/**
	 * Records the session to be rejoined after an AS call. If the given
	 * session's thread policy is 1, the thread's current session is recorded
	 * instead.
	 */
	protected void setRequestingSession(com.dorvevik.db.iapp.PSession _session) {
		// A null argument clears the record, so restoreSessionThreadRelationships will leave the
		// session instead of joining another.
		if (_session == null)
			requestingSession = null;
		else if (_session.getThreadPolicy() == 1) {
			// If the thread has no current session, null is recorded, which later means leaving
			// rather than rejoining.
			com.dorvevik.db.app.Session s = com.dorvevik.db.app.Session.getCurrent();
			requestingSession = s == null ? null : s.persistor();
		} else
			requestingSession = _session;
	}

	/**
	 * With nothing recorded, this persistor's session leaves the thread. Otherwise the recorded
	 * session is joined and the field cleared, so a later restore cannot rejoin a stale session.
	 */
	protected void restoreSessionThreadRelationships() {
		if (requestingSession == null) {
			session().leave();
		} else {
			requestingSession.join();
			requestingSession = null;
		}
	}

	/**
	 * Type codes of the Meta_Object derived classes
	 */

	public static final int d_Scope_t = 1;
	/**
	 * The codes run from 1 to 41 with no gaps or repeats, so each value names exactly one kind.
	 */
	public static final int d_Meta_Object_t = 2;
	public static final int d_Class_t = 3;
	public static final int d_Module_t = 4;
	public static final int d_Type_t = 5;
	public static final int d_Constant_t = 6;
	public static final int d_Operation_t = 7;
	public static final int d_Collection_Type_t = 8;
	public static final int d_Alias_Type_t = 9;
	public static final int d_Keyed_Collection_Type_t = 10;
	public static final int d_Ref_Type_t = 11;
	public static final int d_Property_t = 12;
	public static final int d_Exception_t = 13;
	public static final int d_Parameter_t = 14;
	public static final int d_Attribute_t = 15;
	public static final int d_Relationship_t = 16;
	public static final int d_Inheritance_t = 17;
	public static final int Basic_Type_t = 18;
	public static final int Relationship_Type_t = 19;
	public static final int Unidirectional_Relationship_Type_t = 20;
	public static final int Bidirectional_Relationship_Type_t = 21;
	public static final int VArray_Basic_Type_t = 22;
	public static final int VArray_Embedded_Class_Type_t = 23;
	public static final int VArray_Ref_Type_t = 24;
	public static final int Short_Ref_Type_t = 25;
	public static final int Numeric_Value_t = 26;
	public static final int Class_Object_t = 27;
	public static final int VArray_Object_t = 28;
	public static final int String_Type_t = 29;
	public static final int VArray_String_Type_t = 30;
	public static final int Relationship_Object_t = 31;
	public static final int Class_Or_Ref_Type_t = 32;
	public static final int VArray_Class_Or_Ref_Type_t = 33;
	public static final int Proposed_Class_t = 34;
	public static final int Proposed_Base_Class_t = 35;
	public static final int Proposed_Basic_Attribute_t = 36;
	public static final int Proposed_Embedded_Class_Attribute_t = 37;
	public static final int Proposed_Relationship_t = 38;
	public static final int Proposed_Ref_Attribute_t = 39;
	public static final int Proposed_VArray_Attribute_t = 40;
	public static final int Namespace_t = 41;

}
