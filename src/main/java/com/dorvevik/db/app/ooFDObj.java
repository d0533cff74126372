/*
 * Gives application code a facade over one federated database that holds no data of its own: each
 * public method gets the persistor through the synchronized persistor() accessor, passes its
 * arguments through unchanged and returns whatever the persistor returns. The only state is the
 * persistor reference, which setPersistor can replace or clear at any time. Because the setter and
 * the accessor lock the same object, a change made on one thread is seen by calls that begin
 * afterwards on another. Once the reference is null, every forwarding method throws
 * ObjyRuntimeException before any work is done.
 */
package com.dorvevik.db.app;

import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.storage.ooAPObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.iapp.PooFDObj;
import com.dorvevik.query.ObjectQualifier;

/**
 * The federated database as seen from one session: its databases and autonomous partitions,
 * scans over all of it, its roots and scope names, and lookup of objects by id. Made by the
 * session's federated database persistor; every operation is forwarded to it.
 */
public final class ooFDObj
{
	/**
	 * Marked transient so Java serialization skips it. The forwarding methods never read it
	 * directly, only through persistor(), which keeps the null check in one place.
	 */
	private transient PooFDObj persistor;

	/**
	 * A null argument is accepted and gives an instance on which every call throws at once, just
	 * as after setPersistor(null).
	 */
	public ooFDObj(PooFDObj persistor)
	{
		this.persistor = persistor;
	}

	public Session getSession()
	{
		// Throws rather than returning null once the persistor is cleared, so a caller cannot use
		// a null session as a sign that the session was terminated.
		return persistor().getSession();
	}

	public long getNumber()
	{
		return persistor().getNumber();
	}

	public String getName()
	{
		return persistor().getName();
	}

	public String getLockServerName()
	{
		return persistor().getLockServerName();
	}

	public long getPageSize()
	{
		return persistor().getPageSize();
	}

	public void lock(int lockMode)
	{
		persistor().lock(lockMode);
	}

	//
	// Databases
	//

	public boolean hasDB(String dbName)
	{
		// The overload is chosen by the argument's static type, so a database id held in a String
		// goes to the name lookup, not to the id lookup below.
		return persistor().hasDB(dbName);
	}

	public boolean hasDB(int dbId)
	{
		return persistor().hasDB(dbId);
	}

	public ooDBObj lookupDB(String name)
	{
		return persistor().lookupDB(name);
	}

	public ooDBObj lookupDB(int dbId)
	{
		return persistor().lookupDB(dbId);
	}

	public ooDBObj newDB(String name)
	{
		return persistor().newDB(name);
	}

	/**
	 * Each longer newDB overload only adds trailing arguments, and all of them are forwarded in
	 * the same order. Swapping hostName and pathName at a call site would therefore swap them in
	 * the persistor unnoticed.
	 */
	public ooDBObj newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName, long weight)
	{
		return persistor().newDB(name, defContInitPages, defContGrowth, hostName, pathName, weight);
	}

	public ooDBObj newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName, long weight,
	                     long userDBID)
	{
		return persistor().newDB(name, defContInitPages, defContGrowth, hostName, pathName, weight, userDBID);
	}

	public ooDBObj newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName, long weight,
	                     long userDBID, int pageSize)
	{
		return persistor().newDB(name, defContInitPages, defContGrowth, hostName, pathName, weight, userDBID, pageSize);
	}

	/**
	 * Returns the database that holds the roots of the federated database, creating it if needed.
	 */
	public ooDBObj getDefaultDB()
	{
		return persistor().getDefaultDB();
	}

	public Iterator containedDBs()
	{
		return persistor().containedDBs();
	}

	//
	// Autonomous partitions
	//

	public boolean hasAP(String name)
	{
		return persistor().hasAP(name);
	}

	public ooAPObj lookupAP(String name)
	{
		return persistor().lookupAP(name);
	}

	public ooAPObj newAP(String sysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath)
	{
		return persistor().newAP(sysName, lockServerHost, sysDBFileHost, sysDBFilePath);
	}

	public ooAPObj newAP(String sysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath,
	                     String bootFileHost, String bootFilePath, String jnlDirHost, String jnlDirPath)
	{
		return persistor().newAP(sysName, lockServerHost, sysDBFileHost, sysDBFilePath,
		                         bootFileHost, bootFilePath, jnlDirHost, jnlDirPath);
	}

	/**
	 * Here weight is an int, while the newDB overloads take weight as a long.
	 */
	public ooAPObj newAP(String sysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath,
	                     String bootFileHost, String bootFilePath, String jnlDirHost, String jnlDirPath, int weight)
	{
		return persistor().newAP(sysName, lockServerHost, sysDBFileHost, sysDBFilePath,
		                         bootFileHost, bootFilePath, jnlDirHost, jnlDirPath, weight);
	}

	public Iterator containedAPs()
	{
		return persistor().containedAPs();
	}

	/**
	 * Returns null if the federated database has no boot partition.
	 */
	public ooAPObj getBootAP()
	{
		return persistor().getBootAP();
	}

	//
	// Scans
	//

	public Iterator scan(String className)
	{
		return persistor().scan(className);
	}

	public Iterator scan(String className, String predicate)
	{
		return persistor().scan(className, predicate);
	}

	/**
	 * access is oo.oocAll or oo.oocPublic.
	 */
	public Iterator scan(String className, String predicate, int access)
	{
		return persistor().scan(className, predicate, access);
	}

	/**
	 * The ObjectQualifier overloads mirror the predicate-string ones, and the wrapper parses
	 * neither form.
	 */
	public Iterator scan(String className, ObjectQualifier oq)
	{
		return persistor().scan(className, oq);
	}

	/**
	 * A null predicate scans all objects of the class.
	 */
	public Iterator parallelScan(String className, String predicate)
	{
		return persistor().parallelScan(className, predicate);
	}

	public Iterator parallelScan(String className, String predicate, QuerySplitter qs)
	{
		return persistor().parallelScan(className, predicate, qs);
	}

	public Iterator parallelScan(String className, ObjectQualifier oq, QuerySplitter qs)
	{
		return persistor().parallelScan(className, oq, qs);
	}

	//
	// Indexes
	//

	public void addIndex(String indexName, String className, String fieldList)
	{
		persistor().addIndex(indexName, className, fieldList);
	}

	public void addUniqueIndex(String indexName, String className, String fieldList)
	{
		persistor().addUniqueIndex(indexName, className, fieldList);
	}

	public void dropIndex(String indexName)
	{
		persistor().dropIndex(indexName);
	}

	public boolean hasIndex(String indexName)
	{
		return persistor().hasIndex(indexName);
	}

	public boolean indexConsistent(String indexName)
	{
		return persistor().indexConsistent(indexName);
	}

	//
	// Roots
	//

	public void bind(Object object, String name)
	   throws ObjectNameNotUniqueException
	{
		// The checked exceptions declared on bind, unbind and lookup come from the persistor; the
		// wrapper neither catches nor translates them.
		persistor().bind(object, name);
	}

	public void unbind(String name)
	   throws ObjectNameNotFoundException
	{
		persistor().unbind(name);
	}

	public Object lookup(String name)
	   throws ObjectNameNotFoundException
	{
		return persistor().lookup(name);
	}

	public Iterator rootNames()
	{
		return persistor().rootNames();
	}

	//
	// Scope names
	//

	/**
	 * Names the object in the scope of the federated database; a transient object is first made
	 * persistent.
	 */
	public void nameObj(Object obj, String scopeName)
	{
		persistor().nameObj(obj, scopeName);
	}

	public void unnameObj(Object obj)
	{
		persistor().unnameObj(obj);
	}

	public String lookupObjName(Object obj)
	{
		return persistor().lookupObjName(obj);
	}

	public Object lookupObj(String scopeName)
	{
		return persistor().lookupObj(scopeName);
	}

	public Object lookupObj(String scopeName, int lockMode)
	{
		return persistor().lookupObj(scopeName, lockMode);
	}

	//
	// Objects by id
	//

	public Object objectFrom(ooId oid)
	{
		// Six overloads cover an ooId, its string form, and a long with a type number, each with
		// and without a lock mode; all are forwarded unchanged.
		return persistor().objectFrom(oid);
	}

	public Object objectFrom(ooId oid, int lockMode)
	{
		return persistor().objectFrom(oid, lockMode);
	}

	public Object objectFrom(String oidString)
	{
		return persistor().objectFrom(oidString);
	}

	public Object objectFrom(String oidString, int lockMode)
	{
		return persistor().objectFrom(oidString, lockMode);
	}

	public Object objectFrom(long oidLong, long typeN)
	{
		return persistor().objectFrom(oidLong, typeN);
	}

	public Object objectFrom(long oidLong, long typeN, int lockMode)
	{
		return persistor().objectFrom(oidLong, typeN, lockMode);
	}

	/**
	 * Acts on the reference held by the federated database through the persistor, and the wrapper
	 * does nothing before or after the call.
	 */
	public void deleteReference(Object object)
	{
		persistor().deleteReference(object);
	}

	public void moveReference(Object object, Object nearObj)
	{
		persistor().moveReference(object, nearObj);
	}

	//
	// Maintenance
	//

	public void flush()
	{
		persistor().flush();
	}

	public void dumpCatalog()
	{
		persistor().dumpCatalog();
	}

	public void upgradeObjects()
	{
		persistor().upgradeObjects();
	}

	public void upgradeObjects(boolean purgeSchema)
	{
		persistor().upgradeObjects(purgeSchema);
	}

	public void convertObjects()
	{
		persistor().convertObjects();
	}

	public void convertObjects(boolean purgeSchema)
	{
		persistor().convertObjects(purgeSchema);
	}

	/**
	 * Synchronized with persistor(); null, set when the session is terminated, makes every later
	 * call throw.
	 */
	public synchronized void setPersistor(PooFDObj persistor)
	{
		// The reference can also be swapped for a different non-null persistor. A call that has
		// already returned from persistor() keeps using the old one, because each method reads the
		// field once and makes its call outside the lock.
		this.persistor = persistor;
	}

	private synchronized PooFDObj persistor()
	{
		// Checking under the same lock as setPersistor means any call that starts after the field
		// is cleared fails here instead of reaching a persistor that is no longer set.
		if (this.persistor == null) throw new ObjyRuntimeException("Can not access this object.  It's session was previously terminated.");
		return persistor;
	}
}
