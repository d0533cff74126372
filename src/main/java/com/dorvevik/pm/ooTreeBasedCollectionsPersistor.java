/*
 * Implements the persistent side of tree-based collections by forwarding each collection operation
 * to the database connection. Public operations follow one pattern: take the session monitor,
 * assert the session is joined and active, call the matching connection routine with this
 * persistor's connection id, and release the monitor in a finally block so a thrown error still
 * frees it. Elements go to the connection as ids obtained through makePersistent, and returned
 * object ids come back as Java objects through the session's provideObjOrCont. The cpp_ methods go
 * the other way: they resolve ids and answer compare and hash requests with the collection's
 * comparator, which getTarget loads on the first fetch.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ClusterStrategy;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooCollection;
import com.dorvevik.db.util.ooCompare;

// persistor for tree-based collections
public abstract class ooTreeBasedCollectionsPersistor extends ooScalableCollectionsPersistor {
	
	/**
	 * Null is rejected before the monitor is taken. With no comparator, the element is always made
	 * persistent and added by id. With a comparator, a Persistent element is passed both as an
	 * object and as an id, while any other object is passed only by value with 0L as its id and is
	 * not made persistent here.
	 */
	public boolean add(Object object, int[] comparisonArray) 
	{
        if (object == null)
        {
            throw new NullPointerException("This collection does not support null elements.");
        }
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (_comparator == null) {
				return connection().ooScalableCollectionsPersistor_add (connectionId(), makePersistent(object).connectionId());
			}
			else {
				if (object instanceof Persistent) {
				    return connection().ooTreeBasedCollectionsPersistor_add (this, connectionId(), object, makePersistent(object).connectionId(), comparisonArray);
				}
				else {
	                return connection().ooTreeBasedCollectionsPersistor_add (this, connectionId(), object, 0L, comparisonArray);
	            }
			}
		} finally {
			session().unlockMonitor();
		}
		
	}

	/**
	 * The argument collection is itself made persistent so that the connection can address it by
	 * id; a null collection is rejected before locking.
	 */
	public boolean addAll(ooCollection object) 
	{
        if (object == null)
        {
            throw new NullPointerException("The specified collection is null.");
        }
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
		    return connection().ooTreeBasedCollectionsPersistor_addAll (this, connectionId(), object, makePersistent(object).connectionId());
		} finally {
			session().unlockMonitor();
		}
		
	}

	public void compact() 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooTreeBasedCollectionsPersistor_compact (connectionId());
		} finally {
			session().unlockMonitor();
		}
		
	}

	/**
	 * getTarget fills this field from the connection when the target is first fetched.
	 */
	public ooCompare comparator() 
	{
		return _comparator;
	}
	
	public void refresh(int mode) 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooTreeBasedCollectionsPersistor_refresh (connectionId(), asCheckedOpenMode (mode));
		} finally {
			session().unlockMonitor();
		}
		
	}

	public void clear() 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooTreeBasedCollectionsPersistor_clear (connectionId());
		} finally {
			session().unlockMonitor();
		}
		
	}

	public void removeAllDeleted() 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooTreeBasedCollectionsPersistor_removeAllDeleted (connectionId());
		} finally {
			session().unlockMonitor();
		}
		
	}

	/**
	 * Unlike add and remove, this lookup never calls makePersistent on the probe, so a query does
	 * not store it. Without a comparator, an object that is not already persistent cannot be a
	 * member, so false is returned at once. With a comparator, such an object is compared by value
	 * with 0L as its id.
	 */
	public boolean contains(Object object, int[] comparisonArray) 
	{
		if (object == null)
		{
            throw new NullPointerException("This collection does not support null elements.");
		}
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (_comparator == null) {
				if (object instanceof Persistent && target_isPersistent((Persistent)object)) {
				    return connection().ooScalableCollectionsPersistor_contains (connectionId(), ((Persistent) object).getPersistor().connectionId());
				}
				else {
					return false;
				}
			}
			else {
				if (object instanceof Persistent && target_isPersistent((Persistent)object)) {
				    return connection().ooTreeBasedCollectionsPersistor_contains (this, connectionId(), object, ((Persistent) object).getPersistor().connectionId(), comparisonArray);
				}
				else {
					return connection().ooTreeBasedCollectionsPersistor_contains (this, connectionId(), object, 0L, comparisonArray);
				}
			}
		} finally {
			session().unlockMonitor();
		}
		
	}

	/**
	 * As in addAll, the argument collection is made persistent to get an id that the connection
	 * can use.
	 */
	public boolean containsAll(ooCollection object) 
	{
		if (object == null)
		{
			throw new NullPointerException("The specified collection is null.");
		}
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
		    return connection().ooTreeBasedCollectionsPersistor_containsAll (this, connectionId(), object, makePersistent(object).connectionId());
		} finally {
			session().unlockMonitor();
		}
		
	}

	public Object first()
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// An oid of 0 means there is no first element, so null is returned instead of
			// resolving it; last() works the same way.
			long oid = connection().ooTreeBasedCollectionsPersistor_first(connectionId());
			if(oid==0)
				return null;
			return session().provideObjOrCont(oid).getTarget();
		} finally {
			session().unlockMonitor();
		}
		
	}

	public int depth() 
	{
		return connection().ooTreeBasedCollectionsPersistor_depth (connectionId());
	}

	/**
	 * Two named connection exceptions, matched by code through ExceptionInfo, are rethrown as
	 * IndexOutOfBoundsException with the same message, so callers get the standard Java
	 * out-of-range exception. Any other ObjyRuntimeException propagates unchanged. The outer try
	 * wraps the locked block, so the monitor is already released when the translation happens.
	 */
	public Object get(int index) 
	{
		try {
			try {
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				long oid = connection().ooTreeBasedCollectionsPersistor_get(this, connectionId(), index);
				if(oid==0)
					return null;

				return session().provideObjOrCont(oid).getTarget();
			} finally {
				session().unlockMonitor();
			}
		} catch (ObjyRuntimeException ex) {
			if ( ExceptionInfo.isNamedException(ex, 92) || ExceptionInfo.isNamedException(ex, 91) ) {
				IndexOutOfBoundsException newEx = new IndexOutOfBoundsException( ex.getMessage() );
				throw newEx;
			} else {
				throw ex;
			}
		}
	}

	public boolean isEmpty() 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return connection().ooTreeBasedCollectionsPersistor_isEmpty (connectionId());
		} finally {
			session().unlockMonitor();
		}
		
	}

	public com.dorvevik.db.util.ooCollectionIterator iterator() 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return new ooCollectionIteratorX(connection(), session(), (ooScalableCollectionsPersistor)this, true, 0);
		} finally {
			session().unlockMonitor();
		}
		
	}

    public Object last()
    {
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			long oid = connection().ooTreeBasedCollectionsPersistor_last(connectionId());
			if(oid==0)
				return null;
			return session().provideObjOrCont(oid).getTarget();
		} finally {
			session().unlockMonitor();
		}
		
	}

	public boolean retainAll(ooCollection object) 
	{
		if (object == null)
		{
			throw new NullPointerException("The specified collection is null.");
		}
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
		    return connection().ooTreeBasedCollectionsPersistor_retainAll (this, connectionId(), object, makePersistent(object).connectionId());
		} finally {
			session().unlockMonitor();
		}
		
	}

	/**
	 * Mirrors add: with no comparator the element is made persistent and removed by id; with one,
	 * an object that is not Persistent is matched by value with 0L as its id.
	 */
	public boolean remove(Object object, int[] comparisonArray)
	{
		if (object == null)
		{
            throw new NullPointerException("This collection does not support null elements.");
		}
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (_comparator == null) {
				return connection().ooScalableCollectionsPersistor_remove (connectionId(), makePersistent(object).connectionId());
			}
			else {
				if ( object instanceof Persistent ) {
				    return connection().ooTreeBasedCollectionsPersistor_remove (this, connectionId(), object, makePersistent(object).connectionId(), comparisonArray);
				}
				else {
					return connection().ooTreeBasedCollectionsPersistor_remove (this, connectionId(), object, 0L, comparisonArray);
				}
			}
		} finally {
			session().unlockMonitor();
		}
		
	}

	public boolean removeAll(ooCollection object) 
	{
		if (object == null)
		{
			throw new NullPointerException("The specified collection is null.");
		}
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
		    return connection().ooTreeBasedCollectionsPersistor_removeAll (this, connectionId(), object, makePersistent(object).connectionId());
		} finally {
			session().unlockMonitor();
		}
		
	}

	public int size() 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return connection().ooTreeBasedCollectionsPersistor_size (connectionId());
		} finally {
			session().unlockMonitor();
		}
		
	}

	// Local member functions

	void linkToTargetAndCreateKernelRepresentation( ooObj _target, ooObjPersistor near, int priority)
	{
		// Links a new persistor and its target in both directions and creates the kernel object
		// near the given object. It then flags the object as already loaded (no fetch required)
		// and as modified.
		setTarget( _target );
		createExternalObject(near, priority);
		_target.setPersistor( this );
		this.setFetchRequired( false );
		this.setModified(true);
	}

	/**
	 * Same steps as the overload above, with a container as the placement hint.
	 */
	void linkToTargetAndCreateKernelRepresentation( ooObj _target, ooContObjPersistor near, int priority)
	{
		setTarget( _target );
		createExternalObject(near, priority);
		_target.setPersistor( this );
		this.setFetchRequired( false );
		this.setModified(true);
	}

	/**
	 * Resolves the stored element from its oid and compares it with a value-only object, using the
	 * comparator of the collection target. The stored element is the comparator's first argument,
	 * so the sign of the result is that of compare(stored, obj), not the reverse.
	 */
	public int cpp_compare (Object obj, long otherObjOid)
	{
		Object target = getTarget();
		ooCollection tree = (ooCollection) target;
		ooObjPersistor otherObj = session().provideObjOrCont(otherObjOid);
		return tree.comparator().compare(otherObj.getTarget(), obj);
	}

	/**
	 * Same as cpp_compare, but both sides are resolved from oids; objOid's target is again the
	 * second argument.
	 */
	public int cpp_compare2(long objOid, long otherObjOid)
	{
		Object target = getTarget();
		ooCollection tree = (ooCollection) target;
		ooObjPersistor obj = session().provideObjOrCont(objOid);
		ooObjPersistor otherObj = session().provideObjOrCont(otherObjOid);
		return tree.comparator().compare(otherObj.getTarget(), obj.getTarget());
	}
	
	/**
	 * Hashing goes through the collection's comparator rather than through the object's own
	 * hashCode.
	 */
	public int cpp_hash (Object obj)
	{
		Object target = getTarget();
		ooCollection set = (ooCollection) target;
		return ((ooCompare) set.comparator()).hash(obj);
	}

	/**
	 * Resolves the oid first, then hashes the stored target the same way.
	 */
	public int cpp_hash2(long objOid)
	{
		Object target = getTarget();
		ooCollection set = (ooCollection) target;
		ooObjPersistor obj = session().provideObjOrCont(objOid);
		return ((ooCompare) set.comparator()).hash(obj.getTarget());
	}

    /**
     * Only when no raw target is loaded does the superclass fetch run and the comparator's oid get
     * read from the connection. Only a positive oid is resolved into _comparator; otherwise the
     * field keeps its previous value. Later calls return the raw target without touching the
     * connection.
     */
    public Object getTarget() 
    {
    	if (getRawTarget() == null) {
        	super.getTarget();
        	long oid = connection().ooTreeBasedCollectionsPersistor_getComparator(connectionId());
        	if (oid > 0) {
        		ooObjPersistor compP = session().provideObjOrCont(oid);
        		_comparator = (ooCompare)compP.getTarget();
            }
    	}
    	return getRawTarget();
    }

    /**
     * Asks the session's cluster strategy for a new container for the object with the given oid.
     * If that throws ObjyRuntimeException, a new database is made for the object and the container
     * is created there; a failure in this fallback propagates to the caller. The new container's
     * connection id is returned.
     */
    static long cpp_newContainer (ErrorManager em, long objOid) {
    	SessionPersistor session = em.session();
    	ooObjPersistor obj = session.provideObjOrCont(objOid);
    	ClusterStrategy strategy = session.getClusterStrategy();
    	ooContObj cont = null;
    	try {
    		cont = strategy.newContainer(obj.getTarget());
    	}
    	catch(ObjyRuntimeException ex) {
    		// no container could be made for the object; make a new database and place the container there
    		ooDBObj db = strategy.newDB(obj.getTarget());
    		cont= strategy.newContainer(db);
    	}
    	
    	ooContObjPersistor cPers = (ooContObjPersistor)(cont.getPersistor());

    	return cPers.connectionId();
    }
}
