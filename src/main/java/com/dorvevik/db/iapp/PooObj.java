/*
 * Declares the operations on a persistent object handle. These cover identity and state flags,
 * fetching by name or depth, writing, locking, deleting, clustering, persisting, moving, naming
 * and scoped iteration, plus vector-style sizing. Its members largely match IooObj's, and it adds
 * getClassMap, compareOoId, hashOoId, getTarget and getTypeNumber, but it has no getReferenceData.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.PlacementConditions;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.storage.ClusterStrategy;
import com.dorvevik.db.app.storage.ooContObj;

public interface PooObj extends PHasSession {

	@Override
	public Session getSession();
	public ooContObj getContainer();
	/******
	 *  Methods that need customization
	 ~~~~~*/

	// get m_target out of database
	public ooId getOid();
	public long getClassMap();
    public ooId getOid(boolean t);
	public boolean isPersistent();
	public boolean isDead();
	public boolean isModified();
	public boolean isFetchRequired();
	public boolean isValid();
    public void markFetchRequired();
	public void markModified();
	public void clearModified();
	
	/******
	 *  Methods that should be implemented correctly
	 *  
	 ~~~~~*/

	public void fetch();
	public void fetch(String values);
	/**
	 * The boolean selects the deep form of the fetch. The overloads at depth take an int instead,
	 * and the last one accepts both.
	 */
	public void fetch(String objString, boolean defDeep);
	public void fetch(int depth);
	public void fetch(String nameRel, int depth);
	public void fetch(String nameRel, int depth, boolean defDeep);
	public void write();
	public void lock(int lockMode);
	public void lockNoProp(int lockMode);
	/**
	 * Paired with delete. IooObj documents this variant as skipping the container write lock.
	 */
	public void deleteNoProp();
	public void delete();
    public void deleteReference(Object refObj);
    public void dropCachedReference(Object refObj);
       
	public void cluster(Object clusterWithObj);
	public void cluster(Object objectToBeClustered, ClusterStrategy newSTrategy);
    public void persist();
	public void persist(PlacementConditions placeCond);
	public Object copy(Object fdObj);
	public void move(Object destContainer);
	public void nameObj(Object ref, String name);
	public void unnameObj(Object ref);
	//  Accessor methods
    public String lookupObjName(Object ref);
    public Object lookupObj(String name);
    public Object lookupObj(String name, int openOpts);
	public Iterator scopedObjects();
	public Iterator scopedBy();

	public void updateIndexes();

	/**
	 * Implementations that compare by ooId should keep hashOoId consistent: two objects for which
	 * this returns 0 should hash alike.
	 */
	public int compareOoId(PooObj ao);
	public int hashOoId();

    public Object getTarget();
    /**
     * These three mirror java.util.Vector sizing calls, applied to the wrapped object.
     */
    public void ensureCapacity(int minCapacity);
    public int size();
    public void trimToSize();
    
    /**
     * Declared without public, but interface members are implicitly public, so the access is the
     * same.
     */
    ooId[] getReferenceOids();
    /*****
	 * IMPL, INTERNAL, or uninteresting stuff
	 ~~~~~*/

    // following two methods should be hidden
	/**
	 * Commit changes in the container at certain points.
	 *
	 * @hidden
	 */
	public void refreshOpenContainer(int operation);

	/**
	 * Returns true if contents have changed
	 *
	 * @hidden
	 */
	public boolean isContainerUpdated();
    public long getTypeNumber();
	    
}
