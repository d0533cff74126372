package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooTreeSetX;
import com.dorvevik.pm.sm.PersistentClassInfo;

/**
 * Persistor for ooTreeSetX, which ooTreeMapXPersistor builds on. It creates the stored tree set
 * from the target's comparator and sizing settings.
 */
public
class ooTreeSetXPersistor
    extends ooTreeBasedCollectionsPersistor
{

///////////////////////////////////////////////////////////////////////////////
/// Persistence methods
///////////////////////////////////////////////////////////////////////////////

ooTreeSetXPersistor ()
{
}

///////////////////////////////////////////////////////////////////////////

ooTreeSetXPersistor (
    Object target,
    ooObjPersistor near,
    PersistentClassInfo pinfo,
    int priority)
{
    // The session and target must be set before createExternalObject, because it reads targetSet()
    // and uses connection().
    session (near.session());
    setTarget(target);
    setPersistentClassInfo(pinfo);
    createExternalObject(near, priority);
    // update the object with this.
    ((ooTreeSetX) target).setPersistor(this);

    // set container flag on cont for next commit
    cont().markContainer(true);
    // A new set has nothing to fetch. Marking it modified makes sure it is committed even when it
    // is empty.
    setFetchRequired(false);
    setModified(true); // make sure it gets committed even if the container is empty
}
///////////////////////////////////////////////////////////////////////////

ooTreeSetXPersistor (
    SessionPersistor sp,
    long connId)
{
    // this is meant to be from already existing object
    session (sp);
    connectionId(connId);
    // The class info is looked up by getTypeNumber(), so a subclass attaching through this
    // constructor gets its own type.
    setPersistentClassInfo(sp.providePersistentClassInfo(getTypeNumber()));
    // object should not get fetched
    setFetchRequired(false);
    // set state as empty - i.e. no data in the object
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
    _comparator = targetSet()._comparator;
    // number of array elements
        int numberOfElements = targetSet()._numberOfElements;
        boolean useShortRefs = targetSet()._useShortRefs;
        boolean comparisonArrayIsCompleteKey = targetSet()._comparisonArrayIsCompleteKey;
        // dummy parms in case the comparator is null
        long compRef = 0;
        int comparisonArraySize = 0;

        // With no comparator, 0 is sent both as the comparator reference and as the comparison
        // array size.
        if (_comparator != null)
        {
            if (! _comparator.isPersistent())
                throw new ObjectNotPersistentException(
                    "ooCompare subclass instance must be persistent before using it in a collection");
            comparisonArraySize = _comparator.comparisonArraySize();
            compRef = _comparator.getPersistor().connectionId();
        }
        // In the set calls the element count comes before useShortRefs and the comparison array
        // size. The map calls use a different order.
        long myid = connection().
                    ooTreeSetXPersistor_createExternalObjectObj(
                         near.connectionId(),
                        compRef,
                        numberOfElements,
                        useShortRefs,
                        comparisonArraySize,
                        comparisonArrayIsCompleteKey);
        connectionId(myid);
}

/** pushed near
 * @param near logical container persistent object containing this object
 */
void createExternalObject(
    ooContObjPersistor near,
    int priority)
{
    // delegated comparator
    _comparator = targetSet()._comparator;
    // number of array elements
        int numberOfElements = targetSet()._numberOfElements;
        boolean useShortRefs = targetSet()._useShortRefs;
        boolean comparisonArrayIsCompleteKey = targetSet()._comparisonArrayIsCompleteKey;
        // dummy parms in case the comparator is null
        int comparisonArraySize = 0;
        long compRef = 0;

        if (_comparator != null)
        {
            if (! _comparator.isPersistent())
                throw new ObjectNotPersistentException(
                    "ooCompare subclass instance must be persistent before using it in a collection");
            comparisonArraySize = _comparator.comparisonArraySize();
            compRef = _comparator.getPersistor().connectionId();
        }
        long myid = connection().
                    ooTreeSetXPersistor_createExternalObjectCont(
                        near.connectionId(),
                        compRef,
                        numberOfElements,
                        useShortRefs,
                        comparisonArraySize,
                        comparisonArrayIsCompleteKey);
        connectionId(myid);
}

///////////////////////////////////////////////////////////////////////////////
///// Set Methods
///////////////////////////////////////////////////////////////////////////////

    public Object get(
        Object obj,
        int[] comparisonArray)
    {
        if (obj == null)
            throw new NullPointerException("This collection does not support null elements/keys.");
        // Lookup through a comparison array needs a user comparator, so the default comparator is
        // rejected before any lock is taken.
        if (_comparator == null)
            throw new ObjyRuntimeException("get method invalid with the default comparator");
        try {
            session().lockMonitor();

            // this checks the session and throws an exception if it is not joined
            assertJoinedAndActiveForLockedSession();

            long oid = 0;

             // obj is persistent
            if (obj instanceof Persistent &&
                target_isPersistent((Persistent) obj))
            {
                oid =
                    connection().
                            ooTreeBasedCollectionsPersistor_get(
                                this,
                                connectionId(),
                                obj,
                                ((Persistent) obj).getPersistor().connectionId(),
                                comparisonArray);
            }
            else
            {
                oid =
                    connection().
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
    }
    @Override
    public long getTypeNumber()
    {
        // The stored type number used to find this class's persistent class info.
        return ooPM.ooTreeSetXTypeN;
    }
    ooTreeSetX targetSet()
    {
        return (ooTreeSetX) getTarget();
    }
}
