package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;

/**
 * Persistor of a name map: objects stored under unique string names. The object operations come
 * from PooObj.
 */
public interface PooMap extends PooObj {

	/**
	 * Names are unique in the map, so add, forceAdd and replace differ in how they treat a name
	 * already present.
	 */
	public void add(Object object, String name);
	public void forceAdd(Object object, String name);
	public void replace(Object object, String name);
	public void remove(String name);
	public boolean isMember(String name);
	public Object lookup(String name);
	public Object lookup(String name, int lockMode);

	//  Hash parameters and statistics
	public void rehash(long binCount);
	public void clearParameters();
	public long getMaxAverageDensity();
	public long getBinCount();
	public long getElementCount();
	public long getGrowthFactor();
	public boolean isIntegrityMaintained();
	public void setIntegrityMaintained(boolean maintain);
	public void printStatistics();

	public Iterator keys();
	public Iterator elements();

}
