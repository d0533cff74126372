package com.dorvevik.pm;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Bridges Java callers to native entry points. Every wrapper takes the instance lock, passes the
 * value of slot() as the native session argument, checks for a native error, and releases the lock
 * in a finally block, so one native call per instance runs at a time.
 */
public final class ExternalInterface extends Binding {

    /**
     * One lock per instance serializes native calls made through it. ReentrantLock lets a wrapper
     * that calls back into another wrapper on the same thread take the lock again without
     * blocking.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Starts at -1 before any value is assigned. The native methods receive slot() rather than
     * this field directly.
     */
    private int slot = -1;

    /**
     * Each wrapper follows the same order: lock, native call, error check, unlock. The error check
     * runs while the lock is still held, so the error it reads belongs to this call and not to
     * another thread's call.
     */
    public long ooHashMapPersistor_valueIterator(long externalHandle) {
        try {
            lock();
            long stat = jooHashMap_valueIterator(slot(), externalHandle);
            // Runs before the return, so a native failure surfaces as an exception instead of
            // returning a result that may not be valid.
            localErrorCheck();
            return stat;
        } finally {
            // In finally, so the lock is released even when the native call or the error check
            // throws. Otherwise every later caller on this instance would block forever.
            unlock();
        }
    }

    /**
     * Takes both the Java persistor object and raw long handles, so the native side can use either
     * the Java-side object or the native handle.
     */
    boolean ooHashMapXPersistor_containsValue(ooHashMapXPersistor coP, long hashLong, Object obj, long objLong) {
        try {
            lock();
            boolean stat = jooHashMapX_containsValue(slot(), coP, hashLong, obj, objLong);
            localErrorCheck();
            return stat;
        } finally {
            unlock();
        }
    }

    /**
     * hashVal is computed by the caller and passed through unchanged. The native lookup relies on
     * it matching the hash used when the entry was put.
     */
    long ooHashMapXPersistor_get(ooHashBasedCollectionsPersistor coP, long hashLong, Object key, long keyLong,
                                 int hashVal) {
        try {
            lock();
            long answer = jooHashMapX_get(slot(), coP, hashLong, key, keyLong, hashVal);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    /**
     * The DefaultCompare variants pass only handles and no Java persistor. This suits maps whose
     * keys are compared on the native side without calling back into Java.
     */
    long ooHashMapXPersistor_getDefaultCompare(long hashLong, long keyLong) {
        try {
            lock();
            long answer = jooHashMapX_getDefaultCompare(slot(), hashLong, keyLong);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    /**
     * Returns the handle of the value previously stored under the key, as the name prevObj
     * indicates.
     */
    long ooHashMapXPersistor_put(ooHashBasedCollectionsPersistor coP, long hashLong, Object key, long keyLong,
                                 Object value, long valueLong, int hashval) {
        try {
            lock();
            long prevObj = jooHashMapX_put(slot(), coP, hashLong, key, keyLong, value, valueLong, hashval);
            localErrorCheck();
            return prevObj;
        } finally {
            unlock();
        }
    }

    long ooHashMapXPersistor_putDefaultCompare(long hashLong, long keyLong, long valueLong) {
        try {
            lock();
            long prevObj = jooHashMapX_putDefaultCompare(slot(), hashLong, keyLong, valueLong);
            localErrorCheck();
            return prevObj;
        } finally {
            unlock();
        }
    }

    boolean ooTreeMapPersistor_containsValue(long externalHandle, long objHandle) {
        try {
            lock();
            boolean stat = jooTreeMap_containsValue(slot(), externalHandle, objHandle);
            localErrorCheck();
            return stat;
        } finally {
            unlock();
        }
    }

    long ooTreeMapPersistor_get(long externalHandle, long key) {
        try {
            lock();
            long answer = jooTreeMap_get(slot(), externalHandle, key);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    /**
     * This overload passes the persistor and the key object so the native lookup can use a
     * Java-side comparison. The long-key overload above does not.
     */
    long ooTreeMapPersistor_get(long externalHandle, ooScalableCollectionsPersistor treep, Object key) {
        try {
            lock();
            long answer = jooTreeMap_getWithCompare(slot(), externalHandle, treep, key);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    long ooTreeMapPersistor_keySet(long externalHandle) {
        try {
            lock();
            long answer = jooTreeMap_keySet(slot(), externalHandle);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    /**
     * Returns nothing. A failed put is reported only through localErrorCheck throwing.
     */
    void ooTreeMapPersistor_put(long externalHandle, long key, long value) {
        try {
            lock();
            jooTreeMap_put(slot(), externalHandle, key, value);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void ooTreeMapPersistor_put(long externalHandle, long key, long value, ooScalableCollectionsPersistor treep,
                                Object object) {
        try {
            lock();
            jooTreeMap_putWithCompare(slot(), externalHandle, key, value, treep, object);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    long ooTreeMapPersistor_values(long externalHandle) {
        try {
            lock();
            long answer = jooTreeMap_values(slot(), externalHandle);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    boolean ooTreeMapXPersistor_containsValue(ooTreeMapXPersistor treeMapX, long mapHandle, Object obj, long objHandle) {
        try {
            lock();
            boolean stat = jooTreeMapX_containsValue(slot(), treeMapX, mapHandle, obj, objHandle);
            localErrorCheck();
            return stat;
        } finally {
            unlock();
        }
    }

    /**
     * comparisonArray is passed as given to the native put. Any values the native side stores in
     * it are visible to the caller after the call returns.
     */
    long ooTreeMapXPersistor_put(ooTreeMapXPersistor treeMapX, long treeMapXLong, Object key, long keyLong,
                                 Object value, long valueLong, int[] comparisonArray) {
        try {
            lock();
            long oid = jooTreeMapX_put(slot(), treeMapX, treeMapXLong, key, keyLong, value, valueLong, comparisonArray);
            localErrorCheck();
            return oid;
        } finally {
            unlock();
        }
    }

    /**
     * Returns the handle that remove reports, as the name oid indicates. The caller must interpret
     * what that value means when nothing was removed.
     */
    long ooTreeMapXPersistor_remove(ooTreeMapXPersistor treeMapX, long treeMapXLong, Object key, long keyLong,
                                    int[] comparisonArray) {
        try {
            lock();
            long oid = jooTreeMapX_remove(slot(), treeMapX, treeMapXLong, key, keyLong, comparisonArray);
            localErrorCheck();
            return oid;
        } finally {
            unlock();
        }
    }

    /**
     * Releases the native iterator for this handle. After this call the handle should not be
     * passed to any other iterator wrapper.
     */
    public void ooCollectionIterator_finalize(long externalHandle) {
        try {
            lock();
            jooCollectionIterator_finalize(slot(), externalHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * pos is passed through unchanged. Range checking, if any, happens on the native side and is
     * reported through localErrorCheck.
     */
    public long ooCollectionIterator_at(long externalHandle, int pos) {
        try {
            lock();
            long answer = jooCollectionIterator_at(slot(), externalHandle, pos);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    public long ooCollectionIterator_current(long externalHandle) {
        try {
            lock();
            long answer = jooCollectionIterator_current(slot(), externalHandle);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    public long ooCollectionIterator_currentValue(long externalHandle) {
        try {
            lock();
            long answer = jooCollectionIterator_currentValue(slot(), externalHandle);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    /**
     * Positions the iterator on objHandle. The boolean result reports whether that position was
     * reached.
     */
    public boolean ooCollectionIterator_goTo(long externalHandle, long objHandle) {
        try {
            lock();
            boolean b = jooCollectionIterator_goTo(slot(), externalHandle, objHandle);
            localErrorCheck();
            return b;
        } finally {
            unlock();
        }
    }

    public boolean ooCollectionIterator_hasNext(long externalHandle) {
        try {
            lock();
            boolean answer = jooCollectionIterator_hasNext(slot(), externalHandle);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    public boolean ooCollectionIterator_hasPrevious(long externalHandle) {
        try {
            lock();
            boolean answer = jooCollectionIterator_hasPrevious(slot(), externalHandle);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    /**
     * Changes the iterator's current position and returns nothing. Failure is visible only as an
     * exception from localErrorCheck.
     */
    public void ooCollectionIterator_moveCurrentTo(long externalHandle, long objId) {
        try {
            lock();
            jooCollectionIterator_moveCurrentTo(slot(), externalHandle, objId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public long ooCollectionIterator_next(long externalHandle) {
        try {
            lock();
            long answer = jooCollectionIterator_next(slot(), externalHandle);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    public int ooCollectionIterator_nextIndex(long externalHandle) {
        try {
            lock();
            int answer = jooCollectionIterator_nextIndex(slot(), externalHandle);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    public long ooCollectionIterator_previous(long externalHandle) {
        try {
            lock();
            long answer = jooCollectionIterator_previous(slot(), externalHandle);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    public int ooCollectionIterator_previousIndex(long externalHandle) {
        try {
            lock();
            int answer = jooCollectionIterator_previousIndex(slot(), externalHandle);
            localErrorCheck();
            return answer;
        } finally {
            unlock();
        }
    }

    /**
     * Acts on the element the iterator is currently on. Call it only after the iterator has been
     * positioned.
     */
    public void ooCollectionIterator_remove(long externalHandle) {
        try {
            lock();
            jooCollectionIterator_remove(slot(), externalHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public void ooCollectionIterator_reset(long externalHandle) {
        try {
            lock();
            jooCollectionIterator_reset(slot(), externalHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public void ooCollectionIterator_set(long externalHandle, long objId) {
        try {
            lock();
            jooCollectionIterator_set(slot(), externalHandle, objId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Hashed lookup needs the caller's hash together with the persistor and the object, so the
     * native side can compare candidates. The tree variant below needs no hash.
     */
    public boolean ooHashIterator_goTo(long externalHandle, int hash, ooScalableCollectionsPersistor coP,
                                       Object obj) {
        try {
            lock();
            boolean b = jooHashIterator_goTo(slot(), externalHandle, hash, coP, obj);
            localErrorCheck();
            return b;
        } finally {
            unlock();
        }
    }

    public boolean ooTreeIterator_goTo(long externalHandle, ooScalableCollectionsPersistor coP, Object obj) {
        try {
            lock();
            boolean b = jooTreeIterator_goTo(slot(), externalHandle, coP, obj);
            localErrorCheck();
            return b;
        } finally {
            unlock();
        }
    }


    ////
    ////   FD Objects
    ////


    private native long jooFDObj(int session);
    /**
     * From here on, wrappers that return a value pass the native result through checkedLong,
     * checkedInt, checkedString or checkedBoolean. These take the place of a separate
     * localErrorCheck call, and the check still runs before unlock in finally.
     */
    long ooFDObj() {
        try {
            lock();
            return checkedLong(jooFDObj(slot()));
        } finally {
            unlock();
        }
    }

    /**
     * The native method takes the session as its first parameter. The Java wrapper hides it and
     * always supplies slot().
     */
    private native void jooFDObj_open(int session, long connId, String bootFilePath, int databaseOpenMode, boolean autoRecovery);
    /**
     * databaseOpenMode is an int code passed through unchanged. Only values the native side
     * accepts are valid.
     */
    void ooFDObj_open(long connId, String bootFilePath, int databaseOpenMode, boolean autoRecovery) {
        try {
            lock();
            jooFDObj_open(slot(), connId, bootFilePath, databaseOpenMode, autoRecovery);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native int jooFDObj_openMode(int session, long connId);
    int ooFDObj_openMode(long connId) {
        try {
            lock();
            return checkedInt(jooFDObj_openMode(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native long jooFDObj_number(int session, long connId);
    long ooFDObj_number(long connId) {
        try {
            lock();
            return checkedLong(jooFDObj_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native String jooFDObj_lockServerName(int session, long connId);
    String ooFDObj_lockServerName(long connId) {
        try {
            lock();
            return checkedString(jooFDObj_lockServerName(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * lockMode is an int code passed through unchanged. The lock is taken on the native side under
     * this wrapper's lock.
     */
    private native void jooFDObj_lock(int session, long connId, int lockMode);
    void ooFDObj_lock(long connId, int lockMode) {
        try {
            lock();
            jooFDObj_lock(slot(), connId, lockMode);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native String jooFDObj_name(int session, long connId);
    String ooFDObj_name(long connId) {
        try {
            lock();
            return checkedString(jooFDObj_name(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native void jooFDObj_dumpCatalog(int session, long connId);
    void ooFDObj_dumpCatalog(long connId) {
        try {
            lock();
            jooFDObj_dumpCatalog(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jooFDObj_pageSize(int session, long connId);
    long ooFDObj_pageSize(long connId) {
        try {
            lock();
            return checkedLong(jooFDObj_pageSize(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Two overloads look a database up by name or by number. Both return a long from the native
     * side, not a boolean.
     */
    private native long jooFDObj_hasDB(int session, long connId, String dbName);
    long ooFDObj_hasDB(long connId, String dbName) {
        try {
            lock();
            return checkedLong(jooFDObj_hasDB(slot(), connId, dbName));
        } finally {
            unlock();
        }
    }

    private native long jooFDObj_hasDB(int session, long connId, int dbNum);
    long ooFDObj_hasDB(long connId, int dbNum) {
        try {
            lock();
            return checkedLong(jooFDObj_hasDB(slot(), connId, dbNum));
        } finally {
            unlock();
        }
    }

    private native long jooFDObj_hasAP(int session, long connId, String apName);
    long ooFDObj_hasAP(long connId, String apName) {
        try {
            lock();
            return checkedLong(jooFDObj_hasAP(slot(), connId, apName));
        } finally {
            unlock();
        }
    }

    private native void jooFDObj_convertObjects(int session, long connId, boolean purgeSchema);
    /**
     * purge_schema is passed on as the native purgeSchema flag.
     */
    void ooFDObj_convertObjects(long connId, boolean purge_schema) {
        try {
            lock();
            jooFDObj_convertObjects(slot(), connId, purge_schema);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native void jooFDObj_upgradeObjects(int session, long connId, boolean purgeSchema);
    void ooFDObj_upgradeObjects(long connId, boolean purge_schema) {
        try {
            lock();
            jooFDObj_upgradeObjects(slot(), connId, purge_schema);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native void jooFDObj_update(int session, long connId);
    void ooFDObj_update(long connId) {
        try {
            lock();
            jooFDObj_update(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Takes a scope handle instead of a connection id. The lookup is relative to that scope and
     * opened with openMode.
     */
    private native long jooFDObj_lookupObj(int session, long scopeId, String scopeName, int openMode);
    long ooFDObj_lookupObj(long scopeId, String scopeName, int openMode) {
        try {
            lock();
            return checkedLong(jooFDObj_lookupObj(slot(), scopeId, scopeName, openMode));
        } finally {
            unlock();
        }
    }

    private native long jooFDObj_bootAP(int session, long connId);
    long ooFDObj_bootAP(long connId) {
        try {
            lock();
            return checkedLong(jooFDObj_bootAP(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native void jooFDObj_free(int session, long connId);
    /**
     * Frees the native object for connId. The same connId must not be used with any other wrapper
     * afterwards.
     */
    void ooFDObj_free(long connId) {
        try {
            lock();
            jooFDObj_free(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }




    ////////////////////////////////////
    /////   AP Objects
    ////////////////////////////////////

    private native long jooAPObj(int session, long fdExternalHandle, String name);
    /**
     * Three overloads create an AP object under the given FD handle. The longer ones add lock
     * server, system database, boot file and journal locations, plus a partition weight.
     */
    long ooAPObj(long fdExternalHandle, String name ) {
        try {
            lock();
            return checkedLong(jooAPObj(slot(), fdExternalHandle, name));
        } finally {
            unlock();
        }
    }

    private native long jooAPObj(int session, long fdExternalHandle, String apSysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath );
    long ooAPObj(long fdExternalHandle, String apSysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath) {
        try {
            lock();
            return checkedLong(jooAPObj(slot(), fdExternalHandle, apSysName, lockServerHost, sysDBFileHost, sysDBFilePath));
        } finally {
            unlock();
        }
    }

    private native long jooAPObj(int session, long fdExternalHandle, String apSysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath, String bootFileHost, String bootFilePath, String jnlDirHost, String jnlDirPath, int weight);
    long ooAPObj(long fdExternalHandle, String apSysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath, String bootFileHost, String bootFilePath, String jnlDirHost, String jnlDirPath, int weight) {
        try {
            lock();
            return checkedLong(jooAPObj(slot(), fdExternalHandle, apSysName, lockServerHost, sysDBFileHost, sysDBFilePath, bootFileHost, bootFilePath, jnlDirHost, jnlDirPath, weight));
        } finally {
            unlock();
        }
    }

    /**
     * Declared here but called only through ooAPObj_delete further down, which adds the lock and
     * the error check.
     */
    private native void jooAPObj_delete(int session, long connId);

    private native String jooAPObj_bootFileHost(int session, long connId);
    String ooAPObj_bootFileHost(long connId) {
        try {
            lock();
            return checkedString(jooAPObj_bootFileHost(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native String jooAPObj_bootFilePath(int session, long connId);
    String ooAPObj_bootFilePath(long connId) {
        try {
            lock();
            return checkedString(jooAPObj_bootFilePath(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * These natives are declared apart from their wrappers. The wrappers appear further down and
     * use the same lock-and-check pattern.
     */
    private native boolean jooAPObj_isAvailable(int session, long connId);
    private native boolean jooAPObj_isAccessible(int session, long connId);
    private native void jooAPObj_ensureAllImagesInQuorums(int session, long connId);
    private native boolean jooAPObj_isOffline(int session, long connId);

    private native String jooAPObj_jnlDirHost(int session, long connId);
    String ooAPObj_jnlDirHost(long connId) {
        try {
            lock();
            return checkedString(jooAPObj_jnlDirHost(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native String jooAPObj_jnlDirPath(int session, long connId);
    String ooAPObj_jnlDirPath(long connId) {
        try {
            lock();
            return checkedString(jooAPObj_jnlDirPath(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native String jooAPObj_lockServerHost(int session, long connId);
    String ooAPObj_lockServerHost(long connId) {
        try {
            lock();
            return checkedString(jooAPObj_lockServerHost(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native String jooAPObj_name(int session, long connId);
    String ooAPObj_name(long connId) {
        try {
            lock();
            return checkedString(jooAPObj_name(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native String jooAPObj_sysDBFileHost(int session, long connId);
    String ooAPObj_sysDBFileHost(long connId) {
        try {
            lock();
            return checkedString(jooAPObj_sysDBFileHost(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native String jooAPObj_sysDBFilePath(int session, long connId);
    String ooAPObj_sysDBFilePath(long connId) {
        try {
            lock();
            return checkedString(jooAPObj_sysDBFilePath(slot(), connId));
        } finally {
            unlock();
        }
    }
    
    /**
     * The weight read here is the same int that the setter below and the longest ooAPObj overload
     * supply.
     */
    private native int jooAPObj_getPartitionWeight(int session, long connId);
    int ooAPObj_getPartitionWeight(long connId) {
        try {
            lock();
            return checkedInt(jooAPObj_getPartitionWeight(slot(), connId));
        } finally {
            unlock();
        }
    }
    
    private native void jooAPObj_setPartitionWeight(int session, long connId, int weight);
    void ooAPObj_setPartitionWeight(long connId, int weight) {
        try {
            lock();
            jooAPObj_setPartitionWeight(slot(), connId, weight);
            localErrorCheck();
        } finally {
            unlock();
        }
    }
    
    private native void jooAPObj_markOffline(int session, long connId);
    /**
     * Marks the AP offline on the native side. Use ooAPObj_isOffline to read the state back.
     */
    void ooAPObj_markOffline(long connId) {
        try {
            lock();
            jooAPObj_markOffline(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native void jooAPObj_markOnline(int session, long connId);
    void ooAPObj_markOnline(long connId) {
        try {
            lock();
            jooAPObj_markOnline(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native void jooAPObj_returnAll(int session, long connId);
    void ooAPObj_returnAll(long connId) {
        try {
            lock();
            jooAPObj_returnAll(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * checkedBoolean applies the error check to the boolean result before it is returned.
     */
    boolean ooAPObj_isAvailable(long connId) {
        try {
            lock();
            return checkedBoolean(jooAPObj_isAvailable(slot(), connId));
        } finally {
            unlock();
        }
    }

    boolean ooAPObj_isAccessible(long connId) {
        try {
            lock();
            return checkedBoolean(jooAPObj_isAccessible(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Returns nothing. Any failure to ensure the images are in quorums surfaces only from
     * localErrorCheck.
     */
    void ooAPObj_ensureAllImagesInQuorums(long connId) {
        try {
            lock();
            jooAPObj_ensureAllImagesInQuorums(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    boolean ooAPObj_isOffline(long connId) {
        try {
            lock();
            return checkedBoolean(jooAPObj_isOffline(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Deletes the AP. connId should not be used again after this call succeeds.
     */
    void ooAPObj_delete(long connId) {
        try {
            lock();
            jooAPObj_delete(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jooAPObj_lookupObj(int session, long scopeId, String scopeName, int openMode);
    long ooAPObj_lookupObj(long scopeId, String scopeName, int openMode) {
        try {
            lock();
            return checkedLong(jooAPObj_lookupObj(slot(), scopeId, scopeName, openMode));
        } finally {
            unlock();
        }
    }

    private native long jooAPObj_number(int session, long connId);
    long ooAPObj_number(long connId) {
        try {
            lock();
            return checkedLong(jooAPObj_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    //////////////////////////
    ///  Session Stuff
    /////
    private native void jSessionPersistor_ooSetLargeObjectMemoryLimit(int session, long size);
    /**
     * size is passed through as a long with no range check on the Java side.
     */
    void SessionPersistor_ooSetLargeObjectMemoryLimit(long size) {
        try {
            lock();
            jSessionPersistor_ooSetLargeObjectMemoryLimit(slot(), size);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native void jSessionPersistor_ooSetHotMode(int session, boolean hotMode);
    void SessionPersistor_ooSetHotMode(boolean hotMode) {
        try {
            lock();
            jSessionPersistor_ooSetHotMode(slot(), hotMode);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native void jSessionPersistor_ooNoLock(int session);
    /**
     * Like the other session wrappers, this acts on the session selected by slot().
     */
    void SessionPersistor_ooNoLock() {
        try {
            lock();
            jSessionPersistor_ooNoLock(slot());
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * The remaining session natives are declared without wrappers in this class.
     */
    private native void jSessionPersistor_ooRunStatus(int session);
    private native void jSessionPersistor_ooSetLockWait(int session, int timeout);
    /**
     * This is the only native here without a session parameter, so it cannot be tied to one slot.
     */
    private native void jSessionPersistor_ooResetError();
    private native void jSessionPersistor_ooUseIndex(int session, boolean useIndex);
    private native void jSessionPersistor_ooSetOfflineMode(int session, int mode);
    private native int jSessionPersistor_ooGetOfflineMode(int session);
    private native void jSessionPersistor_ooSetRpcTimeout(int session, long timeout);
    private native void jSessionPersistor_ooSetConnectRetries(int session, int retries);
    private native long jSessionPersistor_ooGetTransactionID(int session);
    private native void jSessionPersistor_ooSetLockConflictInfo(int session, boolean info);
    private native void jSessionPersistor_ooOpenContainers(int session, ooId[] ids, int count);
    private native long jSessionPersistor_cxxTryCluster(int session, long handle, com.dorvevik.db.app.ooId id, int mode, int flags);

    /**
     * Generic native call by name and type, with arguments passed in an Object array.
     */
    private native Object jSessionPersistor_ffc(int session, String name, String type, Object[] args);

}
