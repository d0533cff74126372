package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ClusterStrategy;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooCollection;
import com.dorvevik.db.util.ooCompare;

/**
 * This is a superclass used to factor out common persistor functionality for
 * any ooCollection subclass which will use ooCompare comparators and based on
 * hashtables, like ooHashMapX, ooHashSetX, etc.
 *
 * This class mostly forwards all the abstract methods in ooCollection to the C-API.
 *
 */
public abstract class ooHashBasedCollectionsPersistor
        extends ooScalableCollectionsPersistor {

    /**
     * Returns the comparator being used with this collection. This method does not
     * make a call through to the C-API.
     */
    @Override
    public ooCompare comparator() {
        return _comparator;
    }

    /**
     * Refreshes the collection using the given open mode.
     */
    @Override
    public void refresh(int mode) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooHashBasedCollectionsPersistor_refresh(connectionId(), asCheckedOpenMode(mode));
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Removes all removed or deleted objects from the collection
     */
    @Override
    public void removeAllDeleted() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooHashBasedCollectionsPersistor_removeAllDeleted(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------- ooCollection functionality -------------------------------------------
    /**
     * Ensures the collection contains the specified element.
     *
     */
    @Override
    public boolean add(Object object) {
        if (object == null) {
            throw new NullPointerException("This collection does not support null elements.");
        }
        // Without a comparator the element is matched by identity. It is made persistent and added
        // through the scalable-collection path.
        if (_comparator == null) {
            try {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();
                return connection()
                        .ooScalableCollectionsPersistor_add(
                                connectionId(), makePersistent(object).connectionId());
            } finally {
                session().unlockMonitor();
            }
        }
        // The hash is computed in Java before locking, so a user hash() that throws leaves the
        // monitor untouched.
        int hashVal = _comparator.hash(object);

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // A persistent element is passed with its connection id. A transient element is passed
            // as the object itself with id 0, and the native side compares it through the
            // comparator.
            if (object instanceof Persistent) {
                return connection().ooHashBasedCollectionsPersistor_add(this, connectionId(), object, makePersistent(object).connectionId(), hashVal);
            } else {
                return connection().ooHashBasedCollectionsPersistor_add(this, connectionId(), object, 0, hashVal);
            }
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Returns true if this collection contains the specified element.
     *
     */
    @Override
    public boolean contains(Object object) {
        if (object == null) {
            throw new NullPointerException("This collection does not support null elements.");
        }
        // The no-comparator path checks identity only, so a non-persistent argument returns false.
        // Unlike add, it does not make the object persistent.
        if (_comparator == null) {
            if (object instanceof Persistent && target_isPersistent((Persistent) object)) {
                return connection()
                        .ooScalableCollectionsPersistor_contains(
                                connectionId(),
                                ((Persistent) object)
                                        .getPersistor().connectionId());
            } else {
                return false;
            }
        }
        int hashVal = _comparator.hash(object);

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The test for target_isPersistent keeps contains from making the probe object
            // persistent as a side effect.
            if (object instanceof Persistent && target_isPersistent((Persistent) object)) {
                return connection().ooHashBasedCollectionsPersistor_contains(this, connectionId(), object, ((Persistent) object).getPersistor().connectionId(), hashVal);
            } else {
                return connection().ooHashBasedCollectionsPersistor_contains(this, connectionId(), object, 0, hashVal);
            }
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Removes all of the elements from this collection.
     *
     */
    public void clear() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooHashBasedCollectionsPersistor_clear(connectionId());
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Returns true if this collection contains all of the elements in the specified collection.
     *
     */
    @Override
    public boolean containsAll(ooCollection object) {
        if (object == null) {
            throw new NullPointerException("The specified collection is null.");
        }

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooHashBasedCollectionsPersistor_containsAll(this, connectionId(), object, makePersistent(object).connectionId());
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Returns true if this collection contains no elements.
     *
     */
    @Override
    public boolean isEmpty() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooHashBasedCollectionsPersistor_isEmpty(connectionId());
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Returns an iterator over the elements in this collection.
     *
     */
    @Override
    public com.dorvevik.db.util.ooCollectionIterator iterator() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The iterator is built while the monitor is held, so its construction sees a stable
            // session.
            return new ooCollectionIteratorX(connection(), session(), this, true, 2);
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Retains the elements in the collection that are also contained in the specified collection.
     *
     */
    @Override
    public boolean retainAll(ooCollection object) {
        if (object == null) {
            throw new NullPointerException("The specified collection is null.");
        }
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooHashBasedCollectionsPersistor_retainAll(this, connectionId(), object, makePersistent(object).connectionId());
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Removes the specified element from this collection.
     *
     */
    @Override
    public boolean remove(Object object) {
        if (object == null) {
            throw new NullPointerException("This collection does not support null elements.");
        }

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            if (_comparator == null) {
                return connection()
                        .ooScalableCollectionsPersistor_remove(
                                connectionId(), makePersistent(object).connectionId());
            }

            int hashVal = _comparator.hash(object);
            if (object instanceof Persistent) {
                return connection().ooHashBasedCollectionsPersistor_remove(this, connectionId(), object, makePersistent(object).connectionId(), hashVal);
            } else {
                return connection().ooHashBasedCollectionsPersistor_remove(this, connectionId(), object, 0, hashVal);

            }
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Removes the specified element from this collection and returns the removed
     * object, or null if nothing was removed.
     *
     */
    public Object removeObject(Object object) {

        if (object == null) {
            throw new NullPointerException("This collection does not support null elements.");
        }

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            long oid = 0;
            Object objectFromRemove = null;

            if (_comparator == null) {
                oid = connection().ooHashBasedCollectionsPersistor_removeObjectDefaultCompare(connectionId(), makePersistent(object).connectionId());
            } else {
                if (object instanceof Persistent) {
                    oid = connection().ooHashBasedCollectionsPersistor_removeObject(this, connectionId(), object, makePersistent(object).connectionId(), _comparator.hash(object));

                } else {
                    oid = connection().ooHashBasedCollectionsPersistor_removeObject(this, connectionId(), object, 0, _comparator.hash(object));
                }
            }

            // An oid of 0 is the native "not found" value, so it is never resolved.
            if (oid != 0) {
                objectFromRemove = session().provideObjOrCont(oid).getTarget();
            }
            return objectFromRemove;

        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Removes all this collection's elements that are also contained in the specified collection.
     *
     */
    @Override
    public boolean removeAll(ooCollection object) {
        if (object == null) {
            throw new NullPointerException("The specified collection is null.");
        }
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooHashBasedCollectionsPersistor_removeAll(this, connectionId(), object, makePersistent(object).connectionId());
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Asks the native layer to report statistics about this collection.
     */
    public void statistics() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooHashBasedCollectionsPersistor_statistics(connectionId());
        } finally {
            session().unlockMonitor();
        }

    }

    /**
     * Returns the size of this collection.
     */
    @Override
    public int size() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooHashBasedCollectionsPersistor_size(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Returns the size of this collection's directory.
     */
    public int directorySize() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooHashBasedCollectionsPersistor_directorySize(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    //--------------------------- Persistor Protocol -------------------------------------------------

    @Override
    void linkToTargetAndCreateKernelRepresentation(ooObj _target, ooObjPersistor near, int priority) {
        setTarget(_target);
        createExternalObject(near, priority);
        (_target).setPersistor(this);
        setFetchRequired(false);
        setModified(true); // Call modified because this is a new object and must be created
    }

    @Override
    void linkToTargetAndCreateKernelRepresentation(ooObj _target, ooContObjPersistor near, int priority) {
        setTarget(_target);
        createExternalObject(near, priority);
        (_target).setPersistor(this);
        setFetchRequired(false);
        setModified(true); // Call modified because this is a new object and must be created
    }

    /**
     * Returns the target; when it is first fetched, the comparator stored with
     * this collection is loaded as well.
     */
    @Override
    public Object getTarget() {
        if (getRawTarget() == null) {
            super.getTarget();
            long oid = connection().ooHashBasedCollectionsPersistor_getComparator(connectionId());
            if (oid > 0) {
                ooObjPersistor compP = session().provideObjOrCont(oid);
                _comparator = (ooCompare) compP.getTarget();
            }
        }
        return getRawTarget();
    }

    /**
     * Compares the given object with the object of the given oid using the
     * collection's comparator.
     */
    @Override
    public int cpp_compare(Object obj, long otherObjOid) {
        Object target = getTarget();
        ooCollection tree = (ooCollection) target;
        ooObjPersistor otherObj = session().provideObjOrCont(otherObjOid);
        return tree.comparator().compare(otherObj.getTarget(), obj);
    }

    @Override
    public int cpp_compare2(long objOid, long otherObjOid) {
        Object target = getTarget();
        ooCollection tree = (ooCollection) target;
        ooObjPersistor obj = session().provideObjOrCont(objOid);
        ooObjPersistor otherObj = session().provideObjOrCont(otherObjOid);
        return tree.comparator().compare(otherObj.getTarget(), obj.getTarget());
    }

    /** Hashes the given object with the collection's comparator. */
    @Override
    public int cpp_hash(Object obj) {
        Object target = getTarget();
        ooCollection set = (ooCollection) target;
        return ((ooCompare) (set.comparator())).hash(obj);
    }

    @Override
    public int cpp_hash2(long objOid) {
        Object target = getTarget();
        ooCollection set = (ooCollection) target;
        ooObjPersistor obj = session().provideObjOrCont(objOid);
        return ((ooCompare) (set.comparator())).hash(obj.getTarget());
    }

    /** Creates a new container near the object of the given oid. */
    static long cpp_newContainer(ErrorManager em, long objOid) {

        SessionPersistor session = em.session();

        // Retrieve near object to cluster the container
        ooObjPersistor obj = session.provideObjOrCont(objOid);

        // Get the current cluster strategy
        ClusterStrategy strategy = session.getClusterStrategy();

        // If the container can't be placed, create it in a new database
        ooContObj cont = null;
        try {
            cont = strategy.newContainer(obj.getTarget());
        } catch (ObjyRuntimeException ex) {
            ooDBObj db = strategy.newDB(obj.getTarget());
            cont = strategy.newContainer(db);
        }

        ooContObjPersistor cPers = (ooContObjPersistor) cont.getPersistor();

        return cPers.connectionId();
    }
}
