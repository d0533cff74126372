package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ClusterStrategy;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooCollection;
import com.dorvevik.db.util.ooCompare;

/** The internal persistor class that is used for all ooScalableCollections classes */
public abstract class ooScalableCollectionsPersistor extends NoBufferPersistor
{
	/** The internal comparator */
	ooCompare		_comparator;


	/* Object user methods */

	/** Add the object to the internal collection. (Union for the internal set)
	@param object the object to be added
	@return true if the collection is changed
	*/	
	public boolean add(Object object)
	{
		// A null element is never stored, so the method returns false without locking the session.
		if (object == null)
		    return false;
		// The monitor is taken inside the try, so the finally block releases it on every exit,
		// including when the join or activity check throws.
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// A null comparator means membership is by object identity, so only the element's id
			// is sent. With a comparator, this persistor and the object are passed as well, so the
			// native side can call back into cpp_compare and cpp_hash.
			if (_comparator == null)
				return connection().ooScalableCollectionsPersistor_add(connectionId(), makePersistent(object).connectionId());
			else
				return connection().ooScalableCollectionsPersistor_add(connectionId(), makePersistent(object).connectionId(), this, object);
		} finally {
			session().unlockMonitor();
		}
	}
	
	/** compacts and deletes objects that mark for delete. 
	Users need to issue the removeAllDeleted method before calling compact
	 */	
	public void compact()
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooScalableCollectionsPersistor_compact(connectionId());
		} finally {
			session().unlockMonitor();
		}
	}

	/** Returns the comparator associated with the internal collection
	@return the comparator of the internal collection
	*/	
	public ooCompare comparator()
	{
		return _comparator;
	}
	
	/** Returns the value to which the specified key is mapped in the internal map. 
	@param object the key whose associated value is to be returned
	@return the value to which the specified key is mapped, or null(0) if the value was not found
	*/
	public Object get(Object object)
	{
		// A null key finds no mapping and returns null without taking the lock.
		if (object == null)
		    return null;

		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// Keyed lookup needs a user comparator. Without one, this method always throws instead
			// of falling back to identity.
			if (_comparator == null)
				throw new ObjyRuntimeException("get method invalid with the default comparator");
			else
			{
				long oid = connection().ooTreeMapPersistor_get(connectionId(), this, object);
				// An oid of 0 means no mapping was found.
				if (oid==0)
					return null;
				else
					return session().provideObjOrCont(oid).getTarget();
			}
		} finally {
			session().unlockMonitor();
		}
	}

	
	/** returns the last index of the object
	@param object the object
	@param index the index
	@return the last index of the object
	*/
	public int lastIndexOf(Object object, int index)
	{
		// A null object is never present, so -1 is returned the same way as a search that finds
		// nothing.
		if (object == null)
		    return -1;

		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return connection().ooScalableCollectionsPersistor_lastIndexOf(connectionId(), makePersistent(object).connectionId(), index);
		} finally {
			session().unlockMonitor();
		}
	}

	/** Sets the maximal number of scalable nodes per container.
	 @param maxNodesPerCont maximum number of scalable nodes per container
	 */
	public void maxNodesPerContainer(int maxNodesPerCont)
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooScalableCollectionsPersistor_maxNodesPerCountainer(connectionId(), maxNodesPerCont);
		} finally {
			session().unlockMonitor();
		}
	}

	/** Sets the maximal number of variable arrays per container.
	@param maxVArraysPerCont the maximal number of variable arrays per container
	*/
	public void maxVArraysPerContainer(int maxVArraysPerCont)
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooScalableCollectionsPersistor_maxVArraysPerCountainer(connectionId(), maxVArraysPerCont);
		} finally {
			session().unlockMonitor();
		}
	}

    /** Returns the index of the specified object in the internal collection within the range of begin+1 to the end
    @param object the specified object
	@param begin the index the search starts from
    @return the index of the specified object in the internal collection within the range
    */	
    public int indexOf(Object object, int begin)
    {
		if (object == null)
		    return -1;

		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return connection().ooScalableCollectionsPersistor_indexOf(connectionId(), makePersistent(object).connectionId(), begin);
		} finally {
			session().unlockMonitor();
		}
    }

	 /** refresh the container
	 @param rMode refresh mode
	 */
	public void refresh(int rMode)	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// The mode goes through asCheckedOpenMode before it reaches the connection.
			connection().ooScalableCollectionsPersistor_refresh(connectionId(), asCheckedOpenMode(rMode));
		} finally {
			session().unlockMonitor();
		}
	}

	/** Remove the specified object from the internal collection
	 * @param object the object to be removed
	 * @return true if the collection is changed
	 */
	public boolean remove(Object object)
	{
		if (object == null)
		    return false;

		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// With a comparator, the match is found by comparison against the object itself, so
			// the object is not made persistent first.
			if (_comparator == null)
				return connection().ooScalableCollectionsPersistor_remove(connectionId(), makePersistent(object).connectionId());
			else
				return connection().ooScalableCollectionsPersistor_remove(connectionId(), this, object);
		} finally {
			session().unlockMonitor();
		}
	}
	
	/** removes all deleted objects */
	public void removeAllDeleted() {
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooScalableCollectionsPersistor_removeAllDeleted(connectionId());
		} finally {
			session().unlockMonitor();
		}
		
	}

	/** Returns true if this set contains the specified element
	@param object the specified element
	@return true if this set contains the specified element
	 */
	public boolean contains(Object object) {
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// The persistence check runs first and short-circuits, so a transient object gives
			// false and is never made persistent as a side effect. A null argument gets no early
			// return here.
			return (target_isPersistent((Persistent)object) && connection().ooScalableCollectionsPersistor_contains(connectionId(), makePersistent(object).connectionId()));
		} finally {
			session().unlockMonitor();
		}
	}

	/** Returns true if this set contains all of the specified elements
	@param object the specified elements
	@return true if this set contains all of the specified elements
	 */

	public boolean containsAll(ooCollection object)
	{
		// A null collection counts as empty, and every collection contains the empty set, so the
		// answer is true.
		if (object == null)
		    return true;

		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return connection().ooScalableCollectionsPersistor_containsAll(connectionId(), makePersistent(object).connectionId());
		} finally {
			session().unlockMonitor();
		}
	}


    /** Returns the first object in the collection
	@return the first object in the collection
    */	
    public Object first()
    {
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// An oid of 0 marks an empty collection or no such element, and it maps to null. The
			// same rule holds in get(int) and last().
			long oid = connection().ooScalableCollectionsPersistor_first(connectionId());
			if (oid==0)
				return null;
			else
				return session().provideObjOrCont(oid).getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	/** Returns the object at the specified index in the collection
	@param index index of the object to be returned
	@return the specified element, or null(0) if the element at that index was not fould
	*/		
	public Object get(int index)
    {
        try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			long oid = connection().ooScalableCollectionsPersistor_get(connectionId(), index);
			if (oid==0)
				return null;
			else
				return session().provideObjOrCont(oid).getTarget();
        } finally {
            session().unlockMonitor();
		}
	}

	/** Returns true if the set is empty
	@return  true if the set is empty
	 */

	public boolean isEmpty()
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return connection().ooScalableCollectionsPersistor_isEmpty(connectionId());
		} finally {
			session().unlockMonitor();
		}
	}

	/** Returns the collection iterator associated with this collection.
	@return a cursor-like iterator associated with this collection
	 */

	public com.dorvevik.db.util.ooCollectionIterator iterator()
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// The iterator is built while the monitor is held and starts at position 0.
			return new ooCollectionIterator(connection(), session(), this, 0);
		} finally {
			session().unlockMonitor();
		}
	}

	/** Returns the last object in the collection
	@return the last object in the collection
	*/		
    public Object last()
    {
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			long oid = connection().ooScalableCollectionsPersistor_last(connectionId());
			if (oid==0)
				return null;
			else
				return session().provideObjOrCont(oid).getTarget();
		} finally {
			session().unlockMonitor();
		}
	}

	/** Associates the specified key with the specified value in the internal map
	@param key the key to be associated with the specified value
	@param value the value to be associated with the specified key
	*/
    public void put(Object key, Object value)
    {
		// A null key makes this a silent no-op. The value is made persistent without a null check
		// of its own.
		if (key != null)
		{
			try {
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				connection().ooTreeMapPersistor_put(connectionId(), makePersistent(key).connectionId(), makePersistent(value).connectionId());
			} finally {
				session().unlockMonitor();
			}
        }
	}


	/** Retains only the objects of this collection
	@param object the objects to be retained
	@return true if the collection is changed
	*/	
	public  boolean retainAll(ooCollection object)
	{
		// A null argument returns false and leaves the collection unchanged. It is not treated as
		// an empty collection that would clear everything.
		if (object == null)
		    return false;

		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return connection().ooScalableCollectionsPersistor_retainAll(connectionId(), makePersistent(object).connectionId());
		} finally {
			session().unlockMonitor();
		}
	}
    
    /** removes only the target objects from this collection
    @param object the target objects
    @return true if the collection is changed
    */    
    public boolean removeAll(ooCollection object) {
        if (object == null)
            return false;
        
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooScalableCollectionsPersistor_removeAll(connectionId(), makePersistent(object).connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

	/** Returns the size of the collection
	@return the size of the collection
	*/	
	public int size()
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return connection().ooScalableCollectionsPersistor_size(connectionId());
		} finally {
			session().unlockMonitor();
		}
	}

	
	/* Internal methods */

	void linkToTargetAndCreateKernelRepresentation(ooObj _target, ooObjPersistor near, int priority) {
		// The target is linked before createExternalObject because the subclass reads its settings
		// from getTarget(). The persistor is set on the target only after the kernel object
		// exists.
		setTarget(_target);
		createExternalObject(near, priority);
		_target.setPersistor(this);
		setFetchRequired(false);
		setModified(true);
	}
	void linkToTargetAndCreateKernelRepresentation(ooObj _target, ooContObjPersistor near, int priority) {
		setTarget(_target);
		createExternalObject(near, priority);
		_target.setPersistor(this);
		setFetchRequired(false);
		setModified(true);
	}

	/* The target is faulted in to the current session. */
	public Object getTarget() {
		if (getRawTarget() == null)
		{
			// The comparator is loaded only on the first fault-in, while the raw target is still
			// null. Later calls reuse the cached _comparator.
			super.getTarget();
			long oid = connection().ooScalableCollectionsPersistor_getComparator(connectionId());
			// A non-positive oid means no comparator is stored, so _comparator stays null and
			// identity semantics apply.
			if (oid > 0) {
				ooObjPersistor compP = session().provideObjOrCont(oid);
				_comparator = (ooCompare) compP.getTarget();
			}
		}
		
		return getRawTarget();
	}
	/**
	 * This is a callback from the native layer. The stored element goes first and the probe object
	 * second, so the comparator's sign is relative to the stored element.
	 */
	public int		cpp_compare(Object obj, long otherObjOid){
		Object target = getTarget();
		ooCollection tree = (ooCollection)target;
		ooObjPersistor otherObj = session().provideObjOrCont(otherObjOid);
	    return tree.comparator().compare(otherObj.getTarget(),obj);
	}
	public int		cpp_compare2(long objOid, long otherObjOid){
		Object target = getTarget();
		ooCollection tree = (ooCollection)target;
		ooObjPersistor obj = session().provideObjOrCont(objOid);
		ooObjPersistor otherObj = session().provideObjOrCont(otherObjOid);
		return tree.comparator().compare(otherObj.getTarget(), obj.getTarget());
	}
	/**
	 * This is a native callback that hashes with the collection's comparator. It assumes a
	 * comparator is set.
	 */
	public int		cpp_hash(Object obj){
		Object target = getTarget();
		ooCollection set = (ooCollection)target;
		return ((ooCompare)set.comparator()).hash(obj);
	}
	public int		cpp_hash2(long objOid){
		Object target = getTarget();
		ooCollection set = (ooCollection)target;
		ooObjPersistor obj = session().provideObjOrCont(objOid);
		
		return ((ooCompare)set.comparator()).hash(obj.getTarget());
	}
	
	static long cpp_newContainer(ErrorManager em, long objOid) {
		SessionPersistor session = em.session();
		ooObjPersistor obj = session.provideObjOrCont(objOid);
		ClusterStrategy strategy = session.getClusterStrategy();
		ooContObj cont = null;
		try{
			cont = strategy.newContainer(obj.getTarget());
		}
		catch(ObjyRuntimeException ex) {
			// fall back to a container in a new database
			ooDBObj db = strategy.newDB(obj.getTarget());
			cont = strategy.newContainer(db);
		}
		ooContObjPersistor cPers = (ooContObjPersistor)cont.getPersistor();
		return cPers.connectionId();
	}
}
