/*
 * Exposes federation-level operations on top of a native connection handle held as connectionId:
 * metadata, databases, partitions, class scans, named roots, indexes, object naming and schema
 * upgrade. Most public methods take the session monitor, require a joined and active session, and
 * forward either to the session or to a native connection call. They release the monitor in a
 * finally block. Databases, partitions and objects come back as session-provided persistors,
 * unwrapped with getTarget. Named roots use the session's roots database, and indexes use a
 * container obtained from it. terminate frees the handle and detaches the lazily built public
 * wrapper.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.storage.ooAPObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.iapp.IooObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooFDObj;
import com.dorvevik.query.ObjectQualifier;

final class ooFDObjPersistor extends TypeNPersistor implements PooFDObj {

    /**
     * Public wrapper for this persistor. It is null until the first target() call and is detached
     * again in terminate.
     */
    private ooFDObj target;

    public ooFDObjPersistor(SessionPersistor _session) {
        session(_session);
        // Allocates a native federation handle, and its id becomes connectionId. The native
        // ooFDObj_ calls in this class pass that id back to the connection.
        connectionId(connection().ooFDObj());
    }

    public long getNumber() {

        // The pattern used by most methods here: take the session monitor, require a joined and
        // active session, then call through. The finally block releases the monitor even when the
        // assertion or the native call throws.
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooFDObj_number(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public String getLockServerName() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooFDObj_lockServerName(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public String getName() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooFDObj_name(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public long getPageSize() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooFDObj_pageSize(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public boolean hasDB(String dbName) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // A null name is rejected before the session is asked. The int overload below needs no
            // such check.
            assertNotNull(dbName, "db name");
            return session().hasDB(dbName);
        } finally {
            session().unlockMonitor();
        }
    }

    public boolean hasDB(int dbId) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return session().hasDB(dbId);
        } finally {
            session().unlockMonitor();
        }
    }

    public ooDBObj lookupDB(String name) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            assertNotNull(name, "db name");
            // provideDB returns the session's persistor for that database, and getTarget hands
            // back its public ooDBObj.
            return session().provideDB(name).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public ooDBObj lookupDB(int dbId) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            return session().provideDB(dbId).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public ooDBObj newDB(String name) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            assertNotNull(name, "db name");
            return session().newDB(name).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public ooDBObj newDB(
        String name,
        long defContInitPages,
        long defContGrowth,
        String hostName,
        String pathName,
        long weight) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            // Only the name is checked for null. Container sizing, host, path and weight go to the
            // session unchanged.
            assertNotNull(name, "db name");
            return session().newDB(name, defContInitPages, defContGrowth, hostName, pathName, weight).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public ooDBObj newDB(
        String name,
        long defContInitPages,
        long defContGrowth,
        String hostName,
        String pathName,
        long weight,
        long userDBID) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            assertNotNull(name, "db name");
            return session().newDB(name, defContInitPages, defContGrowth, hostName, pathName, weight, userDBID).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public ooDBObj newDB(
        String name,
        long defContInitPages,
        long defContGrowth,
        String hostName,
        String pathName,
        long weight,
        long userDBID,
        int pageSize) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            assertNotNull(name, "db name");
            // Works like the shorter overloads but also passes userDBID and pageSize on to the
            // session as given.
            return session().newDB(name, defContInitPages, defContGrowth, hostName, pathName, weight, userDBID, pageSize).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public ooDBObj getDefaultDB() {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            // This default database is the same roots database that bind, unbind, lookup,
            // rootNames and the index methods use.
            return session().provideRootsDB().getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public Iterator containedDBs() {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The iterator is built while the monitor is held. Its own nextElement calls lock the
            // monitor again, one call at a time.
            return new Iterator(new ooFDObjContainedDBItr(session()));
        } finally {
            session().unlockMonitor();
        }
    }

    public boolean hasAP(String name) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // A null partition name is rejected before the session lookup.
            assertNotNull(name, "partition name");
            return session().hasAP(name);
        } finally {
            session().unlockMonitor();
        }
    }

    public ooAPObj lookupAP(String name) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "ap name");
            // provideAP returns the session's partition persistor, and getTarget yields its public
            // ooAPObj.
            return session().provideAP(name).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public ooAPObj newAP(
        String sysName,
        String lockServerHost,
        String sysDBFileHost,
        String sysDBFilePath) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // sysName, lockServerHost and sysDBFilePath must be non-null. This method does not
            // check sysDBFileHost.
            assertNotNull(sysName, "system partition name");
            assertNotNull(lockServerHost, "lock server host");
            assertNotNull(sysDBFilePath, "db file path");
            return session().newAP(
                sysName,
                lockServerHost,
                sysDBFileHost,
                sysDBFilePath).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public ooAPObj newAP(
        String sysName,
        String lockServerHost,
        String sysDBFileHost,
        String sysDBFilePath,
        String bootFileHost,
        String bootFilePath,
        String jnlDirHost,
        String jnlDirPath) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(sysName, "ap name");
            assertNotNull(lockServerHost, "lock server host");
            assertNotNull(sysDBFilePath, "db file path");
            // Delegates to the same session form as the nine-argument overload with weight 1, so
            // it behaves like calling that overload with weight 1.
            return session().newAP(
                sysName,
                lockServerHost,
                sysDBFileHost,
                sysDBFilePath,
                bootFileHost,
                bootFilePath,
                jnlDirHost,
                jnlDirPath,
                1).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public ooAPObj newAP(
        String sysName,
        String lockServerHost,
        String sysDBFileHost,
        String sysDBFilePath,
        String bootFileHost,
        String bootFilePath,
        String jnlDirHost,
        String jnlDirPath,
        int weight) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(sysName, "ap name");
            assertNotNull(lockServerHost, "lock server host");
            assertNotNull(sysDBFilePath, "db file path");
            return session().newAP(
                sysName,
                lockServerHost,
                sysDBFileHost,
                sysDBFilePath,
                bootFileHost,
                bootFilePath,
                jnlDirHost,
                jnlDirPath,
                weight).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public Iterator containedAPs() {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Same as containedDBs, but it iterates partitions through the partition iterator.
            return new Iterator(new ooFDObjContainedAPItr(session()));
        } finally {
            session().unlockMonitor();
        }
    }

    public ooAPObj getBootAP() {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // A zero id yields null. Any other id is resolved through provideAP to its public
            // partition object.
            long id = connection().ooFDObj_bootAP(connectionId());
            return id != 0L ? provideAP(id).getTarget() : null;
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get an iterator over all objects of the specified class.
     * @param  className   The name of the class you wish to find objects for.
     */
    public Iterator scan(String className) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            // shapeNumberFor turns the class name into the shape number that the scan iterator
            // uses. Unlike the predicate and qualifier overloads, this plain scan does not flush
            // the session first.
            return new Iterator(new DatabaseScanItr(session(), shapeNumberFor(className)));
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get an iterator over all objects of the specified class
     * whose contents match the specified predicate.
     *
     * @param className    The name of the class you wish to find objects for.
     * @param predicate    The predicate you wish to apply to the scan.
     */
    public Iterator scan(String className, String predicate) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            assertNotNull(predicate, "predicate");
            // Pending session changes are flushed before any predicate or qualifier scan iterator
            // is created. Each such overload below keeps this order.
            session().flushForScanWithPredicate();
            // Access 0 is passed here, which is one of the two values the three-argument overload
            // accepts.
            return new Iterator(new DatabaseScanPredItr(session(), shapeNumberFor(className), predicate, 0));
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get an iterator over all objects of the specified class
     * whose contents match the specified predicate.
     * @param className    The name of the class you wish to find objects for.
     * @param predicate    The predicate you wish to apply to the scan.
     * @param access       oo.oocAll or oo.oocPublic.
     */
    public Iterator scan(String className, String predicate, int access) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            assertNotNull(predicate, "predicate");
            // Only access values 0 and 1 pass. For example, access 2 throws before any flush
            // happens or any iterator is made.
            if (access != 1 && access != 0) throw new ObjyRuntimeException("access mode should be \"oo.oocAll\" or \"oo.oocPublic\"");
            session().flushForScanWithPredicate();
            return new Iterator(new DatabaseScanPredItr(session(), shapeNumberFor(className), predicate, access));
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get an iterator over all objects of the specified class
     * that satisfy the given object qualifier.
     * @param className    The name of the class you wish to find objects for.
     * @param oq ObjectQualifier
     */
    public Iterator scan(String className, ObjectQualifier oq) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            session().flushForScanWithPredicate();
            // Only the class name is null-checked. The qualifier goes to the iterator as given.
            return new Iterator(new DatabaseScanWithEOQItr(session(), shapeNumberFor(className), oq));
        } finally {
            session().unlockMonitor();
        }
    }

    public Iterator parallelScan(
        String className,
        String predicate,
        QuerySplitter qs) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            // A null predicate picks the unfiltered parallel iterator and skips the flush, while a
            // non-null predicate flushes and filters. For example, predicate null with a splitter
            // qs yields DatabaseParallelScanItr(session, shape, qs).
            if (predicate != null) {
                session().flushForScanWithPredicate();
                return new Iterator(new DatabaseParallelScanPredItr(session(), shapeNumberFor(className), predicate, qs));
            } else {
                return new Iterator(new DatabaseParallelScanItr(session(), shapeNumberFor(className), qs));
            }
        } finally {
            session().unlockMonitor();
        }
    }

    public Iterator parallelScan(
        String className,
        ObjectQualifier oq,
        QuerySplitter qs) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            // Unlike the predicate form, this one always flushes and does not check oq or qs for
            // null.
            session().flushForScanWithPredicate();
            return new Iterator(new DatabaseParallelScanEOQItr(session(), shapeNumberFor(className), oq, qs));
        } finally {
            session().unlockMonitor();
        }
    }

    public Iterator parallelScan(String className, String predicate) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            // Makes the same null-predicate split as the three-argument form, but passes no
            // QuerySplitter to either iterator.
            if (predicate != null) {
                session().flushForScanWithPredicate();
                return new Iterator(new DatabaseParallelScanPredItr(session(), shapeNumberFor(className), predicate));
            } else {
                return new Iterator(new DatabaseParallelScanItr(session(), shapeNumberFor(className)));
            }
        } finally {
            session().unlockMonitor();
        }
    }

    void throwIfPlacementManaged(String functionName) {
        // Guards the root-name operations: when the session has a placement model they throw
        // instead of running.
        if (session().hasPlacementModel())
            throw new ObjyRuntimeException(functionName + " function not supported for placement-managed federated database");
    }

    public void bind(
        Object object,
        String name)
        throws
        ObjectNameNotUniqueException {

        try {
            session().lockMonitor();
            // The placement check runs before the joined/active check. So a placement-managed
            // federation reports the unsupported function even when the session is not active.
            throwIfPlacementManaged("bind");
            assertJoinedAndActiveForLockedSession();
            // Unlike unbind, lookup and rootNames, bind does not test for the roots database
            // before calling provideRootsDB.
            session().provideRootsDB().bind(object, name);
        } finally {
            session().unlockMonitor();
        }
    }

    public void unbind(String name)
        throws
        ObjectNameNotFoundException {

        try {
            session().lockMonitor();
            throwIfPlacementManaged("unbind");
            assertJoinedAndActiveForLockedSession();
            // When no roots database exists, the name is reported missing without calling
            // provideRootsDB.
            if (!session().hasDB("OoFDRoots"))
                throw new ObjectNameNotFoundException(name + " does not exist");
            else
                session().provideRootsDB().unbind(name);
        } finally {
            session().unlockMonitor();
        }
    }

    public Object lookup(String name)
        throws
        ObjectNameNotFoundException {

        try {
            session().lockMonitor();
            throwIfPlacementManaged("lookup");
            assertJoinedAndActiveForLockedSession();
            if (!session().hasDB("OoFDRoots"))
                throw new ObjectNameNotFoundException(name + " does not exist");
            else
                return session().provideRootsDB().lookup(name);
        } finally {
            session().unlockMonitor();
        }
    }

    public Iterator rootNames() {

        try {
            session().lockMonitor();
            throwIfPlacementManaged("rootNames");
            assertJoinedAndActiveForLockedSession();
            // With no roots database this returns an empty iterator rather than throwing.
            if (session().hasDB("OoFDRoots"))
                return session().provideRootsDB().rootNames();
            else
                return new Iterator(new EmptyItr());
        } finally {
            session().unlockMonitor();
        }
    }

    public void addIndex(
        String indexName,
        String className,
        String fieldList) {

        try {
            session().lockMonitor();
            p_addIndex(indexName, className, fieldList, false);
        } finally {
            session().unlockMonitor();
        }
    }

    public void addUniqueIndex(
        String indexName,
        String className,
        String fieldList) {

        try {
            session().lockMonitor();
            p_addIndex(indexName, className, fieldList, true);
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Shared by addIndex and addUniqueIndex, which differ only in the unique flag.
     */
    private void p_addIndex(
        String indexName,
        String className,
        String fieldList,
        boolean unique) {

        try {
            // Both callers already hold the session monitor, so this is a nested lock and unlock
            // on the same monitor.
            session().lockMonitor();
            // The index is created in the container provided by the roots database, with this
            // persistor passed along.
            Index.Create(this, session().provideRootsDB().provideFDIndexCont(), indexName, className, fieldList, unique);
        } finally {
            session().unlockMonitor();
        }
    }

    public void dropIndex(String indexName) {

        try {
            session().lockMonitor();
            // Drop, Has and Consistent use the same roots-database index container that index
            // creation uses. Like index creation, they make no joined/active assertion in this
            // method.
            Index.Drop(this, session().provideRootsDB().provideFDIndexCont(), indexName);
        } finally {
            session().unlockMonitor();
        }
    }

    public boolean hasIndex(String indexName) {

        try {
            session().lockMonitor();
            return Index.Has(this, session().provideRootsDB().provideFDIndexCont(), indexName);
        } finally {
            session().unlockMonitor();
        }
    }

    public boolean indexConsistent(String indexName) {

        try {
            session().lockMonitor();
            return Index.Consistent(this, session().provideRootsDB().provideFDIndexCont(), indexName);
        } finally {
            session().unlockMonitor();
        }
    }

    public Object objectFrom(com.dorvevik.db.app.ooId oid) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The public ooId is cast to this package's ooId. An argument that is not an instance
            // of that type throws ClassCastException here.
            return session().objectFrom((ooId) oid);
        } finally {
            session().unlockMonitor();
        }
    }

    public Object objectFrom(com.dorvevik.db.app.ooId oid, int lockMode) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The int lock mode goes through asCheckedLockMode before it reaches the session.
            return session().objectFrom((ooId) oid, ooObjPersistor.asCheckedLockMode(lockMode));
        } finally {
            session().unlockMonitor();
        }
    }

    public Object objectFrom(String oidString) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return session().objectFrom(oidString);
        } finally {
            session().unlockMonitor();
        }
    }

    public Object objectFrom(String oidString, int lockMode) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return session().objectFrom(oidString, ooObjPersistor.asCheckedLockMode(lockMode));
        } finally {
            session().unlockMonitor();
        }
    }

    public Object objectFrom(long oidLong, long typeN) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Resolves the object from a raw long id plus a type number instead of from an ooId.
            return session().objectFrom(oidLong, typeN);
        } finally {
            session().unlockMonitor();
        }
    }

    public Object objectFrom(long oidLong, long typeN, int lockMode) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return session().objectFrom(oidLong, typeN, ooObjPersistor.asCheckedLockMode(lockMode));
        } finally {
            session().unlockMonitor();
        }
    }

    public void deleteReference(Object object) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            session().deleteReference(object);
        } finally {
            session().unlockMonitor();
        }
    }

    public void moveReference(
        Object object,
        Object nearObj) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            session().moveReference(object, nearObj);
        } finally {
            session().unlockMonitor();
        }
    }

    void open(String _bootFilePath) {

        // This method takes no monitor lock and makes no active-session check. The open mode and
        // the recovery setting are read from the session and sent to the native open together with
        // the boot file path.
        connection().ooFDObj_open(connectionId(), _bootFilePath, session().p_getOpenMode(), session().p_isRecoveryAutomatic());
    }

    public void lock(int lockMode) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The lock mode goes through asCheckedLockMode before the native lock call.
            connection().ooFDObj_lock(connectionId(), ooObjPersistor.asCheckedLockMode(lockMode));
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Name a persistent object.
     * @param o Persistent object to name.
     * @param scopeName name of the object.
     */
    public void nameObj(
        Object o,
        String scopeName) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(o, "object being scoped");
            assertNotNull(scopeName, "scope name");
            assertPersistentClass(o);
            Persistent object = (Persistent) o;
            // A transient object must become persistent before it can be named. How that happens
            // depends on whether the session has a placement model.
            if (!target_isPersistent(object)) {
                if (session().hasPlacementModel() == false) {
                    // Without a placement model, the session's cluster strategy is asked to place
                    // the object, with the roots database as the target and NAMEOBJ as the reason.
                    getSession().requestCluster(
                        session().provideRootsDB().getTarget(),
                        clusterReason(ClusterReason.NAMEOBJ), object);
                    // The strategy may leave the object transient, so persistence is checked again
                    // and a failure throws.
                    if (!target_isPersistent(object)) {
                        throw new ObjectNotPersistentException("cluster strategy requestCluster() did not make nameObj argument persistent");
                    }
                } else {
                    // With a placement model, only IooObj instances are persisted here. Any other
                    // transient Persistent reaches the check below and throws.
                    if (object instanceof IooObj) {
                        IooObj ooobj = (IooObj) object;
                        ooobj.persist();
                    }
                    if (!target_isPersistent(object)) {
                        throw new ObjectNotPersistentException("Unable to make nameObj argument persistent");
                    }
                }
            }

            // Reject objects that belong to a different session.
            assertInSameSession(target_getSession(object));

            // Names the object in the federation scope, passing the object's handle first and this
            // federation's handle second.
            connection().ooObj_nameObjInOoFDObjScope(target_connectionId(object), connectionId(), scopeName);
        } finally {
            session().unlockMonitor();
        }
    }

    public void unnameObj(Object obj) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(obj, "unnameObj");
            assertPersistentClass(obj);
            Persistent o = (Persistent) obj;
            // Unlike nameObj, this never makes a transient object persistent; it rejects the
            // object instead.
            if (!target_isPersistent(o))
                throw new ObjectNotPersistentException("unnameObj argument must not be a transient object");

            // Reject objects that belong to a different session.
            assertInSameSession(target_getSession(o));

            connection().ooObj_unnameObjInOoFDObjScope(target_connectionId(o), connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public String lookupObjName(Object obj) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(obj, "lookupObjName argument");
            assertPersistentClass(obj);
            Persistent o = (Persistent) obj;
            if (!target_isPersistent(o))
                throw new ObjectNotPersistentException("lookupObjName argument must not be a transient object");

            // Reject objects that belong to a different session.
            assertInSameSession(target_getSession(o));

            return notEmpty(connection().ooObj_getObjNameInOoFDObjScope(target_connectionId(o), connectionId()));
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Lookup named object by name.
     * @param scopeName  The name of the object you wish to lookup.
     */
    public Object lookupObj(String scopeName) {

        // Open mode 0 is passed without a check. The two-argument overload runs its mode through
        // asCheckedOpenMode, not the lock-mode check.
        return finishLookupObj(scopeName, 0);
    }

    /**
     * Lookup named object by name.
     * @param scopeName  The name of the object you wish to lookup.
     * @param lockMode ooOpenRead or ooOpenUpdate
     */
    public Object lookupObj(String scopeName, int lockMode) {

        return finishLookupObj(scopeName, ooObjPersistor.asCheckedOpenMode(lockMode));
    }

    private Object finishLookupObj(String scopeName, int alreadyAssertedOpenMode) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(scopeName, "scope name");
            // A result of -1 throws with the missing name. Any other id is turned into an object
            // or container by provideObjOrCont.
            long connId = connection().ooFDObj_lookupObj(connectionId(), scopeName, alreadyAssertedOpenMode);
            if (connId == -1L) throw new ObjyRuntimeException("scope name not found: " + scopeName);
            return provideObjOrCont(connId).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public void dumpCatalog() {
        
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooFDObj_dumpCatalog(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Flush persistent data from the local memory to the database.
     */
    public void flush() {

        // Forwards straight to the session, without taking the monitor or checking for an active
        // session in this method.
        session().flush(6);
    }

    /**
     * Upgrade all objects in the ooFDObj to the latest version of schema
     */
    public synchronized void upgradeObjects() {

        // This method synchronizes on this persistor rather than using the session monitor, and
        // uses assertJoinedAndActive instead of the locked-session variant. The no-argument form
        // passes false for purge_schema.
        assertJoinedAndActive();
        connection().ooFDObj_upgradeObjects(connectionId(), false);
    }

    /**
     * Upgrade all objects in the ooFDObj to the latest version of schema
     */
    public synchronized void upgradeObjects(boolean purge_schema) {

        assertJoinedAndActive();
        connection().ooFDObj_upgradeObjects(connectionId(), purge_schema);
    }

    /**
     * Convert all objects in ooFDObj to the latest version of schema
     */
    public void convertObjects() {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The no-argument form passes false, so it matches convertObjects(false).
            connection().ooFDObj_convertObjects(connectionId(), false);
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Convert all objects in ooFDObj to the latest version of schema
     */
    public void convertObjects(boolean purge_schema) {

        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooFDObj_convertObjects(connectionId(), purge_schema);
        } finally {
            session().unlockMonitor();
        }
    }

    public ooFDObj target() {

        // Built once and then reused, so repeated calls return the same ooFDObj.
        if (target == null) target = new ooFDObj(this);
        return target;
    }

    public Session getSession() {

        return session().getTarget();
    }

    void terminate() {

        // The handle is freed only while the id is not -1, and the id is then set to -1. So
        // calling terminate twice frees the handle once.
        if (connectionId() != -1L) connection().ooFDObj_free(connectionId());
        connectionId(-1L);
        // The wrapper's persistor link is cleared so that it no longer refers to this terminated
        // persistor.
        if (target != null) target.setPersistor(null);
    }

    long getTypeN() {

        return ooPM.oocFDObjTypeN;
    }

    synchronized void update() {

        // Synchronized on this persistor, like upgradeObjects, with no session-monitor lock and no
        // active-session check.
        connection().ooFDObj_update(connectionId());
    }

    public String printString() {

        synchronized (this) {
            // For example, a federation named "fd" with number 12 gives "name: fd
            // com.dorvevik.pm.ooFDObjPersistor(#12-0-0-0)".
            return "name: " + connection().ooFDObj_name(connectionId()) + " " + getClass().getName() + "(" + oid_toString() + ")";
        }

    }

    private String oid_toString() {

        // Only the federation number varies; the three fields after it are always written as 0.
        return
            new StringBuilder().
                append("#").append(connection().ooFDObj_number(connectionId())).
                append("-").append(0).
                append("-").append(0).
                append("-").append(0).toString();
    }

}
