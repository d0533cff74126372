package com.dorvevik.pm;
import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.db.app.TransactionInfo;
import com.dorvevik.db.app.TransactionListener;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.internal.QueryResultHandler;
import com.dorvevik.db.internal.Ref;
import com.dorvevik.db.internal.VArray;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import com.dorvevik.pm.sm.PersistentClassInfo;
import com.dorvevik.pm.tmi.OtiBasicDesc;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiMethodDesc;
import com.dorvevik.pm.tmi.OtiOidDesc;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.tmi.OtiVArrayBasicDesc;
import com.dorvevik.pm.tmi.OtiVArrayOidDesc;
import com.dorvevik.pm.tmi.OtiVArrayStructDesc;
import com.dorvevik.query.ObjectQualifier;
import com.dorvevik.ra.navigation.CustomQualifier;
import com.dorvevik.ra.navigation.NavigationResultHandler;
import com.dorvevik.ra.navigation.RABasedNavigator;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Session-scoped bridge to the native persistence layer: every non-native method takes the session
 * lock, calls one native routine keyed by this session's slot, then turns any native error into a
 * Java failure before the lock is released.
 */
public final class ExternalInterface extends com.dorvevik.pm.Binding {

    // fields

    private  SessionPersistor sessionPersistor;
    private ErrorManager errorManager;
    private final Object sync = new Object();
	/**
	 * One monitor shared across all instances. It guards only the static field-read path, which
	 * has no slot and so cannot use the per-instance lock.
	 */
    /** Shared monitor, also used by methods that are static. */
    /**
     * Static, so one monitor is shared by every instance: context initialisation is serialized
     * across all interfaces in the JVM, not just per instance.
     */
    private static final Object global_sync = new Object();
  /**
   * Guards every native call in this class, so calls from different threads reach the native side
   * one at a time.
   */
	/**
	 * A reentrant lock, so a wrapper may call another wrapper on the same instance from the same
	 * thread without deadlocking. Every native call that takes a slot runs while holding it.
	 */
    /**
     * Lock intended to serialize calls into the native layer. Every wrapper below pairs lock()
     * with unlock() in a finally block, so a native call never overlaps another from this class
     * and the lock is released even when localErrorCheck() throws.
     */
	/**
	 * Because the lock is reentrant, a thread that already holds it can call another wrapper in
	 * this class without blocking itself; each lock() must still be matched by exactly one
	 * unlock().
	 */
    /**
     * One lock per instance serializes native calls made through it. ReentrantLock lets a wrapper
     * that calls back into another wrapper on the same thread take the lock again without
     * blocking.
     */
    /**
     * Serializes the instance wrappers against each other. It is a ReentrantLock, so a wrapper
     * that is called while another already holds the lock on the same thread does not block
     * itself.
     */
  /**
   * A ReentrantLock lets a thread that already holds it take it again. A wrapper can therefore be
   * called from code that is already inside another wrapper on the same instance without
   * deadlocking.
   */
   /**
    * One lock per instance; it is reentrant, so a method that calls another wrapper while holding
    * it does not deadlock.
    */
    /**
     * One lock per instance serialises every native call made through this object, whichever
     * thread makes it.
     */
    /**
     * The same lock object serves every call on this instance, so the native calls made through
     * one ExternalInterface do not overlap. Because it is reentrant, a thread that already holds
     * it can call another wrapper without deadlocking.
     */
    // a java lock object
	/**
	 * Reentrant, so a thread that already holds this lock can take it again without blocking
	 * itself.
	 */
    /**
     * A ReentrantLock lets the thread that already holds it take it again, so a call made while
     * the lock is held by the same thread does not block on itself.
     */
  /**
   * A reentrant lock lets a thread that already holds it acquire it again without deadlocking.
   * Each acquire must still be paired with its own release.
   */
  /** The lock object we use for synchronizing method invocation. */
	/**
	 * Guards each native call. The unlock in every finally block releases it even when the native
	 * call or an error check throws.
	 */
  /**
   * Reentrant, so a thread that already holds it can enter another accessor or ooSetContext(int)
   * without blocking on itself. Every lock() must be paired with exactly one unlock() by the same
   * thread.
   */
    /**
     * Per-instance and reentrant, so a thread already holding it can call another locked method
     * here without deadlocking itself.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * -1 marks a session with no native slot; it stays -1 until the constructor's ooInitSlot call
     * succeeds.
     */
  /**
   * Starts at -1. Native calls receive slot(), not this field, so this value is never passed
   * directly.
   */
	/**
	 * Starts at -1 until a slot is assigned. Every native call reads it through slot() rather than
	 * through this field directly.
	 */
    /**
     * Starts at -1. Wrappers never read this field directly: they pass slot() to the native, so
     * whatever slot() returns is what the native side sees.
     */
    /**
     * Starts at -1. The wrappers pass slot() to the native calls, never this field directly.
     */
	/**
	 * The value starts at -1 and is read only through slot(), which every native call receives as
	 * its first argument. Its meaning is defined outside this file.
	 */
    /**
     * Starts at -1 before any value is assigned. The native methods receive slot() rather than
     * this field directly.
     */
  /**
   * -1 is the starting value until something assigns a slot. Every native call receives the slot
   * through slot() rather than reading this field directly.
   */
   /**
    * Starts at -1; methods read it only through slot(), never directly, and pass that value as the
    * first argument of every native call.
    */
    /**
     * Starts at -1. Every native call reads it through slot() rather than directly.
     */
    /**
     * Starts at -1 and is never assigned in this class. The native methods get the value returned
     * by slot(), not this field directly.
     */
    /**
     * The slot starts at -1. The methods read it through slot(), not through this field.
     */
	/**
	 * Starts at -1 and is not assigned anywhere in this class. The native calls receive
	 * this.slot() rather than reading this field directly.
	 */
    /**
     * Starts at -1 and is read only through slot(), which every native call receives as its first
     * argument.
     */
  /** The native slot; starts at -1. */
	/**
	 * Starts at -1. The accessors read slot() instead of this field.
	 */
  /**
   * -1 means no context is bound. ooSetContext() refuses to switch while slot still holds this
   * value.
   */
    /**
     * Starts at -1; every native call passes the current value through slot().
     */
    private int slot = -1;

    // -------------------------------------------------
    // Constructor section.
    // -------------------------------------------------

    private ExternalInterface() {
        super();
    }

    ExternalInterface(SessionPersistor _sessionPersistor, String bootFilePath, String name) {
        super();
        sessionPersistor = _sessionPersistor;
        // The same ReentrantLock is handed to the persistor, so persistor code and these bridge
        // calls serialize on one lock; replacing the lock field afterwards would split them onto
        // two locks.
        sessionPersistor.setLock(lock);
        // A null name is passed to native initialization as an empty string, so the native side
        // never receives a null session name.
        if (name == null)
            name = "";
        // The error manager is created before ooInitSlot so that errors raised during slot
        // initialization already have somewhere to be recorded.
        errorManager = new ErrorManager(this);
        // ooInitSlot returns -1 when no native slot could be obtained; isValid reports exactly
        // that case.
        this.slot = ooInitSlot(bootFilePath, name);
    }

    SessionPersistor sessionPersistor() {
        return sessionPersistor;
    }

    @Override
    public boolean isValid() {
        // Valid only once a native slot was assigned; -1 means initialization failed or never ran.
        return (this.slot != -1);
    }

    private native long jooContObj_new(int slot, long dbToCreateNear, long contTypeN, String contName, long hash, long initPages, long percentGrowth);
    private native long jooContObj_new2(int slot, long dbToCreateNear, long contTypeN, String contName, long initPages,
                                        long percentGrowth, int userContId, boolean externalContainer, String hostName, String pathName, int pageSize);
    private native void jooContObj_returnControl(int slot, long contId);
    private native void jooContObj_transferControl( int slot, long contId, long ap );
    private native void jooContObj_refreshOpen(int slot, long contId, int openMode);
    private native boolean jooContObj_isUpdated(int slot, long contId);
    private native long jooContObj_controlledBy(int slot, long contId);
    private native boolean jooContObj_existObj(int slot, int objType, String name);
    private native String jooContObj_name(int slot, long contId);
    private native String jooContObj_fileName(int slot, long contId);
    private native String jooContObj_hostName(int slot, long contId);
    private native String jooContObj_pathName(int slot, long contId);
    private native int jooContObj_pageSize(int slot, long contId);
    private native void jooContObj_change(int slot, long contId, String name, String hostName, String pathName, boolean catalogOnly);
    private native long jooContObj_numLogicalPages(int slot, long contId);
    private native long jooContObj_countLogicalPages(int slot, long contId);
    private native long jooContObj_nPage(int slot, long contId);
    private native int jooContObj_hash(int slot, long contId);
    private native long jooContObj_percentGrow(int slot, long contId);
    private native void jooContObj_delete(int slot, long contId);
    private native void jooContObj_deleteNoProp(int slot, long contId);
    private native void jooContObj_convertObjects(int slot, long contId);
    private native void jooContObj_releaseReadLock(int slot, long connId);
    private native int jooContObj_containerOid(int slot, ooId oid, ooId contsOid);
    private native void jooContObj_lockNoProp(int slot, long connId, int mode);
    private native long jooContObj_lookupObj(int slot, long connId, String scopeName, int openMode);
    private native long jooContObj_containedIn(int slot, long connId);
    private native long jooContObj_number(int slot, long connId);
    private native int jooContObj_getVersionNumber(int slot, long connId);
    private native int jooContObj_maxPagesForSmallPageMap(int slot, long connId);

    private native long[] jooContObj_ooNewConts(int slot, long db, long contTypeN, long hostId, int initPages, int percentGrowth, int numContainers);

    /**
     * The pattern below repeats throughout: lock is taken inside try, the native call runs, and
     * checkedLong/checkedInt/checkedString/checkedBoolean surface any pending native error before
     * the value is returned. The finally releases the lock even when that check throws.
     */
    long ooContObj_containedIn(long contId) {
        try {
            lock();
            // The native result is not returned raw; checkedLong lets a recorded native error win
            // over the returned value.
            return checkedLong(jooContObj_containedIn(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    /**
     * Creates a container with an explicit hash value; the overload below instead takes a user
     * container id and external-container placement, and has no hash argument.
     */
    long ooContObj_new(long dbToCreateNear, long contTypeN,
                       String contName, long hash, long initPages,
                       long percentGrowth) {
        try {
            lock();
            return checkedLong(jooContObj_new(slot(), dbToCreateNear, contTypeN, contName, hash,
                    initPages, percentGrowth));
        }
        finally {
            unlock();
        }
    }

    /**
     * External-container variant: hostName, pathName and pageSize are passed through unchanged to
     * jooContObj_new2.
     */
    long ooContObj_new(long dbToCreateNear, long contTypeN, String contName, long initPages, long percentGrowth,
                       int userContId, boolean externalContainer, String hostName, String pathName,
                       int pageSize) {
        try {
            lock();
            return checkedLong(jooContObj_new2(slot(), dbToCreateNear, contTypeN, contName,
                    initPages, percentGrowth, userContId, externalContainer, hostName, pathName, pageSize));
        }
        finally {
            unlock();
        }
    }

    /**
     * Void native calls have no return value to wrap, so localErrorCheck runs after the call,
     * still under the lock, to raise any error the native side recorded.
     */
    void ooContObj_returnControl(long contId) {
        try {
            lock();
            jooContObj_returnControl(slot(), contId);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    /**
     * Hands control of the container to the other handle ap; errors surface through
     * localErrorCheck.
     */
    void ooContObj_transferControl( long contId, long ap ) {
        try {
            lock();
            jooContObj_transferControl(slot(), contId, ap);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    void ooContObj_refreshOpen(long contId, int openMode) {
        try {
            lock();
            jooContObj_refreshOpen(slot(), contId, openMode);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    long ooContObj_controlledBy(long contId) {
        try {
            lock();
            return checkedLong(jooContObj_controlledBy(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    /**
     * Deletes the container; the NoProp variant below calls a separate native routine that takes
     * the same arguments.
     */
    void ooContObj_delete(long contId) {
        try {
            lock();
            jooContObj_delete(slot(), contId);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    void ooContObj_deleteNoProp(long contId) {
        try {
            lock();
            jooContObj_deleteNoProp(slot(), contId);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    int ooContObj_hash(long contId) {
        try {
            lock();
            return checkedInt(jooContObj_hash(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    String ooContObj_name(long contId) {
        try {
            lock();
            return checkedString(jooContObj_name(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    String ooContObj_fileName(long contId) {
        try {
            lock();
            return checkedString(jooContObj_fileName(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    String ooContObj_hostName(long contId) {
        try {
            lock();
            return checkedString(jooContObj_hostName(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    String ooContObj_pathName(long contId) {
        try {
            lock();
            return checkedString(jooContObj_pathName(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    /**
     * The argument is named connId here but is passed in the same position as contId in the
     * neighbouring container calls.
     */
    int ooContObj_pageSize(long connId) {
        try {
            lock();
            return checkedInt(jooContObj_pageSize(slot(), connId));
        }
        finally {
            unlock();
        }
    }

    /**
     * Public, unlike most container calls here. With catalogOnly set, the flag is forwarded for
     * the native side to decide what gets changed.
     */
    public void ooContObj_change(long connId, String name, String hostName, String pathName, boolean catalogOnly) {
        try {
            lock();
            jooContObj_change(slot(), connId, name, hostName, pathName, catalogOnly);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    long ooContObj_numLogicalPages(long contId) {
        try {
            lock();
            return checkedLong(jooContObj_numLogicalPages(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    long ooContObj_countLogicalPages(long contId) {
        try {
            lock();
            return checkedLong(jooContObj_countLogicalPages(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    long ooContObj_nPage(long contId) {
        try {
            lock();
            return checkedLong(jooContObj_nPage(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    boolean ooContObj_isUpdated(long contId) {
        try {
            lock();
            return checkedBoolean(jooContObj_isUpdated(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    long ooContObj_percentGrow(long contId) {
        try {
            lock();
            return checkedLong(jooContObj_percentGrow(slot(), contId));
        }
        finally {
            unlock();
        }
    }

    void ooContObj_convertObjects(long contId) {
        try {
            lock();
            jooContObj_convertObjects(slot(), contId);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    /**
     * Releases a read lock on the container identified by connId; the call runs while this
     * session's Java lock is held.
     */
    void ooContObj_releaseReadLock(long connId) {
        try {
            lock();
            jooContObj_releaseReadLock(slot(), connId);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    /**
     * Both ooId arguments are passed to native code as objects; the int result goes through
     * checkedInt.
     */
    int ooContObj_containerOid(ooId oid, ooId contsOid) {
        try {
            lock();
            return checkedInt(jooContObj_containerOid(slot(), oid, contsOid));
        }
        finally {
            unlock();
        }
    }

    void ooContObj_lockNoProp(long connId, int mode) {
        try {
            lock();
            jooContObj_lockNoProp(slot(), connId, mode);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    long ooContObj_lookupObj(long connId, String scopeName, int openMode) {
        try {
            lock();
            return checkedLong(jooContObj_lookupObj(slot(), connId, scopeName, openMode));
        }
        finally {
            unlock();
        }
    }

    long ooContObj_number(long connId) {
        try {
            lock();
            return checkedLong(jooContObj_number(slot(), connId));
        }
        finally {
            unlock();
        }
    }

    int ooContObj_getVersionNumber( long connId ) {
        try {
            lock();
            return checkedInt( jooContObj_getVersionNumber( slot(), connId ) );
        }
        finally {
            unlock();
        }
    }

    int ooContObj_maxPagesForSmallPageMap( long connId ) {
        try {
            lock();
            return checkedInt( jooContObj_maxPagesForSmallPageMap( slot(), connId ) );
        }
        finally {
            unlock();
        }
    }

    // -------------------------------------------------
    // Iterator section.
    // -------------------------------------------------

    private native long jItrNextAP(int slot, long itrId);

    private native long jItrNextDB(int slot, long itrId);

    private native long jItrNextCont(int slot, long itrId);

    private native long jItrNextObj(int slot, long itrId, boolean fs);

    private native void jItrCloseAPItr(int slot, long itrId);

    private native void jItrCloseDBItr(int slot, long itrId);

    private native void jItrCloseContItr(int slot, long itrId);

    private native void jItrCloseObjItr(int slot, long itrId);

    private native long jQueryScanItr(int slot, long queryPtrAsLong, long maxPreferenceRank);

    private native long jQueryScanItr(int slot, long queryPtrAsLong, ooId containerId);

    private native long jDatabaseScanItr(int slot, long databaseImplementation, long classTypeN, boolean flag);

    private native long jDatabaseScanWithEOQItr(int slot, long fdConnectionId, long qualifierConnId, long typeN);

    private native long jDatabaseParallelScanItr(int slot, long databaseImplementation, long classTypeN, QuerySplitter qs, String scopeName);

    private native long jDatabaseScanPredItr(int slot, long databaseImplementation, long classTypeN, int predImpl, String predSource, boolean flag);

    private native long jDatabaseParallelScanPredItr(int slot, long databaseImplementation, long classTypeN, String queryExprSource, QuerySplitter qs, String scopeName);

    private native long jDatabaseParallelScanEOQItr(int slot, long databaseImplementation, long qualifierId, long classTypeN, QuerySplitter qs, String scopeName);

    private native long jooAPObjContainersControlledItr(int slot, long obj);

    private native long jooDBObjContainingImageItr(int slot, long obj);

    private native long jooFDObjContainedAPItr(int slot, long databaseImplementation);

    private native long jooAPObjImagesContainedItr(int slot, long obj);

    private native long jooContObjScanPredItr(int slot, long cont, long classTypeN, int predImpl, String predSource, boolean flag);

    private native long jooContObjScanItr(int slot, long cont, long classTypeN, boolean flag);

    private native long jooContObjScanWithEOQItr(int slot, long contConnId, long qualifierConnId, long typeN);

    private native long jooDBObjContainedContItr(int slot, long db);

    private native long jooFDObjContainedDBItr(int slot, long databaseImplementation);

    private native long jooDBObjScanPredItr(int slot, long db, long classTypeN, int predImpl, String predSource, boolean flag);

    private native long jooDBObjScanWithEOQItr(int slot, long dbConnId, long qualifierConnId, long typeN);

    private native long jooDBObjParallelScanPredItr(int slot, long db, long classTypeN, String queryExprSource, QuerySplitter qs, String scopeName);

    private native long jooDBObjParallelScanEOQItr(int slot, long db, long qualifierId, long classTypeN, QuerySplitter qs, String scopeName);

    private native long jooDBObjScanItr(int slot, long db, long classTypeN, boolean flag);

    private native long jooDBObjParallelScanItr(int slot, long db, long classTypeN, QuerySplitter qs, String scopeName);

    private native long jScopedByItr(int slot, long obj);

    private native long jooContObjContainedObjItr(int slot, long container, boolean flag);

    private native long jScopedObjectsItr(int slot, long scope);

    private native long jItrTypeN( int slot, long itrId );

    long itr_typeN(long itrId){
        try {
            lock();
            return checkedLong(jItrTypeN(slot(), itrId));
        } finally {
            unlock();
        }
    }

    long itr_nextAP(long itrId) {
        try {
            lock();
            return checkedLong(jItrNextAP(slot(), itrId));
        } finally {
            unlock();
        }
    }

    long itr_nextDB(long itrId) {
        try {
            lock();
            return checkedLong(jItrNextDB(slot(), itrId));
        } finally {
            unlock();
        }
    }

    long itr_nextCont(long itrId) {
        try {
            lock();
            return checkedLong(jItrNextCont(slot(), itrId));
        } finally {
            unlock();
        }
    }

    /**
     * Object iteration uses checkedForItrNext rather than checkedLong, so the end-of-iteration
     * result is handled differently from a plain error check.
     */
    long itr_nextObj(long itrId, boolean fs) {
        try {
            lock();
            return checkedForItrNext(jItrNextObj(slot(), itrId, fs));
        } finally {
            unlock();
        }
    }

    /**
     * Each iterator kind has its own close routine; the id must be closed with the routine
     * matching the kind that created it.
     */
    void itr_closeAPItr(long itrId) {
        try {
            lock();
            jItrCloseAPItr(slot(), itrId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void itr_closeDBItr(long itrId) {
        try {
            lock();
            jItrCloseDBItr(slot(), itrId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void itr_closeContItr(long itrId) {
        try {
            lock();
            jItrCloseContItr(slot(), itrId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void itr_closeObjItr(long itrId) {
        try {
            lock();
            jItrCloseObjItr(slot(), itrId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Two overloads share the native name jQueryScanItr: one bounded by a preference rank, one
     * restricted to a container id.
     */
    long QueryScanItr(long queryPtrAsLong, long maxPreferenceRank) {
        try {
            lock();
            return checkedLong(jQueryScanItr(slot(), queryPtrAsLong, maxPreferenceRank));
        }
        finally {
            unlock();
        }
    }

    long QueryScanItr(long queryPtrAsLong, ooId containerId) {
        try {
            lock();
            return checkedLong(jQueryScanItr(slot(), queryPtrAsLong, containerId));
        }
        finally {
            unlock();
        }
    }

    long DatabaseScanItr(long databaseImplementation, long classTypeN, boolean flag) {
        try {
            lock();
            return checkedLong(jDatabaseScanItr(slot(), databaseImplementation, classTypeN, flag));
        }
        finally {
            unlock();
        }
    }

    public long DatabaseScanWithEOQItr(long fdConnectionId, long qualifierConnId, long typeN) {
        try {
            lock();
            return checkedLong(jDatabaseScanWithEOQItr(slot(), fdConnectionId, qualifierConnId, typeN));
        }
        finally {
            unlock();
        }
    }

    /**
     * The parallel scans always pass null as scopeName; the scope is never set from this layer.
     */
    long DatabaseParallelScanItr(long databaseImplementation, long classTypeN, QuerySplitter qs) {
        try {
            lock();
            return checkedLong(jDatabaseParallelScanItr(slot(), databaseImplementation, classTypeN, qs, null));
        }
        finally {
            unlock();
        }
    }

    long DatabaseScanPredItr(long databaseImplementation, long classTypeN, int predImpl, String predSource, boolean flag) {
        try {
            lock();
            return checkedLong(jDatabaseScanPredItr(slot(), databaseImplementation, classTypeN, predImpl, predSource, flag));
        }
        finally {
            unlock();
        }
    }

    long DatabaseParallelScanPredItr(long databaseImplementation, long classTypeN, String queryExprSource, QuerySplitter qs) {
        try {
            lock();
            return checkedLong(jDatabaseParallelScanPredItr(slot(), databaseImplementation, classTypeN, queryExprSource, qs, null));
        }
        finally {
            unlock();
        }
    }

    /**
     * Only the qualifier's id crosses to native code; oq must be non-null, or getId throws
     * NullPointerException after the lock is taken and the finally releases it.
     */
    public long DatabaseParallelScanEOQItr(long databaseImplementation, long classTypeN, com.dorvevik.query.ObjectQualifier oq, QuerySplitter qs) {
        try {
            lock();
            // The native argument order puts the qualifier id before classTypeN, which is the
            // reverse of this method's parameter order.
            return checkedLong(jDatabaseParallelScanEOQItr(slot(), databaseImplementation, oq.getId(), classTypeN, qs, null));
        }
        finally {
            unlock();
        }
    }

    long ooAPObjContainersControlledItr(long obj) {
        try {
            lock();
            return checkedLong(jooAPObjContainersControlledItr(slot(), obj));
        }
        finally {
            unlock();
        }
    }

    long ooDBObjContainingImageItr(long obj) {
        try {
            lock();
            return checkedLong(jooDBObjContainingImageItr(slot(), obj));
        }
        finally {
            unlock();
        }
    }

    long ooFDObjContainedAPItr(long databaseImplementation) {
        try {
            lock();
            return checkedLong(jooFDObjContainedAPItr(slot(), databaseImplementation));
        }
        finally {
            unlock();
        }
    }

    long ooAPObjImagesContainedItr(long obj) {
        try {
            lock();
            return checkedLong(jooAPObjImagesContainedItr(slot(), obj));
        }
        finally {
            unlock();
        }
    }

    long ooContObjScanPredItr(long cont, long classTypeN, int predImpl, String predSource, boolean flag) {
        try {
            lock();
            return checkedLong(jooContObjScanPredItr(slot(), cont, classTypeN, predImpl, predSource, flag));
        }
        finally {
            unlock();
        }
    }

    long ooContObjScanItr(long cont, long classTypeN, boolean flag) {
        try {
            lock();
            return checkedLong(jooContObjScanItr(slot(), cont, classTypeN, flag));
        }
        finally {
            unlock();
        }
    }

    public long ooContObjScanWithEOQItr(long contConnId, long qualifierConnId, long typeN) {
        try {
            lock();
            return checkedLong(jooContObjScanWithEOQItr(slot(), contConnId, qualifierConnId, typeN));
        }
        finally {
            unlock();
        }
    }

    long ooDBObjContainedContItr(long db) {
        try {
            lock();
            return checkedLong(jooDBObjContainedContItr(slot(), db));
        }
        finally {
            unlock();
        }
    }

    long ooFDObjContainedDBItr(long databaseImplementation) {
        try {
            lock();
            return checkedLong(jooFDObjContainedDBItr(slot(), databaseImplementation));
        }
        finally {
            unlock();
        }
    }

    long ooDBObjScanPredItr(long db, long classTypeN, int predImpl, String predSource, boolean flag) {
        try {
            lock();
            return checkedLong(jooDBObjScanPredItr(slot(), db, classTypeN, predImpl, predSource, flag));
        }
        finally {
            unlock();
        }
    }

    long ooDBObjParallelScanPredItr(long db, long classTypeN, String queryExprSource, QuerySplitter qs) {
        try {
            lock();
            return checkedLong(jooDBObjParallelScanPredItr(slot(), db, classTypeN, queryExprSource, qs, null));
        }
        finally {
            unlock();
        }
    }

    /**
     * As with DatabaseParallelScanEOQItr, oq.getId() is passed ahead of classTypeN and scopeName
     * is fixed to null.
     */
    public long ooDBObjParallelScanEOQItr(long db, long classTypeN, com.dorvevik.query.ObjectQualifier oq, QuerySplitter qs) {
        try {
            lock();
            // Passing oq.getId() needs a non-null qualifier; a null one fails before the native
            // call.
            return checkedLong(jooDBObjParallelScanEOQItr(slot(), db, oq.getId(), classTypeN, qs, null));
        }
        finally {
            unlock();
        }
    }

    long ooDBObjScanItr(long db, long classTypeN, boolean flag) {
        try {
            lock();
            return checkedLong(jooDBObjScanItr(slot(), db, classTypeN, flag));
        }
        finally {
            unlock();
        }
    }

    public long ooDBObjScanWithEOQItr(long dbConnId, long qualifierConnId, long typeN) {
        try {
            lock();
            return checkedLong(jooDBObjScanWithEOQItr(slot(), dbConnId, qualifierConnId, typeN));
        }
        finally {
            unlock();
        }
    }

    long ooDBObjParallelScanItr(long db, long classTypeN, QuerySplitter qs) {
        try {
            lock();
            return checkedLong(jooDBObjParallelScanItr(slot(), db, classTypeN, qs, null));
        }
        finally {
            unlock();
        }
    }

    long ScopedByItr(long obj) {
        try {
            lock();
            return checkedLong(jScopedByItr(slot(), obj));
        }
        finally {
            unlock();
        }
    }

    long ooContObjContainedObjItr(long container, boolean flag) {
        try {
            lock();
            return checkedLong(jooContObjContainedObjItr(slot(), container, flag));
        }
        finally {
            unlock();
        }
    }

    long ScopedObjectsItr(long scope) {
        try {
            lock();
            return checkedLong(jScopedObjectsItr(slot(), scope));
        }
        finally {
            unlock();
        }
    }

    // -------------------------------------------------
    // ooObj section.
    // -------------------------------------------------

    private native long jooObj_typeN(int slot, long objId);

    private native void jooObj_lock(int slot, long objId, int mode);

    private native void jooObj_lockNoProp(int slot, long objId, int mode);

    /**
     * Fills userObj from the stored object; the String array and the persistor are handed to
     * native code directly.
     */
    private native void jooObj_readBuffer(int slot, long objId, long classTypeN, Object userObj, int fs, String[] flag, boolean array,
                                          int lock, ooObjPersistor objectPersistor);

    /**
     * Builds an array on the native side from a transient class name, a size and an arraySize.
     */
    private native Object jooObj_buildArray(int slot, String transientClassName, int size, int arraySize);

    private native void jooObj_nullRelationships(int slot, long objId, Object userObj);

    private native void jooObj_writeBuffer(int slot, long objId, long classTypeN, Object userObj, ooObjPersistor objectPersistor);

    /**
     * The new object is placed near nearObjOid; connId is passed as an ooConnectionId object
     * rather than a long.
     */
    private native long jooObj_createNearObj(int slot, long nearObjOid, long classTypeN, ooConnectionId connId);

    /**
     * Creation is a try: the preference rank and initial size are handed to native code with the
     * new object id.
     */
    private native long jooObj_tryCreate(int slot, long newObjId, long classTypeN, int initialSize, int preferenceRank, ooConnectionId connId);

    private native void jooObj_delete(int slot, long objId);

    private native void jooObj_deleteNoProp(int slot, long objId);

    private native void jooObj_update(int slot, long objId);
    private native int jooObj_ooUpdateIndexes(int slot, long objId);
    private native void jooObj_populateRelationship(int slot, Object userObj, long objId, Class relationshipClass, Class relationshipProxyClass);

    /**
     * The copy and move routines each come in three forms, placing the result near an object, a
     * container or a database; each returns the resulting id as a long.
     */
    private native long jooObj_copyNearObj(int slot, long objId, long nearObjId);
    private native long jooObj_copyNearCont(int slot, long objId, long nearContId);
    private native long jooObj_copyNearDB(int slot, long objId, long nearFdId);
    private native long jooObj_moveNearObj(int slot, long objId, long nearObjId);
    private native long jooObj_moveNearCont(int slot, long objId, long nearContId);
    private native long jooObj_moveNearDB(int slot, long objId, long nearFdId);

    /**
     * Naming comes in five scopes (object, container, database, AP, FD); naming, unnaming and
     * lookup must use the same scope kind for a given name.
     */
    private native void jooObj_nameObjInOoObjScope(int slot, long nmObjId, long objId, String path);
    private native void jooObj_nameObjInOoContObjScope(int slot, long nmObjId, long contId, String path);
    private native void jooObj_nameObjInOoDBObjScope(int slot, long nmObjId, long dbId, String path);
    private native void jooObj_nameObjInOoAPObjScope(int slot, long nmObjId, long apId, String path);
    private native void jooObj_nameObjInOoFDObjScope(int slot, long nmObjId, long fdId, String path);
    private native void jooObj_unnameObjInOoObjScope(int slot, long nmObjId, long objId);
    private native void jooObj_unnameObjInOoContObjScope(int slot, long nmObjId, long contId);
    private native void jooObj_unnameObjInOoDBObjScope(int slot, long nmObjId, long dbId);
    private native void jooObj_unnameObjInOoAPObjScope(int slot, long nmObjId, long apId);
    private native void jooObj_unnameObjInOoFDObjScope(int slot, long nmObjId, long fdId);
    private native String jooObj_getObjNameInOoObjScope(int slot, long nmObjId, long objId);
    private native String jooObj_getObjNameInOoContObjScope(int slot, long nmObjId, long contId);
    private native String jooObj_getObjNameInOoDBObjScope(int slot, long nmObjId, long dbId);
    private native String jooObj_getObjNameInOoAPObjScope(int slot, long nmObjId, long apId);
    private native String jooObj_getObjNameInOoFDObjScope(int slot, long nmObjId, long fdId);

/**
 * Every wrapper below follows one rule. It takes the lock, passes slot() as the first native
 * argument, checks for a native error before returning, and unlocks in finally so an exception
 * still releases the lock. New wrappers should keep that order.
 */
  private native void jooObj_oidFor(int slotId, long connId, boolean getTypeN, ooId oid);
  private native boolean jooObj_isContainerType(int slotId, long typeN);
  private native boolean jooObj_isValid(int slotId, long connId);
  private native long jooObj_lookupObj(int slotId, long connId, String scopeName, int openMode);
  private native long jooObj_containedIn(int slotId, long objConnId);
  private native int jooObj_size(int slotId, long externalFromHandle);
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

/**
 * Funnels every call from the Java side into native entry points, each taking this instance's slot
 * as its first argument. Each wrapper runs the same sequence: take the lock, call the native
 * method, check for a native error, and release the lock in a finally block, so an exception from
 * the error check still frees the lock.
 */
	/**
	 * The lock is taken inside try, so if lock() itself throws, unlock() still runs in finally.
	 * That is only sound if unlock() copes with a lock that is not held.
	 */
	void ooDBObj_setTieBreaker(long connId, long apConnId) {

		try {
			lock();
			jooDBObj_setTieBreaker(slot(), connId, apConnId);
			// Void native calls report failure through pending error state rather than a return
			// value. The check must follow the call while the lock is still held, so it sees this
			// call's error and not one from another thread.
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_changePartition(long connId, long apConnId) {

		try {
			lock();
			jooDBObj_changePartition(slot(), connId, apConnId);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_getImageWeight(long connId, long apConnId) {

		try {
			lock();
			// The checked* helpers wrap a native return value together with the error check, so
			// value-returning wrappers need no separate localErrorCheck() call.
			return checkedLong(jooDBObj_getImageWeight(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_getImagePathName(long connId, long apConnId) {

		try {
			lock();
			return checkedString(jooDBObj_getImagePathName(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_getImageFileName(long connId, long apConnId) {

		try {
			lock();
			return checkedString(jooDBObj_getImageFileName(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_getImageHostName(long connId, long apConnId) {

		try {
			lock();
			return checkedString(jooDBObj_getImageHostName(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_setImageWeight(long connId, long apConnId, long weight) {

		try {
			lock();
			jooDBObj_setImageWeight(slot(), connId, apConnId, weight);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isImageAvailable(long connId, long apConnId) {

		try {
			lock();
			return checkedBoolean(jooDBObj_isImageAvailable(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	int ooDBObj_availability(long connId) {

		try {
			lock();
			return checkedInt(jooDBObj_availability(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isImageAccessible(long connId, long apConnId) {

		try {
			lock();
			return checkedBoolean(jooDBObj_isImageAccessible(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_ensureImageInQuorum(long connId, long apConnId) {

		try {
			lock();
			jooDBObj_ensureImageInQuorum(slot(), connId, apConnId);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_getReadImage(long connId) {

		try {
			lock();
			return checkedLong(jooDBObj_getReadImage(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_setReadImage(long connId, long apConnId) {

		try {
			lock();
			jooDBObj_setReadImage(slot(), connId, apConnId);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_hasImageIn(long connId, long apConnId) {

		try {
			lock();
			return checkedBoolean(jooDBObj_hasImageIn(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_deleteImage(long connId, long apConnId, boolean deleteDBifLast) {

		try {
			lock();
			jooDBObj_deleteImage(slot(), connId, apConnId, deleteDBifLast);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * Host name, path name and weight go to the native side unchanged. Null or empty strings get
	 * no check here.
	 */
	void ooDBObj_replicate(long connId, long apConnId, String hostName, String pathName, long weight) {

		try {
			lock();
			jooDBObj_replicate(slot(), connId, apConnId, hostName, pathName, weight);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_containingPartition(long connId) {

		try {
			lock();
			return checkedLong(jooDBObj_containingPartition(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_convertObjects(long connId) {

		try {
			lock();
			jooDBObj_convertObjects(slot(), connId);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_update(long connId) {

		try {
			lock();
			jooDBObj_update(slot(), connId);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * This overload sets the flag. The one-argument overload below reads it back.
	 */
	void ooDBObj_allowNonQuorumRead(long connId, boolean value) {

		try {
			lock();
			jooDBObj_allowNonQuorumRead(slot(), connId, value);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_allowNonQuorumRead(long connId) {

		try {
			lock();
			return checkedBoolean(jooDBObj_allowNonQuorumRead(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_negotiateDBView(long connId, int openMode) {

		try {
			lock();
			jooDBObj_negotiateDBView(slot(), connId, openMode);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isNonQuorumRead(long connId) {

		try {
			lock();
			return checkedBoolean(jooDBObj_isNonQuorumRead(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The type numbers are passed straight through. This wrapper is public while most of the
	 * others are package-private.
	 */
	private native boolean jHasSessionPersistor_ooIsKindOf(int slot, long objectTypeN, long targetTypeN);

	public boolean HasSessionPersistor_ooIsKindOf(long objectTypeN, long targetTypeN) {

		try {
			lock();
			return checkedBoolean(jHasSessionPersistor_ooIsKindOf(slot(), objectTypeN, targetTypeN));
		}
		finally {
			unlock();
		}
	}

	private native boolean jRelationshipManager_existAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	/**
	 * A static native method that takes no slot, so it does not depend on any instance's state.
	 * The class object is supplied by the caller.
	 */
	private static native Object jRelationshipManager_returnField(Class objectClass, String fieldName, String signature,
			Object object);

	boolean RelationshipManager_existAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			return checkedBoolean(jRelationshipManager_existAssoc(slot(), externalFromHandle, externalToHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The lookup uses the runtime class of object, not the declaring class, so object must not be
	 * null or getClass() throws before the native call. No error check follows this call.
	 */
	static Object RelationshipManager_returnField(String fieldName, String signature, Object object) {

		// This path is guarded by the global monitor and not by an instance lock, so calls from
		// all instances are serialised against each other.
		synchronized (global_sync) {
			return jRelationshipManager_returnField(object.getClass(), fieldName, signature, object);
		}
	}

	/**
	 * The Ussoc and Assoc variants share one signature and differ only in which native entry they
	 * reach. Keep each Java wrapper paired with its own native method when editing.
	 */
	private native void jToManyRelationshipManager_addUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipManager_addAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipManager_subUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipManager_subAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipManager_delUssoc(int slot, long externalFromHandle, long relationMap);

	private native void jToManyRelationshipManager_delAssoc(int slot, long externalFromHandle, long relationMap);

	private native long jToManyRelationshipManager_get(int slot, long externalFromHandle, long relationMap,
			int arrayIndex);

	private native int jToManyRelationshipManager_indexOf(int slot, long externalFromHandle, long externalObjHandle,
			long relationMap);

	private native long[] jToManyRelationshipManager_toArray(int slot, long externalFromHandle, long relationMap);

	private native long jooRelationshipItr(int slot, long externalFromHandle, long relationMap);

	private native long jooRelationshipPredItr(int slot, long externalFromHandle, long relationMap, int access,
			String predicate);

	private native long jooRelationshipEOQItr(int slot, long externalFromHandle, long relationMap, int access,
			long qualifierId);

	void ToManyRelationshipManager_addUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_addUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_addAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_addAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_subUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_subUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_subAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_subAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_delUssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_delUssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_delAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_delAssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * arrayIndex goes to the native side unchecked. Any out-of-range handling happens there or in
	 * the error check.
	 */
	long ToManyRelationshipManager_get(long externalFromHandle, long relationMap, int arrayIndex) {

		try {
			lock();
			return checkedLong(jToManyRelationshipManager_get(slot(), externalFromHandle, relationMap, arrayIndex));
		}
		finally {
			unlock();
		}
	}

	int ToManyRelationshipManager_indexOf(long externalFromHandle, long externalObjHandle, long relationMap) {

		try {
			lock();
			return checkedInt(jToManyRelationshipManager_indexOf(slot(), externalFromHandle, externalObjHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The array must be read before the error check. If the native call failed, the check throws
	 * and the array is discarded rather than returned.
	 */
	long[] ToManyRelationshipManager_toArray(long externalFromHandle, long relationMap) {

		try {
			lock();
			long[] answer = jToManyRelationshipManager_toArray(slot(), externalFromHandle, relationMap);
			localErrorCheck();
			return answer;
		}
		finally {
			unlock();
		}
	}

	long ooRelationshipItr(long externalFromHandle, long relationMap) {

		try {
			lock();
			return checkedLong(jooRelationshipItr(slot(), externalFromHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	long ooRelationshipItr(long externalFromHandle, long relationMap, int access, String predicate) {

		try {
			lock();
			return checkedLong(jooRelationshipPredItr(slot(), externalFromHandle, relationMap, access, predicate));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The qualifier is passed as its numeric id. A null oq throws before the lock's native call
	 * runs, though the lock has already been taken and is released in finally.
	 */
	long ooRelationshipItr(long externalFromHandle, long relationMap, int access, ObjectQualifier oq) {

		try {
			lock();
			return checkedLong(jooRelationshipEOQItr(slot(), externalFromHandle, relationMap, access, oq.getId()));
		}
		finally {
			unlock();
		}
	}

	private native void jToOneRelationshipManager_setUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToOneRelationshipManager_setAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToOneRelationshipManager_delUssoc(int slot, long externalFromHandle, long relationMap);

	private native void jToOneRelationshipManager_delAssoc(int slot, long externalFromHandle, long relationMap);

	private native long jToOneRelationshipManager_getAssoc(int slot, long externalFromHandle, long relationMap);

	void ToOneRelationshipManager_setUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipManager_setUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipManager_setAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipManager_setAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipManager_delUssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipManager_delUssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipManager_delAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipManager_delAssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ToOneRelationshipManager_getAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			return checkedLong(jToOneRelationshipManager_getAssoc(slot(), externalFromHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The Inline managers mirror the non-inline ones with separate native entries. Extra
	 * operations exist only on the to-many inline side: size, ensureCapacity and trimToSize.
	 */
	private native boolean jToManyRelationshipInlineManager_existAssoc(int slot, long externalFromHandle,
			long externalToHandle, long relationMap);

	private native void jToManyRelationshipInlineManager_addUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipInlineManager_addAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipInlineManager_subUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipInlineManager_subAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipInlineManager_delUssoc(int slot, long externalFromHandle, long relationMap);

	private native void jToManyRelationshipInlineManager_delAssoc(int slot, long externalFromHandle, long relationMap);

	private native void jToManyRelationshipInlineManager_ensureCapacity(int slot, long externalFromHandle,
			long relationMap, int minCapacity);

	private native long jToManyRelationshipInlineManager_get(int slot, long externalFromHandle, long relationMap,
			int arrayIndex);

	private native int jToManyRelationshipInlineManager_indexOf(int slot, long externalFromHandle, long externalObjHandle,
			long relationMap);

	private native int jToManyRelationshipInlineManager_size(int slot, long externalFromHandle, long relationMap);

	private native long[] jToManyRelationshipInlineManager_toArray(int slot, long externalFromHandle, long relationMap);

	private native void jToManyRelationshipInlineManager_trimToSize(int slot, long externalFromHandle, long relationMap);

	private native long jooRelationshipInlineItr(int slot, long externalFromHandle, long relationMap);

	private native long jooRelationshipInlinePredItr(int slot, long externalFromHandle, long relationMap, int access,
			String predicate);

	private native long jooRelationshipInlineEOQItr(int slot, long externalFromHandle, long relationMap, int access,
			long qualifierId);

	boolean ToManyRelationshipInlineManager_existAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			return checkedBoolean(
					jToManyRelationshipInlineManager_existAssoc(slot(), externalFromHandle, externalToHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_addUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_addUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_addAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_addAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_subUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_subUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_subAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_subAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_delUssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_delUssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_delAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_delAssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * minCapacity is passed through without checking for negative values.
	 */
	void ToManyRelationshipInlineManager_ensureCapacity(long externalFromHandle, long relationMap, int minCapacity) {

		try {
			lock();
			jToManyRelationshipInlineManager_ensureCapacity(slot(), externalFromHandle, relationMap, minCapacity);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ToManyRelationshipInlineManager_get(long externalFromHandle, long relationMap, int arrayIndex) {

		try {
			lock();
			return checkedLong(jToManyRelationshipInlineManager_get(slot(), externalFromHandle, relationMap, arrayIndex));
		}
		finally {
			unlock();
		}
	}

	int ToManyRelationshipInlineManager_indexOf(long externalFromHandle, long externalObjHandle, long relationMap) {

		try {
			lock();
			return checkedInt(
					jToManyRelationshipInlineManager_indexOf(slot(), externalFromHandle, externalObjHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	int ToManyRelationshipInlineManager_size(long externalFromHandle, long relationMap) {

		try {
			lock();
			return checkedInt(jToManyRelationshipInlineManager_size(slot(), externalFromHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	long[] ToManyRelationshipInlineManager_toArray(long externalFromHandle, long relationMap) {

		try {
			lock();
			long[] answer = jToManyRelationshipInlineManager_toArray(slot(), externalFromHandle, relationMap);
			localErrorCheck();
			return answer;
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_trimToSize(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_trimToSize(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ooRelationshipInlineItr(long externalFromHandle, long relationMap) {

		try {
			lock();
			return checkedLong(jooRelationshipInlineItr(slot(), externalFromHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	long ooRelationshipInlineItr(long externalFromHandle, long relationMap, int access, String predicate) {

		try {
			lock();
			return checkedLong(jooRelationshipInlinePredItr(slot(), externalFromHandle, relationMap, access, predicate));
		}
		finally {
			unlock();
		}
	}

	long ooRelationshipInlineItr(long externalFromHandle, long relationMap, int access, ObjectQualifier oq) {

		try {
			lock();
			return checkedLong(jooRelationshipInlineEOQItr(slot(), externalFromHandle, relationMap, access, oq.getId()));
		}
		finally {
			unlock();
		}
	}

	private native boolean jToOneRelationshipInlineManager_existAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToOneRelationshipInlineManager_setUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToOneRelationshipInlineManager_setAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToOneRelationshipInlineManager_delUssoc(int slot, long externalFromHandle, long relationMap);

	private native void jToOneRelationshipInlineManager_delAssoc(int slot, long externalFromHandle, long relationMap);

	private native long jToOneRelationshipInlineManager_getAssoc(int slot, long externalFromHandle, long relationMap);

	boolean ToOneRelationshipInlineManager_existAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			return checkedBoolean(
					jToOneRelationshipInlineManager_existAssoc(slot(), externalFromHandle, externalToHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_setUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipInlineManager_setUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_setAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipInlineManager_setAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_delUssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipInlineManager_delUssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_delAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipInlineManager_delAssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ToOneRelationshipInlineManager_getAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			return checkedLong(jToOneRelationshipInlineManager_getAssoc(slot(), externalFromHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	/**
	 * Key-field calls take a connection id. Here scopeConnId and classnum identify the member by
	 * name, and the returned long is later passed back as connId.
	 */
	private native long jooKeyField(int slot, long scopeConnId, long classnum, String memberName);

	private native String jooKeyField_getName(int slot, long connId);

	private native long jooKeyField_getTypeN(int slot, long connId);

	/**
	 * The consistency and name checks return an int from the native side, not a boolean. Callers
	 * interpret the value.
	 */
	private native int jooKeyField_isConsistent(int slot, long connId);

	private native int jooKeyField_isNamed(int slot, long connId, String name);

	long ooKeyField(long scopeConnId, long classnum, String memberName) {

		try {
			lock();
			return checkedLong(jooKeyField(slot(), scopeConnId, classnum, memberName));
		}
		finally {
			unlock();
		}
	}

	String ooKeyField_getName(long connId) {

		try {
			lock();
			return checkedString(jooKeyField_getName(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	long ooKeyField_getTypeN(long connId) {

		try {
			lock();
			return checkedLong(jooKeyField_getTypeN(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	int ooKeyField_isConsistent(long connId) {

		try {
			lock();
			return checkedInt(jooKeyField_isConsistent(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	int ooKeyField_isNamed(long connId, String name) {

		try {
			lock();
			return checkedInt(jooKeyField_isNamed(slot(), connId, name));
		}
		finally {
			unlock();
		}
	}

/**
 * Final class that binds Java calls to native key-descriptor, map-persistor and
 * scalable-collection routines. Every native entry point takes the slot as its first argument, and
 * every wrapper shown follows one shape. It takes the lock, calls the native with slot(), runs the
 * result through the matching checked helper or localErrorCheck(), and releases the lock in
 * finally.
 */
    /**
     * The native form of ooKeyDescCont. The slot comes first, then the caller's arguments in the
     * same order as the wrapper takes them.
     */
    private native long jooKeyDescCont(int slot, long nameSpaceId, long clsN, boolean lookup);
    /**
     * Returns the native result only after checkedLong has seen it. The lookup flag is passed
     * through unchanged, and its meaning belongs to the native side.
     */
    long ooKeyDescCont(long nameSpaceId,long clsN , boolean lookup){
        try {
            // lock() comes before the native call, so the call and its checkedLong run while the
            // lock is held. The finally block undoes it whether the call returns or throws.
            this.lock();
            // checkedLong runs before unlock(). Any error check tied to this call therefore still
            // happens under the same lock as the call itself.
            return this.checkedLong(this.jooKeyDescCont(this.slot(),nameSpaceId,clsN,lookup));
        }
        finally {
            // Runs on every exit path, including when checkedLong throws. Without it, one failed
            // call would leave the lock held for later callers.
            this.unlock();
        }
    }
    
    private native long jooKeyDescDB(int slot, long nameSpaceId, long clsN, boolean lookup);
    /**
     * Same shape as ooKeyDescCont, but calls the DB variant of the native routine.
     */
    long ooKeyDescDB(long nameSpaceId,long clsN , boolean lookup){
        try {
            this.lock();
            return this.checkedLong(this.jooKeyDescDB(this.slot(),nameSpaceId,clsN,lookup));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_addField(int slot, long keyDescId, long fieldId);
    /**
     * Returns the native int after checkedInt. The number of fields on the descriptor is read
     * through ooKeyDesc_nField.
     */
    int ooKeyDesc_addField(long keyDescId, long fieldId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_addField(this.slot(),keyDescId,fieldId));
        }
        finally {
            this.unlock();
        }
    }    
    
    private native int jooKeyDesc_createIndexCont(int slot, long keyDescId, long nameSpaceId);
    /**
     * The Cont, DB and FD variants of createIndex and dropIndex each take the same keyDescId and
     * nameSpaceId pair. They differ only in which native routine they call.
     */
    int ooKeyDesc_createIndexCont(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_createIndexCont(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_createIndexDB(int slot, long keyDescId, long nameSpaceId);
    int ooKeyDesc_createIndexDB(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_createIndexDB(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_createIndexFD(int slot, long keyDescId, long nameSpaceId);
    int ooKeyDesc_createIndexFD(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_createIndexFD(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_dropIndexCont(int slot, long keyDescId, long nameSpaceId);
    /**
     * The dropIndex wrappers mirror the createIndex wrappers one for one. A caller picks the Cont,
     * DB or FD variant to match the create call it is undoing.
     */
    int ooKeyDesc_dropIndexCont(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_dropIndexCont(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_dropIndexDB(int slot, long keyDescId, long nameSpaceId);
    int ooKeyDesc_dropIndexDB(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_dropIndexDB(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_dropIndexFD(int slot, long keyDescId, long nameSpaceId);
    int ooKeyDesc_dropIndexFD(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_dropIndexFD(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooKeyDesc_getTypeN(int slot, long keyDescId);
    long ooKeyDesc_getTypeN(long keyDescId){
        try {
            this.lock();
            return this.checkedLong(this.jooKeyDesc_getTypeN(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native String jooKeyDesc_getTypeName(int slot, long keyDescId);
    /**
     * The String from the native side goes through checkedString before it is returned. Any error
     * check happens before the caller sees the name.
     */
    String ooKeyDesc_getTypeName(long keyDescId){
        try {
            this.lock();
            return this.checkedString(this.jooKeyDesc_getTypeName(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native boolean jooKeyDesc_isUnique(int slot, long keyDescId);
    /**
     * The boolean result goes through checkedBoolean, so errors are checked before true or false
     * reaches the caller.
     */
    boolean ooKeyDesc_isUnique(long keyDescId){
        try {
            this.lock();
            return this.checkedBoolean(this.jooKeyDesc_isUnique(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_isConsistent(int slot, long keyDescId);
    /**
     * Returns an int, not a boolean, and the value comes back as the native side produced it after
     * checkedInt.
     */
    int ooKeyDesc_isConsistent(long keyDescId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_isConsistent(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooKeyDesc_nField(int slot,long keyDescId);
    long ooKeyDesc_nField(long keyDescId){
        try {
            this.lock();
            return this.checkedLong(this.jooKeyDesc_nField(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_removeIndexes(int slot, long keyDescId);
    /**
     * The Java name is singular, but the native routine it calls is jooKeyDesc_removeIndexes. The
     * call takes only the descriptor id, with no name space.
     */
    int ooKeyDesc_removeIndex(long keyDescId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_removeIndexes(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }    

    
    private native long jooMap_obj(int slot, long nameSpaceId, long nBin, long maxAverageDensity, long percentGrow);
    /**
     * Passes nBin, maxAverageDensity and percentGrow straight to jooMap_obj in that order. The
     * same three values can be read back later with ooMapPersistor_nBin,
     * ooMapPersistor_maxAverageDensity and ooMapPersistor_percentGrow.
     */
    long ooMapPersistor_createExternalObjectObj(long nameSpaceId, long nBin, long maxAverageDensity, long percentGrow){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_obj(this.slot(),nameSpaceId, nBin, maxAverageDensity, percentGrow));
        }
        finally {
            this.unlock();
        }

    }
    
    private native long jooMap_cont(int slot, long nameSpaceId, long nBin, long maxAverageDensity, long percentGrow);
    /**
     * Same parameters as ooMapPersistor_createExternalObjectObj, but calls the container variant
     * jooMap_cont.
     */
    long ooMapPersistor_createExternalObjectCont(long nameSpaceId, long nBin, long maxAverageDensity, long percentGrow){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_cont(this.slot(),nameSpaceId, nBin, maxAverageDensity, percentGrow));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooMap_add(int slot, long map, String key, long valUp); 
    /**
     * Adds key with value valUp through jooMap_add. Its counterparts are ooMapPersistor_forceAdd
     * and ooMapPersistor_replace, which take the same arguments but call separate native routines.
     */
    int ooMapPersistor_add(long map, String key, long valUp){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_add(this.slot(),map,key,valUp));
        }
        finally {
            this.unlock();
        }        
    }
    
    private native int jooMap_clearParam(int slot, long map); 
    int ooMapPersistor_clearParam(long map){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_clearParam(this.slot(),map));
        }
        finally {
            this.unlock();
        }        
    }
    
    private native int jooMap_forceAdd(int slot, long map, String key, long valUp); 
    /**
     * Takes the same arguments as ooMapPersistor_add but calls jooMap_forceAdd. How it differs
     * from add is decided natively.
     */
    int ooMapPersistor_forceAdd(long map, String key, long valUp){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_forceAdd(this.slot(),map,key,valUp));
        }
        finally {
            this.unlock();
        }
    }
    
    private native boolean jooMap_isMember(int slot, long map, String key); 
    boolean ooMapPersistor_isMember(long map, String key){
        try {
            this.lock();
            return this.checkedBoolean(this.jooMap_isMember(this.slot(),map,key));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooMap_lookup(int slot, long map, String key, int openMode);
    /**
     * openMode is passed through as a raw int. This wrapper does not check or map its value.
     */
    long ooMapPersistor_lookup(long map, String key, int openMode){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_lookup(this.slot(),map, key, openMode));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooMap_maxAverageDensity(int slot, long map);
    long ooMapPersistor_maxAverageDensity(long map){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_maxAverageDensity(this.slot(),map));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooMap_nBin(int slot, long map);
    long ooMapPersistor_nBin(long map){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_nBin(this.slot(),map));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooMap_nElement(int slot, long map);
    long ooMapPersistor_nElement(long map){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_nElement(this.slot(),map));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooMap_percentGrow(int slot, long map);
    long ooMapPersistor_percentGrow(long map){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_percentGrow(this.slot(),map));
        }
        finally {
            this.unlock();
        }
    }
    
    private native void jooMap_printStat(int slot, long map);
    /**
     * The native routine returns nothing. localErrorCheck() therefore stands in for the checked
     * helper and must stay inside the try, before unlock().
     */
    void ooMapPersistor_printStat(long map){
        try {
            this.lock();
            this.jooMap_printStat(this.slot(),map);
            // Checked after the void native call and while the lock is still held. Moving this
            // after unlock() would run the check outside the call's lock.
            this.localErrorCheck();
        }
        finally {
            this.unlock();
        }
    }
    
    private native boolean jooMap_getRefEnable(int slot, long map);
    boolean ooMapPersistor_getRefEnable(long map){
        try {
            this.lock();
            return this.checkedBoolean(this.jooMap_getRefEnable(this.slot(),map));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooMap_rehash(int slot, long map, long newBinCount);
    /**
     * newBinCount is the requested bin count and is passed through without any bounds check here. The
     * current count can be read with ooMapPersistor_nBin.
     */
    int ooMapPersistor_rehash(long map, long newBinCount){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_rehash(this.slot(),map, newBinCount));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooMap_remove(int slot, long map, String key);
    int ooMapPersistor_remove(long map, String key){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_remove(this.slot(),map,key));
        }
        finally {
            this.unlock();
        }        
    }
    
    private native int jooMap_replace(int slot, long map, String key, long valUp);
    int ooMapPersistor_replace(long map, String key, long valUp){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_replace(this.slot(),map,key,valUp));
        }
        finally {
            this.unlock();
        }        
    }
    
    private native int jooMap_setRefEnable(int slot, long map, boolean flag);
    /**
     * Returns the native int status after checkedInt. The current flag is read back through
     * ooMapPersistor_getRefEnable.
     */
    int ooMapPersistor_setRefEnable(long map, boolean flag){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_setRefEnable(this.slot(),map, flag));
        }
        finally {
            this.unlock();
        }        
    }
    
    
    private native long jooMap_itr(int slot, long map);
    /**
     * Returns the iterator handle from jooMap_itr. That handle is what ooMapItr_itrName,
     * ooMapItr_itrOid, ooMapItr_itrNext and ooMapItr_itrClose expect as itr.
     */
    long ooMapItr(long map){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_itr(this.slot(),map));
        }
        finally {
            this.unlock();
        }

    }

    private native String jooMap_itrName(int slot, long itr);
    String ooMapItr_itrName(long itr){
        try {
            this.lock();
            return this.checkedString(this.jooMap_itrName(this.slot(),itr));
        }
        finally {
            this.unlock();
        }        
    }
    
    private native long jooMap_itrOid(int slot, long itr);
    long ooMapItr_itrOid(long itr){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_itrOid(this.slot(),itr));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooMap_itrNext(int slot, long itr);
    /**
     * Returns the native int after checkedInt. Advancing with it and then reading with
     * ooMapItr_itrName or ooMapItr_itrOid takes two separate lock acquisitions, so the lock is not
     * held between them.
     */
    int ooMapItr_itrNext(long itr){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_itrNext(this.slot(),itr));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooMap_itrClose(int slot, long itr);
    /**
     * Declared void although jooMap_itrClose returns an int. That int is dropped, and
     * localErrorCheck() is the only error path.
     */
    void ooMapItr_itrClose(long itr){
        try {
            this.lock();
            // The int return value is not used here. Any failure has to surface through the
            // localErrorCheck() that follows.
            this.jooMap_itrClose(this.slot(),itr);
            this.localErrorCheck();
        }
        finally {
            this.unlock();
        }
    }
    
    
    
    /**
     * The declarations from here to the end are native entry points with no Java wrapper in this
     * class. Like the wrapped ones, each takes the slot as its first argument.
     */
    private native boolean jooCollection_contains(int slot, long collectionId, long objId);

    private native boolean jooCollection_isEmpty(int slot, long collectionId);
    
    private native void jooCollection_refresh(int slot, long collectionId, int mode);
    
    private native void jooCollection_removeAllDeleted(int slot, long collectionId);
     
    private native boolean jooCollection_add(int slot, long collectionId, long objId);
    
    private native boolean jooCollection_remove(int slot, long collectionId, long objId);
    
    private native long jooHashSet_cont(int slot, long hashSetId, long nameSpaceId, int bucketCount, int comparatorId, long minimumLoadFactor, long removeThresholdFactor);
    
    private native void jooHashSet_maxBucketsPerContainer(int slot, long hashSetId, int maxBucketsPerContainer);
    
    /**
     * The WithCompare variants also pass a persistor object and an Object to the native side
     * alongside the ids.
     */
    private native boolean jooHashSet_addWithCompare(int slot, long hashSetId, long valId, ooScalableCollectionsPersistor persistor,Object c);
    
    private native boolean jooHashSet_containsWithCompare(int slot, long hashSetId,int key, ooScalableCollectionsPersistor persistor, Object c);
    
    private native long jooHashSet_obj(int slot, long hashSetId, long nameSpaceId, int bucketCount, int comparatorId, long minimumLoadFactor, long removeThresholdFactor);
    
    private native boolean jooHashSet_removeWithCompare(int slot, long hashSetId,ooScalableCollectionsPersistor persistor,Object c);

    
    private native long jooSet_cont(int slot, long hashSetId, long nameSpaceId, int bucketCount, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooSet_obj(int slot, long hashSetId, long nameSpaceId, int bucketCount, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooHashMap_cont(int slot, long hashMapId, long nameSpaceId, int bucketCount, int comparatorId, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooHashMap_obj(int slot, long hashMapId, long nameSpaceId, int bucketCount, int comparatorId, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooTreeMap_cont(int slot, long treeMapId, long nameSpaceId, int maxKeysPerNode, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooTreeMap_obj(int slot, long treeMapId, long nameSpaceId, int maxKeysPerNode, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooTreeList_cont(int slot, long persistorId, int comparatorId, long nameSpaceId, long obj);
    
    private native long jooTreeList_obj(int slot, long persistorId, int comparatorId, long nameSpaceId, long obj);
    
    private native void jooTreeList_remove(int slot,long container, int i);
    
    private native void jooTreeList_add(int slot,long container, int i, long value);
    
    private native void jooTreeList_set(int slot,long container, int i, long value);

    private native int jooCompare_compareOoId(int slot, long firstId, long secondId);

    private native int jooCompare_hashOoId(int slot, long objId);

    private native boolean jooTreeSet_addWithCompare(int slot, long treeSetId, long valId, ooScalableCollectionsPersistor persistor, Object c);

    private native void jooTreeSet_clear(int slot, long treeSetId);

    private native void jooBTree_compact(int slot, long treeId);

    private native boolean jooBTree_containsWithCompare(int slot, long treeId, ooScalableCollectionsPersistor persistor, Object c);

    private native long jooBTree_getComparator(int slot, long treeId);

    private native long jooTreeSet_first(int slot, long treeSetId);

    private native long jooTreeSet_last(int slot, long treeSetId);

    private native int jooBTree_lastIndexOf(int slot, long treeId, long objId, int comparatorId);

    private native void jooBTree_maxNodesPerCountainer(int slot, long treeId, int maxNodesPerContainer);

    private native void jooBTree_maxVArraysPerCountainer(int slot, long treeId, int maxVArraysPerContainer);

    private native int jooBTree_indexOf(int slot, long treeId, long objId, int comparatorId);

    private native long jooBTree_iterator(int slot, long treeId);

    private native long jooTreeMap_valueIterator(int slot, long treeMapId);

    private native boolean jooTreeSet_removeWithCompare(int slot, long treeSetId, ooScalableCollectionsPersistor persistor, Object c);

    private native boolean jooTreeSet_containsAll(int slot, long treeSetId, long collectionId);

    private native boolean jooTreeSet_retainAll(int slot, long treeSetId, long collectionId);

    private native boolean jooTreeSet_removeAll(int slot, long treeSetId, long collectionId);

    private native int jooTreeSet_size(int slot, long treeSetId);

    private native long jooBTree_get(int slot, long treeId, int index);

    private native boolean jooHashMap_containsKey(int slot, long hashMapId, long keyId);

    private native boolean jooHashMap_containsValue(int slot, long hashMapId, long valueId);

    private native long jooHashMap_get(int slot, long hashMapId, long keyId);

    private native long jooHashMap_keyIterator(int slot, long hashMapId);

    private native long jooHashMap_getWithCompare(int slot, long hashMapId, ooScalableCollectionsPersistor persistor, Object c, int hash);

    private native long jooHashMap_keySet(int slot, long hashMapId);

    private native void jooHashMap_put(int slot, long hashMapId, long keyId, long valueId);

    private native void jooHashMap_putWithCompare(int slot, long hashMapId, long keyId, long valueId, ooScalableCollectionsPersistor persistor, Object c);

    private native long jooHashMap_valueIterator(int slot, long hashMapId);

    private native long jooHashMap_values(int slot, long hashMapId);

    private native boolean jooTreeMap_containsValue(int slot, long treeMapId, long valueId);

    private native long jooTreeMap_get(int slot, long treeMapId, long keyId);

    private native long jooTreeMap_getWithCompare(int slot, long treeMapId, ooScalableCollectionsPersistor persistor, Object c);

    private native long jooTreeMap_keySet(int slot, long treeMapId);

    private native void jooTreeMap_put(int slot, long treeMapId, long keyId, long valueId);

    private native void jooTreeMap_putWithCompare(int slot, long treeMapId, long keyId, long valueId, ooScalableCollectionsPersistor persistor, Object c);

    private native long jooTreeMap_values(int slot, long treeMapId);

    private native void jooCollectionIterator_finalize(int slot, long itr);

    private native long jooCollectionIterator_at(int slot, long itr, int index);

    private native long jooCollectionIterator_current(int slot, long itr);

    private native long jooCollectionIterator_currentValue(int slot, long itr);

    private native boolean jooCollectionIterator_goTo(int slot, long itr, long objId);

    private native boolean jooCollectionIterator_hasNext(int slot, long itr);

    private native boolean jooCollectionIterator_hasPrevious(int slot, long itr);

    private native void jooCollectionIterator_moveCurrentTo(int slot, long itr, long objId);

    private native long jooCollectionIterator_next(int slot, long itr);

    private native int jooCollectionIterator_nextIndex(int slot, long itr);

    private native long jooCollectionIterator_previous(int slot, long itr);

    private native int jooCollectionIterator_previousIndex(int slot, long itr);

    private native void jooCollectionIterator_remove(int slot, long itr);

    private native void jooCollectionIterator_reset(int slot, long itr);

    private native void jooCollectionIterator_set(int slot, long itr, long objId);

    private native boolean jooHashIterator_goTo(int slot, long itr, int hash, ooScalableCollectionsPersistor persistor, Object c);

    private native boolean jooTreeIterator_goTo(int slot, long itr, ooScalableCollectionsPersistor persistor, Object c);

    private native boolean jooHashBasedCollection_contains(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int hash);

    private native boolean jooHashBasedCollection_containsAll(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    private native boolean jooHashBasedCollection_add(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int hash);

    private native long jooHashBasedCollection_removeObject(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int hash);

    private native long jooHashBasedCollection_removeObjectDefaultCompare(int slot, long collectionId, long objId);

    private native boolean jooHashBasedCollection_remove(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int hash);

    private native void jooHashBasedCollection_removeAllDeleted(int slot, long collectionId);

    private native long jooHashBasedCollection_get(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int hash);

    private native boolean jooHashBasedCollection_removeAll(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    private native boolean jooHashBasedCollection_isEmpty(int slot, long collectionId);

    private native void jooHashBasedCollection_refresh(int slot, long collectionId, int mode);

    private native boolean jooHashBasedCollection_retainAll(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    private native void jooHashBasedCollection_clear(int slot, long collectionId);

    private native long jooHashBasedCollection_getComparator(int slot, long collectionId);

    private native int jooHashBasedCollection_size(int slot, long collectionId);

    private native int jooHashBasedCollection_directorySize(int slot, long collectionId);

    private native void jooHashBasedCollection_statistics(int slot, long collectionId);

    private native long jooHashSetX_cont(int slot, long hashSetId, long nameSpaceId, int comparatorId);

    private native long jooHashSetX_obj(int slot, long hashSetId, long nameSpaceId, int comparatorId);

    private native long jooHashMapX_cont(int slot, long hashMapId, long nameSpaceId, int comparatorId);

    private native long jooHashMapX_obj(int slot, long hashMapId, long nameSpaceId, int comparatorId);

    private native boolean jooHashMapX_containsValue(int slot, ooHashMapXPersistor persistor, long hashMapId, Object value, long valueId);

    private native long jooHashMapX_get(int slot, ooHashBasedCollectionsPersistor persistor, long hashMapId, Object key, long keyId, int hash);

    private native long jooHashMapX_getDefaultCompare(int slot, long hashMapId, long keyId);

    private native long jooHashMapX_put(int slot, ooHashBasedCollectionsPersistor persistor, long hashMapId, Object key, long keyId, Object value, long valueId, int hash);

    private native long jooHashMapX_putDefaultCompare(int slot, long hashMapId, long keyId, long valueId);

    private native long jooCollectionIteratorX_iterator(int slot, long collectionId, boolean keys, boolean values);

    private native void jooCollectionIteratorX_finalize(int slot, long itr);

    private native long jooCollectionIteratorX_at(int slot, long itr, int index);

    private native long jooCollectionIteratorX_current(int slot, long itr);

    private native int jooCollectionIteratorX_currentIndex(int slot, long itr);

    private native long jooCollectionIteratorX_currentValue(int slot, long itr);

    private native boolean jooCollectionIteratorX_goTo(int slot, long itr, ooScalableCollectionsPersistor persistor, Object obj, long objId, int hash);

    private native boolean jooCollectionIteratorX_goToDefaultCompare(int slot, long itr, long objId);

    /**
     * The int[] parameter lets the native routine return an index position through the array, in
     * addition to the boolean result.
     */
    private native boolean jooCollectionIteratorX_goTo(int slot, long itr, ooScalableCollectionsPersistor persistor, long collectionId, Object obj, long objId, int[] index, boolean exact);

    private native long jooCollectionIteratorX_goToLast(int slot, long itr);

    private native boolean jooCollectionIteratorX_hasNext(int slot, long itr);

    private native boolean jooCollectionIteratorX_hasPrevious(int slot, long itr);

    private native long jooCollectionIteratorX_moveCurrentTo(int slot, long itr, ooScalableCollectionsPersistor persistor, Object obj, long objId);

    private native long jooCollectionIteratorX_next(int slot, long itr);

    private native int jooCollectionIteratorX_nextIndex(int slot, long itr);

    private native long jooCollectionIteratorX_previous(int slot, long itr);

    private native int jooCollectionIteratorX_previousIndex(int slot, long itr);

    private native void jooCollectionIteratorX_remove(int slot, long itr);

    private native void jooCollectionIteratorX_reset(int slot, long itr);

    private native void jooCollectionIteratorX_set(int slot, long itr, ooScalableCollectionsPersistor persistor, Object obj, long objId);

    private native int jooTreeBasedCollection_depth(int slot, long collectionId);

    private native boolean jooTreeBasedCollection_contains(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    /**
     * Overload of jooTreeBasedCollection_contains with an extra int[] index parameter for the
     * native side to fill.
     */
    private native boolean jooTreeBasedCollection_contains(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int[] index);

    private native boolean jooTreeBasedCollection_containsAll(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    private native boolean jooTreeBasedCollection_addAll(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    private native boolean jooTreeBasedCollection_add(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int[] index);

    private native boolean jooTreeBasedCollection_remove(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int[] index);

    private native void jooTreeBasedCollection_removeAllDeleted(int slot, long collectionId);

    private native long jooTreeBasedCollection_get(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, int index);

// Native bridge declarations and locked wrapper methods that forward calls to the native layer
// for hash sets, tree sets, hash maps, tree maps, tree lists and the shared collection operations.
// Each wrapper holds the lock around the native call and checks for a native error before returning.
    /**
     * Overloads of the tree-based lookup. This one returns only the resulting handle.
     */
    private native long jooTreeBasedCollection_get(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                                   long ooHandle, Object object, long objectHandle);
    /**
     * Same lookup as above, but the native side can also report through the found array. Pass an
     * array of at least one element.
     */
    private native long jooTreeBasedCollection_get(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                                   long ooHandle, Object object, long objectHandle, int[] found);
    /**
     * Returns a default comparator handle chosen relative to the near handle, for collections
     * created without an explicit comparator.
     */
    private native long jooTreeBasedCollection_getDefaultCompare(int sessionHandle, long ooHandle, long near);
    private native int jooTreeBasedCollection_size(int sessionHandle, long ooHandle);
    private native boolean jooTreeBasedCollection_removeAll(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                     long ooHandle, Object object, long objectHandle);
    private native int jooTreeBasedCollection_indexOf(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                     long ooHandle, Object object, long objectHandle, int index);
    private native int jooTreeBasedCollection_lastIndexOf(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                     long ooHandle, Object object, long objectHandle, int index);
    /**
     * Result comes straight from the native side. It is not derived from size() here.
     */
    private native boolean jooTreeBasedCollection_isEmpty(int sessionHandle, long ooHandle);
    /**
     * omode is passed through unchanged as the native open mode for the refresh.
     */
    private native void jooTreeBasedCollection_refresh(int sessionHandle, long ooHandle, int omode);
    private native boolean jooTreeBasedCollection_retainAll(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                     long ooHandle, Object object, long objectHandle);
    private native void jooTreeBasedCollection_clear(int sessionHandle, long ooHandle);
    private native void jooTreeBasedCollection_compact(int sessionHandle, long ooHandle);
    private native long jooTreeBasedCollection_getComparator(int sessionHandle, long ooHandle);
    private native long jooTreeBasedCollection_first(int sessionHandle, long ooHandle);
    private native long jooTreeBasedCollection_last(int sessionHandle, long ooHandle);
    private native long jooTreeBasedCollection_iterator(int sessionHandle, long ooHandle);

    /**
     * Argument order here is numElements, then useShortRefs, then comparisonArraySize. The tree
     * map creators below put comparisonArraySize first. Check the order when swapping calls
     * between set and map.
     */
    private native long jooTreeSetX_cont(int sessionHandle, long nearHandle, long comparator, int numElements, boolean useShortRefs, int comparisonArraySize, boolean comparisonArrayIsCompleteKey);
    private native long jooTreeSetX_obj(int sessionHandle, long nearHandle, long comparator, int numElements, boolean useShortRefs, int comparisonArraySize, boolean comparisonArrayIsCompleteKey);

    /**
     * Note the order: comparisonArraySize comes before numArrayElements, unlike jooTreeSetX_cont.
     * Both are ints, so a swapped pair compiles silently.
     */
    private native long jooTreeMapX_cont(int sessionHandle, long nearHandle, long comparator, int comparisonArraySize, int numArrayElements, boolean useShortRefs, boolean comparisonArrayIsCompleteKey);
    private native long jooTreeMapX_obj(int sessionHandle, long nearHandle, long comparator, int comparisonArraySize, int numArrayElements, boolean useShortRefs, boolean comparisonArrayIsCompleteKey);
    private native boolean jooTreeMapX_containsValue(int sessionHandle, ooTreeMapXPersistor treep, long ooHandle, Object object, long objectHandle);
    /**
     * The status array lets the native put report an outcome beside the returned handle. The
     * caller supplies an array of at least one element.
     */
    private native long jooTreeMapX_put(int sessionHandle, ooTreeMapXPersistor treep, long ooHandle, Object key, long keyHandle, Object value, long valueHandle, int[] status);
    /**
     * As with put, the outcome is written into status and the returned long is a handle.
     */
    private native long jooTreeMapX_remove(int sessionHandle, ooTreeMapXPersistor treep, long ooHandle, Object key, long keyHandle, int[] status);

    private native long jooTreeListX_cont(int sessionHandle, long nearHandle, int numElements, boolean useShortRefs);
    private native long jooTreeListX_obj(int sessionHandle, long nearHandle, int numElements, boolean useShortRefs);
    /**
     * Positional removal returns a long handle for the removed element. The object overload below
     * returns a boolean instead.
     */
    private native long jooTreeListX_remove(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, int index);
    /**
     * Range bounds are passed to the native side as given. No checks on fromIndex or toIndex
     * happen in Java.
     */
    private native void jooTreeListX_removeRange(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, int fromIndex, int toIndex);

    /**
     * Overload by element, selected by argument types (Object plus handle) rather than an index.
     * It returns whether anything was removed.
     */
    private native boolean jooTreeListX_remove(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, Object object, long objectHandle);

    /**
     * Positional insert. The overload without index adds without a position.
     */
    private native boolean jooTreeListX_add(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, int index, Object object, long objectHandle);
    private native boolean jooTreeListX_add(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, Object object, long objectHandle);
    /**
     * index is the last parameter here, while the positional add takes index before the object.
     * Keep the order aligned with the wrapper at ooTreeListXPersistor_addAll.
     */
    private native boolean jooTreeListX_addAll(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, Object object, long objectHandle, int index);
    private native boolean jooTreeListX_addLast(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, Object object, long objectHandle);
    private native boolean jooTreeListX_contains(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, Object object, long objectHandle);
    private native long jooTreeListX_set(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, int index, Object object, long objectHandle);

    // hash set
    long ooHashSetPersistor_createExternalObjectCont(long nearHandle, long comparator, int bucketSize, int initialBuckets, long adminContainerId, long bucketContainerId)
    {
        // Template shared by every wrapper: acquire the lock, make the native call, run
        // localErrorCheck() before returning, then release in finally. localErrorCheck() must stay
        // after the call and inside the locked region, so that the error it inspects belongs to
        // this call and not to another thread's.
        try {
            lock();
            // "cont" and "obj" variants take the same arguments. Only the native entry point
            // differs.
            long answer = jooHashSet_cont(slot(), nearHandle, comparator, bucketSize, initialBuckets, adminContainerId,
                                              bucketContainerId);
            // If the native call recorded an error, this throws and the answer is discarded. The
            // finally block still unlocks.
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooHashSetPersistor_createExternalObjectObj(long nearHandle, long comparator, int bucketSize, int initialBuckets, long adminContainerId, long bucketContainerId)
    {
        try {
            lock();
            long answer = jooHashSet_obj(slot(), nearHandle, comparator, bucketSize, initialBuckets,
                                         adminContainerId, bucketContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * HashSetX variant: sizing is given as pagesPerBucket alone, with no bucket size, initial
     * buckets or container ids.
     */
    long ooHashSetXPersistor_createExternalObjectCont(long nearHandle, long comparator, int pagesPerBucket)
    {
        try {
            lock();
            long answer = jooHashSetX_cont(slot(), nearHandle, comparator, pagesPerBucket);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooHashSetXPersistor_createExternalObjectObj(long nearHandle, long comparator, int pagesPerBucket)
    {
        try {
            lock();
            long answer = jooHashSetX_obj(slot(), nearHandle, comparator, pagesPerBucket);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * Adds using the persistor and object for comparison. The returned flag is the native result,
     * passed back unchanged after the error check.
     */
    boolean ooHashSetPersistor_add(long externalHandle, long objHandle, ooScalableCollectionsPersistor treep,
                                   Object object)
    {
        try {
            lock();
            boolean stat = jooHashSet_addWithCompare(slot(), externalHandle, objHandle, treep, object);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    /**
     * The caller supplies the hash. Here it is not computed from object.
     */
    boolean ooHashSetPersistor_contains(long externalHandle, int hash,
                                        ooScalableCollectionsPersistor treep, Object object)
    {
        try {
            lock();
            boolean stat = jooHashSet_containsWithCompare(slot(), externalHandle, hash, treep, object);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    /**
     * Sets a per-container bucket limit. The value is forwarded without range checks.
     */
    void ooHashSetPersistor_maxBucketsPerContainer(long externalHandle, int max)
    {
        try {
            lock();
            jooHashSet_maxBucketsPerContainer(slot(), externalHandle, max);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    boolean ooHashSetPersistor_remove(long externalHandle, ooScalableCollectionsPersistor treep,
                                             Object object)
    {
        try {
            lock();
            boolean b =  jooHashSet_removeWithCompare(slot(), externalHandle,
                                                      treep, object);
            localErrorCheck();
            return (b);
        } finally {
            unlock();
        }
    }

    //tree set
    long ooSetPersistor_createExternalObjectCont(long nearHandle, long comparator, int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooSet_cont(slot(), nearHandle, comparator, maxUsedSizePerNode,
                                               adminContainerId, arrayContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooSetPersistor_createExternalObjectObj(long nearHandle, long comparator, int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooSet_obj(slot(), nearHandle, comparator, maxUsedSizePerNode,
                                     adminContainerId, arrayContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * TreeSetX creation. useShortRefs and the comparison array settings go to the native side
     * unchanged.
     */
    long ooTreeSetXPersistor_createExternalObjectCont(long nearHandle, long comparator, int numElements, boolean useShortRefs, int comparisonArraySize, boolean comparisonArrayIsCompleteKey)
    {
        try {
            lock();
            long answer = jooTreeSetX_cont(slot(), nearHandle, comparator, numElements,
                                           useShortRefs, comparisonArraySize, comparisonArrayIsCompleteKey);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooTreeSetXPersistor_createExternalObjectObj(long nearHandle, long comparator, int numElements, boolean useShortRefs, int comparisonArraySize, boolean comparisonArrayIsCompleteKey)
    {
        try {
            lock();
            long answer = jooTreeSetX_obj(slot(), nearHandle, comparator, numElements,
                                          useShortRefs, comparisonArraySize,comparisonArrayIsCompleteKey);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    //hash map
    long ooHashMapPersistor_createExternalObjectCont(long nearHandle, long comparator, int bucketSize, int initialBuckets, long adminContainerId, long bucketContainerId)
    {
        try {
            lock();
            long answer = jooHashMap_cont(slot(), nearHandle, comparator, bucketSize,
                                          initialBuckets, adminContainerId, bucketContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooHashMapPersistor_createExternalObjectObj(long nearHandle, long comparator, int bucketSize, int initialBuckets, long adminContainerId, long bucketContainerId)
    {
        try {
            lock();
            long answer = jooHashMap_obj(slot(), nearHandle, comparator, bucketSize,
                                         initialBuckets, adminContainerId, bucketContainerId);
            localErrorCheck();
           return (answer);
        } finally {
            unlock();
        }
    }

    long ooHashMapXPersistor_createExternalObjectCont(long nearHandle, long comparator, int pagesPerBucket)
    {
        try {
            lock();
            long answer =  jooHashMapX_cont(slot(), nearHandle, comparator, pagesPerBucket);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooHashMapXPersistor_createExternalObjectObj(long nearHandle, long comparator, int pagesPerBucket)
    {
        try {
            lock();
            long answer = jooHashMapX_obj(slot(), nearHandle, comparator, pagesPerBucket);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    //tree map

    long ooTreeMapPersistor_createExternalObjectCont(long nearHandle, long comparator,
                                             int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooTreeMap_cont(slot(), nearHandle, comparator,
                                                   maxUsedSizePerNode, adminContainerId, arrayContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooTreeMapPersistor_createExternalObjectObj(long nearHandle, long comparator,
                                            int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooTreeMap_obj(slot(), nearHandle, comparator,
                                                  maxUsedSizePerNode, adminContainerId, arrayContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * Parameter order mirrors jooTreeMapX_cont: comparisonArraySize comes before numArrayElements.
     */
    long ooTreeMapXPersistor_createExternalObjectCont(long nearHandle, long comparator, int comparisonArraySize, int numArrayElements, boolean useShortRefs, boolean comparisonArrayIsCompleteKey)
    {
        try {
            lock();
            long answer =  jooTreeMapX_cont(slot(), nearHandle, comparator, comparisonArraySize, numArrayElements,
                                                     useShortRefs, comparisonArrayIsCompleteKey);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooTreeMapXPersistor_createExternalObjectObj(long nearHandle, long comparator, int comparisonArraySize, int numArrayElements, boolean useShortRefs, boolean comparisonArrayIsCompleteKey)
    {
        try {
            lock();
            long answer =  jooTreeMapX_obj(slot(), nearHandle, comparator, comparisonArraySize, numArrayElements,
                                                     useShortRefs, comparisonArrayIsCompleteKey);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    //TreeList
    long ooTreeListPersistor_createExternalObjectCont(long nearHandle, int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooTreeList_cont(slot(), nearHandle,
                                                maxUsedSizePerNode, adminContainerId, arrayContainerId);
            localErrorCheck();
           return (answer);
        } finally {
            unlock();
        }
    }

    long ooTreeListPersistor_createExternalObjectObj(long nearHandle, int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooTreeList_obj(slot(), nearHandle,
                                                 maxUsedSizePerNode, adminContainerId, arrayContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * TreeListX creation takes only an element count and the short-ref flag.
     */
    long ooTreeListXPersistor_createExternalObjectCont(long nearHandle, int numElements, boolean useShortRefs)
    {
        try {
            lock();
            long answer = jooTreeListX_cont(slot(), nearHandle, numElements, useShortRefs);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooTreeListXPersistor_createExternalObjectObj(long nearHandle, int numElements, boolean useShortRefs)
    {
        try {
            lock();
            long answer = jooTreeListX_obj(slot(), nearHandle, numElements, useShortRefs);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * Positional insert into a TreeListX. The tree is identified by treeLong, and treeP is passed
     * along to the native call.
     */
    boolean ooTreeListXPersistor_add(ooTreeListXPersistor treeP, long treeLong,
                                    int index, Object obj, long objHandle)
    {
        try {
            lock();
            boolean added = jooTreeListX_add(slot(), treeP, treeLong, index, obj, objHandle);
            localErrorCheck();
            return (added);
        } finally {
            unlock();
        }
    }

    boolean ooTreeListXPersistor_add(ooTreeListXPersistor treeP, long treeLong,
                                    Object obj, long objHandle)
    {
        try {
            lock();
            boolean added = jooTreeListX_add(slot(), treeP, treeLong, obj, objHandle);
            localErrorCheck();
            return (added);
        } finally {
            unlock();
        }
    }

    /**
     * pos is forwarded as the trailing index argument of the native addAll.
     */
    boolean ooTreeListXPersistor_addAll(ooTreeListXPersistor treeP, long treeLong, Object obj, long objLong, int pos)
    {
        try {
            lock();
            boolean stat = jooTreeListX_addAll(slot(), treeP, treeLong, obj, objLong, pos);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    boolean ooTreeListXPersistor_addLast(ooTreeListXPersistor treeP, long treeLong, Object obj, long objHandle)
    {
        try {
            lock();
            boolean added = jooTreeListX_addLast(slot(), treeP, treeLong, obj, objHandle);
            localErrorCheck();
            return (added);
        } finally {
            unlock();
        }

    }

    /**
     * The local is named added, but it holds the contains result.
     */
    boolean ooTreeListXPersistor_contains(ooTreeListXPersistor treeP, long treeLong, Object obj, long objHandle)
    {
        try {
            lock();
            boolean added = jooTreeListX_contains(slot(), treeP, treeLong, obj, objHandle);
            localErrorCheck();
            return (added);
        } finally {
            unlock();
        }
    }

    /**
     * Returns the long handle the native side gives for the removed position.
     */
    long ooTreeListXPersistor_remove(ooTreeListXPersistor treeP, long treeLong, int index)
    {
        try {
            lock();
            long oid = jooTreeListX_remove(slot(), treeP, treeLong, index);
            localErrorCheck();
            return (oid);
        } finally {
            unlock();
        }
    }

    /**
     * Removes the positions between fromIndex and toIndex as the native side interprets those
     * bounds. Nothing is returned.
     */
    void ooTreeListXPersistor_removeRange(ooTreeListXPersistor treeP, long treeLong, int fromIndex, int toIndex)
    {
        try {
            lock();
            jooTreeListX_removeRange(slot(), treeP, treeLong, fromIndex, toIndex);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Element-based removal. The result reports whether a match was removed.
     */
    boolean ooTreeListXPersistor_remove(ooTreeListXPersistor treeP, long treeLong, Object obj, long objLong)
    {
        try {
            lock();
            boolean removed = jooTreeListX_remove(slot(), treeP, treeLong, obj, objLong);
            localErrorCheck();
            return (removed);
        } finally {
            unlock();
        }
    }

    /**
     * Returns the long handle that the native set yields for the replaced position.
     */
    long ooTreeListXPersistor_set(ooTreeListXPersistor treeP, long treeLong,
                                   int index, Object obj, long objHandle)
    {
        try {
            lock();
            long oid = jooTreeListX_set(slot(), treeP, treeLong, index, obj, objHandle);
            localErrorCheck();
            return (oid);
        } finally {
            unlock();
        }
    }

    //others

    int ooCompare_compareOoId(long objHandle1, long objHandle2)
    {
        // Compares two object handles on the native side. The int result is returned as-is.
        try {
            lock();
            int a = jooCompare_compareOoId(slot(), objHandle1, objHandle2);
            localErrorCheck();
            return (a);
        } finally {
            unlock();
        }
    }

    int ooCompare_hashOoId(long objHandle)
    {
        // Hash of the object identity behind the handle, computed natively. Each call takes the
        // lock.
        try {
            lock();
            int a = jooCompare_hashOoId(slot(), objHandle);
            localErrorCheck();
            return (a);
        } finally {
            unlock();
        }
    }

    /**
     * Positional tree list operations by external handle, with no persistor or Java object
     * involved.
     */
    void ooTreeListPersistor_add(long externalHandle, int index, long objHandle)
    {
        try {
            lock();
            jooTreeList_add(slot(), externalHandle, index, objHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void ooTreeListPersistor_remove(long externalHandle, int index)
    {
        try {
            lock();
            jooTreeList_remove(slot(), externalHandle, index);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void ooTreeListPersistor_set(long externalHandle, int index, long objHandle)
    {
        try {
            lock();
            jooTreeList_set(slot(), externalHandle, index, objHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Handle-only add. The overload with a persistor and object uses the comparison-based native
     * add instead.
     */
    boolean ooScalableCollectionsPersistor_add(long externalHandle, long objHandle)
    {
        try {
            lock();
            boolean stat = jooCollection_add(slot(), externalHandle, objHandle);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    boolean ooScalableCollectionsPersistor_add(long externalHandle, long objHandle,
                                            ooScalableCollectionsPersistor treep, Object object)
    {
        try {
            lock();
            boolean stat = jooTreeSet_addWithCompare(slot(), externalHandle, objHandle, treep, object);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    void ooScalableCollectionsPersistor_clear(long externalHandle)
    {
        try {
            lock();
            jooTreeSet_clear(slot(), externalHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Compaction is done entirely by the native side. Only errors are surfaced here.
     */
    void ooScalableCollectionsPersistor_compact(long externalHandle)
    {
        try {
            lock();
            jooBTree_compact(slot(), externalHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    long ooScalableCollectionsPersistor_getComparator(long externalHandle)
    {
        try {
            lock();
            long answer = jooBTree_getComparator(slot(), externalHandle);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooScalableCollectionsPersistor_first(long externalHandle)
    {
        try {
            lock();
            long answer = jooTreeSet_first(slot(), externalHandle);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooScalableCollectionsPersistor_last(long externalHandle)
    {
        try {
            lock();
            long answer = jooTreeSet_last(slot(), externalHandle);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * Returns a native iterator handle. The caller owns what it refers to.
     */
    public long ooScalableCollectionsPersistor_iterator(long externalHandle)
    {
        try {
            lock();
            long stat = jooBTree_iterator(slot(), externalHandle);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    /**
     * Removal by handle. The overload below removes by comparison through the persistor.
     */
    boolean ooScalableCollectionsPersistor_remove(long externalHandle, long objHandle)
    {
        try {
            lock();
            boolean b =jooCollection_remove(slot(), externalHandle, objHandle);
            localErrorCheck();
            return (b);
        } finally {
            unlock();
        }
    }

    boolean ooScalableCollectionsPersistor_remove(long externalHandle,
                                                ooScalableCollectionsPersistor treep, Object object)
    {
        try {
            lock();
            boolean b =  jooTreeSet_removeWithCompare(slot(), externalHandle,
                                               treep, object);
            localErrorCheck();
            return (b);
        } finally {
            unlock();
        }
    }

    /**
     * Takes no element argument. The native side decides what counts as deleted.
     */
    void ooScalableCollectionsPersistor_removeAllDeleted(long externalHandle)
    {
        try {
            lock();
            jooCollection_removeAllDeleted(slot(), externalHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Value iterator for map-backed collections. It returns a native handle, like the iterator
     * method above.
     */
    public long ooScalableCollectionsPersistor_valueIterator(long externalHandle)
    {
        try {
            lock();
            long stat = jooTreeMap_valueIterator(slot(), externalHandle);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    boolean ooScalableCollectionsPersistor_contains(long externalHandle, long objHandle)
    {
        try {
            lock();
            boolean stat = jooCollection_contains(slot(), externalHandle, objHandle);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    /**
     * Comparison-based membership test, routed to the BTree native call rather than the
     * handle-only jooCollection_contains.
     */
    boolean ooScalableCollectionsPersistor_contains(long externalHandle,
                                                    ooScalableCollectionsPersistor treep, Object object)
    {
        try {
            lock();
            boolean stat = jooBTree_containsWithCompare(slot(), externalHandle,
                                                        treep, object);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    boolean ooScalableCollectionsPersistor_containsAll(long externalHandle, long objHandle)
    {
        try {
            lock();
            boolean stat = jooTreeSet_containsAll(slot(), externalHandle, objHandle);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    /**
     * index is passed through as the native starting point. The returned int comes from the native
     * search, even though the local is named size.
     */
    int ooScalableCollectionsPersistor_indexOf(long externalHandle, long objHandle, int index)
    {
        try {
            lock();
            int size = jooBTree_indexOf(slot(), externalHandle, objHandle, index);
            localErrorCheck();
            return (size);
        } finally {
            unlock();
        }
    }

    boolean ooScalableCollectionsPersistor_isEmpty(long externalHandle)
    {
        try {
            lock();
            boolean a = jooCollection_isEmpty(slot(), externalHandle);
            localErrorCheck();
            return (a);
        } finally {
            unlock();
        }
    }

    /**
     * Same as indexOf, but for the last match. The local name size does not describe the value.
     */
    int ooScalableCollectionsPersistor_lastIndexOf(long externalHandle, long objHandle, int index)
    {
        try {
            lock();
            int size = jooBTree_lastIndexOf(slot(), externalHandle, objHandle, index);
            localErrorCheck();
           return (size);
        } finally {
            unlock();
        }
    }

    /**
     * The limit is passed straight through. Method and native names are spelled Countainer, and
     * calls must keep that spelling.
     */
    void ooScalableCollectionsPersistor_maxNodesPerCountainer(long externalHandle,
                                                             int max)
    {
        try {
            lock();
            jooBTree_maxNodesPerCountainer(slot(), externalHandle, max);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Same pattern as the nodes limit, applied to VArrays per container.
     */
    void ooScalableCollectionsPersistor_maxVArraysPerCountainer(long externalHandle,
                                                               int max)
    {
        try {
            lock();
            jooBTree_maxVArraysPerCountainer(slot(), externalHandle, max);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

/**
 * Every entry point here follows one pattern: take the lock, call the native routine with slot(),
 * run localErrorCheck(), and release the lock in finally. The lock makes calls from different
 * threads on this object one at a time, and the finally block frees it even when the native call
 * or the error check throws.
 */
	void ooScalableCollectionsPersistor_refresh(long externalHandle, int mode) {
		try {
			// The lock is taken inside the try, so unlock() in finally runs even when lock()
			// itself throws. Moving lock() above the try would leave the lock held after any
			// exception raised later.
			lock();
			jooCollection_refresh(slot(), externalHandle, mode);
			// The error check has to run while the lock is still held and before the result is
			// returned. Otherwise another thread's native call could overwrite the error state
			// before this call's outcome is seen.
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooScalableCollectionsPersistor_retainAll(long externalHandle, long objHandle) {
		try {
			lock();
			// The boolean result is stored in a local first so localErrorCheck() can run before
			// returning. If the native call failed, the check gets the chance to throw instead of
			// handing back a meaningless flag.
			boolean stat = jooTreeSet_retainAll(slot(), externalHandle, objHandle);
			localErrorCheck();
			return stat;
		}
		finally {
			unlock();
		}
	}

	boolean ooScalableCollectionsPersistor_removeAll(long externalHandle, long objHandle) {
		try {
			lock();
			boolean stat = jooTreeSet_removeAll(slot(), externalHandle, objHandle);
			localErrorCheck();
			return stat;
		}
		finally {
			unlock();
		}
	}

	int ooScalableCollectionsPersistor_size(long externalHandle) {
		try {
			lock();
			int size = jooTreeSet_size(slot(), externalHandle);
			localErrorCheck();
			return size;
		}
		finally {
			unlock();
		}
	}

	long ooScalableCollectionsPersistor_get(long externalHandle, int index) {
		try {
			lock();
			// Here index is passed to the native routine unchanged, and no range check is done in
			// Java; an out-of-range index is reported, if at all, only through localErrorCheck().
			long answer= jooBTree_get(slot(), externalHandle, index);
			localErrorCheck();
			return answer;
		}
		finally {
			unlock();
		}
	}

	/**
	 * This overload carries no comparison array. The overload below it passes one straight
	 * through, so the two can give different results for the same object.
	 */
	boolean ooTreeBasedCollectionsPersistor_contains(ooTreeBasedCollectionsPersistor treeP, long treeLong, 
			Object obj, long objLong) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_contains(slot(), treeP, treeLong, obj, objLong);
			localErrorCheck();
			return stat;
		}
		finally {
			unlock();
		}
	}

	boolean ooTreeBasedCollectionsPersistor_contains(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object obj, long objLong,
			int [] comparisonArray) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_contains(slot(), treeP, treeLong, obj, objLong, comparisonArray);
			localErrorCheck();
			return stat;
		}
		finally {
			unlock();
		}
	}

	boolean ooTreeBasedCollectionsPersistor_containsAll(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object obj,
			long objLong) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_containsAll(slot(), treeP, treeLong, obj, objLong);
			localErrorCheck();
			return stat;
		}
		finally {
			unlock();
		}	}         

	int ooTreeBasedCollectionsPersistor_depth(long treeLong) {
		try {
			lock();
			int depth = jooTreeBasedCollection_depth(slot(), treeLong);
			localErrorCheck();
			return depth;
		}
		finally {
			unlock();
		}
	}

	boolean ooTreeBasedCollectionsPersistor_isEmpty(long treeLong) {
		try {
			lock();
			boolean empty = jooTreeBasedCollection_isEmpty(slot(), treeLong);
			localErrorCheck();
			return empty;
		} finally {
			unlock();
		}
	}

	int ooTreeBasedCollectionsPersistor_indexOf(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object object,
			long objLong, int index) {
		try {
			lock();
			// This holds an index result even though the variable is named size. Its range and the
			// value returned when nothing matches are set by the native routine.
			int size= jooTreeBasedCollection_indexOf(slot(), treeP, treeLong, object, objLong, index);
			localErrorCheck();
			return size;
		} finally {
			unlock();
		}
	}	

	int ooTreeBasedCollectionsPersistor_lastIndexOf(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object obj, long objLong,
			int index) {
		try {
			lock();
			int size= jooTreeBasedCollection_lastIndexOf(slot(), treeP, treeLong, obj, objLong, index);
			localErrorCheck();
			return size;
		} finally {
			unlock();
		}
	}	

	void ooTreeBasedCollectionsPersistor_refresh(long externalHandle, int mode) {
		try {
			lock();
			jooTreeBasedCollection_refresh(slot(), externalHandle, mode);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	
	boolean ooTreeBasedCollectionsPersistor_retainAll(ooTreeBasedCollectionsPersistor treeP, long treeLong,Object object, long objLong) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_retainAll(slot(), treeP, treeLong, object, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}		

	boolean ooTreeBasedCollectionsPersistor_removeAll(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object obj, long objLong) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_removeAll(slot(), treeP, treeLong, obj, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}	
	
	int ooTreeBasedCollectionsPersistor_size(long treeLong) {
		try {
			lock();
			int size = jooTreeBasedCollection_size(slot(), treeLong);
			localErrorCheck();
			return size;
		} finally {
			unlock();
		}
	}
	
	long ooTreeBasedCollectionsPersistor_get(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object keyObj, long keyLong) {
		try {
			lock();
			// Lookup by key returns a long handle. Any sentinel for a missing key comes from the
			// native side, and it is returned only after the error check passes.
			long answer= jooTreeBasedCollection_get(slot(), treeP, treeLong, keyObj, keyLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	long ooTreeBasedCollectionsPersistor_get(ooTreeBasedCollectionsPersistor treeP, long treeLong, 
			Object keyObj, long keyLong, int[] comparisonArray) {
		try {
			lock();
			long answer= jooTreeBasedCollection_get(slot(), treeP, treeLong, keyObj, keyLong, comparisonArray);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	long ooTreeBasedCollectionsPersistor_getDefaultCompare(long treeLong, long keyLong) {
		try {
			lock();
			// This variant passes only handles and no Java comparator object, so the native side
			// does the comparing with its default rule.
			long answer= jooTreeBasedCollection_getDefaultCompare(slot(), treeLong, keyLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	

	long ooTreeBasedCollectionsPersistor_get(ooTreeBasedCollectionsPersistor treeP, long treeLong, int index) {
		try {
			lock();
			// This overload looks up by position rather than by key; it has the same argument
			// count as the key lookup but different parameter types.
			long answer= jooTreeBasedCollection_get(slot(), treeP, treeLong, index);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	boolean ooTreeBasedCollectionsPersistor_add(ooTreeBasedCollectionsPersistor treep, long treeLong, Object object, long objHandle,
			int[] comparisonArray) {
		try {
			lock();
			// The comparison array is handed over as is; this wrapper neither copies nor checks
			// it.
			boolean stat = jooTreeBasedCollection_add(slot(),treep, treeLong, object, objHandle, comparisonArray);
			localErrorCheck();
			return stat;
		}	finally {
			unlock();
		}
	}
	
	boolean ooTreeBasedCollectionsPersistor_addAll(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object obj, long objLong) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_addAll(slot(), treeP, treeLong, obj, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}	
	
	void ooTreeBasedCollectionsPersistor_clear(long treeLong) {
		try {
			lock();
			jooTreeBasedCollection_clear(slot(), treeLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}	

	void ooTreeBasedCollectionsPersistor_compact(long treeLong) {
		try {
			lock();
			jooTreeBasedCollection_compact(slot(),treeLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}	
	
	long ooTreeBasedCollectionsPersistor_getComparator(long externalHandle) {
		try {
			lock();
			long answer= jooTreeBasedCollection_getComparator(slot(), externalHandle);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	long ooTreeBasedCollectionsPersistor_first(long externalHandle) {
		try {
			lock();
			// A long handle from first() or last() is returned only after localErrorCheck(), so an
			// empty collection shows up however the native side and the error check report it.
			long answer=  jooTreeBasedCollection_first(slot(), externalHandle);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}

	long ooTreeBasedCollectionsPersistor_last(long externalHandle) {
		try {
			lock();
			long answer= jooTreeBasedCollection_last(slot(), externalHandle);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public long ooTreeBasedCollectionsPersistor_iterator(long externalHandle) {
		try {
			lock();
			// The returned long is an iterator handle that the ooCollectionIteratorX_* methods
			// below take as itrLong. Whether it must later be passed to
			// ooCollectionIteratorX_finalize is not decided in this class.
			long stat = jooTreeBasedCollection_iterator(slot(), externalHandle);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}
	
	boolean ooTreeBasedCollectionsPersistor_remove(ooTreeBasedCollectionsPersistor treeP, long treeLong,
			Object obj, long objLong, int[] comparisonArray) {
		try {
			lock();
			boolean b = jooTreeBasedCollection_remove(slot(), treeP, treeLong, obj, objLong, comparisonArray);
			localErrorCheck();
			return b;
		} finally {
			unlock();
		}
	}	
	
	void ooTreeBasedCollectionsPersistor_removeAllDeleted(long externalHandle) {
		try {
			lock();
			jooTreeBasedCollection_removeAllDeleted(slot(), externalHandle);
			localErrorCheck();
		} finally {
			unlock();
		}
	}	

	boolean ooHashBasedCollectionsPersistor_contains(ooHashBasedCollectionsPersistor hashP, long hashLong, Object obj, long objLong, int hash) {
		try {
			lock();
			// The caller supplies the hash value, and it must agree with the hash used when the
			// element was added through ooHashBasedCollectionsPersistor_add; this wrapper does not
			// compute it or check it.
			boolean stat = jooHashBasedCollection_contains(slot(), hashP, hashLong, obj, objLong, hash);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}	
	
	boolean ooHashBasedCollectionsPersistor_containsAll(ooHashBasedCollectionsPersistor  hashP, long hashLong, Object obj, long objLong) {
		try {
			lock();
			boolean stat =  jooHashBasedCollection_containsAll(slot(), hashP, hashLong, obj, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}
	
	boolean ooHashBasedCollectionsPersistor_isEmpty(long hashLong) {
		try {
			lock();
			boolean empty = jooHashBasedCollection_isEmpty(slot(), hashLong);
			localErrorCheck();
			return empty;
		} finally {
			unlock();
		}
	}

	void ooHashBasedCollectionsPersistor_refresh(long externalHandle, int mode) {
		try {
			lock();
			jooHashBasedCollection_refresh(slot(), externalHandle, mode);
			localErrorCheck();
		} finally {
			unlock();
		}
	}	
	
	boolean ooHashBasedCollectionsPersistor_retainAll(ooHashBasedCollectionsPersistor hashP, long hashLong, Object object, long objLong) {
		try {
			lock();
			boolean stat = jooHashBasedCollection_retainAll(slot(), hashP, hashLong, object, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}	
	
	boolean ooHashBasedCollectionsPersistor_removeAll(ooHashBasedCollectionsPersistor hashP, long hashLong, Object obj, long objLong) {
		try {
			lock();
			boolean stat = jooHashBasedCollection_removeAll(slot(), hashP, hashLong, obj, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}

	
	void ooHashBasedCollectionsPersistor_removeAllDeleted(long externalHandle) {
		try {
			lock();
			jooHashBasedCollection_removeAllDeleted(slot(), externalHandle);
			localErrorCheck();
		} finally {
			unlock();
		}
	}	
	
	int ooHashBasedCollectionsPersistor_size(long hashLong) {
		try {
			lock();
			int size = jooHashBasedCollection_size(slot(), hashLong);
			localErrorCheck();
			return size;
		} finally {
			unlock();
		}
	}

	int ooHashBasedCollectionsPersistor_directorySize(long hashLong) {
		try {
			lock();
			int size = jooHashBasedCollection_directorySize(slot(), hashLong);
			localErrorCheck();
			return size;
		} finally {
			unlock();
		}
	}
	
	void ooHashBasedCollectionsPersistor_statistics(long hashLong) {
		try {
			lock();
			// The native call is made for its side effects only and returns nothing, but errors
			// are still surfaced through localErrorCheck().
			jooHashBasedCollection_statistics(slot(), hashLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	
	long ooHashBasedCollectionsPersistor_get(ooHashBasedCollectionsPersistor hashP, long hashLong, Object key, long keyLong, int hashVal) {
		try {
			lock();
			long answer= jooHashBasedCollection_get(slot(), hashP, hashLong, key, keyLong, hashVal);
			localErrorCheck();
			return answer;
		}	finally {
			unlock();
		}
	}
	
	boolean ooHashBasedCollectionsPersistor_add(ooHashBasedCollectionsPersistor hashP, long hashLong, Object object, long objHandle, int hashVal) {
		try {
			lock();
			boolean stat = jooHashBasedCollection_add(slot(), hashP, hashLong, object, objHandle, hashVal);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}	
	}
	
	void ooHashBasedCollectionsPersistor_clear(long hashLong) {
		try {
			lock();
			jooHashBasedCollection_clear(slot(), hashLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}		
		
	long ooHashBasedCollectionsPersistor_getComparator(long hashLong) {
		try {
			lock();
			long answer= jooHashBasedCollection_getComparator(slot(), hashLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	long ooHashBasedCollectionsPersistor_removeObject(ooHashBasedCollectionsPersistor hashP, long hashLong, Object obj, long objLong, int hashVal) {
		try {
			lock();
			// This returns the removed element as a long handle, while
			// ooHashBasedCollectionsPersistor_remove returns only a boolean.
			long oid =jooHashBasedCollection_removeObject(slot(), hashP, hashLong, obj, objLong, hashVal);
			localErrorCheck();
			return oid;
		} finally {
			unlock();
		}
	}
	
	long ooHashBasedCollectionsPersistor_removeObjectDefaultCompare(long hashLong, long objLong) {
		try {
			lock();
			long oid= jooHashBasedCollection_removeObjectDefaultCompare(slot(), hashLong, objLong);
			localErrorCheck();
			return oid;
		} finally {
			unlock();
		}
	}

	boolean ooHashBasedCollectionsPersistor_remove(ooHashBasedCollectionsPersistor hashP, long hashLong, Object obj, long objLong, int hashVal) {
		try {
			lock();
			boolean b= jooHashBasedCollection_remove(slot(), hashP, hashLong, obj, objLong, hashVal);
			localErrorCheck();
			return b;
		} finally {
			unlock();
		}
	}	
	
	public long ooCollectionIteratorX_iterator(long hashLong, boolean itrKeys, boolean hashBased) { 
		try {
			lock();
			// Both flags are forwarded unchanged. itrKeys and hashBased together choose what kind
			// of iterator the native side builds over hashLong.
			long stat= jooCollectionIteratorX_iterator(slot(), hashLong, itrKeys, hashBased);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}
	
	public void ooCollectionIteratorX_finalize(long itrLong) {
		try {
			lock();
			// The error check still runs on finalize, so a failure while releasing the iterator
			// can throw out of this method after the lock has been freed in finally.
			jooCollectionIteratorX_finalize(slot(), itrLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_current(long itrLong) {
		try {
			lock();
			long answer=jooCollectionIteratorX_current(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public int ooCollectionIteratorX_currentIndex(long itrLong) {
		try {
			lock();
			int answer=  jooCollectionIteratorX_currentIndex(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_currentValue(long itrLong) {
		try {
			lock();
			long answer= jooCollectionIteratorX_currentValue(slot(), itrLong);
			localErrorCheck();
			return answer;
		}	finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_at(long itrLong, int pos) {
		try {
			lock();
			long answer=  jooCollectionIteratorX_at(slot(), itrLong, pos);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_moveCurrentTo(long itrLong, ooScalableCollectionsPersistor coP, Object obj, long objLong) {
		try {
			lock();
			// checkedLong does the error check on the returned handle
			return checkedLong(jooCollectionIteratorX_moveCurrentTo(slot(), itrLong, coP, obj, objLong));
		} finally {
			unlock();
		}
	}
	
	public boolean ooCollectionIteratorX_goTo(long iteratorLong, ooScalableCollectionsPersistor coP, Object obj, long objLong, int hashValue) {
		try {
			lock();
			boolean b =  jooCollectionIteratorX_goTo(slot(), iteratorLong, coP, obj, objLong, hashValue);
			localErrorCheck();
			return b;
		} finally {
			unlock();
		}
	}
	
	public boolean ooCollectionIteratorX_goToDefaultCompare(long iteratorLong, long objLong) {
		try {
			lock();
			boolean b = jooCollectionIteratorX_goToDefaultCompare(slot(), iteratorLong, objLong);
			localErrorCheck();
			return b;
		} finally {
			unlock();
		}
	}
	
	/**
	 * This goTo overload takes a second long and a comparison array, while the other takes a hash
	 * value. Callers choose between them by argument types, so reordering parameters would
	 * silently change which one binds.
	 */
	public boolean ooCollectionIteratorX_goTo(long iteratorLong, ooScalableCollectionsPersistor coP, long itrLong, Object obj, long objLong, 
			int[] comparisonArray, boolean isKeyIterator) {
		try {
			lock();
			boolean b = jooCollectionIteratorX_goTo(slot(), iteratorLong,coP, itrLong, obj, objLong, comparisonArray, isKeyIterator);
			localErrorCheck();
			return b;
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_goToLast(long itrLong) {
		try {
			lock();
			long answer= jooCollectionIteratorX_goToLast(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public boolean ooCollectionIteratorX_hasNext(long itrLong) {
		try {
			lock();
			boolean answer=  jooCollectionIteratorX_hasNext(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public boolean ooCollectionIteratorX_hasPrevious(long itrLong) {
		try {
			lock();
			boolean answer= jooCollectionIteratorX_hasPrevious(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_next(long itrLong) {
		try {
			lock();
			// next() returns a handle, and its behaviour once iteration is finished is left to the
			// native routine and the error check.
			long answer=  jooCollectionIteratorX_next(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public int ooCollectionIteratorX_nextIndex(long itrLong) {
		try {
			lock();
			int answer= jooCollectionIteratorX_nextIndex(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_previous(long itrLong) {
		try {
			lock();
			long answer= jooCollectionIteratorX_previous(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public int ooCollectionIteratorX_previousIndex(long itrLong) {
		try {
			lock();
			int answer=  jooCollectionIteratorX_previousIndex(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public void ooCollectionIteratorX_remove(long itrLong) {
		try {
			lock();
			// Removing through the iterator changes the underlying collection, so it is serialized
			// with every other call that shares this lock.
			jooCollectionIteratorX_remove(slot(), itrLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	
	public void ooCollectionIteratorX_reset(long itrLong) {
		try {
			lock();
			jooCollectionIteratorX_reset(slot(), itrLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	
	public void ooCollectionIteratorX_set(long itrLong, ooScalableCollectionsPersistor coP, Object obj, long objLong) {
		try {
			lock();
			jooCollectionIteratorX_set(slot(), itrLong, coP, obj, objLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	
	boolean ooHashMapPersistor_containsKey(long externalHandle, long objHandle) {
		try {
			lock();
			boolean stat = jooHashMap_containsKey(slot(), externalHandle, objHandle);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}

	boolean ooHashMapPersistor_containsValue(long externalHandle, long objHandle) {
		try {
			lock();
			boolean stat = jooHashMap_containsValue(slot(), externalHandle, objHandle);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}

	long ooHashMapPersistor_get(long externalHandle, long key) {
		try {
			lock();
			long answer= jooHashMap_get(slot(), externalHandle, key);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	long ooHashMapPersistor_get(long externalHandle, int hash, 
			ooScalableCollectionsPersistor treep, Object key) {
		try {
			lock();
			// The argument order changes here: hash is passed last to the native call, although it
			// is the second parameter of this method.
			long answer= jooHashMap_getWithCompare(slot(), externalHandle, treep, key, hash);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	public long ooHashMapPersistor_keyIterator(long externalHandle) {
		try {
			lock();
			long stat =jooHashMap_keyIterator(slot(), externalHandle);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}

	long ooHashMapPersistor_keySet(long externalHandle) {
		try {
			lock();
			long answer= jooHashMap_keySet(slot(), externalHandle);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	void ooHashMapPersistor_put(long externalHandle, long key, long value) {
		try {
			lock();
			jooHashMap_put(slot(), externalHandle, key, value);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	void ooHashMapPersistor_put(long externalHandle, long key, long value, 
			ooScalableCollectionsPersistor treep, Object object) {
		try {
			lock();
			// The compare variant forwards treep and object so the native put can compare keys
			// with them instead of by handle alone.
			jooHashMap_putWithCompare(slot(), externalHandle, key, value, treep, object);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	long ooHashMapPersistor_values(long externalHandle) {
		try {
			lock();
			long answer= jooHashMap_values(slot(), externalHandle);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}

/**
 * Bridges Java callers to native entry points. Every wrapper takes the instance lock, passes the
 * value of slot() as the native session argument, checks for a native error, and releases the lock
 * in a finally block, so one native call per instance runs at a time.
 */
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

/*
 * Java side of the native persistence layer: each wrapper takes the lock,
 * calls the native method for this context's slot and checks for errors.
 */
    //--- SessionPersistor methods ---

    private native int jSessionPersistor_ooInitContext(String fn, String sbn, int min, int max, ErrorManager errorManager);
    /**
     * Runs without the lock and without an error check, and passes errorManager straight through.
     * The returned int is left to the caller.
     */
    int SessionPersistor_ooInitContext(String fn, String sbn, int min, int max) {
        return jSessionPersistor_ooInitContext(fn, sbn, min,max, errorManager);
    }

    private native void jSessionPersistor_ooTermContext(int id, boolean p);
    /**
     * Ends this object's native context. The shared global_sync monitor is taken before the
     * instance lock, so termination never overlaps another caller that holds global_sync. Any
     * other path that needs both should take them in this same order to avoid deadlock.
     */
    private void terminateContext(boolean p) {
        synchronized ( global_sync ) {
            try { lock();
                  // No error check follows, unlike most wrappers, so a failure recorded here is
                  // not raised from this call.
                  jSessionPersistor_ooTermContext(slot(),p);
            } finally { unlock(); }
        }
    }

    private native void jSessionPersistor_ooSwitchContext(int id);

    private static native ooObj jSessionPersistor_ooAllocObject(Class<?> cls);
    /**
     * Being static, this has no instance lock or slot to use, so the call runs without any
     * serialization and without an error check.
     */
    public static Object SessionPersistor_ooAllocObject(Class<?> cls) {
       // no lock here as the method is static
       return jSessionPersistor_ooAllocObject(cls);
    }

    private native int jSessionPersistor_fillOidTypeN(int id, ooId oid);
    int SessionPersistor_fillOidTypeN(ooId oid) {
        try { lock();
              return checkedInt(jSessionPersistor_fillOidTypeN(slot(),oid));
        } finally { unlock(); }
    }

    private native long jSessionPersistor_persist(int id, long typeN, String loc, ooConnectionId facade);
    private native long jSessionPersistor_persist(int id, long near, long typeN, String loc, ooConnectionId facade);
    private native long jSessionPersistor_persist(int impl, ooId near, long typeNOfNear, long typeN, String loc, ooConnectionId facade);

    long SessionPersistor_persist(long typeN, String loc, ooConnectionId facade) {
        try { lock();
              return checkedLong(jSessionPersistor_persist(slot(),typeN,loc,facade));
        } finally { unlock(); }
    }

    long SessionPersistor_persist(long near, long typeN, String loc, ooConnectionId facade) {
        try { lock();
              return checkedLong(jSessionPersistor_persist(slot(),near,typeN,loc,facade));
        } finally { unlock(); }
    }

    long SessionPersistor_persist(ooId near, long typeNOfNear, long typeN, String loc, ooConnectionId facade) {
        try { lock();
              return checkedLong(jSessionPersistor_persist(slot(),near,typeNOfNear,typeN,loc,facade));
        } finally { unlock(); }
    }

    private static native boolean jSessionPersistor_hasPlacementModel();
    /**
     * The native method is static and takes no slot, so the result does not depend on this
     * object's context.
     */
    boolean SessionPersistor_hasPlacementModel() {
        // no lock here
        return jSessionPersistor_hasPlacementModel();
    }

    private native void jErrorManager_setToZero(int _contextId);
    /**
     * The context id comes from the caller, not from slot(), so this may reset the errors of
     * another context.
     */
    void ErrorManager_setToZero(int _contextId) {
        try { lock();
        jErrorManager_setToZero(_contextId);
        } finally { unlock(); }
    }
     //  LockNotGranted methods

    private native void jLockNotGranted_getOID(int id, ooId oid);
    private native int jLockNotGranted_getLockMode(int id);
    private native void jLockNotGranted_getTransactions(int id, TransactionInfo transInfo[]);
    private native int jLockNotGranted_getArraySize(int id);

    public int getArraySize() {
        try { lock();
              return checkedInt(jLockNotGranted_getArraySize(slot()));
        } finally { unlock(); }
    }

    public void getTransactions(TransactionInfo transInfo[]) {
        try { lock();
              jLockNotGranted_getTransactions(slot(),transInfo);
              localErrorCheck();
        } finally { unlock(); }
    }

    public void getOID(ooId id) {
        try { lock();
              jLockNotGranted_getOID(slot(), id);
              localErrorCheck();
        } finally { unlock(); }
    }

    public int getLockMode() {
        try { lock();
              return checkedInt(jLockNotGranted_getLockMode(slot()));
        } finally { unlock(); }
    }

    //  ooTrans methods

    private native long jooTrans(int id);

    private native void jooTrans_begin(int id, long objID, int open_mode, int open_downgrade, int wait_option, int keep_temp_files, boolean deferred);
    private native void jooTrans_abort(int id, long objID);
    private native void jooTrans_commit(int id, long objID);
    private native void jooTrans_checkpoint(int id, long objID, int open_downgrade);
    private native boolean jooTrans_isActive(int id, long objID);
    private native void jooTrans_free(int id, long objID);
    private native void jooTrans_upgrade(int id, long objID);
    private native void jooTrans_addToLog(int id, String label, String text);

    private native void jooTrans_startTimer(int id);
    private native void jooTrans_stopTimer(int id);
    private native void jooTrans_startStatistics(int id);
    private native void jooTrans_stopStatistics(int id);
    private native long jooTrans_addTransactionListener(int id, TransactionListener listener, int priority);
    private native void jooTrans_removeTransactionListener(int id, long objId);
    private native void jooTrans_setLogListener(int id, LogListener listener);
    private native void jooTrans_setBufferSpace(int id,int page_size, int initial_page_space, int maximum_page_space, int initial_large_objects, int maximum_large_objects);
    private native void jooTrans_releaseFiles(int id);
    private native void jooTrans_setAllowNonQuorumRead(int id);
    private native int jooTrans_nestCount(int id);
    private native void jooTrans_onOpenModeUpgrade(int id, TransactionListener listener, int nestCount, boolean active);
    private native void jooTrans_onOpenModeUpgraded(int id, TransactionListener listener);
    private native void jooTrans_snapShot(int id,int buffer, int xact, String collection, boolean isOn, int compilationMode, ooId objId);
    private native void jooTrans_snapShotCleanup(int id);


    /**
     * Runs without the lock, unlike the other transaction wrappers, though checkedLong still
     * applies the error check to the result.
     */
    long ooTrans_new() {
        return checkedLong(jooTrans(slot()));
    }

    void ooTrans_begin(long objID, int open_mode, int open_downgrade, int wait_option, 
                       int keep_temp_files, boolean deferred) {
        try { lock();
              jooTrans_begin(slot(),objID, open_mode, open_downgrade, wait_option, keep_temp_files, deferred);
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_abort(long objID) {
        try { lock();
              jooTrans_abort(slot(),objID);
              localErrorCheck();
        } finally { unlock(); }
    }
    
    void ooTrans_commit(long objID) {
        try { lock();
              jooTrans_commit(slot(),objID);
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_checkpoint(long objID, int open_downgrade) {
        try { lock();
              jooTrans_checkpoint(slot(),objID,open_downgrade);
              localErrorCheck();
        } finally { unlock(); }
    }

    boolean ooTrans_isActive(long objID) {
        try { lock();
              return checkedBoolean(jooTrans_isActive(slot(),objID));
        } finally { unlock(); }
    }

    void ooTrans_free(long objID) {
        try { lock();
              jooTrans_free(slot(),objID);
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_upgrade(long objID) {
        try { lock();
              jooTrans_upgrade(slot(),objID);
              localErrorCheck();
        } finally { unlock(); }
    }

    /**
     * Joining switches the native side to this object's slot. It is done under the lock so that no
     * other wrapper call on this object runs between the switch and the error check.
     */
    void ooTrans_join() {
        try { lock();
              jSessionPersistor_ooSwitchContext(slot());
              localErrorCheck();
        } finally { unlock(); }
    }
    
    void ooTrans_addToLog(String label, String text) {
        try { lock();
              jooTrans_addToLog(slot(), label, text);
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_startTimer() {
        try { lock();
              jooTrans_startTimer(slot());
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_stopTimer() {
        try { lock();
              jooTrans_stopTimer(slot());
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_startStatistics() {
        try { lock();
              jooTrans_startStatistics(slot());
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_stopStatistics() {
        try { lock();
              jooTrans_stopStatistics(slot());
              localErrorCheck();
        } finally { unlock(); }
    }

    /**
     * The listener's own priority() is read and passed on, so a null listener throws before the
     * native call. The returned id is what ooTrans_removeTransactionListener expects.
     */
    long ooTrans_addTransactionListener(TransactionListener listener) {
        try { lock();
              return checkedLong(jooTrans_addTransactionListener(slot(),listener,listener.priority()));
        } finally { unlock(); }
    }

    /**
     * objId is the value returned by ooTrans_addTransactionListener.
     */
    void ooTrans_removeTransactionListener(long objId) {
        try { lock();
              jooTrans_removeTransactionListener(slot(),objId); 
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_setLogListener(LogListener listener) {
        try { lock();
              jooTrans_setLogListener(slot(),listener);
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_setBufferSpace(int page_size, int initial_page_space, 
                                int maximum_page_space, int initial_large_objects, int maximum_large_objects) {
        try { lock();
              jooTrans_setBufferSpace(slot(),page_size, initial_page_space, maximum_page_space, initial_large_objects, maximum_large_objects);
              localErrorCheck();
        } finally { unlock(); }
    }
       
    void ooTrans_releaseFiles() {
         try { lock();
               jooTrans_releaseFiles(slot());
               localErrorCheck();
         } finally { unlock(); }
    }
    
    void ooTrans_setAllowNonQuorumRead() {
         try { lock();
               jooTrans_setAllowNonQuorumRead(slot());
               localErrorCheck();
         } finally { unlock(); }
    }

    int ooTrans_nestCount() {
        try { lock();
              return checkedInt(jooTrans_nestCount(slot()));            
        } finally { unlock(); }
    }

    void ooTrans_onOpenModeUpgrade(TransactionListener listener, int nestCount, boolean active) {
        try { lock();
              jooTrans_onOpenModeUpgrade(slot(), listener,nestCount, active);
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_onOpenModeUpgraded(TransactionListener listener) {
        try { lock();
              jooTrans_onOpenModeUpgraded(slot(), listener);
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_snapShot(int buffer, int xact, String collection,
            boolean isOn, int compilationMode, ooId objId) {
        try { lock();
              jooTrans_snapShot(slot(),buffer, xact, collection, isOn, compilationMode, objId);
              localErrorCheck();
        } finally { unlock(); }
    }

    void ooTrans_snapShotCleanup() {
        try { lock();
              jooTrans_snapShotCleanup(slot());
              localErrorCheck();
        } finally { unlock(); }
    } 

    //  ooObjectQualifier methods

    private native long jooObjectQualifier(int id);
    private native long jooObjectQualifier(int id, String colToQualify, String predicateExpression);
    private native long jooObjectQualifier(int id, long objTypeN, String predicateExpression);
    private native long jooObjectQualifier(int id, String colToQualify, long exprTreeToClone);
    private native long jooObjectQualifier(int id, long typeN, long exprTreeToClone);
    private native boolean jooObjectQualifier_qualify(int id, long internalObjPtr, long connId);
    private native void jooObjectQualifier_close(int id, long connId);
    private native long jooObjectQualifier_getExpressionTree(int id, long connId);
    private native void jooObjectQualifier_setBoolVarValue(int id, long connId, String expression, boolean value);
    private native void jooObjectQualifier_setIntVarValue(int id, long connId, String expression, long longValue);
    private native void jooObjectQualifier_setUIntVarValue(int id, long connId, String expression, long longValue);
    private native void jooObjectQualifier_setFloat64VarValue(int id, long connId, String expression, float floatValue);
    private native void jooObjectQualifier_setStringVarValue(int id, long connId, String expression, String stringValue);
    private native void jooObjectQualifier_setDateVarValue(int id, long connId, String expression, int year, int month, int day);
    private native void jooObjectQualifier_setTimeVarValue(int id, long connId, String expression, int hours, int mins, int secs, int millisecs);    
    private native void jooObjectQualifier_setDateTimeVarValue(int id, long connId, String expression, int year, int month, int day, int hours, int mins, int secs, int millisecs);
    private native void jooObjectQualifier_setIntervalVarValue(int id, long connId, String expression, long millisecs);
    private native void jooObjectQualifier_setRefVarValue(int id, long connId, String expression, long objRef);
    private native void jooObjectQualifier_setClassVarValueByName(int id, long connId, String expression, String classname);
    private native void jooObjectQualifier_setClassVarValueByType(int id, long connId, String expression, long type_number);


    long ooObjectQualifier() {
        try { lock();
              return checkedLong(jooObjectQualifier(slot()));
        } finally { unlock(); }
    }

    long ooObjectQualifier(long objTypeN, String predicateExpression) {
        try { lock();
              return checkedLong(jooObjectQualifier(slot(), objTypeN, predicateExpression));
        } finally { unlock(); }
    }

    long ooObjectQualifier(String colToQualify, String predicateExpression) {
        try { lock();
              return checkedLong(jooObjectQualifier(slot(), colToQualify, predicateExpression));
        } finally { unlock(); }
    }

    long ooObjectQualifier(long objTypeN, long exprTreeToClone) {
        try { lock();
              return checkedLong(jooObjectQualifier(slot(), objTypeN, exprTreeToClone));
        } finally { unlock(); }
    }

    long ooObjectQualifier(String colToQualify, long exprTreeToClone) {
        try { lock();
              return checkedLong(jooObjectQualifier(slot(), colToQualify, exprTreeToClone));
        } finally { unlock(); }
    }

    boolean ooObjectQualifier_qualify(long internalObjPtr, long connId) {
        try { lock();
              return checkedBoolean(jooObjectQualifier_qualify(slot(), internalObjPtr, connId));
        } finally { unlock(); }
    }

    void ooObjectQualifier_close(long connId) {
        try { lock();
              jooObjectQualifier_close(slot(), connId);
              localErrorCheck();
        } finally { unlock(); }
    }

    /**
     * Calls the native method with no lock held, unlike the other qualifier wrappers, so it can
     * run alongside a locked call on the same slot.
     */
    long ooObjectQualifier_getExpressionTree(long connId) {
        return checkedLong(jooObjectQualifier_getExpressionTree(slot(), connId));
    }

    /**
     * The setters below take no lock and do no error check, so any error the native layer records
     * is only seen by the next checked call on this object.
     */
    public void ooObjectQualifier_setBoolVarValue(long connId, String expression, boolean value) {
        jooObjectQualifier_setBoolVarValue(slot(), connId, expression, value);
    }
    public void ooObjectQualifier_setIntVarValue(long connId, String expression, long longValue) {
        jooObjectQualifier_setIntVarValue(slot(), connId, expression, longValue);
    }
    public void ooObjectQualifier_setUIntVarValue(long connId, String expression, long longValue) {
        jooObjectQualifier_setUIntVarValue(slot(), connId, expression, longValue);
    }
    /**
     * The value is passed on as a float, so a double from the caller loses precision before it
     * reaches the native call.
     */
    public void ooObjectQualifier_setFloat64VarValue(long connId, String expression, float floatValue) {
        jooObjectQualifier_setFloat64VarValue(slot(), connId, expression, floatValue);
    }
    public void ooObjectQualifier_setStringVarValue(long connId, String expression, String stringValue) { 
        jooObjectQualifier_setStringVarValue(slot(), connId, expression, stringValue);
    }
    public void ooObjectQualifier_setDateVarValue(long connId, String expression, int year, int month, int day) {
        jooObjectQualifier_setDateVarValue(slot(), connId, expression, year, month, day);
    }
    public void ooObjectQualifier_setTimeVarValue(long connId, String expression, int hours, int mins, int secs, int millisecs) {
        jooObjectQualifier_setTimeVarValue(slot(), connId, expression, hours, mins, secs, millisecs);
    }    
    public void ooObjectQualifier_setDateTimeVarValue(long connId, String expression, int year, int month, int day, int hours, int mins, int secs, int millisecs) {
        jooObjectQualifier_setDateTimeVarValue(slot(), connId, expression,  year, month, day, hours, mins, secs, millisecs);
    }
    public void ooObjectQualifier_setIntervalVarValue(long connId, String expression, long millisecs) {
        jooObjectQualifier_setIntervalVarValue(slot(), connId, expression, millisecs);
    }
    public void ooObjectQualifier_setRefVarValue(long connId, String expression, long oid) {
        jooObjectQualifier_setRefVarValue(slot(), connId, expression, oid);
    }

    //  ooQuery methods

    private native long jooQuery(int id);

    private native void jooQuery_setup(int id, String queryExpr, long typeN, long connId);
    private native boolean jooQuery_evaluate(int id, long targetPtr, long connId);
    private native void jooQuery_close(int id, long connId);

    long ooQuery() {
        try { lock();
              return checkedLong(jooQuery(slot()));
        } finally { unlock(); }
    }

    void ooQuery_setup(String queryExpr, long typeN, long connId) {
        try { lock();
              jooQuery_setup(slot(),queryExpr, typeN, connId);
              localErrorCheck();
        } finally { unlock(); }
    }

    boolean ooQuery_evaluate(long targetPtr, long connId) {
        try { lock();
              return checkedBoolean(jooQuery_evaluate(slot(),targetPtr, connId));
        } finally { unlock(); }
    }

    void ooQuery_close(long connId) {
        try { lock();
              jooQuery_close(slot(),connId);
              localErrorCheck();
        } finally { unlock(); }
    }

    // -- OtiAbstractDesc methods --

    private native String jOtiAbstractDesc_getAnnotation(int id, long connId, long original_connId);
    private native void jOtiAbstractDesc_setAnnotation(int id, long connId, long original_connId, String annotation);

    public String OtiAbstractDesc_getAnnotation(long connId, long original_connId) {
        try { lock();
              return checkedString(jOtiAbstractDesc_getAnnotation(slot(),connId, original_connId));
        } finally { unlock(); }
    }

    public void OtiAbstractDesc_setAnnotation(long connId, long original_connId, String annotation) {
        try { lock();
              jOtiAbstractDesc_setAnnotation(slot(),connId, original_connId, annotation);
              localErrorCheck();
        } finally { unlock(); }
    }

    //  OtiAbstractMember methods
    private native String jOtiAbstractMember_memberName(int id, long connId);
    private native int jOtiAbstractMember_memberType(int id, long connId);
    private native int jOtiAbstractMember_visibility(int id, long connId);
    private native long jOtiAbstractMember_memberID(int id, long connId);
    private native boolean jOtiAbstractMember_isInternal(int id, long connId);
    private native boolean jOtiAbstractMember_isPhysical(int id, long connId);
    private native int jOtiAbstractMember_position(int id, long connId);

    public String OtiAbstractMember_memberName(long connId) {
        try { lock();
              return checkedString(jOtiAbstractMember_memberName(slot(),connId));
        } finally { unlock(); }
    }
    
    public int OtiAbstractMember_memberType(long connId) {
        try { lock();
              return checkedInt(jOtiAbstractMember_memberType(slot(),connId));
        } finally { unlock(); }
    }
    
    public int OtiAbstractMember_visibility(long connId) {
        try { lock();
              return checkedInt(jOtiAbstractMember_visibility(slot(),connId));
        } finally { unlock(); }
    }
    
    public long OtiAbstractMember_memberID(long connId) {
        try { lock();
              return checkedLong(jOtiAbstractMember_memberID(slot(),connId));
        } finally { unlock(); }
    }
    
    public boolean OtiAbstractMember_isInternal(long connId) {
        try { lock();
              return checkedBoolean(jOtiAbstractMember_isInternal(slot(),connId));
        } finally { unlock(); }
    }
    
    public boolean OtiAbstractMember_isPhysical(long connId) {
        try { lock();
              return checkedBoolean(jOtiAbstractMember_isPhysical(slot(),connId));
        } finally { unlock(); }
    }
    
    public int OtiAbstractMember_position(long connId) {
        try { lock();
              return checkedInt(jOtiAbstractMember_position(slot(),connId));
        } finally { unlock(); }
    }
    
    //  OtiAssocDesc methods
    private native long jOtiAssocDesc_assocNum(int id, long connId);
    private native long jOtiAssocDesc_encodedAssocNum(int id, long connId);

    void SessionPersistor_ooSetLockWait(int option) {
        try { lock();
              jSessionPersistor_ooSetLockWait(slot(),option);
              localErrorCheck();
        } finally { unlock(); }
    }

    /**
     * Takes only the shared monitor, not the instance lock. Unlike ooGetOfflineMode, it is
     * therefore not serialized against the other locked wrappers on this object.
     */
    void ooSetOfflineMode(int option )
    {
        synchronized ( globalSync() ){
            jSessionPersistor_ooSetOfflineMode(slot(), option);
            localErrorCheck();
        }
    }

    /**
     * Takes the instance lock first and then the shared monitor, which is the reverse of
     * terminateContext. Two threads that enter these two paths on the same object could each hold
     * the one the other waits for.
     */
    int ooGetOfflineMode()
    {
        try { lock();
	        synchronized ( globalSync() ){ return checkedInt(jSessionPersistor_ooGetOfflineMode(slot())); }
        }
        finally { unlock(); }
    }

    /**
     * These two setters run no error check after the native call, unlike
     * SessionPersistor_ooSetLockWait.
     */
    void SessionPersistor_ooSetRpcTimeout(long option) {
        try { lock();
              jSessionPersistor_ooSetRpcTimeout(slot(),option);
        } finally { unlock(); }
    }

    void SessionPersistor_ooSetConnectRetries(int option) {
        try { lock();
              jSessionPersistor_ooSetConnectRetries(slot(),option);
        } finally { unlock(); }
    }

    /**
     * Every locked wrapper uses the same shape. It locks, calls the native method for slot(), and
     * either checks the result or runs localErrorCheck. unlock() sits in finally so the lock is
     * released even when the check throws.
     */
    long SessionPersistor_ooGetTransactionID() {
        try { lock();
              return checkedLong(jSessionPersistor_ooGetTransactionID(slot()));
        } finally { unlock(); }
    }

    void SessionPersistor_ooSetLockConflictInfo(boolean option) {
        try { lock();
              jSessionPersistor_ooSetLockConflictInfo(slot(),option);
              localErrorCheck();
        } finally { unlock(); }
    }

    void SessionPersistor_ooUseIndex(boolean option) {
        try { lock();
              jSessionPersistor_ooUseIndex(slot(),option);
              localErrorCheck();
        } finally { unlock(); }
    }

    void SessionPersistor_ooRunStatus() {
        try { lock();
              jSessionPersistor_ooRunStatus(slot());
              localErrorCheck();
        } finally { unlock(); }
    }


    void SessionPersistor_ooOpenContainers(ooId[] conts, int mode) {
        try { lock();
              jSessionPersistor_ooOpenContainers(slot(),conts, mode);
              localErrorCheck();
        } finally { unlock(); }
    }

    long SessionPersistor_cxxTryCluster(long depth, com.dorvevik.db.app.ooId contId, int delta, int containerUnits) {
        try { lock();
              return checkedLong(jSessionPersistor_cxxTryCluster(slot(),depth,contId,delta,containerUnits));
        } finally { unlock(); }
    }

    /**
     * opData passes through as given, and checkedObject applies the error check to whatever the
     * native service returns.
     */
    Object SessionPersistor_ffc(String serviceName, String op, Object opData[]) {
        try { lock();
              return checkedObject(jSessionPersistor_ffc(slot(), serviceName,op,opData));
        } finally { unlock(); }
    }

/**
 * Every public method follows one pattern: take the lock, call the matching native method with
 * slot(), pass the result through a checked* helper or call localErrorCheck(), then release the
 * lock in finally. New wrappers should keep this pattern so that no two native calls on one
 * instance overlap.
 */
  //region OtiAssocDesc Native Methods
  private native long jOtiAssocDesc_otherClass(int slot, long connId);

  private native boolean jOtiAssocDesc_isDefined(int slot, long connId);

  private native boolean jOtiAssocDesc_toMany(int slot, long connId);

  private native byte jOtiAssocDesc_inlineMode(int slot, long connId);

  private native byte jOtiAssocDesc_copyMode(int slot, long connId);

  private native byte jOtiAssocDesc_versioning(int slot, long connId);

  private native byte jOtiAssocDesc_propagation(int slot, long connId);

  private native byte jOtiAssocDesc_inhibit(int slot, long connId);
  //endregion

  //region OtiAssocDesc Public Methods
  public long OtiAssocDesc_assocNum(long connId) {
    // unlock() is in finally so the lock is released even when the native call or checkedLong
    // throws. Every wrapper below repeats this shape.
    try {
      lock();
      // The native result is passed through checkedLong while the lock is still held. Any check
      // made on it therefore happens before another thread can make a native call on this
      // instance.
      return checkedLong(jOtiAssocDesc_assocNum(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiAssocDesc_encodedAssocNum(long connId) {
    try {
      lock();
      return checkedLong(jOtiAssocDesc_encodedAssocNum(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiAssocDesc_otherClass(long connId) {
    try {
      lock();
      return checkedLong(jOtiAssocDesc_otherClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public boolean OtiAssocDesc_isDefined(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiAssocDesc_isDefined(slot(), connId));
    } finally {
      unlock();
    }
  }

  public boolean OtiAssocDesc_toMany(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiAssocDesc_toMany(slot(), connId));
    } finally {
      unlock();
    }
  }

  public byte OtiAssocDesc_inlineMode(long connId) {
    try {
      lock();
      return checkedByte(jOtiAssocDesc_inlineMode(slot(), connId));
    } finally {
      unlock();
    }
  }

  public byte OtiAssocDesc_copyMode(long connId) {
    try {
      lock();
      return checkedByte(jOtiAssocDesc_copyMode(slot(), connId));
    } finally {
      unlock();
    }
  }

  public byte OtiAssocDesc_versioning(long connId) {
    try {
      lock();
      return checkedByte(jOtiAssocDesc_versioning(slot(), connId));
    } finally {
      unlock();
    }
  }

  public byte OtiAssocDesc_propagation(long connId) {
    try {
      lock();
      return checkedByte(jOtiAssocDesc_propagation(slot(), connId));
    } finally {
      unlock();
    }
  }

  public byte OtiAssocDesc_inhibit(long connId) {
    try {
      lock();
      return checkedByte(jOtiAssocDesc_inhibit(slot(), connId));
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiBasicDesc Native Methods
  private native long jOtiBasicDesc_create(int slot, OtiBasicDesc sBasicDesc, String savedName,
                                           int type, long arraySizes, int visibility, long classNumber,
                                           boolean isKey);

  private native void jOtiBasicDesc_close(int slot, long connId, String savedName,
                                          long namePtr);

  private native int jOtiBasicDesc_baseType(int slot, long connId);

  private native long jOtiBasicDesc_arraySize(int slot, long connId);
  //endregion

  //region OtiBasicDesc Public Methods
  public long OtiBasicDesc_create(OtiBasicDesc sBasicDesc, String savedName,
                                  int type, long arraySizes, int visibility, long classNumber,
                                  boolean isKey) {
    try {
      lock();
      // Arguments go to the native side in the same order as this method's parameters, with slot()
      // added first. Reordering either signature without the other would mismatch values of the
      // same type, such as the several long and int arguments.
      return checkedLong(jOtiBasicDesc_create(slot(), sBasicDesc, savedName, type, arraySizes,
          visibility, classNumber, isKey));
    } finally {
      unlock();
    }
  }

  public void OtiBasicDesc_close(long connId, String savedName, long namePtr) {
    try {
      lock();
      // A void native call has no result to wrap in a checked* helper. localErrorCheck() follows
      // it instead, still under the lock, so the check concerns this call and not one made later
      // by another thread.
      jOtiBasicDesc_close(slot(), connId, savedName, namePtr);
      // This check must stay before unlock() in the finally block. Moving it outside the locked
      // region would let another thread's native call run between this call and its check.
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public int OtiBasicDesc_baseType(long connId) {
    try {
      lock();
      return checkedInt(jOtiBasicDesc_baseType(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiBasicDesc_arraySize(long connId) {
    try {
      lock();
      return checkedLong(jOtiBasicDesc_arraySize(slot(), connId));
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiBiAssocDesc Native Methods

  private native long jOtiBiAssocDesc_create(int slot, OtiBiAssocDesc psMemDescriptor,
                                             String memberName, long relationshipName, long classNumber,
                                             boolean inverseExists, long inverseMemberNumber,
                                             int memberRole, boolean isVArray, boolean hasPath,
                                             byte inlineMode, byte copyMode, byte versioning,
                                             byte propagation, byte inhibit, int visibility,
                                             long classNumberInSchema, boolean transientVersionable);

  /**
   * This name starts with a lowercase "jotiBiAssocDesc" and the wrapper below calls it by that
   * exact spelling. Native methods are bound by name, so both must change together.
   */
  private native int jotiBiAssocDesc_direction(int slot, long connId);

  private native long jOtiBiAssocDesc_otherMember(int slot, long connId);

  private native boolean jOtiBiAssocDesc_otherToMany(int slot, long connId);

  private native void jOtiBiAssocDesc_close(int slot, long connId);
  //endregion

  //region OtiBiAssocDesc Public Methods
  public long OtiBiAssocDesc_create(OtiBiAssocDesc psMemDescriptor, String memberName,
                                    long relationshipName, long classNumber,
                                    boolean inverseExists, long inverseMemberNumber,
                                    int memberRole, boolean isVArray, boolean hasPath,
                                    byte inlineMode, byte copyMode, byte versioning,
                                    byte propagation, byte inhibit, int visibility,
                                    long classNumberInSchema, boolean transientVersionable) {

    try {
      lock();
      // The long argument list is passed through unchanged and in declaration order. Adjacent byte
      // parameters, from inlineMode to inhibit, cannot be told apart by type, so swapping two
      // would still compile.
      return checkedLong(jOtiBiAssocDesc_create(slot(), psMemDescriptor, memberName,
          relationshipName, classNumber, inverseExists, inverseMemberNumber, memberRole,
          isVArray, hasPath, inlineMode, copyMode, versioning, propagation, inhibit,
          visibility, classNumberInSchema, transientVersionable));

    } finally {
      unlock();
    }
  }

  public int OtiBiAssocDesc_direction(long connId) {
    try {
      lock();
      // This call uses the lowercase-prefixed native name declared above.
      return checkedInt(jotiBiAssocDesc_direction(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiBiAssocDesc_otherMember(long connId) {
    try {
      lock();
      return checkedLong(jOtiBiAssocDesc_otherMember(slot(), connId));
    } finally {
      unlock();
    }
  }

  public boolean OtiBiAssocDesc_otherToMany(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiBiAssocDesc_otherToMany(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiBiAssocDesc_close(long connId) {
    try {
      lock();
      // Closing goes through the same lock as every other call on this instance, so it never runs
      // at the same time as another native call made through this object.
      jOtiBiAssocDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiEmbeddedDesc Native Methods
  private native long jOtiEmbeddedDesc_create(int slot, OtiEmbeddedDesc psEmbeddedDesc,
                                              String memberName, long relationshipName,
                                              boolean isClassDefinition, long arraySizes,
                                              int memberVisibility, long classNumber,
                                              boolean transientVersionable);

  private native boolean jOtiEmbeddedDesc_isSuperClass(int slot, long connId);

  private native long jOtiEmbeddedDesc_embeddedClass(int slot, long connId);

  private native long jOtiEmbeddedDesc_embeddedShape(int slot, long connId);

  private native long jOtiEmbeddedDesc_arraySize(int slot, long connId);

  private native void jOtiEmbeddedDesc_close(int slot, long connId);
  //endregion

  //region OtiEmbeddedDesc Public Methods
  public long OtiEmbeddedDesc_create(OtiEmbeddedDesc psEmbeddedDesc, String memberName,
                                     long relationshipName, boolean isClassDefinition, long arraySizes,
                                     int memberVisibility, long classNumber, boolean transientVersionable) {
    try {
      lock();
      return checkedLong(jOtiEmbeddedDesc_create(slot(), psEmbeddedDesc, memberName,
          relationshipName, isClassDefinition, arraySizes, memberVisibility, classNumber,
          transientVersionable));
    } finally {
      unlock();
    }
  }

  public boolean OtiEmbeddedDesc_isSuperClass(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiEmbeddedDesc_isSuperClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiEmbeddedDesc_embeddedClass(long connId) {
    try {
      lock();
      return checkedLong(jOtiEmbeddedDesc_embeddedClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiEmbeddedDesc_embeddedShape(long connId) {
    try {
      lock();
      return checkedLong(jOtiEmbeddedDesc_embeddedShape(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiEmbeddedDesc_arraySize(long connId) {
    try {
      lock();
      return checkedLong(jOtiEmbeddedDesc_arraySize(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiEmbeddedDesc_close(long connId) {
    try {
      lock();
      jOtiEmbeddedDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiExtension Native Methods
  private native int jOtiExtension_activateEvolvedSchema(int slot, long schemaNumber,
                                                         long schemaPtr);

  private native int jOtiExtension_updateRuntimeSchema(int slot, long typeNumber,
                                                       long updateList);

  private native int jOtiExtension_removeFromRuntimeSchema(int slot, long schemaClassList);

  private native void jOtiExtension_clearUpdateList(int slot, long updateList);

  private native int jOtiExtension_zeroMembersVArray(int slot, long classNumber);
  //endregion

  //region OtiExtension Public Methods
  public int OtiExtension_activateEvolvedSchema(long schemaNumber, long schemaPtr) {
    try {
      lock();
      return checkedInt(jOtiExtension_activateEvolvedSchema(slot(), schemaNumber, schemaPtr));
    } finally {
      unlock();
    }
  }

  public int OtiExtension_updateRuntimeSchema(long typeNumber, long updateList) {
    try {
      lock();
      return checkedInt(jOtiExtension_updateRuntimeSchema(slot(), typeNumber, updateList));
    } finally {
      unlock();
    }
  }

  public int OtiExtension_removeFromRuntimeSchema(long schemaClassList) {
    try {
      lock();
      return checkedInt(jOtiExtension_removeFromRuntimeSchema(slot(), schemaClassList));
    } finally {
      unlock();
    }
  }

  public void OtiExtension_clearUpdateList(long updateList) {
    try {
      lock();
      // A void native call is checked with localErrorCheck() while the lock is held, like the
      // close methods.
      jOtiExtension_clearUpdateList(slot(), updateList);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public int OtiExtension_zeroMembersVArray(long classNumber) {
    try {
      lock();
      return checkedInt(jOtiExtension_zeroMembersVArray(slot(), classNumber));
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiMethodDesc Native Methods
  private native long jOtiMethodDesc_create(int slot, OtiMethodDesc
      psMethodDescriptor, String memberName, int methodType, int visibility,
                                            long relationshipName, boolean isClassDefinition);

  private native int jOtiMethodDesc_methodType(int slot, long connId);

  private native void jOtiMethodDesc_close(int slot, long connId);
  //endregion

  //region OtiMethodDesc Public Methods
  public long OtiMethodDesc_create(OtiMethodDesc psMethodDescriptor, String memberName, int methodType,
                                   int visibility, long relationshipName, boolean isClassDefinition) {
    try {
      lock();
      return checkedLong(jOtiMethodDesc_create(slot(), psMethodDescriptor, memberName, methodType, visibility, relationshipName, isClassDefinition));
    } finally {
      unlock();
    }
  }

  public int OtiMethodDesc_methodType(long connId) {
    try {
      lock();
      return checkedInt(jOtiMethodDesc_methodType(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiMethodDesc_close(long connId) {
    try {
      lock();
      jOtiMethodDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiOidDesc Native Methods
  private native long jOtiOidDesc_create(int slot, OtiOidDesc psOidDesc, String memberName,
                                          long referencedClass, boolean isShortOid,
                                          long arraySize, int visibility, long classNumber,
                                          boolean transientVersionable);

  private native boolean jOtiOidDesc_isShortOid(int slot, long connId);

  private native long jOtiOidDesc_referencedClass(int slot, long connId);

  private native long jOtiOidDesc_arraySize(int slot, long connId);

  private native void jOtiOidDesc_close(int slot, long connId);
  //endregion

  //region OtiOidDesc Public Methods
  public long OtiOidDesc_create(OtiOidDesc psOidDesc, String memberName,
                                long referencedClass, boolean isShortOid, long arraySize,
                                int visibility, long attributeNumber, boolean transientVersionable) {
    try {
      lock();
      // The parameter attributeNumber is passed in the position the native declaration names
      // classNumber. Only the position decides which native argument receives it.
      return checkedLong(jOtiOidDesc_create(slot(), psOidDesc, memberName, referencedClass,
          isShortOid, arraySize, visibility, attributeNumber, transientVersionable));
    } finally {
      unlock();
    }
  }

  public boolean OtiOidDesc_isShortOid(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiOidDesc_isShortOid(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiOidDesc_referencedClass(long connId) {
    try {
      lock();
      return checkedLong(jOtiOidDesc_referencedClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiOidDesc_arraySize(long connId) {
    try {
      lock();
      return checkedLong(jOtiOidDesc_arraySize(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiOidDesc_close(long connId) {
    try {
      lock();
      jOtiOidDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiUniAssocDesc Native Methods
  private native long jOtiUniAssocDesc_create(int slot, OtiUniAssocDesc psMemDescriptor,
                                              String memberName, long relationshipName,
                                              long relatedClass, boolean isVArray,
                                              byte inlineMode, byte copyMode, byte versioning,
                                              byte propagation, byte inhibit, int visibility,
                                              long classNumberInSchema, boolean transientVersionable);

  private native void jOtiUniAssocDesc_close(int slot, long connId);
  //endregion

  //region OtiUniAssocDesc Public Methods
  public long OtiUniAssocDesc_create(OtiUniAssocDesc psMemDescriptor, String memberName,
                                     long relationshipName, long relatedClass, boolean isVArray,
                                     byte inlineMode, byte copyMode, byte versioning,
                                     byte propagation, byte inhibit, int visibility,
                                     long classNumberInSchema, boolean transientVersionable) {

    try {
      lock();
      return checkedLong(jOtiUniAssocDesc_create(slot(), psMemDescriptor, memberName,
          relationshipName, relatedClass, isVArray, inlineMode, copyMode,
          versioning, propagation, inhibit, visibility, classNumberInSchema, transientVersionable));
    } finally {
      unlock();
    }
  }

  public void OtiUniAssocDesc_close(long connId) {
    try {
      lock();
      jOtiUniAssocDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiVArrayBasicDesc Native Methods
  private native long jOtiVArrayBasicDesc_create(int slot, OtiVArrayBasicDesc psVArrayDesc,
                                                 String memberName, int basicType,
                                                 long elementArraySize, boolean vArrayIsLV,
                                                 long vArrayArraySize, int visibility,
                                                 long classNumber, boolean isKey);

  private native int jOtiVArrayBasicDesc_elementType(int slot, long connId);

  private native void jOtiVArrayBasicDesc_close(int slot, long connId);
  //endregion



  //region OtiVArrayBasicDesc Public Methods
  public long OtiVArrayBasicDesc_create(OtiVArrayBasicDesc psVArrayDesc, String memberName,
                                        int basicType, long elementArraySize, boolean vArrayIsLV,
                                        long vArrayArraySize, int visibility, long classNumber,
                                        boolean isKey) {
    try {
      lock();
      // vArrayIsLV and isKey are both booleans in this list, as are several longs. The compiler
      // cannot catch a swap between arguments of the same type.
      return checkedLong(jOtiVArrayBasicDesc_create(slot(), psVArrayDesc, memberName, basicType,
          elementArraySize, vArrayIsLV, vArrayArraySize, visibility, classNumber, isKey));
    } finally {
      unlock();
    }
  }

  public int OtiVArrayBasicDesc_elementType(long connId) {
    try {
      lock();
      return checkedInt(jOtiVArrayBasicDesc_elementType(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayBasicDesc_close(long connId) {
    try {
      lock();
      jOtiVArrayBasicDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiVArrayDesc Native Methods
  private native boolean jOtiVArrayDesc_isLVArray(int slot, long connId);

  private native long jOtiVArrayDesc_elementArraySize(int slot, long connId);

  private native long jOtiVArrayDesc_varrayArraySize(int slot, long connId);
  //endregion

  //region OtiVArrayDesc Public Methods
  public boolean OtiVArrayDesc_isLVArray(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiVArrayDesc_isLVArray(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayDesc_elementArraySize(long connId) {
    try {
      lock();
      return checkedLong(jOtiVArrayDesc_elementArraySize(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayDesc_varrayArraySize(long connId) {
    try {
      lock();
      return checkedLong(jOtiVArrayDesc_varrayArraySize(slot(), connId));
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiVArrayOidDesc Native Methods
  private native long jOtiVArrayOidDesc_create(int slot, OtiVArrayOidDesc psVArrayDesc,
                                               String memberName, long referencedClass,
                                               boolean isShortOid, long elementArraySize,
                                               boolean vArrayIsLV, long vArrayArraySize,
                                               int visibility, long classNumber,
                                               boolean transientVersionable);

  private native long jOtiVArrayOidDesc_referencedClass(int slot, long connId);

  private native boolean jOtiVArrayOidDesc_isShortOid(int slot, long connId);

  private native void jOtiVArrayOidDesc_close(int slot, long connId);
  //endregion

  //region OtiVArrayOidDesc Public Methods
  public long OtiVArrayOidDesc_create(OtiVArrayOidDesc psVArrayDesc, String memberName,
                                      long referencedClass, boolean isShortOid, long elementArraySize,
                                      boolean vArrayIsLV, long vArrayArraySize, int visibility,
                                      long classNumber, boolean transientVersionable) {
    try {
      lock();
      // The argument order must match the jOtiVArrayOidDesc_create declaration exactly, with
      // slot() first.
      return checkedLong(jOtiVArrayOidDesc_create(slot(), psVArrayDesc, memberName, referencedClass,
          isShortOid, elementArraySize, vArrayIsLV, vArrayArraySize, visibility, classNumber, transientVersionable));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayOidDesc_referencedClass(long connId) {
    try {
      lock();
      return checkedLong(jOtiVArrayOidDesc_referencedClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public boolean OtiVArrayOidDesc_isShortOid(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiVArrayOidDesc_isShortOid(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayOidDesc_close(long connId) {
    try {
      lock();
      jOtiVArrayOidDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiVArrayStructDesc Native Methods
  private native long jOtiVArrayStructDesc_create(int slot, OtiVArrayStructDesc psVArrayStructDesc,
                                                  String memberName,
                                                  long classNumberInSchemaOfStruct,
                                                  long elementArraySize, boolean vArrayIsLV,
                                                  long vArrayArraySize, int visibility,
                                                  long classNumber, boolean transientVersionable);

  private native long jOtiVArrayStructDesc_elementClass(int slot, long connId);

  private native void jOtiVArrayStructDesc_close(int slot, long connId);
  //endregion

  //region OtiVArrayStructDesc Public Methods
  public long OtiVArrayStructDesc_create(OtiVArrayStructDesc psVArrayStructDesc, String memberName,
                                          long classNumberInSchemaOfStruct,
                                          long elementArraySize, boolean vArrayIsLV,
                                          long vArrayArraySize, int visibility,
                                          long classNumber, boolean transientVersionable) {
    try {
      lock();
      return checkedLong(jOtiVArrayStructDesc_create(slot(), psVArrayStructDesc, memberName,
          classNumberInSchemaOfStruct, elementArraySize, vArrayIsLV, vArrayArraySize,
          visibility, classNumber, transientVersionable));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayStructDesc_elementClass(long connId) {
    try {
      lock();
      return checkedLong(jOtiVArrayStructDesc_elementClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayStructDesc_close(long connId) {
    try {
      lock();
      jOtiVArrayStructDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }

  }
  //endregion

  //region OtiSchemaRef Native Methods
  private native int jOtiSchemaRef_findName(int slot, long c_id, String schemaName, int openMode);

  private native int jOtiSchemaRef_findNumber(int slot, long c_id, long schemaNumber, int openMode);

  /**
   * This is the only native method here that takes no connection or c_id argument besides the
   * slot.
   */
  private native long jOtiSchemaRef_new(int slot);

  private native void jOtiSchemaRef_close(int slot, long c_id);

  private native void jOtiSchemaRef_ooUpdate(int slot, long c_id);
  //endregion

  //region OtiSchemaRef Public Methods
  public int OtiSchemaRef_findName(long c_id, String schemaName, int openMode) {
    try {
      lock();
      return checkedInt(jOtiSchemaRef_findName(slot(), c_id, schemaName, openMode));
    } finally {
      unlock();
    }
  }

  public int OtiSchemaRef_findNumber(long c_id, long schemaNumber, int openMode) {
    try {
      lock();
      return checkedInt(jOtiSchemaRef_findNumber(slot(), c_id, schemaNumber, openMode));
    } finally {
      unlock();
    }
  }

  /**
   * Unlike the other wrappers, this one takes no argument. Its result is still passed through
   * checkedLong under the lock.
   */
  public long OtiSchemaRef_new() {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_new(slot()));
    } finally {
      unlock();
    }
  }

  public void OtiSchemaRef_close(long c_id) {
    try {
      lock();
      jOtiSchemaRef_close(slot(), c_id);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public void OtiSchemaRef_ooUpdate(long c_id) {
    try {
      lock();
      jOtiSchemaRef_ooUpdate(slot(), c_id);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiSchemaRef Native Methods
  private native String jOtiSchemaRef_schemaName(int slot, long c_id);

  private native long jOtiSchemaRef_schemaNumber(int slot, long c_id);

  private native long jOtiSchemaRef_currentClassNumber(int slot, long c_id);

  /**
   * previousClassNumber is passed straight through. Any iteration order depends entirely on the
   * native side.
   */
  private native long jOtiSchemaRef_nextClassNumber(int slot, long c_id, long previousClassNumber);

  private native long jOtiSchemaRef_currentAssocNumber(int slot, long c_id);

  private native long jOtiSchemaRef_nextAssocNumber(int slot, long c_id, long previousAssocNumber);
  //endregion

  //region OtiSchemaRef Public Methods
  public String OtiSchemaRef_schemaName(long c_id) {
    try {
      lock();
      // The returned String is passed through checkedString before the lock is released.
      return checkedString(jOtiSchemaRef_schemaName(slot(), c_id));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_schemaNumber(long c_id) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_schemaNumber(slot(), c_id));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_currentClassNumber(long c_id) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_currentClassNumber(slot(), c_id));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_nextClassNumber(long c_id, long previousClassNumber) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_nextClassNumber(slot(), c_id, previousClassNumber));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_currentAssocNumber(long c_id) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_currentAssocNumber(slot(), c_id));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_nextAssocNumber(long c_id, long previousAssocNumber) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_nextAssocNumber(slot(), c_id, previousAssocNumber));
    } finally {
      unlock();
    }
  }
  //endregion

  public void OtiClassRef_close(long c_id) {
    try {
      lock();
      // jOtiClassRef_close and jOtiClassRef_access are called here but are not declared in this
      // class's native regions. They must be reachable from this class, for example through
      // Binding, for this to compile.
      jOtiClassRef_close(slot(), c_id);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  //region OtiClassRef Public Methods
  public int OtiClassRef_access(long c_id, int openMode) {
    try {
      lock();
      // openMode is passed through unchanged, and the result goes through checkedInt under the
      // lock, as in the OtiSchemaRef find methods.
      return checkedInt(jOtiClassRef_access(slot(), c_id, openMode));
    } finally {
      unlock();
    }
  }
  //endregion

/** Used internally for JNI calls. */
   public int OtiClassRef_save(long c_id) {
      try {
         // lock() is inside the try, so if it throws, the finally still calls unlock(). The same
         // pattern repeats in every wrapper below.
         lock();
         // checkedInt wraps the native result and applies the Binding check for the int return.
         // Methods returning long, String or boolean use the matching checked helper.
         return checkedInt(jOtiClassRef_save(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public int OtiClassRef_change(long c_id, long classNumber, long schema_c_id) {
      try {
         lock();
         return checkedInt(jOtiClassRef_change(slot(), c_id, classNumber, schema_c_id));
      } finally {
         unlock();
      }
   }

   public int OtiClassRef_setChangeBase(long c_id, long newMemberId, long oldMemberId, boolean toDerived) {
      try {
         lock();
         return checkedInt(jOtiClassRef_setChangeBase(slot(), c_id, newMemberId, oldMemberId, toDerived));
      } finally {
         unlock();
      }
   }

   public int OtiClassRef_findShape(long c_id, long shapeNumber) {
      try {
         lock();
         return checkedInt(jOtiClassRef_findShape(slot(), c_id, shapeNumber));
      } finally {
         unlock();
      }
   }

   public String OtiClass_className(long c_id) {
      try {
         lock();
         return checkedString(jOtiClass_className(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public String OtiClass_rawClassName(long c_id) {
      try {
         lock();
         return checkedString(jOtiClass_rawClassName(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public String OtiClass_qualifiedName(long c_id) {
      try {
         lock();
         return checkedString(jOtiClass_qualifiedName(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_versionNumber(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_versionNumber(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public String OtiClass_fullName(long c_id) {
      try {
         lock();
         return checkedString(jOtiClass_fullName(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public String OtiClass_namespaceName(long c_id) {
      try {
         lock();
         return checkedString(jOtiClass_namespaceName(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_classNumber(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_classNumber(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_shapeNumber(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_shapeNumber(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public int OtiClass_classType(long c_id) {
      try {
         lock();
         return checkedInt(jOtiClass_classType(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_memberCount(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_memberCount(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_highestID(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_highestID(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public boolean OtiClass_isUndefined(long c_id) {
      try {
         lock();
         return checkedBoolean(jOtiClass_isUndefined(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public boolean OtiClass_isPersistent(long c_id) {
      try {
         lock();
         return checkedBoolean(jOtiClass_isPersistent(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public boolean OtiClass_mustBePersistent(long c_id) {
      try {
         lock();
         return checkedBoolean(jOtiClass_mustBePersistent(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_size(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_size(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_alignment(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_alignment(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public void OtiClass_markMustBePersistent(long c_id, boolean mark) {
      try {
         lock();
         jOtiClass_markMustBePersistent(slot(), c_id, mark);
         // Void natives have no result for a checked helper to wrap, so the error check runs on
         // its own, after the call and before the lock is released, so it reads this call's state.
         localErrorCheck();
      } finally {
         unlock();
      }
   }

   public void OtiClass_setUndefined(long c_id, boolean undefined) {
      try {
         lock();
         jOtiClass_setUndefined(slot(), c_id, undefined);
         localErrorCheck();
      } finally {
         unlock();
      }
   }

   public void OtiClass_setNonPersistent(long c_id) {
      try {
         lock();
         jOtiClass_setNonPersistent(slot(), c_id);
         localErrorCheck();
      } finally {
         unlock();
      }
   }

   /**
    * The Name and ID variants take the same position and member to insert; they differ only in how
    * the existing member is identified, by name or by id.
    */
   public int OtiClass_addMemberBeforeName(long c_id, long am_id, String existingMemberName) {
      try {
         lock();
         return checkedInt(jOtiClass_addMemberBeforeName(slot(), c_id, am_id, existingMemberName));
      } finally {
         unlock();
      }
   }

   public int OtiClass_addMemberBeforeID(long c_id, long am_id, long existingMember) {
      try {
         lock();
         return checkedInt(jOtiClass_addMemberBeforeID(slot(), c_id, am_id, existingMember));
      } finally {
         unlock();
      }
   }

   public int OtiClass_addMemberAfterName(long c_id, long am_id, String existingMemberName) {
      try {
         lock();
         return checkedInt(jOtiClass_addMemberAfterName(slot(), c_id, am_id, existingMemberName));
      } finally {
         unlock();
      }
   }

   public int OtiClass_addMemberAfterID(long c_id, long am_id, long existingMember) {
      try {
         lock();
         return checkedInt(jOtiClass_addMemberAfterID(slot(), c_id, am_id, existingMember));
      } finally {
         unlock();
      }
   }

   public void OtiClass_updateMemberVisibility(long c_id, long memberId, int visibility) {
      try {
         lock();
         // Unlike the other void wrappers, this one does not call localErrorCheck after the native
         // call.
         jOtiClass_updateMemberVisibility(slot(), c_id, memberId, visibility);
      } finally {
         unlock();
      }
   }

   public int OtiClass_deleteMemberID(long c_id, long existingMember) {
      try {
         lock();
         return checkedInt(jOtiClass_deleteMemberID(slot(), c_id, existingMember));
      } finally {
         unlock();
      }
   }

   public int OtiClass_deleteMemberName(long c_id, String existingMemberName) {
      try {
         lock();
         return checkedInt(jOtiClass_deleteMemberName(slot(), c_id, existingMemberName));
      } finally {
         unlock();
      }
   }

   /**
    * Pos, Name and ID variants identify the member by int position, by name or by long id. The
    * same three-way pattern repeats for each descriptor kind below.
    */
   public int OtiClass_memberTypePos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedInt(jOtiClass_memberTypePos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public int OtiClass_memberTypeName(long c_id, String name) {
      try {
         lock();
         return checkedInt(jOtiClass_memberTypeName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public int OtiClass_memberTypeID(long c_id, long id) {
      try {
         lock();
         return checkedInt(jOtiClass_memberTypeID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_basicDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_basicDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_basicDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_basicDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_basicDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_basicDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_embeddedDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_embeddedDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_embeddedDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_embeddedDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_embeddedDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_embeddedDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_biAssocDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_biAssocDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_biAssocDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_biAssocDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_biAssocDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_biAssocDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_uniAssocDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_uniAssocDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_uniAssocDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_uniAssocDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_uniAssocDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_uniAssocDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayBasicDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayBasicDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayBasicDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayBasicDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayBasicDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayBasicDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayStructDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayStructDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayStructDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayStructDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayStructDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayStructDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayOidDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayOidDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayOidDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayOidDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayOidDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayOidDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_oidDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_oidDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_oidDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_oidDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_oidDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_oidDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_member(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_member(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_memberPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_memberPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_methodDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_methodDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_methodDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_methodDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_methodDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_methodDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   /**
    * Builds three forms of the class name before locking: rawName with every '#' replaced by '_',
    * the text after the last '#', and the text before it. The string work needs no lock, so it
    * happens before the lock is taken, and only the native call runs under it.
    */
   public int OtiClassRef_create(long c_id, long schema_id, String name, long builtinNumber,
                                 boolean versionOkay) {
      // Substitute package scope operator with underscore.
      String rawName = name.replace('#', '_');
      // Split package-qualified name
      int splitIndex = name.lastIndexOf('#');
      // lastIndexOf returns -1 when there is no '#', so substring(0) yields the whole name. For
      // "a#b#C" the split index is 3, the class part is "C" and the package part is "a#b", still
      // holding its inner '#'. A null name throws before the lock is taken.
      String classNameOnly = name.substring(splitIndex + 1);
      String packageNameOnly = "";
      // A test of greater than zero rather than not equal to -1 means a leading '#' (index 0)
      // leaves the package empty. For "#Foo" the package is "" and the class is "Foo", the same as
      // an unqualified "Foo".
      if (splitIndex > 0) {
         packageNameOnly = name.substring(0, splitIndex);
      }
      try {
         lock();
         return checkedInt(jOtiClassRef_create2(slot(), c_id, schema_id, rawName, classNameOnly, packageNameOnly,
                                                builtinNumber, versionOkay));
      } finally {
         unlock();
      }
   }

   /**
    * Looks up a class reference by name. The package-qualified form is tried first and the
    * raw-name form second.
    */
   public int OtiClassRef_findName(long c_id, long schema_id, String name, int versionNumber, int mode) {
      // Substitute package scope operator with underscore.
      String rawName = name.replace('#', '_');
      // Split package-qualified name
      int splitIndex = name.lastIndexOf('#');
      // Same split as in OtiClassRef_create. For "pkg#Cls" the split index is 3, giving rawName
      // "pkg_Cls", class "Cls" and package "pkg"; with no '#' the class part is the whole name and
      // the package part is "".
      String classNameOnly = name.substring(splitIndex + 1);
      String packageNameOnly = "";
      if (splitIndex > 0) {
         packageNameOnly = name.substring(0, splitIndex);
      }
      try {
         lock();
         // Try the package-qualified lookup first, then fall back to the raw name.
         int result = 0;
         // A result of exactly 1 counts as found; any other value, including an error code that
         // checkedInt lets through, triggers the second lookup with only the raw name. The
         // fallback still runs under the same lock, so no other call on this instance can run
         // between the two native lookups.
         result = checkedInt(jOtiClassRef_findName2(slot(), c_id, schema_id, rawName, classNameOnly, packageNameOnly,
                                                    versionNumber, mode));
         if (result != 1) {
            // The fallback passes rawName, where '#' has already become '_', so a qualified name
            // is looked up in its flattened form. Its result is returned unchanged even when it is
            // also not 1.
            result = checkedInt(jOtiClassRef_findName(slot(), c_id, schema_id, rawName, versionNumber, mode));
         }
         return result;
      } finally {
         unlock();
      }
   }

   public int OtiClassRef_findNumber(long c_id, long schema_id, long classNumber, int mode) {
      try {
         lock();
         return checkedInt(jOtiClassRef_findNumber(slot(), c_id, schema_id, classNumber, mode));
      } finally {
         unlock();
      }
   }

   /**
    * Takes no class id and passes only the slot; the returned long is the id that the OtiClassRef
    * and OtiClass methods take as c_id.
    */
   public long OtiClassRef_new() {
      try {
         lock();
         return checkedLong(jOtiClassRef_new(slot()));
      } finally {
         unlock();
      }
   }

   /**
    * Declarations for native methods, each taking the slot as its first argument. Only some of
    * them have public wrappers in this class.
    */
   private native long jOtiClassRef_new(int slot);

   private native void jOtiClassRef_close(int slot, long c_id);

   private native int jOtiClassRef_create(int slot, long c_id, long schema_id, String name, long builtinNumber,
                                          boolean versionOkay);

   private native int jOtiClassRef_create2(int slot, long c_id, long schema_id, String rawName,
                                           String classNameOnly, String packageNameOnly, long builtinNumber,
                                           boolean versionOkay);

   private native int jOtiClassRef_findName(int slot, long c_id, long schema_id, String name, int versionNumber,
                                            int mode);

   private native int jOtiClassRef_findName2(int slot, long c_id, long schema_id, String rawName,
                                             String classNameOnly, String packageNameOnly, int versionNumber,
                                             int mode);

   private native int jOtiClassRef_findNumber(int slot, long c_id, long schema_id, long classNumber, int mode);

   private native int jOtiClassRef_findShape(int slot, long c_id, long shapeNumber);

   private native int jOtiClassRef_findNameNoSchema(int slot, int schema_id, String name);

   private native int jOtiClassRef_findNumberNoSchema(int slot, int schema_id, long classNumber);

   private native int jOtiClassRef_access(int slot, long c_id, int mode);

   private native int jOtiClassRef_save(int slot, long c_id);

   private native int jOtiClassRef_change(int slot, long c_id, long classNumber, long schema_c_id);

   private native int jOtiClassRef_setChangeBase(int slot, long c_id, long newMemberId, long oldMemberId,
                                                 boolean toDerived);

   private native String jOtiClass_className(int slot, long c_id);

   private native String jOtiClass_rawClassName(int slot, long c_id);

   private native String jOtiClass_qualifiedName(int slot, long c_id);

   private native long jOtiClass_versionNumber(int slot, long c_id);

   private native String jOtiClass_fullName(int slot, long c_id);

   private native String jOtiClass_namespaceName(int slot, long c_id);

   private native long jOtiClass_classNumber(int slot, long c_id);

   private native int jOtiClass_classType(int slot, long c_id);

   private native long jOtiClass_shapeNumber(int slot, long c_id);

   private native long jOtiClass_memberCount(int slot, long c_id);

   private native long jOtiClass_highestID(int slot, long c_id);

   private native boolean jOtiClass_isUndefined(int slot, long c_id);

   private native boolean jOtiClass_isPersistent(int slot, long c_id);

   private native boolean jOtiClass_mustBePersistent(int slot, long c_id);

   private native long jOtiClass_size(int slot, long c_id);

   private native long jOtiClass_alignment(int slot, long c_id);

   private native void jOtiClass_markMustBePersistent(int slot, long c_id, boolean mark);

   private native void jOtiClass_setUndefined(int slot, long c_id, boolean undefined);

   private native void jOtiClass_setNonPersistent(int slot, long c_id);

   private native int jOtiClass_addMemberBeforeName(int slot, long c_id, long am_id, String existingMemberName);

   private native int jOtiClass_addMemberBeforeID(int slot, long c_id, long am_id, long existingMember);

   private native int jOtiClass_addMemberAfterName(int slot, long c_id, long am_id, String existingMemberName);

   private native int jOtiClass_addMemberAfterID(int slot, long c_id, long am_id, long existingMember);

   private native int jOtiClass_deleteMemberID(int slot, long c_id, long existingMember);

   private native void jOtiClass_updateMemberVisibility(int slot, long c_id, long memberId, int visi);

   private native int jOtiClass_deleteMemberName(int slot, long c_id, String existingMemberName);

   private native int jOtiClass_memberTypePos(int slot, long c_id, int memberPosition);

   private native int jOtiClass_memberTypeName(int slot, long c_id, String name);

   private native int jOtiClass_memberTypeID(int slot, long c_id, long id);

   private native long jOtiClass_basicDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_basicDescName(int slot, long c_id, String name);

   private native long jOtiClass_basicDescID(int slot, long c_id, long id);

   private native long jOtiClass_embeddedDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_embeddedDescName(int slot, long c_id, String name);

   private native long jOtiClass_embeddedDescID(int slot, long c_id, long id);

   private native long jOtiClass_biAssocDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_biAssocDescName(int slot, long c_id, String name);

   private native long jOtiClass_biAssocDescID(int slot, long c_id, long id);

   private native long jOtiClass_uniAssocDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_uniAssocDescName(int slot, long c_id, String name);

   private native long jOtiClass_uniAssocDescID(int slot, long c_id, long id);

   private native long jOtiClass_varrayBasicDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_varrayBasicDescName(int slot, long c_id, String name);

   private native long jOtiClass_varrayBasicDescID(int slot, long c_id, long id);

   private native long jOtiClass_varrayStructDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_varrayStructDescName(int slot, long c_id, String name);

   private native long jOtiClass_varrayStructDescID(int slot, long c_id, long id);

   private native long jOtiClass_varrayOidDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_varrayOidDescName(int slot, long c_id, String name);

   private native long jOtiClass_varrayOidDescID(int slot, long c_id, long id);

   private native long jOtiClass_oidDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_oidDescName(int slot, long c_id, String name);

   private native long jOtiClass_oidDescID(int slot, long c_id, long id);

   private native long jOtiClass_member(int slot, long c_id, String name);

   private native long jOtiClass_memberPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_methodDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_methodDescName(int slot, long c_id, String name);

   private native long jOtiClass_methodDescID(int slot, long c_id, long id);

   private native long jSchemaManager_createClassMap(int slot, long classNumber, long shapeNumber,
                                                     String schemaClassName, String packageQualifiedClassName,
                                                     Class jClass, PersistentClassInfo pInfo);

   private native void jSchemaManager_deleteClassMap(int slot, long classMapId);

   private native long[] jSchemaManager_getListOfRelMaps(int slot, long classMapId);

   private native long jSchemaManager_initSchemaUpdateList(int slot);

   private native void jSchemaManager_delete(int slot, long classMapId);

   private native boolean jSchemaManager_loadSchema(int slot);

   private native void jSchemaManager_logSchemaModification(int slot, String msg);

   public long SchemaManager_createClassMap(long classNumber, long shapeNumber, String schemaClassName,
                                            String packageQualifiedClassName,
                                            Class jClass, PersistentClassInfo pInfo) {
      try {
         lock();
         // jClass and pInfo are Java objects handed to native code as is; the class map id comes
         // back as a long and goes through checkedLong.
         return checkedLong(jSchemaManager_createClassMap(slot(), classNumber, shapeNumber, schemaClassName,
                                                          packageQualifiedClassName, jClass, pInfo));
      } finally {
         unlock();
      }
   }

   public void SchemaManager_deleteClassMap(long classMapId) {
      try {
         lock();
         jSchemaManager_deleteClassMap(slot(), classMapId);
         // Void call, so the error check runs separately, still under the lock.
         localErrorCheck();
      } finally {
         unlock();
      }
   }

   public long[] SchemaManager_getListOfRelMaps(long classMapId) {
      try {
         lock();
         // The array is held until localErrorCheck has run, so a native error is surfaced before
         // the caller receives the array.
         long[] answer = jSchemaManager_getListOfRelMaps(slot(), classMapId);
         localErrorCheck();
         return answer;
      } finally {
         unlock();
      }
   }

   public long SchemaManager_initSchemaUpdateList() {
      try {
         lock();
         return checkedLong(jSchemaManager_initSchemaUpdateList(slot()));
      } finally {
         unlock();
      }
   }

   private native int jSchemaManager_getNumberOfClasses(int slot);

/**
 * Every public method here follows one shape: take the lock, call the matching native method with
 * slot(), check the result, then release the lock in finally. The native side is reached only
 * while the lock is held.
 */
    /**
     * lock() is called inside the try, so unlock() in finally runs on every path, including when
     * the native call or the check throws. The return expression is evaluated before finally runs,
     * so both the native call and checkedInt happen under the lock.
     */
    public int SchemaManager_getNumberOfClasses() {
        try {
            lock();
            return checkedInt(jSchemaManager_getNumberOfClasses(slot()));
        } finally {
            unlock();
        }
    }

    private native void jSchemaManager_getListOfClasses(int instanceSlotVal, String[] listOfClasses);

    /**
     * The native method fills the array the caller passes in, and nothing is returned. The caller
     * owns the array and has to size it, for example from SchemaManager_getNumberOfClasses().
     */
    public void SchemaManager_getListOfClasses(String[] listOfClasses) {
        try {
            lock();
            jSchemaManager_getListOfClasses(slot(), listOfClasses);
            // A void native call has no result to pass through a checked helper, so the error
            // check is a separate step. It stays inside the try so it still runs under the lock.
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long[] jSchemaManager_getAllSuperClassShapes(int instanceSlotVal, long startingShapeNum);

    public long[] SchemaManager_getAllSuperClassShapes(long startingShapeNum) {
        try {
            lock();
            // The result is held in a local so localErrorCheck() can run before it is returned. An
            // error reported by the native side then surfaces instead of a possibly invalid array.
            long[] superShapes = jSchemaManager_getAllSuperClassShapes(slot(), startingShapeNum);
            localErrorCheck();
            return superShapes;
        } finally {
            unlock();
        }
    }

    private native String[] jSchemaManager_getSuperClassNamesFromClassHierarchy(int instanceSlotVal,
                                                                                long startingShapeNum,
                                                                                int length);

    /**
     * The public name has "List" in it but the native name does not. They are paired by their
     * position in this file only.
     */
    public String[] SchemaManager_getSuperClassNamesListFromClassHierarchy(long startingShapeNum,
                                                                           int length) {
        try {
            lock();
            // startingShapeNum and length are passed through unchecked. Any range rules on them
            // are enforced on the native side, if anywhere.
            String[] superClasses = jSchemaManager_getSuperClassNamesFromClassHierarchy(slot(),
                startingShapeNum, length);
            localErrorCheck();
            return superClasses;
        } finally {
            unlock();
        }
    }

    /**
     * schemaUpdateList is passed to the native side as a long id. The error check runs afterwards,
     * still inside the locked region.
     */
    public void SchemaManager_delete(long schemaUpdateList) {
        try {
            lock();
            jSchemaManager_delete(slot(), schemaUpdateList);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public boolean SchemaManager_loadSchema() {
        try {
            lock();
            return checkedBoolean(jSchemaManager_loadSchema(slot()));
        } finally {
            unlock();
        }
    }

    private native boolean jSchemaManager_fdUsesNewCatalogs(int instanceSlotVal);

    public boolean SchemaManager_fdUsesNewCatalogs() {
        try {
            lock();
            return checkedBoolean(jSchemaManager_fdUsesNewCatalogs(slot()));
        } finally {
            unlock();
        }
    }

    /**
     * msg is passed as it is. The error check runs under the lock after the native call.
     */
    public void SchemaManager_logSchemaModification(String msg) {
        try {
            lock();
            jSchemaManager_logSchemaModification(slot(), msg);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native boolean jClass_Position_is_convertible_to_int(int instanceSlotVal, long connId);

    private native int jClass_Position_intValue(int instanceSlotVal,
                                                ASExceptionTransmitter exceptionTransmitter,
                                                long connId);

    private native boolean jClass_Position_equals(int instanceSlotVal,
                                                  ASExceptionTransmitter exceptionTransmitter,
                                                  long connId,
                                                  long connId_other);

    private native void jClass_Position_destruct(int instanceSlotVal, long connId);

    public boolean Class_Position_is_convertible_to_int(long connId) {
        try {
            lock();
            return checkedBoolean(jClass_Position_is_convertible_to_int(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * The schema exceptions are cleared before lock() is taken, so that one step runs outside the
     * locked region. The other transmitter-based methods clear after locking.
     */
    public int Class_Position_intValue(long connId) {
        errMgr().clearActiveSchemaExceptions();
        try {
            lock();
            // The transmitter object comes from errMgr() and is handed to the native side, which
            // may record schema exceptions on it during the call.
            int val = jClass_Position_intValue(slot(), errMgr().getASExceptionTransmitter(), connId);
            // The general error check runs first. Recorded schema exceptions are handled only if
            // it passes.
            localErrorCheck();
            // This runs only after the native result is already stored in val. If it throws, val
            // is discarded and the lock is still released by finally.
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Clear, call, localErrorCheck, handle: this order makes sure that only exceptions recorded by
     * this one native call are handled here, not stale ones from an earlier call.
     */
    public boolean Class_Position_equals(long connId,
                                         long connId_other) {
        try {
            lock();
            // Clearing happens after the lock is held. Another thread using this instance
            // therefore cannot clear or add exceptions between this call's clear and handle steps.
            errMgr().clearActiveSchemaExceptions();
            boolean val = jClass_Position_equals(slot(), errMgr()
                    .getASExceptionTransmitter(), connId, connId_other);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Destroys the native object behind connId. The shown code does not stop the same id from
     * being passed to other methods afterwards.
     */
    public void Class_Position_destruct(long connId) {
        try {
            lock();
            // A void native call, so the error check is made explicitly in the next step, still
            // under the lock.
            jClass_Position_destruct(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native int jd_Inheritance_access_kind(int instanceSlotVal, long connId);

    private native boolean jd_Inheritance_is_virtual(int instanceSlotVal, long connId);

    private native long jd_Inheritance_derives_from(int instanceSlotVal, long connId);

    private native long jd_Inheritance_inherits_to(int instanceSlotVal, long connId);

    private native int jd_Inheritance_position(int instanceSlotVal, long connId);

    /**
     * Plain query: no transmitter is passed, so only checkedInt stands between the native result
     * and the caller.
     */
    public int d_Inheritance_access_kind(long connId) {
        try {
            lock();
            return checkedInt(jd_Inheritance_access_kind(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Inheritance_is_virtual(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Inheritance_is_virtual(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Inheritance_derives_from(long connId) {
        try {
            lock();
            return checkedLong(jd_Inheritance_derives_from(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Inheritance_inherits_to(long connId) {
        try {
            lock();
            return checkedLong(jd_Inheritance_inherits_to(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Inheritance_position(long connId) {
        try {
            lock();
            return checkedInt(jd_Inheritance_position(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native String jd_Meta_Object_name(int instanceSlotVal,
                                              long connId);

    private native String jd_Meta_Object_comment(int instanceSlotVal,
                                                  long connId);

    private native long jd_Meta_Object_defined_in(int instanceSlotVal,
                                                   long connId);

    private native long jd_Meta_Object_id(int instanceSlotVal,
                                           long connId);

    private native int jd_Meta_Object_is_type(int instanceSlotVal,
                                               long connId);

    private native int jd_Meta_Object_is_class(int instanceSlotVal,
                                                long connId);

    private native int jd_Meta_Object_is_module(int instanceSlotVal,
                                                long connId);

    private native boolean jd_Meta_Object_is_namespace(int instanceSlotVal,
                                                long connId);

    private native void jd_Meta_Object_set_comment(int instanceSlotVal,
                                                    long connId,
                                                    String comment);

    private native int jd_Meta_Object_asType(int intanceSlotVal,
                                                    long connId);

    /**
     * The result is assigned inside try and returned after finally. That is the same as returning
     * inside try, because checkedString has already run while the lock was held.
     */
    public String d_Meta_Object_name(long connId) {
        String val;
        try {
            lock();
            val = checkedString(jd_Meta_Object_name(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public String d_Meta_Object_comment(long connId) {
        String val;
        try {
            lock();
            val = checkedString(jd_Meta_Object_comment(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    /**
     * The only method here that declares asException. The shown body throws it nowhere directly,
     * so it can only come from the helpers it calls.
     */
    public long d_Meta_Object_defined_in(long connId) throws asException {
        long val;
        try {
            lock();
            val = checkedLong(jd_Meta_Object_defined_in(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public long d_Meta_Object_id(long connId) {
        long val;
        try {
            lock();
            val = checkedLong(jd_Meta_Object_id(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public int d_Meta_Object_is_type(long connId) {
        int val;
        try {
            lock();
            val = checkedInt(jd_Meta_Object_is_type(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public int d_Meta_Object_is_class(long connId) {
        int val;
        try {
            lock();
            val = checkedInt(jd_Meta_Object_is_class(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public int d_Meta_Object_is_module(long connId) {
        int val;
        try {
            lock();
            val = checkedInt(jd_Meta_Object_is_module(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public boolean d_Meta_Object_is_namespace(long connId) {
        boolean val;
        try {
            lock();
            val = checkedBoolean(jd_Meta_Object_is_namespace(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    /**
     * Unlike the other void wrappers, localErrorCheck() runs after unlock(), outside the locked
     * region. If the native call throws, the check is skipped because the exception leaves before
     * it.
     */
    public void d_Meta_Object_set_comment(long connId, String comment) {
        try {
            lock();
            jd_Meta_Object_set_comment(slot(), connId, comment);
        } finally {
            unlock();
        }
        localErrorCheck();
    }


    /**
     * The native name is spelled with "intanceSlotVal". Only the spelling differs; the argument is
     * still slot().
     */
    public int d_Meta_Object_asType(long connId) {
        int val;
        try {
            lock();
            val = checkedInt(jd_Meta_Object_asType(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    private native boolean jd_Property_is_relationship(int instanceSlotVal,
                                                        long connId);

    private native int jd_Property_access_kind(int instanceSlotVal,
                                                long connId);

    private native long jd_Property_defined_in_class(int instanceSlotVal,
                                                     long connId);

    private native long jd_Property_type_of(int instanceSlotVal,
                                                      long connId);

    public boolean d_Property_is_relationship(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Property_is_relationship(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Property_access_kind(long connId) {
        try {
            lock();
            return checkedInt(jd_Property_access_kind(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Property_defined_in_class(long connId) {
        try {
            lock();
            return checkedLong(jd_Property_defined_in_class(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Property_type_of(long connId) {
        try {
            lock();
            return checkedLong(jd_Property_type_of(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native long jd_Attribute_array_size(int instanceSlotVal,
                                                 long connId);

    private native long jd_Attribute_class_type_of(int instanceSlotVal,
                                                         ASExceptionTransmitter exceptionTransmitter,
                                                         long connId);

    private native boolean jd_Attribute_default_value(int instanceSlotVal,
                                                       ASExceptionTransmitter exceptionTransmitter,
                                                       long connId,
                                                       Numeric_Value_persistor nvP);

    private native long jd_Attribute_dimension(int instanceSlotVal,
                                                long connId);

    private native long jd_Attribute_element_size(int instanceSlotVal,
                                                   long connId);

    private native boolean jd_Attribute_equals(int instanceSlotVal,
                                                ASExceptionTransmitter exceptionTransmitter,
                                                long connId,
                                                long connId_other);

    private native boolean jd_Attribute_has_default_value(int instanceSlotVal,
                                                           ASExceptionTransmitter exceptionTransmitter,
                                                           long connId);

    private native boolean jd_Attribute_is_base_class(int instanceSlotVal,
                                                       long connId);

    private native boolean jd_Attribute_is_read_only(int instanceSlotVal,
                                                      long connId);

    private native boolean jd_Attribute_is_static(int instanceSlotVal,
                                                   long connId);

    private native int jd_Attribute_position(int instanceSlotVal,
                                              long connId);

    /**
     * Query without a transmitter. The native result is passed through checkedLong under the lock.
     */
    public long d_Attribute_array_size(long connId) {
        try {
            lock();
            return checkedLong(jd_Attribute_array_size(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Follows the transmitter sequence: clear, native call, localErrorCheck,
     * handleActiveSchemaExceptions. The value is returned only if both checks pass.
     */
    public long d_Attribute_class_type_of(long connId) {
        long val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            val = jd_Attribute_class_type_of(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * The native method writes the default value into nvP, which the caller supplies. The boolean
     * result is passed through checkedBoolean.
     */
    public boolean d_Attribute_default_value(long connId, Numeric_Value_persistor nvP) {
        try {
            lock();
            // The transmitter is passed here, but this method neither clears nor handles schema
            // exceptions itself. It relies on checkedBoolean alone.
            return checkedBoolean(
                jd_Attribute_default_value(slot(), errMgr().getASExceptionTransmitter(), connId, nvP));
        } finally {
            unlock();
        }
    }

    public long d_Attribute_dimension(long connId) {
        try {
            lock();
            return checkedLong(jd_Attribute_dimension(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Attribute_element_size(long connId) {
        try {
            lock();
            return checkedLong(jd_Attribute_element_size(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Two connection ids are compared by the native side. The comparison is not done in Java.
     */
    public boolean d_Attribute_equals(long connId,
                                      long connId_other) {
        boolean val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // Runs after the clear above, so that only exceptions raised by this comparison are
            // handled below.
            val = jd_Attribute_equals(slot(), errMgr().getASExceptionTransmitter(), connId, connId_other);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Same transmitter sequence as d_Attribute_equals. A schema exception raised by the native
     * side is surfaced by handleActiveSchemaExceptions, after the general check.
     */
    public boolean d_Attribute_has_default_value(long connId) {
        boolean val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            val = jd_Attribute_has_default_value(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    public boolean d_Attribute_is_base_class(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Attribute_is_base_class(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Attribute_is_read_only(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Attribute_is_read_only(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Attribute_is_static(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Attribute_is_static(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Attribute_position(long connId) {
        try {
            lock();
            return checkedInt(jd_Attribute_position(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native int jd_Relationship_copy_mode(int instanceSlotVal,
                                                  long connId);

    private native long jd_Relationship_encoded_assoc_number(int instanceSlotVal,
                                                              long connId);

    private native long jd_Relationship_inverse(int instanceSlotVal,
                                                 ASExceptionTransmitter exceptionTransmitter,
                                                 long connId);

    private native boolean jd_Relationship_is_bidirectional(int instanceSlotVal,
                                                             ASExceptionTransmitter exceptionTransmitter,
                                                             long connId);

    private native boolean jd_Relationship_is_inline(int instanceSlotVal,
                                                      long connId);

    private native boolean jd_Relationship_is_relationship(int instanceSlotVal,
                                                            long connId);

    private native boolean jd_Relationship_is_short(int instanceSlotVal,
                                                     long connId);

    private native boolean jd_Relationship_is_to_many(int instanceSlotVal,
                                                       long connId);

    private native long jd_Relationship_other_class(int instanceSlotVal,
                                                    ASExceptionTransmitter exceptionTransmitter,
                                                    long connId);

    private native int jd_Relationship_propagation(int instanceSlotVal,
                                                    long connId);

    private native int jd_Relationship_rel_kind(int instanceSlotVal,
                                                 long connId);

    private native int jd_Relationship_versioning(int instanceSlotVal,
                                                   long connId);

    /**
     * Query without a transmitter. The int result is passed through checkedInt under the lock.
     */
    public int d_Relationship_copy_mode(long connId) {
        try {
            lock();
            return checkedInt(jd_Relationship_copy_mode(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Relationship_encoded_assoc_number(long connId) {
        try {
            lock();
            return checkedLong(jd_Relationship_encoded_assoc_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Transmitter sequence. Schema exceptions recorded while resolving the inverse are raised
     * after localErrorCheck.
     */
    public long d_Relationship_inverse(long connId) {
        long val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            val = jd_Relationship_inverse(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Same clear/call/check/handle order as d_Relationship_inverse, all of it under the lock.
     */
    public boolean d_Relationship_is_bidirectional(long connId) {
        boolean val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            val = jd_Relationship_is_bidirectional(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    public boolean d_Relationship_is_inline(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Relationship_is_inline(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Relationship_is_relationship(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Relationship_is_relationship(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Relationship_is_short(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Relationship_is_short(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Relationship_is_to_many(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Relationship_is_to_many(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Transmitter sequence again. The returned id is given back only if no general error and no
     * schema exception was reported.
     */
    public long d_Relationship_other_class(long connId) {
        long val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            val = jd_Relationship_other_class(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    public int d_Relationship_propagation(long connId) {
        try {
            lock();
            return checkedInt(jd_Relationship_propagation(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Relationship_rel_kind(long connId) {
        try {
            lock();
            return checkedInt(jd_Relationship_rel_kind(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Relationship_versioning(long connId) {
        try {
            lock();
            return checkedInt(jd_Relationship_versioning(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native long jd_Class_sub_class_list_begin(int instanceSlotVal,
                                                       long connId);

    private native long jd_Class_base_class_list_begin(int instanceSlotVal,
                                                        long connId);

    private native long jd_Class_defines_attribute_begin(int instanceSlotVal,
                                                          long connId);

    private native long jd_Class_defines_relationship_begin(int instanceSlotVal,
                                                             long connId);


    private native long jd_Class_resolve_attribute(int instanceSlotVal,
                                                           long connId, String nameToMatch);

    private native long jd_Class_resolve_relationship(int instanceSlotVal,
                                                  long connId, String nameToMatch);

    private native boolean jd_Class_persistent_capable(int instanceSlotVal,
                                                        long connId);

    private native boolean jd_Class_has_extent(int instanceSlotVal,
                                                long connId);

    private native long jd_Class_resolve(int instanceSlotVal,
                                                  long connId, String name, int isLatestVersion, String namespace);

    private native long jd_Class_defines_begin(int instanceSlotVal,
                                                long connId);

    private native long jd_Class_attributes_plus_inherited_begin(int instanceSlotVal,
                                                                  long connId);

    private native long jd_Class_base_classes_plus_inherited_begin(int instanceSlotVal,
                                                                    long connId);

    private native long jd_Class_attribute_at_position1(int instanceSlotVal,
                                                         ASExceptionTransmitter exceptionTransmitter,
                                                         long connId,
                                                         long connId_pos);

    private native long jd_Class_attribute_at_position2(int instanceSlotVal,
                                                         ASExceptionTransmitter exceptionTransmitter,
                                                         long connId,
                                                         int pos);

    private native long jd_Class_attribute_with_id(int instanceSlotVal,
                                                    long connId,
                                                    long IDtoMatch);

    private native int jd_Class_number_of_attributes(int instanceSlotVal,
                                                      long connId);

    private native long jd_Class_position_in_class1(int instanceSlotVal,
                                                     long connId,
                                                     String memName);

    private native long jd_Class_position_in_class2(int instanceSlotVal,
                                                     long connId,
                                                     long attr);

    private native boolean jd_Class_is_internal(int instanceSlotVal,
                                                 long connId);

    private native boolean jd_Class_is_deleted(int instanceSlotVal,
                                                long connId);

    private native boolean jd_Class_has_base_class(int instanceSlotVal,
                                                    long connId,
                                                    String name);

    private native boolean jd_Class_has_public_table(int instanceSlotVal,
                                                     long connId);


    private native long jd_Class_shape_number(int instanceSlotVal,
                                                     long connId);

    private native long jd_Class_next_shape(int instanceSlotVal,
                                                     long connId);

    private native long jd_Class_previous_shape(int instanceSlotVal,
                                                     long connId);

    private native int jd_Class_version_number(int instanceSlotVal,
                                                 long connId);

    private native long jd_Class_latest_version(int instanceSlotVal,
                                                 long connId);

    private native void jd_Class_disable_root_descent(int instanceSlotVal,
                                                      long connId);

    private native void jd_Class_enable_root_descent(int instanceSlotVal,
                                                     long connId);

    private native boolean jd_Class_root_descent_is_enabled(int instanceSlotVal,
                                                            long connId);

    /**
     * Returns a long produced by the native side as the start of the list. How the list is walked
     * afterwards is not defined in this class.
     */
    public long d_Class_sub_class_list_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_sub_class_list_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_base_class_list_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_base_class_list_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_defines_attribute_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_defines_attribute_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_defines_relationship_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_defines_relationship_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * nameToMatch is passed to the native side as it is, with no Java-side check for null or
     * empty.
     */
    public long d_Class_resolve_attribute(long connId, String nameToMatch) {
        try {
            lock();
            return checkedLong(jd_Class_resolve_attribute(slot(), connId, nameToMatch));
        } finally {
            unlock();
        }
    }

    public long d_Class_resolve_relationship(long connId, String nameToMatch) {
        try {
            lock();
            return checkedLong(jd_Class_resolve_relationship(slot(), connId, nameToMatch));
        } finally {
            unlock();
        }
    }

    public boolean d_Class_persistent_capable(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_persistent_capable(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Class_has_extent(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_has_extent(slot(), connId));
        } finally {
            unlock();
        }
    }
    /**
     * isLatestVersion is an int, not a boolean, and it is passed through unchanged. namespace is
     * passed as given, including null.
     */
    public long d_Class_resolve(long connId, String name, int isLatestVersion, String namespace) {
        try {
            lock();
            return checkedLong(jd_Class_resolve(slot(), connId, name, isLatestVersion, namespace));
        } finally {
            unlock();
        }
    }

    public long d_Class_defines_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_defines_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_attributes_plus_inherited_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_attributes_plus_inherited_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_base_classes_plus_inherited_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_base_classes_plus_inherited_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Overload taking a position id. It maps to the native method with suffix 1.
     */
    public long d_Class_attribute_at_position(long connId,
                                              long connId_pos) {
        try {
            lock();
            // The transmitter is passed, but exceptions are not cleared or handled around this
            // call. Only checkedLong is applied to the result.
            return checkedLong(jd_Class_attribute_at_position1(slot(), errMgr().getASExceptionTransmitter(),
                    connId, connId_pos));
        } finally {
            unlock();
        }
    }

    /**
     * Overload taking an int position. It maps to the native method with suffix 2. Java picks
     * between the overloads by the static type of the second argument, so an int literal selects
     * this one.
     */
    public long d_Class_attribute_at_position(long connId,
                                              int pos) {
        try {
            lock();
            return checkedLong(jd_Class_attribute_at_position2(slot(), errMgr().getASExceptionTransmitter(),
                    connId, pos));
        } finally {
            unlock();
        }
    }

    public long d_Class_attribute_with_id(long connId,
                                          long IDtoMatch) {
        try {
            lock();
            return checkedLong(jd_Class_attribute_with_id(slot(), connId, IDtoMatch));
        } finally {
            unlock();
        }
    }

    public int d_Class_number_of_attributes(long connId) {
        try {
            lock();
            return checkedInt(jd_Class_number_of_attributes(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Lookup by member name. It maps to the native method with suffix 1.
     */
    public long d_Class_position_in_class(long connId,
                                          String memName) {
        try {
            lock();
            return checkedLong(jd_Class_position_in_class1(slot(), connId, memName));
        } finally {
            unlock();
        }
    }

    /**
     * Lookup by attribute id, chosen when the second argument is a long. It maps to the native
     * method with suffix 2.
     */
    public long d_Class_position_in_class(long connId,
                                          long attr) {
        try {
            lock();
            return checkedLong(jd_Class_position_in_class2(slot(), connId, attr));
        } finally {
            unlock();
        }
    }

    private native long jd_Class_defined_in_namespace(int instanceSlotVal,
                                                       long connId);

    /**
     * Same lock/check/unlock shape as the other class queries. The result is a long id passed
     * through checkedLong.
     */
    public long d_Class_defined_in_namespace(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_defined_in_namespace(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native String jd_Class_namespace_name(int instanceSlotVal,
                                                  ASExceptionTransmitter exceptionTransmitter,
                                                  long connId);

/**
 * Final binding that routes schema calls for classes and modules to native methods. Nearly every
 * public method follows one pattern: take lock(), pass slot() as the first native argument, run
 * the native call, then check for errors, and release the lock in finally. The value the method
 * returns is read before the finally block runs.
 */
    /**
     * Returns the namespace name of the class identified by connId. Schema exceptions are cleared
     * before the native call and handled after it, so errors recorded by an earlier call are not
     * reported here.
     */
    public String d_Class_namespace_name(long connId) throws asException {
        try {
            lock();
            // Clearing must happen before the native call runs. If it were removed, exceptions
            // left over from a previous call would be raised as if this call had caused them.
            errMgr().clearActiveSchemaExceptions();
            String val = jd_Class_namespace_name(slot(), errMgr().getASExceptionTransmitter(), connId);
            // The local error check runs before the active schema exceptions are handled. Any
            // failure it reports therefore comes out ahead of a pending schema exception.
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            // The unlock sits in finally so the lock is released even when a check throws. The
            // returned value was already captured in val.
            unlock();
        }
    }

    private native String jd_Class_raw_class_name(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    /**
     * Same clear, call, check and handle sequence as d_Class_namespace_name, but for the raw class
     * name.
     */
    public String d_Class_raw_class_name(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String val = jd_Class_raw_class_name(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Boolean queries like this one skip the schema-exception clear and handle steps. The native
     * result is passed only through checkedBoolean, and no transmitter goes to the native side.
     */
    public boolean d_Class_is_internal(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_is_internal(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Class_is_deleted(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_is_deleted(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Class_has_base_class(long connId, String nameToMatch) {
        try {
            lock();
            return checkedBoolean(jd_Class_has_base_class(slot(), connId, nameToMatch));
        } finally {
            unlock();
        }
    }

    public boolean d_Class_has_public_table(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_has_public_table(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * The shape queries and the version queries below use the same short form as the boolean
     * queries: a native call wrapped in checkedLong or checkedInt under the lock.
     */
    public long d_Class_shape_number(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_shape_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_next_shape(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_next_shape(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_previous_shape(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_previous_shape(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Class_version_number(long connId) {
        try {
            lock();
            return checkedInt(jd_Class_version_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_latest_version(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_latest_version(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * This method and d_Class_enable_root_descent return nothing. A failure can only surface
     * through localErrorCheck.
     */
    public void d_Class_disable_root_descent(long connId) {
        try {
            lock();
            jd_Class_disable_root_descent(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public void d_Class_enable_root_descent(long connId) {
        try {
            lock();
            jd_Class_enable_root_descent(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public boolean d_Class_root_descent_is_enabled(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_root_descent_is_enabled(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * The native side receives the caller's ooId object staticooId and writes the result into it.
     * No value is returned.
     */
    private native void jd_Class_get_static_ooId(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            ooId staticooId);

    /**
     * Fills oid in place. The caller must pass an ooId it owns and read the result from it after
     * the call returns.
     */
    public void d_Class_get_static_ooId(long connId, ooId oid)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jd_Class_get_static_ooId(slot(), errMgr().getASExceptionTransmitter(),
                    connId, oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    /**
     * Returns a native status code rather than throwing on every failure. Callers must inspect the
     * returned int.
     */
    private native int jd_Class_set_static_ooId(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            ooId staticooId);

    /**
     * This method declares no asException, unlike its getter counterpart. Any exception raised
     * through handleActiveSchemaExceptions must therefore be unchecked here.
     */
    public int d_Class_set_static_ooId(long connId, ooId oid) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int status = jd_Class_set_static_ooId(slot(),
                    errMgr().getASExceptionTransmitter(), connId, oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key, String name, int version, String namespaceName);

    /**
     * Resolves a module by name, version and namespace name. Both strings are passed to the native
     * layer as they are.
     */
    public long d_Module_resolve(long connId, String name, int version, String namespaceName) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name, version, namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_top_level(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key);

    /**
     * Takes a key rather than a connId, but uses the same locked sequence as the other module
     * calls.
     */
    public long d_Module_top_level(long key) {
        try {
            lock();
            long val;
            errMgr().clearActiveSchemaExceptions();
            val = jd_Module_top_level(slot(), errMgr().getASExceptionTransmitter(), key);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return val;
        } finally {
            unlock();
        }
    }
    
    
    private native long jd_Module_defines_begin(int slot, long connId);

    /**
     * This wrapper and d_Module_defines_types_begin call the native method without lock(),
     * unlock() or schema-exception handling. Only checkedLong is applied to the result.
     */
    public long d_Module_defines_begin(long connId) {
        return checkedLong(jd_Module_defines_begin(slot(), connId));
    }

    private native long jd_Module_defines_types_begin(int slot, long connId);

    public long d_Module_defines_types_begin(long connId) {
        return checkedLong(jd_Module_defines_types_begin(slot(), connId));
    }

    private native long jd_Module_namespaces_begin(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    /**
     * Returns a handle to the beginning of the namespace iteration for the module given by connId.
     */
    public long d_Module_namespaces_begin(long connId) {
        try {
            lock();
            long val;
            errMgr().clearActiveSchemaExceptions();
            val = jd_Module_namespaces_begin(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_is_top_level(int slot, long connid);

    /**
     * Returns an int from the native layer, not a boolean. The value is passed through checkedInt.
     */
    public int d_Module_is_top_level(long connid) {
        try {
            lock();
            return checkedInt(jd_Module_is_top_level(slot(), connid));
        } finally {
            unlock();
        } 
    }
    
    
    private native int jd_Module_delete_namespace(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId, long connId_nspace, boolean delElem);

    /**
     * Deletes the namespace given by connId_nspace from the module given by connId. The del flag
     * is passed through as delElem and the native status is returned.
     */
    public int d_Module_delete_namespace(long connId, long connId_nspace, boolean del)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int status = jd_Module_delete_namespace(slot(),
                    errMgr().getASExceptionTransmitter(), connId, connId_nspace, del);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_namespace(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String name);

    public long d_Module_resolve_namespace(long connId, String name)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_namespace(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_type1(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key, String name);

    /**
     * Overloaded by argument type. The String form calls jd_Module_resolve_type1, and the long
     * typeNumber form below calls jd_Module_resolve_type2.
     */
    public long d_Module_resolve_type(long connId, String name)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_type1(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_type2(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            long typeNumber);

    public long d_Module_resolve_type(long connId, long typeNumber)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_type2(slot(),
                    errMgr().getASExceptionTransmitter(), connId, typeNumber);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_class1(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            String name, int version, String namespaceName);

    /**
     * Returns the class proxy given the name of the class.
     * 
     * @param name
     *            Name of the class for which the proxy is returned.
     * @return class proxy.
     */
    public long d_Module_resolve_class(long connId, String name, int version, String namespaceName) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_class1(slot(), errMgr().getASExceptionTransmitter(),
                    connId, name, version, namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_class2(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            long classNumber);

    /**
     * Returns the class proxy given a class number.
     * 
     * @param classNumber
     *            Class number for which the proxy is returned.
     * @return class proxy.
     */
    public long d_Module_resolve_class(long connId, long classNumber) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_class2(slot(), errMgr().getASExceptionTransmitter(), connId,
                    classNumber);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_module(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            String name);

    /**
     * Returns the module proxy given the name of the module.
     * 
     * @param name
     *            Module name for which the proxy is returned.
     * @return module proxy.
     */
    public long d_Module_resolve_module(long connId, String name) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_module(slot(), errMgr().getASExceptionTransmitter(),
                    connId, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_proposed_class(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String name);

    /**
     * Returns the proposed class proxy given the name of the class.
     * 
     * @param name
     *            Class name for which the proxy is returned.
     * @return proposed class proxy.
     */
    public long d_Module_resolve_proposed_class(long connId, String name) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_proposed_class(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_add_module(int slot,
            ASExceptionTransmitter asExceptionTransmitter, String name,
            long schemaNumber);

    /**
     * Add a module with given name to the schema.
     * 
     * @param name
     *            Name of the module.
     * @param schemaNumber
     *            Schema number.
     * @return module proxy.
     */
    public long d_Module_add_module(String name, long schemaNumber) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_add_module(slot(), errMgr().getASExceptionTransmitter(), name,
                    schemaNumber);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_propose_new_class1(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String className, long classNumber, String namespaceName);

    /**
     * Proposes a new class for activation in the current schema.
     * 
     * @param className
     *            Name of the class to propose.
     * @param fixedClassNumber
     *            Class number to assign to the new class.
     * @return proposed class proxy.
     */
    public long d_Module_propose_new_class(long connId, String className,
            long fixedClassNumber, String namespaceName) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_propose_new_class1(slot(),
                    errMgr().getASExceptionTransmitter(), connId, className, fixedClassNumber,
                    namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_propose_new_class2(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            long definitionToPropose);

    /**
     * Proposes a class from a pre-built class definition.
     * 
     * @param newClass_connId
     *            Proposed class definition.
     * @return proposed class proxy.
     */
    public long d_Module_propose_new_class(long connId, long newClass_connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_propose_new_class2(slot(),
                    errMgr().getASExceptionTransmitter(), connId, newClass_connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_propose_evolved_class(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String className, long newClassNumber, boolean typeNumberSpecified, String namespaceName);

    /**
     * Proposes an evolved class for activation in the current schema.
     * 
     * @param className
     *            Name of the class to propose.
     * @return proposed class proxy.
     */
    public long d_Module_propose_evolved_class(long connId, String className, long newClassNumber, String namespaceName)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_propose_evolved_class(slot(),
                    errMgr().getASExceptionTransmitter(), connId, className,
                    newClassNumber, false, namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_propose_versioned_class(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String className, long newClassNumber, boolean typeNumberSpecified, String namespaceName);

    /**
     * Proposes a new version of a class for activation in the current schema.
     * 
     * @param className
     *            Name of the class to propose.
     * @return proposed class proxy
     */
    public long d_Module_propose_versioned_class(long connId, String className, long newClassNumber,
            String namespaceName) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_propose_versioned_class(slot(),
                    errMgr().getASExceptionTransmitter(), connId, className,
                    newClassNumber, false, namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_proposed_classes_begin(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    /**
     * Returns an iterator for proposed classes.
     * 
     * @return an iterator enumerating the proposed classes to be activated.
     */
    public long d_Module_proposed_classes_begin(long connId)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_proposed_classes_begin(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_named_modules_begin(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    public long d_Module_named_modules_begin(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_named_modules_begin(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_named_modules_end(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    public long d_Module_named_modules_end(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_named_modules_end(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_lock_schema(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            long key, long oldKey);

    /**
     * Locks this schema (module).
     * 
     * @param key
     *            Lock key.
     * @param oldKey
     *            Previous lock key.
     * @return status returned by the native layer.
     */
    public int d_Module_lock_schema(long connId, long key, long oldKey)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_lock_schema(slot(),
                    errMgr().getASExceptionTransmitter(), connId, key,
                    oldKey);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_unlock_schema(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            long key);

    /**
     * Unlocks this schema (module).
     * 
     * @param key
     *            Lock key.
     * @return status returned by the native layer.
     */
    public int d_Module_unlock_schema(long connId, long key)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_unlock_schema(slot(),
                    errMgr().getASExceptionTransmitter(), connId, key);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native boolean jd_Module_schema_is_locked(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key);

    /**
     * Determines whether a schema is locked.
     * 
     * @return true if locked.
     */
    public boolean d_Module_schema_is_locked(long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean val = jd_Module_schema_is_locked(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_schema_number(int slot, long connId);

    /**
     * Get the schema number of the schema.
     * 
     * @return schema number.
     */
    public long d_Module_schema_number(long connId) {
        try {
            lock();
            return checkedLong(jd_Module_schema_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native long jd_Module_next_type_number(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key);

    /**
     * Get the next available type number (within this schema.)
     * 
     * @return type number.
     */
    public long d_Module_next_type_number(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_next_type_number(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_next_assoc_number(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key);

    /**
     * Get the next available association number (within this schema.)
     * 
     * @return association number.
     */
    public long d_Module_next_assoc_number(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_next_assoc_number(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native void jd_Module_clear_proposals(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key);

    /**
     * Clears (deletes) all recently proposed classes.
     */
    public void d_Module_clear_proposals(long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jd_Module_clear_proposals(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    private native int jd_Module_set_next_type_number(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            long nextTypeNumber);

    /**
     * Set the next type number.
     * 
     * @param tn
     *            Proposed type number.
     * @return status returned by the native layer.
     */
    public int d_Module_set_next_type_number(long connId, long tn) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_set_next_type_number(slot(),
                    errMgr().getASExceptionTransmitter(), connId, tn);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_set_next_assoc_number(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            long proposedAssocNumber);

    /**
     * Set the next association number.
     * 
     * @param an
     *            Proposed association number.
     * @return status returned by the native layer.
     */
    public int d_Module_set_next_assoc_number(long connId, long an) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_set_next_assoc_number(slot(),
                    errMgr().getASExceptionTransmitter(), connId, an);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_delete_proposal(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String name);

    /**
     * Overloaded with the namespace form below. Both call native methods named
     * jd_Module_delete_proposal, which are told apart by their parameter lists.
     */
    public int d_Module_delete_proposal(long connId, String name) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int status = jd_Module_delete_proposal(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }
    
    private native int jd_Module_delete_proposal(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String name, String namespaceName);

    public int d_Module_delete_proposal(long connId, String name, String namespaceName) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int status = jd_Module_delete_proposal(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name, namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_activate_proposals(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            long transactionConnId, long dModSessionConnId, int modeOption,
            int waitOption, int indexModeOption, boolean alsoActivateSubmodules);

    /**
     * Reads both connection ids from dModSession before taking the lock. A null session, or a null
     * transaction(), throws before lock() runs, and the lock is not touched.
     */
    public int d_Module_activate_proposals(long connId, final SessionPersistor dModSession,
            final int modeOption, final int waitOption,
            final int indexModeOption, boolean alsoActivateSubmodules) throws asException {
        // The transaction's connection id is read once at this point. The native call then uses
        // this value even if the session changes afterward.
        final long transactionConnId = dModSession.transaction().connectionId();
        final long dModSessionConnId = dModSession.fdConnectionId();
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // modeOption, waitOption and indexModeOption are passed to the native layer as raw
            // ints. No range check is done on this side.
            int val = jd_Module_activate_proposals(slot(),
                    errMgr().getASExceptionTransmitter(), connId,
                    transactionConnId, dModSessionConnId, modeOption, waitOption,
                    indexModeOption, alsoActivateSubmodules);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }
    
    private native int jd_Module_activate_remote_schema_changes(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            long numberOfActivatedShapes, boolean alsoActivateSubmodules);
    
    /**
     * numberOfActivatedShapes is forwarded unchanged. The alsoActivateSubmodules flag extends the
     * activation to submodules in the same way as in d_Module_activate_proposals.
     */
    public int d_Module_activate_remote_schema_changes(long connId, long numberOfActivatedShapes, boolean alsoActivateSubmodules) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_activate_remote_schema_changes(slot(),
                    errMgr().getASExceptionTransmitter(), connId, numberOfActivatedShapes, alsoActivateSubmodules);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_sanitize(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            long dModSessionConnId);

    /**
     * Like d_Module_activate_proposals, this reads the session connection id outside the locked
     * region. dModSession must be non-null.
     */
    public int d_Module_sanitize(long key, final SessionPersistor dModSession)
            throws asException {
        final long dModSessionConnId = dModSession.fdConnectionId();
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_sanitize(slot(),
                    errMgr().getASExceptionTransmitter(), key, dModSessionConnId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jTop_Level_Module_named_modules_begin(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    /**
     * Returns a handle to the beginning of the top-level module's named modules. It follows the
     * same locked clear, call, check and handle pattern.
     */
    public long Top_Level_Module_named_modules_begin(long connId)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jTop_Level_Module_named_modules_begin(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jTop_Level_Module_named_modules_end(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

/**
 * Every public method here runs its native call between lock() and unlock(), and passes
 * this.slot() as the first argument. The unlock() sits in a finally block, so the same thread
 * releases the lock even when the native call or an error check throws.
 */
    // end of list of named modules.
    public long Top_Level_Module_named_modules_end(long connId) throws asException {
        try {
            // lock() is called inside the try rather than before it. So unlock() in the finally
            // block also runs if lock() itself throws.
            lock();
            errMgr().clearActiveSchemaExceptions();
            // Schema exceptions must be cleared before the native call. The transmitter then
            // gathers only what this call reports. If the clear is dropped, a leftover exception
            // from an earlier call on this object would be raised here.
            long val = jTop_Level_Module_named_modules_end(this.slot(), errMgr().getASExceptionTransmitter(), connId);
            // localErrorCheck() runs first and handleActiveSchemaExceptions() second. Any error
            // from the local check therefore surfaces before the gathered schema exceptions are
            // handled. The value is returned only after both checks pass.
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    /**
     * These natives take no exception transmitter. Their public wrappers check the result with
     * checkedLong, checkedInt or checkedBoolean instead of going through the schema exception
     * clear and handle steps.
     */
    private native long jd_Type_used_in_collection_type_begin(int slot, long connId);
    private native long jd_Type_used_in_ref_type_begin(int slot, long connId);
    private native long jd_Type_used_in_property_begin(int slot, long connId);
    private native long jd_Type_dimension(int slot, long connId);
    private native long jd_Type_type_number(int slot, long connId);
    /**
     * This native takes the transmitter, so its wrapper follows the clear, call, localErrorCheck,
     * handle order. The wrapper declares asException.
     */
    private native long jd_Type_defined_in_module(int slot, ASExceptionTransmitter ator, long connId);
    private native int jd_Type_is_basic_type(int slot, long connId);
    private native int jd_Type_is_varray_type(int slot, long connId);
    private native int jd_Type_is_varray_basic_type(int slot, long connId);
    private native int jd_Type_is_varray_embedded_class_type(int slot, long connId);
    private native int jd_Type_is_varray_ref_type(int slot, long connId);
    private native int jd_Type_is_relationship_type(int slot, long connId);
    private native int jd_Type_is_unidirectional_relationship_type(int slot, long connId);
    private native int jd_Type_is_bidirectional_relationship_type(int slot, long connId);
    private native int jd_Type_is_ref_type(int slot, long connId);
    private native int jd_Type_is_string_type(int slot, long connId);

    public long d_Type_used_in_collection_type_begin(long connId) {
        try {
            lock();
            long l = jd_Type_used_in_collection_type_begin(this.slot(), connId);
            // The raw native result is returned only through checkedLong. No schema exception
            // clear or handle runs for this call.
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    public long d_Type_used_in_ref_type_begin(long connId) {
        try {
            lock();
            long l = jd_Type_used_in_ref_type_begin(this.slot(), connId);
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    public long d_Type_used_in_property_begin(long connId) {
        try {
            lock();
            long l = jd_Type_used_in_property_begin(this.slot(), connId);
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    public long d_Type_dimension(long connId) {
        try {
            lock();
            long l = jd_Type_dimension(this.slot(), connId);
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    public long d_Type_type_number(long connId) {
        try {
            lock();
            long l = jd_Type_type_number(this.slot(), connId);
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    public long d_Type_defined_in_module(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Type_defined_in_module(this.slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    public int d_Type_is_basic_type(long connId) {
        try {
            lock();
            // The result is an int, not a boolean. It is returned only through checkedInt.
            int l = jd_Type_is_basic_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_varray_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_basic_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_varray_basic_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_embedded_class_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_varray_embedded_class_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_ref_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_varray_ref_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_relationship_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_relationship_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_unidirectional_relationship_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_unidirectional_relationship_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_bidirectional_relationship_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_bidirectional_relationship_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_ref_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_ref_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_string_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_string_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    private native int jBasic_Type_base_type(int slot, long connId);
    /**
     * The base type is returned as an int code through checkedInt.
     */
    public int Basic_Type_base_type(long connId) {
        try {
            lock();
            int l = jBasic_Type_base_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    private native long jRelationship_Type_other_class(int slot, ASExceptionTransmitter ator, long connId);
    /**
     * This uses the transmitter pattern. The returned long is the native result unchanged by
     * checkedLong.
     */
    public long Relationship_Type_other_class(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jRelationship_Type_other_class(this.slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    private native int jd_Ref_Type_ref_kind(int slot, long connId);
    private native long jd_Ref_Type_referenced_type(int slot, ASExceptionTransmitter ator, long connId);
    private native int jd_Ref_Type_is_short(int slot, long connId);

    public int d_Ref_Type_ref_kind(long connId) {
        try {
            lock();
            int l = jd_Ref_Type_ref_kind(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    /**
     * This uses the same clear, call, check, handle order as the other descriptor-returning
     * methods.
     */
    public long d_Ref_Type_referenced_type(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Ref_Type_referenced_type(this.slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    public int d_Ref_Type_is_short(long connId) {
        try {
            lock();
            int l = jd_Ref_Type_is_short(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    /**
     * This native takes no transmitter. Its wrapper still runs localErrorCheck, but it skips the
     * schema exception clear and handle steps.
     */
    private native long jd_Collection_Type_element_type(int slot, long connId);
    public long d_Collection_Type_element_type(long connId) {
        try {
            lock();
            long val = jd_Collection_Type_element_type(this.slot(), connId);
            // Only the local error check runs here. Nothing clears or handles schema exceptions
            // around this call, and the value is returned unchecked by checkedLong.
            localErrorCheck();
            return val;

        } finally {
            unlock();
        }
    }

    private native int jVArray_Basic_Type_kind(int slot, long connId);
    private native int jVArray_Basic_Type_element_base_type(int slot, long connId);

    public int VArray_Basic_Type_kind(long connId) {
        try {
            lock();
            int l = jVArray_Basic_Type_kind(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int VArray_Basic_Type_element_base_type(long connId) {
        try {
            lock();
            int l = jVArray_Basic_Type_element_base_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    private native int jVArray_Embedded_Class_Type_kind(int slot, long connId);
    private native long jVArray_Embedded_Class_Type_element_class_type(int slot, ASExceptionTransmitter ator, long connId);

    public int VArray_Embedded_Class_Type_kind(long connId) {
        try {
            lock();
            int l = jVArray_Embedded_Class_Type_kind(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    /**
     * The element class type comes back as a raw long after both error checks.
     */
    public long VArray_Embedded_Class_Type_element_class_type(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jVArray_Embedded_Class_Type_element_class_type(this.slot(), errMgr().getASExceptionTransmitter(),  connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    private native int jVArray_Ref_Type_kind(int slot, long connId);
    private native long jVArray_Ref_Type_element_ref_type(int slot, ASExceptionTransmitter ator, long connId);

    public int VArray_Ref_Type_kind(long connId) {
        try {
            lock();
            int l = jVArray_Ref_Type_kind(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    /**
     * The element ref type comes back as a raw long after both error checks.
     */
    public long VArray_Ref_Type_element_ref_type(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jVArray_Ref_Type_element_ref_type(this.slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    private native int jNamespace_language(int slot, long connId);
    public int Namespace_language(long connId) {
        try {
            lock();
            int l = jNamespace_language(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    /**
     * isLatestVersion is passed as an int, not a boolean. typeName and namespace are handed to the
     * native call unchanged.
     */
    private native long jNamespace_resolve(int slot, ASExceptionTransmitter ator, long connId, String typeName, int isLatestVersion, String namespace);
    /**
     * This wrapper uses the same clear, call, check, handle order as the other transmitter-based
     * calls. Unlike some of them, it declares no checked asException.
     */
    public long Namespace_resolve(long connId, String typeName, int isLatestVersion, String namespace) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jNamespace_resolve(this.slot(), errMgr().getASExceptionTransmitter(), connId, typeName, isLatestVersion, namespace);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    private native long jNamespace_defines_begin(int slot, long connId);
    public long Namespace_defines_begin(long connId) {
        try {
            lock();
            long l = jNamespace_defines_begin(this.slot(), connId);
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    /**
     * The result is a boolean passed through checkedBoolean. That separates it from the
     * int-returning type predicates above.
     */
    private native boolean jNamespace_is_deleted(int slot, long connId);
    public boolean Namespace_is_deleted(long connId) {
        try {
            lock();
            boolean b = jNamespace_is_deleted(this.slot(), connId);
            return checkedBoolean(b);

        } finally {
            unlock();
        }
    }

    private native boolean jPersistent_Data_Object_is_class_object(int slot, long connId);
    private native boolean jPersistent_Data_Object_is_varray_object(int slot, long connId);
    private native boolean jPersistent_Data_Object_is_relationship_object(int slot, long connId);
    /**
     * Auto-update enable, disable and query take only the slot, not a connId. They act without
     * naming a connection value.
     */
    private native void jPersistent_Data_Object_enable_auto_update(int slot);
    private native void jPersistent_Data_Object_disable_auto_update(int slot);
    private native boolean jPersistent_Data_Object_auto_update_is_enabled(int slot);

    public boolean Persistent_Data_Object_is_class_object(long connId) {
        try {
            lock();
            boolean b = jPersistent_Data_Object_is_class_object(this.slot(), connId);
            return checkedBoolean(b);

        } finally {
            unlock();
        }
    }

    public boolean Persistent_Data_Object_is_varray_object(long connId) {
        try {
            lock();
            boolean b = jPersistent_Data_Object_is_varray_object(this.slot(), connId);
            return checkedBoolean(b);

        } finally {
            unlock();
        }
    }

    public boolean Persistent_Data_Object_is_relationship_object(long connId) {
        try {
            lock();
            boolean b = jPersistent_Data_Object_is_relationship_object(this.slot(), connId);
            return checkedBoolean(b);

        } finally {
            unlock();
        }
    }

    /**
     * Nothing is returned, so no result check runs. Only the lock and unlock wrap this call.
     */
    public void Persistent_Data_Object_enable_auto_update() {
        try {
            lock();
            jPersistent_Data_Object_enable_auto_update(this.slot());

        } finally {
            unlock();
        }
    }

    public void Persistent_Data_Object_disable_auto_update() {
        try {
            lock();
            jPersistent_Data_Object_disable_auto_update(this.slot());

        } finally {
            unlock();
        }
    }
    /**
     * The query result passes through checkedBoolean before it is returned.
     */
    public boolean Persistent_Data_Object_auto_update_is_enabled() {
        try {
            lock();
            boolean b = jPersistent_Data_Object_auto_update_is_enabled(this.slot());
            return checkedBoolean(b);

        } finally {
            unlock();
        }
    }

    /**
     * The create overloads differ only in which ids and descriptors they pass. Each takes the
     * transmitter, so every wrapper clears, checks and handles schema exceptions.
     */
    private native long jClass_Object_create0(int slot, ASExceptionTransmitter ator);
    private native long jClass_Object_create1(int slot, ASExceptionTransmitter ator, long connId_assocObj);
    private native long jClass_Object_create2(int slot, ASExceptionTransmitter ator, long connId_assocObj, long classDescriptor);
    private native long jClass_Object_create3(int slot, ASExceptionTransmitter ator, long connId_assocObj, long ooTypeNumber, long moduleDescriptor);
    private native long jClass_Object_create4(int slot, ASExceptionTransmitter ator, long connId_otherCO);
    /**
     * clusteringPriorities and oogcCont exist only in this overload. The shorter
     * new_persistent_object2 omits both.
     */
    private native long jClass_Object_new_persistent_object1(int slot, ASExceptionTransmitter ator,long classDescriptor, ooId nearObj, boolean initializeBasic,
                                                                                                                                int clusteringPriorities, boolean oogcCont);
    private native long jClass_Object_new_persistent_object2(int slot, ASExceptionTransmitter ator,long classDescriptor, ooId nearObj, boolean initializeBasic);
    /**
     * hash, initPages and percentGrow are passed as longs. systemName is forwarded to the native
     * call unchanged.
     */
    private native long jClass_Object_new_persistent_container_object(int slot, ASExceptionTransmitter ator,long classDescriptor, ooId nearObj,
                                                                      boolean initializeBasic, String systemName, long hash, long initPages, long percentGrow);
    private native long jClass_Object_set(int slot, ASExceptionTransmitter ator, long connId, long connId_otherCO);
    private native long jClass_Object_type_of(int slot, ASExceptionTransmitter ator, long connId);
    private native long jClass_Object_contained_in(int slot, ASExceptionTransmitter ator,long connId);
    /**
     * Natives with a void result write into the supplied ooId instead of returning a value.
     */
    private native void jClass_Object_objectID(int slot, ASExceptionTransmitter ator,long connId, ooId oidObj);
    private native long jClass_Object_position_in_class(int slot, ASExceptionTransmitter ator,long connId, String attributeName);
    private native long jClass_Object_resolve_attribute(int slot, ASExceptionTransmitter ator,long connId, String attributeName);
    /**
     * These natives return a boolean and deliver the numeric value through the
     * Numeric_Value_persistor argument.
     */
    private native boolean jClass_Object_get_numeric_value1(int slot, ASExceptionTransmitter ator,long connId, int attributePosition, Numeric_Value_persistor val);
    private native boolean jClass_Object_get_numeric_value2(int slot, ASExceptionTransmitter ator,long connId, int attributePosition, long classDescriptor, Numeric_Value_persistor val);
    private native boolean jClass_Object_get_numeric_value3(int slot, ASExceptionTransmitter ator,long connId, long classDescriptor, long attributeDescriptor, Numeric_Value_persistor val);
    private native boolean jClass_Object_nget_numeric_value(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long classDescriptor, Numeric_Value_persistor val);
    private native int jClass_Object_set_numeric_value1(int slot, ASExceptionTransmitter ator,long connId, int attributePosition, int valueType, long value);
    private native int jClass_Object_set_numeric_value2(int slot, ASExceptionTransmitter ator,long connId, int attributePosition,long classDescriptor, int valueType, long value);
    private native int jClass_Object_set_numeric_value3(int slot, ASExceptionTransmitter ator,long connId, long classDescriptor, int valueType, long value);
    private native int jClass_Object_set_numeric_value4(int slot, ASExceptionTransmitter ator, long connId, long classDescriptor, long attributeDescriptor, int valueType, long value);
    private native int jClass_Object_nset_numeric_value1(int slot, ASExceptionTransmitter ator, long connId, String attributeName, int valueType, long value);
    private native int jClass_Object_nset_numeric_value2(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long classDescriptor, int valueType, long value);
    private native long jClass_Object_get_class_obj1(int slot, ASExceptionTransmitter ator, long connId, int attributePosition);
    private native long jClass_Object_get_class_obj2(int slot, ASExceptionTransmitter ator, long connId, int attributePosition, long vectorSize);
    private native long jClass_Object_get_class_obj3(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor, long fromPosition);
    private native long jClass_Object_nget_class_obj(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long fromPosition);
    private native void jClass_Object_get_ooId1(int slot, ASExceptionTransmitter ator, long connId, int attributePosition, ooId objectId);
    private native void jClass_Object_get_ooId2(int slot, ASExceptionTransmitter ator, long connId, int attributePosition, long vectorSize, ooId objectId);
    private native void jClass_Object_get_ooId3(int slot, ASExceptionTransmitter ator, long connId, long attrDescriptor, long fromPostion, ooId objectId);
    private native void jClass_Object_nget_ooId(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long fromPostion, ooId objectId);
    private native int jClass_Object_set_ooId1(int slot, ASExceptionTransmitter ator, long connId, int position, ooId objectId);
    private native int jClass_Object_set_ooId2(int slot, ASExceptionTransmitter ator, long connId, int position, long vectorSize, ooId objectId);
    private native int jClass_Object_set_ooId3(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor, ooId objectId);
    private native int jClass_Object_set_ooId4(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor, long vectorSize, ooId objectId);
    private native int jClass_Object_nset_ooId1(int slot, ASExceptionTransmitter ator, long connId, String attributeName, ooId objectId);
    private native int jClass_Object_nset_ooId2(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long vectorSize, ooId objectId);
    private native long jClass_Object_get_relationship1(int slot, ASExceptionTransmitter ator, long connId, int attributePosition);
    private native long jClass_Object_get_relationship2(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor);
    private native long jClass_Object_nget_relationship(int slot, ASExceptionTransmitter ator, long connId, String attributeName);
    private native long jClass_Object_get_string1(int slot, ASExceptionTransmitter ator, long connId, int attributePosition);
    private native long jClass_Object_get_string2(int slot, ASExceptionTransmitter ator, long connId, int attributePosition, long vectorSize);
    private native long jClass_Object_get_string3(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor, long fromPosition);
    private native long jClass_Object_nget_string(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long fromPosition);
    private native long jClass_Object_get_varray1(int slot, ASExceptionTransmitter ator, long connId, int attributePosition);
    private native long jClass_Object_get_varray2(int slot, ASExceptionTransmitter ator, long connId, int attributePosition, long vectorSize);
    private native long jClass_Object_get_varray3(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor, long fromPostion);
    private native long jClass_Object_nget_varray(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long fromPostion);
    private native String jClass_Object_get_attributeName_from_attributePosition(int slot, ASExceptionTransmitter ator, long connId, int attributePosition);
    private native String jClass_Object_get_attributeName_from_Class_Position(int slot, ASExceptionTransmitter ator, long connId, long positionInClass);
    /**
     * This native takes no transmitter, so any wrapper for it would have no schema exception
     * handling to run.
     */
    private native void jClass_Object_destruct(int slot, long connId);

    /**
     * The no-argument create passes only the slot and the transmitter to the native call.
     */
    public long Class_Object_create() {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_create0(this.slot(), errMgr().getASExceptionTransmitter());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This calls create4 with another object's connId. The "cp" name marks it apart from the other
     * create overloads, whose first argument is an associated object's connId.
     */
    public long Class_Object_cp_create(long connId_otherCO) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_create4(this.slot(), errMgr().getASExceptionTransmitter(), connId_otherCO);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This passes the connId of an associated object to create1.
     */
    public long Class_Object_create(long connId_assocObj) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_create1(this.slot(), errMgr().getASExceptionTransmitter(), connId_assocObj);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This passes an associated object's connId together with a class descriptor to create2.
     */
    public long Class_Object_create(long connId_assocObj, long classDescriptor) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_create2(this.slot(), errMgr().getASExceptionTransmitter(), connId_assocObj, classDescriptor);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This passes the associated connId, a type number and a module descriptor to create3, in that
     * order.
     */
    public long Class_Object_create(long connId_assocObj, long ooTypeNumber, long moduleDescriptor) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_create3(this.slot(), errMgr().getASExceptionTransmitter(), connId_assocObj, ooTypeNumber, moduleDescriptor);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This forwards nearObj, the clustering priorities and the oogcCont flag to
     * new_persistent_object1 unchanged.
     */
    public long Class_Object_new_persistent_object(long classDescriptor, ooId nearObj, boolean initializeBasic, int clusteringPriorities, boolean oogcCont) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_new_persistent_object1(this.slot(), errMgr().getASExceptionTransmitter(), classDescriptor, nearObj, initializeBasic, clusteringPriorities, oogcCont);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This variant omits clustering priorities and the oogcCont flag, and calls
     * new_persistent_object2.
     */
    public long Class_Object_new_persistent_object(long classDescriptor, ooId nearObj, boolean initializeBasic) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_new_persistent_object2(this.slot(), errMgr().getASExceptionTransmitter(), classDescriptor, nearObj, initializeBasic);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This creates a container object. All sizing and hash arguments go straight to the native
     * call.
     */
    public long Class_Object_new_persistent_container_object(long classDescriptor, ooId nearObj, boolean initializeBasic, String systemName, long hash, long initPages, long percentGrow) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_new_persistent_container_object(this.slot(), errMgr().getASExceptionTransmitter(), classDescriptor, nearObj, initializeBasic,systemName, hash,initPages, percentGrow);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This returns the connId from the native set call. Callers should take the returned value
     * rather than assume connId is reused.
     */
    public long Class_Object_set(long connId, long connId_otherCO) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long newCO_connId = jClass_Object_set(this.slot(), errMgr().getASExceptionTransmitter(), connId, connId_otherCO);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return newCO_connId;

        } finally {
            unlock();
        }
    }

/**
 * Java face of the native schema calls. Every public method here runs the same fixed sequence:
 * lock, clear pending schema exceptions, make one native call, check for local errors, raise
 * schema exceptions, and unlock in finally. New entry points should keep that order so errors
 * never leak from one call into the next.
 */
	/**
	 * Return the Class Object that describes the constructed object.
	 * 
	 * @param connId
	 * @return long d_Class connId
	 */
	public long Class_Object_type_of(long connId) {
		try {
			// Taken inside the try, so the finally block also runs if lock() itself throws.
			this.lock();
			// Clears exceptions left over from an earlier call, so the handle step below reports
			// only what this native call queued.
			this.errMgr().clearActiveSchemaExceptions();
			// The transmitter is how the native side queues schema exceptions. The return value is
			// a native handle, not a Java object reference.
			long d_Class_connId = this.jClass_Object_type_of(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId);
			// Runs before the schema exceptions are raised, so a local error is reported ahead of
			// any queued schema exception.
			this.localErrorCheck();
			// This can throw after the native call has finished, in which case the value below is
			// never returned. The lock is still released by finally.
			this.errMgr().handleActiveSchemaExceptions();
			return d_Class_connId;
		} finally {
			// Runs on every exit path, including exceptions from the two checks above, so a failed
			// call never leaves the lock held.
			this.unlock();
		}

	}
	
	/**
	 * Returns the ClassObject that describes the class (d_Class) in which this object
	 * is contained.
	 * 
	 * @param connId
	 * @return long ClassObject_connId
	 */
	public long Class_Object_contained_in(long connId) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Same sequence as Class_Object_type_of, but it asks for the class that contains
			// connId.
			long ClassObj_connId = this.jClass_Object_contained_in(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return ClassObj_connId;
		} finally {
			this.unlock();
		}
	}
	
	/** 
	 * Object ID of this object.
	 * 
	 * @param connId  Identifier for this object
	 * @param oid       Object ID of this object
	 */
	public void Class_Object_objectID(long connId, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// There is no return value. The result is written into the caller's oid, so the caller
			// owns that object and must pass one in.
			this.jClass_Object_objectID(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Returns the position of the attribute name within the memory object.
	 * 
	 * @param connId
	 * @param memName
	 * @return long d_pos of the attribute
	 */
	public long Class_Object_position_in_class(long connId, String memName) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The result is named ClassObj_connId, but it is the attribute position the native
			// side returns for memName.
			long ClassObj_connId = this.jClass_Object_position_in_class(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, memName);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return ClassObj_connId;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Resolves the attribute named memName.
	 * 
	 * @param connId
	 * @param memName
	 * @return long
	 */
	public long Class_Object_resolve_attribute(long connId, String memName) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Returns the native handle for the resolved attribute. The position-based overloads
			// below can take it as classPos_connId.
			long ClassObj_connId = this.jClass_Object_resolve_attribute(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, memName);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return ClassObj_connId;
		} finally {
			this.unlock();
		}

	}

	// Four methods to access numeric_value object
	/**
	 * Reads the typed numeric value at position attributePos in this memory
	 * object into nvP.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param nvP
	 * @return boolean
	 */
	public boolean Class_Object_get_numeric_value(long connId,
			int attributePos, Numeric_Value_persistor nvP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The native variant is chosen by Java overload: suffix 1 takes an int position, 2
			// adds fixedArrayIndex, and 3 takes a long class position. Keep each overload calling
			// its own suffix.
			boolean returnVal = this.jClass_Object_get_numeric_value1(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, attributePos, nvP);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Reads the typed numeric value at position attributePos in this memory
	 * object into nvP.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param fixedArrayIndex
	 * @param nvP
	 * @return boolean
	 */
	public boolean Class_Object_get_numeric_value(long connId,
			int attributePos, long fixedArrayIndex, Numeric_Value_persistor nvP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The long fixedArrayIndex picks one element of a fixed-size array attribute.
			boolean returnVal = this.jClass_Object_get_numeric_value2(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, attributePos, fixedArrayIndex, nvP);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Reads the typed numeric value at the class position in this memory
	 * object into nvP.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param fixedArrayIndex
	 * @param nvP
	 * @return boolean
	 */
	public boolean Class_Object_get_numeric_value(long connId,
			long classPos_connId, long fixedArrayIndex,
			Numeric_Value_persistor nvP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Here a long classPos_connId replaces the int attributePos. Java tells the overloads
			// apart only by that parameter's type, so an int argument here binds to the int
			// overload instead.
			boolean returnVal = this.jClass_Object_get_numeric_value3(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, classPos_connId, fixedArrayIndex, nvP);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Reads the typed numeric value of the named attribute in this memory
	 * object into nvP.
	 * 
	 * @param connId
	 * @param name
	 * @param fixedArrayIndex
	 * @param nvP
	 * @return boolean
	 */
	public boolean Class_Object_nget_numeric_value(long connId, String name,
			long fixedArrayIndex, Numeric_Value_persistor nvP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Looks the attribute up by name on the native side. That costs one lookup per call,
			// whereas the position overloads reuse a known position.
			boolean returnVal = this.jClass_Object_nget_numeric_value(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, name, fixedArrayIndex, nvP);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the numeric value at position attributePos from the type and value
	 * held in nvalP.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_set_numeric_value(long connId, int attributePos,
			Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The persistor is split into a type code and a long before crossing to native code.
			// Only nvalP.type() and nvalP.longValue() reach the native side, so the value must be
			// representable through longValue().
			int status = this.jClass_Object_set_numeric_value1(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, attributePos, nvalP.type(), nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	// set numeric value
	/**
	 * Sets the numeric value at position attributePos and fixedArrayIndex from
	 * the type and value held in nvalP.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param fixedArrayIndex
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_set_numeric_value(long connId, int attributePos,
			long fixedArrayIndex, Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Same split as the overload above, with the element index inserted before the type
			// and value.
			int status = this.jClass_Object_set_numeric_value2(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, attributePos, fixedArrayIndex, nvalP.type(),
					nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the numeric value at the class position from the type and value
	 * held in nvalP.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_set_numeric_value(long connId,
			long classPos_connId, Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Same as the int-position set, except the target is given by a class-position handle.
			int status = this.jClass_Object_set_numeric_value3(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, classPos_connId, nvalP.type(), nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the numeric value at the class position and fixedArrayIndex from
	 * the type and value held in nvalP.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param fixedArrayIndex
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_set_numeric_value(long connId,
			long classPos_connId, long fixedArrayIndex,
			Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			int status = this.jClass_Object_set_numeric_value4(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, classPos_connId, fixedArrayIndex, nvalP.type(),
					nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the numeric value of the named attribute from the type and value
	 * held in nvalP.
	 * 
	 * @param connId
	 * @param memName
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_nset_numeric_value(long connId, String memName,
			Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The name-based set carries the same type and long pair as the position-based sets.
			int status = this.jClass_Object_nset_numeric_value1(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, memName, nvalP.type(), nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the numeric value of the named attribute at fixedArrayIndex from
	 * the type and value held in nvalP.
	 * 
	 * @param connId
	 * @param memName
	 * @param fixedArrayIndex
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_nset_numeric_value(long connId, String memName,
			long fixedArrayIndex, Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Same as the overload above, with fixedArrayIndex selecting one array element.
			int status = this.jClass_Object_nset_numeric_value2(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, memName, fixedArrayIndex, nvalP.type(),
					nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	// Four methods to get the class_obj id of an attribute.
	/**
	 * Retrieves the class object held in the attribute at attributePos of the
	 * object identified by connId.
	 */
	public long Class_Object_get_class_obj(long connId, int attributePos) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Returns a native handle to the embedded class object, not a copy made on the Java
			// side.
			long returnVal = this.jClass_Object_get_class_obj1(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the class object held in the attribute at attributePos and
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_get_class_obj(long connId, int attributePos,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same native handle result as suffix 1, taken from a single array element.
			long returnVal = this.jClass_Object_get_class_obj2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the class object held in the attribute at the class position
	 * and fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_get_class_obj(long connId, long classPos_connId,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same lookup, addressed through a class-position handle.
			long returnVal = this.jClass_Object_get_class_obj3(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the class object held in the named attribute at
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_nget_class_obj(long connId, String name,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This is the only name-based form, and it always takes fixedArrayIndex.
			long returnVal = this.jClass_Object_nget_class_obj(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, name,
					fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Gets the name of the attribute at the given attribute position.
	 * 
	 * @param connId
	 * @param attributePos
	 * @return String attributeName
	 */
	public String Class_Object_get_attributeName_from_attributePosition(
			long connId, int attributePos) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The attribute name is produced by the native call and returned unchanged.
			String returnVal = this
					.jClass_Object_get_attributeName_from_attributePosition(
							this.slot(),
							this.errMgr().getASExceptionTransmitter(), connId,
							attributePos);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Gets the name of the attribute at the given class position.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @return String attributeName
	 */
	public String Class_Object_get_attributeName_from_Class_Position(
			long connId, long classPos_connId) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same as the method above, but the attribute is addressed by a class-position
			// handle.
			String returnVal = this
					.jClass_Object_get_attributeName_from_Class_Position(
							this.slot(),
							this.errMgr().getASExceptionTransmitter(), connId,
							classPos_connId);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	// Four methods to get ooId of an attribute.
	/**
	 * Retrieves the object identifier held in attribute attributePos of the
	 * constructed object.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param oid       ooId that is filled with the identifier
	 */
	public void Class_Object_get_ooId(long connId, int attributePos, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// oid is an output argument. It must be created by the caller before the call.
			this.jClass_Object_get_ooId1(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the object identifier held in attribute attributePos at
	 * fixedArrayIndex of the constructed object.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param fixedArrayIndex
	 * @param oid       ooId that is filled with the identifier
	 */
	public void Class_Object_get_ooId(long connId, int attributePos,
			long fixedArrayIndex, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same as the overload above, with an array element index.
			this.jClass_Object_get_ooId2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the object identifier held at the class position and
	 * fixedArrayIndex of the constructed object.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param fixedArrayIndex
	 * @param oid               ooId that is filled with the identifier
	 */
	public void Class_Object_get_ooId(long connId, long classPos_connId,
			long fixedArrayIndex, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This addresses the attribute by class-position handle plus element index.
			this.jClass_Object_get_ooId3(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the object identifier held in the named attribute at
	 * fixedArrayIndex of the constructed object.
	 * 
	 * @param connId
	 * @param name
	 * @param fixedArrayIndex
	 * @param oid ooId that is filled with the identifier
	 */
	public void Class_Object_nget_ooId(long connId, String name,
			long fixedArrayIndex, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same output convention as the other ooId getters, with the attribute looked up
			// by name.
			this.jClass_Object_nget_ooId(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, name,
					fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the attribute at attributePos of this object to the value held in
	 * oid.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param oid
	 * @return status
	 */
	public int Class_Object_set_ooId(long connId, int attributePos, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Unlike the getters, the set forms return an int status from the native side and read
			// oid as input.
			int status = this
					.jClass_Object_set_ooId1(
							this.slot(),
							this.errMgr().getASExceptionTransmitter(), connId,
							attributePos, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the attribute at attributePos and fixedArrayIndex of this object to
	 * the value held in oid.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param fixedArrayIndex
	 * @param oid
	 * @return status
	 */
	public int Class_Object_set_ooId(long connId, int attributePos,
			long fixedArrayIndex, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same as set_ooId1, plus fixedArrayIndex.
			int status = this.jClass_Object_set_ooId2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the attribute at the class position of this object to the value
	 * held in oid.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param oid
	 * @return status
	 */
	public int Class_Object_set_ooId(long connId, long classPos_connId,
			ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This is the class-position form with no array index.
			int status = this.jClass_Object_set_ooId3(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the attribute at the class position and fixedArrayIndex of this
	 * object to the value held in oid.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param fixedArrayIndex 
	 * @param oid
	 * @return status
	 */
	public int Class_Object_set_ooId(long connId, long classPos_connId, long fixedArrayIndex,
			ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This is the class-position form with an array index.
			int status = this.jClass_Object_set_ooId4(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the named attribute of this object to the value held in oid.
	 * 
	 * @param connId
	 * @param memName
	 * @param oid
	 * @return status
	 */
	public int Class_Object_nset_ooId(long connId, String memName, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This is the name-based form with no array index.
			int status = this
					.jClass_Object_nset_ooId1(this.slot(),
							this.errMgr().getASExceptionTransmitter(), connId,
							memName, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the named attribute at fixedArrayIndex of this object to the value
	 * held in oid.
	 * 
	 * @param connId
	 * @param memName
	 * @param fixedArrayIndex
	 * @param oid
	 * @return status
	 */
	public int Class_Object_nset_ooId(long connId, String memName,
			long fixedArrayIndex, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This is the name-based form with an array index.
			int status = this
					.jClass_Object_nset_ooId2(this.slot(),
							this.errMgr().getASExceptionTransmitter(), connId,
							memName, fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	// Three methods to get a relationship.
	/**
	 * Retrieves the relationship held in the attribute at attributePos of the
	 * object identified by connId.
	 */
	public long Class_Object_get_relationship(long connId, int attributePos) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The relationship getters have no fixedArrayIndex variant except through the forms
			// shown here.
			long returnVal = this.jClass_Object_get_relationship1(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the relationship held at the class position of the object
	 * identified by connId.
	 */
	public long Class_Object_get_relationship(long connId, long classPos_connId) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The relationship is addressed by a class-position handle.
			long returnVal = this.jClass_Object_get_relationship2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the relationship held in the named attribute of the object
	 * identified by connId.
	 */
	public long Class_Object_nget_relationship(long connId, String name) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The relationship is addressed by attribute name.
			long returnVal = this.jClass_Object_nget_relationship(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, name);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the d_String object held in the attribute at attributePos of
	 * the object identified by connId.
	 */
	public long Class_Object_get_string(long connId, int attributePos) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Returns a native handle to the d_String object, not a Java String.
			long returnVal = this.jClass_Object_get_string1(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the d_String object held in the attribute at attributePos and
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_get_string(long connId, int attributePos,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, for one element of a fixed array attribute.
			long returnVal = this.jClass_Object_get_string2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the d_String object held at the class position and
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_get_string(long connId, long classPos_connId,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, addressed by a class-position handle.
			long returnVal = this.jClass_Object_get_string3(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the d_String object held in the named attribute at
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_nget_string(long connId, String name,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, addressed by name.
			long returnVal = this.jClass_Object_nget_string(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, name,
					fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	// Four methods to get a varray.
	/**
	 * Retrieves the VArray_Object held in the attribute at attributePos of the
	 * object identified by connId.
	 */
	public long Class_Object_get_varray(long connId, int attributePos) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Returns a native handle to the VArray_Object.
			long returnVal = this.jClass_Object_get_varray1(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the VArray_Object held in the attribute at attributePos and
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_get_varray(long connId, int attributePos,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, for one element of a fixed array attribute.
			long returnVal = this.jClass_Object_get_varray2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the VArray_Object held at the class position and
	 * fixedArrayIndex of the object identified by connId.
	 * 
	 */
	public long Class_Object_get_varray(long connId, long classPos_connId,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, addressed by a class-position handle.
			long returnVal = this.jClass_Object_get_varray3(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the VArray_Object held in the named attribute at
	 * fixedArrayIndex of the object identified by connId.
	 * 
	 */
	public long Class_Object_nget_varray(long connId, String name,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, addressed by name.
			long returnVal = this.jClass_Object_nget_varray(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, name,
					fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}
	
	/**
	 * Destroys the native object identified by connId. No result is returned.
	 * 
	 * @param connId is the connection identifier that represents a C++ object.
	 */
	public void Class_Object_destruct(long connId) {
		try {
			this.lock();
			// Unlike every other call, this one passes no exception transmitter and does not clear
			// or raise schema exceptions. Only the local error check runs afterwards. connId
			// should not be used after this call.
			this.jClass_Object_destruct(this.slot(), connId);
			this.localErrorCheck();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Creates a new VArray_Object instance.
	 * 
	 * @return long VArray_Object.id
	 */
	private native long jVArray_Object_create1(int slot,
			ASExceptionTransmitter transmitter);

	/**
	 * Creates an empty native varray. The caller owns the returned handle.
	 */
	public long VArray_Object_create() {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			long connId = this.jVArray_Object_create1(this.slot(),
					this.errMgr().getASExceptionTransmitter());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return connId;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Creates a new VArray_Object instance from the other VArray_Object
	 * instance identified by connId_otherVO.
	 * 
	 * @param connId_otherVO the id of another VArray_Object instance
	 * @return long VArray_Object.id
	 */
	private native long jVArray_Object_create2(int slot,
			ASExceptionTransmitter transmitter, long connId_otherVO);

	/**
	 * Builds a new native varray from connId_otherVO. The caller owns the returned handle.
	 */
	public long VArray_Object_create(long connId_otherVO) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			long connId = this.jVArray_Object_create2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId_otherVO);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return connId;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the VArray_Object identified by connId from the other VArray_Object.
	 * 
	 * @param connId       The VArray_Object that is set
	 * @param connId_otherVO The VArray_Object that is read
	 * @return long VArray_Object.id
	 */
	private native long jVArray_Object_set(int slot,
			ASExceptionTransmitter transmitter, long connId,
			long connId_otherVO);

	/**
	 * Assigns connId_otherVO into connId and returns the resulting handle. Callers should use the
	 * returned value rather than assume it equals connId.
	 */
	public long VArray_Object_set(long connId, long connId_otherVO) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			long newVO_connId = this.jVArray_Object_set(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					connId_otherVO);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return newVO_connId;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Returns the ClassObject that describes the class (d_Class) in which this
	 * object is contained.
	 * 
	 * @param connId
	 * @return long ClassObject connId
	 */
	private native long jVArray_Object_contained_in(int slot,
			ASExceptionTransmitter transmitter, long connId);

	/**
	 * The varray counterpart of Class_Object_contained_in.
	 */
	public long VArray_Object_contained_in(long connId) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			long ClassObj_connId = this.jVArray_Object_contained_in(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return ClassObj_connId;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Takes the persistor as a type code plus a long, like the numeric setters.
	 */
	private native int jVArray_Object_extend_Numeric_Value(int slot,
			ASExceptionTransmitter transmitter, long connId, int type,
			long value);

	/**
	 * Extends this array with the element given by the type and value held in
	 * newElemP.
	 * 
	 * @param connId
	 * @param newElemP
	 * @return status
	 */
	public int VArray_Object_extend(long connId,
			Numeric_Value_persistor newElemP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// newElemP is read before the native call. A null value therefore throws inside the
			// try, and the lock is still released.
			int status = this.jVArray_Object_extend_Numeric_Value(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					newElemP.type(), newElemP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	// extend with ooId
	private native int jVArray_Object_extend2(int slot,
			ASExceptionTransmitter transmitter, long connId, ooId oid);

	/**
	 * Appends an object identifier. oid is input here, not filled in.
	 */
	public int VArray_Object_extend(long connId, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			int status = this.jVArray_Object_extend2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * @param slot
	 * @param transmitter
	 * @param connId
	 *            is the identifier for a C++ VArray_Object instance.
	 * @param classPos_connId
	 *            is the identifier for a class position.
	 * @param nvP
	 *            is filled with the numeric value read.
	 * @return boolean
	 */
	private native boolean jVArray_Object_get_numeric_value(int slot,
			ASExceptionTransmitter transmitter, long connId,
			long classPos_connId, Numeric_Value_persistor nvP);

/**
 * Every public method below follows one pattern: lock(), clear pending schema exceptions, call the
 * native method with slot() and the error manager's transmitter, run localErrorCheck(), then
 * handleActiveSchemaExceptions(), and unlock() in a finally block. New wrappers should keep this
 * order so that the error handling steps see only what their own native call reported.
 */
    /**
     * Fills the caller-supplied nvP rather than returning the value; the boolean comes straight
     * from the native call.
     */
    public boolean VArray_Object_get_numeric_value(long connId, long index, Numeric_Value_persistor nvP) {
        boolean returnVal = false;
        try {
            lock();
            // Clearing first means handleActiveSchemaExceptions() below acts only on exceptions
            // raised during this call, not on ones left over from an earlier call on the same
            // error manager.
            errMgr().clearActiveSchemaExceptions();
            // slot() is read while the lock is held, so the native call and the error checks all
            // run under one lock hold.
            returnVal = jVArray_Object_get_numeric_value(slot(), errMgr().getASExceptionTransmitter(), connId, index, nvP);
            // localErrorCheck() runs before handleActiveSchemaExceptions(). If it throws, the
            // schema exceptions are not handled here, but the finally block still unlocks.
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            // unlock() is in finally, so the lock is released even when the native call or either
            // error check throws. Any new early return or throw inside the try keeps this
            // guarantee.
            unlock();
        }
        // returnVal is returned only when no check threw. The false it starts with is never
        // returned on the error path, because an exception skips this line.
        return returnVal;
    }

    
    
    private native long jVArray_Object_get_class_obj(int slot, ASExceptionTransmitter exc,long connId, long index );
    public long VArray_Object_get_class_obj(long connId, long index) {
        long returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jVArray_Object_get_class_obj(slot(), errMgr().getASExceptionTransmitter(),connId, index);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    
    
    private native void jVArray_Object_get_ooId(int slot, ASExceptionTransmitter exc,long connId, long index, ooId oid );
    /**
     * The ooId is an out-parameter that the native call fills in place. Callers must pass a
     * non-null instance they own.
     */
    public void VArray_Object_get_ooId(long connId, long index, ooId oid) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jVArray_Object_get_ooId(slot(), errMgr().getASExceptionTransmitter(),connId, index, oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();

        }
    }

    private native long jVArray_Object_get_string(int slot, ASExceptionTransmitter exc,long connId, long index );
    public long VArray_Object_get_string(long connId, long index) {
        long returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jVArray_Object_get_string(slot(), errMgr().getASExceptionTransmitter(),connId, index);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    private native int jVArray_Object_set_numeric_value(int slot, ASExceptionTransmitter exc,long connId, long index, int type, long value );
    public int VArray_Object_set_numeric_value(long connId, long index, Numeric_Value_persistor nvalP) {
        int status = 0;
        try {
            lock() ;
            errMgr().clearActiveSchemaExceptions();
            // The persistor is split into type() and longValue() before the native call, so the
            // native side receives two primitives, not the object. Both accessors run inside the
            // try, so a failure in either still unlocks.
            status = jVArray_Object_set_numeric_value(slot(), errMgr().getASExceptionTransmitter(),connId, index, nvalP.type(), nvalP.longValue());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }

    private native int jVArray_Object_set_ooId(int slot, ASExceptionTransmitter exc,long connId, long index, ooId oid );
    public int VArray_Object_set_ooId(long connId, long index, ooId oid) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jVArray_Object_set_ooId(slot(), errMgr().getASExceptionTransmitter(),connId, index, oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }

    private native boolean jVArray_Object_is_empty(int slot, ASExceptionTransmitter exc,long connId);
    public boolean VArray_Object_is_empty(long connId) {
        boolean returnVal = false;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jVArray_Object_is_empty(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } 
        finally {
                unlock();
        }
        return returnVal;
    }

    private native void jVArray_Object_replace_element_at(int slot, ASExceptionTransmitter exc,long connId,
                        long index, int type, long value);
    private native void jVArray_Object_replace_element_at(int slot, ASExceptionTransmitter exc,long connId,
                        long index, int type, long value, long extra);
    /**
     * Calls the six-argument native overload only. The seven-argument overload with the extra long
     * is not used by this wrapper.
     */
    public void VArray_Object_replace_element_at(long connId, long index, Numeric_Value_persistor nvalP) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // Uses the same type/longValue split as VArray_Object_set_numeric_value.
            jVArray_Object_replace_element_at(slot(), errMgr().getASExceptionTransmitter(),connId, index, nvalP.type(), nvalP.longValue());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    private native int jVArray_Object_resize(int slot, ASExceptionTransmitter exc,long connId, long newSize);
    public int VArray_Object_resize(long connId, long newSize) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jVArray_Object_resize(slot(), errMgr().getASExceptionTransmitter(),connId, newSize);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        }
        finally {
            unlock();
        }
        return status;
    }

    private native long jVArray_Object_size(int slot, ASExceptionTransmitter exc,long connId);
    public long VArray_Object_size(long connId) {
        long returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jVArray_Object_size(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    private native long jVArray_Object_type_of(int slot, ASExceptionTransmitter exc,long connId);
    public long VArray_Object_type_of(long connId) {
        long d_Type_connId = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            d_Type_connId = jVArray_Object_type_of(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return d_Type_connId;
    }

    private native int jVArray_Object_update(int slot, ASExceptionTransmitter exc,long connId);
    public int VArray_Object_update(long connId) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jVArray_Object_update(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }

    /**
     * Destruct natives take no exception transmitter.
     */
    private native void jVArray_Object_destruct(int slot, long connId);
    public void VArray_Object_destruct(long connId) {
        try {
            // Unlike the other wrappers, this does not clear or handle active schema exceptions.
            // Only localErrorCheck() runs after the native call, so schema exceptions already
            // pending stay pending.
            lock();
            jVArray_Object_destruct(slot(),connId);
            localErrorCheck();
        } 
        finally {
            unlock();
        }
    }

    // Relationship public interface
    // constructors
    private native long jRelationship_Object_create0(int slot, ASExceptionTransmitter exc);
    public long Relationship_Object_create() {
        // Left unassigned on purpose. The compiler accepts it because, if the try block throws,
        // the method exits before the return, so connId is always assigned whenever it is
        // returned.
        long connId ;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId = jRelationship_Object_create0(slot(), errMgr().getASExceptionTransmitter());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId;
    }

    private native long jRelationship_Object_create1(int slot, ASExceptionTransmitter exc,long connId_otherRO);
    public long Relationship_Object_create(long connId_otherRO) {
        // Same definite-assignment reasoning as the no-argument constructor wrapper above.
        long connId;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId = jRelationship_Object_create1(slot(), errMgr().getASExceptionTransmitter(),connId_otherRO);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId;
    }

    private native long jRelationship_Object_set(int slot, ASExceptionTransmitter exc,long connId,long connId_otherRO);
    /**
     * Returns the connection id produced by the native set call, which callers should use from
     * then on. The 0 it starts with is returned only if the native call itself returns it.
     */
    public long Relationship_Object_set(long connId, long connId_otherRO) {
        long newRO_connId = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            newRO_connId = jRelationship_Object_set(slot(), errMgr().getASExceptionTransmitter(),connId,connId_otherRO);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } 
        finally {
            unlock();
        }
        return newRO_connId;
        
    }

    //functions
    private native int jRelationship_Object_add(int slot, ASExceptionTransmitter exc,long connId, ooId oid);
    public int Relationship_Object_add(long connId, ooId oid) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jRelationship_Object_add(slot(), errMgr().getASExceptionTransmitter(),connId,oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }

    private native int jRelationship_Object_clear(int slot, ASExceptionTransmitter exc,long connId);
    public int Relationship_Object_clear(long connId) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jRelationship_Object_clear(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } 
        finally {
            unlock();
        }
        return status;
    }
    private native long jRelationship_Object_contained_in(int slot, ASExceptionTransmitter exc,long connId);
    public long Relationship_Object_contained_in(long connId) {
        long connId_CO = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId_CO = jRelationship_Object_contained_in(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId_CO;
    }

    private native boolean jRelationship_Object_exists(int slot, ASExceptionTransmitter exc,long connId);
    public boolean Relationship_Object_exists(long connId) {
        boolean returnVal = false;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jRelationship_Object_exists(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    private native int jRelationship_Object_form(int slot, ASExceptionTransmitter exc,long connId,ooId oid);
    public int Relationship_Object_form(long connId, ooId oid) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jRelationship_Object_form(slot(), errMgr().getASExceptionTransmitter(),connId,oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        }
        finally {
            unlock();
        }
        return status;
    }

    private native long jRelationship_Object_get_class_obj(int slot, ASExceptionTransmitter exc,long connId);
    public long Relationship_Object_get_class_obj(long connId ) {
        long connId_CO = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId_CO = jRelationship_Object_get_class_obj(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId_CO;
    }

    private native long jRelationship_Object_get_iterator(int slot, ASExceptionTransmitter exc,long connId);
    public long Relationship_Object_get_iterator(long connId ) {
        long connId_Itr = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId_Itr = jRelationship_Object_get_iterator(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId_Itr;
    }

    private native void jRelationship_Object_get_ooId(int slot, ASExceptionTransmitter exc,long connId,ooId oid);
    public void Relationship_Object_get_ooId(long connId, ooId oid) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jRelationship_Object_get_ooId(slot(), errMgr().getASExceptionTransmitter(),connId,oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        }  finally {
            unlock();
        }

    }

    private native boolean jRelationship_Object_includes(int slot, ASExceptionTransmitter exc,long connId,ooId oid );
    public boolean Relationship_Object_includes(long connId, ooId oid) {
        boolean returnVal = false;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jRelationship_Object_includes(slot(), errMgr().getASExceptionTransmitter(),connId,oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    private native long jRelationship_Object_other_class(int slot, ASExceptionTransmitter exc,long connId);
    public long Relationship_Object_other_class(long connId) {
        long connId_dC = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId_dC = jRelationship_Object_other_class(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId_dC;
    }

    private native long jRelationship_Object_relationship(int slot, ASExceptionTransmitter exc,long connId);
    public long Relationship_Object_relationship(long connId) {
        long connId_dR = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId_dR = jRelationship_Object_relationship(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId_dR;
    }

    private native int jRelationship_Object_remove(int slot, ASExceptionTransmitter exc,long connId,ooId oid,long num );
    /**
     * num is passed through unchanged. How many matches are removed is decided by the native call.
     */
    public int Relationship_Object_remove(long connId, ooId oid, long num) {
        int status = 0;
        try {
            lock() ;
            errMgr().clearActiveSchemaExceptions();
            status = jRelationship_Object_remove(slot(), errMgr().getASExceptionTransmitter(),connId,oid,num);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }


    private native int jRelationship_Object_capacity(int slot, ASExceptionTransmitter exc,long connId);
    public int Relationship_Object_capacity( long connId) {
        int returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jRelationship_Object_capacity(slot(), errMgr().getASExceptionTransmitter(),connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally
        {
            unlock();
        }
        return returnVal ;
    }
    
    private native int jRelationship_Object_size(int slot, ASExceptionTransmitter exc,long connId);
    public int Relationship_Object_size(long connId) {
        int returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jRelationship_Object_size(slot(), errMgr().getASExceptionTransmitter(),connId  );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal ;
    }
    
    private native int jRelationship_Object_setCapacity(int slot, ASExceptionTransmitter exc,long connId,int newCapacity );
    /**
     * newCapacity is an int, unlike the long sizes used by the VArray calls.
     */
    public int Relationship_Object_setCapacity(long connId, int newCapacity){
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jRelationship_Object_setCapacity(slot(), errMgr().getASExceptionTransmitter(),connId,newCapacity );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        }
        finally {
            unlock();
        }
        return status;
    }
    
    
    private native void jRelationship_Object_destruct(int slot, long connId);
    /**
     * Same reduced error handling as VArray_Object_destruct: there is no transmitter and no schema
     * exception handling.
     */
    public void Relationship_Object_destruct(long connId) {
        try {
            lock();
            jRelationship_Object_destruct(slot(),connId);
            localErrorCheck();
        } 
        finally {
            unlock();
        }
    }


    // String_Value public interface
    private native long jString_Value_create1( int slot, ASExceptionTransmitter exc );
    public long String_Value_create() {
        long connId=0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId = jString_Value_create1( slot(), errMgr().getASExceptionTransmitter() );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId;
    }

    private native long jString_Value_create2( int slot, ASExceptionTransmitter exc, long connId_otherSV );
    public long String_Value_create( long connId_otherSV ) {
        long connId;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId = jString_Value_create2( slot(), errMgr().getASExceptionTransmitter(), connId_otherSV );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId;
    }

    private native long jString_Value_set( int slot, ASExceptionTransmitter exc, long connId, long connId_otherSV );
    public long String_Value_set( long connId, long connId_otherSV ) {
        long newSV_connId = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            newSV_connId = jString_Value_set( slot(), errMgr().getASExceptionTransmitter(),
                                              connId, connId_otherSV );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return newSV_connId;
    }

    private native int jString_Value_type( int slot, long connId );
    /**
     * Returns from inside the try. The finally block still runs unlock() after checkedInt has
     * produced the value.
     */
    public int String_Value_type( long connId ) {
        try {
            lock();

            // This native takes no transmitter and is not wrapped by schema exception clearing or
            // handling. Its result goes through checkedInt instead of localErrorCheck().
            return checkedInt( jString_Value_type( slot(), connId ));
        } finally {
            unlock();
        }
    }

    private native String jString_Value_getVString( int slot, ASExceptionTransmitter exc, long connId );
    public String String_Value_getVString( long connId ) {
        // The empty string is only a placeholder. It is overwritten by whatever the native call
        // returns, or never returned if a check throws.
        String returnVal = "";
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jString_Value_getVString( slot(), errMgr().getASExceptionTransmitter(), connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal ;
    }

    private native String jString_Value_getUTF8String( int slot, ASExceptionTransmitter exc, long connId );
    public String String_Value_getUTF8String( long connId ) {
        // Same placeholder reasoning as in String_Value_getVString.
        String returnVal = "";
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jString_Value_getUTF8String( slot(), errMgr().getASExceptionTransmitter(), connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal ;
    }

    private native void jString_Value_setVString( int slot, ASExceptionTransmitter exc, long connId, String newStr );
    /**
     * newStr is handed to the native call unchanged. No null or empty check is done on the Java
     * side.
     */
    public void String_Value_setVString( long connId, String newStr ) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jString_Value_setVString( slot(), errMgr().getASExceptionTransmitter(), connId, newStr );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    private native void jString_Value_setUTF8String( int slot, ASExceptionTransmitter exc, long connId, String newStr );
    /**
     * The UTF-8 variant follows the same lock and error sequence as String_Value_setVString.
     */
    public void String_Value_setUTF8String( long connId, String newStr ) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jString_Value_setUTF8String( slot(), errMgr().getASExceptionTransmitter(), connId, newStr );
            localErrorCheck();
        errMgr().handleActiveSchemaExceptions();
    } finally {
        unlock();
    }
    }

    private native int jString_Value_update( int slot, ASExceptionTransmitter exc, long connId );
    public int String_Value_update( long connId ) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jString_Value_update( slot(), errMgr().getASExceptionTransmitter(), connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }

    private native void jString_Value_destruct( int slot, long connId );
    /**
     * Same reduced error handling as the other destruct wrappers.
     */
    public void String_Value_destruct( long connId ) {
        try {
            lock();
            jString_Value_destruct( slot(), connId );
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    // Optimized_String_Value public interface
    private native long jOptimized_String_Value_create( int slot, ASExceptionTransmitter exc, long connId_SV );
    /**
     * Builds from an existing String_Value connection id. Compare
     * Optimized_String_Value_cp_create, which takes another optimized value's id.
     */
    public long Optimized_String_Value_create( long connId_SV ) {
        long connId = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId= jOptimized_String_Value_create( slot(), errMgr().getASExceptionTransmitter(), connId_SV );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId;
    }

    private native long jOptimized_String_Value_cp_create( int slot, ASExceptionTransmitter exc, long connId_otherOSV);
    public long Optimized_String_Value_cp_create( long connId_otherOSV) {
        long connId = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId= jOptimized_String_Value_cp_create( slot(), errMgr().getASExceptionTransmitter(), connId_otherOSV);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally
        {
            unlock();
        }
        return connId;
    }

    private native char jOptimized_String_Value_charAt( int slot, ASExceptionTransmitter exc, long connId, long charIdx );
    /**
     * charIdx is a long, and nothing is bounds-checked here. Any range error has to come back
     * through the error checks. The char returned is a single UTF-16 unit.
     */
    public char Optimized_String_Value_charAt( long connId, long charIdx ) {
        // A zero char is returned only when the native call returns it. On error the method throws
        // before reaching the return.
        char returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jOptimized_String_Value_charAt( slot(), errMgr().getASExceptionTransmitter(),
                                                        connId, charIdx );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    private native void jOptimized_String_Value_setCharAt( int slot, ASExceptionTransmitter exc, long connId, long charIdx, char c );
    /**
     * Writes a single char at charIdx with the same lock and error sequence. No range check is
     * done in Java.
     */
    public void Optimized_String_Value_setCharAt( long connId, long charIdx, char c ) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jOptimized_String_Value_setCharAt( slot(), errMgr().getASExceptionTransmitter(),
                                               connId, charIdx, c );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    private native long jOptimized_String_Value_fixed_length( int slot, ASExceptionTransmitter exc, long connId );
    /**
     * fixed_length and length are separate native queries, and their results are not compared or
     * related here.
     */
    public long Optimized_String_Value_fixed_length( long connId ) {
        long returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jOptimized_String_Value_fixed_length( slot(), errMgr().getASExceptionTransmitter(),
                                                              connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal ;
    }

    private native long jOptimized_String_Value_length( int slot, ASExceptionTransmitter exc, long connId );
    public long Optimized_String_Value_length( long connId ) {
        long returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jOptimized_String_Value_length( slot(), errMgr().getASExceptionTransmitter(),
                                        connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal ;
    }

    private native int jOptimized_String_Value_resize( int slot, ASExceptionTransmitter exc, long connId, long newSize );

/**
 * Each public method here wraps one native call in the same shape: take the lock, call the native
 * method with slot(), check for errors, and release the lock in a finally block. Two error styles
 * are used. Some methods pass a transmitter from errMgr() and bracket the call with clear and
 * handle steps. The others pass their native result through a checked* wrapper.
 */
    /**
     * Follows the transmitter pattern. Schema exceptions are cleared before the native call so
     * that any left over from an earlier call are not reported against this one. They are handled
     * only after localErrorCheck, so a local error is checked first.
     */
    public int Optimized_String_Value_resize(final long connId,
                                             final long newLength) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The status comes back from native code unchanged. It is returned only if both the
            // local check and the schema exception handling complete.
            final int status = jOptimized_String_Value_resize(slot(), errMgr().getASExceptionTransmitter(), connId, newLength);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            // Runs on every exit path, including an exception thrown by localErrorCheck or
            // handleActiveSchemaExceptions, so the lock is never left held.
            unlock();
        }
    }

    private native int jOptimized_String_Value_update(final int slot,
                                                      final ASExceptionTransmitter transmitter,
                                                      final long connId);
    /**
     * Same order as the resize method: clear, call, local check, handle schema exceptions, then
     * return the native status.
     */
    public int Optimized_String_Value_update(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final int status = jOptimized_String_Value_update(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native void jOptimized_String_Value_set(final int slot,
                                                    final ASExceptionTransmitter transmitter,
                                                    final long connId,
                                                    final String newString);
    /**
     * No value is returned. Failure shows up only through the error checks after the native call.
     */
    public void Optimized_String_Value_set(final long connId,
                                           final String newString) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jOptimized_String_Value_set(slot(), errMgr().getASExceptionTransmitter(), connId, newString);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    private native String jOptimized_String_Value_get_copy(final int slot,
                                                           final ASExceptionTransmitter transmitter,
                                                           final long connId);
    /**
     * The native side returns a copy of the string. The value is returned only after both error
     * checks finish without throwing.
     */
    public String Optimized_String_Value_toString(final long connId)  {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final String returnVal = jOptimized_String_Value_get_copy(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return returnVal;
        } finally {
            unlock();
        }
    }

    private native void jOptimized_String_Value_destruct(final int slot,
                                                         final long connId);
    /**
     * Unlike the other String_Value methods, this one neither clears nor handles schema exceptions
     * and passes no transmitter. Only localErrorCheck runs after the native call.
     */
    public void Optimized_String_Value_destruct(final long connId) {
        try {
            lock();
            jOptimized_String_Value_destruct(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native int jProposed_Property_access_kind(final int slot,
                                                      final long connId);
    private native boolean jProposed_Property_is_basic_type(final int slot,
                                                            final long connId);
    private native boolean jProposed_Property_is_relationship_type(final int slot,
                                                                   final long connId);
    private native boolean jProposed_Property_is_ref_type(final int slot,
                                                           final long connId);
    private native boolean jProposed_Property_is_embedded_class_type(final int slot,
                                                           final long connId);
    private native boolean jProposed_Property_is_varray_type(final int slot,
                                                             final long connId);
    private native boolean jProposed_Property_is_varray_basic_type(final int slot,
                                                                   final long connId);
    private native boolean jProposed_Property_is_varray_embedded_class_type(final int slot,
                                                         final long connId);
    private native boolean jProposed_Property_is_varray_ref_type(final int slot,
                                                         final long connId);
    private native long jProposed_Property_array_size(final int slot,
                                                      final long connId);
    private native String jProposed_Property_previous_name(final int slot,
                                                           final long connId);
    private native int jProposed_Property_rename(final int slot,
                                                 final long connId,
                                                 final String newName);
    private native int jProposed_Property_change_access(final int slot,
                                                        final long connId,
                                                        final int accessKind);

    private native long jProposed_Property_defined_in_class(final int slot,
                                                             final ASExceptionTransmitter transmitter,
                                                             final long connId);
    private native int jProposed_Property_position(final int slot,
                                                   final long connId);

    /**
     * The native results below, which take no transmitter, are passed through checkedInt,
     * checkedBoolean, checkedLong or checkedString. Those wrappers are the only error check these
     * methods make.
     */
    public int Proposed_Property_access_kind(final long connId) {
        try {
            lock();
            // The wrapper runs while the lock is still held, because the return expression is
            // evaluated before the finally block.
            return checkedInt(jProposed_Property_access_kind(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_basic_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_basic_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_relationship_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_relationship_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_ref_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_ref_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_embedded_class_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_embedded_class_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_varray_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_varray_basic_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_basic_type(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Property_is_varray_embedded_class_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_embedded_class_type(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Property_is_varray_ref_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_ref_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    /**
     * The native call returns a long, so checkedLong is used instead of checkedInt.
     */
    public long Proposed_Property_array_size(final long connId) {
        try {
            lock();
            return checkedLong(jProposed_Property_array_size(slot(), connId));
        } finally {
            unlock();
        }
    }
    public String Proposed_Property_previous_name(final long connId) {
        try {
            lock();
            return checkedString(jProposed_Property_previous_name(slot(), connId));
        } finally {
            unlock();
        }
    }
    public int Proposed_Property_position(final long connId) {
        try {
            lock();
            return checkedInt(jProposed_Property_position(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * This is the only Proposed_Property method that passes a transmitter, and the only one
     * declared to throw asException. It uses the clear, call, check, handle sequence instead of a
     * checked* wrapper.
     */
    public long Proposed_Property_defined_in_class(final long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The returned long is passed back as is, after the error checks.
            long val = jProposed_Property_defined_in_class(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * accessKind is passed to native code unchanged. No range check is made on the Java side.
     */
    public int Proposed_Property_change_access(final long connId,
                                               final int accessKind) {
        try {
            lock();
            return checkedInt(jProposed_Property_change_access(slot(), connId, accessKind));
        } finally {
            unlock();
        }
    }

    /**
     * newName is passed through unchanged. A null value reaches the native call without any check
     * here.
     */
    public int Proposed_Property_rename(final long connId,
                                        final String newName) {
        try {
            lock();
            return checkedInt(jProposed_Property_rename(slot(), connId, newName));
        } finally {
            unlock();
        }
    }

    private native int jProposed_Attribute_change_array_size(final int slot,
                                                      final long connId,
                                                      final long newSize);

    /**
     * The schema exceptions are cleared and handled here, but no transmitter is passed to the
     * native call.
     */
    public int Proposed_Attribute_change_array_size(final long connId,
                                                    final long newSize) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // newSize is passed through as a long with no bounds check on the Java side.
            final int status = jProposed_Attribute_change_array_size(slot(), connId, newSize);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native int jProposed_Basic_Attribute_base_type(final int slot,
                                                           final long connId);
    private native boolean jProposed_Basic_Attribute_has_default_value(final int slot,
                                                                       final long connId);
    private native boolean jProposed_Basic_Attribute_default_value(final int slot,
                                                                   final ASExceptionTransmitter transmitter,
                                                                   final long connId,
                                                                   final Numeric_Value_persistor persistor);
    private native int jProposed_Basic_Attribute_change_base_type(final int slot,
                                                                  final long connId,
                                                                  final int newType);

    /**
     * The same clear, local check and handle sequence is used here without a transmitter. The
     * native call takes only slot and connId.
     */
    public int Proposed_Basic_Attribute_base_type(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jProposed_Basic_Attribute_base_type(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Basic_Attribute_has_default_value(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean val = jProposed_Basic_Attribute_has_default_value(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }
    /**
     * The caller supplies nvP, which goes straight to the native call together with the
     * transmitter. The boolean result is returned after both error checks.
     */
    public boolean Proposed_Basic_Attribute_default_value(final long connId, final Numeric_Value_persistor nvP) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean val = jProposed_Basic_Attribute_default_value(slot(), errMgr().getASExceptionTransmitter(), connId, nvP);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }
    /**
     * newType is forwarded unchanged. The native status is the return value.
     */
    public int Proposed_Basic_Attribute_change_base_type(final long connId, final int newType) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final int status =  jProposed_Basic_Attribute_change_base_type(slot(), connId, newType);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native int jProposed_Collection_Attribute_kind(final int slot,
                                                            final long connId);

    /**
     * Returns the collection kind as an int, with the same error sequence as the basic attribute
     * getters.
     */
    public int Proposed_Collection_Attribute_kind(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jProposed_Collection_Attribute_kind(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jProposed_VArray_Attribute_change_element_base_type(final int slot,
                                                            final long connId, final int newType);

    private native int jProposed_VArray_Attribute_change_element_short(final int slot,
                                                                       final long connId, final boolean isShort);

    private native int jProposed_VArray_Attribute_element_base_type(final int slot,
                                                                       final long connId);

    private native String jProposed_VArray_Attribute_element_embedded_class_name(final int slot,
                                                final long connId);

    private native boolean jProposed_VArray_Attribute_element_is_short(final int slot,
                                                final long connId);

    private native String jProposed_VArray_Attribute_element_referenced_class_name(final int slot,
                                                final long connId);

    /**
     * The VArray change methods return the native status after the clear, local check and handle
     * sequence, without a transmitter.
     */
    public int Proposed_VArray_Attribute_change_element_base_type(final long connId, final int newType) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final int status = jProposed_VArray_Attribute_change_element_base_type(slot(), connId, newType);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    /**
     * isShort is forwarded unchanged, and the native status is returned.
     */
    public int Proposed_VArray_Attribute_change_element_short(final long connId, final boolean isShort) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final int status = jProposed_VArray_Attribute_change_element_short(slot(), connId, isShort);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    /**
     * The element base type is returned as the raw int from native code.
     */
    public int Proposed_VArray_Attribute_element_base_type(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jProposed_VArray_Attribute_element_base_type(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * The class name may be whatever native code returns. It is not checked for null here.
     */
    public String Proposed_VArray_Attribute_element_embedded_class_name(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String val = jProposed_VArray_Attribute_element_embedded_class_name(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Same pattern as the other VArray getters.
     */
    public boolean Proposed_VArray_Attribute_element_is_short(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean val = jProposed_VArray_Attribute_element_is_short(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Returns the referenced class name for the varray element after the error checks.
     */
    public String Proposed_VArray_Attribute_element_referenced_class_name(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final String val = jProposed_VArray_Attribute_element_referenced_class_name(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native String jProposed_Embedded_Class_Attribute_embedded_class_name(final int slot,
                                                   final long connId);

    /**
     * Embedded class attribute lookup, using the clear, local check and handle sequence.
     */
    public String Proposed_Embedded_Class_Attribute_embedded_class_name(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final String val = jProposed_Embedded_Class_Attribute_embedded_class_name(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native String jProposed_Ref_Attribute_referenced_class_name(final int slot,
            final long connId);

    private native boolean jProposed_Ref_Attribute_is_short(final int slot,
                                                                    final long connId);

    private native int jProposed_Ref_Attribute_change_short(final int slot,
                                                                    final long connId, final boolean newShort);

    /**
     * The Ref_Attribute methods use the error manager sequence, unlike the Proposed_Relationship
     * methods further down, which use checked* wrappers.
     */
    public String Proposed_Ref_Attribute_referenced_class_name(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final String val = jProposed_Ref_Attribute_referenced_class_name(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Ref_Attribute_is_short(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean val = jProposed_Ref_Attribute_is_short(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * The native status is returned in val after both checks.
     */
    public int Proposed_Ref_Attribute_change_short(final long connId, final boolean isShort) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jProposed_Ref_Attribute_change_short(slot(), connId, isShort);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native String jProposed_Relationship_related_class_name(final int slot,
                                                                    final long connId);
    private native boolean jProposed_Relationship_is_relationship_type(final int slot,
                                                                    final long connId);
    private native boolean jProposed_Relationship_is_bidirectional(final int slot,
                                                                   final long connId);
    private native boolean jProposed_Relationship_is_inline(final int slot,
                                                            final long connId);
    private native boolean jProposed_Relationship_is_short(final int slot,
                                                           final long connId);
    private native boolean jProposed_Relationship_is_to_many(final int slot,
                                                             final long connId);
    private native int jProposed_Relationship_copy_mode(final int slot,
                                                        final long connId);
    private native int jProposed_Relationship_versioning(final int slot,
                                                         final long connId);
    private native int jProposed_Relationship_propagation(final int slot,
                                                          final long connId);
    private native String jProposed_Relationship_inverse_name(final int slot,
                                                              final long connId);
    private native boolean jProposed_Relationship_inverse_is_to_many(final int slot,
                                                                     final long connId);
    private native long jProposed_Relationship_specified_assoc_number(final int slot,
                                                                      final long connId);

    private native int jProposed_Relationship_change_inline(final int slot,
                                                            final long connId,
                                                            final boolean isInline);

    private native int jProposed_Relationship_change_short(final int slot,
                                                            final long connId,
                                                            final boolean isShort);

    private native int jProposed_Relationship_change_copy_mode(final int slot,
                                                           final long connId,
                                                           final int newMode);

    private native int jProposed_Relationship_change_propagation(final int slot,
                                                               final long connId,
                                                               final int newMode);

    private native int jProposed_Relationship_change_versioning(final int slot,
                                                               final long connId,
                                                               final int newMode);

    /**
     * The Relationship accessors all use checked* wrappers with no transmitter.
     */
    public String Proposed_Relationship_related_class_name(final long connId) {
        try {
            lock();
            return checkedString(jProposed_Relationship_related_class_name(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_is_relationship_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_relationship_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_is_bidirectional(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_bidirectional(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_is_inline(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_inline(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_is_short(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_short(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_is_to_many(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_to_many(slot(), connId));
        } finally {
            unlock();
        }
    }
    public int Proposed_Relationship_copy_mode(final long connId) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_copy_mode(slot(), connId));
        } finally {
            unlock();
        }
    }
    public int Proposed_Relationship_versioning(final long connId) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_versioning(slot(), connId));
        } finally {
            unlock();
        }
    }
    public int Proposed_Relationship_propagation(final long connId) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_propagation(slot(), connId));
        } finally {
            unlock();
        }
    }

    public String Proposed_Relationship_inverse_name(final long connId) {
        try {
            lock();
            return checkedString(jProposed_Relationship_inverse_name(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_inverse_is_to_many(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_inverse_is_to_many(slot(), connId));
        } finally {
            unlock();
        }
    }
    /**
     * Uses checkedLong because the native call returns a long.
     */
    public long Proposed_Relationship_specified_assoc_number(final long connId) {
        try {
            lock();
            return checkedLong(jProposed_Relationship_specified_assoc_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Change methods return the native int status through checkedInt. The new value is forwarded
     * unchanged.
     */
    public int Proposed_Relationship_change_inline(final long connId, final boolean isInline){
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_inline(slot(), connId, isInline));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_short(final long connId, final boolean isShort){
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_short(slot(), connId, isShort));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_copy_mode(final long connId, final int newMode){
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_copy_mode(slot(), connId, newMode));
        } finally {
            unlock();
        }
    }

    /**
     * The mode value in newNode is forwarded as is to the propagation change.
     */
    public int Proposed_Relationship_change_propagation(final long connId, final int newNode){
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_propagation(slot(), connId, newNode));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_versioning(final long connId, final int newMode){
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_versioning(slot(), connId, newMode));
        } finally {
            unlock();
        }
    }
    /*******************************************************************************************************************
     * Class methods
     ******************************************************************************************************************/
    private native long jProposed_Class_create(final int slot,
                                               final ASExceptionTransmitter transmitter,
                                               final String className,
                                               final long moduleConnId);
    /**
     * All Proposed_Class native methods take a transmitter as their second argument.
     */
    private native boolean jProposed_Class_persistent_capable(final int slot,
                                                              final ASExceptionTransmitter transmitter,
                                                              final long connId);
    private native long jProposed_Class_position_in_class(final int slot,
                                                          final ASExceptionTransmitter transmitter,
                                                          final long connId, String attributeName);
    /**
     * attributeKind, accessKind and typeConnId go to native code in that order, after connId.
     */
    private native int jProposed_Class_add_property(final int slot,
                                                    final ASExceptionTransmitter transmitter,
                                                    final long connId, int attributeKind, int accessKind, long typeConnId);
    private native int jProposed_Class_delete_property(final int slot,
                                                       final ASExceptionTransmitter transmitter,
                                                       final long connId,
                                                       final String propertyName);
    /**
     * Overloaded with the next declaration. Both names are the same native method, told apart only
     * by the extra namespaceName argument.
     */
    private native int jProposed_Class_delete_base_class(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId, final String baseName);

    private native int jProposed_Class_delete_base_class(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId, final String baseName,
                                                         final String namespaceName);
    /**
     * Takes both a new name and a new package name in one call.
     */
    private native int jProposed_Class_rename(final int slot,
                                              final ASExceptionTransmitter transmitter,
                                              final long connId,
                                              final String newName, final String newPkgName);
    private native int jProposed_Class_add_public_table(final int slot,
                                                        final ASExceptionTransmitter transmitter,
                                                        final long connId);
    private native long jProposed_Class_base_class_list_begin(final int slot,
                                                              final ASExceptionTransmitter transmitter,
                                                              final long connId);
    private native long jProposed_Class_defines_property_begin(final int slot,
                                                               final ASExceptionTransmitter transmitter,
                                                               final long connId);
    private native long jProposed_Class_proposed_in_module(final int slot,
                                                           final ASExceptionTransmitter transmitter,
                                                           final long connId);
    private native String jProposed_Class_previous_name(final int slot,
                                                        final ASExceptionTransmitter transmitter,
                                                        final long connId);
    private native String jProposed_Class_namespace_name(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId);
    private native String jProposed_Class_previous_namespace_name(final int slot,
                                                                  final ASExceptionTransmitter transmitter,
                                                                  final long connId);
    private native long jProposed_Class_resolve_property(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId, final String className);
    private native long jProposed_Class_resolve_base_class(final int slot,
                                                           final ASExceptionTransmitter transmitter,
                                                           final long connId, final String className, final String namespaceName);
    private native int jProposed_Class_number_of_attribute_positions(final int slot,
                                                                     final ASExceptionTransmitter transmitter,
                                                                     final long connId);
    private native int jProposed_Class_number_of_base_classes(final int slot,
                                                              final ASExceptionTransmitter transmitter,
                                                              final long connId);
    private native long jProposed_Class_specified_shape_number(final int slot,
                                                               final ASExceptionTransmitter transmitter,
                                                               final long connId);
    private native int jProposed_Class_has_added_virtual_table(final int slot,
                                                               final ASExceptionTransmitter transmitter,
                                                               final long connId);
    private native int jProposed_Class_add_basic_attribute(final int slot,
                                                           final ASExceptionTransmitter transmitter,
                                                           final long connId,
                                                           final int aKind,
                                                           final int accessKind,
                                                           final String attributeName,
                                                           final long attributeRef,
                                                           final int attributeType);
    /**
     * The numbered add_basic_attribute variants differ only in their trailing arguments. Variant 1
     * takes a double default, 2 and 4 take a long default, and 3 takes a lower and an upper bound.
     */
    private native int jProposed_Class_add_basic_attribute1(final int slot,
                                                            final ASExceptionTransmitter transmitter,
                                                            final long connId,
                                                            final int aKind,
                                                            final int accessKind,
                                                            final String attributeName,
                                                            final long attributeRef,
                                                            final int attributeType,
                                                            final double defaultValue);
    private native int jProposed_Class_add_basic_attribute2(final int slot,
                                                            final ASExceptionTransmitter transmitter,
                                                            final long connId,
                                                            final int aKind,
                                                            final int accessKind,
                                                            final String attributeName,
                                                            final long attributeRef,
                                                            final int attributeType,
                                                            final long defaultValue);
    private native int jProposed_Class_add_basic_attribute3(final int slot,
                                                            final ASExceptionTransmitter transmitter,
                                                            final long connId,
                                                            final int aKind,
                                                            final int accessKind,
                                                            final String attributeName,
                                                            final long attributeRef,
                                                            final int attributeType,
                                                            final long lowerBound,
                                                            final long upperBound);
    /**
     * The default is passed as a long even though its name mentions 32 bits.
     */
    private native int jProposed_Class_add_basic_attribute4(final int slot,
                                                            final ASExceptionTransmitter transmitter,
                                                            final long connId,
                                                            final int aKind,
                                                            final int accessKind,
                                                            final String attributeName,
                                                            final long attributeRef,
                                                            final int attributeType,
                                                            final long defaultValueS32b);
    /**
     * isVirtual is passed as an int, not a boolean.
     */
    private native int jProposed_Class_add_base_class(final int slot,
                                                      final ASExceptionTransmitter transmitter,
                                                      final long connId,
                                                      final int isVirtual,
                                                      final int accessKind,
                                                      final String className,
                                                      final String namespaceName);
    private native int jProposed_Class_change_base_class(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId,
                                                         final String baseClassName,
                                                         final String newBaseClassName,
                                                         final String namespaceName);

    /**
     * Overloaded with the previous declaration. This one adds newNamespaceName as a final
     * argument.
     */
    private native int jProposed_Class_change_base_class(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId,
                                                         final String baseClassName,
                                                         final String newBaseClassName,
                                                         final String namespaceName, final String newNamespaceName);

    /**
     * offset is a long that is passed to native code together with the base class name and
     * namespace.
     */
    private native int jProposed_Class_move_base_class(final int slot,
                                                       final ASExceptionTransmitter transmitter,
                                                       final long connId,
                                                       final String baseClassName,
                                                       final long offset,
                                                       final String namespaceName);

/*
 * Wraps the native schema calls for proposed classes: creating, altering, querying and deleting
 * classes, their properties and their base classes.
 */
  /* *** Here are the Schema Proposed_Class APs *** */
  public long Proposed_Class_create(String name, long connId) {
    // Every wrapper follows this order. It takes the lock, clears any schema exceptions left from
    // an earlier call, makes the native call, runs localErrorCheck, then handles the schema
    // exceptions the call raised. Clearing first stops an earlier call's error from being reported
    // against this one. Checking before the return means a failed call throws instead of handing
    // back its result.
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // The returned value is only handed back if both checks after the call complete without
      // throwing.
      long connId_CP = jProposed_Class_create(slot(), errMgr().getASExceptionTransmitter(), name, connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return connId_CP;
    } finally {
      unlock();
    }
  }
  
  public boolean Proposed_Class_persistent_capable(long connId) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      boolean returnVal = jProposed_Class_persistent_capable(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return returnVal;
    } finally {
      unlock();
    }
  }
  
  public long Proposed_Class_position_in_class(long connId, String name) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // The native result is returned as a long, not a status int, so callers get the value
      // directly.
      long connId_CP = jProposed_Class_position_in_class(slot(), errMgr().getASExceptionTransmitter(), connId, name);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return connId_CP;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_property(long connId, int position, int visibility, long connId_newProperty) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int status = jProposed_Class_add_property(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, connId_newProperty);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_delete_property(long connId, String propName) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int status = jProposed_Class_delete_property(slot(), errMgr().getASExceptionTransmitter(), connId, propName);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }

  public int Proposed_Class_delete_base_class(long connId, String baseClassName) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int status = jProposed_Class_delete_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, baseClassName);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }

  /**
   * This overload adds a namespace so the base class can be matched by a qualified name. The
   * two-argument form passes only the class name.
   */
  public int Proposed_Class_delete_base_class(long connId, String baseClassName, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int status = jProposed_Class_delete_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, baseClassName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_rename(long connId, String newName, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
    int status = jProposed_Class_rename(slot(), errMgr().getASExceptionTransmitter(), connId, newName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_public_table(long connId) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int status = jProposed_Class_add_public_table(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_basic_attribute(long connId, int position, int visibility, String name, long dim, int type) throws asException {
    // This and the overloads below differ only in the default value passed: none, a
    // Numeric_Value_persistor, a double or a long. Each goes to its own native entry point.
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_basic_attribute(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, type);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_basic_attribute(long connId, int position, int visibility, String name, long dim, Numeric_Value_persistor defaultVal){
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // The default value is split into its type and its long form before it crosses to native
      // code. A null defaultVal throws NullPointerException here, before the native call. Unlike
      // its sibling overloads, this one does not declare asException.
      int stat = jProposed_Class_add_basic_attribute4(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, defaultVal.type(), defaultVal.longValue()) ;
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return stat ;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_basic_attribute(long connId, int position, int visibility, String name, long dim, int type, double defaultVal) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // A double default goes to the entry point ending in 1. A long default goes to the one
      // ending in 2. Swapping them would pick the wrong native signature.
      int val = jProposed_Class_add_basic_attribute1(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, type, defaultVal);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_basic_attribute(long connId, int position, int visibility, String name, long dim, int type, long defaultVal) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_basic_attribute2(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, type, defaultVal);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * The native methods take the slot and the exception transmitter first, so native code can
   * report errors back into errMgr.
   */
  private native int jProposed_Class_add_embedded_class_attribute(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long dim, String embeddedClassName);	
  
  public int Proposed_Class_add_embedded_class_attribute(long connId, int position, int visibility, String name, long dim, String embeddedClassName) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_embedded_class_attribute(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, embeddedClassName);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * This is the namespace-qualified form of the embedded class attribute call. It is overloaded on
   * the extra String, so the argument order must match exactly.
   */
  private native int jProposed_Class_add_embedded_class_attribute(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long dim, String embeddedClassName, String namespace);	
  
  public int Proposed_Class_add_embedded_class_attribute(long connId, int position, int visibility, String name, long dim, String embeddedClassName, String namespace) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_embedded_class_attribute(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, embeddedClassName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native int jProposed_Class_add_unidirectional_relationship(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, String toClassName, boolean inline, boolean one_to_many, boolean read_only, int copyMode, int verDepends, int verPropagates, long assocNum);
  
  public int Proposed_Class_add_unidirectional_relationship(long connId, int position, int visibility, String name, String toClassName, boolean inline, boolean one_to_many, boolean read_only, int copyMode, int verDepends, int verPropagates, long assocNum) throws asException{
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_unidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, toClassName, inline, one_to_many, read_only, copyMode, verDepends, verPropagates, assocNum);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * The namespace comes right after toClassName here. Passing it in a different position would
   * quietly bind names to the wrong parameters.
   */
  private native int jProposed_Class_add_unidirectional_relationship(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, String toClassName, String namespace, boolean inline, boolean one_to_many, boolean read_only, int copyMode, int verDepends, int verPropagates, long assocNum);
  
  public int Proposed_Class_add_unidirectional_relationship(long connId, int position, int visibility, String name, String toClassName, String namespace, boolean inline, boolean one_to_many, boolean read_only, int copyMode, int verDepends, int verPropagates, long assocNum) throws asException{
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_unidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, toClassName, namespace, inline, one_to_many, read_only, copyMode, verDepends, verPropagates, assocNum);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native int jProposed_Class_add_bidirectional_relationship(int	slot, ASExceptionTransmitter errMgr, long	connId, int position, int visibility, String thisName, String thatClassName, boolean inline, boolean one_to_many, boolean read_only, int buckets, int depends, int propagates, String thatName, boolean many_to_many, long assocNum);
  
  public int Proposed_Class_add_bidirectional_relationship(long connId, int position, int visibility, String thisName, String thatClassName, boolean inline, boolean one_to_many, boolean read_only, int buckets, int depends, int propagates, String thatName, boolean many_to_many, long assocNum) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_bidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, thisName, thatClassName, inline, one_to_many, read_only, buckets, depends, propagates, thatName, many_to_many, assocNum);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * This is the same as the unqualified bidirectional form, with the namespace inserted after
   * thatClassName.
   */
  private native int jProposed_Class_add_bidirectional_relationship(int	slot, ASExceptionTransmitter errMgr, long	connId, int position, int visibility, String thisName, String thatClassName, String namespace, boolean inline, boolean one_to_many, boolean read_only, int buckets, int depends, int propagates, String thatName, boolean many_to_many, long assocNum);
  
  public int Proposed_Class_add_bidirectional_relationship(long connId, int position, int visibility, String thisName, String thatClassName, String namespace, boolean inline, boolean one_to_many, boolean read_only, int buckets, int depends, int propagates, String thatName, boolean many_to_many, long assocNum) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_bidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, thisName, thatClassName, namespace, inline, one_to_many, read_only, buckets, depends, propagates, thatName, many_to_many, assocNum);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native int jProposed_Class_add_ref_attribute(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long dim, String toClassName, boolean assignable);
  
  public int Proposed_Class_add_ref_attribute(long connId, int position, int visibility, String name, long dim, String toClassName, boolean assignable) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_ref_attribute(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, toClassName, assignable);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  private native int jProposed_Class_add_ref_attribute(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long dim, String toClassName, String namespace, boolean assignable);
  
  public int Proposed_Class_add_ref_attribute(long connId, int position, int visibility, String name, long dim, String toClassName, String namespace, boolean assignable) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_ref_attribute(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, toClassName, namespace, assignable);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  private native int jProposed_Class_move_property(int	slot, ASExceptionTransmitter errMgr, long	connId, String name, long newPos);
  
  public int Proposed_Class_move_property(long connId, String name, long newPos) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_move_property(slot(), errMgr().getASExceptionTransmitter(), connId, name, newPos);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  /**
   * The varray natives are numbered by element kind. 1 takes a base type number, 2 an embedded
   * class name, and 3 also takes an assignable flag.
   */
  private native int jProposed_Class_add_varray_attribute1(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long maxNumOfElements, int baseTypeNum);
  
  public int Proposed_Class_add_varray_attribute(long connId, int position, int visibility, String name, long maxNumberOfElements, int baseTypeNumOfElement) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_varray_attribute1(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, maxNumberOfElements, baseTypeNumOfElement);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native int jProposed_Class_add_varray_attribute2(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long maxNumOfElements, String embeddedClassName);
  
  public int Proposed_Class_add_varray_attribute(long connId, int position, int visibility, String name, long maxNumOfElements, String embeddedClassName) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_varray_attribute2(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, maxNumOfElements, embeddedClassName);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  private native int jProposed_Class_add_varray_attribute2(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long maxNumOfElements, String embeddedClassName, String namespace);
  
  public int Proposed_Class_add_varray_attribute(long connId, int position, int visibility, String name, long maxNumOfElements, String embeddedClassName, String namespace) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_varray_attribute2(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, maxNumOfElements, embeddedClassName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  /**
   * For variant 3, assignable comes before embeddedClassName, unlike the ref attribute call, where
   * it comes last.
   */
  private native int jProposed_Class_add_varray_attribute3(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long maxNumOfElements, boolean assignable, String embeddedClassName);
  
  public int Proposed_Class_add_varray_attribute(long connId, int position, int visibility, String name, long maxNumOfElements, boolean assignable, String embeddedClassName) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_varray_attribute3(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, maxNumOfElements, assignable, embeddedClassName);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  private native int jProposed_Class_add_varray_attribute3(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long maxNumOfElements, boolean assignable, String embeddedClassName, String namespace);
  
  public int Proposed_Class_add_varray_attribute(long connId, int position, int visibility, String name, long maxNumOfElements, boolean assignable, String embeddedClassName, String namespace) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_varray_attribute3(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, maxNumOfElements, assignable, embeddedClassName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native void jProposed_Class_set_language(int slot, ASExceptionTransmitter errMgr, long connId, int language);
  
  public int Proposed_Class_add_base_class(long connId, int position, int visibility, String name, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  /**
   * This overload gives only the old base class name. The next one also qualifies the old name
   * with previousNamespace.
   */
  public int Proposed_Class_change_base_class(long connId, String previousName, String name, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_change_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, previousName, name, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_change_base_class(long connId, String previousName, String previousNamespace, String name, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_change_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, previousName, previousNamespace, name, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * newPos is a long here, as in Proposed_Class_move_property, while the add calls take their
   * position as an int.
   */
  public int Proposed_Class_move_base_class(long connId, String bcName, long newPos, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_move_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, bcName, newPos, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  public int Proposed_Class_has_added_virtual_table(long connId) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_has_added_virtual_table( slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native boolean jProposed_Class_is_deleted(int slot, ASExceptionTransmitter errMgr, long connId);
  
  public boolean Proposed_Class_is_deleted(long connId){
    try {
      lock();
      // Unlike the other wrappers, this one does not clear the active schema exceptions before the
      // call. It passes the raw result through checkedBoolean instead of calling localErrorCheck
      // and handleActiveSchemaExceptions.
      return checkedBoolean(jProposed_Class_is_deleted(slot(), errMgr().getASExceptionTransmitter(), connId));
    } finally {
      unlock();
    }
  }
  
  private native int jProposed_Class_delete_class(int slot, ASExceptionTransmitter errMgr, long connId);
  
  public int Proposed_Class_delete_class(long connId){
    try {
      lock();
      // Like Proposed_Class_is_deleted, this skips the clear, check and handle sequence. It routes
      // the status through checkedInt instead.
      return checkedInt(jProposed_Class_delete_class(slot(), errMgr().getASExceptionTransmitter(), connId));
    } finally {
      unlock();
    }
  }
  
  public long Proposed_Class_specified_shape_number(long connId) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      long val = jProposed_Class_specified_shape_number(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  public int Proposed_Class_number_of_base_classes(long connId) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_number_of_base_classes(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  public int Proposed_Class_number_of_attribute_positions(long connId) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_number_of_attribute_positions(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  /**
   * The result is a long from native code, returned only after the error checks pass.
   */
  public long Proposed_Class_resolve_property(long connId, String name) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      long conn = jProposed_Class_resolve_property(slot(), errMgr().getASExceptionTransmitter(), connId, name);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return conn;
    } finally {
      unlock();
    }
  }
  
  public long Proposed_Class_resolve_base_class(long connId, String baseClassName, String namespace) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      long val = jProposed_Class_resolve_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, baseClassName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  /**
   * The string from native code is returned as is, after the error checks.
   */
  public String Proposed_Class_previous_name(long connId) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      String val = jProposed_Class_previous_name(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  public String Proposed_Class_namespace_name(long connId)  throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      String str = jProposed_Class_namespace_name(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return str;
    } finally {
      unlock();
    }
  }

/**
 * Wraps native calls for proposed classes, base classes, iterators, and
 * exception handling, locking around each call and checking for errors.
 */
  /** Calls the counterpart of the Proposed Class class's method
   *  jProposed_Class_previous_namespace_name with the same shape. */
  public String Proposed_Class_previous_namespace_name(long connectionId)
  throws asException
  {
    // Declared outside the try so it can be returned after the finally block. If any step in the
    // try throws, this return is never reached and the caller gets only the exception.
    String returnCode;
    try
    {
      // lock() comes first so that clearing, the native call and both error checks run as one
      // unit. Another thread using this binding cannot slip its own schema exceptions in between.
      lock();
      // Clearing before the call means handleActiveSchemaExceptions below reports only what this
      // call recorded, not leftovers from an earlier call on the shared error manager.
      errMgr().clearActiveSchemaExceptions();
      // The transmitter is passed into the native side so that it can record schema exceptions
      // there instead of throwing across the native boundary. The Java side raises them
      // afterwards.
      returnCode = jProposed_Class_previous_namespace_name(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      // The local check runs before the schema exceptions are handled. Keep this order in every
      // wrapper so failures are reported the same way across the whole class.
      localErrorCheck();
      // This is where recorded schema exceptions turn into a thrown asException. Because it is
      // inside the try, the finally block still releases the lock when it throws.
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      // This is in finally so the lock is released on every path, including when one of the error
      // checks throws. Otherwise later calls on this binding would block.
      unlock();
    }
    return returnCode;
  }
  /** Calls the counterpart of the Proposed Class class's method
   *  jProposed_Class_proposed_in_module with the same shape. */
  public long Proposed_Class_proposed_in_module(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jProposed_Class_proposed_in_module(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  /** Calls the counterpart of the Proposed Class class's method
   *  jProposed_Class_defines_property_begin with the same shape. */
  public long Proposed_Class_defines_property_begin(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jProposed_Class_defines_property_begin(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  /** Calls the counterpart of the Proposed Class class's method
   *  jProposed_Class_base_class_list_begin with the same shape. */
  public long Proposed_Class_base_class_list_begin(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jProposed_Class_base_class_list_begin(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  /** Calls the counterpart of the Proposed Class class's method
   *  jProposed_Class_set_language with the same shape. */
  public void Proposed_Class_set_language(long connectionId, int language)
  {
    // The void variant follows the same clear, call, check and handle sequence as the
    // value-returning wrappers, but it has nothing to return.
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      jProposed_Class_set_language(slot(),
      errMgr().getASExceptionTransmitter(), connectionId, language);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
  }
  /**
   * Natives declared without an ASExceptionTransmitter have no channel for recording schema
   * exceptions. Their wrappers skip clearActiveSchemaExceptions and handleActiveSchemaExceptions
   * and rely on a checked* helper instead.
   */
  private native int jProposed_Base_Class_access_kind(int slot, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_access_kind with the same shape. */
  public int Proposed_Base_Class_access_kind(long connectionId)
  {
    try
    {
      lock();
      // checkedInt gets the raw native result while the lock is still held. The return value is
      // computed before finally runs unlock.
      return checkedInt(jProposed_Base_Class_access_kind(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  /**
   * This native takes the transmitter, so its wrapper uses the full clear, call, check and handle
   * sequence and declares asException.
   */
  private native int jProposed_Base_Class_persistent_capable(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_persistent_capable with the same shape. */
  public int Proposed_Base_Class_persistent_capable(long connectionId)
  throws asException
  {
    int returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jProposed_Base_Class_persistent_capable(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native int jProposed_Base_Class_position(int slot, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_position with the same shape. */
  public int Proposed_Base_Class_position(long connectionId)
  {
    try
    {
      lock();
      return checkedInt(jProposed_Base_Class_position(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native long jProposed_Base_Class_defined_in_class(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_defined_in_class with the same shape. */
  public long Proposed_Base_Class_defined_in_class(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jProposed_Base_Class_defined_in_class(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native int jProposed_Base_Class_change_access(int slot, long pd, int new_access_kind);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_change_access with the same shape. */
  public int Proposed_Base_Class_change_access(long connectionId, int
  new_access_kind)
  {
    try
    {
      lock();
      return checkedInt(jProposed_Base_Class_change_access(slot(), 
      connectionId, new_access_kind));
    }
    finally
    {
      unlock();
    }
  }
  private native String jProposed_Base_Class_previous_name(int slot, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_previous_name with the same shape. */
  public String Proposed_Base_Class_previous_name(long connectionId)
  {
    try
    {
      lock();
      return checkedString(jProposed_Base_Class_previous_name(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native String jProposed_Base_Class_namespace_name(int slot, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_namespace_name with the same shape. */
  public String Proposed_Base_Class_namespace_name(long connectionId)
  {
    try
    {
      lock();
      return checkedString(jProposed_Base_Class_namespace_name(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native String jProposed_Base_Class_previous_namespace_name(int slot, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_previous_namespace_name with the same
   *  shape. */
  public String Proposed_Base_Class_previous_namespace_name(long
  connectionId)
  {
    try
    {
      lock();
      return checkedString(jProposed_Base_Class_previous_namespace_name
      (slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  /**
   * From here on the iterator wrappers come in next, hasNext and destruct triples. Each call
   * passes the connection id that identifies one native iterator, under the same lock.
   */
  private native int jasIterator_asType(int slot, long pd);
  /** Calls the counterpart of the asIterator class's method
   *  jasIterator_asType with the same shape. */
  public int asIterator_asType(long connectionId)
  {
    try
    {
      lock();
      return checkedInt(jasIterator_asType(slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native long jattribute_plus_inherited_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the attribute_plus_inherited_Iterator
   *  class's method jattribute_plus_inherited_Iterator_next with the
   *  same shape. */
  public long attribute_plus_inherited_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      // next returns the native long result through checkedLong, so the caller sees any local
      // error before using the value.
      return checkedLong(jattribute_plus_inherited_Iterator_next(slot
      (), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jattribute_plus_inherited_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the attribute_plus_inherited_Iterator
   *  class's method jattribute_plus_inherited_Iterator_hasNext with
   *  the same shape. */
  public boolean attribute_plus_inherited_Iterator_hasNext(long
  connectionId)
  {
    try
    {
      lock();
      // hasNext is checked the same way as next. Call it before next on the same connection id.
      return checkedBoolean
      (jattribute_plus_inherited_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jattribute_plus_inherited_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the attribute_plus_inherited_Iterator
   *  class's method jattribute_plus_inherited_Iterator_destruct with
   *  the same shape. */
  public void attribute_plus_inherited_Iterator_destruct(long
  connectionId)
  {
    try
    {
      lock();
      // destruct returns nothing, so localErrorCheck is called explicitly after it instead of
      // wrapping a result in a checked* helper. After this call the connection id should not be
      // passed to next or hasNext again.
      jattribute_plus_inherited_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jbase_class_plus_inherited_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the base_class_plus_inherited_Iterator
   *  class's method jbase_class_plus_inherited_Iterator_next with the
   *  same shape. */
  public long base_class_plus_inherited_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jbase_class_plus_inherited_Iterator_next(slot
      (), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jbase_class_plus_inherited_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the base_class_plus_inherited_Iterator
   *  class's method jbase_class_plus_inherited_Iterator_hasNext with
   *  the same shape. */
  public boolean base_class_plus_inherited_Iterator_hasNext(long
  connectionId)
  {
    try
    {
      lock();
      return checkedBoolean
      (jbase_class_plus_inherited_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jbase_class_plus_inherited_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the base_class_plus_inherited_Iterator
   *  class's method jbase_class_plus_inherited_Iterator_destruct with
   *  the same shape. */
  public void base_class_plus_inherited_Iterator_destruct(long
  connectionId)
  {
    try
    {
      lock();
      jbase_class_plus_inherited_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jmeta_object_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the meta_object_Iterator class's method
   *  jmeta_object_Iterator_next with the same shape. */
  public long meta_object_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jmeta_object_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jmeta_object_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the meta_object_Iterator class's method
   *  jmeta_object_Iterator_hasNext with the same shape. */
  public boolean meta_object_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jmeta_object_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jmeta_object_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the meta_object_Iterator class's method
   *  jmeta_object_Iterator_destruct with the same shape. */
  public void meta_object_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jmeta_object_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jtype_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the type_Iterator class's method
   *  jtype_Iterator_next with the same shape. */
  public long type_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jtype_Iterator_next(slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jtype_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the type_Iterator class's method
   *  jtype_Iterator_hasNext with the same shape. */
  public boolean type_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jtype_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jtype_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the type_Iterator class's method
   *  jtype_Iterator_destruct with the same shape. */
  public void type_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jtype_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jSTL_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the STL_Iterator class's method
   *  jSTL_Iterator_next with the same shape. */
  public long STL_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jSTL_Iterator_next(slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jSTL_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the STL_Iterator class's method
   *  jSTL_Iterator_hasNext with the same shape. */
  public boolean STL_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jSTL_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jSTL_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the STL_Iterator class's method
   *  jSTL_Iterator_destruct with the same shape. */
  public void STL_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jSTL_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jattribute_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the attribute_Iterator class's method
   *  jattribute_Iterator_next with the same shape. */
  public long attribute_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jattribute_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jattribute_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the attribute_Iterator class's method
   *  jattribute_Iterator_hasNext with the same shape. */
  public boolean attribute_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jattribute_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jattribute_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the attribute_Iterator class's method
   *  jattribute_Iterator_destruct with the same shape. */
  public void attribute_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jattribute_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jcollection_type_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the collection_type_Iterator class's
   *  method jcollection_type_Iterator_next with the same shape. */
  public long collection_type_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jcollection_type_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jcollection_type_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the collection_type_Iterator class's
   *  method jcollection_type_Iterator_hasNext with the same shape. */
  public boolean collection_type_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jcollection_type_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jcollection_type_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the collection_type_Iterator class's
   *  method jcollection_type_Iterator_destruct with the same shape. */
  public void collection_type_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jcollection_type_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jinheritance_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the inheritance_Iterator class's method
   *  jinheritance_Iterator_next with the same shape. */
  public long inheritance_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jinheritance_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jinheritance_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the inheritance_Iterator class's method
   *  jinheritance_Iterator_hasNext with the same shape. */
  public boolean inheritance_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jinheritance_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jinheritance_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the inheritance_Iterator class's method
   *  jinheritance_Iterator_destruct with the same shape. */
  public void inheritance_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jinheritance_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jmodule_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the module_Iterator class's method
   *  jmodule_Iterator_next with the same shape. */
  public long module_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jmodule_Iterator_next(slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jmodule_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the module_Iterator class's method
   *  jmodule_Iterator_hasNext with the same shape. */
  public boolean module_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jmodule_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jmodule_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the module_Iterator class's method
   *  jmodule_Iterator_destruct with the same shape. */
  public void module_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jmodule_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jNamespace_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the Namespace_Iterator class's method
   *  jNamespace_Iterator_next with the same shape. */
  public long Namespace_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jNamespace_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jNamespace_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the Namespace_Iterator class's method
   *  jNamespace_Iterator_hasNext with the same shape. */
  public boolean Namespace_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jNamespace_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jNamespace_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the Namespace_Iterator class's method
   *  jNamespace_Iterator_destruct with the same shape. */
  public void Namespace_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jNamespace_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jproperty_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the property_Iterator class's method
   *  jproperty_Iterator_next with the same shape. */
  public long property_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jproperty_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jproperty_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the property_Iterator class's method
   *  jproperty_Iterator_hasNext with the same shape. */
  public boolean property_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jproperty_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jproperty_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the property_Iterator class's method
   *  jproperty_Iterator_destruct with the same shape. */
  public void property_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jproperty_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jproposed_base_class_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the proposed_base_class_Iterator
   *  class's method jproposed_base_class_Iterator_next with the same
   *  shape. */
  public long proposed_base_class_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jproposed_base_class_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jproposed_base_class_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the proposed_base_class_Iterator
   *  class's method jproposed_base_class_Iterator_hasNext with the
   *  same shape. */
  public boolean proposed_base_class_Iterator_hasNext(long
  connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jproposed_base_class_Iterator_hasNext(slot
      (), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jproposed_base_class_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the proposed_base_class_Iterator
   *  class's method jproposed_base_class_Iterator_destruct with the
   *  same shape. */
  public void proposed_base_class_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jproposed_base_class_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jproposed_class_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the proposed_class_Iterator class's
   *  method jproposed_class_Iterator_next with the same shape. */
  public long proposed_class_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jproposed_class_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jproposed_class_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the proposed_class_Iterator class's
   *  method jproposed_class_Iterator_hasNext with the same shape. */
  public boolean proposed_class_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jproposed_class_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jproposed_class_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the proposed_class_Iterator class's
   *  method jproposed_class_Iterator_destruct with the same shape. */
  public void proposed_class_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jproposed_class_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jproposed_property_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the proposed_property_Iterator class's
   *  method jproposed_property_Iterator_next with the same shape. */
  public long proposed_property_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jproposed_property_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jproposed_property_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the proposed_property_Iterator class's
   *  method jproposed_property_Iterator_hasNext with the same shape. */
  public boolean proposed_property_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean
      (jproposed_property_Iterator_hasNext(slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jproposed_property_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the proposed_property_Iterator class's
   *  method jproposed_property_Iterator_destruct with the same shape. */
  public void proposed_property_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jproposed_property_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jref_type_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the ref_type_Iterator class's method
   *  jref_type_Iterator_next with the same shape. */
  public long ref_type_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jref_type_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jref_type_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the ref_type_Iterator class's method
   *  jref_type_Iterator_hasNext with the same shape. */
  public boolean ref_type_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jref_type_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jref_type_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the ref_type_Iterator class's method
   *  jref_type_Iterator_destruct with the same shape. */
  public void ref_type_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jref_type_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jrelationship_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the relationship_Iterator class's
   *  method jrelationship_Iterator_next with the same shape. */
  public long relationship_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jrelationship_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jrelationship_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the relationship_Iterator class's
   *  method jrelationship_Iterator_hasNext with the same shape. */
  public boolean relationship_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jrelationship_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jrelationship_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the relationship_Iterator class's
   *  method jrelationship_Iterator_destruct with the same shape. */
  public void relationship_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jrelationship_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native String jasException_message(int slot, long pd);
  /** Calls the counterpart of the asException class's method
   *  jasException_message with the same shape. */
  public String asException_message(long connectionId)
  {
    try
    {
      lock();
      // Unlike the other lock-only wrappers, this result is returned directly with no checked*
      // helper and no localErrorCheck.
      return jasException_message(slot(), connectionId);
    }
    finally
    {
      unlock();
    }
  }
  private native int jasException_code(int slot, long pd);
  /** Calls the counterpart of the asException class's method
   *  jasException_code with the same shape. */
  public int asException_code(long connectionId)
  {
    try
    {
      lock();
      // The code is also returned raw, with no local error check, matching asException_message.
      return jasException_code(slot(), connectionId);
    }
    finally
    {
      unlock();
    }
  }
  private native void jasException_enable_exceptions(int slot, ASExceptionTransmitter caughtExceptions);
  /** Calls the counterpart of the asException class's method
   *  jasException_enable_exceptions with the same shape. */
  public void asException_enable_exceptions()
  throws asException
  {
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // This native takes only the slot and the transmitter, with no connection id. It acts on the
      // binding as a whole rather than on one native object.
      jasException_enable_exceptions(slot(), errMgr().getASExceptionTransmitter());
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
  }
  private native void jasException_disable_exceptions(int slot, ASExceptionTransmitter caughtExceptions);
  /** Calls the counterpart of the asException class's method
   *  jasException_disable_exceptions with the same shape. */
  public void asException_disable_exceptions()
  throws asException
  {
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // The same sequence as enable_exceptions. Clearing first keeps any stale exception from
      // being raised by this toggle.
      jasException_disable_exceptions(slot(), errMgr().getASExceptionTransmitter());
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
  }
  private native int jasException_exceptions_are_enabled(int slot, ASExceptionTransmitter caughtExceptions);
  /** Calls the counterpart of the asException class's method
   *  jasException_exceptions_are_enabled with the same shape. */
  public int asException_exceptions_are_enabled()
  throws asException
  {
    int returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // The int result is returned only if both checks below pass. Otherwise asException
      // propagates and this value is discarded.
      returnCode = jasException_exceptions_are_enabled(slot(), 
      errMgr().getASExceptionTransmitter());
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native void jasException_destruct(int slot, long pd);
  /** Calls the counterpart of the asException class's method
   *  jasException_destruct with the same shape. */
  public void asException_destruct(long connectionId)
  {
    try
    {
      lock();
      // No localErrorCheck follows this destruct, unlike the iterator destruct wrappers. Only the
      // lock is managed here.
      jasException_destruct(slot(), connectionId);
    }
    finally
    {
      unlock();
    }
  }
  /**
   * The exception-accessor wrappers that follow use the transmitter form. Reading a field of one
   * schema exception can itself record and raise another.
   */
  private native long jAccessDeletedAttribute_class_object(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the AccessDeletedAttribute class's
   *  method jAccessDeletedAttribute_class_object with the same
   *  shape. */
  public long AccessDeletedAttribute_class_object(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jAccessDeletedAttribute_class_object(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native long jAccessDeletedAttribute_attribute_of(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the AccessDeletedAttribute class's
   *  method jAccessDeletedAttribute_attribute_of with the same shape. */
  public long AccessDeletedAttribute_attribute_of(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jAccessDeletedAttribute_attribute_of(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native long jAddAssocError_relationship_object(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the AddAssocError class's method
   *  jAddAssocError_relationship_object with the same shape. */
  public long AddAssocError_relationship_object(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jAddAssocError_relationship_object(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native long jAddProposedBaseClassError_proposed_base_class_of(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the AddProposedBaseClassError class's
   *  method jAddProposedBaseClassError_proposed_base_class_of with
   *  the same shape. */
  public long AddProposedBaseClassError_proposed_base_class_of(long
  connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jAddProposedBaseClassError_proposed_base_class_of
      (slot(), errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native long jAddProposedBaseClassError_proposed_derived_class_of(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the AddProposedBaseClassError class's
   *  method jAddProposedBaseClassError_proposed_derived_class_of with
   *  the same shape. */
  public long AddProposedBaseClassError_proposed_derived_class_of(long
  connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jAddProposedBaseClassError_proposed_derived_class_of
      (slot(), errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  /**
   * This native takes no transmitter, so any wrapper for it would follow the lock-and-checked*
   * pattern.
   */
  private native int jAddProposedBaseClassError_position(int slot, long pd);

/**
 * Each public accessor forwards one field read to a native method, passing slot() and the caller's
 * connection id. Every call holds this object's lock for its whole duration, so native calls on
 * one instance never overlap.
 */
	/**
	 * Plain form: no schema-exception handling and no error check. The native result is returned
	 * unchanged.
	 */
	public int AddProposedBaseClassError_position( long connId ) {
			try {
				lock();
			return jAddProposedBaseClassError_position( slot(), connId );
			}
			finally {
			unlock();
	}
	}

	
	/**
	 * Checked form. Pending schema exceptions are cleared first, so the only ones handled
	 * afterwards are those raised by this native call. The value is returned only after both
	 * checks complete without throwing.
	 */
	public long AddProposedPropertyErrorHi_proposed_property_of( long connId ) throws asException {
			try {
				lock();
			// Must run before the native call. Otherwise exceptions left over from an earlier call
			// on this connection would be reported against this one.
			errMgr().clearActiveSchemaExceptions();
				// The transmitter from errMgr() is passed in so the native side has somewhere to
				// deliver schema exceptions for this call.
				long val = jAddProposedPropertyErrorHi_proposed_property_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			// Runs before the schema exceptions are handled, so a local error takes precedence
			// over any schema exception queued by the same call.
			localErrorCheck();
			// The result held in val is returned only if this does not throw.
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	/**
	 * The native side receives the same transmitter that was fetched inside the lock. Its use is
	 * therefore confined to this one locked call.
	 */
	private native long jAddProposedPropertyErrorHi_proposed_property_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long AddProposedPropertyErrorHi_proposed_embedding_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAddProposedPropertyErrorHi_proposed_embedding_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAddProposedPropertyErrorHi_proposed_embedding_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public int AddProposedPropertyErrorHi_position( long connId ) {
			try {
				lock();
			return jAddProposedPropertyErrorHi_position( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native int jAddProposedPropertyErrorHi_position( int slot, long connId );

	
	public long AddProposedPropertyErrorLo_proposed_property_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAddProposedPropertyErrorLo_proposed_property_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAddProposedPropertyErrorLo_proposed_property_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long AddProposedPropertyErrorLo_proposed_embedding_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAddProposedPropertyErrorLo_proposed_embedding_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAddProposedPropertyErrorLo_proposed_embedding_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public int AddProposedPropertyErrorLo_position( long connId ) {
			try {
				lock();
			return jAddProposedPropertyErrorLo_position( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native int jAddProposedPropertyErrorLo_position( int slot, long connId );

	
	public long ArrayBoundsError_class_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jArrayBoundsError_class_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jArrayBoundsError_class_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public long ArrayBoundsError_attribute_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jArrayBoundsError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jArrayBoundsError_attribute_of( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * This index is returned raw, without schema-exception handling or checkedLong.
	 */
	public long ArrayBoundsError_actual_index( long connId ) {
			try {
				lock();
			return jArrayBoundsError_actual_index( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native long jArrayBoundsError_actual_index( int slot, long connId );

	
	public long AssignToMO_meta_object_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAssignToMO_meta_object_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAssignToMO_meta_object_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long AttributeOutOfRange_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAttributeOutOfRange_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAttributeOutOfRange_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public int AttributeOutOfRange_position_of( long connId ) {
			try {
				lock();
			return jAttributeOutOfRange_position_of( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native int jAttributeOutOfRange_position_of( int slot, long connId );

	
	public long AttributeTypeError_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAttributeTypeError_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAttributeTypeError_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long AttributeTypeError_attribute_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAttributeTypeError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAttributeTypeError_attribute_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public int AttributeTypeError_formal_type( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jAttributeTypeError_formal_type(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jAttributeTypeError_formal_type( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * Same clear, call, check and handle order as the other checked accessors, but with no
	 * asException in the throws clause.
	 */
	public int BadProposedVArrayElementType_proposed_type( long connId ) {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jBadProposedVArrayElementType_proposed_type(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jBadProposedVArrayElementType_proposed_type( int slot, ASExceptionTransmitter ast, long connId );

	
	public int BadProposedVArrayElementType_visibility( long connId ) {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jBadProposedVArrayElementType_visibility(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jBadProposedVArrayElementType_visibility( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * The raw native result passes through checkedLong before it is returned.
	 */
	public long BadProposedVArrayElementType_array_size( long connId ) {
			try {
				lock();
			return checkedLong( jBadProposedVArrayElementType_array_size( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native long jBadProposedVArrayElementType_array_size( int slot, long connId );

	
	/**
	 * The name passes through checkedString. Compare CantAddModule_module_name, which returns its
	 * string unwrapped.
	 */
	public String BadProposedVArrayElementType_proposed_attribute_name( long connId ) {
			try {
				lock();
			return checkedString( jBadProposedVArrayElementType_proposed_attribute_name( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native String jBadProposedVArrayElementType_proposed_attribute_name( int slot, long connId );

	
	public String BadProposedVArrayElementType_other_class_name( long connId ) {
			try {
				lock();
			return checkedString( jBadProposedVArrayElementType_other_class_name( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native String jBadProposedVArrayElementType_other_class_name( int slot, long connId );

	
	public long BadVArrayIterator_iterator_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jBadVArrayIterator_iterator_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jBadVArrayIterator_iterator_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long BadVArrayIterator_varray_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jBadVArrayIterator_varray_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jBadVArrayIterator_varray_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public long BadVArrayType_varray_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jBadVArrayType_varray_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jBadVArrayType_varray_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public int BadVArrayType_formal_type( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jBadVArrayType_formal_type(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jBadVArrayType_formal_type( int slot, ASExceptionTransmitter ast, long connId );

	
	public long BasicModifyError_class_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jBasicModifyError_class_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jBasicModifyError_class_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public long BasicModifyError_attribute_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jBasicModifyError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jBasicModifyError_attribute_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long CantAddModule_error_code( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jCantAddModule_error_code(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jCantAddModule_error_code( int slot, ASExceptionTransmitter ast, long connId );

	
	public int CantAddModule_module_number( long connId ) {
			try {
				lock();
			return jCantAddModule_module_number( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native int jCantAddModule_module_number( int slot, long connId );

	
	/**
	 * The string from the native call is returned as is, with no checkedString wrapper and no
	 * error check.
	 */
	public String CantAddModule_module_name( long connId ) {
			try {
				lock();
			return jCantAddModule_module_name( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native String jCantAddModule_module_name( int slot, long connId );

	
	public String CantFindModule_module_name( long connId ) {
			try {
				lock();
			return jCantFindModule_module_name( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native String jCantFindModule_module_name( int slot, long connId );

	
	/**
	 * Follows the checked sequence without declaring asException.
	 */
	public long CantFindRelInverse_relationship( long connId ) {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jCantFindRelInverse_relationship(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jCantFindRelInverse_relationship( int slot, ASExceptionTransmitter ast, long connId );

	
	public String CantOpenModule_module_name( long connId ) {
			try {
				lock();
			return jCantOpenModule_module_name( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native String jCantOpenModule_module_name( int slot, long connId );

	
	public int ConstructNumericValueError_base_type( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jConstructNumericValueError_base_type(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jConstructNumericValueError_base_type( int slot, ASExceptionTransmitter ast, long connId );

	
	public int ConstructNumericValueError_actual_type( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jConstructNumericValueError_actual_type(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jConstructNumericValueError_actual_type( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * Besides the schema-exception transmitter, the caller's Numeric_Value_persistor is passed
	 * through to the native call. The boolean result is returned only after both error checks.
	 */
	public boolean DefaultValueForUnevolvedClass_value( long connId, Numeric_Value_persistor nvP )  throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				boolean val = jDefaultValueForUnevolvedClass_value(slot(), errMgr().getASExceptionTransmitter(), connId,nvP );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	/**
	 * Takes the persistor object exactly as the caller supplied it.
	 */
	private native boolean jDefaultValueForUnevolvedClass_value( int slot, ASExceptionTransmitter ast, long connId,Numeric_Value_persistor nvP );

	
	public long DefaultValueForUnevolvedClass_proposed_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jDefaultValueForUnevolvedClass_proposed_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jDefaultValueForUnevolvedClass_proposed_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * Only the attribute name goes through checkedString. The sibling accessors for value and
	 * proposed class use the transmitter path instead.
	 */
	public String DefaultValueForUnevolvedClass_attribute_name( long connId ) {
			try {
				lock();
			return checkedString( jDefaultValueForUnevolvedClass_attribute_name( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native String jDefaultValueForUnevolvedClass_attribute_name( int slot, long connId );

	
	public long DelAssocError_relationship_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jDelAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jDelAssocError_relationship_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public long DeletedClassObjectDependency_persistent_data_object_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jDeletedClassObjectDependency_persistent_data_object_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jDeletedClassObjectDependency_persistent_data_object_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long DynRelAccessError_relationship_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jDynRelAccessError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jDynRelAccessError_relationship_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public long FailedToCreatePersistentObject_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jFailedToCreatePersistentObject_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jFailedToCreatePersistentObject_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * Returns no value. Only localErrorCheck runs after the native call; schema exceptions are
	 * neither cleared nor handled here.
	 */
	public void FailedToCreatePersistentObject_near_handle( long connId, ooId oid ) {
			try {
				lock();
			// The caller's ooId is handed to the native call together with the connection id.
			jFailedToCreatePersistentObject_near_handle( slot(), connId,oid );
			localErrorCheck();
			}
			finally {
			unlock();
	}
	}
	private native void jFailedToCreatePersistentObject_near_handle( int slot, long connId,ooId oid );

	
	public long FailedToFindClassByNameError_module( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jFailedToFindClassByNameError_module(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jFailedToFindClassByNameError_module( int slot, ASExceptionTransmitter ast, long connId );

	
	public String FailedToFindClassByNameError_class_name( long connId ) {
			try {
				lock();
			return jFailedToFindClassByNameError_class_name( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native String jFailedToFindClassByNameError_class_name( int slot, long connId );

	
	public long FailedToFindClassByNumberError_type_number( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jFailedToFindClassByNumberError_type_number(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jFailedToFindClassByNumberError_type_number( int slot, ASExceptionTransmitter ast, long connId );

	
	public long FailedToFindMemberByNameError_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jFailedToFindMemberByNameError_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jFailedToFindMemberByNameError_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public String FailedToFindMemberByNameError_member_name( long connId ) {
			try {
				lock();
			return jFailedToFindMemberByNameError_member_name( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native String jFailedToFindMemberByNameError_member_name( int slot, long connId );

	
	public long FailedToOpenObject_class_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jFailedToOpenObject_class_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jFailedToOpenObject_class_object( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * The raw mode passes through checkedInt before it is returned.
	 */
	public int FailedToOpenObject_mode( long connId ) {
			try {
				lock();
			return checkedInt( jFailedToOpenObject_mode( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native int jFailedToOpenObject_mode( int slot, long connId );

	
	public String FailedToReopenFD_fd_name( long connId ) {
			try {
				lock();
			return checkedString( jFailedToReopenFD_fd_name( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native String jFailedToReopenFD_fd_name( int slot, long connId );

	
	/**
	 * Same checkedInt wrapping as FailedToOpenObject_mode.
	 */
	public int FailedToReopenFD_mode( long connId ) {
			try {
				lock();
			return checkedInt( jFailedToReopenFD_mode( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native int jFailedToReopenFD_mode( int slot, long connId );

	
	public long GetAssocError_relationship_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jGetAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jGetAssocError_relationship_object( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * Same parameter shape as jDefaultValueForUnevolvedClass_value: transmitter, connection id and
	 * a Numeric_Value_persistor.
	 */
	private native boolean jIllegalNumericCompare_value0( int slot, ASExceptionTransmitter ast, long connId,Numeric_Value_persistor nvP );

	
	private native boolean jIllegalNumericCompare_value1( int slot, ASExceptionTransmitter ast, long connId,Numeric_Value_persistor nvP );

/**
 * Java side of a native error-detail interface. Each public accessor holds this instance's lock
 * around one native call. It passes slot() so the native side reads the context bound to this
 * instance. Most accessors then raise any errors the call recorded before returning the value.
 */
  public  boolean IllegalNumericCompare_value0(long connId,  com.dorvevik.pm.asapp.Numeric_Value_persistor nvalue0) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      // Cleared first so that schema exceptions left over from an earlier call are not raised as
      // if this call had caused them.
      errMgr().clearActiveSchemaExceptions();
	  // The transmitter lets the native side hand schema exceptions back to the error manager. The
	  // value is kept but not returned until both checks below pass.
	  boolean val = jIllegalNumericCompare_value0(slot(), errMgr().getASExceptionTransmitter(), connId, nvalue0);
      // Registered kernel errors are checked before schema exceptions. If both are present, the
      // one from localErrorCheck is the one the caller sees.
      localErrorCheck();
      // May throw asException. When it does, val is discarded and the caller gets no result.
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  // Released in finally so the lock is freed even when either check throws.
	  unlock();
    }
  }

  public  boolean IllegalNumericCompare_value1(long connId,  com.dorvevik.pm.asapp.Numeric_Value_persistor nvalue1) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  boolean val = jIllegalNumericCompare_value1(slot(), errMgr().getASExceptionTransmitter(), connId, nvalue1);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  /**
   * Every native here takes the slot first. Those that can report schema exceptions also take the
   * transmitter.
   */
  private native boolean jIllegalNumericConvert_value(int slot,   ASExceptionTransmitter ext, long connId, com.dorvevik.pm.asapp.Numeric_Value_persistor nvalue);
  private native int jIllegalNumericConvert_destination_type(int slot,   ASExceptionTransmitter ext, long connId);

  public boolean IllegalNumericConvert_value(long connId, com.dorvevik.pm.asapp.Numeric_Value_persistor nvalue) 
  throws com.dorvevik.as.asException 
  { 
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  boolean val = jIllegalNumericConvert_value(slot(), errMgr().getASExceptionTransmitter(), connId, nvalue);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  public int IllegalNumericConvert_destination_type(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  int val = jIllegalNumericConvert_destination_type(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  /**
   * No transmitter is passed and no schema exceptions are handled. Only errors registered with the
   * error manager can surface from this call.
   */
  private native void jInactiveTransactionOpen_object_id(int slot, long connId, ooId oid);
  public void InactiveTransactionOpen_object_id(long connId,  ooId oid) 
  {
    try {
	  lock();
	  // Returns nothing. Whatever the call produces goes through oid, which the caller supplies.
	  jInactiveTransactionOpen_object_id(slot(), connId, oid);
      localErrorCheck();
    } finally {
	  unlock();
    }
  }

  private native long jInheritsFromSelfError_class_of(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jInheritsFromSelfError_proposed_class_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long InheritsFromSelfError_class_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jInheritsFromSelfError_class_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long InheritsFromSelfError_proposed_class_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jInheritsFromSelfError_proposed_class_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jInitItrError_relationship(int slot,   ASExceptionTransmitter ext, long connId);
  public long InitItrError_relationship(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jInitItrError_relationship(slot(), errMgr().getASExceptionTransmitter(), connId);
   	  localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native void jInvalidHandle_reference_object_of(int slot, long connId, ooId oid);
  public void InvalidHandle_reference_object_of(long connId,  ooId oid) 
  {
    try {
	  lock();
	  jInvalidHandle_reference_object_of(slot(), connId, oid);
	  localErrorCheck();
    } finally {
	  unlock();
    }
  }

  private native void jInvalidShape_object_id(int slot, long connId, ooId oid);
  private native long jInvalidShape_shape_number(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jInvalidShape_class_of(int slot,   ASExceptionTransmitter ext, long connId);
  public void InvalidShape_object_id(long connId,  ooId oid) 
  {
    try {
	  lock();
	  jInvalidShape_object_id(slot(), connId, oid);
	  localErrorCheck();
    } finally {
	  unlock();
    }
  }
  public long InvalidShape_shape_number(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jInvalidShape_shape_number(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long InvalidShape_class_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jInvalidShape_class_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * The String accessors return straight from the native call and run no error check. Any error
   * the call registers stays pending until a later check runs.
   */
  private native String jModuleInitError_module_name(int slot, long connId);
  public String ModuleInitError_module_name(long connId) 
  {
    try {
	  lock();
      // The return happens inside try, so unlock() in finally runs after the native call
      // completes.
      return jModuleInitError_module_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jNameAlreadyInModule_class_name(int slot, long connId);
  private native String jNameAlreadyInModule_module_name(int slot, long connId);
  public String NameAlreadyInModule_class_name(long connId) 
  {
    try {
	  lock();
      return jNameAlreadyInModule_class_name(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public String NameAlreadyInModule_module_name(long connId) 
  {
    try {
	  lock();
      return jNameAlreadyInModule_module_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jNameAlreadyProposedInModule_class_name(int slot, long connId);
  private native String jNameAlreadyProposedInModule_module_name(int slot, long connId);
  public String NameAlreadyProposedInModule_class_name(long connId) 
  {
    try {
	  lock();
      return jNameAlreadyProposedInModule_class_name(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public String NameAlreadyProposedInModule_module_name(long connId) 
  {
    try {
	  lock();
      return jNameAlreadyProposedInModule_module_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jNameNotInModule_class_name(int slot, long connId);
  private native String jNameNotInModule_module_name(int slot, long connId);
  public String NameNotInModule_class_name(long connId) 
  {
    try {
	  lock();
      return jNameNotInModule_class_name(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public String NameNotInModule_module_name(long connId) 
  {
    try {
	  lock();
      return jNameNotInModule_module_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native long jNonHandleClassObject_class_object_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long NonHandleClassObject_class_object_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jNonHandleClassObject_class_object_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jNonPersistentClassObject_class_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long NonPersistentClassObject_class_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jNonPersistentClassObject_class_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jNotOptimizedStringType_type_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long NotOptimizedStringType_type_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jNotOptimizedStringType_type_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jProposeBadRel_proposed_relationship_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long ProposeBadRel_proposed_relationship_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jProposeBadRel_proposed_relationship_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jProposeDynShortRel_proposed_relationship_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long ProposeDynShortRel_proposed_relationship_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jProposeDynShortRel_proposed_relationship_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native String jProposeEvolAndVers_module_name(int slot, long connId);
  public String ProposeEvolAndVers_module_name(long connId) 
  {
    try {
	  lock();
      return jProposeEvolAndVers_module_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jProposeEvolutionOfInternal_class_name(int slot, long connId);
  public String ProposeEvolutionOfInternal_class_name(long connId) 
  {
    try {
	  lock();
      return jProposeEvolutionOfInternal_class_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native long jProposeVArrayPersistentError_proposed_attribute_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long ProposeVArrayPersistentError_proposed_attribute_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jProposeVArrayPersistentError_proposed_attribute_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native int jProposedBasicAttributeTypeError_base_type(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jProposedBasicAttributeTypeError_proposed_class(int slot,   ASExceptionTransmitter ext, long connId);
  private native int jProposedBasicAttributeTypeError_access_kind(int slot,   ASExceptionTransmitter ext, long connId);
  /**
   * The array_size, position and attribute_name accessors take no transmitter and skip both error
   * checks, unlike the three above them.
   */
  private native long jProposedBasicAttributeTypeError_array_size(int slot, long connId);
  private native int jProposedBasicAttributeTypeError_position(int slot, long connId);
  private native String jProposedBasicAttributeTypeError_attribute_name(int slot, long connId);
  
  public int ProposedBasicAttributeTypeError_base_type(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  int val = jProposedBasicAttributeTypeError_base_type(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long ProposedBasicAttributeTypeError_proposed_class(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jProposedBasicAttributeTypeError_proposed_class(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public int ProposedBasicAttributeTypeError_access_kind(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  int val = jProposedBasicAttributeTypeError_access_kind(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long ProposedBasicAttributeTypeError_array_size(long connId) 
  {
    try {
	  lock();
      return jProposedBasicAttributeTypeError_array_size(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public int ProposedBasicAttributeTypeError_position(long connId) 
  {
    try {
	  lock();
      return jProposedBasicAttributeTypeError_position(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public String ProposedBasicAttributeTypeError_attribute_name(long connId) 
  {
    try {
	  lock();
      return jProposedBasicAttributeTypeError_attribute_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native long jSetAssocError_relationship_object(int slot,   ASExceptionTransmitter ext, long connId);
  public long SetAssocError_relationship_object(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jSetAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jStringBoundsError_optimized_string_of(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jStringBoundsError_actual_index(int slot, long connId);
  private native long jStringBoundsError_string_length(int slot, long connId);
  public long StringBoundsError_optimized_string_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jStringBoundsError_optimized_string_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long StringBoundsError_actual_index(long connId) 
  {
    try {
      lock();
      return jStringBoundsError_actual_index(slot(), connId);
    } finally {
      unlock();
    }
  }
  public long StringBoundsError_string_length(long connId) 
  {
    // Calls the native directly, without lock() or unlock().
    return jStringBoundsError_string_length(slot(), connId);
  }

  private native long jSubAssocError_relationship_object(int slot,   ASExceptionTransmitter ext, long connId);
  public long SubAssocError_relationship_object(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jSubAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native String jUnnamedObjectError_context_of(int slot, long connId);
  public String UnnamedObjectError_context_of(long connId) 
  {
    try {
      lock();
      return jUnnamedObjectError_context_of(slot(), connId);
    } finally {
      unlock();
    }
  }

  private native long jVArrayBoundsError_varray_object(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jVArrayBoundsError_attribute_of(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jVArrayBoundsError_actual_index(int slot, long connId);
  private native long jVArrayBoundsError_varray_size(int slot, long connId);
  public long VArrayBoundsError_varray_object(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jVArrayBoundsError_varray_object(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long VArrayBoundsError_attribute_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jVArrayBoundsError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long VArrayBoundsError_actual_index(long connId) 
  {
    try {
	  lock();
      return jVArrayBoundsError_actual_index(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public long VArrayBoundsError_varray_size(long connId) 
  {
    try {
	  lock();
      return jVArrayBoundsError_varray_size(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jWrongCategoryOfNewObject_actual_category(int slot, long connId);
  private native String jWrongCategoryOfNewObject_formal_category(int slot, long connId);
  public String WrongCategoryOfNewObject_actual_category(long connId) 
  {
    try {
	  lock();
      return jWrongCategoryOfNewObject_actual_category(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public String WrongCategoryOfNewObject_formal_category(long connId) 
  {
    try {
	  lock();
      return jWrongCategoryOfNewObject_formal_category(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native long jWrongStringType_string_value(int slot,   ASExceptionTransmitter ext, long connId);
  private native int jWrongStringType_formal_type(int slot,   ASExceptionTransmitter ext, long connId);
  public long WrongStringType_string_value(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jWrongStringType_string_value(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public int WrongStringType_formal_type(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  int val = jWrongStringType_formal_type(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }



  /**
   * These is_ natives take no transmitter. The clear and handle steps around them therefore only
   * act on schema exceptions recorded by some other path.
   */
  private native boolean jIllegalCategoryOfClassObject_is_FD(int slot, long connId);
  public boolean IllegalCategoryOfClassObject_is_FD(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  boolean val = jIllegalCategoryOfClassObject_is_FD(slot(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native boolean jIllegalCategoryOfClassObject_is_DB(int slot, long connId);
  public boolean IllegalCategoryOfClassObject_is_DB(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  boolean val = jIllegalCategoryOfClassObject_is_DB(slot(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native boolean jIllegalCategoryOfClassObject_is_AP(int slot, long connId);
  public boolean IllegalCategoryOfClassObject_is_AP(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
	  boolean val = jIllegalCategoryOfClassObject_is_AP(slot(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  /**
   * As with the other ooId accessors, only registered errors are checked after the call.
   */
  private native void jIllegalCategoryOfClassObject_oid_of(int slot, long connId,   ooId oid);
  public void IllegalCategoryOfClassObject_oid_of(long connId,  ooId oid) 
  {
    try {
	  lock();
	  jIllegalCategoryOfClassObject_oid_of(slot(), connId, oid);
	  localErrorCheck();
    } finally {
	  unlock();
    }
  }

  private native String jAlreadyProposedInClass_class_name(int slot, long connId);
  public String AlreadyProposedInClass_class_name(long connId) 
  {
    try {
	  lock();
      return jAlreadyProposedInClass_class_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jAlreadyProposedInClass_namespace_name(int slot, long connId);
  public String AlreadyProposedInClass_namespace_name(long connId) 
  {
    try {
	  lock();
      return jAlreadyProposedInClass_namespace_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jAlreadyProposedInClass_property_name(int slot, long connId);
  public String AlreadyProposedInClass_property_name(long connId) 
  {
    try {
	  lock();
      return jAlreadyProposedInClass_property_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  /**
   * Returns the error manager's list as given. Callers share it and do not receive a copy.
   */
  Vector getFetchErrors() 
  {
    return this.errorManager.getFetchErrors();
  }

  /**
   * Forwards every argument unchanged to the error manager. The slot parameter here is a fetch
   * location and shadows the field of the same name.
   */
  void registerFetchError(String memberName, 
						  int DB, 
						  int OC, 
						  int page,
						  int slot,
						  long typeN,
						  int[] indexes,
						  String errorMessage) 
  {
    this.errorManager.registerFetchError(memberName,
										 DB,
										 OC, 
										 page,
										 slot,
										 typeN,
										 indexes,
										 errorMessage);
  }

  /**
   * Read without the lock. Callers take the value as it stands at the moment of the read.
   */
  int slot() 
  {
    return slot;
  }

  /**
   * Switches to the given slot without storing it, so slot() still returns the old value
   * afterwards. The reentrant lock is held for the duration of the switch. The method is also
   * synchronized on this instance.
   */
  synchronized void ooSetContext(int slot) 
  {
    try {
	  lock();
      jSessionPersistor_ooSwitchContext(slot);
    } finally {
	  unlock();
    }
  }

  synchronized void ooSetContext() 
  {
    // Guard against switching to the unbound context value.
    if (slot == -1) {
      throw new ObjyRuntimeException("attempting to set invalid context");
    }
    jSessionPersistor_ooSwitchContext(slot);
  }

  /**
   * A per-instance monitor that lets callers serialize work on one context. It is separate from
   * the ReentrantLock used by the accessors.
   */
  Object sync() 
  {
    return sync;
  }
  
  /**
   * One monitor shared by every instance, for work that must not overlap across contexts.
   */
  static Object globalSync() 
  {
	  return global_sync;
  }
  
  /**
   * Throws if the error manager has errors registered. After terminate() the manager is null and
   * this throws NullPointerException.
   */
  void localErrorCheck() 
  {
    this.errorManager.checkRegisteredErrors();
  }

  void clearKernelErrors() 
  {
	  this.errorManager.clearKernelErrors();
  }
  
  /**
   * Same check with true passed, the variant used after an iterator advance.
   */
  void localErrorCheckForItrNext() 
  {
    this.errorManager.checkRegisteredErrors(true);
  }

  /**
   * An empty override, so garbage collection of an instance triggers no native cleanup. Release
   * happens only through terminate().
   */
  protected void finalize() 
  {
  }
  /**
   * The context is terminated while the error manager is still set. After the fields are nulled,
   * every accessor that checks errors fails with NullPointerException.
   */
  void terminate(boolean reportFailure) 
  {
    terminateContext(reportFailure);
    
    this.sessionPersistor = null;
    this.errorManager = null;
  }

  /**
   * Blocks until the lock is free and may be acquired more than once by the same thread.
   */
  void lock() 
  {
	  this.lock.lock();
  }
  
  /**
   * Throws IllegalMonitorStateException if the current thread does not hold the lock.
   */
  void unlock() 
  {
	  this.lock.unlock();
  }
  
  /**
   * Returns null after terminate().
   */
  private ErrorManager errMgr() 
  {
	  return this.errorManager;
  }

/**
 * Bridges Java callers to native entry points. Every native call passes slot(), and errors raised
 * natively are only surfaced afterwards by localErrorCheck(). Most navigation and graph calls hold
 * this instance's lock for the call plus its error check; the VArray, Ref, navigator start and
 * stop calls below do not take it.
 */
    /**
     * Reads both cache page limits from sessionPersistor inside the global monitor, so
     * sessionPersistor must be set before this runs. The returned int is whatever the native init
     * gives back, unchecked here.
     */
    private int ooInitSlot(String bootFile, String schemaName) {
        synchronized (global_sync) {
            return SessionPersistor_ooInitContext(bootFile, schemaName,
                    sessionPersistor.getCacheInitialPages(),
                    sessionPersistor.getCacheMaximumPages());
        }
    }

    /**
     * The checked* helpers rely on Java evaluating arguments first: the native call finishes, then
     * localErrorCheck() runs and may throw, and only if it passes is the value returned. Wrapping
     * a native call this way keeps the check strictly after the call.
     */
    private int checkedInt(int arg) {
        localErrorCheck();
        return arg;
    }

    private long checkedLong(long arg) {
        localErrorCheck();
        return arg;
    }

    /**
     * Uses localErrorCheckForItrNext() instead of localErrorCheck(), so error handling for
     * iterator-next calls can differ from the other helpers.
     */
    private long checkedForItrNext(long arg) {
        localErrorCheckForItrNext();
        return arg;
    }

    private boolean checkedBoolean(boolean arg) {
        localErrorCheck();
        return arg;
    }

    private String checkedString(String arg) {
        localErrorCheck();
        return arg;
    }

    private byte checkedByte(byte arg) {
        localErrorCheck();
        return arg;
    }

    private Object checkedObject(Object arg) {
        localErrorCheck();
        return arg;
    }

    /**
     * Holds the lock across both the native create and the error check, so the error state read
     * belongs to this call and not to another thread's call on the same instance.
     */
    public long[] ooDBObj_ooNewConts(long container,
                                     long pointerToLastCreatedObject, long shapeNumber,
                                     int numberOfObjects, int roundUpToPages,
                                     int noDataCacheUse) {
        try {
            lock();
            long[] ids = jooContObj_ooNewConts(slot(), container,
                    pointerToLastCreatedObject, shapeNumber, numberOfObjects,
                    roundUpToPages, noDataCacheUse);
            // The check runs after the native call has returned the ids; if it throws, the ids are
            // dropped.
            try {
                localErrorCheck();
                return ids;
            }
            catch (ObjyRuntimeException or) {
                // Rewrites the native routine name "ooNewConts" to "createContainers" in the
                // message so callers see the public operation name, and passes the original
                // errors() on unchanged. replaceAll treats the first argument as a regex; this
                // literal has no special characters.
                throw new ObjyRuntimeException(or.getMessage().replaceAll(
                        "ooNewConts", "createContainers"),
                        or.errors());
            }
        }
        finally {
            // Runs on every exit path, including the rethrow above.
            unlock();
        }
    }

    //non-traversal API
    static class VArrayBinding {
        /**
         * The VArray natives take the owning object's id, its schema type number and the member
         * name to locate the array, plus the VArray itself as current or in/out state.
         */
        private static native Object getObjectAt(int slot, long refArrayID,
                                                 long schemaTypeNumber, String memberName, long indexPosition,
                                                 int faultToContainer, VArray in_out,
                                                 ooObjPersistor parentPersistor);

        private static native void getAt(int slot, long refArrayID,
                                         long schemaTypeNumber, String memberName, long indexPosition,
                                         ooId out, int faultToContainer, VArray curArray);

        private static native void setAt(int slot, long refArrayID,
                                        long schemaTypeNumber, String memberName,
                                        long newMemberValueConnID, long indexPosition,
                                        int faultToContainer, VArray curArray);

        private static native void setAtByOid(int slot, long refArrayID,
                                              long schemaType, String memberName, ooId inMemberValueOid,
                                              long indexPosition, int faultToContainer,
                                              VArray rArray);

        private static native boolean resize(int slot, long refArrayID,
                                             long schemaTypeNumber, String memberName,
                                             long newPhysicalSize, int fastMode,
                                             VArray curArray);

        private static native long getSize(int slot, long refArrayID,
                                           long schemaTypeNumber, String memberName,
                                           int faultToContainer, VArray curArray);

        private static native Object[] getAll(int slot,
                                              ooObjPersistor parentPersistor, long id, long schemaNumber,
                                              String memberName, int faultToContainer, VArray curArray);

        private static native int indexOf(int slot, long id, long schemaNumber,
                                          String memberName, long arrayStartIndex, long valueConnID,
                                          int faultInAllDimensions, VArray curArray);

        private static native int indexOf(int slot, long id,
                                          long schemaTypeNumber, String memberName,
                                          long arrayStartIndex, ooId inMemberValue, int faultInAllDimensions,
                                          VArray curArray);
    }

    /**
     * Casts the parent's persistor to ooObjPersistor, so a parent whose persistor is another type
     * fails with ClassCastException before any native call.
     */
    public Object getObjectAt(long id, long classNumber, String attributeName,
                              long index, int faultToContainer, VArray curArray, ooObj parent) {
        return checkedObject(VArrayBinding.getObjectAt(slot(), id, classNumber, attributeName,
                index, faultToContainer, curArray, (ooObjPersistor) parent.getPersistor()));
    }

    /**
     * out is filled by the native call; read it only after localErrorCheck() has passed.
     */
    public void getAt(long id, long schemaTypeNumber, String memberName,
                      long indexPosition, ooId out, int faultToContainer, VArray curArray) {
        VArrayBinding.getAt(slot(), id, schemaTypeNumber, memberName, indexPosition,
                out, faultToContainer, curArray);
        localErrorCheck();
    }

    public void setAt(long objID, long schemaTypeNumber, String memberName,
                      long newVal, long indexPosition, int faultToContainer, VArray curArray) {
        VArrayBinding.setAt(slot(), objID, schemaTypeNumber, memberName, newVal,
                indexPosition, faultToContainer, curArray);
        localErrorCheck();
    }

    public void setAtByOid(long refArrayID, long schemaType,
                           String memberName, ooId inMemberValue, long indexPosition,
                           int faultToContainer, VArray rArray) {
        VArrayBinding.setAtByOid(slot(), refArrayID, schemaType, memberName,
                inMemberValue, indexPosition, faultToContainer, rArray);
        localErrorCheck();
    }

    /**
     * The boolean comes straight from the native resize and is returned only when no error is
     * pending.
     */
    public boolean resize(long refArrayID, long schemaTypeNumber,
                          String memberName, long newPhysicalSize, int fastMode,
                          VArray curArray) {
        return checkedBoolean(VArrayBinding.resize(slot(), refArrayID, schemaTypeNumber, memberName,
                newPhysicalSize, fastMode, curArray));
    }

    public long getSize(long refArrayID, long schemaTypeNumber,
                        String memberName, int faultToContainer, VArray curArray) {
        return checkedLong(VArrayBinding.getSize(slot(), refArrayID, schemaTypeNumber, memberName,
                faultToContainer, curArray));
    }

    /**
     * The array id is taken from parent's persistor connectionId(), not passed by the caller, and
     * the persistor is passed too, so parent must already have a persistor.
     */
    public Object[] getAll(ooObj parent, long schemaNumber,
                           String memberName, int faultToContainer, VArray curArray) {
        Object[] out = VArrayBinding.getAll(slot(), (ooObjPersistor) parent.getPersistor(),
                parent.getPersistor().connectionId(), schemaNumber, memberName,
                faultToContainer, curArray);
        localErrorCheck();
        return out;
    }

    /**
     * Two overloads: this one finds the value by connection id; the next one finds it by ooId.
     */
    public int indexOf(long id, long schemaNumber,
                       String memberName, long arrayStartIndex, long valueConnID,
                       int faultInAllDimensions, VArray curArray) {
        return checkedInt(VArrayBinding.indexOf(slot(), id, schemaNumber,
                memberName, arrayStartIndex, valueConnID, faultInAllDimensions, curArray));
    }

    public int indexOf(long id, long schemaTypeNumber,
                       String memberName, long arrayStartIndex, ooId inMemberValue,
                       int faultInAllDimensions,
                       VArray curArray) {
        return checkedInt(VArrayBinding.indexOf(slot(), id, schemaTypeNumber, memberName,
                arrayStartIndex, inMemberValue, faultInAllDimensions,
                curArray));
    }

    //non-traversal API
    static class RefBinding {
        /**
         * Ref natives mirror the VArray ones: object id, schema type and member name select the
         * reference member.
         */
        private static native Object getObject(int slot, long id, long schemaTypeNumber,
                                               String memberName, Ref tRef, ooObjPersistor parentPersistor);

        private static native void getOid(int slot, long id, long schemaTypeNumber,
                                          String memberName, ooId inMemberValue, Ref curRef);

        private static native void setObject(int slot, long objID, long schemaType,
                                             String memberName, long newMemberValueConnID, Ref curRef,
                                             ooObjPersistor parentPersistor);

        private static native void setOid(int slot, long objID, long schemaType,
                                          String memberName, ooId newMemberValueOid, Ref curRef,
                                          ooObjPersistor parentPersistor);
    }

    public Object getObject(long id, long schemaTypeNumber, String memberName,
                            Ref tRef, ooObj parent) {
        return checkedObject(RefBinding.getObject(slot(), id, schemaTypeNumber, memberName, tRef,
                (ooObjPersistor) parent.getPersistor()));
    }

    /**
     * out is written natively; it is valid only if the following check does not throw.
     */
    public void getOid(long id, long schemaTypeNumber, String memberName,
                       ooId out, Ref curRef) {
        RefBinding.getOid(slot(), id, schemaTypeNumber, memberName, out, curRef);
        localErrorCheck();
    }

    /**
     * As with getObject, parent's persistor must be an ooObjPersistor or the cast throws.
     */
    public void setObject(long objID, long schemaType,
                          String memberName, long newMemberValueConnID, Ref curRef,
                          ooObj parent) {
        RefBinding.setObject(slot(), objID, schemaType, memberName, newMemberValueConnID,
                curRef, (ooObjPersistor) parent.getPersistor());
        localErrorCheck();
    }

    public void setOid(long objID, long schemaType,
                       String memberName, ooId inMemberValue, Ref curRef, ooObj parent) {
        RefBinding.setOid(slot(), objID, schemaType, memberName, inMemberValue, curRef,
                (ooObjPersistor) parent.getPersistor());
        localErrorCheck();
    }

    /**
     * Navigation natives. Most take or return long oids for native navigators, views, qualifiers
     * and handlers, which are freed with the matching *_close call.
     */
    static class RABinding {
        // RA API
        private static native long jNavigator(int slot, ooId originOid,
                                               long viewOid, long resultQualifierOid,
                                               long resultHandlerOid, long[] pathQualifierOids,
                                               long pathHandlerOid, int maxPathLength,
                                               long[] guide1Ids, long[] guide2Ids,
                                               RABasedNavigator navigator);

        private static native void jNavigator_close(int slot, long navigatorOid);

        private static native void jNavigator_start(int slot, long result);

        private static native void jNavigator_stop(int slot, long result);

        private static native long jNavigator_getPathQualifier(int slot, long result);

        private static native long jNavigator_getResultQualifier(int slot, long result);

        private static native long jNavigator_getResultHandler(int slot, long result);

        private static native long jNavigator_getGuide(int slot, long result);

        private static native long jGraphView(int slot);

        private static native long jGraphView(int slot, long baseGraphViewOid);

        private static native void jGraphView_close(int slot, long graphViewOid);

        private static native void jGraphView_excludeClass(int slot, long graphViewOid,
                                                           long qualifiedTypeNumber, String predicate);

        private static native void jGraphView_excludeClass(int slot, long graphViewOid,
                                                           long qualifierOid);

        private static native void jGraphView_includeClass(int slot, long graphViewOid,
                                                           long qualifiedTypeNumber, String predicate);

        private static native void jGraphView_includeClass(int slot, long graphViewOid,
                                                           long qualifierOid);

        private static native void jGraphView_excludeObject(int slot, long graphViewOid,
                                                            ooId excludedOid);

        private static native boolean jGraphView_edgeClass(int slot, long graphViewOid,
                                                           long edgeTypeNumber, long originTypeNumber,
                                                           long targetTypeNumber);
        /* jQualifier */

        private static native long jObjectIdQualifier(int slot,
                                                      ooId targetOid, long neighborQualifierOid);

        private static native long jPredicateQualifier(int slot,
                                                       String predicate, long neighborQualifierOid);

        private static native long jCustomQualifier(int slot,
                                                    CustomQualifier customQualifier);

        private static native boolean jQualifier_qualify(int slot,
                                                         long qualifierOid, long segmentOid);

        private static native void jQualifier_close(int slot, long qualifierOid);

        private static native int jQualifier_getKind(int slot, long result);

        private static native int jObjectIdQualifier_getTargetType(int slot, long result);

        private static native int jPredicateQualifier_getTargetType(int slot, long result);

        private static native void jObjectIdQualifier_getTargetId(int slot,
                                                                  long result, ooId oid);

        private static native String jQualifier_getPredicate(int slot, long result);


        // NavigationResultHandler
        static private native long jNavigatorResultHandler(int slot,
                                                           NavigationResultHandler o, boolean keepPaths);

        static private native void jNavigatorResultHandler_close(int slot,
                                                                 long oid);
    }

    /**
     * The lock covers creating the navigator and checking for errors.
     */
    long synchronousNavigator(ooId originOid,
                                           long viewOid, long resultQualifierOid,
                                           long resultHandlerOid, long[] pathQualifierOids,
                                           long pathHandlerOid, int maxPathLength,
                                           long[] guide1Ids, long[] guide2Ids,
                                           RABasedNavigator navigator) {
        try {
            lock();
            return checkedLong(RABinding.jNavigator(slot(), originOid, viewOid, resultQualifierOid,
                    resultHandlerOid, pathQualifierOids, pathHandlerOid, maxPathLength,
                    guide1Ids, guide2Ids, navigator));
        }
        finally {
            unlock();
        }
    }

    /**
     * Unlike the other navigator calls, start and stop do not take the lock, so they can be called
     * while another thread holds it.
     */
    void navigator_start(long navigatorOid) {
        RABinding.jNavigator_start(slot(), navigatorOid);
        localErrorCheck();
    }

    void navigator_stop(long navigatorOid) {
        RABinding.jNavigator_stop(slot(), navigatorOid);
        localErrorCheck();
    }

    long navigator_getPathQualifier(long navigatorOid) {
        try {
            lock();
            return checkedLong(RABinding.jNavigator_getPathQualifier(slot(), navigatorOid));
        }
        finally {
            unlock();
        }
    }

    long navigator_getResultQualifier(long navigatorOid) {
        try {
            lock();
            return checkedLong(RABinding.jNavigator_getResultQualifier(slot(), navigatorOid));
        }
        finally {
            unlock();
        }
    }

    long navigator_getResultHandler(long navigatorOid) {
        try {
            lock();
            return checkedLong(RABinding.jNavigator_getResultHandler(slot(), navigatorOid));
        }
        finally {
            unlock();
        }
    }

    long navigator_getGuide(long navigatorOid) {
        try {
            lock();
            return checkedLong(RABinding.jNavigator_getGuide(slot(), navigatorOid));
        }
        finally {
            unlock();
        }
    }

    /**
     * Closes the native navigator; the oid should not be used after this returns.
     */
    void navigator_close(long navigatorOid) {
        try {
            lock();
            RABinding.jNavigator_close(slot(), navigatorOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    /**
     * Two overloads: this one makes a fresh view; the next one builds on an existing view oid.
     */
    long graphView() {
        try {
            lock();
            return checkedLong(RABinding.jGraphView(slot()));
        }
        finally {
            unlock();
        }
    }

    long graphView(long baseGraphViewOid) {
        try {
            lock();
            return checkedLong(RABinding.jGraphView(slot(), baseGraphViewOid));
        }
        finally {
            unlock();
        }
    }

    void graphView_close(long graphViewOid) {
        try {
            lock();
            RABinding.jGraphView_close(slot(), graphViewOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    /**
     * Class filters come in two forms: a type number with a predicate string, or a qualifier oid
     * already built.
     */
    void graphView_excludeClass(long graphViewOid, long qualifiedTypeNumber,
                                String predicate) {
        try {
            lock();
            RABinding.jGraphView_excludeClass(slot(), graphViewOid, qualifiedTypeNumber,
                    predicate);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    void graphView_excludeClass(long graphViewOid, long qualifierOid) {
        try {
            lock();
            RABinding.jGraphView_excludeClass(slot(), graphViewOid, qualifierOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    void graphView_includeClass(long graphViewOid,
                                long qualifiedTypeNumber, String predicate) {
        try {
            lock();
            RABinding.jGraphView_includeClass(slot(), graphViewOid, qualifiedTypeNumber,
                    predicate);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    void graphView_includeClass(long graphViewOid, long qualifierOid) {
        try {
            lock();
            RABinding.jGraphView_includeClass(slot(), graphViewOid, qualifierOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    void graphView_excludeObject(long graphViewOid, ooId excludedOid) {
        try {
            lock();
            RABinding.jGraphView_excludeObject(slot(), graphViewOid, excludedOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }


    /**
     * Returns the native result only after the error check passes.
     */
    boolean graphView_edgeClass(long graphViewOid, long edgeTypeNumber,
                                long originTypeNumber, long targetTypeNumber) {
        try {
            lock();
            return checkedBoolean(RABinding.jGraphView_edgeClass(slot(), graphViewOid, edgeTypeNumber,
                    originTypeNumber, targetTypeNumber));
        }
        finally {
            unlock();
        }
    }

    /* jQualifier */
    long objectIdQualifier(ooId targetOid, long neighborQualifierOid) {
        try {
            lock();
            return checkedLong(RABinding.jObjectIdQualifier(slot(), targetOid, neighborQualifierOid));
        }
        finally {
            unlock();
        }
    }

    long predicateQualifier(String predicate, long neighborQualifierOid) {
        try {
            lock();
            return checkedLong(RABinding.jPredicateQualifier(slot(), predicate,
                    neighborQualifierOid));
        }
        finally {
            unlock();
        }
    }

    long customQualifier(CustomQualifier customQualifier) {
        try {
            lock();
            return checkedLong(RABinding.jCustomQualifier(slot(), customQualifier));
        }
        finally {
            unlock();
        }
    }

    void qualifier_close(long qualifierOid) {
        try {
            lock();
            RABinding.jQualifier_close(slot(), qualifierOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }


    boolean qualifier_qualify(long qualifierOid, long segmentOid) {
        try {
            lock();
            return checkedBoolean(RABinding.jQualifier_qualify(slot(), qualifierOid, segmentOid));
        }
        finally {
            unlock();
        }
    }

    int qualifier_getKind(long qualifierOid) {
        try {
            lock();
            return checkedInt(RABinding.jQualifier_getKind(slot(), qualifierOid));
        }
        finally {
            unlock();
        }
    }

    int objectIdQualifier_getTargetType(long qualifierOid) {
        try {
            lock();
            return checkedInt(RABinding.jObjectIdQualifier_getTargetType(slot(), qualifierOid));
        }
        finally {
            unlock();
        }
    }

    int predicateQualifier_getTargetType(long qualifierOid) {
        try {
            lock();
            return checkedInt(RABinding.jPredicateQualifier_getTargetType(slot(), qualifierOid));
        }
        finally {
            unlock();
        }
    }

    String getPredicate(long qualifierOid) {
        try {
            lock();
            return checkedString(RABinding.jQualifier_getPredicate(slot(), qualifierOid));
        }
        finally {
            unlock();
        }
    }

    /**
     * A fresh ooId is filled in by the native call and returned only when no error is pending, so
     * callers never get a half-filled id back after an error.
     */
    ooId objectIdQualifier_getTargetId(long qualifierOid) {
        try {
            lock();
            ooId result = new ooId();
            RABinding.jObjectIdQualifier_getTargetId(slot(), qualifierOid,
                    result);
            localErrorCheck();
            return result;
        }
        finally {
            unlock();
        }
    }

    /**
     * keepPaths is passed straight to the native handler; the returned oid must be freed with
     * navigatorResultHandler_close.
     */
    long navigatorResultHandler(
            NavigationResultHandler resultHandler, boolean keepPaths) {
        try {
            lock();
            return checkedLong(RABinding.jNavigatorResultHandler(slot(),
                    resultHandler, keepPaths));
        }
        finally {
            unlock();
        }
    }

    void navigatorResultHandler_close(long resultHandlerId) {
        try {
            lock();
            RABinding.jNavigatorResultHandler_close(slot(), resultHandlerId);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    /**
     * Graph natives. Vertex and edge ids are longs; int[] and long[] parameters named index, count
     * or types are output arrays the native code writes into, so callers must size them before the
     * call.
     */
    private static native long jInfiniteGraph_getConnIdByVertex(final int slot, final long vertexId);
    private static native long jInfiniteGraph_getVertexIdByConn(final int slot, final long vertexConnId);
    private static native Object jInfiniteGraph_getVertexByConn(final int slot, final long vertexConnId);
    private static native int jInfiniteGraph_getVertexTypeByConn(final int slot, long vertexConnId);

    /**
     * preCreate and edgeStorage are forwarded unchanged from initializeVertexConnector.
     */
    private static native void jInfiniteGraph_initializeVertexConnector(final int slot, final long vertexConnId, final long vertexType, final boolean preCreate, final int edgeStorage);

    /**
     * lockEdgeArrays takes both endpoint connectors in one call, so both vertices are locked in a
     * single native step.
     */
    private static native void jInfiniteGraph_lockEdgeArrays(final int slot, final long vertexAConn, final long vertexBConn);
    private static native void jInfiniteGraph_connectEdge(final int slot, final long vertexAConn, final long vertexBConn, final long edgeId, final short weight, final int direction, final int storage);
    private static native void jInfiniteGraph_connectEdgeEndpoint(final int slot, final long vertexConn, final long edgeId, final long edgeType, final long vertexToId, final short weight, final int direction, final int storage);

    private static native long[] jInfiniteGraph_removeEdge(final int slot, final long edgeId);

    private static native int jInfiniteGraph_getEdgeCount(final int slot, final long vertexId);
    private static native long jInfiniteGraph_findEdgeIndex(int slot, long vertexId, long edgeId, int[] indexOfEdge);
    private static native long jInfiniteGraph_findPeerEdge(int slot, long vertexId, long edgeId, int[] indexOfEdge);

    private static native long[] jInfiniteGraph_removeVertex(final int slot, final long vertexId);

    private static native boolean jInfiniteGraph_isNeighbor(final int slot, final long vertexId, final long neighborId);

    private static native long jInfiniteGraph_getEdgeHandleToNeighbor(final int slot, final long vertexId, final long neighborId, int[] edgeIndex);

    private static native Object jInfiniteGraph_getEdgeToNeighbor(final int slot, final long vertexId, final long neighborId, long[] edgeType, int[] edgeIndex);

    private static native long jInfiniteGraph_getQualifiedEdgeToNeighbor(final int slot, final long vertexId, final long neighborId, final long edgeType, final String predicate);

    private static native long[] jInfiniteGraph_getEdgeHandleToNeighbors(final int slot, final long vertexId, final long[] neighborIds, int[] edgeIndex);

    private static native Object[] jInfiniteGraph_getEdgeToNeighbors(final int slot, final long vertexId, final long[] neighborIds, long[] edgeType, int[] edgeIndex);

    private static native long[] jInfiniteGraph_getQualifiedEdgeToNeighbors(final int slot, final long vertexId, final long[] neighborIds, final long[] edgeType, final String[] edgePredicate);

    private static native long[] jInfiniteGraph_getAllEdgeHandlesToNeighbor(final int slot, final long vertexId, final long neighborId, long edgeType, String edgePredicate, int[] edgeIndex, int[] edgeCount);

    private static native Object[] jInfiniteGraph_getAllEdgesToNeighbor(final int slot, final long vertexId, final long neighborId, long edgeType, String edgePredicate, int[] edgeIndex, long[] edgeTypes, int[] edgeCount);

    private static native long[] jInfiniteGraph_getAllEdgeHandles(final int slot, final long vertexId, long edgeType, String edgePredicate, int[] edgeIndex, int[] edgeCount);

    private static native Object[] jInfiniteGraph_getAllEdges(final int slot, final long vertexId, final long edgeType, String edgePredicate, int[] edgeIndex, final long[] edgeTypes, int[] edgeCount);

    private static native long[] jInfiniteGraph_getAllNeighborHandles(final int slot, final long vertexId, long edgeType, String edgePredicate, int[] edgeIndex);

    private static native Object[] jInfiniteGraph_getAllNeighbors(final int slot, final long vertexId, final long edgeType, String edgePredicate, int[] edgeIndex, final long[] edgeTypes);

    private static native long[] jInfiniteGraph_getAllHopHandles(final int slot, final long vertexId, long edgeType, String edgePredicate, int[] edgeIndex, int[] edgeCount);

    private static native Object[] jInfiniteGraph_getAllHops(final int slot, final long vertexId, final long edgeType, String edgePredicate, int[] edgeIndex, final long[] edgeTypes, int[] targetIds, final long[] targetTypes);

    private static native long jInfiniteGraph_createEdgeIteratorForTarget(final int slot, final long vertexId, final long targetId);

    private static native long jInfiniteGraph_createEdgeIterator(final int slot, final long vertexId);

    private static native long jInfiniteGraph_createEdgeIteratorForQualification(final int slot, final long vertexId, long edgeType, String edgePredicate, int[] edgeIndex);

    long getConnectorId(long vertexId) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_getConnIdByVertex(slot(), vertexId));
        }
        finally {
            unlock();
        }
    }

    long getVertexId(long vertexConnId) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_getVertexIdByConn(slot(), vertexConnId));
        } finally {
            unlock();
        }
    }

    Object getVertex(long vertexConnId) {
        try {
            lock();
            return checkedObject(jInfiniteGraph_getVertexByConn(slot(), vertexConnId));
        } finally {
            unlock();
        }
    }

    int getVertexType(long vertexConnId) {
        try {
            lock();
            return checkedInt(jInfiniteGraph_getVertexTypeByConn(slot(), vertexConnId));
        } finally {
            unlock();
        }
    }

    /**
     * The vertex connector must be initialised before edges are connected to it through
     * connectEdge or connectEdgeEndpoint.
     */
    void initializeVertexConnector(long vertexConnId, long vertexType, boolean preCreateEdgeChunk, int edgeStorage) {
        try {
            lock();
            jInfiniteGraph_initializeVertexConnector(slot(), vertexConnId, vertexType,preCreateEdgeChunk, edgeStorage);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void lockEdgeArrays(long vertexAConn, long vertexBConn) {
        try {
            lock();
            jInfiniteGraph_lockEdgeArrays(slot(), vertexAConn, vertexBConn);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Links both endpoints in one native call while holding this instance's lock, so another
     * thread using this instance cannot see one side linked and the other not.
     */
    void connectEdge(long vertexAConn, long vertexBConn, long edgeId, short weight, int direction, int storage) {
        try {
            lock();
            jInfiniteGraph_connectEdge(slot(), vertexAConn, vertexBConn, edgeId, weight, direction, storage);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Links a single endpoint only: edgeType and vertexToId describe the far side, which is not
     * updated by this call.
     */
    public void connectEdgeEndpoint(long vertexConn, long edgeId, long edgeType, long vertexToId, short weight, int direction, int storage) {
        try {
            lock();
            jInfiniteGraph_connectEdgeEndpoint(slot(), vertexConn, edgeId, edgeType, vertexToId, weight, direction, storage);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Returns the native long[] only after the error check passes. Its contents are whatever the
     * native removal reports.
     */
    public long[] removeEdge(long edgeId) {
        try {
            lock();
            long[] ret = jInfiniteGraph_removeEdge(slot(), edgeId);
            localErrorCheck();
            return ret;
        } finally {
            unlock();
        }
    }

    public int getEdgeCount(long vertexId) {
        try {
            lock();
            return checkedInt(jInfiniteGraph_getEdgeCount(slot(), vertexId));
        } finally {
            unlock();
        }
    }

    /**
     * indexOfEdge is written by the native call; read it only after this returns normally.
     */
    public long findEdgeIndex(long vertexId, long edgeId, int[] indexOfEdge) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_findEdgeIndex(slot(), vertexId, edgeId, indexOfEdge));
        } finally {
            unlock();
        }
    }

    /**
     * Same contract as findEdgeIndex: indexOfEdge is an output array and the long is returned only
     * when no error is pending.
     */
    public long findPeerEdge(long vertexId, long edgeId, int[] indexOfEdge) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_findPeerEdge(slot(), vertexId, edgeId, indexOfEdge));
        } finally {
            unlock();
        }
    }

/**
 * Bridge from Java to native graph, edge-chunk, edge-iterator, pipeline and query calls. Each
 * public or package method follows the same shape: call lock(), pass slot() as the first native
 * argument, check for errors, then call unlock() in a finally block so the lock is released on
 * both return and exception paths.
 */
    /**
     * Array results are held in a local until localErrorCheck() has run, so the check happens
     * before the value reaches the caller and while the lock is still held.
     */
    public long[] removeVertex(long vertexConnId) {
        try {
            lock();
            // The native call must finish before localErrorCheck() runs. Reordering these two
            // lines would check before the call has done anything.
            long[] ids = jInfiniteGraph_removeVertex(slot(), vertexConnId);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public boolean isNeighbor(long vertexConnId, long targetConnId) {
        try {
            lock();
            // The argument to checkedBoolean is evaluated first, so the native call always runs
            // before the check and inside the locked region.
            return checkedBoolean(jInfiniteGraph_isNeighbor(slot(), vertexConnId, targetConnId));
        } finally {
            unlock();
        }
    }

    public long getEdgeHandleToNeighbor(long vertexConnId, long targetConnId, int[] indexes) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_getEdgeHandleToNeighbor(slot(), vertexConnId, targetConnId, indexes));
        } finally {
            unlock();
        }
    }

    /**
     * The chunkIds and indexes arrays are handed to native code as they stand. Their length and
     * contents are whatever the native side expects for this query.
     */
    public Object getEdgeToNeighbor(long vertexConnId, long targetConnId, long[] chunkIds, int[] indexes) {
        try {
            lock();
            return checkedObject(jInfiniteGraph_getEdgeToNeighbor(slot(), vertexConnId, targetConnId, chunkIds, indexes));
        } finally {
            unlock();
        }
    }

    /**
     * The predicate string is passed through to native code unchanged.
     */
    public long getQualifiedEdgeToNeighbor(long vertexConnId, long targetConnId, long typeId, String predicate) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_getQualifiedEdgeToNeighbor(slot(), vertexConnId, targetConnId, typeId, predicate));
        } finally {
            unlock();
        }
    }

    public long[] getEdgeHandleToNeighbors(long vertexConnId, long[] targetConnIds, int[] indexes) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getEdgeHandleToNeighbors(slot(), vertexConnId, targetConnIds, indexes);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public Object[] getEdgeToNeighbors(long vertexConnId, long[] targetConnIds, long[] chunkIds, int[] indexes) {
        try {
            lock();
            Object[] edges = jInfiniteGraph_getEdgeToNeighbors(slot(), vertexConnId, targetConnIds, chunkIds, indexes);
            localErrorCheck();
            return edges;
        } finally {
            unlock();
        }
    }

    /**
     * The targetConnIds, edgeTypes and edgePredicates arrays are passed side by side into one
     * native call.
     */
    public long[] getQualifiedEdgeToNeighbors(long vertexConnId, long[] targetConnIds, long[] edgeTypes, String[] edgePredicates) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getQualifiedEdgeToNeighbors(slot(), vertexConnId, targetConnIds, edgeTypes, edgePredicates);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public long[] getAllEdgeHandlesToNeighbor(long vertexConnId, long neighborId, long edgeType, String predicate, int[] kindOrdinals, int[] indexes) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getAllEdgeHandlesToNeighbor(slot(), vertexConnId, neighborId, edgeType, predicate, kindOrdinals, indexes);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public Object[] getAllEdgesToNeighbor(long vertexConnId, long neighborId, long edgeType, String predicate, int[] kindOrdinals, long[] chunkIds, int[] indexes) {
        try {
            lock();
            Object[] edges = jInfiniteGraph_getAllEdgesToNeighbor(slot(), vertexConnId, neighborId, edgeType, predicate, kindOrdinals, chunkIds, indexes);
            localErrorCheck();
            return edges;
        } finally {
            unlock();
        }
    }

    public long[] getAllEdgeHandles(long vertexConnId, long edgeType, String predicate, int[] kindOrdinals, int[] indexes) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getAllEdgeHandles(slot(), vertexConnId, edgeType, predicate, kindOrdinals, indexes);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public Object[] getAllEdges(long vertexConnId, long edgeType, String predicate, int[] kindOrdinals, long[] chunkIds, int[] indexes) {
        try {
            lock();
            Object[] edges = jInfiniteGraph_getAllEdges(slot(), vertexConnId, edgeType, predicate, kindOrdinals, chunkIds, indexes);
            localErrorCheck();
            return edges;
        } finally {
            unlock();
        }
    }

    public long[] getAllNeighborHandles(long vertexConnId, long vertexType, String predicate, int[] kindOrdinals) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getAllNeighborHandles(slot(), vertexConnId, vertexType, predicate, kindOrdinals);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public Object[] getAllNeighbors(long vertexConnId, long vertexType, String predicate, int[] kindOrdinals, long[] neighborIds) {
        try {
            lock();
            Object[] neighbors = jInfiniteGraph_getAllNeighbors(slot(), vertexConnId, vertexType, predicate, kindOrdinals, neighborIds);
            localErrorCheck();
            return neighbors;
        } finally {
            unlock();
        }
    }

    /**
     * The public name says NeighborHop, but this method calls the native getAllHopHandles.
     */
    public long[] getAllNeighborHopHandles(long vertexConnId, long edgeType, String predicate, int[] kindOrdinals, int[] indexes) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getAllHopHandles(slot(), vertexConnId, edgeType, predicate, kindOrdinals, indexes);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    /**
     * connIds is passed as an extra array next to chunkIds and indexes, and goes to the native
     * getAllHops.
     */
    public Object[] getAllNeighborHops(long vertexConnId, long edgeType, String predicate, int[] kindOrdinals, long[] chunkIds, int[] indexes, long[] connIds) {
        try {
            lock();
            Object[] edges = jInfiniteGraph_getAllHops(slot(), vertexConnId, edgeType, predicate, kindOrdinals, chunkIds, indexes, connIds);
            localErrorCheck();
            return edges;
        } finally {
            unlock();
        }
    }

    /**
     * The three createEdgeIterator overloads return a long handle from native code. That handle is
     * the handlePtr argument taken by the getHandleItr methods and handleItrClose.
     */
    public long createEdgeIterator(long vertexConnId, long targetConnId) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_createEdgeIteratorForTarget(slot(), vertexConnId, targetConnId));
        } finally {
            unlock();
        }
    }

    public long createEdgeIterator(long vertexConnId, long typeId, String predicate, int[] kindOrdinals) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_createEdgeIteratorForQualification(slot(), vertexConnId, typeId, predicate, kindOrdinals));
        } finally {
            unlock();
        }
    }

    public long createEdgeIterator(long vertexConnId) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_createEdgeIterator(slot(), vertexConnId));
        } finally {
            unlock();
        }
    }

    /**
     * Native flexible-edge-chunk accessors. Every one takes slot and a chunkId, plus an index
     * where an element is read.
     */
    private static native int jFlexibleEdgeChunk_getSize(int slot, long chunkId);

    private static native Object jFlexibleEdgeChunk_getEdgeAt(int slot, long chunkId, int edgeIndex);

    private static native long jFlexibleEdgeChunk_getEdgeIdAt(int slot, long chunkId, int edgeIndex);

    private static native long jFlexibleEdgeChunk_getEdgeTypeAt(int slot, long chunkId, int edgeIndex);

    private static native Object jFlexibleEdgeChunk_getPeerAt(int slot, long chunkId, int peerIndex);

    private static native long jFlexibleEdgeChunk_getPeerIdAt(int slot, long chunkId, int peerIndex);

    private static native int jFlexibleEdgeChunk_getKindAt(int slot, long chunkId, int flagIndex);

    /**
     * The native weight is a short. getWeightAt widens it to int, and setWeightAt takes a short,
     * so values outside the short range cannot be passed in.
     */
    private static native short jFlexibleEdgeChunk_getWeightAt(int slot, long chunkId, int flagIndex);

    private static native void jFlexibleEdgeChunk_setWeightAt(int slot, long chunkId, int flagIndex, short weight);

    public int getChunkSize(long chunkId) {
        try {
            lock();
            return checkedInt(jFlexibleEdgeChunk_getSize(slot(), chunkId));
        } finally {
            unlock();
        }
    }

    public Object getEdgeAt(long chunkId, int edgeIndex) {
        try {
            lock();
            return checkedObject(jFlexibleEdgeChunk_getEdgeAt(slot(), chunkId, edgeIndex));
        } finally {
            unlock();
        }
    }

    public long getEdgeIdAt(long chunkId, int edgeIndex) {
        try {
            lock();
            return checkedLong(jFlexibleEdgeChunk_getEdgeIdAt(slot(), chunkId, edgeIndex));
        } finally {
            unlock();
        }
    }

    public Object getPeerAt(long chunkId, int peerIndex) {
        try {
            lock();
            return checkedObject(jFlexibleEdgeChunk_getPeerAt(slot(), chunkId, peerIndex));
        } finally {
            unlock();
        }
    }

    public long getPeerIdAt(long chunkId, int peerIndex) {
        try {
            lock();
            return checkedLong(jFlexibleEdgeChunk_getPeerIdAt(slot(), chunkId, peerIndex));
        } finally {
            unlock();
        }
    }

    public long getEdgeTypeAt(long chunkId, int edgeIndex) {
        try {
            lock();
            return checkedLong(jFlexibleEdgeChunk_getEdgeTypeAt(slot(), chunkId, edgeIndex));
        } finally {
            unlock();
        }
    }

    public int getKindAt(long chunkId, int flagIndex) {
        try {
            lock();
            return checkedInt(jFlexibleEdgeChunk_getKindAt(slot(), chunkId, flagIndex));
        } finally {
            unlock();
        }
    }

    /**
     * The short from native code is widened to int before checkedInt sees it.
     */
    public int getWeightAt(long chunkId, int flagIndex) {
        try {
            lock();
            return checkedInt(jFlexibleEdgeChunk_getWeightAt(slot(), chunkId, flagIndex));
        } finally {
            unlock();
        }
    }

    /**
     * A void native call has no result to wrap, so the error check is a separate step after it.
     */
    public void setWeightAt(long chunkId, int flagIndex, short weight) {
        try {
            lock();
            jFlexibleEdgeChunk_setWeightAt(slot(), chunkId, flagIndex, weight);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Native edge-iterator calls. Each one works on the handlePtr returned by createEdgeIterator.
     */
    private static native long jEdgeIterator_nextEdgeIndex(int slot, long handlePtr, int[] edgeIndex);

    private static native Object jEdgeIterator_nextEdge(int slot, long handlePtr, long[] source, int[] edgeIndex);

    private static native long jEdgeIterator_nextVertexIndex(int slot, long handlePtr, boolean byEdge);

    private static native Object jEdgeIterator_nextVertex(int slot, long handlePtr, boolean byEdge, long[] returnId);

    private static native long jEdgeIterator_nextVertexIndexByEdge(int slot, long handlePtr);

    private static native Object jEdgeIterator_nextVertexByEdge(int slot, long handlePtr, long[] returnId);

    private static native long[] jEdgeIterator_nextHopIndex(int slot, long handlePtr, int[] edgeIndex);

    private static native Object[] jEdgeIterator_nextHop(int slot, long handlePtr, long[] source, int[] edgeIndex, long[] connId);

    private static native void jEdgeIterator_close(int slot, long handlePtr);

    public long getHandleItrNextEdgeIndex(long handlePtr, int[] edgeIndex) {
        try {
            lock();
            return checkedLong(jEdgeIterator_nextEdgeIndex(slot(), handlePtr, edgeIndex));
        } finally {
            unlock();
        }
    }

    public Object getHandleItrNextEdge(long handlePtr, long[] source, int[] edgeIndex) {
        try {
            lock();
            return checkedObject(jEdgeIterator_nextEdge(slot(), handlePtr, source, edgeIndex));
        } finally {
            unlock();
        }
    }

    public long getHandleItrNextVertexIndex(long handlePtr, boolean byEdge) {
        try {
            lock();
            return checkedLong(jEdgeIterator_nextVertexIndex(slot(), handlePtr, byEdge));
        } finally {
            unlock();
        }
    }

    public Object getHandleItrNextVertex(long handlePtr, boolean byEdge, long[] returnId) {
        try {
            lock();
            return checkedObject(jEdgeIterator_nextVertex(slot(), handlePtr, byEdge, returnId));
        } finally {
            unlock();
        }
    }

    public long getHandleItrNextVertexIndexByEdge(long handlePtr) {
        try {
            lock();
            return checkedLong(jEdgeIterator_nextVertexIndexByEdge(slot(), handlePtr));
        } finally {
            unlock();
        }
    }

    public Object getHandleItrNextVertexByEdge(long handlePtr, long[] returnId) {
        try {
            lock();
            return checkedObject(jEdgeIterator_nextVertexByEdge(slot(), handlePtr, returnId));
        } finally {
            unlock();
        }
    }

    public long[] getHandleItrNextHopIndex(long handlePtr, int[] edgeIndex) {
        try {
            lock();
            long[] targetIds = jEdgeIterator_nextHopIndex(slot(), handlePtr, edgeIndex);
            localErrorCheck();
            return targetIds;
        } finally {
            unlock();
        }
    }

    public Object[] getHandleItrNextHop(long handlePtr, long[] source, int[] edgeIndex, long[] connId) {
        try {
            lock();
            Object[] targets = jEdgeIterator_nextHop(slot(), handlePtr, source, edgeIndex, connId);
            localErrorCheck();
            return targets;
        } finally {
            unlock();
        }
    }

    /**
     * handleItrClose passes the handle to the native close. Any later use of the same handlePtr
     * depends on what the native side does after close.
     */
    public void handleItrClose(long handlePtr) {
        try {
            lock();
            jEdgeIterator_close(slot(), handlePtr);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private static native String jPipelineManager_getHostnameForDatabaseId(int slot, int databaseId);

    private static native void jPipelineManager_deleteTasks(int slot, long[] taskIds);

    public String getHostnameForDatabaseId(int databaseId) {
        try {
            lock();
            return checkedString(jPipelineManager_getHostnameForDatabaseId(slot(), databaseId));
        } finally {
            unlock();
        }
    }

    public void deleteTasks(long[] taskIds) {
        try {
            lock();
            jPipelineManager_deleteTasks(slot(), taskIds);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Native query calls. The long values named ptrAsLong are native handles carried as Java
     * longs.
     */
    private static native long jQuery_createQueryObject(int slot, long typeNumber, String predicate);

    private static native void jQuery_getContainers(int slot, long ptrAsLong, long resultHandlerPtrAsLong, boolean skipEmpty, int maxPreferenceRank);

    private static native void jQuery_execute(int slot, long ptrAsLong, long resultHandlerPtrAsLong, int maxPreferenceRank);

    /**
     * This method takes an ooId object directly instead of a long, unlike the other query handles.
     */
    private static native void jQuery_executeWithinContainer(int slot, long ptrAsLong, ooId containerId, long resultHandlerPtrAsLong);

    private static native int jQuery_getCount(int slot, long ptrAsLong, int maxPreferenceCount);

    private static native void jQuery_cleanup(int slot, long ptrAsLong);

    /**
     * The variable setters are instance native methods, while the other natives here are static.
     */
    private native void jQuery_setBoolVarValue(int slot, long ptrAsLong, String variableName, boolean value);

    private native void jQuery_setIntVarValue(int slot, long ptrAsLong, String variableName, long value);

    private native void jQuery_setUIntVarValue(int slot, long ptrAsLong, String variableName, long value);

    private native void jQuery_setFloat64VarValue(int slot, long ptrAsLong, String variableName, float value);

    private native void jQuery_setStringVarValue(int slot, long ptrAsLong, String variableName, String value);

    private native void jQuery_setDateVarValue(int slot, long ptrAsLong, String variableName, int year, int month, int day);

    private native void jQuery_setTimeVarValue(int slot, long ptrAsLong, String variableName, int hours, int minutes, int seconds, int millisecs);

    private native void jQuery_setDateTimeVarValue(int slot, long ptrAsLong, String variableName, int year, int month, int day, int hours, int minutes, int seconds, int millisecs);

    private native void jQuery_setIntervalVarValue(int slot, long ptrAsLong, String variableName, long millisecs);

    private native void jQuery_setRefVarValue(int slot, long ptrAsLong, String variableName, long oid);

    private native long jQueryResultHandler(int slot, QueryResultHandler resultHandler);

    private native void jQueryResultHandler_close(int slot, long ptrAsLong);

    private static native long jMultipleQuery_createMultipleQueryObject(int slot);

    private static native void jMultipleQuery_addQuery(int slot, long multipleQueryPtrAsLong, long queryPtrAsLong);

    private static native void jMultipleQuery_addQuery(int slot, long multipleQueryPtrAsLong, long queryPtrAsLong, String name);

    private static native void jMultipleQuery_execute(int slot, long multipleQueryPtrAsLong, long handlerPtrAsLong, boolean singleResultPerQuery, int maxPreferenceRank);

    private static native void jMultipleQuery_clear(int slot, long multipleQueryPtrAsLong);

    private static native void jMultipleQuery_cleanup(int slot, long multipleQueryPtrAsLong);

    /**
     * The returned long is the ptrAsLong argument used by the query_ methods below.
     */
    long query_createQueryObject(long typeNumber, String predicate) {
        try {
            lock();
            return checkedLong(jQuery_createQueryObject(slot(), typeNumber, predicate));
        } finally {
            unlock();
        }
    }

    void query_execute(long ptrAsLong, long resultHandlerPtrAsLong, int maxPreferenceRank) {
        try {
            lock();
            jQuery_execute(slot(), ptrAsLong, resultHandlerPtrAsLong, maxPreferenceRank);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void query_getContainers(long ptrAsLong, long resultHandlerPtrAsLong, boolean skipEmpty, int maxPreferenceRank) {
        try {
            lock();
            jQuery_getContainers(slot(), ptrAsLong, resultHandlerPtrAsLong, skipEmpty, maxPreferenceRank);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void query_executeWithinContainer(long ptrAsLong, ooId containerId, long resultHandlerPtrAsLong) {
        try {
            lock();
            jQuery_executeWithinContainer(slot(), ptrAsLong, containerId, resultHandlerPtrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    int query_getCount(long ptrAsLong, int maxPreferenceCount) {
        try {
            lock();
            return checkedInt(jQuery_getCount(slot(), ptrAsLong, maxPreferenceCount));
        } finally {
            unlock();
        }
    }

    void query_cleanup(long ptrAsLong) {
        try {
            lock();
            jQuery_cleanup(slot(), ptrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Unlike the other mutating calls here, this setter and the ones after it do not call
     * localErrorCheck() after the native call.
     */
    public void query_setBoolVarValue(long ptrAsLong, String variableName, boolean value) {
        try {
            lock();
            jQuery_setBoolVarValue(slot(), ptrAsLong, variableName, value);
        } finally {
            unlock();
        }
    }

    public void query_setIntVarValue(long ptrAsLong, String variableName, long value) {
        try {
            lock();
            jQuery_setIntVarValue(slot(), ptrAsLong, variableName, value);
        } finally {
            unlock();
        }
    }

    public void query_setUIntVarValue(long ptrAsLong, String variableName, long value) {
        try {
            lock();
            jQuery_setUIntVarValue(slot(), ptrAsLong, variableName, value);
        } finally {
            unlock();
        }
    }

    public void query_setFloat64VarValue(long ptrAsLong, String variableName, float value) {
        try {
            lock();
            jQuery_setFloat64VarValue(slot(), ptrAsLong, variableName, value);
        } finally {
            unlock();
        }
    }

    public void query_setStringVarValue(long ptrAsLong, String variableName, String value) {
        try {
            lock();
            jQuery_setStringVarValue(slot(), ptrAsLong, variableName, value);
        } finally {
            unlock();
        }
    }

    public void query_setDateVarValue(long ptrAsLong, String variableName, int year, int month, int day) {
        try {
            lock();
            jQuery_setDateVarValue(slot(), ptrAsLong, variableName, year, month, day);
        } finally {
            unlock();
        }
    }

    public void query_setTimeVarValue(long ptrAsLong, String variableName, int hours, int minutes, int seconds, int millisecs) {
        try {
            lock();
            jQuery_setTimeVarValue(slot(), ptrAsLong, variableName, hours, minutes, seconds, millisecs);
        } finally {
            unlock();
        }
    }

    public void query_setDateTimeVarValue(long ptrAsLong, String variableName, int year, int month, int day, int hours, int minutes, int seconds, int millisecs) {
        try {
            lock();
            jQuery_setDateTimeVarValue(slot(), ptrAsLong, variableName, year, month, day, hours, minutes, seconds, millisecs);
        } finally {
            unlock();
        }
    }

    public void query_setIntervalVarValue(long ptrAsLong, String variableName, long millisecs) {
        try {
            lock();
            jQuery_setIntervalVarValue(slot(), ptrAsLong, variableName, millisecs);
        } finally {
            unlock();
        }
    }

    public void query_setRefVarValue(long ptrAsLong, String variableName, long oid) {
        try {
            lock();
            jQuery_setRefVarValue(slot(), ptrAsLong, variableName, oid);
        } finally {
            unlock();
        }
    }

    /**
     * Wraps a QueryResultHandler in a native handle. The resulting long is what the execute and
     * getContainers calls take as resultHandlerPtrAsLong.
     */
    long queryResultHandler(QueryResultHandler resultHandler) {
        try {
            lock();
            return checkedLong(jQueryResultHandler(slot(), resultHandler));
        } finally {
            unlock();
        }
    }

    void queryResultHandler_close(long ptrAsLong) {
        try {
            lock();
            jQueryResultHandler_close(slot(), ptrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    long multipleQuery_createMultipleQueryObject() {
        try {
            lock();
            return checkedLong(jMultipleQuery_createMultipleQueryObject(slot()));
        } finally {
            unlock();
        }
    }

    void multipleQuery_addQuery(long multipleQueryPtrAsLong, long queryPtrAsLong) {
        try {
            lock();
            jMultipleQuery_addQuery(slot(), multipleQueryPtrAsLong, queryPtrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void multipleQuery_addQuery(long multipleQueryPtrAsLong, long queryPtrAsLong, String name) {
        try {
            lock();
            jMultipleQuery_addQuery(slot(), multipleQueryPtrAsLong, queryPtrAsLong, name);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * handler.getPtrAsLong() is called inside the try, so a null handler throws
     * NullPointerException before the native call, and unlock() still runs.
     */
    void multipleQuery_execute(long multipleQueryPtrAsLong, QueryResultHandler handler, boolean singleResultPerQuery, int maxPreferenceRank) {
        try {
            lock();
            jMultipleQuery_execute(slot(), multipleQueryPtrAsLong, handler.getPtrAsLong(), singleResultPerQuery, maxPreferenceRank);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * clear and cleanup are separate native calls that both take the handle from
     * multipleQuery_createMultipleQueryObject.
     */
    void multipleQuery_clear(long multipleQueryPtrAsLong) {
        try {
            lock();
            jMultipleQuery_clear(slot(), multipleQueryPtrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void multipleQuery_cleanup(long multipleQueryPtrAsLong) {
        try {
            lock();
            jMultipleQuery_cleanup(slot(), multipleQueryPtrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }
}
