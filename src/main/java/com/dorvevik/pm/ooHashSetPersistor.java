/*
 * Binds an ooHashSet to its stored counterpart through the session connection. One constructor
 * creates the stored set from the target's comparator, bucket sizing and optional admin and bucket
 * containers. The other wraps a connection id that already exists. Each element operation locks
 * the session monitor, checks that the session is joined and active, then branches on whether a
 * comparator is set. Without one, elements are made persistent and passed by connection id. With
 * one, the persistor and the element itself also go to the connection, and lookups pass the
 * comparator's hash.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.util.ooHashSet;
import com.dorvevik.pm.sm.PersistentClassInfo;

public class ooHashSetPersistor extends ooScalableCollectionsPersistor {

	ooHashSetPersistor() {
		super();
	}

	/**
	 * Target and class info are set before createExternalObject, because it reads the comparator
	 * and sizing through targetSet(). The new stored set is then linked back to the target, marked
	 * as needing no fetch and flagged as modified.
	 */
	ooHashSetPersistor(Object target, ooObjPersistor near, 
            PersistentClassInfo pinfo, int priority) {
		session(near.session());
		setTarget(target);
		setPersistentClassInfo(pinfo);

		createExternalObject(near, priority);

		((ooHashSet)target).setPersistor(this);
		cont().markContainer(true);
		setFetchRequired(false);
		setModified(true);
	}

	/**
	 * Wraps a set that already exists under connId. Class info is looked up by this class's type
	 * number, and the object state starts empty.
	 */
	ooHashSetPersistor(SessionPersistor sp, long connId) {
		super();
		session(sp);
		connectionId(connId);
		setPersistentClassInfo(sp.providePersistentClassInfo(getTypeNumber()));
		setFetchRequired(false);
		setObjStateEmpty();
	}

	/**
	 * A reference of 0 stands for no comparator, no admin container or no bucket container. A
	 * comparator that is not yet persistent is rejected before anything is created. The id
	 * returned by the connection becomes this persistor's connection id.
	 */
	void createExternalObject(ooObjPersistor near, int priority) {
		_comparator = targetSet()._comparator;
		long compRef = 0;

		ooContObj adminContainer = targetSet()._adminContainer;
		ooContObj bucketContainer = targetSet()._bucketContainer;

		long adminContainerId = 0;
		long bucketContainerId = 0;

		if (adminContainer != null) {
			adminContainerId = adminContainer.getPersistor().connectionId();
		}
		if (bucketContainer != null) {
			bucketContainerId = bucketContainer.getPersistor().connectionId();
		}

		if (_comparator != null) {
			if (!_comparator.isPersistent()) {
				throw new ObjectNotPersistentException(
					"ooCompare subclass instance must be persistent before using it in a collection");
			}
			compRef = _comparator.getPersistor().connectionId();
		}

		long myid
			= connection().ooHashSetPersistor_createExternalObjectObj(near.connectionId(),
				compRef,
				targetSet()._bucketSize,
				targetSet()._initialBuckets,
				adminContainerId,
				bucketContainerId);
		connectionId(myid);
	}

	/**
	 * Same as the object variant, but creates the set near a container through the container form
	 * of the connection call.
	 */
	void createExternalObject(ooContObjPersistor near, int priority) {
		_comparator = targetSet()._comparator;
		long compRef = 0;

		ooContObj adminContainer = targetSet()._adminContainer;
		ooContObj bucketContainer = targetSet()._bucketContainer;

		long adminContainerId = 0;
		long bucketContainerId = 0;

		if (adminContainer != null) {
			adminContainerId = adminContainer.getPersistor().connectionId();
		}
		if (bucketContainer != null) {
			bucketContainerId = bucketContainer.getPersistor().connectionId();
		}

		if (_comparator != null) {
			if (!_comparator.isPersistent()) {
				throw new ObjectNotPersistentException(
					"ooCompare subclass instance must be persistent before using it in a collection");
			}
			compRef = _comparator.getPersistor().connectionId();
		}

		long myid
			= connection().ooHashSetPersistor_createExternalObjectCont(near.connectionId(),
				compRef,
				targetSet()._bucketSize,
				targetSet()._initialBuckets,
				adminContainerId,
				bucketContainerId);
		connectionId(myid);
	}

	/**
	 * A null element is refused with false rather than an exception. The monitor is released in
	 * finally even when the session check or the connection call throws.
	 */
	public boolean add(Object object) {
		if (object == null)
			return false;

		try {

			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (_comparator == null) {
				return connection().ooScalableCollectionsPersistor_add(connectionId(),
						makePersistent(object).connectionId());
			} else {
				return connection().ooHashSetPersistor_add(connectionId(),
							 makePersistent(object).connectionId(),this,object);
			}

		} finally {
			session().unlockMonitor();
		}
	}

	public boolean contains(Object object) {
		if (object == null)
			return false;

		try {

			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (_comparator == null) {
				return super.contains(object);
			} else {
				return connection().ooHashSetPersistor_contains(connectionId(),
					_comparator.hash(object), this, object);
			}

		} finally {
			session().unlockMonitor();
		}
	}

	public Object get(Object object) {
		if (object == null)
			return null;
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// Without a comparator, a match returns the argument itself, not the stored element.
			// With one, an id of 0 means no match.
			if (_comparator == null) {
				return (contains(object) ? object : null);
			} else {
				long oid = connection().ooHashMapPersistor_get(connectionId(),
					_comparator.hash(object), this, object);

				if (oid == 0)
					return null;

				return session().provideObjOrCont(oid).getTarget();
			}

		} finally {
			session().unlockMonitor();
		}
	}

	public boolean remove(Object object) {
		if (object == null)
			return false;

		try {

			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (_comparator == null) {
				return connection().ooScalableCollectionsPersistor_remove(connectionId(),
						makePersistent(object).connectionId());
			} else {
				return connection().ooHashSetPersistor_remove(connectionId(), this, object);
			}

		} finally {
			session().unlockMonitor();
		}
	}

	public long getTypeNumber() {
		return ooPM.ooHashSetTypeN;
	}

	public void maxBucketsPerContainer(int max) {
		try {

			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooHashSetPersistor_maxBucketsPerContainer(connectionId(), max);

		} finally {
			session().unlockMonitor();
		}
	}

	ooHashSet targetSet() {
		return (ooHashSet) getTarget();
	}
}
