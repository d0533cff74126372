package com.dorvevik.pm;

import com.dorvevik.db.ObjectAlreadyPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.storage.ooAPObj;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooAPObj;
import com.dorvevik.db.iapp.PooContObj;
import com.dorvevik.query.ObjectQualifier;

/**
 * Persistor backing a persistent container; it tracks a version and a per-session generation count
 * so that contained objects can tell when the container changed.
 */
final class ooContObjPersistor extends ooObjPersistor implements
        PooContObj {

    private ooDBObjPersistor db;                    // containing database

    private int version;                            // persisted version number

    /**
     * Counts committed updates since the version last moved forward; wraps to zero before it
     * reaches the short maximum.
     */
    private short generations;                      // number of in-memory updates

    /**
     * Zero forces markContainer to reread the version on its next call.
     */
    private long transactionID;                     // transaction on which
    // current version number
    // is based

    private boolean updated;

    private byte lockedMode;

    /**
     * Wraps a container that already exists on the connection, so its stored version is read
     * rather than set to 1.
     */
    ooContObjPersistor(SessionPersistor sp, long connId,
                       long typeN) {
        super();
        // 9 is the value used throughout for "no lock held"; lockNoProp only sends a lock request
        // when the requested mode is higher.
        lockedMode = 9;
        session(sp);

        // The transaction is recorded before the version read, so markContainer in this same
        // transaction does not reread it.
        setTransactionID(session().getTransactionID());

        connectionId(connId);
        setVersion(connection().ooContObj_getVersionNumber(
                connectionId()));
        setPersistentClassInfo(session()
                .providePersistentClassInfo(typeN));

        setFetchRequired(false);
        setObjStateEmpty();
    }

    /**
     * Creates a new container in db; it starts at version 1 and is marked modified at once, so the
     * first commit raises it to 2.
     */
    ooContObjPersistor(ooDBObjPersistor db, Object target,
                       String pqClassName, String contName, long hash,
                       long initPages, long growthFactor) {
        lockedMode = 9;
        session(db.session());
        setDB(db);
        setPersistentClassInfo(session().providePersistentClassInfo(
                pqClassName));
        long result = connection().ooContObj_new(db().connectionId(),
                getPersistentClassInfo().getShapeNumber(), contName, hash,
                initPages, growthFactor);
        // A result of -1 from the connection means creation failed; it is never stored as a
        // connection id.
        if (result == -1) {
            throw new ObjyRuntimeException(
                    "Could not create the container");
        }
        connectionId(result);
        setVersion(1);

        // With no target the persistor still exists, but no relationships are populated.
        if (target != null) {

            ( (ooContObj) target).setPersistor(this);
            setTarget(target);
            connection().ooObj_populateRelationship(target,
                    getClassMap(), ToManyRelationship.class,
                    ToOneRelationship.class);
        }

        setTransactionID(session().getTransactionID());
        // The transaction id was just set, so this only sets the updated flag and does not reread
        // the version.
        markContainer(true);

        setFetchRequired(false);

        makeDirty();
    }

    /**
     * Variant that also takes the user container id, external-container location and page size;
     * otherwise it matches the constructor above.
     */
    ooContObjPersistor(ooDBObjPersistor db, Object target,
                       String pqClassName, String contName, long initPages, long percentGrow, int userContId, 
                       boolean externalContainerMode, String hostName, String pathName, int pageSize) {
        lockedMode = 9;
        session(db.session());
        setDB(db);
        setPersistentClassInfo(session().providePersistentClassInfo(
                pqClassName));
        long result = connection().ooContObj_new(
        		db().connectionId(),
        		getPersistentClassInfo().getShapeNumber(), 
        		contName, 
                initPages, percentGrow, userContId, 
                externalContainerMode, hostName, pathName, pageSize);
        if (result == -1) {
            throw new ObjyRuntimeException("Could not create the container");
        }
        connectionId(result);
        setVersion(1);

        if (target != null) {

            ( (ooContObj) target).setPersistor(this);
            setTarget(target);
            connection().ooObj_populateRelationship(target,
                    getClassMap(), ToManyRelationship.class,
                    ToOneRelationship.class);
        }

        setTransactionID(session().getTransactionID());
        markContainer(true);

        setFetchRequired(false);

        makeDirty();
    }

    /**
     * Binds to a container id the caller already has; no creation call is made here, so no -1
     * check applies.
     */
    ooContObjPersistor(ooDBObjPersistor db, Object target,
                       String pqClassName, long newContainerID) {
        lockedMode = 9;
        session(db.session());
        setDB(db);
        setPersistentClassInfo(session().providePersistentClassInfo(
                pqClassName));
        connectionId(newContainerID);
        setVersion(1);

        if (target != null) {

            ( (ooContObj) target).setPersistor(this);
            setTarget(target);
            connection().ooObj_populateRelationship(target,
                    getClassMap(), ToManyRelationship.class,
                    ToOneRelationship.class);
        }

        setTransactionID(session().getTransactionID());
        markContainer(true);

        setFetchRequired(false);

        makeDirty();
    }

    private void setTransactionID(long txId) {
        transactionID = txId;
    }

    /**
     * Get the database that contains this container.
     * <p>
     * @return  the containing database
     */
    @Override
    public ooDBObj getDB() {
        try {
            session().lockMonitor();
            assertJoined();
            return db().getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get the persistent hash of a container.
     * <p>
     * @return  persistent hash of the container
     */
    @Override
    public int getHash() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_hash(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get the name of a container. 
     * <p>.
     * @return    variable length ASCII name by which the container is recognized within
     *            its parent
     */
    @Override
    public String getName() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_name(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get the physical file name of an external container. 
     * <p>
     * @return      ASCII name of this container's physical database file,
     * or an empty string, if this container is not external.
     */
    @Override
    public String getFileName() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_fileName(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get the host name of the container, if it is external. 
     */
    @Override
    public String getHostName() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_hostName(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }
    /**
     * Get the path name of the container, if it is external. 
     */
    @Override
    public String getPathName() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_pathName(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get the page size of the container. 
     */
    @Override
    public int getPageSize() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_pageSize(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }
    
    /**
     * Get the external container flag. 
     * <p>
     * @return true if the container has a physical file name
     */
    @Override
    public boolean isExternal() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // An empty file name means the container is not external.
            return connection().ooContObj_fileName(connectionId()).length() != 0;
        }
        finally {
            session().unlockMonitor();
        }
    }    
    
    
    
    /**
     * Change the name of the system contained by this container.
     *
     * @param name
     *            the new system name
     */
    public void changeSystemName(String 	name) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            
            // Null host and path leave the location unchanged; only the system name is passed.
            connection().ooContObj_change(connectionId(), name, null, null, false);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Change the location of an external container.
     * <p>Change the path and host name of the external container.
     *
     * @param hostName
     *            the new host name
     * @param pathName
     *            the new path name
     * @param catalogOnly
     *            if true, the change is made only in the catalog
     */
    @Override
    public void changeExternalContainerLocation(String 	hostName,
            					  String 	pathName,
                                  boolean 	catalogOnly) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // A null name leaves the system name unchanged.
            connection().ooContObj_change(connectionId(), null, hostName, pathName, catalogOnly);            
        }
        finally {
            session().unlockMonitor();
        }
    }    
    
    /**
     * Get the number of logical pages for which there is active database mapping.
     * <p>
     * @return  number of active logical pages
     */
    @Override
    public long getNumLogicalPages() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_numLogicalPages(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get the count of logical pages allocated to a container since it's creation.
     * <p>
     * @return  total count of logical pages allocated
     */
    @Override
    public long getCountLogicalPages() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_countLogicalPages(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get the total number of pages in the container.
     * <p>
     * @return   the total number of pages in the container
     */
    @Override
    public long getPageCount() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_nPage(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get the growth factor of the container.
     * <p>
     * @return     the percentage by which the container grows
     */
    @Override
    public long getGrowthFactor() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_percentGrow(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Get the systemnumber of a container .
     * <p>
     * @return  SystemNumber of the container
     */
    @Override
    public long getNumber() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_number(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /*
     * Get the maximum number of logical pages for which an AP can use small page maps for this container.
     * <p>
     * @return  the maximum number of pages for which an AP can use small page maps.
     */
    @Override
    public int getMaxPagesForSmallPageMap() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_maxPagesForSmallPageMap(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }
    
    /*
     * delete a container.
     */
    @Override
    public void delete() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooContObj_delete(connectionId());
            // The native delete runs first, then the session drops its own bookkeeping for this
            // id.
            session().deleteContainer(this, connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Delete the container without propagation.
     */
    @Override
    public void deleteNoProp() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooContObj_deleteNoProp(connectionId());
            session().deleteContainer(this, connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * @return true if we have a newer version in the db (another session  has updated this object)
     */
    @Override
    public boolean isUpdated() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooContObj_isUpdated(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Refresh the container if it has been updated, otherwise just lock it.
     *
     * @param lockMode The lock mode to acquire.
     */
    @Override
    public void refresh(int lockMode) {
        // When nothing is newer in the database this is just a lock; otherwise cached state is
        // thrown away and the container is reopened.
        try {
            session().lockMonitor();
            // if not updated then simple lock
            if (!isUpdated()) {
                lock(lockMode);
                return;
            }

            assertJoinedAndActiveForLockedSession();

            // The container and every object it holds are marked stale before the reopen, so later
            // access fetches fresh data.
            markFetchRequired();
            session().containerObjectsMarkFetchRequired(
                    connectionId());
            session().refresh_cleanup();
            // Clears the recorded transaction so the next markContainer rereads the version
            // number.
            transactionID = 0;
            connection().ooContObj_refreshOpen(connectionId(),
                                               asCheckedOpenMode(lockMode));
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Instruct the session to flush all changes to storage for all persistent
     * objects within this container.
     */
    @Override
    public void flush() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            session().flushContainer(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Instruct the session to change the lock on this container from
     * <code>oo.oocReadShared</code> to
     * <code>oo.oocNoLock</code>.
     */
    @Override
    public void releaseReadLock() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooContObj_releaseReadLock(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
        // Set outside the monitor, after the native release has returned.
        setLockedMode((byte) 9);
    }

    @Override
    public void lockNoProp(int lockMode) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Only an upgrade is sent; a request at or below the current mode does nothing.
            if (getLockedMode() < lockMode) {
                connection()
                        .ooContObj_lockNoProp(connectionId(),
                                              asCheckedLockMode(lockMode));
                setLockedMode( (byte) lockMode);
            }
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Cluster the object in this container.
     */
    @Override
    public void cluster(Object object) {
        try {
            session().lockMonitor();
            assertNotNull(object, "cluster argument");
            p_cluster(object);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Objects contained in this container.
     */
    @Override
    public Iterator contains() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return new Iterator(new ooContObjContainedObjItr(this));
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Scan for objects with one of these PQ Class names.
     */
    @Override
    public Iterator scan(String className) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            return new Iterator(new ooContObjScanItr(this,
                    shapeNumberFor(className)));
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Scan for objects with one of these PQ Class names that match the
     * predicate expression.
     */
    @Override
    public Iterator scan(String className, String predicate)
    {
	try
	    {
		session().lockMonitor();
		assertJoinedAndActiveForLockedSession();
		assertNotNull(className, "class name");
		assertNotNull(predicate, "predicate");
		// Pending changes are flushed so that the native scan sees them.
		session().flushForScanWithPredicate();
		return new Iterator(new ooContObjScanPredItr(
							     this, shapeNumberFor(className), predicate, 0));
	    } finally {
		session().unlockMonitor();
	    }
    } 

    /**
     * Scan for objects with one of these PQ Class names that match the
     * predicate expression with an access mode of UAM_PUBLIC or UAM_ALL.
     */
    @Override
    public Iterator scan(String className, String predicate, int access)
    {
	try
	    {
		session().lockMonitor();
		assertJoinedAndActiveForLockedSession();
		assertNotNull(className, "class name");
		assertNotNull(predicate, "predicate");
		// Only 0 and 1 are accepted; any other value throws before anything is flushed.
		if ( access != 1 && access != 0 ) 
		    throw new ObjyRuntimeException("access mode should be \"oo.oocAll\" or \"oo.oocPublic\"");
		session().flushForScanWithPredicate();
	    
		return new Iterator(new ooContObjScanPredItr(
							     this, shapeNumberFor(className), predicate, access));
	    } finally {
		session().unlockMonitor();
	    }
    }

    /**
     * Scan for objects with one of these PQ Class names that match the
     * object qualifier.
     */
    @Override
    public Iterator scan(String className, ObjectQualifier oq) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            session().flushForScanWithPredicate();
            return new Iterator(new ooContObjScanWithEOQItr(
                    this, shapeNumberFor(className), oq));
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Add a class index.
     */
    @Override
    public void addIndex(String indexName, String className,
                         String fieldList) {
        try {
            session().lockMonitor();
            p_addIndex(indexName, className, fieldList, false);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Add a unique class index.
     */
    @Override
    public void addUniqueIndex(String indexName, String className,
                               String fieldList) {
        try {
            session().lockMonitor();
            p_addIndex(indexName, className, fieldList, true);
        } finally {
             session().unlockMonitor();
        }
    }

    /**
     * The container that holds the index is this one only if new catalogs are in use and this
     * container already has the index; in every other case it is the database's index container.
     */
    private ooContObjPersistor provideIndexContainer(String indexName)
    {
	ooContObjPersistor containerPersistor = this;
	if (connection().SchemaManager_fdUsesNewCatalogs() == false) 
	    containerPersistor = db().provideDBIndexCont();
	else if (Index.Has(this, this, indexName) == false) 
	    containerPersistor = db().provideDBIndexCont();
	return containerPersistor;
    }  
    
    /**
     * Drop a class index.
     */
    @Override
    public void dropIndex(String indexName)
    {
	try 
	    {
		session().lockMonitor();
		ooContObjPersistor containerPersistor = provideIndexContainer(indexName);
		Index.Drop(this, containerPersistor, indexName);
	    } finally {
		session().unlockMonitor();
	    }
    }
    /**
     * Tell if a class index exists.
     *
     * @param   indexName
     * @return  true if the class index exists
     */
    @Override
    public boolean hasIndex(String indexName)
    {
	try 
	    {
		session().lockMonitor();
		if (connection().SchemaManager_fdUsesNewCatalogs() == false) 
		    return Index.Has(this, db().provideDBIndexCont(), indexName);
		else if (Index.Has(this, this, indexName) ||
			 Index.Has(this, db().provideDBIndexCont(), indexName)) 
		    return true;
		else return false;
	    } finally {
		session().unlockMonitor();
	    }
    }

    /**
     * Test if a class index is consistent with the objects.
     */
    @Override
    public boolean indexConsistent(String indexName)
    {
	try 
	    {
		session().lockMonitor();
		ooContObjPersistor containerPersistor = provideIndexContainer(indexName);
		return Index.Consistent(this, containerPersistor, indexName);
	    }finally {
		session().unlockMonitor();
	    }
    }

    

    /**
     *   Convert the format of the objects in this container.
     */
    @Override
    public void convertObjects() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooContObj_convertObjects(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Return control of this container.
     */
    public void returnControl() {
      try {
	  session().lockMonitor();
	  assertJoinedAndActiveForLockedSession();
	  connection().ooContObj_returnControl(connectionId());
      }
      finally {
	  session().unlockMonitor();
      }
  }  	
    
    /**
     * Give control of this container to the argument AP.
     * @param ap  Persistent object
     */
    public void transferControl(PooAPObj ap) {
      try { 
	  session().lockMonitor();
	  assertJoinedAndActiveForLockedSession();
	  assertInSameSession(ap.getSession());
	  connection().ooContObj_transferControl(connectionId(), ap.connectionId()); 
      }
      finally {
	  session().unlockMonitor();
      }
    }
    /**
     * Get the controller of this container.
     * @return ooAPObj Persistent object, or null if there is none
     */
    public ooAPObj getControlledBy() {
      try {
	  long apid;
	  session().lockMonitor();
	  assertJoinedAndActiveForLockedSession();
	  // -1 means no controller.
	  if ((apid = connection().ooContObj_controlledBy(connectionId())) == -1) return null;
	  return provideAP(apid).getTarget();
      }
      finally {
	  session().unlockMonitor();
      }
    }
    
    @Override
    boolean isContainer() {
        return true;
    }

    @Override
    public boolean isObjActive() { return true; }

    @Override
    void commit_cleanup() {
        // Clears the in-memory image of the container at commit; the version is raised only if
        // this transaction marked it updated.
        deactivate(0);
        setCallDeactivate(false);
        if (getObjState() != 0) {
            setObjStateCommitted();
        }
        if (updated) {
            setVersion(getVersion() + 1);
            generations++;
            // Wraps before reaching Short.MAX_VALUE (0x7fff), so the count stays in 0..32766.
            if (generations >= 0x7fff) {
                generations = 0;
            }
            updated = false;
        }
        setLockedMode((byte) 9);
    }

    @Override
    void abort_cleanup() {
        super.abort_cleanup();
        // Updates in an aborted transaction are dropped: the version stays where it was and
        // generations restarts at 0.
        generations = 0;
        updated = false;
        setLockedMode((byte) 9);
    }

    ooObjPersistor p_cluster(Object object) {
        assertJoinedAndActive();
        assertPersistentClass(object);
        Persistent o = (Persistent) object;
        // Clustering an object that is already persistent always throws, but the session check
        // runs first, so a different-session error wins.
        if (target_isPersistent(o)) {
            assertInSameSession(getSession(), target_getSession(o));
            throw new ObjectAlreadyPersistentException(
                    "object is already persistent");
        }
        // A container object gets a container persistor inside this one; anything else gets an
        // ordinary object persistor.
        if (o instanceof ooContObj) {
            return session().provideNewContPersistor(o, this);
        }
        else {
            return session().provideNewObjPersistor(o, this, 0, 0);
        }
    }

    void setDB(ooDBObjPersistor _db) {
        db = _db;
    }

    ooDBObjPersistor db() {
        // Resolved lazily from the connection when a constructor did not set it, for example the
        // connection-id constructor.
        if (db == null) {
            db = session().provideDB(connection().ooContObj_containedIn(connectionId()));
        }
        return db;
    }

    ooContObj getTargetCont() {
        return (ooContObj) getTarget();
    }

    void setVersion(int _version) {
        version = _version;
    }

    int getVersion() {
        return version;
    }

    short getGenerations() {
        return generations;
    }

    /**
     * On the first call in a new transaction the stored version is reread; if another transaction
     * has moved it forward, generations restarts at 0.
     */
    @Override
    void markContainer(boolean markModified) {
        if (session().getTransactionID() != transactionID) {
            transactionID = session().getTransactionID();
            int oldVersion = getVersion();
            setVersion(connection().ooContObj_getVersionNumber(
                    connectionId()));
            if (getVersion() > oldVersion) {
                generations = 0;
            }
        }
        // Modification is recorded only in memory here; commit_cleanup turns it into a version
        // increment.
        if (markModified && !updated) {
            updated = true;
        }
    }

    ooObjPersistor p_lookupObj(String scopeName) {
        long connId = 0;
        assertNotNull(scopeName, "scopeName name");
        connId = connection().ooContObj_lookupObj(connectionId(),
                                                  scopeName, 0);
        // -1 means no object is bound to scopeName in this container.
        if (connId == -1) {
            return null;
        }
        else {
            return provideObjOrCont(connId);
        }
    }

    private void p_addIndex(String indexName, String className,
                            String fieldList, boolean unique) {
        if (hasIndex(indexName)) {
            throw new ObjyRuntimeException("index: " + indexName +
                                           " already exists");
        }
        
        // With new catalogs the index is built in this container; otherwise it goes into the
        // database's index container.
        Index.Create(this, connection().SchemaManager_fdUsesNewCatalogs() ? this : db().provideDBIndexCont(), indexName,
                         className, fieldList, unique);
    }

    @Override
    ooContObjPersistor cont() {
        return this;
    }

    public byte getLockedMode() {
        return lockedMode;
    }

    public void setLockedMode(byte mode)
    {
        lockedMode = mode;
    } // setLockedmode

}
