/*
 * Declares what a container persistor adds to the object operations of PooObj. These cover its
 * database, names, host and path, and moving an external container, plus page counts and growth,
 * and update state with refresh, flush and read-lock release. It also offers scans by class,
 * filtered by a predicate string or an ObjectQualifier, and named indexes over a class's fields.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.query.ObjectQualifier;

/**
 * Persistor of a container. The object operations come from PooObj.
 */
public interface PooContObj extends PooObj {

	public ooDBObj getDB();
	public int getHash();
	public String getName();
	public String getFileName();
	public String getHostName();
	public String getPathName();
	public int getPageSize();
	public boolean isExternal();
	/**
	 * Takes the new host and path for an external container, with a flag saying whether only the
	 * catalog entry is changed.
	 */
	public void changeExternalContainerLocation(String hostName, String pathName, boolean catalogOnly);
	public long getNumLogicalPages();
	public long getCountLogicalPages();
	public long getPageCount();
	public long getGrowthFactor();
	public long getNumber();
	public int getMaxPagesForSmallPageMap();
	public boolean isUpdated();
	public void refresh(int lockMode);
	public void flush();
	public void releaseReadLock();

	//  Scans
	public Iterator contains();
	public Iterator scan(String className);
	public Iterator scan(String className, String predicate);
	/**
	 * Same as scan(String, String), with an access code (0 or 1).
	 */
	public Iterator scan(String className, String predicate, int access);
	/**
	 * Takes a prebuilt ObjectQualifier in place of a predicate string.
	 */
	public Iterator scan(String className, ObjectQualifier oq);

	//  Indexes
	public void addIndex(String indexName, String className, String fieldList);
	/**
	 * Same arguments as addIndex, for an index whose keys must be unique.
	 */
	public void addUniqueIndex(String indexName, String className, String fieldList);
	public void dropIndex(String indexName);
	public boolean hasIndex(String indexName);
	public boolean indexConsistent(String indexName);

	public void convertObjects();

}
