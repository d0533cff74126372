package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.iapp.PToManyRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.query.ObjectQualifier;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
PToManyRelationshipManager implementation for inline to-many relationships.
*/

public final class ToManyRelationshipInlineManager extends RelationshipManager
                   implements PToManyRelationshipManager, Serializable
{
/**
 Construct new ToManyRelationshipInlineManager.
 */
  public ToManyRelationshipInlineManager(boolean _isBidirectional, long _relationMap, ooObjPersistor _target)
  {
    // The session is taken from the target persistor, so every later call on this manager locks
    // and asserts against that session.
    isBidirectional(_isBidirectional);
    session(_target.session());
    relationMap(_relationMap);
    return;
  }

 /**
  Tests whether there is at least one association belongs to this manager.
  @param from - the PooObj associated with this manager.
  @return true iff the manager is associated with a non-zero count of associations.
 */
  public boolean exists(PooObj from)
  {
    try 
    {
     // Every public method takes the session monitor first and checks the session is joined and
     // active; the finally block releases the monitor even when a check or connection call throws.
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();

     // Passing 0L as the target id asks whether any association exists at all, not whether one
     // with a particular object exists.
     return connection().ToManyRelationshipInlineManager_existAssoc(from.connectionId(), 0L, relationMap());
    }
    finally
    {
      session().unlockMonitor();
    }
  }

 /**
  Tests whether the target object is associated with the manager.
  @param from - the PooObj associated with this manager.
  @param toObject - the Java object to test.
  @return true iff the target object is associated with the manager.
  Note: throws an exception if the test argument is not a persistent object.
 */
  public boolean exists(PooObj from, Object toObject)
  {
    Persistent to;

    try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();

     assertNotNull(toObject, "exists argument");
     assertPersistentClass(toObject);
     to = (Persistent)toObject;
     // The target must belong to the same session as this manager before its connection id is
     // used.
     session().assertInSameSession(target_getSession(to));

     return connection().ToManyRelationshipInlineManager_existAssoc(from.connectionId(), target_connectionId(to), relationMap());
    }
    finally
    {
      session().unlockMonitor();
    }
  }

 /**
  Tests whether the manager is associated with the target object.
  This method is like exists, but returns false when the target
  has no persistor.
  @param from - the PooObj associated with this manager.
  @param toObject - the Java object to test.
  @return true iff the target object is a persistent associated with the manager.
 */
  public boolean includes(PooObj from, Object toObject)
  {
    Persistent to;

    try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();

     assertNotNull(toObject, "includes argument");
     assertPersistentClass(toObject);
     to = (Persistent)toObject;
     // Unlike exists, a target without a persistor gives false here instead of reaching the
     // session check.
     if (to.getPersistor() == null)
     {
       return false;
     }
     session().assertInSameSession(target_getSession(to));
     return connection().ToManyRelationshipInlineManager_existAssoc(from.connectionId(), target_connectionId(to), relationMap());
   }
   finally
   {
     session().unlockMonitor();
   }
 }

/* Add the image of the target object to the manager.
   @param toObject - the Java object of the target object.
	@throws ObjectNotPersistentException when the given object cannot be made persistent
*/
  public void add(PooObj from, Object toObject)
  {
    Persistent to;

    try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();

     assertNotNull(toObject, "add argument");
     assertPersistentClass(toObject);
     to = null;
     to = (Persistent)toObject;

     // if the target is not persistent, apply the cluster strategy
     if (!target_isPersistent(to)) {
	  	// request clustering by relationship
	  	session().requestCluster(from.getTarget(),clusterReason(ClusterReason.RELATIONSHIP),to);
		// stop if still not persistent
		if (!target_isPersistent(to)) throw new ObjectNotPersistentException("Cluster strategy by relationship did not make object persistent.");
	 }

     session().assertInSameSession(target_getSession(to));
     // Bidirectional relationships use the Assoc call and unidirectional ones the Ussoc call; the
     // same split applies in remove.
     if (isBidirectional()) {
	connection().ToManyRelationshipInlineManager_addAssoc(
	     from.connectionId(), target_connectionId(to), relationMap());
     }
     else {
	connection().ToManyRelationshipInlineManager_addUssoc(
	     from.connectionId(), target_connectionId(to), relationMap());
     }
   }
   finally
   {
     session().unlockMonitor();
   }

   return;
 }

/* Drop the target object from the manager.
   @param from - the PooObj associated with this manager.
   @param toObject - the Java target object to drop.
   @throws ObjyRuntimeException if the pair (from,toObject) is not related.
*/
  public void remove(PooObj from, Object toObject)
  {
    Persistent to;

   try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();

     assertNotNull(toObject, "remove argument");
     assertPersistentClass(toObject);
     to = (Persistent)toObject;
     session().assertInSameSession(target_getSession(to));

     // check if it exists
     if (!connection().ToManyRelationshipInlineManager_existAssoc(from.connectionId(), target_connectionId(to), relationMap())) {
		// Relationship does not exist
		throw new ObjyRuntimeException("No relationship to drop");
     } 	
     if (isBidirectional()) {
	connection().ToManyRelationshipInlineManager_subAssoc(
	     from.connectionId(), target_connectionId(to), relationMap());
     }
     else {
	connection().ToManyRelationshipInlineManager_subUssoc(
	     from.connectionId(), target_connectionId(to), relationMap());
     }
   }
   finally
   {
     session().unlockMonitor();
   }

     return;
 }

/* Drop all relationships from this manager.
   @param from - the PooObj associated with this manager.
*/
  public void clear(PooObj from)
  {
   try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();
     // Unlike add and remove, clear uses one call whatever the direction of the relationship.
     connection().ToManyRelationshipInlineManager_delAssoc(from.connectionId(), relationMap());
   }
   finally
   {
     session().unlockMonitor();
   }
   return;
 }

/**
  Get the iterator for all related objects.
  @param from - the PooObj associated with this manager.
  @return - the iterator.
*/
  public Iterator scan(PooObj from)
  {
    try {
	    session().lockMonitor();
	    session().assertJoinedAndActiveForLockedSession();
    	// The iterator is built while the monitor is held, but it is used after the monitor is
    	// released.
    	return new Iterator(new ToManyInlineScanItr((ooObjPersistor)from, relationMap()));
	}
	finally {
		session().unlockMonitor();
	}
}

/**
  Get the iterator for the related objects matching a predicate.
  @param from - the persistent object.
  @param predicate - The predicate expression.
  @return - the iterator.
*/
  public Iterator scan(PooObj from, String predicate)
  {
    try {
	    session().lockMonitor();
	    session().assertJoinedAndActiveForLockedSession();
	    // Pending changes are flushed so the predicate scan sees them.
	    session().flushForScanWithPredicate();
    	return new Iterator(new ToManyInlineScanPredItr((ooObjPersistor)from, 0, predicate, relationMap()));
	}
	finally {
		session().unlockMonitor();
	}
}

/**
  Returns an iterator for the related objects matching an object qualifier.
  @param per - the persistent object.
  @param oq - the qualifier expression.
  @return iterator - the iterator.
*/
  public Iterator scan(PooObj per, ObjectQualifier oq)
  {
    try {
	    session().lockMonitor();
	    session().assertJoinedAndActiveForLockedSession();
	    session().flushForScanWithPredicate();
    	return new Iterator(new ToManyInlineScanEOQItr((ooObjPersistor)per, 0, oq, relationMap()));
	}
	finally {
		session().unlockMonitor();
	}
}
/**
  Get the iterator for the related objects in the given access matching a predicate.
  @param from - the persistent object.
  @param access - selects the access base
  @param predicate - The predicate expression.
  @return - the iterator.
  @throws ObjyRuntimeException if the access mode is not 0 or 1
*/
  public Iterator scan(PooObj from, int access, String predicate)
  {
    try {
	    session().lockMonitor();
	    session().assertJoinedAndActiveForLockedSession();
  	  	// Only access values 0 and 1 are accepted; the check comes before the flush, so a bad
  	  	// value flushes nothing.
  	  	if(access != 1 && access != 0) {
  	    	throw new ObjyRuntimeException("access mode should be \"oo.oocAll\" or \"oo.oocPublic\"");
  	  	}

  	  	// flush before scan using predicate string
  	    session().flushForScanWithPredicate();
     return new Iterator(new ToManyInlineScanPredItr((ooObjPersistor)from, access, predicate, relationMap()));
	}
	finally {
		session().unlockMonitor();
	}
	}

/**
  Set the relationship vector capacity.
  @param minCapacity - the minimum number of elements that must fit in the vector.
*/
  public void ensureCapacity(PooObj from, int minCapacity)
  {
  	try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();
     connection().ToManyRelationshipInlineManager_ensureCapacity(from.connectionId(), relationMap(), minCapacity);
    }
    finally
    {
      session().unlockMonitor();
    }
    return;
}
  
/**
 Returns the element at the specified position in this vector.
  @param index - The index of the element to return.
  @return The element at the specified position in this vector, or null if there is none.
 */
  public Object get(PooObj from, int index)
  {
    long connId;

	try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();
     connId = connection().ToManyRelationshipInlineManager_get(from.connectionId(), relationMap(), index);
     // -1L from the connection means there is no element at that index, and null is returned.
     if (connId == -1L) {
	 	return null;
	 } 
     return ((ooObjPersistor)from).provideObjOrCont(connId).getTarget();
    }
    finally
    {
      session().unlockMonitor();
    }
  }

/**
  Returns the index of the first occurrence of the given argument in this vector.
  @param obj - The Java object.
  @return The index of the first occurrence of the argument in this vector.
*/
  public int indexOf(PooObj from, Object obj)
  {
    Persistent objPersistor;

	try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();

     assertNotNull(obj, "indexOf argument");
     assertPersistentClass(obj);
     objPersistor = null;
     objPersistor = (Persistent)obj;
     session().assertInSameSession(target_getSession(objPersistor));
     return connection().ToManyRelationshipInlineManager_indexOf(from.connectionId(), target_connectionId(objPersistor), relationMap());
    }
    finally
    {
      session().unlockMonitor();
    }
}

/**
  Returns the number of associations involving this manager.
  @return the count of elements in this manager.
*/
  public int size(PooObj from)
  {
    try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();
     return connection().ToManyRelationshipInlineManager_size(from.connectionId(), relationMap());
    }
    finally
    {
      session().unlockMonitor();
    }
 }
/**
  Returns an array containing all of the elements in this vector in the correct order.
  @return An array containing all of the elements in this Vector in the correct order.
  @param obj - The array into which the elements of the Vector are to be stored, if it is big enough; otherwise, a new array of the same runtime type is allocated for this purpose.
*/
  public Object[] toArray(PooObj from, Object [] obj, boolean ignoreEx)
  {
    long [] connId;
    Class objClass;
    Object [] objArray;

	try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();

     // The ids are read once; the length of the result follows this snapshot.
     connId = connection().ToManyRelationshipInlineManager_toArray(from.connectionId(), relationMap());
     objClass = null;
     objArray = null;
     // A caller array long enough is filled in place and keeps its component type. A shorter one
     // is replaced by a new array of the same component type with exactly the snapshot length.
     // With no array given, a plain Object array is made. A larger caller array keeps its entries
     // past the snapshot length unchanged.
     if (obj != null)
     {
       // get runtime class
       objClass = obj.getClass().getComponentType();

       // if the given array is too small, create a new array
       if (obj.length < connId.length)
         objArray = (Object []) Array.newInstance(objClass, connId.length);
        else
          objArray = obj;
     }
     else
       objArray = new Object[connId.length];

     for (int i = 0; i < connId.length; i++)
     {
       // An id of -1L gives a null slot.
       if (connId[i] == -1L)
         objArray[i] = null;
       else
       {
    	 // with ignoreEx, any ObjyRuntimeException while reading an object is ignored
    	 if (!ignoreEx) {
    		objArray[i] = ((ooObjPersistor)from).provideObjOrCont(connId[i]).getTarget();
    	 }
    	 else {
    		// A slot whose read fails is left as it was, which is null in a new array but may be
    		// an old entry in a reused caller array.
    		try {
    			objArray[i] = ((ooObjPersistor)from).provideObjOrCont(connId[i]).getTarget();
    		}
    		catch (ObjyRuntimeException ore) {
    			// ignore the error and continue to read the next one
    		}
    	 }
       }
     }
    }
    finally
    {
      session().unlockMonitor();
    }

    return objArray;
  }
   
  /**
   * Asks the connection to shrink the relationship storage of this inline relationship.
   */
  public void trimToSize(PooObj from)
  {
    try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();
     connection().ToManyRelationshipInlineManager_trimToSize(from.connectionId(), relationMap());
    }
    finally
    {
      session().unlockMonitor();
    }
    return;
  }
} // Close class ToManyRelationshipInlineManager
