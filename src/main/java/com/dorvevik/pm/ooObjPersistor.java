/*
 * Binds one in-memory persistent object (the target) to a kernel object, identified by a
 * connection id, and routes fetch, write, lock, delete, naming, copy and move through the
 * session's connection. Most public operations take the session monitor, assert the session state,
 * call the connection and release the monitor in a finally block. Freshness is tracked by
 * comparing ocVersion with the container persistor's version and generation count: one ahead means
 * modified, and older than the retained generations means a fetch is required. The persistor
 * passes itself to the connection's buffer reads and writes, and its cpp_ methods give that side
 * object lookup, interning, reference ids and fetch-error registration. The commit, abort and
 * checkpoint cleanups deactivate the target through PersistentEvents when callDeactivate is set.
 */
package com.dorvevik.pm;

import com.dorvevik.db.FetchCompletedWithErrors;
import com.dorvevik.db.IsolationException;
import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjectAlreadyPersistentException;
import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.PlacementConditions;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.app.ooReferenceData;
import com.dorvevik.db.app.storage.ClusterStrategy;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.iapp.IooObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PersistentEvents;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.internal.Ref;
import com.dorvevik.db.internal.VArray;
import com.dorvevik.pm.sm.PersistentClassInfo;

import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;

class ooObjPersistor extends TypeNPersistor implements PooObj {
  /**
   * In-memory object; may stay null until getTarget() allocates it lazily from the class info.
   */
  private Object target;
  /**
   * Cached container persistor, set when the kernel reports a container id other than -1,
   * otherwise resolved on first use by cont().
   */
  private ooContObjPersistor cont;
  private PersistentClassInfo persistentClassInfo;
  /**
   * Whether deactivate() on a PersistentEvents target is called; set on each fetch by
   * setCallDeactivate() and cleared by the cleanup methods.
   */
  private boolean callDeactivate = false;
  /**
   * When true, newDeactivate() reports an override for any PersistentEvents target without the
   * reflective check.
   */
  private boolean interfaceOverride = false;

  /**
   * When false, cpp_provideConnectionIdFor returns 0 for every reference, so the first write after
   * creation stores no references and clusters no referenced transient objects.
   */
  private boolean writeRefs = true;
  /**
   * Compared as unsigned 32-bit against the container version; see setModified and
   * setFetchRequired for the values it takes.
   */
  private int ocVersion;

  ooObjPersistor() {
  }

  /**
   * Creates the kernel object near the given persistor and links the target. The state is set to
   * fetched afterwards, but the ocVersion left by setModified(true) is not changed here.
   */
  ooObjPersistor(Object target, ooObjPersistor near,
                        PersistentClassInfo pinfo, int priority, int pagesPerContainer) {
    session(near.session());
    linkToTargetAndCreateKernelRepresentation(target, near, pinfo, priority, pagesPerContainer);
    setObjStateFetched();
  }

  /**
   * Wraps an existing kernel object. session and connectionId must be set before setFetchRequired,
   * because that calls cont(), which asks the connection for the container of this id. The state
   * then ends empty, so isFetchRequired() still returns true.
   */
  ooObjPersistor(SessionPersistor sp, long connId, long typeN ) {
    session(sp);
    connectionId(connId);
    setPersistentClassInfo(sp.providePersistentClassInfo(typeN));
    setFetchRequired(false);
    setObjStateEmpty();
  }

  ooObjPersistor(SessionPersistor sp, long connId, long typeN, ooConnectionId contId) {
    // -1 means the caller has no container id, and cont() looks it up when setFetchRequired first
    // needs it.
    if (contId.getConnectionId() != -1L)
    {
      cont = sp.provideCont(contId.getConnectionId());
    }
        
    session(sp);
    connectionId(connId);
    setPersistentClassInfo(sp.providePersistentClassInfo(typeN));
    setFetchRequired(false);
    setObjStateEmpty();
  }

  /**
   * Builds a persistor for an existing oid using the class info of ooPM.oocObjTypeN. No container
   * is resolved and setFetchRequired is not called, so ocVersion stays 0 until another step
   * changes it.
   */
  static void createOoObj(Persistent obj, com.dorvevik.db.app.ooId oid)
  {
    ooObjPersistor persistor = new ooObjPersistor();
    persistor.connectionId(oid.getStoreLong());
    persistor.setPersistentClassInfo(ConnectionPersistor.currentPersistor().providePersistentClassInfo(ooPM.oocObjTypeN, null));
    persistor.setTarget(obj);
    obj.setPersistor(persistor);
    persistor.session(SessionPersistor.mySession());
    persistor.setObjStateFetched();
  }
  
  public ooContObj getContainer() {
    try {
      session().lockMonitor();
      // Only joining is asserted here, not an active transaction.
      assertJoined();
      return cont().getTargetCont();
    } finally {
      session().unlockMonitor();
    }
  }

  public void markFetchRequired() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      // setFetchRequired(true) would move ocVersion behind the container and lose the one-ahead
      // version that marks pending changes.
      if (isModified()) {
        throw new ObjyRuntimeException("markFetchRequired() is not valid for a modified object");
      }
      setFetchRequired(true);
    } finally {
      session().unlockMonitor();
    }
  }

  /**
   * Overloads default to an empty reference list, lock mode 10 (open mode 1, kernel lock mode 0)
   * and no regular-expression matching.
   */
  public synchronized void fetch() {
    fetch("", 10, false);
  }

  public synchronized void fetch(String references) {
    fetch(references, 10, false);
  }

  public synchronized void fetch(String references, boolean regexp) {
    fetch(references, 10, regexp);
  }

  public synchronized void fetch(int lockMode) {
    fetch("", lockMode, false);
  }

  public synchronized void fetch(String references, int lockMode ) {
    fetch(references, lockMode, false);
  }

  public synchronized void fetch(String references, int lockMode, boolean regexp) {
    try {
      session().lockMonitor();
      // The container lock is taken before the early return, so a caller gets the requested lock
      // even when no read is needed.
      cont().lockNoProp(lockMode);
      if (! isFetchRequired()) return;
      assertJoinedAndActiveForLockedSession();
      
      // Example with container version 10 and 2 generations: the threshold is 10-2-1 = 7, so an
      // object at ocVersion 6 is deadened. setFetchRequired(true) sets exactly 7, so an object
      // that is only stale is read again instead of being deadened.
      if (session().isDeadenObjectsInExternallyModifiedContainers() &&
              isLessThan(getOcVersion(), cont().getVersion() - cont().getGenerations() - 1) ) {
        session().deadenObjectsInExternallyModifiedContainers(this);
        throw new ObjectIsDeadException("Persistor deadened due to concurrent updates in container");
      }
      
      // open mode 2 is update
      if (asCheckedOpenMode(lockMode) == 2) p_update();
      // ReadBufferFailedException wraps kernel errors from p_fetch and is unwrapped here.
      // ObjectNotFoundException passes through after the object has been made dead.
      try {
        p_fetch(references, regexp);
      } catch (ReadBufferFailedException e) {
        throw e.getSpecificRuntimeException();
      }
    } finally {
      session().unlockMonitor();
    }
  }
  
  /**
   * Reads the object's own fields (fetch mode 0, empty reference list) without taking the session
   * monitor or checking versions, then does the same post-read steps as p_fetch, except that
   * fetch-required is cleared unconditionally.
   */
  public synchronized void simpleFetch() {
    try {
      connection().ooObj_readBuffer(connectionId(), getClassMap(), getTarget(), 0,
          parse(""), false, session().getFetchErrorFormat(), this);
    } catch (ObjectNotFoundException onfe) {
      makeDead();
      throw onfe;
    }
    connection().ooObj_populateRelationship(getTarget(),
                                            getClassMap(),
                                            ToManyRelationship.class,
                                            ToOneRelationship.class);
    setCallDeactivate();
    processOrNotifyFetchErrors(false);
    setFetchRequired(false);
  }
  
  public void lock() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      // Kernel lock mode 0 is what asCheckedLockMode maps lock mode 10 to.
      connection().ooObj_lock(connectionId(), 0);
    } finally {
      session().unlockMonitor();
    }
  }

  public void lock(int lockMode) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      connection().ooObj_lock(connectionId(), asCheckedLockMode(lockMode));
    } finally {
      session().unlockMonitor();
    }
  }

  public void lockNoProp(int lockMode) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      connection().ooObj_lockNoProp(connectionId(), asCheckedLockMode(lockMode));
    } finally {
      session().unlockMonitor();
    }
  }

  public void update() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      p_update();
    } finally {
      session().unlockMonitor();
    }
  }

  public void write() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      // An object that still needs a fetch is refused, and an unmodified one returns without a
      // kernel write.
      if (isFetchRequired()) throw new ObjyRuntimeException("object has not been read");
      if (isModified() == false) return;
      try {
        // Reason 4 reaches preWrite through PreWriteInfo.getInfo. p_write clears the modified
        // state itself, so only the dirty-list entry is removed here.
        p_write(4);
        session().removeFromDirtyList(this);
      } catch (UserCodeUnexpectedException ue) {
        throw ue.getSpecificRuntimeException();
      }
    } finally {
      session().unlockMonitor();
    }
  }

  public void clearModified() {
    // Returns before taking the monitor when there is nothing to clear.
    if (isModified() == false) return;
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      // A newly persistent object cannot drop its pending state, because its data has never been
      // written.
      if ( session().isNewObject(this) ) {
        throw new ObjyRuntimeException("cannot clearModified() a newly persistent object");
      }
      session().removeFromDirtyList(this);
      setModified(false);
    } finally {
      session().unlockMonitor();
    }
  }

  public void markModified() {
    // Already modified objects skip the update lock, the fetch and the dirty-list insertion.
    if (isModified()) return;
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      // Update access is requested and the container is marked before any read, so a stale object
      // is refetched under that access before it is marked dirty.
      p_update();
      cont().markContainer(true);
      if (isFetchRequired()) {
        try {
          p_fetch("", false);
        } catch (ReadBufferFailedException e) {
          throw e.getSpecificRuntimeException();
        } catch (FetchCompletedWithErrors ffe) {
          // Either exception skips makeDirty, so the object is not put on the dirty list after a
          // failed or partial read.
          throw ffe;//here all accessible data has been brought in!
        }
      }
      makeDirty();
    } finally {
      session().unlockMonitor();
    }
  }

  /**
   * With catchExceptions set, a failed cluster returns null instead of throwing. Otherwise the
   * object itself is returned.
   */
  public static Object tryCluster(Object object, ooObjPersistor persistor, int priority, int pagesPerContainer, boolean catchExceptions) {
    if (catchExceptions) {
      try {
        persistor.cluster(object, priority, pagesPerContainer);
      } catch (ObjyRuntimeException ex) {
        return null;
      }
    } else {
      persistor.cluster(object, priority, pagesPerContainer);
    }
    return object;
  }
  
  public void cluster(Object object, ClusterStrategy strategy) {
    // Delegates to the session's tryCreate with the strategy's priority bits and page limit,
    // without taking the monitor here.
    session().tryCreate(object, this, strategy.priorityBits(), 0L, null, strategy.containerPageLimit(), strategy);
  }
  
  public void cluster(Object object, int priority, int pagesPerContainer) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      assertNotNull(object, "cluster argument");
      assertPersistentClass(object);
      Persistent o = (Persistent) object;
      // The session check runs before the already-persistent exception, so an object from another
      // session is reported through that check.
      if (target_isPersistent(o)) {
        assertInSameSession(getSession(), target_getSession(o));
        throw new ObjectAlreadyPersistentException("object is already persistent");
      }
      // Container objects get a container persistor placed with this object's container. Other
      // objects get an object persistor near this one.
      if (o instanceof ooContObj) {
        session().provideNewContPersistor(o, cont());
      } else {
        session().provideNewObjPersistor(o, this, priority, pagesPerContainer);
      }
    } finally {
      session().unlockMonitor();
    }
  }

  public void cluster(Object object) {
    cluster(object, 0, 0);
  }

  /**
   * All persist overloads use the raw target field as the ooObj to persist, and all except the
   * last pass it to the session.
   */
  public void persist(Object relatedObject) {
    session().persist((ooObj)target, relatedObject);
  }

  public void persist() {
    session().persist((ooObj)target);
  }

  public void persist(Object relatedObject, String purpose) {
    session().persist((ooObj)target, relatedObject, purpose);
  }

  public void persist(String purpose) {
    session().persist((ooObj)target, purpose);
  }

  public void persist(com.dorvevik.db.app.ooId nearId, long typeNumberOfNearId, String purpose) {
    session().persist((ooObj)target, (ooId)nearId, typeNumberOfNearId, purpose);
  }

  public void persist(PlacementConditions placementConditions) {
    ((ooObj)target).persist(placementConditions);
  }
  
  /**
   * The first write (reason 13) runs with references disabled, and the finally block restores them
   * even if preWrite or the kernel write fails. setModified(true) must come last, because p_write
   * resets the state to unmodified and the full data still has to be written later.
   */
  void completePersistSetUp(Object target)
  {
    setTarget(target);
    if (persistentClassInfo.getUpdateCacheOnPersistence()) {
      try {
        writeRefs = false;
        try {
          p_write(13);
        } finally {
          writeRefs = true;
        }
      } catch (UserCodeUnexpectedException e2) {
        throw e2.getSpecificRuntimeException();
      }
    }
    if (persistentClassInfo.getHasRelMap()) {
      connection().ooObj_populateRelationship(getTarget(),
                                              getClassMap(),
                                              ToManyRelationship.class,
                                              ToOneRelationship.class);
    }
    cont().markContainer(true);
    setModified(true);
  }
  
  /**
   * Static switch shared by every delete path: when true, the session makes this object dead in
   * all sessions instead of only in this one.
   */
  static boolean deleteRemovesFromAllSessions = false;
  
  public void deleteNoProp()
  {
    try
    {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      // Kernel delete without propagation. delete() below uses the propagating call and does the
      // same session bookkeeping.
      connection().ooObj_deleteNoProp(connectionId());
      if (deleteRemovesFromAllSessions)
        session().removeObjectAndMakeDeadInAllSessions(this);
      else
      {
        makeDead();
        session().removeObject(this);
      }
      cont().markContainer(true);
    }
    finally
    {
      session().unlockMonitor();
    }
  }

  public void delete() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      connection().ooObj_delete(connectionId());
      if (deleteRemovesFromAllSessions)
        session().removeObjectAndMakeDeadInAllSessions(this);
      else {
        makeDead();
        session().removeObject(this);
      }
      cont().markContainer(true);
    } finally {
      session().unlockMonitor();
    }
  }

  public void deleteReference(Object object) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      // The session deletes the given reference, and this object's container is marked modified.
      session().deleteReference(object);
      cont().markContainer(true);
    } finally {
      session().unlockMonitor();
    }
  }
  
  /**
   * Does the same session bookkeeping as delete() but makes no kernel call, for an object already
   * deleted on the kernel side.
   */
  void removeObjectAfterDeleteInCxx()
  {
    try
    {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      if (deleteRemovesFromAllSessions)
        session().removeObjectAndMakeDeadInAllSessions(this);
      else
      {
        makeDead();
        session().removeObject(this);
      }
      cont().markContainer(true);
    }
    finally
    {
      session().unlockMonitor();
    }
  }

  public void dropCachedReference(Object object) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      session().dropCachedReference(object);
    } finally {
      session().unlockMonitor();
    }
  }

  public boolean isPersistent() {
    // Any persistor that is not dead reports the object as persistent.
    return !isDead();
  }

  public boolean isDead() {
    return isObjDead();
  }

  // versions are compared as unsigned 32-bit values
  private boolean isGreaterThan(int objOcVersion, int contVersion)
  {
    // Example: an ocVersion of -1 (0xffffffff) counts as 4294967295, so it is greater than a
    // container version of 5.
    return ((long)objOcVersion & 0xffffffffL) > ((long)contVersion & 0xffffffffL);
  }

  private boolean isLessThan(int objOcVersion, int contVersionWithGens)
  {
    return ((long)objOcVersion & 0xffffffffL) < ((long)contVersionWithGens & 0xffffffffL);
  }

  /**
   * Returns false when the session is closed. Otherwise, with container version 7, an ocVersion of
   * 8 reports modified and 7 does not.
   */
  public boolean isModified() {
    ooContObjPersistor cont = cont();
    if ( session().isOpen() == false ) return false;
    cont.markContainer(false);
    return isGreaterThan( getOcVersion(), cont.getVersion() );
  }

  public boolean isFetchRequired() {
    return isFetchRequired(true);
  }

  /**
   * Returns true when the session is closed. With container version 10 and 2 generations,
   * ocVersion 7 is stale and 8 is not. checkIfObjectIsEmpty also counts an empty persistor, such
   * as one from the id-based constructors, as needing a fetch.
   */
  public boolean isFetchRequired(boolean checkIfObjectIsEmpty) {
    ooContObjPersistor cont = cont();
    if ( session().isOpen() == false ) return true;
    cont.markContainer(false);
    boolean oldVersion = isLessThan( getOcVersion(), cont.getVersion() - cont.getGenerations() );
    if (checkIfObjectIsEmpty) return ( oldVersion || isObjEmpty() );
    return oldVersion;
  }

  public boolean isValid() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      return connection().ooObj_isValid(connectionId());
    } finally {
      session().unlockMonitor();
    }
  }

  /**
   * These storage calls assert through the session object directly and pass only the connection id
   * to the kernel.
   */
  public void ensureCapacity(int minCapacity)
  {
    try
    {
      session().lockMonitor();
      session().assertJoinedAndActiveForLockedSession();
      connection().ooObj_ensureCapacity(connectionId(), minCapacity);
    }
    finally
    {
      session().unlockMonitor();
    }
  }
  
  public int size()
  {
    try
    {
      session().lockMonitor();
      session().assertJoinedAndActiveForLockedSession();
      return connection().ooObj_size(connectionId());
    }
    finally
    {
      session().unlockMonitor();
    }
  }
  
  public void trimToSize()
  {
    try
    {
      session().lockMonitor();
      session().assertJoinedAndActiveForLockedSession();
      connection().ooObj_trimToSize(connectionId());     
    }
    finally
    {
      session().unlockMonitor();
    }
  }
  
  public com.dorvevik.db.app.ooId[] getReferenceOids()
  {
    try
    {
      session().lockMonitor();
      session().assertJoinedAndActiveForLockedSession();
      // The class map tells the kernel which fields of the object hold references.
      return connection().ooObj_getReferenceOids(getClassMap(), connectionId());
    }
    finally
    {
      session().unlockMonitor();
    }
  }

  public Object copy(Object o) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      // ooContObj is tested first, so a container argument takes that path even if it also matches
      // a later test. Each path writes pending changes before the kernel copy and returns the
      // copy's target.
      if (o instanceof ooContObj) {
        ooContObj obj = (ooContObj)o;
        if (obj.isPersistent() == false) {
          throw new ObjectNotPersistentException("near object for copy must be persistent");
        }
        assertInSameSession(getSession(), obj.getSession());
        try {
          return newPersistorNearCont(target_connectionId(obj)).getTarget();
        } catch (PersistorNotCreatedException pnce) {
          throw pnce.getSpecificRuntimeException();
        }
      } else if (o instanceof Persistent) {
        Persistent obj = (Persistent)o;
        if (target_isPersistent(obj) == false) {
          throw new ObjectNotPersistentException("near object for copy must be persistent");
        }
        assertInSameSession(getSession(), target_getSession(obj));
        try {
          return newPersistorNearObj(target_connectionId(obj)).getTarget();
        } catch (PersistorNotCreatedException pnce) {
          throw pnce.getSpecificRuntimeException();
        }
      } else if (o instanceof ooDBObj) {
        ooDBObj obj = (ooDBObj)o;
        assertInSameSession(getSession(), obj.getSession());
        try {
          return newPersistorNearDB(obj.connectionId()).getTarget();
        } catch (PersistorNotCreatedException pnce) {
          throw pnce.getSpecificRuntimeException();
        }
      } else {
        // A null argument reaches this branch and is named "null" in the message.
        String s = o == null ? "null" : o.getClass().getName();
        throw new NonPersistentClassException(
            "Expected copy near object to be type of Persistent or ooDBObj, got " + s, s);
      }
    } finally {
      session().unlockMonitor();
    }
  }

  public void move(Object o) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      // Same dispatch as copy. This object's container is marked modified before the kernel move,
      // and p_move then hands the target to the new persistor.
      if (o instanceof ooContObj) {
        ooContObj obj = (ooContObj)o;
        if (obj.isPersistent() == false) {
          throw new ObjectNotPersistentException("near object for move must be persistent");
        }
        assertInSameSession(getSession(), obj.getSession());
        cont().markContainer(true);
        moveNearCont(target_connectionId(obj));
      } else if (o instanceof Persistent) {
        Persistent obj = (Persistent)o;
        if (target_isPersistent(obj) == false) {
          throw new ObjectNotPersistentException("near object for move must be persistent");
        }
        assertInSameSession(getSession(), target_getSession(obj));
        cont().markContainer(true);
        moveNearObj(target_connectionId(obj));
      } else if (o instanceof ooDBObj) {
        ooDBObj obj = (ooDBObj)o;
        assertInSameSession(getSession(), obj.getSession());
        cont().markContainer(true);
        moveNearDB(obj.connectionId());
      } else {
        String s = o == null ? "null" : o.getClass().getName();
        throw new NonPersistentClassException(
            "Expected move near object to be type of Persistent or ooDBObj, got " + s, s);
      }
    } finally {
      session().unlockMonitor();
    }
  }

  public void nameObj(Object o, String scopeName) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      assertNotNull(o, "object being scoped");
      assertNotNull(scopeName, "scope name");
      assertPersistentClass(o);
      Persistent object = (Persistent)o;
      // A transient argument gets one chance to be clustered by the strategy (reason NAMEOBJ)
      // before it is named within this object's scope.
      if (target_isPersistent(object) == false) {
        getSession().requestCluster(getTarget(), clusterReason(ClusterReason.NAMEOBJ), object);
        if (target_isPersistent(object) == false) {
          throw new ObjectNotPersistentException("cluster strategy requestCluster() did not make nameObj argument persistent");
        }
      }
      assertInSameSession(target_getSession(object));
      p_nameObj(target_connectionId(object), scopeName);
    } finally {
      session().unlockMonitor();
    }
  }

  public void unnameObj(Object obj) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      assertNotNull(obj, "unnameObj");
      assertPersistentClass(obj);
      Persistent o = (Persistent)obj;
      // Unlike nameObj, a transient argument is rejected here without trying to cluster it.
      if (target_isPersistent(o) == false) {
        throw new ObjectNotPersistentException("unnameObj argument must not be a transient object");
      } else {
        assertInSameSession(target_getSession(o));
        p_unnameObj(target_connectionId(o));
      }
    } finally {
      session().unlockMonitor();
    }
  }

  public String lookupObjName(Object obj) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      assertNotNull(obj, "lookupObjName argument");
      assertPersistentClass(obj);
      Persistent o = (Persistent)obj;
      if (target_isPersistent(o) == false) {
        throw new ObjectNotPersistentException("lookupObjName argument must not be a transient object");
      }
      assertInSameSession(target_getSession(o));
      // The name is looked up with this object as the scope.
      return notEmpty(connection().ooObj_getObjNameInOoObjScope(
          target_connectionId(o), connectionId())); 
    } finally {
      session().unlockMonitor();
    }
  }

  public Object lookupObj(String scopeName) {
    // Without a lock mode the kernel gets open mode 0. With one, modes 10, 11 and 12 become 1, 2
    // and 3, and any other value throws.
    return finishLookupObj(scopeName, 0);
  }

  public Object lookupObj(String scopeName, int lockMode ) {
    return finishLookupObj(scopeName, asCheckedOpenMode(lockMode));
  }

  private Object finishLookupObj(String scopeName, int alreadyAssertedOpenMode) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      assertNotNull(scopeName, "scopeName name");
      long connId = connection().ooObj_lookupObj(connectionId(), scopeName, alreadyAssertedOpenMode);
      // -1 from the kernel means no object has that name in this scope.
      if (connId == -1L) {
        throw new ObjyRuntimeException("scope name not found: " + scopeName);
      }
      return provideObjOrCont(connId).getTarget();
    } finally {
      session().unlockMonitor();
    }
  }

  public com.dorvevik.db.app.Iterator scopedObjects() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      // The iterator is built under the monitor around this persistor.
      return new com.dorvevik.db.app.Iterator(new ScopedObjectsItr(this));
    } finally {
      session().unlockMonitor();
    }
  }

  public com.dorvevik.db.app.Iterator scopedBy() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      return new com.dorvevik.db.app.Iterator(new ScopedByItr(this));
    } finally {
      session().unlockMonitor();
    }
  }
  
  public void updateIndexes()
  {
    try
    {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      
      try
      {
        // Written whether or not the object is modified, so the kernel index update at the next
        // step sees the in-memory values.
        p_write(4); 
      }    
      catch (UserCodeUnexpectedException ue)
      {
        throw ue.getSpecificRuntimeException();
      }
      
      connection().ooObj_updateIndexes(connectionId());
    }
    finally
    {
      session().unlockMonitor();
    }
  }

  public void refreshOpenContainer(int mode){
    // Both container calls delegate without taking the monitor.
    cont().refresh(mode);
  }

  public boolean isContainerUpdated() {
    return cont().isUpdated();
  }

  public Object getTarget() {
    // Lazily allocates and links a target for persistors created from an id alone.
    if (target == null) createTarget();
    return target;
  }

  public com.dorvevik.db.app.ooId getOid() {
    try {
      session().lockMonitor();
      assertJoined();
      return session().oidFor(connectionId());
    } finally {
      session().unlockMonitor();
    }
  }

  public com.dorvevik.db.app.ooId getOid(boolean getTypeN) {
    try {
      session().lockMonitor();
      assertJoined();
      return session().oidFor(connectionId(), getTypeN);
    } finally {
      session().unlockMonitor();
    }
  }

  void makeDirty() {
    // Adds the object to the session's dirty list and sets ocVersion one ahead of the container.
    session().addToDirtyList(this);
    setModified(true);
  }

  PersistentClassInfo getPersistentClassInfo() {
    return persistentClassInfo;
  }

  void setPersistentClassInfo( PersistentClassInfo persistentClassInfo ) {
    this.persistentClassInfo = persistentClassInfo;
  }

  void setFetchRequired( boolean _isFetchRequired) {
    // a stale object is set older than every retained container generation
    setOcVersion( cont().getVersion() - (_isFetchRequired ? cont().getGenerations() + 1 : 0) );
    if (_isFetchRequired) setObjStateStale(); else setObjStateFetched();
  }

  void setModified( boolean _isModified ) {
    // a modified object is one version ahead of its container
    setOcVersion( cont().getVersion() + (_isModified ? 1 : 0) );
    if (_isModified) setObjStateModified(); else setObjStateFetched();
  }

  int getOcVersion() {
    return ocVersion;
  }

  void setOcVersion(int version) {
    this.ocVersion = version;
  }

  void markContainer(boolean markModified) {
    cont().markContainer(markModified);
  }

  public long getClassMap() {
    return getPersistentClassInfo().getClassMap();
  }

  Object getRawTarget() {
    return target;
  }

  void setTarget( Object _target ) {
    target = _target;
  }

  public long getTypeNumber() {
    // The type number reported is the class info's shape number.
    return getPersistentClassInfo().getShapeNumber();
  }

  boolean isContainer() {
    return false;
  }

  void deactivateAbortedObject() {
    deactivate(1);
  }

  /**
   * Deactivates with reason 1. A dead object gets this persistor back on its target, undoing the
   * dead-persistor swap in p_makeDead. ocVersion 0 and the stale state make the next access read
   * the data again.
   */
  void abort_cleanup() {
    deactivate(1);
    setCallDeactivate(false);
    if (isDead()) {
        ((Persistent)getRawTarget()).setPersistor(this);
    }
    setOcVersion(0);
    setObjStateStale(); //marks the object stale so its data is fetched again
  }
  
  void commit_cleanup() {
    // Deactivates with reason 0 before the state becomes committed.
    deactivate(0);
    setCallDeactivate(false);
    setObjStateCommitted();
  }

  public void checkpoint_cleanup(int downgradeMode) {
    // Downgrade mode 0 maps to deactivate reason 2 and mode 1 to reason 3. Other modes deactivate
    // nothing but still clear the flag.
    if (downgradeMode == 0) {
      deactivate(2);
    } else if (downgradeMode == 1) {
      deactivate(3);
    }
    setCallDeactivate(false);
  }

  void nullRelationships() {
    // Uses getTarget(), so a target is allocated if none exists yet.
    if (getPersistentClassInfo().hasValidClassMap() == true) {
      connection().ooObj_nullRelationships(getClassMap(),getTarget());
    }
  }

  void p_update() {
    connection().ooObj_update(connectionId());
  }

  void makeDead() {
    // Relationships are nulled while the target still has this persistor, before p_makeDead swaps
    // it out.
    nullRelationships();
    p_makeDead();
  }

  void p_makeDead() {
    // With no target, the state is left unchanged.
    if (getRawTarget() != null) {
      ((Persistent)getRawTarget()).setPersistor(DeadObjPersistor.dead());
      setObjStateDead();
    }
  }

  synchronized void p_write(int reason) throws UserCodeUnexpectedException {
    // Dead objects are not written at all.
    if (isDead()) return;

    if (getRawTarget() != null)
      if (getRawTarget() instanceof PersistentEvents) {
        try {
          ((PersistentEvents)getRawTarget()).preWrite(PreWriteInfo.getInfo(reason));
        }
        catch (RuntimeException runtimeException)
        {
          // Wrapping lets callers tell a failure in the user's preWrite apart from a kernel error
          // and convert it themselves.
          throw new UserCodeUnexpectedException(runtimeException);
        }
      }
      
    try
    {
      connection().ooObj_writeBuffer(connectionId(), getClassMap(), getTarget(), this);
    }
    catch (ObjyRuntimeException ex)
    {
      // With a placement model, every write error is rethrown without retrying.
      if (session().hasPlacementModel())
        throw ex;
      
      ClusterStrategy strategy = session().getClusterStrategy();

      // on error 4511, move the object to a new container and write it again
      if ( (strategy.priorityBits() & 0x10) != 0)
      { 
        Vector errors = ex.errors();
        boolean relocate = false;
        for (int i=0; i < errors.size(); i++)
        {
          ExceptionInfo info = (ExceptionInfo)errors.get(i);
          if (info.getId() == 4511)
          {
            relocate = true;
            break;
          }
        }

        if (relocate)
        {
          ooContObj oldCont = (ooContObj)cont().getTarget();
          ooObj target = (ooObj)getTarget();
          // move() rebinds the target to a new persistor through p_move, so that persistor is read
          // back from the target before the second write.
          move(strategy.newContainer(oldCont));
          ooObjPersistor newPersistor = (ooObjPersistor)target.getPersistor();
          connection().ooObj_writeBuffer(newPersistor.connectionId(), getClassMap(), target, newPersistor);
        }
        else
          throw ex;  
      }
      else
        throw ex;
    }
    
    setModified(false);
  }

  void makeTransient() {
    // Relationships are nulled before the target loses its persistor.
    nullRelationships();
    ((Persistent)getTarget()).setPersistor(null);
  }

  /**
   * This is the persistor the object was moved to. If the original container's target is dead, the
   * original is made dead too. Otherwise the target goes back to the original in the empty state,
   * so its data is read again on next access.
   */
  void moveObjectBack(ooObjPersistor originalObj) {   //avoids activation
    if ( (originalObj.cont()          != null) &&
         (originalObj.cont().getRawTarget() != null) &&
         (((ooObj)originalObj.cont().getRawTarget()).isDead()) ) {
        originalObj.makeDead();
    } else {
        ((Persistent)getRawTarget()).setPersistor(originalObj);
        originalObj.setTarget(getRawTarget());
        originalObj.setObjStateEmpty();
    }
  }

  void createExternalObject( ooObjPersistor near, int priority ) {
    // Uses a page limit of 0.
    createExternalObject(near, priority, 0);
  }

  void createExternalObject( ooObjPersistor near, int priority, int pagesPerContainer ) {
    ooConnectionId contId = new ooConnectionId(-1L);
    // A positive priority uses the kernel's tryCreate with the priority and page limit. Otherwise
    // the object is simply created near the given object. contId is an out parameter, and -1 means
    // no container was reported.
    if (priority > 0)
    {
      connectionId( connection().ooObj_tryCreate(getTypeNumber(), near.connectionId(), priority, pagesPerContainer, contId) );
    }
    else
    {
      connectionId( connection().ooObj_createNearObj(getTypeNumber(), near.connectionId(), contId) );
    }
    
    if (contId.getConnectionId() != -1L)
      cont = session().provideCont(contId.getConnectionId());
  }

  long createExternalObject( long shapeNumber ) {
    ooConnectionId contId = new ooConnectionId(-1L);
    // Creates an object of the given shape near this one and returns its id without binding it to
    // a persistor.
    long id = connection().ooObj_createNearObj(shapeNumber, connectionId(), contId);
    if (contId.getConnectionId() != -1L)
      cont = session().provideCont(contId.getConnectionId());
    return id;
  }

  void p_unnameObj(long unnameObjId) {
    // This object is the scope in both naming calls.
    connection().ooObj_unnameObjInOoObjScope(unnameObjId, connectionId());
  }

  void p_nameObj( long toBeScopedId, String scopeName ) {
    connection().ooObj_nameObjInOoObjScope(toBeScopedId, connectionId(), scopeName);
  }

  boolean hasSameDB(long dbConnectionId) {
    // Both comparisons are made by the kernel on connection ids.
    return connection().ooObj_compareConnectionIdsDB(connectionId(), dbConnectionId);
  }

  boolean hasSameContainerAndDB(long contConnectionId) {
    return connection().ooObj_compareConnectionIdsDBOC( connectionId(), contConnectionId);
  }
  
  // maps the Java lock modes 10, 11 and 12 to kernel open modes
  static int asCheckedOpenMode(int javaLockMode) {
    // Only 10, 11 and 12 are accepted. 11 becomes open mode 2, which fetch treats as an update.
    if (javaLockMode == 10) {
      return 1;
    } else if (javaLockMode == 11) {
      return 2;
    } else if (javaLockMode == 12) {
      return 3;
    } else {
      throw new ObjyRuntimeException("invalid lock mode");
    }
  }

  // maps the Java lock modes 10, 11 and 12 to kernel lock modes
  static int asCheckedLockMode(int javaLockMode) {
    // Lock mode 12 maps to kernel mode 3, skipping 2.
    if (javaLockMode == 10) {
      return 0;
    } else if (javaLockMode == 11) {
      return 1;
    } else if (javaLockMode == 12) {
      return 3;
    } else {
      throw new ObjyRuntimeException("invalid lock mode");
    }
  }

  public int compareOoId(PooObj obj) {
    // Comparison and hashing use the kernel identity, not the Java object.
    return connection().ooCompare_compareOoId(connectionId(), obj.connectionId());
  }

  public int hashOoId() {
    return connection().ooCompare_hashOoId(connectionId());
  }
  
  Object cpp_provideObj(long connId, long typeN)
  {
    Object answer = null;
    
    // Fetch error format 1 lets lookup failures propagate. Any other format swallows every
    // exception and returns null.
    if (session().getFetchErrorFormat() == 1)
    {
      answer = session().provideObj(connId, typeN).getTarget();
    }
    else
    {
      try
      {
        answer = session().provideObj(connId, typeN).getTarget();
      }
      catch (ObjectNotFoundException e)
      {
      }
      catch (Exception e)
      {
        
      }
    } 
    return answer;
  }
  
  static Object cpp_provideObjStatic(long connId, long typeN)
  {
    Object answer = null;
    Session currentSession = Session.getCurrent();
    // With no current session there is nothing to look up, and every lookup failure also yields
    // null.
    if (currentSession == null)
      return null;
    
    SessionPersistor sessionPersistor = (SessionPersistor) currentSession.persistor();
    
      try
      {
        answer = sessionPersistor.provideObj(connId, typeN).getTarget();
      }
      catch (ObjectNotFoundException e)
      {
        
      }
      catch (Exception e)
      {
        
      } 
      return answer;
  }
  
  Object cpp_provideCont(long connId)
  {
    ooContObj answer = null;
    try
    {
      // Only ObjectNotFoundException becomes null here. Other exceptions propagate.
      answer = session().provideCont(connId).getTargetCont();
    }
    catch (ObjectNotFoundException e)
    {
    }
    
    return answer;
 }
 
 void cpp_registerFetchError(String memberName, int DB, int OC, int page, int slot, 
     long typeNumber, //Type number of the attribute
     int[] indexes, //Array index (there can be many dimension)
     String errorMessage) //Error message
 {
   // Records one failed member, with its location and array indexes, on the connection.
   connection().registerFetchError( memberName, DB, OC,  page,  slot,  typeNumber,
       indexes,  errorMessage);
 }

  Object cpp_internObject(Object obj, long id)
  {
    return session().internObject(obj, id);
  }
  
  long cpp_provideConnectionIdForObject(Object obj, long shapeNumber)
  {
    return session().provideConnectionIdForObject(obj, shapeNumber, this);
  }
  
  Object cpp_provideArrayObject(Class cls, int[] dimensions, long id)
  {
    return session().provideArrayObject(id, cls, dimensions);
  }
  
  Object cpp_provideArrayObject(Class cls, int size, long id)
  {
    return session().provideArrayObject(id, cls, size);
  }
  
  long cpp_provideConnectionIdFor(Object objy) {
    // Returns 0 while references are disabled, for a cleared ooReference and for an empty Ref. An
    // ooReference holding a Ref is unwrapped twice.
    if (!writeRefs) {
      return 0;
    }
    
    if (objy instanceof ooReference)
    {
      objy = ((ooReference) objy).get();
      if (objy == null)  //Weak ref
        return 0L;
    }
    if (objy instanceof Ref)
    {
      objy = ((Ref) objy).getObject();
      if (objy == null) //Null ref
        return 0L;
    }

    assertPersistentClass(objy);
    Persistent obj = (Persistent)objy;
    // Dead objects are rejected. Persistent ones must belong to this session and return their id
    // directly.
    if (target_isDead(obj)) {
      throw new ObjectIsDeadException("cannot store reference to dead object");
    }
    if (target_isPersistent(obj)) {
      if(session().getTarget() != target_getSession(obj))
      {
        throw new IsolationException("object cannot be from different session.");
      }
      return target_connectionId(obj);
    }
    // A transient referent is offered to the cluster strategy with reason REFERENCE. If it is
    // still transient, or ends up in another session, an exception is thrown.
    session().requestCluster(getTarget(), clusterReason(ClusterReason.REFERENCE), obj);
    if (target_isPersistent(obj) == false) {
      throw new ObjectNotPersistentException("Cluster strategy by reference did not make object persistent");
    }
    if(session().getTarget() != target_getSession(obj))
    {
      throw new IsolationException("object cannot be from different session.");
    }
    return target_connectionId(obj);
  }
  
  boolean cpp_isArrayRectangular(Object array, int depth)
  {
    return session().isArrayRectangular(array, depth);
  }
  
  ooReference cpp_createOoReference(Persistent referent, ooReference currentRef){
    if (referent == null) return null;
    // Requires an IooObj target. With no reference data, null is returned.
    if (!(getTarget() instanceof IooObj)) {
      throw new ObjyRuntimeException("Use of ooReference requires extending ooObj or implementing IooObj");
    }
    ooReferenceData referenceData = ((IooObj)getTarget()).getReferenceData();
    
    if (referenceData != null) {
      // reuse the existing reference, otherwise create one with the owner's reference type and queue
      if (currentRef == null)
      {
        return new ooReference(referent, referenceData.getRefType(), referenceData.getQueue(), null);
      }
      else
      {
        return currentRef;
      }
    }
    
    return null;
  }
  
  Ref cpp_createRef(ooObj owner, String attributeName, Ref thisRef)
  {
    // Both helpers return null for a null owner and reuse an existing Ref or VArray instead of
    // creating a new one.
    if (owner == null) return null;
    if (thisRef == null)
      return new Ref(owner, attributeName);
    else
      return thisRef;
  }
  
  VArray cpp_createVArray(ooObj owner, String attributeName, VArray thisVArray)
  {
    if (owner == null) return null;
    if (thisVArray == null)
      return new VArray(owner, attributeName);
    else
      return thisVArray;
  }

  private void createTarget() {
    // The new object is linked back so that getPersistor() on it returns this.
    setTarget(getPersistentClassInfo().getNewlyAllocatedObject());
    ((Persistent)getRawTarget()).setPersistor(this);
  }

  private void linkToTargetAndCreateKernelRepresentation(Object _target, ooObjPersistor near,
                           PersistentClassInfo pinfo, int priority, int pagesPerContainer) {
    setTarget(_target);
    setPersistentClassInfo(pinfo);
    // The kernel object must exist before the first write, because p_write uses its connection id.
    // The target is linked only after that write.
    createExternalObject(near, priority, pagesPerContainer);
    if (pinfo.getUpdateCacheOnPersistence()) {
      try {
        // Same as in completePersistSetUp: references are written as zero during the first write.
        writeRefs = false;
        try {
          p_write(13);
        } finally {
          writeRefs = true;
        }
      } catch (UserCodeUnexpectedException e2) {
        throw e2.getSpecificRuntimeException();
      }
    }
    ((Persistent)_target).setPersistor(this);
    connection().ooObj_populateRelationship(getTarget(),
                                            getClassMap(),
                                            ToManyRelationship.class,
                                            ToOneRelationship.class);
    cont().markContainer(true);
    // This must follow p_write, which resets the state to unmodified.
    setModified(true);
  }

  private void p_fetch(String references, boolean regexp) throws ReadBufferFailedException{
   // 0: fetch none, 1: fetch all (null), 2: fetch the listed references
   int fetchWhat = 0;
    // parse maps null to a single " " entry and "" to an empty array, and splits any other value
    // on ':'. For example, "a:b" gives ["a","b"] with fetch mode 2.
    if (references == null) {
       fetchWhat = 1;
     } else if (references.length() > 0) {
       fetchWhat = 2;
     }
     try {
       connection().ooObj_readBuffer(
           connectionId(), getClassMap(), getTarget(), fetchWhat, parse(references), regexp,
           session().getFetchErrorFormat(), this);
     } catch (ObjectNotFoundException onfe) {
       // A missing object is made dead before the exception propagates. Other kernel errors are
       // wrapped so callers can convert them.
       makeDead();
       throw onfe;
     } catch (ObjyRuntimeException ore) {
       throw new ReadBufferFailedException(ore);
     }
     connection().ooObj_populateRelationship(getTarget(),
                                            getClassMap(),
                                            ToManyRelationship.class,
                                            ToOneRelationship.class);
    setCallDeactivate();
    
    // Only an empty reference list counts as a complete fetch, and only then is fetch-required
    // cleared.
    boolean completeFetch = references != null && references.length() == 0;
    processOrNotifyFetchErrors(completeFetch);
    
    if ( (references != null) && (references.length() == 0) && isFetchRequired() ) {
         setFetchRequired(false);
    }
    // The session is told about the read last, after the version state is settled.
    session().containerRefetch(this);
  }
  
  // activates the target, passing any fetch errors; targets without PersistentEvents get an exception instead
  private void processOrNotifyFetchErrors(boolean completeFetch) {
    if (getRawTarget() != null) {
      Vector fetchErrors = connection().getFetchErrors();
      if (getRawTarget() instanceof PersistentEvents) {
         // if fetch completed with no errors
        if (fetchErrors  == null) {
          // A complete fetch is marked fresh only when no errors were reported.
          if (completeFetch) {
            setFetchRequired(false);
          }
          ((PersistentEvents)getRawTarget()).activate(ActivateInfo.getDefaultInfo()); 
        } else { //fetch errors, so inform client via activate(fe)
          ((PersistentEvents)getRawTarget()).activate(new ActivateInfo(fetchErrors));      
        }
      } else { // not interface PersistentEvents
        if (fetchErrors != null) {
          throw new FetchCompletedWithErrors(
             "Fetch completed but errors occurred", getRawTarget(), fetchErrors); 
        } //else do nothing (i.e. silently continue)
      } 
    }
  }

  ooContObjPersistor cont() {
    if (cont == null) {
      // Resolved once from the kernel's container id and cached for later calls.
      cont = session().provideCont(connection().ooObj_containedIn(connectionId()));
    }
    return cont;
  }

  private void tryWriteIfModified() throws PersistorNotCreatedException {
    if (isModified() == false) return;
    try {
      // Reason 5 reaches preWrite. A failure becomes PersistorNotCreatedException, which copy
      // converts to the user's runtime exception.
      p_write(5);  //If fails, user still has object that 'could have' been copied
      session().removeFromDirtyList(this);
    } catch (UserCodeUnexpectedException e2) {
      throw new PersistorNotCreatedException(e2.getSpecificRuntimeException());
    }
  }

  private ooObjPersistor newPersistorNearObj( long nearConnId ) throws PersistorNotCreatedException {
    tryWriteIfModified();
    long connId = connection().ooObj_copyNearObj(connectionId(), nearConnId);
    ooObjPersistor p = newCopyPersistor(connId);
    // In each copy path, the new copy's container is marked modified.
    p.markContainer(true);
    return p;
  }

  private ooObjPersistor newPersistorNearCont( long nearConnId ) throws PersistorNotCreatedException {
    tryWriteIfModified();
    long connId = connection().ooObj_copyNearCont(connectionId(), nearConnId);
    ooObjPersistor p = newCopyPersistor(connId);
    p.markContainer(true);
    return p;
  }

  private ooObjPersistor newPersistorNearDB( long nearConnId ) throws PersistorNotCreatedException {
    tryWriteIfModified();
    long connId = connection().ooObj_copyNearDB(connectionId(), nearConnId);
    ooObjPersistor p = newCopyPersistor(connId);
    p.markContainer(true);
    return p;
  }

  private ooObjPersistor newCopyPersistor(long connId) {
    // The session registers the copy under this object's type number.
    return session().addNewCopyObject(connId, getTypeNumber());
  }

  private void moveNearObj( long nearConnId ) {
    p_move(connection().ooObj_moveNearObj(connectionId(), nearConnId));
  }

  private void moveNearCont( long nearConnId ) {
    p_move(connection().ooObj_moveNearCont(connectionId(), nearConnId));
  }

  private void moveNearDB( long nearConnId ) {
    p_move(connection().ooObj_moveNearDB(connectionId(), nearConnId));
  }

  private void p_move( long connId ) {
    // The new persistor inherits modified or fetch-required from this one. These are read before
    // this persistor is marked dead at the end.
    ooObjPersistor newPersistor = session().provideObj(connId, getTypeNumber());
    newPersistor.cont().markContainer(true);
    if (isModified()) {
      newPersistor.setModified(true);
    } else {
      newPersistor.setFetchRequired( isFetchRequired());
    }
    // The session records the new and old persistors as a pair, and the target is then handed to
    // the new one.
    session().addMovedObject( newPersistor, this );
    if (getRawTarget() != null) {
       ((Persistent)getRawTarget()).setPersistor(newPersistor);
    }
    newPersistor.setTarget(getRawTarget());
    setObjStateDead();
  }

  protected void deactivate(int reason) {
    if (getRawTarget() != null) {
      if (getRawTarget() instanceof PersistentEvents) {
        if (callDeactivate()) {
          // Called only for PersistentEvents targets whose deactivate hook was found to be
          // overridden.
          try {
            ((PersistentEvents)getRawTarget()).deactivate(DeactivateInfo.getInfo(reason));
          } catch (Throwable t) { } //errors from user code are ignored
        }
      }
    }
  }

  boolean callDeactivate() {
    return callDeactivate;
  }

  void setCallDeactivate( boolean _callDeactivate ) {
    this.callDeactivate = _callDeactivate;
  }

  void setCallDeactivate() {
    // The reflective test runs once per class and is cached in the class info. When the result is
    // true, the persistor is put on the session's deactivate list.
    Boolean testedDeactivate = getPersistentClassInfo().getTestedDeactivate();
    if (testedDeactivate == null) {
      callDeactivate = newDeactivate();
      getPersistentClassInfo().setTestedDeactivate(callDeactivate);
    } else {
      callDeactivate = testedDeactivate.booleanValue();
    }
    if (callDeactivate) {
      session().addToDeactivateList(this);
    }
  }

  /**
   * Parameter types used to look up the public deactivate(DeactivateInfo) method by reflection.
   */
  public final static Class[] classArray = { com.dorvevik.db.iapp.DeactivateInfo.class };

  // true if the target overrides deactivate(DeactivateInfo) or the interface override is set
  private boolean newDeactivate() {
    if (getRawTarget() instanceof PersistentEvents) {
      if (interfaceOverride) {
        return true;
      } else if (ooObj.class.isInstance(getTarget())) {
        Class tgtCls = getTarget().getClass();
        Method mth = null;
	try {
		mth = tgtCls.getMethod("deactivate", classArray);
	} catch (NoSuchMethodException nsme) {
		return false;
	}
        // Declared on ooObj means the target class does not override it, so there is no hook to
        // call.
        if (mth.getDeclaringClass() == ooObj.class) {
          return false;
        } else {
          return true;
        }
      }
    }
    return false;
  }

  void setInterfaceOverride( boolean _interfaceOverride) {
    interfaceOverride = _interfaceOverride;
    // Recomputes the flag and adds the persistor to the deactivate list, even when the result is
    // false.
    callDeactivate =  newDeactivate();
    session().addToDeactivateList(this);
  }

  static void explicitPopulate(ooObjPersistor obj) {
    // Same relationship population as after a fetch, for callers that need it done outside a read.
    obj.connection().ooObj_populateRelationship(obj.getTarget(),
                                            obj.getClassMap(),
                                            ToManyRelationship.class,
                                            ToOneRelationship.class);
  }

  private String[] parse(String references) {
    // A single " " entry stands for all attributes in the References object, as the return below
    // notes.
    if (references == null) {
      String[] parsed = new String[1];
      parsed[0] = " ";
      return parsed;  //all attributes in References object
    } else if (references.equals("")) {
      return new String[0];
    }
    StringTokenizer st = new StringTokenizer(references, ":");
    int terms = st.countTokens();
    String[] parsed = new String[terms];
    for (int i = 0; i < terms; i++) {
      parsed[i] = st.nextToken();
    }
    return parsed;
  }
}
