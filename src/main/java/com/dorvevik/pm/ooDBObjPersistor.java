package com.dorvevik.pm;

import com.dorvevik.db.ObjectAlreadyPersistentException;
import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.storage.ClusterStrategy;
import com.dorvevik.db.app.storage.ooAPObj;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.app.storage.ooDefaultContObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooAPObj;
import com.dorvevik.db.iapp.PooDBObj;
import com.dorvevik.db.util.ooMap;
import com.dorvevik.pm.sm.PersistentClassInfo;
import com.dorvevik.query.ObjectQualifier;

import java.util.Enumeration;
import java.util.Vector;

/**
Persistor for an ooDBObj.
@see ooDBObj
@see PooDBObj
@see TypeNPersistor
 */
final class ooDBObjPersistor extends TypeNPersistor implements PooDBObj {
    /**
    Cached target object, created on demand.
     */
    private ooDBObj target;

    /**
    Constructor for an existing persistent database.
    @param _session  The Session object which is the client
    connection for this Persistor
    @param id the connection id of the persistent object
     */
    ooDBObjPersistor(SessionPersistor _session, long id) {
        session(_session);
        connectionId(id);
    }

    ooDBObjPersistor(SessionPersistor _session, String newDBName) {
        session(_session);
        // The native call creates the database in the session's federation and returns the
        // connection id this persistor will use.
        long result = connection().ooDBObj_new(session().fdConnectionId(), newDBName);
        connectionId(result);
    }

    ooDBObjPersistor(SessionPersistor _session,
        String newDBName,
        long defContInitPages,
        long defContGrowth,
        String hostName,
        String pathName,
        long weight) {
        session(_session);
        long result = connection().ooDBObj_new(session().fdConnectionId(),
                newDBName,
                defContInitPages,
                defContGrowth,
                hostName,
                pathName,
                weight);
        connectionId(result);
    }

    ooDBObjPersistor(SessionPersistor _session,
        String newDBName,
        long defContInitPages,
        long defContGrowth,
        String hostName,
        String pathName,
        long weight,
        long userDBID) {
        session(_session);
        long result = connection().ooDBObj_new(session().fdConnectionId(),
                newDBName,
                defContInitPages,
                defContGrowth,
                hostName,
                pathName,
                weight,
                userDBID);
        connectionId(result);
    }

    ooDBObjPersistor(SessionPersistor _session, String newDBName, long defContInitPages, long defContGrowth, String hostName, String pathName, long weight, long userDBID, int pageSize) {
        session(_session);
        long result = connection().ooDBObj_new(session().fdConnectionId(), newDBName, defContInitPages, defContGrowth, hostName, pathName, weight, userDBID, pageSize);
        connectionId(result);
    }

    /**
     * Get the oid for my datum
     * @return the oid
     */
    public com.dorvevik.db.app.ooId getOid()
    {
    	try
    	{
    		// Each public method locks the session monitor before any check and unlocks in
    		// finally, so a failed assertion never leaves the monitor held.
    		session().lockMonitor();
    		assertJoined();
    		return session().oidFor(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the default container in the database.
     * @param lockMode the lock mode with which the default container is obtained
     * @return an instance of the default container
     * @see ooDefaultContObj
     */
    public ooDefaultContObj getDefaultContainer(int lockMode)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return (ooDefaultContObj) provideDefaultContainer(lockMode).getTargetCont();
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the default container in the database, using the default lock mode.
     * @return an instance of the default container
     * @see ooDefaultContObj
     */
    public ooDefaultContObj getDefaultContainer()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return (ooDefaultContObj) provideDefaultContainer(10).getTargetCont();
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Lock this database.
     * @param lockMode the lock mode (values defined by oo constants)
     */
    public void lock(int lockMode)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		connection().ooDBObj_lock(connectionId(), ooObjPersistor.asCheckedLockMode(lockMode));

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Update the database.
     */
    public void update()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		connection().ooDBObj_update(connectionId());

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the count of containers in the database
     * @return the numContObjs as a long
     */
    public long getContainerCount()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_numContObjs(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Delete the database.
     * @see #delete(boolean)
     */
    public void delete()
    {
        delete(false);
    }


    /**
     * Delete the database and detach this persistor from its target.
     * @param catalogOnly whether only the catalog entry is to be removed
     * @see #delete()
     */
    public void delete(boolean catalogOnly)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		// The session is told about the deletion before the native delete; makeDead then
    		// detaches the target so it no longer reaches this persistor.
    		session().deleteDB(this, connectionId());
    		connection().ooDBObj_delete(connectionId(), catalogOnly);

    		// Reached only if the native delete did not throw; on failure the target stays
    		// attached.
    		this.makeDead();
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the name of the database.
     * @return the name as a String
     * @see #getFileName()
     * @see #getHostName()
     * @see #getPathName()
     */
    public String getName()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_name(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the file name of the database.
     * @return the file name as a String
     * @see #getPathName()
     * @see #getHostName()
     * @see #getName()
     */
    public String getFileName()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_fileName(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the host name of the database.
     * @return the hostName as a String
     * @see #getName()
     * @see #getPathName()
     */
    public String getHostName()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_hostName(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the path name of the database.
     * @return the pathname as a String
     * @see #getFileName()
     * @see #getHostName()
     * @see #getName()
     */
    public String getPathName()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_pathName(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the FD of the session
     * @return the FD
     */
    public ooFDObj getFD()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return session().getFD();
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Cluster an object through the given persistor, optionally catching
     * cluster failures.
     * @param object the object to cluster
     * @param persistor the persistor to cluster with
     * @param priority the cluster priority
     * @param pagesPerContainer the number of pages per container
     * @param catchExceptions true means catch exceptions for cluster failure
     * @return the object on success, or null when a caught failure occurred
     */
    public static Object tryCluster(Object object, ooObjPersistor persistor, int priority, int pagesPerContainer, boolean catchExceptions)
    {
        // With catchExceptions, any ObjyRuntimeException from clustering is swallowed and reported
        // as a null return; otherwise it propagates.
        if (catchExceptions)
        {
        	try
            {
                persistor.cluster(object, priority, pagesPerContainer);
            }
        	catch (ObjyRuntimeException ex)
            {
                return null;
            }
        }
        else
        {
            persistor.cluster(object, priority, pagesPerContainer);
        }

        return object;
    }



    /**
     * Cluster an object through the given database persistor, optionally
     * catching cluster failures.
     * @param object the object to cluster
     * @param persistor the database persistor to cluster with
     * @param priority the cluster priority
     * @param pagesPerContainer the number of pages per container
     * @param catchExceptions true means catch exceptions for cluster failure
     * @return the object on success, or null when a caught failure occurred
     */
    public static Object tryCluster(Object object, ooDBObjPersistor persistor, int priority, int pagesPerContainer, boolean catchExceptions)
    {
        if (catchExceptions)
        {
        	try
            {
                persistor.cluster(object, priority, pagesPerContainer);
            }
        	catch (ObjyRuntimeException ex)
            {
                return null;
            }
        }
        else
        {
            persistor.cluster(object, priority, pagesPerContainer);
        }

        return object;
    }



    /**
     * Make the given object persistent using a cluster strategy.
     * @param object the object to be clustered
     * @param strategy the cluster strategy associated with the operation
     * @see ClusterStrategy
     */
    public void cluster(Object object, ClusterStrategy strategy)
    {
    	// Unlike the other cluster overload, this one takes no monitor lock itself and passes the
    	// strategy's priority and page limit to the session.
    	session().tryCreate(object, this, strategy.priorityBits(), 0L, null, strategy.containerPageLimit(), strategy);
    }


    /**
     * Make the given object persistent near the default container of this database.
     * @param object the object to cluster
     * @param priority the cluster priority
     * @param pagesPerContainer the number of pages per container
     */
    public void cluster(Object object, int priority, int pagesPerContainer)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(object, "cluster argument");
    		assertPersistentClass(object);

    		Persistent o = (Persistent) object;
    		// Clustering an already persistent object is an error, but a foreign-session object is
    		// reported as a session mismatch first.
    		if (target_isPersistent(o))
    		{
    			assertInSameSession(getSession(), target_getSession(o));
    			throw new ObjectAlreadyPersistentException("object is already persistent");
    		}

    		// Containers are placed via the default container as a new container persistor; other
    		// objects go into the default container with the given priority and page count.
    		if (o instanceof ooContObj)
    		{
    			// The default container is requested with open mode 11 here, unlike the 10 used by
    			// getDefaultContainer().
    			session().provideNewContPersistor(o, provideDefaultContainer(11));
    		}
    		else
    		{
    			session().provideNewObjPersistor(object, provideDefaultContainer(11), priority, pagesPerContainer);
    		}
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return whether this database is read-only
     * @return the isReadOnly as a boolean
     * @see #setReadOnly(boolean)
     */
    public boolean isReadOnly()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_isReadOnly(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Set whether this database is read-only
     * @param value the value as a boolean
     * @see #isReadOnly()
     */
    public void setReadOnly(boolean value)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		connection().ooDBObj_setReadOnly(connectionId(), value);
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the database number
     * @return the number as a long
     */
    public long getNumber()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_number(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the page size of the database
     * @return the pageSize as a int
     */
    public int getPageSize()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_pageSize(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Change the system name, host and path of the database.
     * @param dbSystemName the new system name of the database
     * @param dbHostName the new host name of the database
     * @param dbPathName the new path name of the database file
     * @param catalogOnly whether only the catalog is changed
     * @param outputFileName the output file name
     * @return the result of the native change operation
     * @see #getFileName
     * @see #getHostName
     * @see #getName
     * @see #getPathName
     */
    public boolean change(String dbSystemName, String dbHostName, String dbPathName, boolean catalogOnly, String outputFileName)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_change(connectionId(), dbSystemName, dbHostName, dbPathName, catalogOnly, outputFileName);
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Name an object in the scope of this database.
     * A transient object is first clustered through the session's cluster strategy.
     * @param o the object being named
     * @param scopeName the scope name for the object
     * @see #lookupObj(String)
     */
    public void nameObj(Object o, String scopeName)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(o, "object being scoped");
    		assertNotNull(scopeName, "scope name");
    		assertPersistentClass(o);
    		Persistent object = (Persistent) o;
    		if (! target_isPersistent(object))
    		{
    			// The session's cluster strategy decides placement near this database; it is
    			// trusted only if it actually made the object persistent, checked next.
    			getSession().requestCluster(getTarget(), clusterReason(ClusterReason.NAMEOBJ), object);
    			if (! target_isPersistent(object))
    			{
    				throw new ObjectNotPersistentException("cluster strategy requestCluster() did not make nameObj argument persistent");

    			}
    		}
    		assertInSameSession(target_getSession(object));
    		connection().ooObj_nameObjInOoDBObjScope(target_connectionId(object), this.connectionId(), scopeName);
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Remove the scope name of an object in this database.
     * @param obj the persistent object to unname
     * @see #nameObj
     */
    public void unnameObj(Object obj)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(obj, "unnameObj");
    		assertPersistentClass(obj);

    		Persistent o = (Persistent) obj;
    		if (!target_isPersistent(o))
    		{
    			throw new ObjectNotPersistentException("unnameObj argument must not be a transient object");
    		}

    		assertInSameSession(target_getSession(o));
    		connection().ooObj_unnameObjInOoDBObjScope(target_connectionId(o), this.connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the scope name of an object in this database.
     * This is the inverse of <tt>lookupObj</tt>.
     * @param obj the persistent object
     * @return the scope name of the object
     * @see #nameObj
     */
    public String lookupObjName(Object obj)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(obj, "lookupObjName argument");
    		assertPersistentClass(obj);

    		Persistent o = (Persistent) obj;
    		if (!target_isPersistent(o))
    		{
    			throw new ObjectNotPersistentException("lookupObjName argument must not be a transient object");
    		}

    		assertInSameSession(target_getSession(o));
    		return notEmpty(connection().ooObj_getObjNameInOoDBObjScope(target_connectionId(o), this.connectionId()));
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Retrieve the object named with the scope name in this database.
     * @param scopeName the scope name of the object
     * @return the named object
     * @see #nameObj(Object, String)
     */
    public Object lookupObj(String scopeName)
    {
    	return finishLookupObj(scopeName, 0);
    }


    /**
     * Retrieve the object named with the scope name in this database.
     * @param scopeName the scope name of the object
     * @param lockMode the lock mode to open the object with
     * @return the named object
     * @see #nameObj(Object, String)
     */
    public Object lookupObj(String scopeName, int lockMode)
    {
    	// The lock mode is validated and converted before the lookup; the one-argument overload
    	// passes 0 unchecked.
    	return finishLookupObj(scopeName, ooObjPersistor.asCheckedOpenMode(lockMode));
    }

    private Object finishLookupObj(String scopeName, int alreadyAssertedOpenMode)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(scopeName, "scope name");

    		long connId = connection().ooDBObj_lookupObj(this.connectionId(), scopeName, alreadyAssertedOpenMode);
    		// The native lookup returns -1 when no object has this scope name.
    		if( connId == -1 ) {
    			throw new ObjyRuntimeException("scope name not found: "+ scopeName);
    		}

    		return session().provideObjOrCont(connId).getTarget();
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    public boolean isAvailable()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_isAvailable(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return whether this database is replicated
     * @return the isReplicated as a boolean
     * @see #replicate(PooAPObj, String, String, long)
     * @see #getImageCount()
     */
    public boolean isReplicated()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_isReplicated(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the count of images of the database
     * @return the numImages as a long
     * @see #isReplicated()
     */
    public long getImageCount()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_numImages(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the tie breaker partition, or null if there is none.
     * @return the tieBreaker as an ooAPObj
     * @see #setTieBreaker(PooAPObj)
     */
    public ooAPObj getTieBreaker()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		long apid = connection().ooDBObj_getTieBreaker(connectionId());
    		// -1 from the native call means no tie breaker partition is set.
    		return apid == -1 ? null : provideAP(apid).getTarget();
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Set the tie breaker partition; null clears it.
     * @param ap the partition, or null
     * @see #getTieBreaker
     */
    public void setTieBreaker(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		// A null partition clears the tie breaker instead of being rejected.
    		if (ap == null)
    		{
    			connection().ooDBObj_clearTieBreaker(this.connectionId());
    		}
    		else
    		{
    			assertInSameSession(ap.getSession());
    			connection().ooDBObj_setTieBreaker(this.connectionId(), ap.connectionId());
    		}
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Change the partition of this database.
     * @param ap the destination partition
     */
    public void changePartition(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		connection().ooDBObj_changePartition(this.connectionId(), ap.connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the weight of the image in a partition
     * @param ap the partition
     * @return the imageWeight as a long
     * @see #replicate(PooAPObj, String, String, long)
     */
    public long getImageWeight(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		return connection().ooDBObj_getImageWeight(this.connectionId(), ap.connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the path name of the image in a partition
     * @param ap the partition
     * @return the imagePathName as a String
     * @see #replicate(PooAPObj, String, String, long)
     */
    public String getImagePathName(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		return connection().ooDBObj_getImagePathName(this.connectionId(), ap.connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the file name of the image in a partition
     * @param ap the partition
     * @return the imageFileName as a String
     * @see #replicate(PooAPObj, String, String, long)
     */
    public String getImageFileName(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		return connection().ooDBObj_getImageFileName(this.connectionId(), ap.connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the host name of the image in a partition
     * @param ap the partition
     * @return the imageHostName as a String
     * @see #replicate(PooAPObj, String, String, long)
     */
    public String getImageHostName(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		return connection().ooDBObj_getImageHostName(this.connectionId(), ap.connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Set the weight of the image in a partition
     * @param ap the partition
     * @param weight the weight of the image
     * @see #replicate(PooAPObj, String, String, long)
     */
    public void setImageWeight(PooAPObj ap, long weight)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		connection().ooDBObj_setImageWeight(this.connectionId(), ap.connectionId(), weight);
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return whether the image in a partition is available.
     * @param ap the partition
     * @return the isImageAvailable as a boolean
     * @see #hasImageIn(PooAPObj)
     */
    public boolean isImageAvailable(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		return connection().ooDBObj_isImageAvailable(this.connectionId(), ap.connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the availability of this database.
     * @return the availability as a int
     */
    public int availability()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_availability(connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return whether the image in a partition is accessible
     * @param ap the partition
     * @return the isImageAccessible as a boolean
     * @see #hasImageIn(PooAPObj)
     */
    public boolean isImageAccessible(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		return connection().ooDBObj_isImageAccessible(this.connectionId(), ap.connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Ensure the image in a partition is part of the quorum.
     * @param ap the partition
     */
    public void ensureImageInQuorum(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		connection().ooDBObj_ensureImageInQuorum(this.connectionId(), ap.connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the partition of the read image, or null if there is none.
     * @return the readImage as an ooAPObj
     * @see #setReadImage(PooAPObj)
     */
    public ooAPObj getReadImage()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		long apid = connection().ooDBObj_getReadImage(connectionId());
    		// -1 means no read image is set.
    		if (apid == -1)
    			return null;
    		return provideAP(apid).getTarget();
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Set the read image to the image in a partition.
     * @param ap the partition
     * @see #getReadImage()
     */
    public void setReadImage(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		connection().ooDBObj_setReadImage(this.connectionId(), ap.connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return whether this database has an image in the partition
     * @param ap the partition
     * @return the hasImageIn as a boolean
     * @see #replicate(PooAPObj, String, String, long)
     * @see #deleteImage(PooAPObj)
     */
    public boolean hasImageIn(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		return connection().ooDBObj_hasImageIn(this.connectionId(), ap.connectionId());
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Delete the image in a partition.
     * @param ap the partition
     * @see #deleteImage(PooAPObj, boolean)
     */
    public void deleteImage(PooAPObj ap)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		connection().ooDBObj_deleteImage(this.connectionId(), ap.connectionId(), false);
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Delete the image in a partition.
     * @param ap the partition
     * @param deleteDBifLast whether to delete the database when deleting its last image
     * @see #deleteImage(PooAPObj)
     */
    public void deleteImage(PooAPObj ap, boolean deleteDBifLast)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		connection().ooDBObj_deleteImage(this.connectionId(), ap.connectionId(), deleteDBifLast);
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Add a new image of the database in a partition.
     * @param ap the partition
     * @param hostName the host name for the new image
     * @param pathName the path name of the new image
     * @param weight the weight for the new image
     */
    public void replicate(PooAPObj ap, String hostName, String pathName, long weight)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertInSameSession(ap.getSession());
    		assertNotNull(hostName, "host name");
    		assertNotNull(pathName, "path name");
    		connection().ooDBObj_replicate(this.connectionId(), ap.connectionId(), hostName, pathName, weight);

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the partition that contains this database, or null if there is none.
     * @return the containingPartition as an ooAPObj
     * @see #isReplicated()
     */
    public ooAPObj getContainingPartition()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		long apid = connection().ooDBObj_containingPartition(connectionId());
    		// -1 means the database has no containing partition.
    		if (apid == -1)
    			return null;
    		return provideAP(apid).getTarget();
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Iterate over the partitions that contain an image of this database
     * @return Iterator of ooAPObj
     * @see #getContainingPartition
     */
    public Iterator containingImage()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return new Iterator( new ooDBObjContainingImageItr(this) );

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Add a new container to this database.
     * @param cont the transient container to add
     * @param name the name of the container
     * @param hash the hash value for the container
     * @param initPages the number of initial pages for the container
     * @param growthFactor the growth factor of the container
     */
    public void addContainer(ooContObj cont, String name, long hash, long initPages, long growthFactor)
    {
    	try
    	{
    		session().lockMonitor();

    		assertNotNull(cont, "container");
    		// Persistence is tested before the session checks, so passing a persistent container
    		// fails with this error even in an inactive session.
    		if (cont.isPersistent())
    			throw new ObjectAlreadyPersistentException("can not add an already persistent container");
    		assertJoinedAndActiveForLockedSession();

    		Class cls = cont.getClass();
    		session().provideNewContPersistor(this, cont, cls.getName(), name, hash, initPages, growthFactor);
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Add a new container to this database.
     * @param cont the transient container to add
     * @param userContId the user's container ID
     * @param name the name of the container
     * @param initPages the number of initial pages for the container
     * @param growthFactor the growth factor of the container
     */
    public void addContainer(ooContObj cont, int userContId, String name, long initPages, long growthFactor)
    {
    	addCont(cont, userContId, name, initPages, growthFactor, false, null, null, 0);
    }


    /**
     * Add a new external container to this database.
     * @param cont the transient container to add
     * @param userContId the user's container ID
     * @param name the name of the container
     * @param initPages the number of initial pages for the container
     * @param growthFactor the growth factor of the container
     * @param hostName the host name for the container file
     * @param pathName the path name for the container file
     * @param pageSize the page size of the container
     */
    public void addExternalContainer(ooContObj cont, int userContId, String name, long initPages, long growthFactor, String hostName, String pathName, int pageSize)
    {
    	addCont(cont, userContId, name, initPages, growthFactor, true, hostName, pathName, pageSize);
    }


    /**
     * Helper method for addContainer and addExternalContainer.
     */
    public void addCont(ooContObj cont, int userContId, String name, long initPages, long growthFactor, boolean externalContainer, String hostName, String pathName, int pageSize)
    {
    	try
    	{
    		session().lockMonitor();

    		assertNotNull(cont, "container");
    		// Same ordering as addContainer: null and already-persistent checks precede the
    		// session checks.
    		if (cont.isPersistent())
    			throw new ObjectAlreadyPersistentException("can not add an already persistent container");
    		assertJoinedAndActiveForLockedSession();

    		Class cls = cont.getClass();
    		session().provideNewContPersistor(this, cont, cls.getName(), name, initPages, growthFactor, userContId, externalContainer, hostName, pathName, pageSize);

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Returns the number of external containers.
     * @see #addExternalContainer
     */
    public int numberOfExternalContainers()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_numberOfContainerFiles(connectionId());

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return whether this database has the named container.
     * @param name the name of the container
     * @return true iff the named container is in this database
     */
    public boolean hasContainer(String name)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(name, "container name");
    		return connection().ooDBObj_hasContainer(connectionId(), name);

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return whether this database has the container with the given ID.
     * @param contId the ID of the container
     * @return true iff the container is in this database
     */
    public boolean hasContainer(int contId)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_hasContainer(connectionId(), contId);

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the named container.
     * @param name the name of the container
     * @return the container as an ooContObj
     */
    public ooContObj lookupContainer(String name)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(name, "container name");
    		return session().provideCont(this, name, 1).getTargetCont();
    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the named container, opened with the given lock mode.
     * @param name the name of the container
     * @param lockMode the lock mode for the container
     * @return the container as an ooContObj
     */
    public ooContObj lookupContainer(String name, int lockMode)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(name, "container name");
    		return session().provideCont(this, name, ooObjPersistor.asCheckedOpenMode(lockMode)).getTargetCont();

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the container with the given ID.
     * @param contId the ID of the container
     * @return the container as an ooContObj
     */
    public ooContObj lookupContainer(int contId)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return session().provideCont(this, contId, 1).getTargetCont();

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the container with the given ID, opened with the given lock mode.
     * @param contId the ID of the container
     * @param lockMode the lock mode for the container
     * @return the container as an ooContObj
     */
    public ooContObj lookupContainer(int contId, int lockMode)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return session().provideCont(this, contId, ooObjPersistor.asCheckedOpenMode(lockMode)).getTargetCont();

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Flush the changes of this database.
     */
    public void flush()
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		session().flushDB(this.connectionId());

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Scan the database for instances of a class.
     * @param className the class to be scanned
     * @return an Iterator of the persistent objects
     * @see #scan(String, String)
     */
    public Iterator scan(String className)
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(className, "class name");
    		return new Iterator( new ooDBObjScanItr(this, shapeNumberFor(className)) );

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Scan the database for instances of a class that satisfy a predicate.
     * @param className the class to be scanned
     * @param predicate the predicate string
     * @return an Iterator of the persistent objects
     * @see #scan(String, String, int)
     */
    public Iterator scan(String className, String predicate)
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(className, "class name");
    		assertNotNull(predicate, "predicate");

    		// Pending changes are flushed so the predicate scan sees objects changed in this
    		// transaction.
    		session().flushForScanWithPredicate();
    		return new Iterator( new ooDBObjScanPredItr(this, shapeNumberFor(className), predicate, 0) );

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Scan the database for instances of a class that satisfy a predicate.
     * @param className the class to be scanned
     * @param predicate the predicate string
     * @param access the access level (<tt>oo.oocAll</tt> or <tt>oo.oocPublic</tt>)
     * @return an Iterator of the persistent objects
     * @see #scan(String, String)
     */
    public Iterator scan(String className, String predicate, int access)
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(className, "class name");
    		assertNotNull(predicate, "predicate");
    		// Only the two access values 0 and 1 are accepted; the two-argument overload always
    		// passes 0.
    		if (access != 1 && access != 0)
    			throw new ObjyRuntimeException("access mode should be \"oo.oocAll\" or \"oo.oocPublic\"");

    		session().flushForScanWithPredicate();
    		return new Iterator( new ooDBObjScanPredItr(this, shapeNumberFor(className), predicate, access) );

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Scan the database for instances of a class that satisfy an object qualifier.
     * @param className the class to be scanned
     * @param oq the object qualifier
     * @return an Iterator of the persistent objects
     * @see com.dorvevik.query.ObjectQualifier
     */
    public Iterator scan(String className, ObjectQualifier oq)
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(className, "class name");
    		session().flushForScanWithPredicate();
    		return new Iterator( new ooDBObjScanWithEOQItr(this, shapeNumberFor(className), oq) );

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Scan the database in parallel for instances of a class.
     * @param className the class to be scanned
     * @param predicate an optional predicate string, or null for none
     * @return an Iterator of the persistent objects
     */
    public Iterator parallelScan(String className, String predicate)
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(className, "class name");
    		// Without a predicate no flush is done, and the plain parallel iterator is used.
    		if (predicate != null)
            {
                session().flushForScanWithPredicate();
                return new Iterator( new ooDBObjParallelScanPredItr(this, shapeNumberFor(className), predicate) );
            }

            return new Iterator( new ooDBObjParallelScanItr(this, shapeNumberFor(className)) );

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Scan the database in parallel for instances of a class.
     * @param className the class to be scanned
     * @param predicate an optional predicate string, or null for none
     * @param qs the query splitter controlling the scan
     * @return an Iterator of the persistent objects
     * @see QuerySplitter
     */
    public Iterator parallelScan(String className, String predicate, QuerySplitter qs)
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(className, "class name");
    		if (predicate != null)
            {
                session().flushForScanWithPredicate();
                return new Iterator( new ooDBObjParallelScanPredItr(this, shapeNumberFor(className), predicate, qs) );
            }

            return new Iterator( new ooDBObjParallelScanItr(this, shapeNumberFor(className), qs) );

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Scan the database in parallel for instances of a class that satisfy an object qualifier.
     * @param className the class to be scanned
     * @param oq the object qualifier
     * @param qs the query splitter controlling the scan
     * @return an Iterator of the persistent objects
     * @see QuerySplitter
     * @see com.dorvevik.query.ObjectQualifier
     */
    public Iterator parallelScan(String className, ObjectQualifier oq, QuerySplitter qs)
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(className, "class name");
    		session().flushForScanWithPredicate();
    		return new Iterator( new ooDBObjParallelScanEOQItr(this, shapeNumberFor(className), oq, qs) );

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Iterate over the containers in this database.
     * @return an Iterator of the containers in the database
     */
    public Iterator contains()
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		return new Iterator( new ooDBObjContainedContItr(this) );

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Bind an object to a name in the roots map of the database.
     * A transient object is first clustered through the session's cluster strategy.
     * @param object the object to be named, or null
     * @param name the root name
     * @exception ObjectNameNotUniqueException if the name already exists
     * @see #rootNames()
     * @see #lookup(java.lang.String)
     * @see #unbind(java.lang.String)
     */
    public void bind(Object object, String name)
      throws ObjectNameNotUniqueException
    {
    	try
    	{
    		session().lockMonitor();

    		// A null object is bound under connection id 0 without joining checks or clustering;
    		// p_bind still rejects a null name.
    		if (object == null)
    		{
    			p_bind(0, name);
    			return;
    		}
    		assertPersistentClass(object);

    		Persistent o = (Persistent) object;
    		if (! target_isPersistent(o))
    		{
                // Transient objects are clustered near the roots map; the strategy may decline,
                // hence the second persistence check.
                getSession().requestCluster(provideRootsMap(), clusterReason(ClusterReason.BIND), o);

    			if (!target_isPersistent(o))
    				throw new ObjectNotPersistentException("Cluster strategy by bind did not make " +
    				"object persistent.");
    		}
    		// Both the object and this database must belong to this session before the id is
    		// stored.
    		assertInSameSession(getSession(), target_getSession(o));
    		p_bind(target_connectionId(o), name);


    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Remove a name from the roots map.
     * @param name the root name to unbind
     * @exception ObjectNameNotFoundException if the name does not exist
     * @see #rootNames()
     * @see #lookup(java.lang.String)
     */
    public void unbind(String name)
      throws ObjectNameNotFoundException
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(name, "unbind name");
    		ooMapPersistor rootsMap = provideRootsMapOrNull();
    		if (rootsMap == null)
    			throw new ObjectNameNotFoundException(name+" does not exist");
    		// The lookup only checks that the name exists; a missing object behind the name still
    		// lets it be removed below.
    		try
    		{
    			rootsMap.p_lookup(name);
    		}
    		catch (ObjectNotFoundException e)
    		{
    			// The name exists but refers to a missing object;
    			// it is still removed.
    		}
    		catch (ObjyRuntimeException e)
    		{
    			throw new ObjectNameNotFoundException(name+" does not exist");
    		}
    		rootsMap.remove(name);

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Look up the object bound to a name in the roots map.
     * @param name the root name
     * @return the bound object
     * @exception ObjectNameNotFoundException if the name does not exist
     * @see #rootNames()
     * @see #unbind(java.lang.String)
     */
    public Object lookup(String name)
      throws ObjectNameNotFoundException
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		assertNotNull(name, "lookup name");
    		ooMapPersistor rootsMap = provideRootsMapOrNull();
    		if (rootsMap == null)
    			throw new ObjectNameNotFoundException(name+" does not exist");
    		ooObjPersistor obj;
    		try
    		{
    			obj = rootsMap.p_lookup(name);
    		}
    		catch (ObjectNotFoundException e)
    		{
    			// The name refers to a missing object; report the first error detail, if any.
    			ExceptionInfo info = null;
    			Vector errors = e.errors();
    			Enumeration enumer = errors.elements();
    			if (enumer.hasMoreElements())
    				info = (ExceptionInfo) enumer.nextElement();
    			if (info != null)
    				throw new ObjectNotFoundException("name \""+name+"\" "+info.getMessage());
    			else
    				throw new ObjectNotFoundException("name \""+name+"\" has invalid oid reference");
    		}
    		catch (ObjyRuntimeException e)
    		{
    			throw new ObjectNameNotFoundException(name+" does not exist");
    		}
    		// A name bound with a null object (connection id 0 in p_bind) looks up as null.
    		return obj == null ? null : obj.getTarget();

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Iterate over the names in the roots map.
     * @return an <tt>Iterator</tt> of the root names, empty if there is no roots map
     * @see #lookup(java.lang.String)
     * @see #unbind(java.lang.String)
     */
    public Iterator rootNames()
    {
    	try
    	{
    		session().lockMonitor();

    		assertJoinedAndActiveForLockedSession();
    		ooMapPersistor rootsMap = provideRootsMapOrNull();
    		return rootsMap == null ? new Iterator( new EmptyItr() ) : rootsMap.keys();

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Add an index to the database.
     * @param indexName the name of the index
     * @param className the name of the indexed class
     * @param fieldList the indexed fields
     * @see #addUniqueIndex(String, String, String)
     * @see #dropIndex
     * @see #hasIndex
     * @see #indexConsistent
     */
    public void addIndex(String indexName, String className, String fieldList)
    {
    	try
    	{
    		session().lockMonitor();
    		// The index helpers take no joined/active check here; p_addIndex relies on
    		// Index.Create for that.
    		p_addIndex(indexName, className, fieldList, false);

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Add a unique index to the database.
     * @param indexName the name of the index
     * @param className the name of the indexed class
     * @param fieldList the indexed fields
     * @see #addIndex(String, String, String)
     * @see #dropIndex
     * @see #hasIndex
     * @see #indexConsistent
     */
    public void addUniqueIndex(String indexName, String className, String fieldList)
    {
    	try
    	{
    		session().lockMonitor();
    		p_addIndex(indexName, className, fieldList, true);

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Drop an index from the database.
     * @param indexName the name of the index to be dropped
     * @see #addIndex(String, String, String)
     * @see #hasIndex
     * @see #indexConsistent
     */
    public void dropIndex(String indexName)
    {
    	try
    	{
    		session().lockMonitor();
    		Index.Drop(this, provideDBIndexCont(), indexName);

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return whether the database has the named index.
     * @param indexName the name of the index
     * @return true if the index exists
     * @see #addIndex(String, String, String)
     * @see #dropIndex
     * @see #indexConsistent
     */
    public boolean hasIndex(String indexName)
    {
    	try
    	{
    		session().lockMonitor();
    		return Index.Has(this, provideDBIndexCont(), indexName);

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Test the consistency of the named index.
     * @param indexName the name of the index
     * @see #addIndex(String, String, String)
     * @see #dropIndex
     * @see #hasIndex
     */
    public boolean indexConsistent(String indexName)
    {
    	try
    	{
    		session().lockMonitor();
    		return Index.Consistent(this, provideDBIndexCont(), indexName);

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Convert the objects of the database.
     */
    public void convertObjects()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		connection().ooDBObj_convertObjects(connectionId());


    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Set whether non-quorum reads are allowed.
     * @param value the value
     * @see #isNonQuorumReadAllowed()
     */
    public void setNonQuorumReadAllowed(boolean value)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		connection().ooDBObj_allowNonQuorumRead(connectionId(), value);


    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return whether non-quorum reads are allowed.
     * @return the allowNonQuorumRead as a boolean
     * @see #setNonQuorumReadAllowed(boolean)
     * @see #isNonQuorumRead()
     */
    public boolean isNonQuorumReadAllowed()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_allowNonQuorumRead(connectionId());


    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Negotiate the quorum with the given lock mode.
     * @param lockMode the lock mode, defined in the class <i>oo</i>
     * @see #isNonQuorumReadAllowed
     * @see #isNonQuorumRead
     */
    public void negotiateQuorum(int lockMode)
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		int openMode = ooObjPersistor.asCheckedLockMode(lockMode);
    		connection().ooDBObj_negotiateDBView(connectionId(), openMode);


    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return whether this database has been opened as a non-quorum read
     * @return the isNonQuorumRead as a boolean
     * @see #isNonQuorumReadAllowed()
     * @see #setNonQuorumReadAllowed(boolean)
     */
    public boolean isNonQuorumRead()
    {
    	try
    	{
    		session().lockMonitor();
    		assertJoinedAndActiveForLockedSession();
    		return connection().ooDBObj_isNonQuorumRead(connectionId());


    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


    /**
     * Return the target object of this persistor, creating it if needed.
     * @return the target
     */
    public ooDBObj getTarget()
    {
        // The target is created lazily and cached, so every call returns the same ooDBObj.
        if(target == null) {
            target = new ooDBObj(this);
        }
        return target;
    }

    /**
     * Detach the target object from this persistor.
     */
    void makeDead()
    {
        this.getTarget().setPersistor(null);
    }

    /**
     * Return the type number (constant) for the type of this object.
     * @return the type number.
     */
    long getTypeN()
    {
        // The fixed type number identifying database persistors.
        return ooPM.oocDBObjTypeN;
    }

    /**
     * Return the default container in the database.
     * @param lockMode the lock mode
     * @return provided container
     */
    ooContObjPersistor provideDefaultContainer(int lockMode)
    {
        // The default container is found by its class and system name and opened with a checked
        // open mode.
        String name = ooDefaultContObj.class.getName();
        return session().provideContainer(this,
            name, "_ooDefaultContObj", ooObjPersistor.asCheckedOpenMode(lockMode) );
    }


    /**
     * Return the container that holds the roots map of this database.
     * @return provided container
     */
    ooContObjPersistor provideRootsCont()
    {
        String name = "com.dorvevik.db.app.storage.ooGCRootsContObj";
        return session().provideContainer(this, name,
            "OoRootsNameContainer", 1 );
    }


    /**
     * Provide the FD index descriptions container in this database.
     */
    ooContObjPersistor provideFDIndexCont()
    {
        String name = ooContObj.class.getName();
        return session().provideContainer(this, name, "ooFDKeyDescs", 1 );
    }


    /**
     * Provide the database index descriptions container in this database.
     */
    ooContObjPersistor provideDBIndexCont()
    {
        String name = ooContObj.class.getName();
        return session().provideContainer(this, name, "ooDBKeyDescs", 1 );
    }

    /**
     * Create the target object.
     */
    private void createTarget() {
        this.target = new ooDBObj(this);
    }

    /**
     * Return the roots map, creating it if needed.
     */
    private ooMap provideRootsMap() {
        ooMapPersistor pmap = provideRootsMapPersistor();
        return pmap.targetMap();
    }

    /**
     * Return the persistor of the roots map, creating and naming the map
     * in the roots container if it does not exist.
     * @return the map persistor
     */
    private ooMapPersistor provideRootsMapPersistor() {
        ooContObjPersistor rootsCont = provideRootsCont();
        ooMapPersistor rootsMap = (ooMapPersistor)rootsCont.p_lookupObj("OoNamedRoots");
        // The roots map is created lazily on first bind, and named in the roots container so later
        // calls find it under the same name.
        if(rootsMap == null) {
            rootsMap = (ooMapPersistor)rootsCont.p_cluster(new ooMap());
            connection().ooObj_nameObjInOoContObjScope(
                    rootsMap.connectionId(), rootsCont.connectionId(), "OoNamedRoots");
        }
        return rootsMap;
    }

    /**
     * Return the persistor of the roots map, or null if the roots
     * container or the map does not exist.
     * @return the map persistor, or null
     */
    private ooMapPersistor provideRootsMapOrNull() {
        // Checking for the container first avoids provideRootsCont creating it during a read-only
        // query such as lookup or rootNames.
        if(connection().ooDBObj_hasContainer(connectionId(), "OoRootsNameContainer") == false) {
            return null;
        }

        ooContObjPersistor rootsCont = provideRootsCont();
        ooMapPersistor temp = (ooMapPersistor)rootsCont.p_lookupObj("OoNamedRoots");
        if(temp == null) {
            return null;
        }
        // The map is read in full so later lookups and key iteration see all entries.
        temp.read(); //Force a full read of the map.
        return temp;

    }

    /**
     * Add a name to the roots map for the given object connection id.
     * @param objConnId the connection id of the object, or 0
     * @param name the root name
     * @exception ObjectNameNotUniqueException if the name already exists
     */
    private void p_bind(long objConnId, String name)
        throws ObjectNameNotUniqueException {
        assertNotNull(name, "bind name");
        ooMapPersistor rootsMap = provideRootsMapPersistor();
        // A successful lookup means the name is taken; a lookup failure means it is free.
        try {
            rootsMap.p_lookup(name);
        } catch (ObjectNotFoundException e) {
            // The name refers to a missing object; report the first error detail, if any.
            ExceptionInfo info = null;
            Vector errors = e.errors();
            Enumeration enumer = errors.elements();
            if (enumer.hasMoreElements())
                info = (ExceptionInfo) enumer.nextElement();
            if (info != null)
                throw new ObjectNotFoundException("name \""+name+"\" "+info.getMessage());
            else
                throw new ObjectNotFoundException("name \""+name+"\" has invalid oid reference");
        } catch (ObjyRuntimeException e) {
            // Name lookup signals "not bound" by throwing ObjyRuntimeException, so the add happens
            // here in the catch; reaching the end of the try means the name is taken.
            rootsMap.p_add(objConnId, name);
            return;
        }
        // Only reached when p_lookup returned normally, which means the name is already bound
        // (even to null).
        throw new ObjectNameNotUniqueException(name+" already exists");
    }

    /**
     * Create an index in the database index container.
     * @param indexName the name of the index
     * @param className the name of the indexed class
     * @param fieldList the indexed fields
     * @param fUnique unique index or not
     */
    private void p_addIndex(String indexName, String className, String fieldList, boolean fUnique) {
        Index.Create(this, this.provideDBIndexCont(), indexName, className, fieldList, fUnique);
    }

    /**
     * Make an array of transient containers of the same class persistent
     * in this database with one native call.
     * @param nearDB the placement hint passed to the native call
     * @param conts array of ooContObj
     * @param initialPages the number of initial pages for each container
     * @param percentGrowth the growth percentage of each container
     */
    public void doNewConts(long nearDB, ooContObj[] conts, int initialPages, int percentGrowth)
    {
    	try
    	{
    		session().lockMonitor();
    		// An empty array is rejected with the same message as a null one.
    		if (conts == null || conts.length == 0)
            {
                throw new ObjyRuntimeException("Container array must not be null.");
            }
    		// The first element fixes the class that all others must match, so it is checked
    		// before its class is read.
    		if (conts[0] == null)
            {
                throw new ObjyRuntimeException("Containers in array must not be null.");
            }
    		Class cls = conts[0].getClass();

            // All elements are validated before any native call, so a bad element leaves no
            // container created.
            for (ooContObj cont : conts) {
                if (cont == null) {
                    throw new ObjyRuntimeException("Containers in array must not be null.");
                }
                if (cont.isPersistent()) {
                    throw new ObjectAlreadyPersistentException("Can not add an already persistent container.");
                }
                if (cont.getClass().equals(cls) == false) {
                    throw new ObjyRuntimeException("All containers must be the same type.");
                }
            }

    		// The joined/active check comes after argument validation, so bad arguments fail first
    		// even outside a transaction.
    		assertJoinedAndActiveForLockedSession();

    		long shapeNo = ooPM.oocContObjTypeN;
    		String className = cls.getName();
    		// For subclasses, get the shape
    		if (cls.equals(ooContObj.class) == false)
    		{
    			PersistentClassInfo info = session().providePersistentClassInfo(className);
    			shapeNo = info.getShapeNumber();
    		}
    		//now make the conts
    		long[] oids = connection().ooDBObj_ooNewConts(connectionId(), nearDB, shapeNo,
    			                                  conts.length, initialPages, percentGrowth);
    		// A -1 in the first slot means the whole batch failed; otherwise oids[i] is assumed to
    		// pair with conts[i] in order.
    		if (oids[0] == -1)
    		{
    			throw new ObjyRuntimeException("Could not create the containers.");
    		}

			//For each container, create persistors.
			for (int i = 0; i < conts.length; i++)
			{
			    ooContObj cont = conts[i];
			    session().provideNewContPersistor(this, cont, className, oids[i]);
			}

    	}
    	finally
    	{
    		session().unlockMonitor();
    	}
    }


}
