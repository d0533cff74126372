/*
 * Declares the federated database persistor's operations, on top of PHasSession. These cover
 * creating, listing and looking up databases and APs, binding objects to root names and naming
 * them in scopes, and finding objects by id in several forms with an optional lock mode. It also
 * offers scans and parallel scans split by a QuerySplitter, federation-wide indexes, and
 * conversion or upgrade of stored objects.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.db.app.storage.ooAPObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.query.ObjectQualifier;

/**
 * Persistor of the federated database.
 */
public interface PooFDObj extends PHasSession {

	public void addIndex(String indexName, String className, String fieldList);
	public void addUniqueIndex(String indexName, String className, String fieldList);
	/**
	 * Declares ObjectNameNotUniqueException for a root name that cannot be bound uniquely.
	 */
	public void bind(Object object, String name) throws ObjectNameNotUniqueException;
	public Iterator containedAPs();
	public Iterator containedDBs();
	public void convertObjects();
	public void convertObjects(boolean purge_schema);
	public void deleteReference(Object object);
	public void dropIndex(String indexName);
	public void dumpCatalog();
	public void flush();
	public ooAPObj getBootAP();
	public ooDBObj getDefaultDB();
	public String getLockServerName();
	public String getName();
	public long getNumber();
	public long getPageSize();
	public boolean hasAP(String name);
	public boolean hasDB(String dbName);
	/**
	 * Databases can be checked and looked up either by name or by numeric id.
	 */
	public boolean hasDB(int dbId);
	public boolean hasIndex(String indexName);
	public boolean indexConsistent(String indexName);
	public void lock(int lockMode);
	/**
	 * lookup and unbind declare ObjectNameNotFoundException for an unbound root name; lookupObj
	 * works on scope names set by nameObj instead.
	 */
	public Object lookup(String name) throws ObjectNameNotFoundException;
	public ooAPObj lookupAP(String name);
	public ooDBObj lookupDB(String name);
	public ooDBObj lookupDB(int dbId);
	public Object lookupObj(String scopeName);
	public Object lookupObj(String scopeName, int lockMode);
	public String lookupObjName(Object obj);
	public void moveReference(Object object, Object nearObj);
	public void nameObj(Object o, String scopeName);
	/**
	 * Each newAP overload extends the last, adding boot file host and path and journal directory
	 * host and path, then a weight.
	 */
	public ooAPObj newAP(String sysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath);
	public ooAPObj newAP(String sysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath, String bootFileHost, String bootFilePath, String jnlDirHost, String jnlDirPath);
	public ooAPObj newAP(String sysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath, String bootFileHost, String bootFilePath, String jnlDirHost, String jnlDirPath, int weight);
	public ooDBObj newDB(String name);
	/**
	 * Each newDB overload extends the last, adding default container initial pages and growth,
	 * host, path and weight, then a user database id, then a page size.
	 */
	public ooDBObj newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName, long weight);
	public ooDBObj newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName, long weight, long userDBID);
	public ooDBObj newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName, long weight, long userDBID, int pageSize);
	/**
	 * An object is found by ooId, by its string form, or by a long id plus a type number, each
	 * with or without a lock mode.
	 */
	public Object objectFrom(com.dorvevik.db.app.ooId oid);
	public Object objectFrom(String oidString);
	public Object objectFrom(com.dorvevik.db.app.ooId oid, int lockMode);
	public Object objectFrom(String oidString, int lockMode);
	public Object objectFrom(long oidLong, long typeN);
	public Object objectFrom(long oidLong, long typeN, int lockMode);
	public Iterator parallelScan(String className, String predicate);
	/**
	 * The splitter passed here controls how the parallel scan is divided.
	 */
	public Iterator parallelScan(String className, String predicate, QuerySplitter qs);
	public Iterator parallelScan(String className, ObjectQualifier oq, QuerySplitter qs);
	public Iterator rootNames();
	public Iterator scan(String className);
	public Iterator scan(String className, String predicate);
	public Iterator scan(String className, ObjectQualifier oq);
	public Iterator scan(String className, String predicate, int access);
	public void unbind(String name) throws ObjectNameNotFoundException;
	public void unnameObj(Object obj);
	public void upgradeObjects();
	public void upgradeObjects(boolean purge_schema);
}
