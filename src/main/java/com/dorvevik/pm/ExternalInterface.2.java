package com.dorvevik.pm;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every wrapper below follows one rule. It takes the lock, passes slot() as the first native
 * argument, checks for a native error before returning, and unlocks in finally so an exception
 * still releases the lock. New wrappers should keep that order.
 */
public final class ExternalInterface extends Binding {
  private native void jooObj_oidFor(int slotId, long connId, boolean getTypeN, ooId oid);
  private native boolean jooObj_isContainerType(int slotId, long typeN);
  private native boolean jooObj_isValid(int slotId, long connId);
  private native long jooObj_lookupObj(int slotId, long connId, String scopeName, int openMode);
  private native long jooObj_containedIn(int slotId, long objConnId);
  /**
   * Guards every native call in this class, so calls from different threads reach the native side
   * one at a time.
   */
  private ReentrantLock lock = new ReentrantLock();
  private native int jooObj_size(int slotId, long externalFromHandle);
  /**
   * Starts at -1. Native calls receive slot(), not this field, so this value is never passed
   * directly.
   */
  private int slot = -1;
  private native boolean jooObj_compareConnectionIdsDB(int slotId, long connId1, long connId2);
  private native boolean jooObj_compareConnectionIdsDBOC(int slotId, long connId1, long connId2);
  /**
   * The oid is passed whole and also split into its db, oc, page and slot parts. The parts follow
   * that order in both this declaration and the call in ooObj_getConnIdFor, and native arguments
   * are matched by position.
   */
  private native long jooObj_getConnIdFor(
    int slotId,
    boolean loadTypeNum,
    ooId oid,
    int db,
    int oc,
    int page,
    int slot);
  private native void jooObj_ensureCapacity(int slotId, long externalFromHandle, int minCapacity);
  private native void jooObj_trimToSize(int slotId, long externalFromHandle);
  /**
   * The handle comes before the class map here. ooObj_getReferenceOids takes them in the opposite
   * order and swaps them when it calls this.
   */
  private native ooId[] jooObj_getReferenceOids(int slotId, long externalFromHandle, long classMap);

  boolean ooObj_compareConnectionIdsDB(
    long connId1,
    long connId2) {
    try {
      lock();
      // The checked* helpers wrap the native result so a native error surfaces here, inside the
      // lock, rather than as a plain value.
      return checkedBoolean(jooObj_compareConnectionIdsDB(slot(), connId1, connId2));
    } finally {
      unlock();
    }
  }

  boolean ooObj_compareConnectionIdsDBOC(
    long connId1,
    long connId2) {
    try {
      lock();
      return checkedBoolean(jooObj_compareConnectionIdsDBOC(slot(), connId1, connId2));
    } finally {
      unlock();
    }
  }

  /**
   * The four oid parts are read at call time. A caller changing the same oid on another thread
   * could hand the native side parts that do not match.
   */
  long ooObj_getConnIdFor(ooId oid, boolean loadTypeNum) {
    try {
      lock();
      return this.checkedLong(
        this.jooObj_getConnIdFor(
          this.slot(),
          loadTypeNum,
          oid,
          oid.getDB(),
          oid.getOC(),
          oid.getPage(),
          oid.getSlot()));
    } finally {
      unlock();
    }
  }

  long ooObj_containedIn(long objConnId) {
    try {
      lock();
      return checkedLong(jooObj_containedIn(slot(), objConnId));
    } finally {
      unlock();
    }
  }

  /**
   * The oid argument is filled in by the native call rather than returned. The error check follows
   * so a failed fill is reported and not silently left in the caller's object.
   */
  void ooObj_oidFor(long connId, boolean getTypeN, ooId oid) {
    try {
      lock();
      jooObj_oidFor(slot(), connId, getTypeN, oid);
      // The error check runs before unlock, so any error state it reads belongs to this call and
      // not to one made by another thread right after.
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  boolean ooObj_isContainerType(long typeN) {
    try {
      lock();
      return checkedBoolean(jooObj_isContainerType(slot(), typeN));
    } finally {
      unlock();
    }
  }

  /**
   * The copyNear and moveNear wrappers all return the native result, a long, through checkedLong.
   * Only the kind of near target differs: object, container or database.
   */
  long ooObj_copyNearObj(long originalConnId, long copyNearObjConnId) {
    try {
      lock();
      return checkedLong(jooObj_copyNearObj(slot(), originalConnId, copyNearObjConnId));
    } finally {
      unlock();
    }
  }

  long ooObj_copyNearCont(long originalConnId, long copyNearContConnId) {
    try {
      lock();
      return checkedLong(jooObj_copyNearCont(slot(), originalConnId, copyNearContConnId));
    } finally {
      unlock();
    }
  }

  long ooObj_copyNearDB(long originalConnId, long copyNearDBConnId) {
    try {
      lock();
      return checkedLong(jooObj_copyNearDB(slot(), originalConnId, copyNearDBConnId));
    } finally {
      unlock();
    }
  }

  long ooObj_moveNearObj(long connId, long nearObj) {
    try {
      lock();
      return checkedLong(jooObj_moveNearObj(slot(), connId, nearObj));
    } finally {
      unlock();
    }
  }

  long ooObj_moveNearCont(long connId, long nearObj) {
    try {
      lock();
      return checkedLong(jooObj_moveNearCont(slot(), connId, nearObj));
    } finally {
      unlock();
    }
  }

  long ooObj_moveNearDB(long connId, long nearObj) {
    try {
      lock();
      return checkedLong(jooObj_moveNearDB(slot(), connId, nearObj));
    } finally {
      unlock();
    }
  }

  /**
   * The nameObjIn wrappers differ only in which scope kind the native entry point handles: plain,
   * container, database, AP or FD. Each one checks for errors after the call.
   */
  void ooObj_nameObjInOoObjScope(long connId, long externalScopeHandle, String scopeName) {
    try {
      lock();
      jooObj_nameObjInOoObjScope(slot(), connId, externalScopeHandle, scopeName);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_nameObjInOoContObjScope(long connId, long externalScopeHandle, String scopeName) {
    try {
      lock();
      jooObj_nameObjInOoContObjScope(slot(), connId, externalScopeHandle, scopeName);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_nameObjInOoDBObjScope(long connId, long externalScopeHandle, String scopeName) {
    try {
      lock();
      jooObj_nameObjInOoDBObjScope(slot(), connId, externalScopeHandle, scopeName);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_nameObjInOoAPObjScope(long connId, long externalScopeHandle, String scopeName) {
    try {
      lock();
      jooObj_nameObjInOoAPObjScope(slot(), connId, externalScopeHandle, scopeName);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_nameObjInOoFDObjScope(long connId, long externalScopeHandle, String scopeName) {
    try {
      lock();
      jooObj_nameObjInOoFDObjScope(slot(), connId, externalScopeHandle, scopeName);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_unnameObjInOoObjScope(long connId, long externalScopeHandle) {
    try {
      lock();
      jooObj_unnameObjInOoObjScope(slot(), connId, externalScopeHandle);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_unnameObjInOoContObjScope(long connId, long externalScopeHandle) {
    try {
      lock();
      jooObj_unnameObjInOoContObjScope(slot(), connId, externalScopeHandle);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_unnameObjInOoDBObjScope(long connId, long externalScopeHandle) {
    try {
      lock();
      jooObj_unnameObjInOoDBObjScope(slot(), connId, externalScopeHandle);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_unnameObjInOoAPObjScope(long connId, long externalScopeHandle) {
    try {
      lock();
      jooObj_unnameObjInOoAPObjScope(slot(), connId, externalScopeHandle);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_unnameObjInOoFDObjScope(long connId, long externalScopeHandle) {
    try {
      lock();
      jooObj_unnameObjInOoFDObjScope(slot(), connId, externalScopeHandle);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  /**
   * The name getters return the native string through checkedString, so an error is reported
   * before the string reaches the caller.
   */
  String ooObj_getObjNameInOoObjScope(long connId, long externalScopeHandle) {
    try {
      lock();
      return checkedString(jooObj_getObjNameInOoObjScope(slot(), connId, externalScopeHandle));
    } finally {
      unlock();
    }
  }

  String ooObj_getObjNameInOoContObjScope(long connId, long externalScopeHandle) {
    try {
      lock();
      return checkedString(jooObj_getObjNameInOoContObjScope(slot(), connId, externalScopeHandle));
    } finally {
      unlock();
    }
  }

  String ooObj_getObjNameInOoDBObjScope(long connId, long externalScopeHandle) {
    try {
      lock();
      return checkedString(jooObj_getObjNameInOoDBObjScope(slot(), connId, externalScopeHandle));
    } finally {
      unlock();
    }
  }

  String ooObj_getObjNameInOoAPObjScope(long connId, long externalScopeHandle) {
    try {
      lock();
      return checkedString(jooObj_getObjNameInOoAPObjScope(slot(), connId, externalScopeHandle));
    } finally {
      unlock();
    }
  }

  String ooObj_getObjNameInOoFDObjScope(long connId, long externalScopeHandle) {
    try {
      lock();
      return checkedString(jooObj_getObjNameInOoFDObjScope(slot(), connId, externalScopeHandle));
    } finally {
      unlock();
    }
  }

  long ooObj_lookupObj(long connId, String scopeName, int openMode) {
    try {
      lock();
      return checkedLong(jooObj_lookupObj(slot(), connId, scopeName, openMode));
    } finally {
      unlock();
    }
  }

  boolean ooObj_isValid(long connId) {
    try {
      lock();
      return checkedBoolean(jooObj_isValid(slot(), connId));
    } finally {
      unlock();
    }
  }

  void ooObj_update(long objId) {
    try {
      lock();
      jooObj_update(slot(), objId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  long ooObj_typeN(long connId) {
    try {
      lock();
      return checkedLong(jooObj_typeN(slot(), connId));
    } finally {
      unlock();
    }
  }

  /**
   * The lock and lockNoProp wrappers pass mode through unchanged. The Java lock taken around them
   * is separate from the mode requested here.
   */
  void ooObj_lock(long connId, int mode) {
    try {
      lock();
      jooObj_lock(slot(), connId, mode);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_lockNoProp(long connId, int mode) {
    try {
      lock();
      jooObj_lockNoProp(slot(), connId, mode);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  /**
   * Every argument is handed through unchanged to the native read. targetObj and per are filled or
   * used on the native side while this wrapper holds the lock.
   */
  void ooObj_readBuffer(
    long connId,
    long classMap,
    Object targetObj,
    int fetchWhat,
    String[] references,
    boolean regexp,
    int fetchOption,
    ooObjPersistor per) {
    try {
      lock();
      jooObj_readBuffer(slot(), connId, classMap, targetObj, fetchWhat, references, regexp, fetchOption, per);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  Object ooObj_buildArray(String cls, int depth, int firstDim) {
    try {
      lock();
      return checkedObject(jooObj_buildArray(slot(), cls, depth, firstDim));
    } finally {
      unlock();
    }
  }

  void ooObj_nullRelationships(long classMap, Object targetObj) {
    try {
      lock();
      jooObj_nullRelationships(slot(), classMap, targetObj);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_writeBuffer(long connId, long classMap, Object targetObj, ooObjPersistor per) {
    try {
      lock();
      jooObj_writeBuffer(slot(), connId, classMap, targetObj, per);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  long ooObj_createNearObj(
    long typeN,
    long externalNearHandle,
    ooConnectionId contId) {
    try {
      lock();
      return checkedLong(jooObj_createNearObj(slot(), typeN, externalNearHandle, contId));
    } finally {
      unlock();
    }
  }

  /**
   * This is like ooObj_createNearObj but also passes priority and pagesPerContainer, in that
   * order, before contId.
   */
  long ooObj_tryCreate(
    long typeN,
    long externalNearHandle,
    int priority,
    int pagesPerContainer,
    ooConnectionId contId) {
    try {
      lock();
      return checkedLong(
        jooObj_tryCreate(slot(), typeN, externalNearHandle, priority, pagesPerContainer, contId));
    } finally {
      unlock();
    }
  }

  /**
   * The delete and deleteNoProp wrappers differ only in the native entry point. Both check for
   * errors after it returns.
   */
  void ooObj_delete(long connId) {
    try {
      lock();
      jooObj_delete(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  void ooObj_deleteNoProp(long connId) {
    try {
      lock();
      jooObj_deleteNoProp(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  /**
   * The Java name is ooObj_updateIndexes, but the native entry point it calls is
   * jooObj_ooUpdateIndexes.
   */
  int ooObj_updateIndexes(long connId) {
    try {
      lock();
      return checkedInt(jooObj_ooUpdateIndexes(slot(), connId));
    } finally {
      unlock();
    }
  }

  void ooObj_populateRelationship(
      Object obj,
      long classMap,
      Class toManyJClass,
      Class toOneJClass) {
    try {
      lock();
      jooObj_populateRelationship(slot(), obj, classMap, toManyJClass, toOneJClass);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  /**
   * The ensureCapacity, size and trimToSize wrappers all act on the same externalFromHandle, and
   * each call takes the lock separately. A size read and a later trim are therefore not atomic
   * together.
   */
  void ooObj_ensureCapacity(long externalFromHandle, int minCapacity) {
    try {
      lock();
      jooObj_ensureCapacity(slot(), externalFromHandle, minCapacity);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  int ooObj_size(long externalFromHandle) {
    try {
      lock();
      return checkedInt(jooObj_size(slot(), externalFromHandle));
    } finally {
      unlock();
    }
  }

  void ooObj_trimToSize(long externalFromHandle) {
    try {
      lock();
      jooObj_trimToSize(slot(), externalFromHandle);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  /**
   * Callers pass classMap first and the handle second. The native call takes them the other way
   * round, and the arguments are reordered at the call below. Keep that swap if either signature
   * changes.
   */
  ooId[] ooObj_getReferenceOids(long classMap, long externalFromHandle) {
    try {
      lock();
      // The array goes into a local first because no checked wrapper for arrays is used here. The
      // error check has to run before the value is returned, while the lock is still held.
      ooId[] idsLocal = jooObj_getReferenceOids(slot(), externalFromHandle, classMap);
      localErrorCheck();
      return idsLocal;
    } finally {
      unlock();
    }
  }

  /**
   * The four jooDBObj_new overloads are chosen by argument count. Each one adds one parameter to
   * the previous: placement and weight, then userDBID, then pageSize. The matching ooDBObj_new
   * wrappers forward their arguments in the same order.
   */
  private native long jooDBObj_new(int slotId, long databaseImplementation, String dbName);
  private native long jooDBObj_new(
    int slotId,
    long databaseImplementation,
    String dbName,
    long defContInitPages,
    long defContGrowth,
    String hostName,
    String pathName,
    long weight);
  private native long jooDBObj_new(
    int slotId,
    long databaseImplementation,
    String dbName,
    long defContInitPages,
    long defContGrowth,
    String hostName,
    String pathName,
    long weight,
    long userDBID);
  private native long jooDBObj_new(
    int slotId,
    long databaseImplementation,
    String dbName,
    long defContInitPages,
    long defContGrowth,
    String hostName,
    String pathName,
    long weight,
    long userDBID,
    int pageSize);
  private native boolean jooDBObj_isImageAvailable(int slotId, long connId, long imageConnId);
  private native boolean jooDBObj_isImageAccessible(int slotId, long connId, long imageConnId);
  private native void jooDBObj_ensureImageInQuorum(int slotId, long connId, long imageConnId);
  private native void jooDBObj_clearTieBreaker(int slotId, long connId);
  private native int jooDBObj_availability(int slotId, long connId);
  private native void jooDBObj_setTieBreaker(int slotId, long connId, long tieBreaker);
  /**
   * The first argument here is a scope id, not a connection id, unlike most calls in this group.
   */
  private native long jooDBObj_lookupObj(int slotId, long scopeId, String scopeName, int openMode);
  private native void jooDBObj_changePartition(int slotId, long connId, long partition);
  private native long jooDBObj_getImageWeight(int slotId, long connId, long image);
  private native String jooDBObj_getImagePathName(int slotId, long connId, long image);
  private native String jooDBObj_getImageFileName(int slotId, long connId, long image);
  private native String jooDBObj_getImageHostName(int slotId, long connId, long image);
  private native void jooDBObj_setImageWeight(int slotId, long connId, long image, long weight);
  private native String jooDBObj_hostName(int slotId, long connId);
  private native long jooDBObj_getReadImage(int slotId, long connId);
  private native void jooDBObj_setReadImage(int slotId, long connId, long image);
  private native boolean jooDBObj_hasImageIn(int slotId, long connId, long hostImage);
  private native void jooDBObj_replicate(
    int slotId,
    long connId,
    long hostImage,
    String hostName,
    String pathName,
    long weight);
  private native void jooDBObj_setReadOnly(int slotId, long connId, boolean set);
  private native long jooDBObj_containingPartition(int slotId, long connId);
  private native String jooDBObj_pathName(int slotId, long connId);
  private native String jooDBObj_name(int slotId, long connId);
  private native boolean jooDBObj_change(
    int slotId,
    long connId,
    String dbSystemName,
    String dbHostName,
    String dbPathName,
    boolean catalogOnly,
    String outputFileName);
  private native boolean jooDBObj_isReplicated(int slotId, long connId);
  private native int jooDBObj_pageSize(int slotId, long connId);
  private native long jooDBObj_number(int slotId, long connId);
  private native void jooDBObj_lock(int slotId, long connId, int mode);
  private native void jooDBObj_update(int slotId, long connId);
  private native void jooDBObj_convertObjects(int slotId, long connId);
  private native long jooDBObj_getTieBreaker(int slotId, long connId);
  private native void jooDBObj_delete(int slotId, long connId, boolean catalogOnly);
  private native boolean jooDBObj_hasContainer(int slotId, long connId, String name);
  private native boolean jooDBObj_isReadOnly(int slotId, long connId);
  private native void jooDBObj_allowNonQuorumRead(int slotId, long connId, boolean allow);
  /**
   * This overload reads the setting that the void overload with a boolean argument writes. Only
   * the parameter list tells them apart.
   */
  private native boolean jooDBObj_allowNonQuorumRead(int slotId, long connId);
  private native boolean jooDBObj_isNonQuorumRead(int slotId, long connId);
  private native int jooDBObj_numberOfContainerFiles(int slotId, long connId);
  private native void jooDBObj_negotiateDBView(int slotId, long connId, int db);
  private native boolean jooDBObj_hasContainer(int slotId, long connId, int cn);
  private native void jooDBObj_deleteImage(int slotId, long connId, long dbConnId, boolean OOPOnlyDelete);
  private native long jooDBObj_numImages(int slotId, long connId);
  private native long jooDBObj_numContObjs(int slotId, long connId);
  private native String jooDBObj_fileName(int slotId, long connId);
  private native boolean jooDBObj_isAvailable(int slotId, long connId);
  private native long jooDBObj_connectionIdForContainer(int slotId, long dbConnId, String contName, int openMode);
  /**
   * This is the numeric-id overload of the lookup by container name above. Both return a
   * connection id for the given openMode.
   */
  private native long jooDBObj_connectionIdForContainer(int slotId, long dbConnId, int contId, int openMode);

  /**
   * Looks up a container by name. The int overload below looks it up by number, and overload
   * resolution picks between them from the second argument's type.
   */
  long ooDBObj_connectionIdForContainer(long dbConnId, String contName, int openMode) {
    try {
      lock();
      return checkedLong(jooDBObj_connectionIdForContainer(slot(), dbConnId, contName, openMode));
    } finally {
      unlock();
    }
  }

  long ooDBObj_connectionIdForContainer(long dbConnId, int contId, int openMode) {
    try {
      lock();
      return checkedLong(jooDBObj_connectionIdForContainer(slot(), dbConnId, contId, openMode));
    } finally {
      unlock();
    }
  }

  /**
   * This is the shortest creation form, with only the implementation handle and the name. The
   * other settings are whatever the native side defaults to.
   */
  long ooDBObj_new(long databaseImplementation, String dbName) {
    try {
      lock();
      return checkedLong(jooDBObj_new(slot(), databaseImplementation, dbName));
    } finally {
      unlock();
    }
  }

  /**
   * The arguments are forwarded positionally. Swapping defContInitPages and defContGrowth, both
   * long, would compile but pass the wrong values.
   */
  long ooDBObj_new(
    long databaseImplementation,
    String dbName,
    long defContInitPages,
    long defContGrowth,
    String hostName,
    String pathName,
    long weight) {
    try {
      lock();
      return checkedLong(
        jooDBObj_new(
          slot(),
          databaseImplementation,
          dbName,
          defContInitPages,
          defContGrowth,
          hostName,
          pathName,
          weight));
    } finally {
      unlock();
    }
  }

  /**
   * This has the same arguments as the seven-argument form plus userDBID, which goes last.
   */
  long ooDBObj_new(
    long databaseImplementation,
    String dbName,
    long defContInitPages,
    long defContGrowth,
    String hostName,
    String pathName,
    long weight,
    long userDBID) {
    try {
      lock();
      return checkedLong(
        jooDBObj_new(
          slot(),
          databaseImplementation,
          dbName,
          defContInitPages,
          defContGrowth,
          hostName,
          pathName,
          weight,
          userDBID));
    } finally {
      unlock();
    }
  }

  /**
   * This is the full form, ending with pageSize. It is the only creation overload that takes an
   * int after the long arguments.
   */
  long ooDBObj_new(
    long databaseImplementation,
    String dbName,
    long defContInitPages,
    long defContGrowth,
    String hostName,
    String pathName,
    long weight,
    long userDBID,
    int pageSize) {
    try {
      lock();
      return checkedLong(
        jooDBObj_new(
          slot(),
          databaseImplementation,
          dbName,
          defContInitPages,
          defContGrowth,
          hostName,
          pathName,
          weight,
          userDBID,
          pageSize));
    } finally {
      unlock();
    }
  }

  long ooDBObj_numContObjs(long connId) {
    try {
      lock();
      return checkedLong(jooDBObj_numContObjs(slot(), connId));
    } finally {
      unlock();
    }
  }

  void ooDBObj_lock(long connId, int mode) {
    try {
      lock();
      jooDBObj_lock(slot(), connId, mode);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  /**
   * catalogOnly is passed straight through to the native delete.
   */
  void ooDBObj_delete(long connId, boolean catalogOnly) {
    try {
      lock();
      jooDBObj_delete(slot(), connId, catalogOnly);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  String ooDBObj_fileName(long connId) {
    try {
      lock();
      return checkedString(jooDBObj_fileName(slot(), connId));
    } finally {
      unlock();
    }
  }

  String ooDBObj_hostName(long connId) {
    try {
      lock();
      return checkedString(jooDBObj_hostName(slot(), connId));
    } finally {
      unlock();
    }
  }

  String ooDBObj_name(long connId) {
    try {
      lock();
      return checkedString(jooDBObj_name(slot(), connId));
    } finally {
      unlock();
    }
  }

  String ooDBObj_pathName(long connId) {
    try {
      lock();
      return checkedString(jooDBObj_pathName(slot(), connId));
    } finally {
      unlock();
    }
  }

  /**
   * Tests by container name. The int overload below tests by container number.
   */
  boolean ooDBObj_hasContainer(long connId, String name) {
    try {
      lock();
      return checkedBoolean(jooDBObj_hasContainer(slot(), connId, name));
    } finally {
      unlock();
    }
  }

  boolean ooDBObj_hasContainer(long connId, int cn) {
    try {
      lock();
      return checkedBoolean(jooDBObj_hasContainer(slot(), connId, cn));
    } finally {
      unlock();
    }
  }

  /**
   * This is the only public wrapper in the class. All the others are package-private.
   */
  public int ooDBObj_numberOfContainerFiles(long connId) {
    try {
      lock();
      return checkedInt(jooDBObj_numberOfContainerFiles(slot(), connId));
    } finally {
      unlock();
    }
  }

  long ooDBObj_lookupObj(long scopeId, String scopeName, int openMode) {
    try {
      lock();
      return checkedLong(jooDBObj_lookupObj(slot(), scopeId, scopeName, openMode));
    } finally {
      unlock();
    }
  }

  boolean ooDBObj_isReadOnly(long connId) {
    try {
      lock();
      return checkedBoolean(jooDBObj_isReadOnly(slot(), connId));
    } finally {
      unlock();
    }
  }

  /**
   * Sets or clears the read-only flag according to b. Errors are checked before the lock is
   * released.
   */
  void ooDBObj_setReadOnly(long connId, boolean b) {
    try {
      lock();
      jooDBObj_setReadOnly(slot(), connId, b);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  /**
   * All four strings and the flag are passed positionally. The three name strings share a type, so
   * their order has to match the native declaration exactly.
   */
  boolean ooDBObj_change(
    long connId,
    String dbSystemName,
    String dbHostName,
    String dbPathName,
    boolean catalogOnly,
    String outputFileName) {
    try {
      lock();
      return checkedBoolean(
        jooDBObj_change(
          slot(),
          connId,
          dbSystemName,
          dbHostName,
          dbPathName,
          catalogOnly,
          outputFileName));
    } finally {
      unlock();
    }
  }

  long ooDBObj_number(long connId) {
    try {
      lock();
      return checkedLong(jooDBObj_number(slot(), connId));
    } finally {
      unlock();
    }
  }

  int ooDBObj_pageSize(long connId) {
    try {
      lock();
      return checkedInt(jooDBObj_pageSize(slot(), connId));
    } finally {
      unlock();
    }
  }

  long ooDBObj_numImages(long connId) {
    try {
      lock();
      return checkedLong(jooDBObj_numImages(slot(), connId));
    } finally {
      unlock();
    }
  }

  boolean ooDBObj_isAvailable(long connId) {
    try {
      lock();
      return checkedBoolean(jooDBObj_isAvailable(slot(), connId));
    } finally {
      unlock();
    }
  }

  boolean ooDBObj_isReplicated(long connId) {
    try {
      lock();
      return checkedBoolean(jooDBObj_isReplicated(slot(), connId));
    } finally {
      unlock();
    }
  }

  long ooDBObj_getTieBreaker(long connId) {
    try {
      lock();
      return checkedLong(jooDBObj_getTieBreaker(slot(), connId));
    } finally {
      unlock();
    }
  }

  /**
   * This has no return value, so failure shows up only through localErrorCheck.
   */
  void ooDBObj_clearTieBreaker(long connId) {
    try {
      lock();
      jooDBObj_clearTieBreaker(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

}
