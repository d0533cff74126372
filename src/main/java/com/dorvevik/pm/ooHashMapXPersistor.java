package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooHashMapX;
import com.dorvevik.pm.sm.PersistentClassInfo;

/**
 * Persistor for ooHashMapX.
 */
public final class ooHashMapXPersistor
        extends ooHashSetXPersistor {

    // Creates the persistor and the native representation for a new map.
    ooHashMapXPersistor(Object target, ooObjPersistor near, PersistentClassInfo pinfo, int priority) {
        session(near.session());
        setTarget(target);
        setPersistentClassInfo(pinfo);

        createExternalObject(near, priority);

        ((ooHashMapX) target).setPersistor(this);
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
    ooHashMapXPersistor(SessionPersistor sp, long connId) {
        session(sp);
        connectionId(connId);
        PersistentClassInfo pinfo = sp.providePersistentClassInfo(getTypeNumber());
        setPersistentClassInfo(pinfo);

        setFetchRequired(false);
        setObjStateEmpty();
    }

    @Override
    void createExternalObject(ooObjPersistor near, int priority) {
        _comparator = targetMap()._comparator;

        long compRef = 0;
        // The comparator is stored by reference and must already be persistent.
        if (_comparator != null) {
            if (!_comparator.isPersistent()) {
                throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
            }
            compRef = _comparator.getPersistor().connectionId();
        }
        long myid = connection().ooHashMapXPersistor_createExternalObjectObj(near.connectionId(),
                compRef,
                targetMap()._pagesPerBucket);
        connectionId(myid);
    }

    @Override
    void createExternalObject(ooContObjPersistor near, int priority) {
        _comparator = targetMap()._comparator;

        long compRef = 0;
        if (_comparator != null) {
            if (!_comparator.isPersistent()) {
                throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
            }
            compRef = _comparator.getPersistor().connectionId();
        }
        long myid = connection().ooHashMapXPersistor_createExternalObjectCont(near.connectionId(),
                compRef,
                targetMap()._pagesPerBucket);
        connectionId(myid);
    }

    /**
     * Returns true if this map contains a mapping for the specified key.
     */
    public boolean containsKey(Object object) {
        // Unlike ooHashMapPersistor, null keys are rejected with an exception.
        if (object == null) {
            throw new NullPointerException("This collection does not support null keys.");
        }
        return contains(object);
    }

    /**
     * Returns true if this map maps one or more keys to the specified value.
     */
    public boolean containsValue(Object object) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            // Null or transient values are passed by object with id 0. Persistent values are also
            // passed with their id. The value is never made persistent by this query.
            if (object == null || !(object instanceof Persistent) || !target_isPersistent((Persistent) object)) {
                return connection().ooHashMapXPersistor_containsValue(this, connectionId(), object, 0);
            } else {
                return connection().ooHashMapXPersistor_containsValue(this, connectionId(), object,
                        ((Persistent) object).getPersistor().connectionId());
            }
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Returns the value to which this map maps the specified key.
     */
    @Override
    public Object get(Object object) {
        if (object == null) {
            throw new NullPointerException("This collection does not support null keys.");
        }

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            long oid;

            // Without a comparator only persistent keys can be found; otherwise look up by hash
            if (_comparator == null) {
                if (object instanceof Persistent) {
                    if (target_isPersistent((Persistent) object)) {
                        oid = connection().ooHashMapXPersistor_getDefaultCompare(connectionId(), ((Persistent) object).getPersistor().connectionId());
                    } else {
                        oid = 0;
                    }
                } else {
                    oid = 0;
                }
            } else {
                // The hash is taken once and reused whichever way the key is passed.
                int hashVal = _comparator.hash(object);
                if (object instanceof Persistent) {
                    if (target_isPersistent((Persistent) object)) {
                        oid = connection().ooHashMapXPersistor_get(this, connectionId(), object,
                                ((Persistent) object).getPersistor().connectionId(),
                                hashVal);
                    } else {
                        oid = connection().ooHashMapXPersistor_get(this, connectionId(), object, 0, hashVal);
                    }
                } else {
                    oid = connection().ooHashMapXPersistor_get(this, connectionId(), object, 0, hashVal);
                }
            }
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
        return ooPM.ooHashMapXTypeN;
    }

    /**
     * Associates the specified value with the specified key in this map.
     */
    @Override
    public void put(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("This collection does not support null keys.");
        }

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Both key and value are made persistent here. As in putObject, a null value
            // is mapped to 0.
            long keyLong = makePersistent(key).connectionId();
            long valueLong = value == null ? 0 : makePersistent(value).connectionId();

            if (_comparator == null) {
                connection().ooHashMapXPersistor_putDefaultCompare(connectionId(),
                        keyLong, valueLong);
            } else {
                connection().ooHashMapXPersistor_put(this, connectionId(), key,
                        keyLong, value, valueLong, _comparator.hash(key));
            }
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Associates the specified value with the specified key and returns the
     * object reported back by the native put, or null.
     */
    public Object putObject(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("This collection does not support null keys.");
        }

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            long putoid = 0;
            Object objectFromPut = null;
            long keyLong = makePersistent(key).connectionId();
            long valueLong = 0;
            if (value != null) {
                valueLong = makePersistent(value).connectionId();
            }

            if (_comparator == null) {
                putoid = connection().ooHashMapXPersistor_putDefaultCompare(connectionId(),
                        keyLong, valueLong);
            } else {
                putoid = connection().ooHashMapXPersistor_put(this, connectionId(), key,
                        keyLong, value, valueLong, _comparator.hash(key));
            }
            // A nonzero oid returned by the native put is resolved to its object. Zero gives null.
            if (putoid != 0) {
                objectFromPut = session().provideObjOrCont(putoid).getTarget();
            }
            return objectFromPut;
        } finally {
            session().unlockMonitor();
        }

    }

    public com.dorvevik.db.util.ooCollectionIterator keyIterator() {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // true selects key iteration and false selects values. Both use mode 2.
            return new ooCollectionIteratorX(connection(), session(), this, /*keyIteration*/ true, 2);
        } finally {
            session().unlockMonitor();
        }

    }

    public com.dorvevik.db.util.ooCollectionIterator valueIterator() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return new ooCollectionIteratorX(connection(), session(), this, /*keyIteration*/ false, 2);
        } finally {
            session().unlockMonitor();
        }
    }

    // Returns the target as an ooHashMapX
    ooHashMapX targetMap() {
        return (ooHashMapX) getTarget();
    }
}
