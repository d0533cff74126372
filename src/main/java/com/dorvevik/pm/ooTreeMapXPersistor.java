/*
 * Connects an ooTreeMapX to the external tree-map object that it reaches through connection(). One
 * constructor creates a new external object near another persistent object and attaches itself to
 * the target map; the other wraps an existing external object by its connection id and leaves the
 * state empty. Each map operation locks the session monitor and checks that the session is joined
 * and active. It then passes this persistor's connection id plus the argument's connection id, or
 * zero when the argument has none, and turns any nonzero returned oid into a target through
 * session().provideObjOrCont. The monitor is released in a finally block.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooTreeMapX;
import com.dorvevik.pm.sm.PersistentClassInfo;

final public
class ooTreeMapXPersistor
    extends ooTreeSetXPersistor
{

///////////////////////////////////////////////////////////////////////////////
/// Persistence methods
///////////////////////////////////////////////////////////////////////////////

ooTreeMapXPersistor (
    Object target,
    ooObjPersistor near,
    PersistentClassInfo pinfo,
    int priority)
{
    // setTarget must come before createExternalObject, because createExternalObject reads the
    // comparator and layout settings through targetMap(), which casts getTarget(). The map gets
    // this persistor only after connectionId has been set from the newly created external object.
    session (near.session());
    setTarget(target);
    setPersistentClassInfo(pinfo);
    createExternalObject(near, priority);
    // update the object with this.
    ((ooTreeMapX) target).setPersistor(this);

    // set container flag on cont for next commit
    cont().markContainer(true);
    // The external object was just built from this in-memory target, so there is nothing to fetch
    // back from it.
    setFetchRequired(false);
    setModified(true); // make sure it gets committed even if the container is empty
}
///////////////////////////////////////////////////////////////////////////

ooTreeMapXPersistor (
    SessionPersistor sp,
    long connId)
{
    // Wraps an external map that already exists, identified by connId. No target is set here, and
    // the object state is marked empty rather than loaded.
    session (sp);
    connectionId(connId);
    // getTypeNumber dispatches to this class's override, so the class info looked up is the one
    // for ooTreeMapXTypeN, not the set's type number.
    setPersistentClassInfo(sp.providePersistentClassInfo(getTypeNumber()));
    setFetchRequired(false);
    setObjStateEmpty();
}

///////////////////////////////////////////////////////////////////////////////
///// The Connection Cycle methods
///////////////////////////////////////////////////////////////////////////////

// floating near
@Override
void createExternalObject(
    ooObjPersistor near,
    int priority)
{

    // delegated comparator
    _comparator = targetMap()._comparator;
    // number of array elements
    int numArrayElements = targetMap()._numberOfElements;
    // type of key (boolean)
    boolean useShortRefs = targetMap()._useShortRefs;
    // The number of elements, the short-refs flag and this flag are copied from the target map and
    // passed unchanged to the connection call.
    boolean comparisonArrayIsCompleteKey = targetMap()._comparisonArrayIsCompleteKey;

    // When the map has no comparator, these zeros are sent as the comparator reference and
    // comparison-array size.
    long compRef = 0;
    int comparisonArraySize = 0;

    if (_comparator != null)
    {
        // The comparator's own connection id is sent as compRef, so it must already be persistent.
        // Otherwise this throws before any external object is created.
        if (! _comparator.isPersistent())
            throw new ObjectNotPersistentException(
                "ooCompare subclass instance must be persistent before using it in a collection");
        compRef = _comparator.getPersistor().connectionId();
        comparisonArraySize = _comparator.comparisonArraySize();
    }

    // This floating variant is used when near is a plain object persistor. The returned id becomes
    // this persistor's identity for every later connection call.
    long myid = connection().
                ooTreeMapXPersistor_createExternalObjectObj(
                    near.connectionId(),
                    compRef,
                    comparisonArraySize,
                    numArrayElements,
                    useShortRefs,
                    comparisonArrayIsCompleteKey);
    connectionId(myid);
}
/** pushed near
 * @param near logical container persistent object containing this object
 */
@Override
void createExternalObject(
    ooContObjPersistor near,
    int priority)
{
    // delegated comparator
    _comparator = targetMap()._comparator;
    // number of array elements
    int numArrayElements = targetMap()._numberOfElements;
    // type of key (boolean)
    boolean useShortRefs = targetMap()._useShortRefs;
    boolean comparisonArrayIsCompleteKey = targetMap()._comparisonArrayIsCompleteKey;
    // dummy parms in case the comparator is null
    int comparisonArraySize = 0;
    long compRef = 0;

    // Applies the same comparator rule as the floating variant; only the connection call, which
    // takes a container as near, differs.
    if (_comparator != null)
    {
        if (! _comparator.isPersistent())
            throw new ObjectNotPersistentException(
                "ooCompare subclass instance must be persistent before using it in a collection");
        compRef = _comparator.getPersistor().connectionId();
        comparisonArraySize = _comparator.comparisonArraySize();
    }

    // Note the argument order: comparisonArraySize comes before numArrayElements in both map
    // calls.
    long myid = connection().
                ooTreeMapXPersistor_createExternalObjectCont(
                    near.connectionId(),
                    compRef,
                    comparisonArraySize,
                    numArrayElements,
                    useShortRefs,
                    comparisonArrayIsCompleteKey);
    connectionId(myid);
}

///// Map Methods
public boolean containsValue(Object object)
{
    // The lock is taken before the session check, and the finally block releases it on every path,
    // including the early returns below.
    try {
        session().lockMonitor();

        // this checks the session and throws an exception if it is not joined
        assertJoinedAndActiveForLockedSession();

        // There are three cases: a null value is sent as null with id 0; a Persistent that is
        // already persistent is sent with its connection id; anything else, including a Persistent
        // not yet persistent, is sent with id 0. makePersistent is never called, so checking for a
        // value does not persist it.
        if (object == null)
            return connection().ooTreeMapXPersistor_containsValue (
                this,
                connectionId(),
                null, (long) 0);

        else if (object instanceof Persistent &&
                    target_isPersistent((Persistent)object))
            return connection().ooTreeMapXPersistor_containsValue (
                                    this,
                                    connectionId(),
                                    object,
                                    ((Persistent) object).getPersistor().connectionId());
        else
            return connection().ooTreeMapXPersistor_containsValue (
                                    this,
                                    connectionId(),
                                    object, (long) 0x00);
    }
    finally {
        session().unlockMonitor();
    }
}

///// Collection Methods
    @Override
    public long getTypeNumber()
    {
        // The second constructor uses this number to look up the class info.
        return ooPM.ooTreeMapXTypeN;
    }
    /**
     * A null argument returns false here, whereas removeObject throws NullPointerException for
     * null.
     */
    @Override
    public boolean remove(Object obj, int[] comparisonArray)
    {
        // if null, do nothing
        if (obj == null)
            return false;

        try {
            session().lockMonitor();

            // this checks the session and throws an exception if it is not joined
            assertJoinedAndActiveForLockedSession();

            // Any Persistent gets its id from makePersistent(obj), even one not yet persistent;
            // get, by contrast, sends 0 for such objects.
            if (obj instanceof Persistent)
                return connection().ooTreeBasedCollectionsPersistor_remove (
                    this,
                    connectionId(),
                    obj,
                    makePersistent(obj).connectionId(),
                    comparisonArray);
            else
                return connection().
                            ooTreeBasedCollectionsPersistor_remove(
                                this,
                                connectionId(),
                                obj, (long) 0,
                                comparisonArray);
        }
        finally {
            session().unlockMonitor();
        }
    }
    /**
     * Uses the map-specific remove, which returns the oid of the removed entry's object instead of
     * a boolean.
     */
    public Object removeObject (
        Object obj,
        int [] comparisonArray)
    {
        if (obj == null)
            throw new NullPointerException("This collection does not support null elements/keys.");

        try {
            session().lockMonitor();

            // this checks the session and throws an exception if it is not joined
            assertJoinedAndActiveForLockedSession();

            long oid = 0;
            Object objectFromRemove = null;

            // This follows the same id rule as remove: any Persistent is passed through
            // makePersistent; any other object is sent with id 0.
            if (obj instanceof Persistent)
            {
                oid = connection().ooTreeMapXPersistor_remove(
                            this,
                            connectionId(),
                            obj,
                            makePersistent(obj).connectionId(),
                            comparisonArray);
            }
            else
            {
                oid = connection().ooTreeMapXPersistor_remove(
                            this,
                            connectionId(),
                            obj, 0,
                            comparisonArray);
            }
            // if an element was removed, get the object
            if (oid != 0)
                objectFromRemove = session().provideObjOrCont(oid).getTarget();
            return objectFromRemove;
        }
        finally {
            session().unlockMonitor();
        }
    }
    @Override
    public Object get(Object key)
    {
        // A null key simply returns null; the two-argument get throws for null instead.
        if (key == null)
            return null;

        try {
            session().lockMonitor();

            // this checks the session and throws an exception if it is not joined
            assertJoinedAndActiveForLockedSession();

            long oid;

            // With the default comparator, entries are matched by connection id alone through
            // getDefaultCompare. A key that is not a persistent Persistent therefore cannot match:
            // oid becomes 0 and null is returned without calling the connection.
            if (_comparator == null)
            {
                if (key instanceof Persistent &&
                    target_isPersistent((Persistent) key))
                    oid = connection().ooTreeBasedCollectionsPersistor_getDefaultCompare (
                        connectionId(),
                        ((Persistent) key).getPersistor().connectionId());
                else
                    oid = 0;
            }
            else
            {
                 // key is persistent
                if (key instanceof Persistent &&
                    target_isPersistent((Persistent) key))
                    oid =
                        connection().
                            ooTreeBasedCollectionsPersistor_get(
                                this,
                                connectionId(),
                                key,
                                ((Persistent) key).getPersistor().connectionId());
                else
                    oid = connection().
                                ooTreeBasedCollectionsPersistor_get(
                                    this,
                                    connectionId(),
                                    key, 0x00);
            }

            // if an element was found, get the object
            if (oid == 0)
                return null;
            else
                return session().provideObjOrCont(oid).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    } // defined in superclass
    @Override
    public Object get(
        Object obj,
        int[] comparisonArray)
    {

        // Null keys are rejected here. With the default comparator, comparisonArray is ignored and
        // the lookup is the same as the one-argument get.
        if (obj == null)
            throw new NullPointerException("This collection does not support null elements/keys.");

        try {
            session().lockMonitor();

            // this checks the session and throws an exception if it is not joined
            assertJoinedAndActiveForLockedSession();

            long oid;

            if (_comparator == null)
            {
                if (obj instanceof Persistent &&
                    target_isPersistent((Persistent) obj))
                    oid = connection().ooTreeBasedCollectionsPersistor_getDefaultCompare (
                        connectionId(),
                        ((Persistent) obj).getPersistor().connectionId());
                else
                    oid = 0;
            }
            else
            {
                 // obj is persistent
                if (obj instanceof Persistent &&
                    target_isPersistent((Persistent) obj))
                    oid =
                        connection().
                                ooTreeBasedCollectionsPersistor_get(
                                    this,
                                    connectionId(),
                                    obj,
                                    ((Persistent) obj).getPersistor().connectionId(),
                                    comparisonArray);
                else
                    oid = connection().
                                ooTreeBasedCollectionsPersistor_get(
                                    this,
                                    connectionId(),
                                    obj, 0x00,
                                    comparisonArray);
            }

            // if an element was found, get the object
            if (oid == 0)
                return null;
            else
                return session().provideObjOrCont(oid).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    } // defined in superclass

    /**
     * The key always goes through makePersistent. The value does too unless it is null, in which
     * case null with id 0 is sent. The returned prevoid names the value that was replaced, or is 0
     * when there was none, and then null is returned.
     */
    public Object put(
        Object key, Object value,
        int [] comparisonArray)
    {
        Object objectFromPut = null;
        long prevoid = 0;

        try {
            session().lockMonitor();

            // this checks the session and throws an exception if it is not joined
            assertJoinedAndActiveForLockedSession();

            if (value != null)
            {
                prevoid = connection().ooTreeMapXPersistor_put(
                            this,
                            connectionId(),
                            key,
                            makePersistent(key).connectionId(),
                            value,
                            makePersistent(value).connectionId(),
                            comparisonArray);
            }
            else
            {
                prevoid = connection().ooTreeMapXPersistor_put(
                            this,
                            connectionId(),
                            key,
                            makePersistent(key).connectionId(),
                            null,
                            0,
                            comparisonArray);
            }
            // if a previous value was replaced, get the object
            if (prevoid != 0)
                objectFromPut = session().provideObjOrCont(prevoid).getTarget();
        } finally {
            session().unlockMonitor();
        }
        // The result is returned after the finally block, so the monitor is already released when
        // the caller gets the previous value.
        return objectFromPut;
    }

    public com.dorvevik.db.util.ooCollectionIterator valueIterator()
    {
        try {
            session().lockMonitor();

            // this checks the session and throws an exception if it is not joined
            assertJoinedAndActiveForLockedSession();

            // Both iterators are built with priority 0; valueIterator and keyIterator differ only
            // in the boolean argument, false here and true in keyIterator.
            return new ooCollectionIteratorX(connection(), session(), this, false, 0 /*priority*/);
        } finally {
            session().unlockMonitor();
        }
    }
    public com.dorvevik.db.util.ooCollectionIterator keyIterator()
    {
        try {
            session().lockMonitor();

            // this checks the session and throws an exception if it is not joined
            assertJoinedAndActiveForLockedSession();

            return new ooCollectionIteratorX(connection(), session(), this, true, 0 /*priority*/);
        } finally {
            session().unlockMonitor();
        }
    }
///////////////////////////////////////////////////////////////////////////
///// Internal methods
///////////////////////////////////////////////////////////////////////////
   ooTreeMapX targetMap()
   {
       // The cast throws ClassCastException if the target is not an ooTreeMapX.
       return (ooTreeMapX) getTarget();
   }
}
