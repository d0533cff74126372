/*
 * Persists an ooHashSetX in the same way. Construction either creates the stored set, passing the
 * comparator reference and the target's pages per bucket, or wraps an existing connection id. Only
 * get is defined here; it requires a custom comparator and hashes the element before taking the
 * session monitor.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooHashSetX;
import com.dorvevik.pm.sm.PersistentClassInfo;

public class ooHashSetXPersistor extends ooHashBasedCollectionsPersistor {

	ooHashSetXPersistor() {
		super();
	}

	/**
	 * As in the plain set persistor, the target must be set before createExternalObject reads it
	 * through targetSet().
	 */
	ooHashSetXPersistor(Object target, ooObjPersistor near,
                    PersistentClassInfo pinfo, int priority) {
		session(near.session());
		setTarget(target);
		setPersistentClassInfo(pinfo);

		createExternalObject(near, priority);

		((ooHashSetX)target).setPersistor(this);
		cont().markContainer(true);
		setFetchRequired(false);
		setModified(true);
	}

	ooHashSetXPersistor(SessionPersistor sp, long connId) {
		super();
		session(sp);
		connectionId(connId);
		setPersistentClassInfo(sp.providePersistentClassInfo(getTypeNumber()));
		setFetchRequired(false);
		setObjStateEmpty();
	}

	/**
	 * A comparator reference of 0 means the default comparator. A comparator that is not
	 * persistent throws before the set is created.
	 */
	void createExternalObject(ooObjPersistor near, int priority) {
		_comparator = targetSet()._comparator;
		long compRef = 0;

		if (_comparator != null) {
			if (!_comparator.isPersistent()) {
				throw new ObjectNotPersistentException(
					"ooCompare subclass instance must be persistent before using it in a collection");
			}
			compRef = _comparator.getPersistor().connectionId();
		}

		long myid
			= connection().ooHashSetXPersistor_createExternalObjectObj(near.connectionId(),
				compRef, targetSet()._pagesPerBucket);
		connectionId(myid);
	}

	void createExternalObject(ooContObjPersistor near, int priority) {
		_comparator = targetSet()._comparator;
		long compRef = 0;

		if (_comparator != null) {
			if (!_comparator.isPersistent()) {
				throw new ObjectNotPersistentException(
					"ooCompare subclass instance must be persistent before using it in a collection");
			}
			compRef = _comparator.getPersistor().connectionId();
		}

		// Set the value returned by the persistent system as the connection id for this persistor.
		long myid = connection().ooHashSetXPersistor_createExternalObjectCont(near.connectionId(),
				compRef, targetSet()._pagesPerBucket);

		connectionId(myid);
	}

	/**
	 * Unlike the plain set persistor, a null element and the default comparator both raise
	 * exceptions here instead of returning null.
	 */
	public Object get(Object object) {
		if (object == null)
			throw new NullPointerException("This collection does not support null elements.");

		if (_comparator == null) {
			throw new ObjyRuntimeException("get method invalid with the default comparator");
		}

		int hashVal = _comparator.hash(object);
		long oid = 0;
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// A persistent element also passes its connection id. A transient one passes 0, which
			// leaves only the hash and the element itself for the lookup.
			if (object instanceof Persistent && target_isPersistent((Persistent) object)) {
				oid = connection().ooHashBasedCollectionsPersistor_get(this,
						connectionId(), object, (((Persistent) object).getPersistor().connectionId()), hashVal);
			} else {
				oid = connection().ooHashBasedCollectionsPersistor_get(this,
						connectionId(), object, 0, hashVal);
			}

			// An id of 0 from the connection means no match. Otherwise the stored element is
			// returned, not the argument.
			if (oid == 0) {
				return null;
			} else {
				return session().provideObjOrCont(oid).getTarget();
			}

		} finally {
			session().unlockMonitor();
		}

	}

	public long getTypeNumber() {
		return ooPM.ooHashSetXTypeN;
	}

	ooHashSetX targetSet() {
		return (ooHashSetX) getTarget();
	}

}
