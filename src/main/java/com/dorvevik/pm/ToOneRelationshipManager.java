package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;

import java.io.Serializable;

/**
 * ToOneRelationshipManager is an inner class for managing to-one relationships between an {@link PooObj} and
 * a {@link Persistent} object.
 * It is not accessible by users but used by app method.
 */
final class ToOneRelationshipManager extends RelationshipManager implements PToOneRelationshipManager, Serializable {

    //::~ CONSTRUCTOR
    ToOneRelationshipManager(boolean _isBidirectional, long _relationMap, PooObj _target) {
        // The session comes from the target's persistor, so _target must be an ooObjPersistor. Any
        // other PooObj fails this cast with ClassCastException.
        isBidirectional(_isBidirectional);
        relationMap(_relationMap);
        session(((ooObjPersistor)_target).session());
    }

    //::~ PUBLIC
    /**
     * Relate Persistent object
     *
     * @param from The source object
     * @param toObject A new target object
     */
    @Override
    public void form(PooObj from, Object toObject) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();

            // A null target clears the relationship instead of forming one. clear takes the
            // monitor again on its own.
            if ( toObject == null ) {
                clear(from);
                return;
            }

            assertPersistentClass(toObject);
            Persistent to = (Persistent)toObject;

            // A transient target is first offered to clustering with reason 3. If it is still
            // transient afterwards, the link cannot be stored and the call fails.
            if ( !target_isPersistent(to) ) {
                session().requestCluster(from.getTarget(),clusterReason(ClusterReason.RELATIONSHIP), to);
                if ( ! target_isPersistent(to) )
                    throw new ObjectNotPersistentException("Cluster strategy by relationship did not make object persistent.");
            }

            // check the session
            session().assertInSameSession(target_getSession(to));

            // Bidirectional relationships go through the Assoc calls and unidirectional ones
            // through the Ussoc calls.
            if (isBidirectional())
                connection().ToOneRelationshipManager_setAssoc(from.connectionId(), target_connectionId(to), relationMap());
            else
                connection().ToOneRelationshipManager_setUssoc(from.connectionId(), target_connectionId(to), relationMap());
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Drop Persistent object
     *
     * @param from The source object
     * @param toObject The target object to drop
     */
    @Override
    public void drop(PooObj from, Object toObject) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();

            assertNotNull(toObject, "drop argument");
            assertPersistentClass(toObject);

            // check the session
            session().assertInSameSession(target_getSession((Persistent) toObject));

            PooObj to = ((Persistent) toObject).getPersistor();

            // The delete calls below take only from and relationMap, so this check is what ties
            // the drop to the given object. Dropping an object that is not the current target
            // throws instead of clearing the existing link.
            if (!connection().RelationshipManager_existAssoc(from.connectionId(), to.connectionId(), relationMap())) {
                throw new ObjyRuntimeException("No relationship to drop is found");
            }

            if (isBidirectional())
                connection().ToOneRelationshipManager_delAssoc(from.connectionId(), relationMap());
            else
                connection().ToOneRelationshipManager_delUssoc(from.connectionId(), relationMap());
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Set the reference to null
     *
     * @param from The source object
     */
    @Override
    public void clear(PooObj from) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();

            // Unlike drop, there is no existence check here, so clearing is requested whatever the
            // current target is, including none.
            if (isBidirectional())
                connection().ToOneRelationshipManager_delAssoc(from.connectionId(), relationMap());
            else
                connection().ToOneRelationshipManager_delUssoc(from.connectionId(), relationMap());
        } finally {
                session().unlockMonitor();
        }
    }

    /**
     * Access the target Object pointed to by this object
     *
     * @param from The source object
     * @return the target Object of the relationship
     */
    @Override
    public Object get(PooObj from) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();

            long connId = connection().ToOneRelationshipManager_getAssoc(from.connectionId(), relationMap());
            // The connection reports -1 when no target is related.
            if (connId == -1) {
                return null;
            }

            return ((ooObjPersistor)from).provideObjOrCont(connId).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
