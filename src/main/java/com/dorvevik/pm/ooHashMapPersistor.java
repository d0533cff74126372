/*
 * Persists an ooHashMap by creating a native map and forwarding every map operation to the native
 * layer through connection(), each under the session monitor lock after checking that the session
 * is joined and active. Creation copies the target's comparator, bucket size, initial bucket count
 * and optional admin and bucket containers into the native map. The comparator chosen at creation
 * decides the lookup path: without one, keys are matched by their persistent identity; with one,
 * the key's hash and the key object go to the native call together with this persistor. Results
 * come back as oids, which the session resolves into Java objects.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.util.ooHashMap;
import com.dorvevik.db.util.ooHashSet;
import com.dorvevik.db.util.ooTreeList;
import com.dorvevik.pm.sm.PersistentClassInfo;

/**
 * This class contains Persistor-specific functionality for the ooHashMap class in
 * addition to items shared with ooHashSetPersistor.
 *
 */
public final class ooHashMapPersistor
        extends ooHashSetPersistor {

    // Creates the persistor and the native representation for a new map.
    ooHashMapPersistor(Object target, ooObjPersistor near, PersistentClassInfo pinfo, int priority) {
        // Session and target are set before createExternalObject because that method reads the
        // map's settings through targetMap().
        session(near.session());
        setTarget(target);
        setPersistentClassInfo(pinfo);

        createExternalObject(near, priority);

        ((ooHashMap) target).setPersistor(this);
        cont().markContainer(true);
        setFetchRequired(false);
        setModified(true); // Call modified because this is a new object and must be created
    }

    /**
     * Creates a new Persistor for an existing database. This is used when
     * a Persistor is created after forming an initial database to Persistor
     * link. In other words, each time a Persistor is created because a fetch
     * is about to be done, or because the Fetch Manager has faulted a Persistor
     * in.
     */
    ooHashMapPersistor(SessionPersistor sp, long connId) {
        session(sp);
        connectionId(connId);
        // The class info is looked up by this class's fixed type number rather than being passed
        // in.
        PersistentClassInfo pinfo = sp.providePersistentClassInfo(getTypeNumber());
        setPersistentClassInfo(pinfo);

        // No native object is created here; the connection id already names an existing map, and
        // the object state starts empty.
        setFetchRequired(false);
        setObjStateEmpty();
    }

    @Override
    void createExternalObject(ooObjPersistor near, int priority) {
        // The comparator is cached here so that get and put can later choose between the identity
        // path and the hash path.
        _comparator = targetMap()._comparator;

        // Zero ids stand for "none", so a missing comparator, admin container or bucket container
        // is sent to the native call as 0.
        long compRef = 0;
        ooContObj adminContainer = targetMap()._adminContainer;
        ooContObj bucketContainer = targetMap()._bucketContainer;
        long adminContainerId = 0;
        long bucketContainerId = 0;

        if (adminContainer != null) {
            adminContainerId = adminContainer.getPersistor().connectionId();
        }
        if (bucketContainer != null) {
            bucketContainerId = bucketContainer.getPersistor().connectionId();
        }

        // Only the comparator's connection id is passed, so it must already be persistent;
        // otherwise ObjectNotPersistentException is thrown before any native map is created.
        if (_comparator != null) {
            if (!_comparator.isPersistent()) {
                throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
            }
            compRef = _comparator.getPersistor().connectionId();
        }
        long myid = connection().ooHashMapPersistor_createExternalObjectObj(near.connectionId(),
                compRef,
                targetMap()._bucketSize,
                targetMap()._initialBuckets,
                adminContainerId,
                bucketContainerId);
        // Every later native call on this map uses this id.
        connectionId(myid);
    }

    @Override
    void createExternalObject(ooContObjPersistor near, int priority) {
        // Same steps as the object-near version, but the map is created near a container through
        // the container entry point.
        _comparator = targetMap()._comparator;

        long compRef = 0;
        ooContObj adminContainer = targetMap()._adminContainer;
        ooContObj bucketContainer = targetMap()._bucketContainer;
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
                throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
            }
            compRef = _comparator.getPersistor().connectionId();
        }
        long myid = connection().ooHashMapPersistor_createExternalObjectCont(near.connectionId(),
                compRef,
                targetMap()._bucketSize,
                targetMap()._initialBuckets,
                adminContainerId,
                bucketContainerId);
        connectionId(myid);
    }

    /**
     * Returns true if this map contains a mapping for the specified key.
     */
    public boolean containsKey(Object object) {
        // A key lookup is the same as the membership check this persistor inherits from its set
        // superclass.
        return contains(object);
    }

    /**
     * Returns true if this map maps one or more keys to the specified value.
     */
    public boolean containsValue(Object object) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // A null value is searched as handle 0 instead of being rejected; a non-null value
            // goes through makePersistent to obtain its connection id before the search.
            if (object == null) {
                return connection().ooHashMapPersistor_containsValue(connectionId(), 0);
            }
            return connection()
                    .ooHashMapPersistor_containsValue(
                            connectionId(), makePersistent(object).connectionId());
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Returns the value to which this map maps the specified key.
     */
    @Override
    public Object get(Object object) {
        // A null key returns null at once, without taking the lock or calling the native layer.
        if (object == null) {
            return null;
        }

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            long oid;

            // Without a comparator look up by object identity, otherwise by hash
            if (_comparator == null) {

                oid = connection().ooHashMapPersistor_get(connectionId(),
                        makePersistent(object).connectionId());
            } else {
                oid = connection().ooHashMapPersistor_get(connectionId(),
                        _comparator.hash(object), this, object);
            }
            // An oid of 0 means there is no mapping for the key; any other oid is resolved through
            // the session into its Java target.
            if (oid == 0) {
                return null;
            }
            return session().provideObjOrCont(oid).getTarget();
        } finally {
            session().unlockMonitor();
        }

    }

    @Override
    public long getTypeNumber() {
        return ooPM.ooHashMapTypeN;
    }

    /**
     * Associates the specified value with the specified key in this map.
     */
    @Override
    public void put(Object key, Object value) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            long handle;
            // A null value is stored as handle 0, so get on that key later returns null.
            handle = 0;
            if (value != null) {
                handle = makePersistent(value).connectionId();
            }

            // The key is always made persistent; with a comparator, this persistor and the key
            // object are passed as well as the key's id.
            if (_comparator == null) {
                connection().ooHashMapPersistor_put(connectionId(),
                        makePersistent(key).connectionId(), handle);
            } else {
                connection().ooHashMapPersistor_put(connectionId(),
                        makePersistent(key).connectionId(), handle, this, key);
            }
        } finally {
            session().unlockMonitor();
        }

    }

    public com.dorvevik.db.util.ooCollectionIterator keyIterator() {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Mode 2 iterates over keys; valueIterator uses mode 3 for values.
            return new ooCollectionIterator(connection(), session(), this, /*keyIteration*/ 2);
        } finally {
            session().unlockMonitor();
        }

    }

    public ooHashSet keySet() {
        ooHashSet result;
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            long oid = connection().ooHashMapPersistor_keySet(connectionId());
            // An oid of 0 yields null; the finally block still releases the lock on this early
            // return.
            if (oid == 0) {
                return null;
            }
            ooObjPersistor compP = session().provideObjOrCont(oid);
            result = (ooHashSet) compP.getTarget();
        } finally {
            session().unlockMonitor();
        }
        return result;
    }

    public com.dorvevik.db.util.ooCollectionIterator valueIterator() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return new ooCollectionIterator(connection(), session(), this, /* valueIteration*/ 3);
        } finally {
            session().unlockMonitor();
        }
    }

    public ooTreeList values() {
        ooTreeList result;
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            long oid = connection().ooHashMapPersistor_values(connectionId());
            // As in keySet, an oid of 0 yields null rather than an empty list.
            if (oid == 0) {
                return null;
            }
            ooObjPersistor compP = session().provideObjOrCont(oid);
            result = (ooTreeList) compP.getTarget();
        } finally {
            session().unlockMonitor();
        }
        return result;
    }

    // Returns the target as an ooHashMap
    ooHashMap targetMap() {
        // getTarget may fetch the target first, and the cast fails with ClassCastException if the
        // target is not an ooHashMap.
        return (ooHashMap) getTarget();
    }
}
