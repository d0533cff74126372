package com.dorvevik.pm;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.TransactionInfo;
import com.dorvevik.db.app.TransactionListener;
import com.dorvevik.db.app.ooObj;
import java.util.concurrent.locks.ReentrantLock;

/*
 * Java side of the native persistence layer: each wrapper takes the lock,
 * calls the native method for this context's slot and checks for errors.
 */
public final class ExternalInterface extends Binding {

    // -- fields --

    private int slot = -1;

    /** Shared monitor, also used by methods that are static. */
    private final static Object global_sync = new Object();

    /**
     * Serializes the instance wrappers against each other. It is a ReentrantLock, so a wrapper
     * that is called while another already holds the lock on the same thread does not block
     * itself.
     */
    private ReentrantLock lock = new ReentrantLock();
    private ErrorManager errorManager;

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
    private native void jooTrans_addToLog(int id, String laginfo, String styleinfo);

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
    
    void ooTrans_addToLog(String laginfo, String styleinfo) {
        try { lock();
              jooTrans_addToLog(slot(), laginfo, styleinfo);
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

}
