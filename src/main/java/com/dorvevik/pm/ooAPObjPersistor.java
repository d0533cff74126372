/*
 * Exposes a stored partition's settings (name, lock server host, system database, boot file and
 * journal locations, weight), its online and availability state, scoped naming of persistent
 * objects, and iterators over its images and controlled containers. Each operation forwards to the
 * native connection using this object's connection id. Every public operation except getTypeN and
 * getTarget takes the session monitor, asserts the session state, makes its call, and releases the
 * monitor in a finally block. Constructors either adopt an existing connection id or create a new
 * partition under the session's federation connection, then build the ooAPObj target that refers
 * back here. delete removes the native partition, drops it from the session and clears the
 * target's persistor.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.storage.ooAPObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooAPObj;

final class ooAPObjPersistor extends TypeNPersistor implements PooAPObj {

    // --------------------------------
    // -- private fields

    // target object (if exists)
    private ooAPObj target;

    // --------------------------------
    // -- constructor(s)

    // wraps an already existing connection id
    ooAPObjPersistor(SessionPersistor _session, long _id) {
        session(_session);
        connectionId(_id);
        createTarget();
    }

    // need to create connection
    ooAPObjPersistor(SessionPersistor _session, String apSysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath) {
        // Only the name, lock server host and system database path are checked here; sysDBFileHost
        // is passed on without a null check.
        assertNotNull(apSysName, "partition system name");
        assertNotNull(lockServerHost, "lock server host");
        assertNotNull(sysDBFilePath, "db file path");
        // Must come before the next line, which reads session() for the federation connection id.
        session(_session);
        connectionId(connection().ooAPObj(session().fdConnectionId(), apSysName, lockServerHost, sysDBFileHost, sysDBFilePath));
        // Runs after connectionId is set, so the new target is linked to a persistor that already
        // has its handle.
        createTarget();
    }

    // need to create connection
    ooAPObjPersistor(SessionPersistor _session, String apSysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath, String bootFileHost, String bootFilePath, String jnlDirHost, String jnlDirPath, int weight) {
        assertNotNull(apSysName, "ap system name");
        assertNotNull(lockServerHost, "lock server host");
        assertNotNull(sysDBFilePath, "db file path");
        session(_session);
        connectionId(connection().ooAPObj(session().fdConnectionId(), apSysName, lockServerHost, sysDBFileHost, sysDBFilePath, bootFileHost, bootFilePath, jnlDirHost, jnlDirPath, weight));
        createTarget();
    }


    /**
     * Returns a static type number without taking the session monitor or checking session state.
     */
    public long getTypeN() {
        return ooPM.oocAPObjTypeN;
    }

    @Override
    public String getBootFileHost() {
        // Pattern shared by the operations below: lock the session monitor, assert a joined and
        // active session, make one native call with this object's connection id, and unlock in
        // finally so an assertion failure or native exception still releases the monitor.
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_bootFileHost(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public String getBootFilePath() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_bootFilePath(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public String getJournalDirHost() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_jnlDirHost(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public String getJournalDirPath() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_jnlDirPath(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public String getLockServerHost() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_lockServerHost(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public String getName() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_name(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public String getSystemDBFileHost() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_sysDBFileHost(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public String getSystemDBFilePath() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_sysDBFilePath(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }


    @Override
    public ooFDObj getFD() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Answered by the session rather than by a native call on this partition's connection
            // id.
            return session().getFD();
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public int getPartitionWeight() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_getPartitionWeight(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public void setPartitionWeight(int weight) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooAPObj_setPartitionWeight(connectionId(), weight);
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public void setOnline(boolean option) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // true calls the native mark-online operation and false calls mark-offline; isOnline
            // reads the state back as the negation of the native offline flag.
            if(option)
                connection().ooAPObj_markOnline(connectionId());
            else
                connection().ooAPObj_markOffline(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public void returnAll() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooAPObj_returnAll(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public boolean isAvailable() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_isAvailable(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public boolean isAccessible() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_isAccessible(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public void ensureAllImagesInQuorums() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooAPObj_ensureAllImagesInQuorums(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public boolean isOnline() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The native side exposes an offline flag, so online is reported as its negation.
            return !connection().ooAPObj_isOffline(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public void delete() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The native deletion runs first, so if it throws, the session registration and the
            // target are left unchanged; only after it succeeds does the session forget this
            // persistor and the target get detached.
            connection().ooAPObj_delete(connectionId());
            session().deleteAP(this);
            makeDead();
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public com.dorvevik.db.app.ooId getOid() {
        try {
            session().lockMonitor();
            // Unlike the other operations, only a joined session is asserted here, not an active
            // one; the session builds the oid from the connection id.
            assertJoined();
            return session().oidFor(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public long getNumber() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooAPObj_number(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public Iterator imagesContainedIn() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The helper is built while the monitor is held, but iteration through the returned
            // Iterator happens after this method has released it.
            return new Iterator(new ooAPObjImagesContainedItr(this));
        } finally {
            session().unlockMonitor();
        }
    }

    public Iterator containersControlledBy() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return new Iterator(new ooAPObjContainersControlledItr(this));
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public void nameObj(Object obj, String scopeName) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(obj, "object being scoped");
            assertNotNull(scopeName, "scope name");
            assertPersistentClass(obj);
            Persistent object = (Persistent) obj;
            // A transient argument goes to the session's cluster strategy with the roots
            // database's target and reason NAMEOBJ; if it is still transient afterwards, the name
            // is not bound and an ObjectNotPersistentException is thrown.
            if (!target_isPersistent(object)) {
                getSession().requestCluster(session().provideRootsDB().getTarget(), clusterReason(ClusterReason.NAMEOBJ), object);
                if (!target_isPersistent(object)) {
                    throw new ObjectNotPersistentException("cluster strategy requestCluster() did not make nameObj argument persistent");
                }
            }
            // The object must belong to this persistor's session before its connection id is bound
            // to scopeName in this partition's scope.
            assertInSameSession(target_getSession(object));
            connection().ooObj_nameObjInOoAPObjScope(target_connectionId(object), connectionId(), scopeName);
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public void unnameObj(Object obj) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(obj, "unnameObj");
            assertPersistentClass(obj);
            Persistent o = (Persistent) obj;
            // Unlike nameObj, no clustering is attempted: a transient argument is rejected
            // outright.
            if (!target_isPersistent(o)) {
                throw new ObjectNotPersistentException("unnameObj argument must not be a transient object");
            }
            assertInSameSession(target_getSession(o));
            connection().ooObj_unnameObjInOoAPObjScope(target_connectionId(o), connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public String lookupObjName(Object obj) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(obj, "lookupObjName argument");
            assertPersistentClass(obj);
            Persistent o = (Persistent) obj;
            if (!target_isPersistent(o)) {
                throw new ObjectNotPersistentException("lookupObjName argument must not be a transient object");
            }
            assertInSameSession(target_getSession(o));
            return notEmpty(connection().ooObj_getObjNameInOoAPObjScope(target_connectionId(o), connectionId()));
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    public Object lookupObj(String scopeName) {
        // Passes open mode 0 without checking, whereas the other overload first validates lockMode
        // through ooObjPersistor.asCheckedOpenMode.
        return finishLookupObj(scopeName, 0);
    }

    @Override
    public Object lookupObj(String scopeName, int lockMode) {
        return finishLookupObj(scopeName, ooObjPersistor.asCheckedOpenMode(lockMode));
    }

    /**
     * Shared by both lookupObj overloads; the open mode has already been validated by the caller,
     * and the native lookup returns the connection id bound to scopeName in this partition's
     * scope.
     */
    private Object finishLookupObj(String scopeName, int alreadyAssertedOpenMode) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(scopeName, "scope name");
            long connId = connection().ooAPObj_lookupObj(connectionId(), scopeName, alreadyAssertedOpenMode);
            // -1 means the name is not bound in this scope
            if (connId == -1L) {
                throw new ObjyRuntimeException("scope name not found: " + scopeName);
            }
            // The connection id is resolved by provideObjOrCont, and the resolved persistor's
            // target is returned to the caller.
            return provideObjOrCont(connId).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }


    /**
     * Every constructor already sets the target, so the lazy branch only runs after
     * setTarget(null); no monitor is taken here.
     */
    @Override
    public ooAPObj getTarget() {
        if (target == null)
            target = new ooAPObj(this);
        return target;
    }

    // --------------------------------
    // -- package access methods

    void setTarget(ooAPObj _target) {
        target = _target;
    }

    /**
     * Clears only the target's persistor reference; the field still points at the same target, so
     * getTarget keeps returning that object after delete.
     */
    void makeDead() {
        target.setPersistor(null);
    }

    // --------------------------------
    // -- private methods

    private void createTarget() {
        setTarget(new ooAPObj(this));
    }


}
