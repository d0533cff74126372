package com.dorvevik.pm;
import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.query.ObjectQualifier;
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
    private static final Object global_sync = new Object();
    private ReentrantLock lock = new ReentrantLock();

    /**
     * -1 marks a session with no native slot; it stays -1 until the constructor's ooInitSlot call
     * succeeds.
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

}
