package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Namespace_Iterator;
import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.as.app.d_Type;
import com.dorvevik.as.app.meta_object_Iterator;
import com.dorvevik.as.app.type_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Connection;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.SessionPersistor;

/**
 * Persistor for a schema module. Top-level modules are cached per connection.
 */
public class d_Module_persistor extends com.dorvevik.pm.asapp.d_Meta_Object_persistor {

	private static final String jasGlue = "oojas";

	/**
	 * Shared by all threads; it is only read and filled inside the synchronized top_level, but
	 * removeTopLevel is not synchronized.
	 */
	private static java.util.HashMap<Connection, d_Module_persistor> topLevelModules = new java.util.HashMap<Connection, d_Module_persistor>();

	public d_Module_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}

	/**
	 * Returns the cached top-level module for the current connection, creating it once in a
	 * separate AS session. Throws if the thread has no current connection.
	 */
	public synchronized static com.dorvevik.as.app.d_Module top_level(long key) {

		Connection connection = Access.connection_getCurrent();
		if (connection == null)
			throw new ObjyRuntimeException("There is no current Connection. d_Module.top_level() failed. ");

		// See if there is already a mapping for this connection
		// and return it, if so
		d_Module_persistor top = topLevelModules.get(connection);

		if (top == null) {
			// Use a separate AS session
			com.dorvevik.db.app.Session currentSession = com.dorvevik.db.app.Session.getCurrent();
			// A new session keeps the AS transaction apart from the application's own transaction.
			com.dorvevik.db.app.Session asSession = new com.dorvevik.db.app.Session();

			com.dorvevik.pm.SessionPersistor asSessionP = (com.dorvevik.pm.SessionPersistor) asSession.persistor();

			asSessionP.begin();
			// The lookup runs inside begin and commit, because the AS call needs an open
			// transaction.
			final long connId = asSessionP.connection().d_Module_top_level(key);
			top = (d_Module_persistor) asSessionP.provide_d_Meta_Object(connId);
			asSessionP.commit();

			// now register the AS session to the PM layer
			com.dorvevik.pm.SessionPersistor.registerASJSession(asSessionP);

			// Swap application session back into thread
			if (currentSession == null)
				asSessionP.leave();
			else
				currentSession.join();

			// A null result is not cached, so the next call tries again.
			if (top != null) {
				topLevelModules.put(connection, top);
			}
		}
		return top == null ? null : (com.dorvevik.as.app.d_Module) top.getTarget();
	}

	/**
	 * Should be called when a connection goes away; otherwise the map keeps the connection and its
	 * module alive.
	 */
	public static void removeTopLevel(Connection connection) {
		topLevelModules.remove(connection);
	}

	public static com.dorvevik.as.app.d_Module add_module(java.lang.String str, long schemaNum) throws asException {
		com.dorvevik.as.app.d_Module tempModule = null;
		com.dorvevik.db.app.Session currentSession = com.dorvevik.db.app.Session.getCurrent();
		// Runs in the shared AS session, not in a new one like top_level.
		com.dorvevik.db.app.Session asSession = com.dorvevik.as.app.d_Module.session();
		com.dorvevik.pm.SessionPersistor asSessionP = (com.dorvevik.pm.SessionPersistor) asSession.persistor();

		try {
			// Lock the session
			asSessionP.lockMonitor();

			// Join must come before begin so the transaction opens on the AS session in this
			// thread.
			asSession.join();
			asSession.begin();
			long connId = asSessionP.connection().d_Module_add_module(str, schemaNum);
			// An id of 0 means no module was made; the transaction is still committed and null is
			// returned.
			if (0 != connId) {
				// Look up the persistor for the returned id
				com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = asSessionP.provide_d_Meta_Object(connId);
				tempModule = (com.dorvevik.as.app.d_Module) pers.getTarget();
			}
			asSession.commit();
		} catch (RuntimeException refused) {
			// A refusal from the AS aborts its transaction and swaps the application session back
			// before the exception goes on.
			if (asSessionP.isOpen())
				asSessionP.abort();
			if (currentSession == null)
				asSessionP.leave();
			else
				currentSession.join();
			throw refused;
		} finally {
			// Unlock the session
			asSessionP.unlockMonitor();
		}

		// Swap back the application session to the thread
		if (currentSession == null)
			asSessionP.leave();
		else
			currentSession.join();
		return tempModule;
	}

	/**
	 * All resolve and propose methods follow one pattern. They hold the monitor and ask the AS for
	 * an id; 0 yields null, and any other id is mapped to its persistor's target. The unlock in
	 * finally runs on every path, including the early null return.
	 */
	public d_Meta_Object resolve(String str, int isLatestVersion, String namespace) {
		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_resolve(connectionId(), str, isLatestVersion, namespace);

			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (d_Meta_Object) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	/**
	 * Iterator setup: id 0 yields null rather than an empty iterator. The persistor and the
	 * iterator point to each other through setTarget.
	 */
	public java.util.Iterator defines_begin() {
		long connId = connection().d_Module_defines_begin(connectionId());
		if (connId == 0)
			return null;
		meta_object_Iterator_persistor iterP = new meta_object_Iterator_persistor(session(), connId);
		meta_object_Iterator iterT = new meta_object_Iterator(iterP);
		iterP.setTarget(iterT);
		return iterT;
	}

	public java.util.Iterator defines_types_begin() {
		long connId = connection().d_Module_defines_types_begin(connectionId());
		if (connId == 0)
			return null;
		type_Iterator_persistor iterP = new type_Iterator_persistor(session(), connId);
		type_Iterator iterT = new type_Iterator(iterP);
		iterP.setTarget(iterT);
		return iterT;
	}

	public java.util.Iterator namespaces_begin() {
		long connId = connection().d_Module_namespaces_begin(connectionId());
		if (connId == 0)
			return null;
		Namespace_Iterator_persistor iterP = new Namespace_Iterator_persistor(session(), connId);
		Namespace_Iterator iterT = new Namespace_Iterator(iterP);
		iterP.setTarget(iterT);
		return iterT;
	}

	public boolean is_top_level() {
		int boolAsInt = connection().d_Module_is_top_level(connectionId());
		if (boolAsInt == 0)
			return false;
		else
			return true;
	}

	/**
	 * A status of 0 is turned into an unchecked ObjyRuntimeException, even though several such
	 * methods declare asException.
	 */
	public void delete_namespace(Namespace_persistor nspace, boolean del) {
		int stat = connection().d_Module_delete_namespace(connectionId(), nspace.connectionId(), del);
		if (stat == 0)
			throw new ObjyRuntimeException("d_Module.delete_namespace() failed.");
	}

	public com.dorvevik.as.app.Namespace resolve_namespace(java.lang.String str) throws asException {
		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_resolve_namespace(connectionId(), str);

			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (com.dorvevik.as.app.Namespace) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public d_Type resolve_type(java.lang.String str) throws asException {
		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_resolve_type(connectionId(), str);

			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (d_Type) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public com.dorvevik.as.app.d_Type resolve_type(long typeNum) throws asException {
		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_resolve_type(connectionId(), typeNum);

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

	public com.dorvevik.as.app.d_Class resolve_class(java.lang.String str, int version, String namespace)
			throws asException {
		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_resolve_class(connectionId(), str, version, namespace);

			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (com.dorvevik.as.app.d_Class) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public com.dorvevik.as.app.d_Class resolve_class(long typeNum) throws asException {
		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_resolve_class(connectionId(), typeNum);

			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (com.dorvevik.as.app.d_Class) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public com.dorvevik.as.app.d_Module resolve_module(java.lang.String name) throws asException {
		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_resolve_module(connectionId(), name);

			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (com.dorvevik.as.app.d_Module) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public com.dorvevik.as.app.Proposed_Class resolve_proposed_class(java.lang.String name) {
		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_resolve_proposed_class(connectionId(), name);

			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (com.dorvevik.as.app.Proposed_Class) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public com.dorvevik.as.app.Proposed_Class propose_new_class(java.lang.String name, long typeNum,
			java.lang.String namespace) {
		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_propose_new_class(connectionId(), name, typeNum, namespace);

			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (com.dorvevik.as.app.Proposed_Class) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public com.dorvevik.as.app.Proposed_Class propose_new_class(Proposed_Class_persistor newClassP) {

		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_propose_new_class(connectionId(), newClassP.connectionId());

			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (com.dorvevik.as.app.Proposed_Class) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public com.dorvevik.as.app.Proposed_Class propose_evolved_class(java.lang.String name, long typeNum,
			java.lang.String namespace) throws asException {
		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_propose_evolved_class(connectionId(), name, typeNum,
					namespace);

			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (com.dorvevik.as.app.Proposed_Class) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public com.dorvevik.as.app.Proposed_Class propose_versioned_class(java.lang.String name, long typeNum,
			java.lang.String namespace) throws asException {
		try {
			// At first, Lock the session for the remote AS Session
			session().lockMonitor();

			// Now make the call to the AS
			long connId = connection().d_Module_propose_versioned_class(connectionId(), name, typeNum,
					namespace);

			if (connId == 0) {
				return null;
			}

			// Look up the persistor for the returned id
			com.dorvevik.pm.asapp.d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);

			return (com.dorvevik.as.app.Proposed_Class) pers.getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	public java.util.Iterator proposed_classes_begin() throws asException {

		long connId = connection().d_Module_proposed_classes_begin(connectionId());

		if (connId == 0) {
			return null;
		}

		com.dorvevik.pm.asapp.proposed_class_Iterator_persistor iterP = new com.dorvevik.pm.asapp.proposed_class_Iterator_persistor(
				session(), connId);
		com.dorvevik.as.app.proposed_class_Iterator iterT = new com.dorvevik.as.app.proposed_class_Iterator(iterP);
		iterP.setTarget(iterT);
		return iterT;
	}

	public java.util.Iterator named_modules_begin() throws asException {

		long connId = connection().d_Module_named_modules_begin(connectionId());

		if (connId == 0) {
			return null;
		}

		com.dorvevik.pm.asapp.module_Iterator_persistor iterP = new com.dorvevik.pm.asapp.module_Iterator_persistor(session(),
				connId);
		com.dorvevik.as.app.module_Iterator iterT = new com.dorvevik.as.app.module_Iterator(iterP);
		iterP.setTarget(iterT);

		return iterT;
	}

	public void lock_schema(long key, long oldKey) throws asException {
		int stat = connection().d_Module_lock_schema(connectionId(), key, oldKey);
		if (stat == 0)
			throw new ObjyRuntimeException("d_Module.lock_schema() failed.");
	}

	public void unlock_schema(long key) throws asException {
		int stat = connection().d_Module_unlock_schema(connectionId(), key);
		if (stat == 0)
			throw new ObjyRuntimeException("d_Module.unlock_schema() failed.");
	}

	public boolean schema_is_locked() {
		return connection().d_Module_schema_is_locked(connectionId());
	}

	public long schema_number() {
		return connection().d_Module_schema_number(connectionId());
	}

	public long next_type_number() throws asException {
		return connection().d_Module_next_type_number(connectionId());
	}

	public long next_assoc_number() throws asException {
		return connection().d_Module_next_assoc_number(connectionId());
	}

	public void clear_proposals() {
		connection().d_Module_clear_proposals(connectionId());
	}

	public void set_next_type_number(long tn) throws asException {
		int stat = connection().d_Module_set_next_type_number(connectionId(), tn);
		if (stat == 0)
			throw new ObjyRuntimeException("d_Module.set_next_type_number() failed.");
	}

	public void set_next_assoc_number(long an) throws asException {
		int stat = connection().d_Module_set_next_assoc_number(connectionId(), an);
		if (stat == 0)
			throw new ObjyRuntimeException("d_Module.set_next_assoc_number() failed.");
	}

	public void delete_proposal(java.lang.String proposal_name) {
		int stat = connection().d_Module_delete_proposal(connectionId(), proposal_name);
		if (stat == 0)
			throw new ObjyRuntimeException("d_Module.delete_proposal() failed.");
	}

	public void delete_proposal(java.lang.String proposal_name, java.lang.String namespace_name) {
		int stat = connection().d_Module_delete_proposal(connectionId(), proposal_name, namespace_name);
		if (stat == 0)
			throw new ObjyRuntimeException("d_Module.delete_proposal() failed.");
	}

	public void activate_proposals(int modeOption, int waitOption, int indexModeOption,
			boolean alsoActivateSubmodules, boolean maintainCachedSchema) throws asException {

		// This throws NullPointerException if the thread has no current session, since persistor()
		// is called on the result directly.
		setRequestingSession(com.dorvevik.db.app.Session.getCurrent().persistor());

		try {

			session().lockMonitor();

			// Joins the AS session to this thread and opens a transaction before activating. The
			// request is then sent with that session.
			session().join();
			session().begin();

			// Now make the call to the AS
			int stat = connection().d_Module_activate_proposals(connectionId(), session(), modeOption, waitOption,
					indexModeOption, alsoActivateSubmodules);

			if (stat == 0)
				throw new ObjyRuntimeException("d_Module.activate_proposals() failed.");

			// Now, clear the class cache unless it is to be kept
			com.dorvevik.db.app.Connection currentConnection = com.dorvevik.db.app.Connection.current();
			com.dorvevik.db.app.SchemaPolicy currentSchemaPolicy = currentConnection.getSchemaPolicy();
			{
				// Cached user classes are dropped unless the caller asked to keep them, so later
				// access reloads the activated schema.
				if (maintainCachedSchema == false)
					currentConnection.dropAllUserClasses(false);
				// Change-class permission is switched off only when the policy is not locked; a
				// locked policy is left as it is.
				if (!currentSchemaPolicy.isPolicyLocked())
					if (currentSchemaPolicy.isChangeClassAllowed())
						currentSchemaPolicy.setChangeClassAllowed(false);
			}

			session().commit();
		} catch (RuntimeException refused) {
			// On failure (a 0 status, or an as exception from the call) the transaction is aborted
			// and the caller's session is restored on this thread before the exception goes on.
			if (session().isOpen())
				session().abort();
			restoreSessionThreadRelationships();
			throw refused;
		} finally {
			// Now, unlock the local session
			session().unlockMonitor();
		}

		// Runs only after a successful commit, to restore the caller's session on this thread.
		restoreSessionThreadRelationships();
		return;
	}

	public long activate_remote_schema_changes(boolean alsoActivateSubmodules) throws asException {
		long numberOfActivatedShapes = 0;

		setRequestingSession(com.dorvevik.db.app.Session.getCurrent().persistor());

		try {

			session().lockMonitor();

			session().join();
			session().begin();

			// numberOfActivatedShapes is a Java long passed by value, so this call cannot change
			// it and the method returns 0.
			int stat = connection().d_Module_activate_remote_schema_changes(connectionId(), numberOfActivatedShapes,
					alsoActivateSubmodules);
			if (stat == 0) {
				session().abort();
				throw new ObjyRuntimeException("d_Module.activate_remote_schema_changes() failed.");
			}

			com.dorvevik.db.app.Connection currentConnection = com.dorvevik.db.app.Connection.current();
			com.dorvevik.db.app.SchemaPolicy currentSchemaPolicy = currentConnection.getSchemaPolicy();
			{
				// Unlike activate_proposals, the user class cache is always dropped here.
				currentConnection.dropAllUserClasses(false);
				if (!currentSchemaPolicy.isPolicyLocked())
					if (currentSchemaPolicy.isChangeClassAllowed())
						currentSchemaPolicy.setChangeClassAllowed(false);
			}
			session().commit();
		} catch (RuntimeException refused) {
			if (session().isOpen())
				session().abort();
			restoreSessionThreadRelationships();
			throw refused;
		} finally {
			// Now, unlock the local session
			session().unlockMonitor();
		}

		restoreSessionThreadRelationships();
		return numberOfActivatedShapes;
	}

	public void sanitize() throws asException {
		int stat = connection().d_Module_sanitize(connectionId(), session());
		if (stat == 0)
			throw new ObjyRuntimeException("d_Module.sanitize() failed.");
	}
}
