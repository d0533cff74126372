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
PToManyRelationshipManager implementation for non-inline to-many relationships,
accessed through the relationship map.
<p>ensureCapacity, size and trimToSize do nothing for this manager.
*/

public final class ToManyRelationshipManager extends RelationshipManager
                   implements PToManyRelationshipManager, Serializable {
  /**
   * Same setup as the inline manager, but with relationMap set before the session.
   */
  public ToManyRelationshipManager(boolean _isBidirectional, long _relationMap, ooObjPersistor _target)
  {
    isBidirectional(_isBidirectional);
    relationMap(_relationMap);
    session(_target.session());
    return;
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
     if (isBidirectional()) {
	connection().ToManyRelationshipManager_addAssoc(
	     from.connectionId(), target_connectionId(to), relationMap());
     }
     else {
	connection().ToManyRelationshipManager_addUssoc(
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
     if (!connection().RelationshipManager_existAssoc(from.connectionId(), target_connectionId(to), relationMap())) {
		// Relationship does not exist
		throw new ObjyRuntimeException("No relationship to drop");
     } 	
     if (isBidirectional()) {
	connection().ToManyRelationshipManager_subAssoc(
	     from.connectionId(), target_connectionId(to), relationMap());
     }
     else {
	connection().ToManyRelationshipManager_subUssoc(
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
     // Unlike the inline manager, clear here uses a separate delete call for each direction.
     if (isBidirectional()) {
	connection().ToManyRelationshipManager_delAssoc(from.connectionId(), relationMap());
     }
     else {
	connection().ToManyRelationshipManager_delUssoc(from.connectionId(), relationMap());
     }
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
  @return iterator - the iterator.
  @see com.dorvevik.db.app.Iterator
*/
  public Iterator scan(PooObj from)
  {
    try {
	    session().lockMonitor();
	    session().assertJoinedAndActiveForLockedSession();
    	return new Iterator(new ToManyScanItr((ooObjPersistor)from, relationMap()));
	}
	finally {
		session().unlockMonitor();
	}
}

/**
  Returns an iterator for the related objects matching a predicate.
  @param from - the persistent object.
  @param predicate - The predicate expression.
  @return iterator - the iterator.
  @see com.dorvevik.db.app.Iterator
*/
  public Iterator scan(PooObj from, String predicate)
  {
    try {
	    session().lockMonitor();
	    session().assertJoinedAndActiveForLockedSession();
	    // Flush pending changes so the predicate scan sees them.
	    session().flushForScanWithPredicate();
    	return new Iterator(new ToManyScanPredItr((ooObjPersistor)from, 0, predicate, relationMap()));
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
  @see com.dorvevik.db.app.Iterator
*/
  public Iterator scan(PooObj per, ObjectQualifier oq)
  {
    try {
	    session().lockMonitor();
	    session().assertJoinedAndActiveForLockedSession();
	    session().flushForScanWithPredicate();
    	return new Iterator(new ToManyScanEOQItr((ooObjPersistor)per, 0, oq, relationMap()));
	}
	finally {
		session().unlockMonitor();
	}
}

/**
  Returns an iterator for the related objects in the given access matching a predicate.
  @param from - the persistent object.
  @param access - selects the access base
  @param predicate - The predicate expression.
  @return iterator - the iterator.
  @see com.dorvevik.db.app.Iterator
  @throws ObjyRuntimeException if the access mode is not 0 or 1
*/
  public Iterator scan(PooObj from, int access, String predicate)
  {
    try {
	    session().lockMonitor();
	    session().assertJoinedAndActiveForLockedSession();
	  	// Only access values 0 and 1 are accepted; the check comes before the flush, so a bad
	  	// value flushes nothing.
	  	if (access != 1 && access != 0) {
  	    	throw new ObjyRuntimeException("access mode should be \"oo.oocAll\" or \"oo.oocPublic\"");
  	  	}

  	  	// flush before scan using predicate string
    	session().flushForScanWithPredicate();
    	return new Iterator(new ToManyScanPredItr((ooObjPersistor)from, access, predicate, relationMap()));
	}
	finally {
		session().unlockMonitor();
	}
	}

/**
  Get the object at the specified position in this vector.
  @param index - The index of the object to return.
  @return object - the object at the specified position, or null if there is none.
 */
  public Object get(PooObj from, int index)
  {
    long connId;

	try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();
     connId = connection().ToManyRelationshipManager_get(from.connectionId(), relationMap(), index);
     // -1L means there is no element at the index.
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
  Returns the index of the first occurrence of the given argument in this many-to-many relationship.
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
     return connection().ToManyRelationshipManager_indexOf(from.connectionId(), target_connectionId(objPersistor), relationMap());
    }
    finally
    {
      session().unlockMonitor();
    }
}

/**
  Returns an array containing all of the objects in this many-to-many relationship in the correct order.
  @return An array containing all of the objects in this relationship in the correct order.
  @param obj - The array into which the elements of the relationship are to be stored, if it is big enough; otherwise, a new array of the same runtime type is allocated for this purpose.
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

     connId = connection().ToManyRelationshipManager_toArray(from.connectionId(), relationMap());
     objClass = null;
     objArray = null;
     // Same array rules as toArray in the inline manager: a long enough caller array is reused,
     // otherwise a new array of the needed length is made.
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
       if (connId[i] == -1L)
         objArray[i] = null;
       else
       {
    	 // with ignoreEx, any ObjyRuntimeException while reading an object is ignored
    	 if (!ignoreEx) {
    		objArray[i] = ((ooObjPersistor)from).provideObjOrCont(connId[i]).getTarget();
    	 }
    	 else {
    		// With ignoreEx, a slot that fails to load keeps its previous value and the loop goes
    		// on.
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
   * These do nothing here; size always reports 0 whatever the relationship holds.
   */
  public void ensureCapacity(PooObj from, int minCapacity) {}
  public int size(PooObj from) { return 0;}
  public void trimToSize(PooObj from) {}
} // Close class ToManyRelationshipManager
