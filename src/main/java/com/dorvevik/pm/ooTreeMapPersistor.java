/*
 * Connects an ooTreeMap to its database-side map. At creation it records the map's comparator,
 * node size and optional admin and array containers in a new external object. Later operations
 * lock the session monitor, check that the session is joined and active, then call connection()
 * with connectionId(). Keys and values travel as handles from makePersistent, with 0 standing for
 * null, and returned oids map back to Java objects through the session, 0 meaning null. The
 * comparator saved at creation decides whether put and get take the handle-only path or also pass
 * the key object.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.util.ooTreeList;
import com.dorvevik.db.util.ooTreeMap;
import com.dorvevik.db.util.ooTreeSet;
import com.dorvevik.pm.sm.PersistentClassInfo;

final public class ooTreeMapPersistor extends ooSetPersistor {

    /**
     * Session and target come first because createExternalObject reads the map's fields and
     * comparator; then come the back link, the container mark and the modified state.
     */
    ooTreeMapPersistor(Object target, ooObjPersistor near, PersistentClassInfo pinfo, int placement) {
        session(near.session());
        setTarget(target);
        setPersistentClassInfo(pinfo);

        createExternalObject(near, placement);
        ((ooTreeMap) target).setPersistor(this);
        cont().markContainer(true); // now we know we are a container
        setFetchRequired(false);
        setModified(true);
    }

    /**
     * Attaches to an existing map under connId with an empty state instead of creating one.
     */
    ooTreeMapPersistor(SessionPersistor sp, long connId) {
        session(sp);
        connectionId(connId);
        setPersistentClassInfo(sp.providePersistentClassInfo(getTypeNumber()));
        setFetchRequired(false);
        setObjStateEmpty();
    }

    /**
     * A missing admin or array container is sent as id 0. The comparator is saved in _comparator
     * for later put and get calls and must already be persistent; otherwise
     * ObjectNotPersistentException is thrown before any database object is created.
     */
    @Override
    void createExternalObject(ooObjPersistor near, int clustering) {

        ooContObj adminContainer = targetMap()._adminContainer;
        ooContObj arrayContainer = targetMap()._arrayContainer;

        long adminContainerId = 0;
        long arrayContainerId = 0;

        if (adminContainer != null)
        {
            adminContainerId = adminContainer.getPersistor().connectionId();
        }

        if (arrayContainer != null)
        {
            arrayContainerId = arrayContainer.getPersistor().connectionId();
        }

        _comparator = ((ooTreeMap) getTarget())._comparator;

        int maxUsedSizePerNode = targetMap()._maxUsedSizePerNode;

        // For example, a page size of 8192 gives (8192 - 94) / 8 = 1012 with integer division; any
        // configured value of 2 or more is used as is.
        if (maxUsedSizePerNode < 2) {
            // default node size derived from the page size
            maxUsedSizePerNode = (int) (session().getFD().getPageSize() - 94) / 8;
        }

        long compRef = 0;
        if (_comparator != null) {
            if (_comparator.isPersistent()) {
                compRef = _comparator.getPersistor().connectionId();
            } else {
                throw new ObjectNotPersistentException(
                        "ooCompare subclass instance must be persistent before using it in a collection");
            }

        }

        long myid = connection().ooTreeMapPersistor_createExternalObjectObj(near.connectionId(), compRef,
                maxUsedSizePerNode, adminContainerId, arrayContainerId);
        connectionId(myid);

    }

    /**
     * Container-placed twin of the method above; it differs only in the creation entry it calls.
     */
    @Override
    void createExternalObject(ooContObjPersistor near, int clustering) {

        ooContObj adminContainer = targetMap()._adminContainer;
        ooContObj arrayContainer = targetMap()._arrayContainer;

        long adminContainerId = 0;
        long arrayContainerId = 0;

        if (adminContainer != null)
        {
            adminContainerId = adminContainer.getPersistor().connectionId();
        }

        if (arrayContainer != null)
        {
            arrayContainerId = arrayContainer.getPersistor().connectionId();
        }

        _comparator = ((ooTreeMap) getTarget())._comparator;

        int maxUsedSizePerNode = targetMap()._maxUsedSizePerNode;

        if (maxUsedSizePerNode < 2) {
            // default node size derived from the page size
            maxUsedSizePerNode = (int) (session().getFD().getPageSize() - 94) / 8;
        }

        long compRef = 0;
        if (_comparator != null) {
            if (_comparator.isPersistent()) {
                compRef = _comparator.getPersistor().connectionId();
            } else {
                throw new ObjectNotPersistentException(
                        "ooCompare subclass instance must be persistent before using it in a collection");
            }
        }

        long myid = connection().ooTreeMapPersistor_createExternalObjectCont(near.connectionId(), compRef,
                maxUsedSizePerNode, adminContainerId, arrayContainerId);

        connectionId(myid);
    }

    /**
     * Null is looked up with handle 0; any other value goes through makePersistent first to get
     * its handle.
     */
    public boolean containsValue(Object object) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            if (object == null) {
                return connection().ooTreeMapPersistor_containsValue(connectionId(), 0);
            } else {
                return connection().ooTreeMapPersistor_containsValue(connectionId(), makePersistent(object).connectionId());
            }
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public long getTypeNumber() {
        return ooPM.ooTreeMapTypeN;
    }

    /**
     * A null key is ignored silently, without locking, and a null value is stored as handle 0.
     * When a comparator is set, the call also passes this persistor and the key object.
     */
    @Override
    public void put(Object key, Object value) {
        if (key != null) {
            try {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();
                long handle = 0;
                if (value != null) {
                    handle = makePersistent(value).connectionId();
                }
                if (_comparator == null)
                {
                    connection().ooTreeMapPersistor_put(connectionId(), makePersistent(key).connectionId(), handle);
                } else {
                    connection().ooTreeMapPersistor_put(connectionId(), makePersistent(key).connectionId(), handle, this, key);
                }
            } finally {
                session().unlockMonitor();
            }
        }
    }

    /**
     * Resolves the key set from the oid the database returns, or returns null when that oid is 0.
     */
    public ooTreeSet keySet() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            long oid = connection().ooTreeMapPersistor_keySet(connectionId());
            if (oid == 0) {
                return null;
            }
            return (ooTreeSet) (session().provideObjOrCont(oid)).getTarget();

        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * The value iterator is built only after the session checks pass.
     */
    public com.dorvevik.db.util.ooCollectionIterator valueIterator() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return new ooCollectionIterator(connection(), session(), this, 1);
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Resolves the values list from the returned oid, or returns null when that oid is 0.
     */
    public ooTreeList values() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            long oid = connection().ooTreeMapPersistor_values(connectionId());
            if (oid == 0) {
                return null;
            }
            return (ooTreeList) (session().provideObjOrCont(oid)).getTarget();

        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * A null key returns null without locking. Without a comparator the key is made persistent to
     * get its handle; with one, the key object itself is sent and no handle is created for it.
     */
    @Override
    public Object get(Object object) {
        if (object == null) {
            return null;
        }
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            long oid = 0;
            if (_comparator == null)
            {
                oid = connection().ooTreeMapPersistor_get(connectionId(), makePersistent(object).connectionId());
            } else {
                oid = connection().ooTreeMapPersistor_get(connectionId(), this, object);
            }
            if (oid == 0) {
                return null;
            }
            return (session().provideObjOrCont(oid)).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Cast view of the target; a target that is not an ooTreeMap causes ClassCastException.
     */
    ooTreeMap targetMap() {
        return (ooTreeMap) getTarget();
    }

}
