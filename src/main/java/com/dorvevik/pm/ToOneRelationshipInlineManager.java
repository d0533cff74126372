package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;

import java.io.Serializable;

/**
PToOneRelationshipManager implementation for inline to-one relationships.
@see com.dorvevik.db.iapp.PToOneRelationshipManager
*/
final class ToOneRelationshipInlineManager extends RelationshipManager
                   implements PToOneRelationshipManager, Serializable
{
  
  ToOneRelationshipInlineManager(boolean _isBidirectional, long _relationMap, PooObj _target)
  {
    isBidirectional(_isBidirectional);
    // The target is cast to ooObjPersistor to reach its session, so any other PooObj type fails
    // here with ClassCastException.
    session(((ooObjPersistor)_target).session());
    relationMap(_relationMap);
    return;
  }

  /**
    Tests whether there is at least one relationship belongs to this manager.
    @param from - the PooObj associated with this manager.
    @return true iff the manager is associated with a non-zero count of associations.
   */
  public boolean exists(PooObj from)
  {
    try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();
     // 0L asks whether any relationship is set at all.
     return connection().ToOneRelationshipInlineManager_existAssoc(from.connectionId(), 0L, relationMap());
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
     session().assertInSameSession(target_getSession(to));

     return connection().ToOneRelationshipInlineManager_existAssoc(from.connectionId(), target_connectionId(to), relationMap());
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
     // A target without a persistor gives false instead of failing the session check.
     if (to.getPersistor() == null)
     {
       return false;
     }
     session().assertInSameSession(target_getSession(to));
     return connection().ToOneRelationshipInlineManager_existAssoc(from.connectionId(), target_connectionId(to), relationMap());
    }
    finally
    {
      session().unlockMonitor();
    }
  }

/**
@param from - the PooObj associated with this manager.
@param toObject - the target object.  If null, the relationship of the manager is cleared.
  @throws ObjectNotPersistentException when the given object cannot be made persistent
*/
  public void form(PooObj from, Object toObject)
  {
    Persistent to;

   try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();

    // A null target clears the relationship. The nested clear takes the monitor again inside this
    // call, so the monitor must allow the same thread to enter twice.
    if (toObject == null)
    {
            clear(from);
            return;
     }

    assertPersistentClass(toObject);
    to = (Persistent)toObject;

    // if the target is not persistent, apply the cluster strategy
    if (!target_isPersistent(to)) {
	  	// request clustering by relationship
	  	session().requestCluster(from.getTarget(), clusterReason(ClusterReason.RELATIONSHIP), to);
		// stop if still not persistent
		if (!target_isPersistent(to)) throw new ObjectNotPersistentException("Cluster strategy by relationship did not make object persistent.");
    }
    session().assertInSameSession(target_getSession(to));
    // The set call replaces whatever single object was related before.
    if (isBidirectional()) {
        connection().ToOneRelationshipInlineManager_setAssoc(from.connectionId(), target_connectionId(to), relationMap());
   }
   else {
        connection().ToOneRelationshipInlineManager_setUssoc(from.connectionId(), target_connectionId(to), relationMap());
    }
    }
    finally
    {
      session().unlockMonitor();
    }

    return;
 }

/**
@param from - the PooObj associated with this manager.
@param toObject - the target object.
  @throws ObjyRuntimeException if the pair (from,toObject) is not related.
*/
  public void drop(PooObj from, Object toObject)
  {
    PooObj to;

  try 
   {
    session().lockMonitor();
    session().assertJoinedAndActiveForLockedSession();

     assertNotNull(toObject, "drop argument");
     assertPersistentClass(toObject);
     session().assertInSameSession(target_getSession((Persistent)toObject));
     // The persistor is read only after the session check.
     to = ((Persistent)toObject).getPersistor();

    // Dropping an object that is not the related one throws instead of clearing the relationship.
    if (!connection().ToOneRelationshipInlineManager_existAssoc(from.connectionId(), to.connectionId(), relationMap())) {
		// Relationship to drop not found
		throw new ObjyRuntimeException("No relationship to drop is found");
	}
    if (isBidirectional()) {
        // A to-one relationship holds one object, so dropping it deletes the whole relationship
        // without naming the target.
        connection().ToOneRelationshipInlineManager_delAssoc(from.connectionId(), relationMap());
    }
    else {
        connection().ToOneRelationshipInlineManager_delUssoc(from.connectionId(), relationMap());
    }
    }
    finally
    {
          session().unlockMonitor();
    }
    return;
  }

/**
Drop all relationships associated with this manager.
@param from - the PooObj associated with this manager.
*/
  public void clear(PooObj from)
  {
    try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();
     if (isBidirectional()) {
        connection().ToOneRelationshipInlineManager_delAssoc(from.connectionId(), relationMap());
     }
     else {
        connection().ToOneRelationshipInlineManager_delUssoc(from.connectionId(), relationMap());
     }
    }
    finally
    {
          session().unlockMonitor();
    }
    return;
 }

/**
Get the related object.
@param from - the PooObj associated with this manager.
@return Java object of the associated object, or null if none.
*/
  public Object get(PooObj from)
  {
    long connId;

    try 
    {
     session().lockMonitor();
     session().assertJoinedAndActiveForLockedSession();

     connId = connection().ToOneRelationshipInlineManager_getAssoc(from.connectionId(), relationMap());
     // -1L means no object is related, and null is returned.
     if (connId == -1L)
     {
	 return null;
     } 
     return ((ooObjPersistor)from).provideObjOrCont(connId).getTarget();
    }
    finally
    {
      session().unlockMonitor();
    }
}

} // Close class ToOneRelationshipInlineManager
