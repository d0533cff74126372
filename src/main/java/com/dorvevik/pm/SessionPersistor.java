package com.dorvevik.pm;

import com.dorvevik.db.IsolationException;
import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.NotJoinedException;
import com.dorvevik.db.ObjectAlreadyPersistentException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.TransactionInProgressException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.SessionData;
import com.dorvevik.db.app.Transaction;
import com.dorvevik.db.app.TransactionListener;
import com.dorvevik.db.app.Tuner;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ClusterStrategy;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.iapp.PHasSession;
import com.dorvevik.db.iapp.PSession;
import com.dorvevik.db.iapp.PToManyRelationshipManager;
import com.dorvevik.db.iapp.PToManyTransientRelationshipManager;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.PToOneTransientRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.ooReturningActiveSessionToPool;
import com.dorvevik.db.ooSessionAttachedToOtherThread;
import com.dorvevik.db.ooSessionPoolNotFound;
import com.dorvevik.pm.asapp.Class_Object_persistor;
import com.dorvevik.pm.asapp.Optimized_String_Value_persistor;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;
import com.dorvevik.pm.asapp.String_Value_persistor;
import com.dorvevik.pm.asapp.VArray_Object_persistor;
import com.dorvevik.pm.asapp.asIterator_persistor;
import com.dorvevik.pm.asapp.d_Inheritance_persistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;
import com.dorvevik.pm.asexcep.asException_persistor;
import com.dorvevik.pm.sm.PersistentClassInfo;
import com.dorvevik.pm.sm.SchemaManager;
import com.dorvevik.pm.util.WeakIdentitySet;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.transaction.xa.Xid;

/**
 * This class does most of the persistence operations for an Objy system, such as creating containers, databases, etc.
 */

@SuppressWarnings({"Duplicates", "unused"})
public class SessionPersistor extends RootPersistor implements PSession {
    private ObjectManager objectManager;
    private ConnectionPersistor connectionp = null;
    private ooFDObjPersistor fd;
    private ExternalInterface externalInterface;
    private Session target;
    private TransactionPersistor transaction;

    private ClusterStrategy clusterStrategy;
    private NonSessionConnection nonSessionConnection;
    private ThreadManager threadManager;

    private WeakIdentitySet iterators;
    private int cacheInitialPages;
    private int cacheMaximumPages;
    private int openMode;
    private boolean recoveryAutomatic;
    private boolean loadSchemaAutomatic;

    private boolean isOpen = false;
    private boolean flushCacheAfterCommit = false;
    private boolean deadenObjectsAfterCommit = false;

    private int fetchErrorFormat = 0;

    private boolean automaticContainerRefetch = false;

    private boolean deadenObjectsInExternallyModifiedContainers = false;

    private boolean ooItrFilterSwitch = true;
    private boolean ooUnregisterableSwitch = false;
    private boolean returnClassObjectSwitch = false;

    private int nestCount;
    private String name;
    private SessionPool sessionPool;  // If null, then this session was NOT obtained by the user's getting a session out of a session pool.
    private String tag;
    // counted up by joins, down by leaves
    private int threadsJoined;

    private int iteratorPolicy;
    private boolean formTransientRelationships;

    private boolean persistUnreachableTransients;
    private boolean avoidOoObjOverhead;

    private boolean populateRelationships;
    private boolean safeIteratorPolicy;
    private int autoFlushThreshold;
    private Hashtable<Object, Long> listeners;
    private boolean concurrentThreadPolicy;
    private ReentrantLock lock;
    private boolean delayedSnapShot;
    private long transactionID;
    private boolean firstTransactionBegun;
    private boolean optimizeScanOrder;
    private ClusterStrategy currentStrategy;
    private PrintStream ooOut = null;
    private PrintStream ooErr = null;
    private Xid currentXid = null;
    private boolean checkedHasPlacementModel;
    private boolean hasPlacementModel;

    /**
     * Construct the persistor for a Session.
     *
     * @param _session the Session instance this persistor is creating
     * @param name name
     */
    SessionPersistor(Session _session, String name) {
        objectManager = new ObjectManager(this);
        clusterStrategy = new ClusterStrategy();
        nonSessionConnection = new NonSessionConnection();
        iterators = new WeakIdentitySet(5);
        recoveryAutomatic = false;
        loadSchemaAutomatic = false;
        isOpen = false;
        flushCacheAfterCommit = false;
        deadenObjectsAfterCommit = false;
        fetchErrorFormat = 0;
        automaticContainerRefetch = false;
        deadenObjectsInExternallyModifiedContainers = false;
        ooItrFilterSwitch = true;
        ooUnregisterableSwitch = false;
        returnClassObjectSwitch = false;
        nestCount = 0;
        threadsJoined = 0;
        iteratorPolicy = 0;
        formTransientRelationships = false;
        persistUnreachableTransients = false;
        avoidOoObjOverhead = false;
        populateRelationships = true;
        safeIteratorPolicy = true;
        autoFlushThreshold = 10000;
        listeners = new Hashtable<Object, Long>();
        concurrentThreadPolicy = false;
        delayedSnapShot = false;
        firstTransactionBegun = false;
        optimizeScanOrder = false;
        ooOut = null;
        ooErr = null;
        currentXid = null;

        synchronized (instances()) {
            // Make sure that a connection is available.
            assertConnectionStatus();

            target = _session;
            // finish() appends this persistor to the Connection's list of sessions.
            this.finish(/* Transaction */(TransactionPersistor) null, 200, 500, name);
        }
    }

    /**
     * Construct the persistor for a Session.
     * 
     * @param _session the Session instance this persistor is creating
     * @param _cacheInitialPages how many pages we want initially
     * @param _cacheMaximumPages max number of pages
     * @param name
     */
    SessionPersistor(Session _session, int _cacheInitialPages, int _cacheMaximumPages, String name) {
        objectManager = new ObjectManager(this);
        clusterStrategy = new ClusterStrategy();
        nonSessionConnection = new NonSessionConnection();
        iterators = new WeakIdentitySet(5);
        recoveryAutomatic = false;
        loadSchemaAutomatic = false;
        isOpen = false;
        flushCacheAfterCommit = false;
        deadenObjectsAfterCommit = false;
        fetchErrorFormat = 0;
        automaticContainerRefetch = false;
        deadenObjectsInExternallyModifiedContainers = false;
        ooItrFilterSwitch = true;
        ooUnregisterableSwitch = false;
        returnClassObjectSwitch = false;
        nestCount = 0;
        threadsJoined = 0;
        iteratorPolicy = 0;
        formTransientRelationships = false;
        persistUnreachableTransients = false;
        avoidOoObjOverhead = false;
        populateRelationships = true;
        safeIteratorPolicy = true;
        autoFlushThreshold = 10000;
        listeners = new Hashtable<Object, Long>();
        concurrentThreadPolicy = false;
        delayedSnapShot = false;
        firstTransactionBegun = false;
        optimizeScanOrder = false;
        ooOut = null;
        ooErr = null;
        currentXid = null;

        synchronized (instances()) {
            // Make sure that a connection is available.
            assertConnectionStatus();

            target = _session;
            // finish() appends this persistor to the Connection's list of sessions.
            this.finish((TransactionPersistor) null, _cacheInitialPages, _cacheMaximumPages, name);
        }
    }

    /**
     * Creates a persistor that is not attached to any connection.
     */

    SessionPersistor() {
        objectManager = new ObjectManager(this);
        clusterStrategy = new ClusterStrategy();
        nonSessionConnection = new NonSessionConnection();
        iterators = new WeakIdentitySet(5);
        recoveryAutomatic = false;
        loadSchemaAutomatic = false;
        isOpen = false;
        flushCacheAfterCommit = false;
        deadenObjectsAfterCommit = false;
        fetchErrorFormat = 0;
        automaticContainerRefetch = false;
        deadenObjectsInExternallyModifiedContainers = false;
        ooItrFilterSwitch = true;
        ooUnregisterableSwitch = false;
        returnClassObjectSwitch = false;
        nestCount = 0;
        threadsJoined = 0;
        iteratorPolicy = 0;
        formTransientRelationships = false;
        persistUnreachableTransients = false;
        avoidOoObjOverhead = false;
        populateRelationships = true;
        safeIteratorPolicy = true;
        autoFlushThreshold = 10000;
        listeners = new Hashtable<Object, Long>();
        concurrentThreadPolicy = false;
        delayedSnapShot = false;
        firstTransactionBegun = false;
        optimizeScanOrder = false;
        ooOut = null;
        ooErr = null;
        currentXid = null;
    }

    /**
     * Construct a session for a new transaction.
     * 
     * @param _transaction the Transaction instance for this persistor
     */
    SessionPersistor(TransactionPersistor _transaction) {
        objectManager = new ObjectManager(this);
        clusterStrategy = new ClusterStrategy();
        nonSessionConnection = new NonSessionConnection();
        iterators = new WeakIdentitySet(5);
        recoveryAutomatic = false;
        loadSchemaAutomatic = false;
        isOpen = false;
        flushCacheAfterCommit = false;
        deadenObjectsAfterCommit = false;
        fetchErrorFormat = 0;
        automaticContainerRefetch = false;
        deadenObjectsInExternallyModifiedContainers = false;
        ooItrFilterSwitch = true;
        ooUnregisterableSwitch = false;
        returnClassObjectSwitch = false;
        nestCount = 0;
        threadsJoined = 0;
        iteratorPolicy = 0;
        formTransientRelationships = false;
        persistUnreachableTransients = false;
        avoidOoObjOverhead = false;
        populateRelationships = true;
        safeIteratorPolicy = true;
        autoFlushThreshold = 10000;
        listeners = new Hashtable<Object, Long>();
        concurrentThreadPolicy = false;
        delayedSnapShot = false;
        firstTransactionBegun = false;
        optimizeScanOrder = false;
        ooOut = null;
        ooErr = null;
        currentXid = null;

        synchronized (instances()) {
            // Make sure that a connection is available.
            assertConnectionStatus();

            target = new Session(this);
            // finish() appends this persistor to the Connection's list of sessions.
            this.finish(_transaction, 200, 500, null);
        }
    }

    /**
     * Completes construction: sets up the external interface, FD, thread manager and transaction, applies tuning values, registers this session with the
     * connection and joins the current thread.
     * 
     * @param _transaction
     * @param _cacheInitialPages
     * @param _cacheMaximumPages
     * @param _name
     */
    void finish(TransactionPersistor _transaction, int _cacheInitialPages, int _cacheMaximumPages, String _name) {
        connectionp = ConnectionPersistor.currentPersistor();
        openMode = connectionp.getOpenMode();
        cacheInitialPages = _cacheInitialPages;
        cacheMaximumPages = _cacheMaximumPages;
        this.name = _name;
        this.connection(new ExternalInterface(this, connectionp.getBootFilePath(), _name));

        fd = new ooFDObjPersistor(this);
        threadManager = new ThreadManager(this, connectionp.getThreadPolicy());
        if (_transaction == null) {
            transaction = new TransactionPersistor(this);
        } else {
            transaction = _transaction;
        }

        // When 1, take values from system properties.
        if (connectionp.tunerType() == 1) {
            cacheInitialPages = Integer.getInteger("S_CacheInitialPages", cacheInitialPages).intValue();
            cacheMaximumPages = Integer.getInteger("S_CacheMaximumPages", cacheMaximumPages).intValue();
            this.setWaitOption(Integer.getInteger("S_LockWait", this.getWaitOption()).intValue());
        }

        // When 2, ask the Tuner for the values.
        if (connectionp.tunerType() == 2) {
            Tuner tuner = connectionp.getTuner();
            cacheInitialPages = tuner.cacheInitialPages(cacheInitialPages);
            cacheMaximumPages = tuner.cacheMaxPages(cacheMaximumPages);
            this.setWaitOption(tuner.lockWait(this.getWaitOption()));
        }

        // Add this session to the end of the Connection's list of sessions.
        instances().addElement((Object) this);
        this.join();
    }

    /**
     * Make sure we don't leave anything behind when this object is Garbage Collected.
     */
    public synchronized void finalize() {
        // If we have not already terminated the instance,
        // disconnect ourselves from the Connection and terminate.
        if (!isTerminated()) {
            synchronized (Binding.globalSync()) {
                if (!Binding.isObjyShutdownDone()) {
                    this.p_terminate(false);
                }
            }
        }
    }

    /**
     * Get the public Connection.
     */
    public Connection getConnection() {
        return connectionp.getTarget();
    }

    /**
     * Get the public Transaction.
     */
    public Transaction getTransaction() {
        return transaction.getTarget();
    }

    /**
     * Get the federated database object.
     */
    public ooFDObj getFD() {
        return fd.target();
    }

    /**
     * Get the transaction persistor.
     */
    public TransactionPersistor transaction() {
        return transaction;
    }

    /**
     * Get the federated database persistor.
     */
    public ooFDObjPersistor fd() {
        return fd;
    }

    /**
     * Get the thread manager.
     */
    public ThreadManager threadManager() {
        return threadManager;
    }

    /**
     * Set the offline mode for this Session.
     * 
     * @param offlineMode the offline mode
     */
    public void setOfflineMode(int offlineMode) {
        connection().ooSetOfflineMode(offlineMode);
    }

    /**
     * Get the offline mode setting.
     * 
     * @return the offline mode setting
     */
    public int getOfflineMode() {
        return connection().ooGetOfflineMode();
    }

    /**
     * Method to determine whether or not this Session is open
     * 
     * @return true if this Session is open, otherwise false
     */
    public boolean isOpen() {
        // Takes the session monitor so the flag is read consistently with begin, commit and abort;
        // locked callers use isOpenForLockedSession instead.
        try {
            lockMonitor();
            return isOpen;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Method to determine whether or not this Session is open (when already locked)
     * 
     * @return true if this Session is open, otherwise false
     */
    private boolean isOpenForLockedSession() {
        return isOpen;
    }

    /**
     * Begin a transaction
     */
    public void begin() {
        try {
            lockMonitor();
            // Only the first begin of this session tells the connection; afterwards
            // setAllowTransientRelationships throws because firstTransactionBegun stays true.
            if (!firstTransactionBegun) {
                firstTransactionBegun = true;
                connectionp.firstTransactionBegun();
            }
            // Join and open-mode checks run after the first-transaction flag is set, so a failed
            // check still counts as the first begin.
            assertJoined();
            assertOpenMode();
            transaction().p_begin();
            // The transaction ID is refreshed on every begin, nested ones included, so
            // getTransactionID reports the most recent begin.
            transactionID = connection().SessionPersistor_ooGetTransactionID();
            ++nestCount;
            // Only the outermost begin (nest count going from 0 to 1) loads schema, resets the
            // one-shot options and marks the session open; nested begins just deepen the count.
            if (nestCount == 1) {
                // Automatic schema load is skipped when there is no schema manager; either way the
                // flag is cleared below, so it applies to one outermost begin only.
                if (loadSchemaAutomatic && (schemaManager() != null)) {
                    schemaManager().loadSchema(this);
                    this.connectionp.dropAllUserClasses();
                }
                // These options are one-shot: they are reset at every outermost begin and must be
                // set again before the next transaction.
                recoveryAutomatic = false;
                loadSchemaAutomatic = false;
                optimizeScanOrder = false;

                isOpen = true;
            }

            // check whether placement is enabled
            checkPlacementEnabled();

        } finally {
            unlockMonitor();
        }
    }

    /**
     * Abort a transaction
     */
    public void abort() {
        try {
            lockMonitor();
            // Uses the no-lock variant of the active check because the monitor is already held;
            // assertActive would take it again.
            assertJoinedAndActiveForLockedSession();
            p_abort();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * This is abort without locking
     */
    void p_abort() {
        // The nest count is zeroed before the native abort, so even a failed abort leaves no
        // nested begins counted.
        nestCount = 0;
        // Iterators are closed before the transaction ends so none stay tied to it.
        closeIterators();
        try {
            transaction().p_abort();
        } catch (ObjyRuntimeException ex) {
            // If the transaction is no longer active after the failure,
            // clean up the object manager before rethrowing.
            if (!connection().ooTrans_isActive(transaction().connectionId())) {
                isOpen = false;
                getOM().abort_cleanup();
            }
            throw ex;
        }
        isOpen = false;
        getOM().abort_cleanup();
    }

    /**
     * Commit a transaction
     */
    public void commit() {
        try {
            lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Iterators are closed and the cache flushed only when the outermost level commits;
            // with a nest count of 2, the first commit only lowers the count.
            if (nestCount == 1) {
                closeIterators();
                flush(0);
            }
            // The native commit runs at every nesting level; the Java-side open flag and cache
            // cleanup follow only when the count reaches zero.
            connection().ooTrans_commit(transaction().connectionId());
            nestCount--;
            if (nestCount == 0) {
                isOpen = false;
                getOM().commit_cleanup();
            }
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Checkpoint the current transaction
     */
    public void checkpoint(int downGradeMode) {
        try {
            lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // With iterator policy 0 iterators are closed at checkpoint; any other value keeps
            // them open.
            if (iteratorPolicy == 0) {
                closeIterators();
            }

            // The downgrade mode picks the flush reason: 0 flushes with reason 2, 1 with reason 3;
            // any other value throws before the native checkpoint runs.
            if (downGradeMode == 0) // downgradeMode == oo.NO_DOWNGRADE
                flush(2);
            else if (downGradeMode == 1) // downgradeMode == oo.DOWNGRADE_ALL
                flush(3);
            else
                throw new ObjyRuntimeException("downGradeMode must be oo.NO_DOWNGRADE or oo.DOWNGRADE_ALL");
            connection().ooTrans_checkpoint(transaction().connectionId(), downGradeMode);
            getOM().checkpoint_cleanup(downGradeMode);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Upgrade a transaction
     */
    public void upgrade() {
        // No monitor and no join or active check here, unlike the other transaction calls.
        connection().ooTrans_upgrade(transaction().connectionId());
    }

    /**
     * Drops the object from the cache
     * 
     * @param object The object
     */
    public void dropCachedObject(Object object) {
        assertJoinedAndActive();
        assertNotNull(object, "reload argument");
        assertPersistentClass(object);
        // The cast cannot fail here, because assertPersistentClass has already rejected
        // non-Persistent arguments.
        Persistent o = (Persistent) object;
        ooObjPersistor oldPersistor = (ooObjPersistor) o.getPersistor();
        assertNotNull(oldPersistor, "reload persistor");
        // remove from the OM and make dead
        getOM().dropObjectFromCache(oldPersistor);
        oldPersistor.p_makeDead();
    }

    /**
     * Clear special references from all persistent objects in cache
     */
    public void clearSpecialReferences() {
        getOM().clearSpecialReferences();
    }

    /**
     * Clear special references from all persistent objects in cache
     */
    public void refresh_cleanup() {
        clearSpecialReferences();
    }

    /**
     * Drops the object from the cache and refetches it
     * 
     * @param object The object
     * @return The object
     */
    public Object reloadCachedObject(Object object) {
        // Unlike dropCachedObject, this method casts before any checks; a null or non-Persistent
        // argument fails on the cast or the getPersistor call.
        Persistent o = (Persistent) object;
        ooObjPersistor oldPersistor = (ooObjPersistor) o.getPersistor();
        // The connection id is read before the drop, because the persistor is dead afterwards; it
        // is used to fetch a fresh persistor and target.
        long connId = oldPersistor.connectionId();
        // remove from the OM and make dead
        dropCachedObject(object);
        // get new persistor and target, this will come from the cache or be fetched
        ooObjPersistor newPersistor = provideObjOrCont(connId);
        return newPersistor.getTarget();
    }

    /**
     * Set flush cache after commit
     * 
     * @param mode If true, flush cache after commit
     */
    public void setFlushCacheAfterCommit(boolean mode) {
        flushCacheAfterCommit = mode;
        // Turning cache flushing off also turns off deadening, since deadening after commit needs
        // the flush; turning it on leaves deadening unchanged.
        if (!mode) {
            deadenObjectsAfterCommit = mode;
        }
    }

    /**
     * Deaden objects after commit
     * 
     * @param mode If true, deaden Objects after commit
     */
    public void setDeadenObjectsAfterCommit(boolean mode) {
        // Deadening and flushing are set together: deadening on turns flushing on, and deadening
        // off turns flushing off too.
        flushCacheAfterCommit = mode;
        deadenObjectsAfterCommit = mode;
    }

    /**
     * Returns the currently set fetch error format option
     * 
     * @return the fetch error format
     */
    public int getFetchErrorFormat() {
        return fetchErrorFormat;
    }

    /**
     * Sets the fetch error format option
     * 
     * @param option the fetch error format
     */
    public void setFetchErrorFormat(int option) {
        fetchErrorFormat = option;
    }

    /**
     * Print to the Objectivity/DB log.
     * 
     * @param label information to be recorded before the text string.
     * @param text the text string
     */
    public void addToLog(String label, String text) {
        connection().ooTrans_addToLog(label, text);
    }

    /**
     * Start the timer for timing method calls to Objectivity/DB
     */
    public void startTimer() {
        connection().ooTrans_startTimer();
    }

    /**
     * Stop the timer for this process.
     */
    public void stopTimer() {
        connection().ooTrans_stopTimer();
    }

    /**
     * Starts statistics gathering for this transaction
     */
    public void startStatistics() {
        connection().ooTrans_startStatistics();
    }

    /**
     * Stops statistics gathering for this transaction
     */
    public void stopStatistics() {
        connection().ooTrans_stopStatistics();
    }

    /**
     * Get the SessionData object with a specific name
     * 
     * @param name the name of the session data object
     * @return the session data
     */
    public SessionData getSessionData(String name) {
        return getOM().getSessionData(name);
    }

    /**
     * Set session data
     * 
     * @param name name of data
     * @param data session data object
     */
    public void setSessionData(String name, SessionData data) {
        getOM().setSessionData(name, data);
    }

    /**
     * Add a TransactionListener to Objectivity/DB
     * 
     * @param listener the TransactionListener to add
     */
    public void addTransactionListener(TransactionListener listener) {
        long listenerHandle = connection().ooTrans_addTransactionListener(listener);
        // The native handle is kept per listener so it can be removed later; adding the same
        // listener again overwrites the stored handle.
        listeners.put(listener, Long.valueOf(listenerHandle));
    }

    /**
     * Remove a TransactionListener from Objectivity/DB
     * 
     * @param listener the TransactionListener to remove
     */
    public void removeTransactionListener(TransactionListener listener) {
        // An unknown listener is ignored without error.
        if (listeners.containsKey(listener)) {
            long listenerHandle = listeners.get(listener).longValue();
            connection().ooTrans_removeTransactionListener(listenerHandle);
            listeners.remove(listener);
        }
    }

    /**
     * Set a LogListener to Objectivity/DB
     * 
     * @param listener the LogListener to set
     */
    public void setLogListener(LogListener listener) {
        connection().ooTrans_setLogListener(listener);
    }

    /**
     * Method to set the session pool of origin for this Session.
     * 
     * @param _sessionPool the pool this Session came from
     */
    void setPool(SessionPool _sessionPool) {
        sessionPool = _sessionPool;
    }

    /**
     * Method to indicate whether this Session has been obtained from an SessionPool
     * 
     * @return true if an SessionPool has been set for this instance
     */
    public boolean obtainedFromSessionPool() {
        return (sessionPool != null);
    }

    /**
     * Name of the originating session pool, or null if none.
     */
    public String poolName() {
        // Returns null when the session did not come from a pool.
        if (obtainedFromSessionPool()) {
            return sessionPool.name();
        }
        return null;
    }

    /**
     * User-callable method to return this session to its pool, removing it from the thread to which it was joined.
     */
    public void returnSessionToPool() {
        // If null, then this session was NOT obtained by the user's getting a session out of a session pool
        if (!obtainedFromSessionPool()) {
            throw new ooSessionPoolNotFound("Session did not originate in a session pool");
        }
        // If this Session is joined, check whether it is joined to this thread only.
        if (isJoined()) {
            // An open session cannot be returned.
            if (isOpen()) {
                // Attempt to assert that this Session is joined in this thread
                try {
                    // Assert the thread's join state
                    assertJoined();
                    // If we are here, we should be joined, but this Session is open
                    throw new ooReturningActiveSessionToPool("Session cannot be returned to pool while active");
                } catch (NotJoinedException nje) {
                    throw new ooSessionAttachedToOtherThread("Cannot return session that is joined to other thread");
                }
            }
            // More than one joined thread means another thread still holds this Session.
            if (threadsJoined > 1) {
                throw new ooSessionAttachedToOtherThread("Session - " + toString() + " is attached to a thread other than the current");
            }

            leave();
        }
        // If the user is not joined, but the Session is still open, abort it
        else if (isOpen()) {
            abort();
        }
        sessionPool.returnSession(this);
    }

    public boolean getContainerRefetch() {
        return automaticContainerRefetch;
    }
    
    public void setContainerRefetch(boolean option) {
        automaticContainerRefetch = option;
    }

    public boolean isDeadenObjectsInExternallyModifiedContainers() {
        return deadenObjectsInExternallyModifiedContainers;
    }

    public void setDeadenObjectsInExternallyModifiedContainers(boolean option) {
        deadenObjectsInExternallyModifiedContainers = option;
    }

    /**
     * Sets the buffer space allotment for this process.
     * 
     * @param page_size the size of individual buffer pages.
     * @param initial_page_space the initial total number of page buffers.
     * @param maximum_page_space the maximum total number of page buffers.
     * @param initial_large_objects the initial total number of large object buffers
     * @param maximum_large_objects the maximum total number of large object buffers.
     */
    public void setBufferSpace(int page_size, int initial_page_space, int maximum_page_space, int initial_large_objects, int maximum_large_objects) {
        connection().ooTrans_setBufferSpace(page_size, initial_page_space, maximum_page_space, initial_large_objects, maximum_large_objects);
    }

    /**
     * Releases internally held files
     */
    public void releaseFiles() {
        connection().ooTrans_releaseFiles();
    }

    /**
     * Allow non quorum read
     */
    public void setAllowNonQuorumRead() {
        connection().ooTrans_setAllowNonQuorumRead();
    }

    /**
     * Returns the nest count of the current transaction
     * 
     * @return the nest count
     */
    public int nestCount() {
        return connection().ooTrans_nestCount();
    }

    public boolean getSafeIteratorPolicy() {
        return safeIteratorPolicy;
    }

    public void setSafeIteratorPolicy(boolean policy) {
        safeIteratorPolicy = policy;
    }

    /**
     * Dumps local buffer cache statistics for the current transaction.
     * 
     * @param info Flag controlling the content of the snapshot.
     * @param infoFormat Flag controlling the format of the snapshot.
     * @param fileName The path to the optional snapshot output file. If null or blank, no file is used.
     * @param onException Delay the snapshot in case of error.
     * @param sortOrder -- the field by which the statistics are sorted.
     * @param scope -- Limit the scope of the statistics output to the scope database or container.
     */
    public void snapShot(int info, int infoFormat, String fileName, boolean onException, int sortOrder, com.dorvevik.db.app.ooId scope) {
        // The delayed flag follows onException and stays set until resolveSnapShot clears it.
        delayedSnapShot = onException;
        // A blank file name is treated as no file, so only null reaches the native call for "no
        // file".
        if (fileName != null) {
            if (fileName.trim().equals("")) {
                fileName = null;
            }
        }
        connection().ooTrans_snapShot(info, infoFormat, fileName, onException, sortOrder, (ooId) scope);
    }

    // Flag set while snapshot is initiated during an exception
    boolean isDelayedSnapShot() {
        return delayedSnapShot;
    }

    // Final stage of snapshot execution
    void resolveSnapShot() {
        connection().ooTrans_snapShotCleanup();
        delayedSnapShot = false;
    }

    // Read-and-clear: returns the flag once and resets it, so the optimization applies to one scan
    // only.
    boolean isOptimizeScanOrder() {
        boolean val = optimizeScanOrder;
        optimizeScanOrder = false;
        return val;
    }

    public void setOptimizeScanOrder(boolean state) {
        optimizeScanOrder = state;
    }

    /**
     * Determine if a global (XA) transaction has been opened. Always false here.
     */
    public boolean isGlobalTransactionOpen() {
        return false;
    }

    /**
     * Get the current transaction id object
     */
    public Xid getXid() {
        return currentXid;
    }

    /**
     * Method to return the current SessionPersistor object.
     */
    protected static SessionPersistor getCurrentPers() {
        synchronized (ExternalInterface.globalSync()) {
            return mySession();
        }
    }

    /**
     * Method to get the associated target object.
     */
    public Session getTarget() {
        return target;
    }

    /**
     * Get the current cluster strategy.
     * 
     * @return the current cluster strategy
     */
    public ClusterStrategy getClusterStrategy() {
        try {
            lockMonitor();
            return clusterStrategy;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Sets the cluster strategy for this Session.
     * 
     * @param newClusterStrategy - the new strategy to use; null means a default strategy
     * @return the previous cluster strategy
     */
    public ClusterStrategy setClusterStrategy(ClusterStrategy newClusterStrategy) {
        try {
            lockMonitor();
            ClusterStrategy oldClusterStrategy = clusterStrategy;
            if (newClusterStrategy == null) {
                // Null installs a fresh default strategy, so clusterStrategy is never null while
                // the session is live.
                clusterStrategy = new ClusterStrategy();
            } else {
                clusterStrategy = newClusterStrategy;
            }
            return oldClusterStrategy;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Call the current cluster strategy to request placement.
     * 
     * @param requestObject - the object creating the placement request
     * @param requestReason - the reason for the cluster call
     * @param relatedObject - the Object (optional) which is related to the object being placed
     */
    public void requestCluster(Object requestObject, com.dorvevik.db.app.storage.ClusterReason requestReason, Object relatedObject) {
        try {
            lockMonitor();
            clusterStrategy.requestCluster(requestObject, requestReason, relatedObject);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Call the current cluster strategy to request placement with the populate relationships flag set for the call.
     * 
     * @param requestObject - the object creating the placement request
     * @param requestReason - the reason for the cluster call
     * @param relatedObject - the Object (optional) which is related to the object being placed
     * @param populateRels populate relationships flag used during the call; afterwards it is set to the opposite value
     */
    void requestCluster(Object requestObject, com.dorvevik.db.app.storage.ClusterReason requestReason, Object relatedObject, boolean populateRels) {
        try {
            lockMonitor();
            // populateRels is in force during the strategy call; the finally then sets the flag to
            // its negation, not to its earlier value. For example, passing false leaves
            // populateRelationships true afterwards.
            populateRelationships(populateRels);
            try {
                clusterStrategy.requestCluster(requestObject, requestReason, relatedObject);
            } finally {
                populateRelationships(!populateRels);
            }
        } finally {
            unlockMonitor();
        }
    }

    /**
     * @param object (type-specific) place holder object
     * @param persistor PHasSession corresponding to object
     * @param priority controls where placement request is directed
     * @param pagesPerContainer is an optional parameter for alternate container scheme
     * @param catchExceptions is a flag to catch exceptions.
     */

    public long callCluster(Object object, PHasSession persistor, int priority, int pagesPerContainer, boolean catchExceptions, long typeNumber, com.dorvevik.db.app.ooId nearId) {
        // Type number 0 means a Java-side placement: the persistor clusters itself and the result
        // is 1 on success or 0 when tryCluster returns null. Any other type number goes to the
        // native tryCluster.
        if (typeNumber == 0) {
            // Here we call the Persistor directly with the clustering data
            if (persistor instanceof ooObjPersistor) {
                // Any persistor that is not an ooObjPersistor is cast to ooDBObjPersistor.
                return ((ooObjPersistor.tryCluster(object, (ooObjPersistor) persistor, priority, pagesPerContainer, catchExceptions)) == null ? 0 : 1);
            } else {
                return ((ooDBObjPersistor.tryCluster(object, (ooDBObjPersistor) persistor, priority, pagesPerContainer, catchExceptions)) == null ? 0 : 1);
            }
        }
        // Here we call tryCluster in native C++ with typeNumber and nearId
        return tryCluster(typeNumber, nearId, priority, pagesPerContainer);
    }

    // Creates a container or database through the current strategy and returns its oid as a long.
    public long newNativeOCDB(boolean container, long nearId, int dbNum, long typeN) {
        if (container) {
            // A positive dbNum selects the near database by number; otherwise the near object is
            // resolved from nearId and typeN.
            Object nearObj;
            if (dbNum > 0) {
                nearObj = this.getFD().lookupDB(dbNum);
            } else {
                nearObj = this.getFD().objectFrom(nearId, typeN);
            }
            // currentStrategy is set only for the duration of tryCreate, so this must run inside
            // that call; outside it currentStrategy is null.
            return currentStrategy.newContainer(nearObj).getOid().getStoreLong();
        } else {
            ooDBObj nearDB = this.getFD().getDefaultDB();
            return currentStrategy.newDB(nearDB).getOid().getStoreLong();
        }
    }

    /**
     * Try to create the specified object using the given cluster strategy.
     * 
     * @param object (type-specific) place holder object
     * @param persistor PHasSession corresponding to object
     * @param priority controls where placement request is directed
     * @param typeNumber argument typeNumber for tryCluster
     * @param nearId argument nearId for tryCluster
     * @param pagesPerContainer is an optional parameter for alternate container scheme
     * @param strategy Clustering strategy to use during the call
     * @return the result of callCluster
     */

    public long tryCreate(Object object, PHasSession persistor, int priority, long typeNumber, com.dorvevik.db.app.ooId nearId, int pagesPerContainer, ClusterStrategy strategy) {
        long result = 0;
        try {
            lockMonitor();
            // currentStrategy is cleared only on normal return; if callCluster throws, it keeps
            // the strategy until the next tryCreate.
            currentStrategy = strategy;
            result = callCluster(object, persistor, priority, pagesPerContainer, false, typeNumber, nearId);
            currentStrategy = null;
        } finally {
            unlockMonitor();
        }
        return result;
    }

    /**
     * @param typeNumber placement Number for new object
     * @param nearId (type-specific) place holder type id
     * @param priority controls where placement request is directed
     * @param pagesPerContainer is an optional parameter for alternate container scheme
     * @return Connection-specific info
     */

    public long tryCluster(long typeNumber, com.dorvevik.db.app.ooId nearId, int priority, int pagesPerContainer) {
        // Hash buckets only keep the masked priority bits.
        if (isHashBucket(typeNumber)) {
            // For the hash-bucket type only the bits in 0x38 are kept. For example, priority 0x3F
            // becomes 0x38 and 0x07 becomes 0.
            priority &= 0x38;
        }

        return connection().SessionPersistor_cxxTryCluster(typeNumber, (ooId) nearId, priority, pagesPerContainer);
    }

    public String getSchemaName(long typeNumber) {
        return connectionp.nonSessionConnection().jgetSchemaName(typeNumber, this.connection().slot());
    }

    /**
     * Is this type number a hash bucket?
     */
    public boolean isHashBucket(long typeNumber) {
        // Type 4032 is the only type number treated as a hash bucket.
        return (typeNumber == ooPM.ooHashBucketXTypeN);
    }

    public boolean isTreeNode(long typeNumber) {
        return (typeNumber == ooPM.ooTreeLeafNodeTypeN
        || typeNumber == ooPM.ooTreeInternalNodeTypeN || typeNumber == ooPM.ooTreeLeafNodeMapTypeN);
    }

    public static long cpp_clustering(long typeNumber, ooId nearId) {
        // Static entry point that uses the session joined to the calling thread; it fails if no
        // session is joined.
        SessionPersistor sessionPersistor = SessionPersistor.mySession();
        ClusterStrategy strategy = sessionPersistor.getClusterStrategy();
        return strategy.requestClusterNative(typeNumber, nearId);
    }

    /**
     * isTerminated() method to determine the status of this SessionPersistor's FD.
     * 
     * @return boolean
     */
    public boolean isTerminated() {
        try {
            lockMonitor();
            // Termination is detected by the FD persistor being null, which nullAllReferences
            // sets.
            return (fd == null);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Terminate this session. Fails if a transaction is still open.
     */
    public void terminate() {
        try {
            lockMonitor();
            // isOpen takes the same reentrant lock again, which is allowed while this thread
            // already holds it.
            if (isOpen()) {
                throw new TransactionInProgressException("Transaction is still in begin");
            }

            if (!isTerminated()) {
                p_terminate(true);
            }
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Terminate without locking; an open transaction is aborted first.
     * 
     * @param reportFailure - Controls whether or not an error is thrown if the ExternalInterface terminate fails.
     */
    void p_terminate(boolean reportFailure) {
        ObjyRuntimeException failed = null;
        // Unlike terminate, an open transaction is aborted here rather than rejected, so finalize
        // can tear down a session that is still open.
        if (isOpen()) {
            p_abort();
        }

        // The object manager is terminated before the thread check, so if another thread is still
        // joined the exception is thrown after the cache is already torn down.
        getOM().terminate();

        if (threadsJoined > 1) {
            throw new ooSessionAttachedToOtherThread("Session is attached to a thread other than the current");
        }

        // A failure of the external interface is kept, cleanup continues, and the failure is
        // rethrown at the end, so the session is removed and its references cleared in either
        // case.
        try {
            externalInterface.terminate(reportFailure);
        } catch (ObjyRuntimeException ex) {
            failed = ex;
        }

        instances().remove(this);
        threadManager().terminate();
        // if obtained from a session pool, we need to remove ourselves from the session pool
        if (sessionPool != null) {
            sessionPool.onSessionDelete(this);
        }

        // Detach the target so later calls on it do not reach this terminated persistor.
        if (target != null) {
            target.setPersistor(null);
        }

        // Must come after every step that uses the thread manager, external interface or target,
        // since they are all nulled here.
        nullAllReferences();

        if (failed != null) throw failed;
    }

    /**
     * Get the associated thread objects.
     * 
     * @return Vector of joined threads
     */
    public Vector threads() {
        try {
            lockMonitor();
            return threadManager().threads();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Set the thread policy for the associated thread objects.
     * 
     * @param _threadPolicy the thread policy
     */
    public void setThreadPolicy(int _threadPolicy) {
        try {
            lockMonitor();
            threadManager().setThreadPolicy(_threadPolicy);
            // 2 is the concurrent policy; the monitor is not used then
            concurrentThreadPolicy = (_threadPolicy == 2);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Get the thread policy for the associated thread objects.
     * 
     * @return the thread policy
     */
    public int getThreadPolicy() {
        try {
            lockMonitor();
            return threadManager().getThreadPolicy();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Set the iterator policy. With policy 0, iterators are closed at checkpoint.
     * 
     * @param _iteratorPolicy the iterator policy
     */
    public void setIteratorPolicy(int _iteratorPolicy) {
        iteratorPolicy = _iteratorPolicy;
    }

    /**
     * Get the iterator policy.
     * 
     * @return the iterator policy
     */
    public int getIteratorPolicy() {
        return iteratorPolicy;
    }

    /**
     * @param _formTransientRelationships true allows for transientRelationships
     * @deprecated Set the current state of transient relationship support in this process.
     */
    @Deprecated
    public void setFormTransientRelationships(boolean _formTransientRelationships) {
        // With persistence by reachability, transient relationships can only be on.
        if (this.connectionp.isPersistOnReachability()) {
            if (!_formTransientRelationships) {
                throw new ObjyRuntimeException(
                        "Setting formTransientRelationships to false is not allowed when persistence policy is set to oo.Reachability");
            }
        }

        // Transient relationships need the ooObj setup overhead; they cannot be turned on while
        // avoidOoObjOverhead is set.
        if (_formTransientRelationships && getAvoidOoObjOverhead()) {
            throw new ObjyRuntimeException("Attempted to turn on transient relationship support without allowing " + "for setup overhead");
        }
        formTransientRelationships = _formTransientRelationships;
    }

    /**
     * @deprecated Gets the current state of transient relationship support for this process
     */
    @Deprecated
    public boolean getFormTransientRelationships() {
        return formTransientRelationships;
    }

    /**
     * Set whether Objy transient relationship support can be used.
     * 
     * @param _allowTransientRelationships true allows for transientRelationships
     * @deprecated
     */
    @Deprecated
    public void setAllowTransientRelationships(boolean _allowTransientRelationships) {
        if (this.connectionp.isPersistOnReachability()) {
            if (!_allowTransientRelationships) {
                throw new ObjyRuntimeException(
                        "Setting allowingTransientRelationships to false is not allowed when persistence policy is set to oo.Reachability");
            }
        }
        // The setting is frozen once the first transaction of this session has begun.
        if (firstTransactionBegun) {
            throw new ObjyRuntimeException("Attempted to change transient relationship support after beginning first transaction");
        }
        avoidOoObjOverhead = !_allowTransientRelationships;
    }

    /**
     * Gets whether ooObj setup is avoided
     * 
     * @deprecated Not for application use
     */
    @Deprecated
    boolean getAvoidOoObjOverhead() {
        return avoidOoObjOverhead;
    }

    /**
     * Set the current state of the persisting of unreachable relationships to persistent objects
     * 
     * @param persist true enables persistence of unreachable relationships to persistent objects
     * @deprecated
     */
    @Deprecated
    public void setPersistUnreachableTransientsWithRelationshipToPersistent(boolean persist) {
        // With persistence by reachability, persisting unreachable transients is refused.
        if (this.connectionp.isPersistOnReachability()) {
            if (persist) {
                throw new ObjyRuntimeException(
                        "Persisting unreachable transient relationships is not allowed when persistence policy is set to oo.Reachability");
            }
        }
        persistUnreachableTransients = persist;
    }

    /**
     * Gets the current state of flag to persist unreachable transient relationships to persistent objects
     * 
     * @return true if persist unreachable objects is enabled
     * @deprecated
     */
    @Deprecated
    public boolean getPersistUnreachableTransientsWithRelationshipToPersistent() {
        return persistUnreachableTransients;
    }

    /**
     * Get the cache initial pages.
     * 
     * @return the cache initial pages
     */
    public int getCacheInitialPages() {
        try {
            lockMonitor();
            return cacheInitialPages;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Get the cache maximum pages.
     * 
     * @return the cache maximum pages
     */
    public int getCacheMaximumPages() {
        try {
            lockMonitor();
            return cacheMaximumPages;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Get the default MROW mode for this session.
     * 
     * @return the MROW mode setting
     */
    public int getMrowMode() {
        try {
            lockMonitor();
            return transaction().getMrowMode();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Get the default wait option for this session.
     * 
     * @return the wait option setting
     */
    public int getWaitOption() {
        try {
            lockMonitor();
            return transaction().getWaitOption();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Get the default index mode for this session.
     * 
     * @return the index mode setting
     */
    public int getIndexMode() {
        try {
            lockMonitor();
            return transaction().getIndexMode();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Set the default MROW mode for this session.
     * 
     * @param mrowMode the MROW mode
     */
    public void setMrowMode(int mrowMode) {
        try {
            lockMonitor();
            transaction().setMrowMode(mrowMode);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Set the default wait option for this session.
     * 
     * @param waitOption the wait option
     */
    public void setWaitOption(int waitOption) {
        setLockWait(waitOption);
    }

    /**
     * Set the default index mode for this session.
     * 
     * @param indexMode the index mode
     */
    public void setIndexMode(int indexMode) {
        try {
            lockMonitor();
            transaction().setIndexMode(indexMode);
        } finally {
            unlockMonitor();
        }
    }

    boolean getFlushCacheAfterCommit() {
        return flushCacheAfterCommit;
    }

    boolean getDeadenObjectsAfterCommit() {
        return deadenObjectsAfterCommit;
    }

    /**
     * Get the open mode
     * 
     * @return the open mode
     */
    public int getOpenMode() {
        try {
            lockMonitor();
            assertJoined();
            return openMode;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Set the open mode of the session.
     * 
     * @param _openMode 1 for read only, 2 for read/write
     */
    public void setOpenMode(int _openMode) {
        try {
            lockMonitor();
            assertJoined();
            // Only a read-only to read/write change (1 to 2) notifies listeners, once before and
            // once after the change.
            if ((openMode == 1) && (_openMode == 2)) {
                // Notify every transaction listener of the coming upgrade
                for (Enumeration<Object> itr = listeners.keys(); itr.hasMoreElements();) {
                    TransactionListener listener = (TransactionListener) (itr.nextElement());
                    connection().ooTrans_onOpenModeUpgrade(listener, nestCount, isOpen());
                }
            }

            // In an open transaction, going up to read/write updates the FD now; going down from
            // read/write is refused. With no open transaction any change is just stored.
            if (isOpen()) {
                if (openMode == 1) {
                    if (_openMode == 2) {
                        fd.update();
                    }
                } else if (openMode == 2) {
                    if (_openMode == 1) {
                        throw new ObjyRuntimeException("Cannot change open mode to oo.openReadOnly with transaction open and session already open with oo.openReadWrite");
                    }
                }
            }
            int oldOpenMode = openMode;
            openMode = _openMode;

            if ((oldOpenMode == 1) && (_openMode == 2)) {
                // Notify every transaction listener that the upgrade is done
                for (Enumeration<Object> itr = listeners.keys(); itr.hasMoreElements();) {
                    TransactionListener listener = (TransactionListener) (itr.nextElement());
                    connection().ooTrans_onOpenModeUpgraded(listener);
                }
            }
        } finally {
            unlockMonitor();
        }

    }

    /**
     * Is recovery automatic set.
     * 
     * @return true if recovery is automatic, false otherwise
     */
    public boolean isRecoveryAutomatic() {
        try {
            lockMonitor();
            assertJoined();
            return recoveryAutomatic;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Variant of isRecoveryAutomatic that neither locks the monitor nor checks the join state.
     * 
     * @return true if recovery is automatic, false otherwise
     */
    boolean p_isRecoveryAutomatic() {
        return recoveryAutomatic;
    }

    /**
     * Set recovery automatic state.
     * 
     * @param _recoveryAutomatic whether recovery is automatic
     */
    public void setRecoveryAutomatic(boolean _recoveryAutomatic) {
        try {
            lockMonitor();
            assertJoined();
            // Changes are refused while a transaction is open, because begin reads and then resets
            // the flag at the outermost level.
            assertNotInBegin();
            recoveryAutomatic = _recoveryAutomatic;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Is load schema automatic.
     * 
     * @return true if load schema is automatic, false otherwise
     */
    public boolean isLoadSchemaAutomatic() {
        try {
            lockMonitor();
            assertJoined();
            return loadSchemaAutomatic;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Set load schema state.
     * 
     * @param _loadSchemaAutomatic whether load schema is automatic
     */
    public void setLoadSchemaAutomatic(boolean _loadSchemaAutomatic) {
        try {
            lockMonitor();
            assertJoined();
            assertNotInBegin();
            loadSchemaAutomatic = _loadSchemaAutomatic;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Attach the current thread to this SessionPersistor.
     */
    public void join() {
        join(true);
    }

    /**
     * Attach the current thread to this SessionPersistor, leaving any other session it was joined to.
     * 
     * @param incrememtThreadCount true to increment the count of threads attached to this session
     */
    public void join(boolean incrememtThreadCount) {
        try {
            lockMonitor();
            SessionPersistor mySess = mySession();
            // Joining the session this thread already has does nothing, and the thread count is
            // not raised twice.
            if (mySess == this) {
                return;
            } else if (mySess != null) {
                // A thread holds one session at a time, so its previous session is left first,
                // which also lowers that session's thread count.
                mySess.leave();
            }
            threadManager().join();
            if (incrememtThreadCount) {
                incrementThreadsJoined();
            }
        } finally {
            unlockMonitor();
        }
    }

    public static SessionPersistor asjJoin() {
        SessionPersistor pers;
        ConnectionPersistor connP = ConnectionPersistor.currentPersistor();
        if (connP == null) throw new ObjyRuntimeException("There is no current Connection to the federated database.");
        // Fails with an exception when there is no current connection; otherwise the connection
        // decides which session is returned.
        pers = connP.asjSession();
        return pers;
    }

    void incrementThreadsJoined() {
        threadsJoined++;
    }

    void decrementThreadsJoined() {
        threadsJoined--;
    }

    /**
     * Is the current thread joined to this SessionPersistor?
     */
    public boolean isJoined() {
        try {
            lockMonitor();
            return threadManager().isJoined();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Is the given thread joined to this SessionPersistor?
     */
    public boolean isJoined(Thread t) {
        try {
            lockMonitor();
            return threadManager().isJoined(t);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Remove the current thread from this SessionPersistor.
     */
    public void leave() {
        leave(true);
    }

    /**
     * Remove the current thread from this SessionPersistor.
     * 
     * @param decrememtThreadsCount true to decrement the count of threads attached to this session
     */
    public void leave(boolean decrememtThreadsCount) {
        try {
            lockMonitor();
            threadManager().leave();
            if (decrememtThreadsCount) {
                decrementThreadsJoined();
            }
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Returns the current Connection's sessionInstances Vector.
     */
    public Vector instances() {
        try {
            ConnectionPersistor cp = ConnectionPersistor.currentPersistor();
            return cp.sessionInstances();
        } catch (Exception ex) {
            throw new ObjyRuntimeException("Attempted to work with session while the application has no current connection");
        }
    }

    /**
     * Returns the transaction ID of the current transaction
     * 
     * @return the transaction ID
     */
    public long getTransactionID() {
        return transactionID;
    }

    /**
     * Sets the capture lock conflict info option
     * 
     * @param mode the capture lock conflict info mode
     */
    public void setLockConflictInfo(boolean mode) {
        connection().SessionPersistor_ooSetLockConflictInfo(mode);
    }

    /**
     * Disables locking.
     */
    public void disableLocking() {
        try {
            lockMonitor();
            connection().SessionPersistor_ooNoLock();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Print the calling process's run status.
     */
    public void printRunStatus() {
        try {
            lockMonitor();
            connection().SessionPersistor_ooRunStatus();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Set the memory limit for large objects.
     * 
     * @param size the memory limit
     */
    public void setLargeObjectMemoryLimit(long size) {
        try {
            lockMonitor();
            connection().SessionPersistor_ooSetLargeObjectMemoryLimit(size);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Set hot mode.
     * 
     * @param hotMode mode
     */
    public void setHotMode(boolean hotMode) {
        try {
            lockMonitor();
            connection().SessionPersistor_ooSetHotMode(hotMode);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Set the lock wait option for this SessionPersistor.
     * 
     * @param waitOption the wait option
     */
    public void setLockWait(int waitOption) {

        // Nothing to do if the option is unchanged.
        if (this.transaction().getWaitOption() == waitOption) {
            return;
        }

        try {
            lockMonitor();
            connection().SessionPersistor_ooSetLockWait(waitOption);
            transaction().setWaitOption(waitOption);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Use the index.
     * 
     * @param useIndex use index flag
     */
    public void setUseIndex(boolean useIndex) {
        try {
            lockMonitor();
            connection().SessionPersistor_ooUseIndex(useIndex);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Set the RPC timeout value.
     * 
     * @param time the timeout value
     */
    public void setRPCTimeout(long time) {
        connection().SessionPersistor_ooSetRpcTimeout(time);
    }

    /**
     * Set the number of connect retries.
     * 
     * @param retries the number of retries
     */
    public void setConnectRetries(int retries) {
        connection().SessionPersistor_ooSetConnectRetries(retries);
    }

    /**
     * Open the given containers.
     * 
     * @param _objects the containers to open
     * @param openMode the open mode
     */
    public void openContainers(com.dorvevik.db.app.ooId[] _objects, int openMode) {
        // Each element is cast to this package's ooId; the native side receives only that type.
        ooId[] objects = new ooId[_objects.length];
        for (int i = 0; i < _objects.length; ++i)
            objects[i] = (ooId) _objects[i];

        connection().SessionPersistor_ooOpenContainers(objects, openMode);
    }

    /** ______________BEGIN OF TRANSIENT RELATIONSHIP SUPPORT SECTION______________ */

    /**
     * persist all transient relationships, using the default database as near object.
     * 
     * @deprecated
     */
    @Deprecated
    public void persistTransientRelationships() {
        getOM().persistTransientRelationships(getFD().getDefaultDB(), new ClusterReason(ClusterReason.RELATE_TO_TRANSIENT));
    }

    /**
     * persist all related transient relationships
     * 
     * @param near The near object
     * @param reason The reason code for clustering
     * 
     * @deprecated
     */
    @Deprecated
    public void persistTransientRelationships(Object near, com.dorvevik.db.app.storage.ClusterReason reason) {
        getOM().persistTransientRelationships(near, reason);
    }

    /**
     * marks an unpersisted relationship for a persistent object.
     * 
     * Calls the OM's markTransientRelationship()
     * 
     * @param owner is the relationship owner (persistent).
     * @param to is the object to which the relationship travels.
     * @param assocNum is the association number.
     * 
     */
    Object markTransientRelationship(Persistent owner, Object to, int assocNum) {
        return getOM().markTransientRelationship(owner, to, assocNum);
    }

    /**
     * unMarks an unpersisted relationship for a persistent object.
     * 
     * Calls the OM's unMarkTransientRelationship()
     * 
     * @param owner is the relationship owner (persistent).
     * @param to is the object to which the relationship travels.
     * @param assocNum is the association number
     */
    void unMarkTransientRelationship(Persistent owner, Object to, int assocNum) {
        getOM().unMarkTransientRelationship(owner, to, assocNum);
    }

    /**
     * determines whether or not a transient relationship exists.
     * 
     * Calls the OM's existingTransientRelationship()
     * 
     * @param owner is the relationship owner (persistent).
     * @param to is the object to which the relationship travels.
     * @param transientManager is the transient relationship manager of the relationship.
     */
    public boolean existingTransientRelationship(Persistent owner, Object to, PToOneTransientRelationshipManager transientManager) {
        return getOM().existingTransientRelationship(owner, to, ((TransientRelationshipManager) transientManager).transientAssocNum(to));
    }

    public boolean existingTransientRelationship(Persistent owner, Object to, PToManyTransientRelationshipManager transientManager) {
        return getOM().existingTransientRelationship(owner, to, ((TransientRelationshipManager) transientManager).transientAssocNum(to));
    }

    /**
     * 
     * @return if populate relationship flag is true
     */
    boolean populateRelationships() {
        return populateRelationships;
    }

    /**
     * sets populate relationship flag.
     */

    void populateRelationships(boolean _populateRelationships) {
        populateRelationships = _populateRelationships;
    }

    /**
     * get tag for session
     */
    String getTag() {
        return tag;
    }

    /**
     * set tag for session
     */

    void setTag(String _tag) {
        tag = _tag;
    }

    /**
     * get name
     */
    public String getName() {
        return name;
    }

    /**
     * Flexible function calling.
     * 
     * @param libraryName the name of the library
     * @param methodName the name of the method
     * @param args array of arguments
     * @return Object the result of the method called
     */
    public Object ffc(String libraryName, String methodName, Object[] args) {
        return connection().SessionPersistor_ffc(libraryName, methodName, args);
    }

    /**
     * Get the auto flush threshold
     * 
     * @return the auto flush threshold
     */
    public int getAutoFlushThreshold() {
        return autoFlushThreshold;
    }

    /**
     * Set the auto flush threshold
     * 
     * @param threshold the auto flush threshold
     */
    public void setAutoFlushThreshold(int threshold) {
        autoFlushThreshold = threshold;
    }

    /**
     * return the object associated with the connId
     * 
     * @param obj object to be interned
     * @param id connection Id of object
     */
    Object internObject(Object obj, long id) {
        return getOM().internObject(obj, id);
    }

    /**
     * return the connId associated with this object. complements ObjectFrom.
     */

    long provideConnectionIdForObject(Object obj, long shapeNumber, ooObjPersistor refObj) {
        return getOM().provideConnectionIdForObject(obj, shapeNumber, refObj);
    }

    Object provideArrayObject(long id, Class cls, int size) {
        return getOM().provideArrayObject(id, cls, size);
    }

    Object provideArrayObject(long id, Class cls, int[] dimensions) {
        return getOM().provideArrayObject(id, cls, dimensions);
    }

    boolean isArrayRectangular(Object array, int depth) {
        return getOM().isArrayRectangular(array, depth, 1);
    }

    ooObjPersistor provideNewObjPersistor(Object target, ooObjPersistor near, int priority, int pagesPerContainer) {
        return getOM().provideNewObjPersistor(target, near, priority, pagesPerContainer);
    }

    ooContObjPersistor provideNewContPersistor(Object target, ooContObjPersistor near) {
        return getOM().provideNewContPersistor(target, near);
    }

    ooContObjPersistor provideNewContPersistor(ooDBObjPersistor dbp, Object target, String contClassName, String contName, long hash, long initPages, long growthFactor) {
        return getOM().provideNewContPersistor(dbp, target, contClassName, contName, hash, initPages, growthFactor);
    }

    ooContObjPersistor provideNewContPersistor(ooDBObjPersistor dbp, Object target, String contClassName, long containerID) {
        return getOM().provideNewContPersistor(dbp, target, contClassName, containerID);
    }

    ooContObjPersistor provideNewContPersistor(ooDBObjPersistor dbp, Object target, String contClassName, String contName, long initPages, long growthFactor, int userContId, boolean externalContainer,
            String hostName, String pathName, int pageSize) {
        return getOM().provideNewContPersistor(dbp, target, contClassName, contName, initPages, growthFactor, userContId, externalContainer, hostName, pathName, pageSize);
    }

    ooContObjPersistor provideCont(ooDBObjPersistor dbp, String contName, int openMode) {
        return getOM().provideCont(dbp, contName, openMode);
    }

    ooContObjPersistor provideCont(ooDBObjPersistor dbp, int contId, int openMode) {
        return getOM().provideCont(dbp, contId, openMode);
    }

    ooContObjPersistor provideContainer(ooDBObjPersistor dbp, String contClassName, String contName, int openMode) {
        return getOM().provideContainer(dbp, contClassName, contName, openMode);
    }

    /**
     * Delete reference from hash tables.
     * 
     * @param object
     */
    void deleteReference(Object object) {
        getOM().deleteReference(object);
    }

    /**
     * Drop the cached reference to the object.
     * 
     * @param object
     */
    void dropCachedReference(Object object) {
        getOM().dropCachedReference(object);
    }

    /**
     * update oid information in hash tables.
     * 
     * @param object
     * @param nearObject
     */
    void moveReference(Object object, Object nearObject) {
        getOM().moveReference(object, nearObject);
    }

    /**
     * If container refetch is enabled, mark the cached objects of the passed container for refetch.
     * 
     * @param callingObj
     */
    void containerRefetch(ooObjPersistor callingObj) {
        if (getContainerRefetch()) getOM().containerRefetch(callingObj);
    }

    /**
     * If enabled, deaden all cached objects belonging to the passed container.
     * 
     * @param callingObj
     */
    void deadenObjectsInExternallyModifiedContainers(ooObjPersistor callingObj) {
        if (isDeadenObjectsInExternallyModifiedContainers()) getOM().deadenObjectsInExternallyModifiedContainers(callingObj);
    }

    /**
     * add this obj to the deactivate list
     * 
     * @param obj
     */
    void addToDeactivateList(ooObjPersistor obj) {
        getOM().addToDeactivateList(obj);
    }

    /**
     * Adds a copy object for the given connection ID.
     */
    ooObjPersistor addNewCopyObject(long connId, long typeNumber) {
        return getOM().addNewCopyObject(connId, typeNumber);
    }

    /**
     * Checks the isNew() list
     * 
     * @param obj the persistent object
     * @return true if a new object
     */
    boolean isNewObject(ooObjPersistor obj) {
        return getOM().isNewObject(obj);
    }

    /**
     * adds this DB obj to the "new" list.
     * 
     * @param obj
     */
    void addNewObject(ooDBObjPersistor obj) {
        getOM().addNewObject(obj);
    }

    /**
     * adds this AP obj to the "new" list.
     * 
     * @param obj
     */
    void addNewObject(ooAPObjPersistor obj) {
        getOM().addNewObject(obj);
    }

    /**
     * adds an object made persistent by persist() to the "new" list.
     * 
     * @param obj
     */
    ooObjPersistor addNewObjectFromPersist(ooObjPersistor obj) {
        return getOM().addNewObject(obj, true);
    }

    /**
     * adds this obj to the modified maps.
     * 
     * @param obj
     */
    void addToDirtyList(ooObjPersistor obj) {
        getOM().addToDirtyList(obj);
    }

    /**
     * removes this obj from the modified maps.
     * 
     * @param obj
     */
    void removeFromDirtyList(ooObjPersistor obj) {
        getOM().removeFromDirtyList(obj);
    }

    /**
     * removes this obj from the maps.
     * 
     * @param obj
     */
    void removeObject(ooObjPersistor obj) {
        getOM().removeObject(obj);
    }

    /**
     * removes objects from the maps after DB or Obj delete.
     * 
     * @param connectionIds array of connection ids of objects just deleted
     */
    void removeObjectsAfterDelete(long[] connectionIds) {
        for (int i = 0; i < connectionIds.length; i++) {
            long connectionId = connectionIds[i];

            // Connection ids of zero or less are skipped as empty slots.
            if (connectionId <= 0) continue;

            ooObjPersistor persistor = getOM().provideObjOrContIfInCache(connectionId);

            if (persistor != null) persistor.removeObjectAfterDeleteInCxx();
        }
    }

    /**
     * Remove this object from the cache and make it dead in every session of the current connection.
     * 
     * @param obj
     */
    void removeObjectAndMakeDeadInAllSessions(ooObjPersistor obj) {
        // The connection's session list is locked so sessions cannot be added or removed during
        // the walk; the object is deadened in every session of the connection.
        synchronized (instances()) {
            Enumeration e = instances().elements();
            SessionPersistor sp;
            // Stops at the first null element as well as at the end.
            while (e.hasMoreElements() && (sp = (SessionPersistor) e.nextElement()) != null) {
                sp.getOM().removeObjectAndMakeDead(obj);
            }
        }
    }

    /**
     * Deletes Container.
     * 
     * @param cont
     * @param id connection Id or -1 depending on the deletion mode
     */
    void deleteContainer(ooContObjPersistor cont, long id) {
        getOM().deleteContainer(cont, id);
    }

    /**
     * Deadens the dropped persistent objects.
     */
    void deadenDroppedObjects(Vector droppedPersistentInfos) {
        getOM().deadenDroppedObjects(droppedPersistentInfos);
    }

    /**
     * Deadens dropped unregisterable objects.
     */
    void deadenDroppedUnregisterableObjects() {
        getOM().deadenDroppedUnregisterableObjects();
    }

    /**
     * Records that an object was moved.
     * 
     * @param newObj is the new persistor.
     * @param movedObj is the moved persistor (to be deactivated)
     */
    void addMovedObject(ooObjPersistor newObj, ooObjPersistor movedObj) {
        getOM().addMovedObject(newObj, movedObj);
    }

    /**
     * see above
     * 
     * @param replacingObj is the new persistor.
     * @param replacedObj is the moved persistor (to be deactivated)
     */
    void updateMovedObjectLists(ooObjPersistor replacingObj, ooObjPersistor replacedObj) {
        getOM().updateMovedObjectLists(replacingObj, replacedObj);
    }

    ooDBObjPersistor provideDB(long connId) {
        return getOM().provideDB(connId);
    }

    ooDBObjPersistor provideDB(String name) {
        return getOM().provideDB(name);
    }

    ooDBObjPersistor provideDB(int dbId) {
        return getOM().provideDB(dbId);
    }

    ooDBObjPersistor provideRootsDB() {
        return getOM().provideRootsDB();
    }

    boolean hasDB(String name) {
        return getOM().hasDB(name);
    }

    boolean hasDB(int dbId) {
        return getOM().hasDB(dbId);
    }

    void deleteDB(ooDBObjPersistor dbp, long id) {
        getOM().deleteDB(dbp, id);
    }

    ooDBObjPersistor newDB(String name) {
        return getOM().newDB(name);
    }

    ooDBObjPersistor newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName, long weight) {
        return getOM().newDB(name, defContInitPages, defContGrowth, hostName, pathName, weight);
    }

    ooDBObjPersistor newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName, long weight, long userDBID) {
        return getOM().newDB(name, defContInitPages, defContGrowth, hostName, pathName, weight, userDBID);
    }

    ooDBObjPersistor newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName, long weight, long userDBID, int pageSize) {
        return getOM().newDB(name, defContInitPages, defContGrowth, hostName, pathName, weight, userDBID, pageSize);
    }

    ooAPObjPersistor provideAP(long connId) {
        return getOM().provideAP(connId);
    }

    ooAPObjPersistor provideAP(String name) {
        return getOM().provideAP(name);
    }

    boolean hasAP(String name) {
        return getOM().hasAP(name);
    }

    ooAPObjPersistor newAP(String apSysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath) {
        return getOM().newAP(apSysName, lockServerHost, sysDBFileHost, sysDBFilePath);
    }

    ooAPObjPersistor newAP(String apSysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath, String bootFileHost, String bootFilePath, String jnlDirHost, String jnlDirPath,
            int weight) {
        return getOM().newAP(apSysName, lockServerHost, sysDBFileHost, sysDBFilePath, bootFileHost, bootFilePath, jnlDirHost, jnlDirPath, weight);
    }

    void deleteAP(ooAPObjPersistor obj) {
        getOM().deleteAP(obj);
    }

    /**
     * Get an object by oid.
     * 
     * @param oid is the ooId of the object or container that you wish to retrieve.
     * @return the referenced object or container.
     */
    public Object objectFrom(ooId oid) {
        try {
            lockMonitor();
            return getOM().objectFrom(oid, -1);
        } finally {
            unlockMonitor();
        }
    }

    public Object new_Class_Object_From_Oid(String oidString) {
        try {
            lockMonitor();
            return getOM().new_Class_Object_From_Oid(oidString);
        } finally {
            unlockMonitor();
        }
    }

    public Object new_Class_Object_From_Oid(long oidLong) {
        try {
            lockMonitor();
            return getOM().new_Class_Object_From_Oid(oidLong);
        } finally {
            unlockMonitor();
        }
    }

    public Object new_Class_Object_From_Oid(com.dorvevik.db.app.ooId oid) {
        try {
            lockMonitor();
            return getOM().new_Class_Object_From_Oid((ooId) (oid));
        } finally {
            unlockMonitor();
        }
    }

    public Object objectFrom(ooId oid, int alreadyAssertedLockMode) {
        try {
            lockMonitor();
            return getOM().objectFrom(oid, alreadyAssertedLockMode);
        } finally {
            unlockMonitor();
        }
    }

    Object objectFrom(long connId, long typeN) {
        return getOM().objectFrom(connId, typeN, -1);
    }

    Object objectFrom(long connId, long typeN, int alreadyAssertedLockMode) {
        return getOM().objectFrom(connId, typeN, alreadyAssertedLockMode);
    }

    public Object objectFrom(String oidString) {
        try {
            lockMonitor();
            return getOM().objectFrom(oidString, -1);
        } finally {
            unlockMonitor();
        }
    }

    public Object objectFrom(String oidString, int alreadyAssertedLockMode) {
        try {
            lockMonitor();
            return getOM().objectFrom(oidString, alreadyAssertedLockMode);
        } finally {
            unlockMonitor();
        }
    }

    ooObjPersistor provideObjOrCont(long connId) {
        return getOM().provideObjOrCont(connId);
    }

    ooObjPersistor provideObjOrCont(long connId, ooConnectionId contId) {
        return getOM().provideObjOrCont(connId, contId);
    }

    ooObjPersistor provideObjOrContIfInCache(long connId) {
        return getOM().provideObjOrContIfInCache(connId);
    }

    ooObjPersistor scanProvideObjOrCont(long connId) {
        return getOM().scanProvideObjOrCont(connId);
    }

    ooObjPersistor provideObj(long connId) {
        return getOM().provideObj(connId);
    }

    ooObjPersistor provideObj(long connId, ooConnectionId contId) {
        return getOM().provideObj(connId, contId);
    }

    ooObjPersistor provideObj(long connId, long typeN) {
        return getOM().provideObj(connId, typeN);
    }

    ooObjPersistor provideObj(long connId, long typeN, ooConnectionId contId) {
        return getOM().provideObj(connId, typeN, contId);
    }

    ooContObjPersistor provideCont(long connId) {
        return getOM().provideCont(connId);
    }

    ooContObjPersistor provideCont(long connId, long typeN) {
        return getOM().provideCont(connId, typeN);
    }

    PToOneRelationshipManager provideToOneManager(boolean isBidirectional, long relationMap, PooObj objPersistor) {
        return getOM().provideToOneManager(isBidirectional, relationMap, objPersistor);
    }

    PToOneRelationshipManager provideToOneInlineManager(boolean isBidirectional, long relationMap, PooObj objPersistor) {
        return getOM().provideToOneInlineManager(isBidirectional, relationMap, objPersistor);
    }

    PToManyRelationshipManager provideToManyManager(boolean isBidirectional, long relationMap, PooObj objPersistor) {
        return getOM().provideToManyManager(isBidirectional, relationMap, objPersistor);
    }

    PToManyRelationshipManager provideToManyInlineManager(boolean isBidirectional, long relationMap, PooObj objPersistor) {
        return getOM().provideToManyInlineManager(isBidirectional, relationMap, objPersistor);
    }

    /**
     * These methods do nothing except throw the exception if it's needed.
     */
    void assertInSameSession() {
        // Compares against the session joined to the calling thread, not against the object's
        // owner.
        if (this != SessionPersistor.mySession()) {
            throw new IsolationException("Object belongs to different session");
        }
    }

    void assertInSameSession(SessionPersistor _sessionPersistor) {
        if (_sessionPersistor == null) {
            throw new ObjectNotPersistentException("Attempted persistence operation on transient object");
        }
        if (this != _sessionPersistor) {
            throw new IsolationException("Object belongs to different session");
        }
    }

    void assertInSameSession(Session _session) {
        if (_session == null) {
            throw new ObjectNotPersistentException("Attempted persistence operation on transient object");
        }
        if (this.getTarget() != _session) {
            throw new IsolationException("Object belongs to different session");
        }
    }

    void assertInSameSession(SessionPersistor sp1, SessionPersistor sp2) {
        if (sp1 == null || sp2 == null) {
            throw new ObjectNotPersistentException("Attempted persistence operation on transient object");
        }

        // Both sessions must be this one; two equal sessions that belong to another session still
        // fail.
        if (this != sp1 || sp1 != sp2) {
            throw new IsolationException("Object belongs to different session");
        }
    }

    void assertInSameSession(Session s1, Session s2) {
        if (s1 == null || s2 == null) {
            throw new ObjectNotPersistentException("Attempted persistence operation on transient object");
        }

        if (s1 != s2) {
            throw new IsolationException("Object belongs to different session");
        }
    }

    void assertNotInBegin() {
        if (isOpen()) {
            throw new TransactionInProgressException("Method cannot be performed on active transaction");
        }
    }

    void assertPersistentClass(Object object) {
        if (object instanceof Persistent) {
            return;
        }
        String s = (object == null) ? "null" : object.getClass().getName();
        throw new NonPersistentClassException("Attempt to use a non persistent capable class " + s, s);
    }

    /**
     * These procedures assert whether a SessionPersistor is joined, active or both.
     */
    void assertJoinedAndActive() {
        assertJoined();
        assertActive();
    }

    void assertJoinedAndActiveForLockedSession() {
        assertJoined();
        assertActiveForLockedSession();
    }

    void assertJoined() {
        threadManager().assertJoined();
    }

    void assertActive() {
        if (!isOpen()) {
            throw new TransactionNotInProgressException("There is no transaction in progress");
        }
    }

    void assertActiveForLockedSession() {
        if (!isOpenForLockedSession()) {
            throw new TransactionNotInProgressException("There is no transaction in progress");
        }
    }

    /**
     * Return the session joined to the current thread.
     */
    static SessionPersistor mySession() {
        return ThreadManager.mySession();
    }

    /**
     * Return the ExternalInterface of this session; fails if the session was terminated.
     */
    public ExternalInterface connection() {
        // A terminated session has a null external interface, so every native call after
        // termination fails here.
        if (externalInterface == null) throw new ObjyRuntimeException("Can not access this object.  It or it's session was previously terminated.");
        return externalInterface;
    }

    /**
     * Method to add an Iterator to the iterators of this persistor.
     * 
     * @param itr the Iterator to add
     */
    void addIterator(Object itr) {
        iterators.addElement(itr);
    }

    /**
     * Method to remove an Iterator from the iterators of this persistor.
     * 
     * @param itr the Iterator to remove
     */
    void removeIterator(Itr itr) {
        iterators.remove(itr);
    }

    /**
     * Method to close each of this SessionPersistor's iterators and start a new, empty set.
     */
    void closeIterators() {
        // Returns early so an empty set is not replaced with a new one.
        if (iterators.isEmpty()) {
            return;
        }

        Enumeration e = iterators.elements();
        Object iterator; // both the new and the old type
        // Enumerates until null; the new and old iterator kinds are closed differently.
        while ((iterator = e.nextElement()) != null) {
            if (iterator instanceof Itr) {
                ((Itr) iterator).endAndClose();
            } else {
                ((ooCollectionIterator) iterator).close();
            }
        }
        // The set is replaced rather than emptied, so iterators that register during closing go
        // into the old set and are dropped with it.
        iterators = new WeakIdentitySet(5);

    }

    /**
     * Allows for user control over the iterator's Filter policy.
     * 
     * @param skipFlag - boolean value where true means iterates through only visible classes.
     */
    public void setIteratorSkipInternal(boolean skipFlag) {
        ooItrFilterSwitch = skipFlag;
    }

    /**
     * Returns the user's policy on iterators returning only "visible" classes.
     * 
     * @return true if only visible classes are returned.
     */
    public boolean getIteratorSkipInternal() {
        return ooItrFilterSwitch;
    }

    public void setAllowUnregisterableTypes(boolean option) {
        ooUnregisterableSwitch = option;
    }

    public boolean getAllowUnregisterableTypes() {
        return ooUnregisterableSwitch;
    }

    public void setReturn_Class_Object(boolean option) {
        returnClassObjectSwitch = option;
    }

    public boolean getReturn_Class_Object() {
        return returnClassObjectSwitch;
    }

    /**
     * Mark the objects of a container as needing a fetch.
     * 
     * @param contConnectionId is the connection ID of the container whose objects need to be marked for fetch
     */

    void containerObjectsMarkFetchRequired(long contConnectionId) {
        getOM().containerObjectsMarkFetchRequired(contConnectionId);
    }

    /**
     * Get the open mode without locking or join checks.
     * 
     * @return the open mode
     */
    int p_getOpenMode() {
        return openMode;
    }

    /**
     * Helper method to ensure that the setting of the openMode is never higher for the session than for the associated connection.
     */
    void assertOpenMode() {
        // A read/write session under a read-only connection is refused on every begin.
        if ((connectionp.getOpenMode() == 1) && (openMode == 2)) {
            // Cannot allow SessionPersistor to have higher openMode than ConnectionPersistor.
            throw new ObjyRuntimeException("Session open mode cannot exceed Connection open mode.");
        }
    }

    /**
     * Get the current FD connection id.
     */
    long fdConnectionId() {
        if (fd == null) throw new TransactionNotInProgressException("transaction is not active");
        return fd.connectionId();
    }

    /**
     * Get the class info for a class from the connection.
     */
    PersistentClassInfo providePersistentClassInfo(Class cls) {
        return connectionp.providePersistentClassInfo(cls, this);
    }

    PersistentClassInfo providePersistentClassInfo(long shapeNumber) {
        return connectionp.providePersistentClassInfo(shapeNumber, this);
    }

    /**
     * Map a class name to its shape number.
     */
    long shapeNumberFor(String className) {
        PersistentClassInfo pci = providePersistentClassInfo(className);
        long shapeNumber = pci.getShapeNumber();
        // Shape 1001 is returned for ooObj itself; for any other class name, with unregisterable
        // types allowed, the class number is looked up from the connection instead.
        if (shapeNumber == ooPM.oocObjTypeN && !className.equals("com.dorvevik.db.app.ooObj")) {
            if (getAllowUnregisterableTypes()) {
                shapeNumber = connectionp.getClassNumberForClass(className, this);
            }
        }
        return shapeNumber;
    }

    PersistentClassInfo providePersistentClassInfo(String clsName) {
        return connectionp.providePersistentClassInfo(clsName, this);
    }

    void setTarget(Session _session) {
        target = _session;
    }

    /**
     * Reset the context of the external interface to zero.
     */
    void setContextToZero() {
        externalInterface.ooSetContext(0);
    }

    /**
     * get the schema manager
     */
    public SchemaManager schemaManager() {
        return connectionp.schemaManager();
    }

    public void dropCachedRelManagers(long[] list) {
        if (getOM() != null) getOM().dropCachedRelManagers(list);
    }

    public Object sync() {
        return externalInterface.sync();
    }

    /*************************************************************************************************
     * FLUSH AND RELATED *
     *************************************************************************************************/
    void flush(int reason) throws RuntimeException {
        // synchronize
        try {
            lockMonitor();

            assertJoinedAndActiveForLockedSession();

            try {
                getOM().flush(reason);
            } catch (UserCodeUnexpectedException ue) {
                throw ue.getSpecificRuntimeException();
            }
        } finally {
            unlockMonitor();
        }

    }

    void flushDB(long dbConnectionId) throws RuntimeException {
        try {
            getOM().flushDB(dbConnectionId);
        } catch (UserCodeUnexpectedException ue) {
            throw ue.getSpecificRuntimeException();
        }
    }

    void flushContainer(long contConnectionId) throws RuntimeException {
        try {
            getOM().flushContainer(contConnectionId);
        } catch (UserCodeUnexpectedException ue) {
            throw ue.getSpecificRuntimeException();
        }
    }

    public void flushForScanWithPredicate() throws RuntimeException {
        // Predicate scans flush, with reason 6, only when the connection is configured for it.
        if (!connectionp.isPredicateScanAutoFlush()) // Configuration value
            return;
        flush(6);
    }

    void dumpObjsAndConts(String msg, long id) {
        getOM().dumpObjsAndConts(msg, id);
    }

    /**
     * Get the oid of the object.
     * 
     * @return the object identifier
     */
    ooId oidFor(long connId) {
        ooId oid = new ooId();
        connection().ooObj_oidFor(connId, true, oid);
        return oid;
    }

    /**
     * Get the oid of the object.
     * 
     * @return the object identifier
     */
    ooId oidFor(long connId, boolean getTypeN) {
        ooId oid = new ooId();
        connection().ooObj_oidFor(connId, getTypeN, oid);
        return oid;
    }

    /**
     * Lock the session monitor, unless the thread policy is concurrent.
     */
    public void lockMonitor() {
        // The lock field is set only through setLock; it must be set before any locked call unless
        // the policy is concurrent.
        if (!concurrentThreadPolicy) lock.lock();
    }

    public void unlockMonitor() {
        if (!concurrentThreadPolicy) lock.unlock();
    }

    /**
     * Set the lock used as the session monitor.
     */
    public void setLock(ReentrantLock lock) {
        this.lock = lock;
    }

    /**
     * Set the output stream of this SessionPersistor.
     */
    public void setOut(PrintStream outputStream) {
        ooOut = outputStream;
    }

    /**
     * Obtain the output stream of this SessionPersistor. If null, use the Connection's output stream.
     */
    public PrintStream getOut() {
        if (ooOut != null) {
            return ooOut;
        }
        return connectionp.getOutStream();
    }

    /**
     * Obtain the output stream of the current SessionPersistor.
     */
    public static PrintStream getCurrentSessionOut() {
        SessionPersistor currentSession = SessionPersistor.mySession();
        // Falls back to the connection's stream when no session is joined or it has no stream of
        // its own.
        if (currentSession == null || currentSession.ooOut == null) {
            return ConnectionPersistor.currentPersistor().getOutStream();
        }
        return currentSession.ooOut;
    }

    /**
     * Set the error output stream of this SessionPersistor.
     */
    public void setErr(PrintStream outputStream) {
        ooErr = outputStream;
    }

    /**
     * Obtain the error output stream of this SessionPersistor. If null, use the Connection's error stream.
     */
    public PrintStream getErr() {
        if (ooErr != null) {
            return ooErr;
        }
        return connectionp.getErrStream();
    }

    /**
     * Obtain the error output stream of the current SessionPersistor.
     */
    public static PrintStream getCurrentSessionErr() {
        SessionPersistor currentSession = SessionPersistor.mySession();
        if (currentSession == null || currentSession.ooErr == null) {
            return ConnectionPersistor.currentPersistor().getErrStream();
        }
        return currentSession.ooErr;
    }

    /**
     * Provide an asj class instance by the connection ID
     * 
     * @param connId the connection ID
     * @return an asj class instance
     */
    public d_Meta_Object_persistor provide_d_Meta_Object(long connId) {
        return getOM().provide_d_Meta_Object(connId);
    }

    /**
     * Provide an asj class instance by the connection ID
     * 
     * @param connId the connection ID
     * @return an asj class instance
     */
    public Class_Object_persistor provide_Class_Object(long connId) {
        return getOM().provide_Class_Object(connId);
    }

    /**
     * Provide an asj class instance by the connection ID
     * 
     * @param connId the connection ID
     * @return an asj class instance
     */
    public Relationship_Object_persistor provide_Relationship_Object(long connId) {
        return getOM().provide_Relationship_Object(connId);
    }

    /**
     * Provide an asj class instance by the connection ID
     * 
     * @param connId the connection ID
     * @return an asj class instance
     */
    public VArray_Object_persistor provide_VArray_Object(long connId) {
        return getOM().provide_VArray_Object(connId);
    }

    /**
     * Provide an asj class instance by the connection ID
     * 
     * @param connId the connection ID
     * @return an asj class instance
     */
    public String_Value_persistor provide_String_Value(long connId) {
        return getOM().provide_String_Value(connId);
    }

    /**
     * Provide an asj class instance by the connection ID
     * 
     * @param connId the connection ID
     * @return an asj class instance
     */
    public Optimized_String_Value_persistor provide_Optimized_String_Value(long connId) {
        return getOM().provide_Optimized_String_Value(connId);
    }

    /**
     * Provide an asj class instance by the connection ID
     * 
     * @param connId the connection ID
     * @return an asj class instance
     */
    public d_Inheritance_persistor provide_d_Inheritance(long connId) {
        return getOM().provide_d_Inheritance(connId);
    }

    /**
     * Provide an asj class instance by the connection ID
     * 
     * @param connId the connection ID
     * @return an asj class instance
     */
    public asIterator_persistor provide_asIterator(long connId) {
        return getOM().provide_asIterator(connId);
    }

    /**
     * Provide an asj class instance by the connection ID
     * 
     * @param connId the connection ID
     * @return an asj class instance
     */
    public asException_persistor provide_asException(long connId) {
        return getOM().provide_asException(connId);
    }

    /**
     * Register an ASJ session with the current connection
     * 
     * @param session the session to register
     */
    public static void registerASJSession(SessionPersistor session) {
        ConnectionPersistor connP = ConnectionPersistor.currentPersistor();
        if (connP == null) throw new ObjyRuntimeException("There is no current Connection to the federated database.");
        connP.registerASJSession(session);
    }

    // check if the database has a placement model
    private void checkPlacementEnabled() {
        // The native placement query is made once per session and the result is cached.
        if (!checkedHasPlacementModel) {
            this.hasPlacementModel = this.connection().SessionPersistor_hasPlacementModel();
            this.checkedHasPlacementModel = true;
        }
        if (hasPlacementModel) {
            this.schemaManager().registerPlacementClass();
            // unregister user clustering callback for placement managed database
            Binding.unregisterClusterCallback();
        }
    }

    // throw exception if session has no placement model
    private void throwIfNoPlacmementModel() {
        // Reads the cached flag without querying, so before the first begin it is false and
        // persist refuses.
        if (!hasPlacementModel) throw new ObjyRuntimeException("persist() method is supported only in a placement-managed federated database.");
    }

    boolean hasPlacementModel() {
        this.checkPlacementEnabled();
        return hasPlacementModel;
    }

    /**
     * Make the given transient object persistent, placed near the given object.
     * 
     * @param object - the Persistent object to make persistent
     * @param near - an ooFDObj or a persistent ooObj to guide placement; must not be null
     * @param purpose - the tag to associate with the object
     */
    public void persist(Persistent object, Object near, String purpose) {
        this.throwIfNoPlacmementModel();
        try {
            lockMonitor();
            // Checks the owner before refusing, so an object from another session raises an
            // isolation error instead of already-persistent.
            if (this.target_isPersistent(object)) {
                assertInSameSession(target, target_getSession(object));
                throw new ObjectAlreadyPersistentException("object is already persistent");
            }
            if (near == null) throw new ObjyRuntimeException("near must not be null");
            // A container or database is refused as near object; only the federation or an
            // ordinary persistent object is accepted.
            if (near instanceof ooContObj || near instanceof ooDBObj) throw new ObjyRuntimeException("Only ooFDObj or ooObj are valid near parameters to persist method.");
            if (near instanceof Persistent) { // near must be persistent
                ooObjPersistor nearPersistor = (ooObjPersistor) ((Persistent) near).getPersistor();
                assertJoinedAndActive();
                assertNotNull(object, "relatedObject argument");
                assertPersistentClass(object);
                PersistentClassInfo pinfo = providePersistentClassInfo(object.getClass());
                // System types with no buffer are clustered through the near object instead of
                // placed by the placement model.
                if (pinfo.isNoBufferType()) {
                    // cluster, not place
                    ((ooObj) near).cluster(object);
                } else {
                    // Get new connectionId
                    ooConnectionId contId = new ooConnectionId(-1);
                    long conn = connection().SessionPersistor_persist(nearPersistor.connectionId(), pinfo.getShapeNumber(), purpose, contId);
                    ooObjPersistor persistor = getOM().provideObjOrCont(conn, pinfo.getShapeNumber(), contId);
                    // The persistor is registered as new, then bound to the object, then
                    // completed; binding comes before completion so setup sees the target.
                    addNewObjectFromPersist(persistor);
                    object.setPersistor(persistor);
                    persistor.completePersistSetUp(object);
                }
            } else if (near instanceof ooFDObj) { // near is federated DB
                ooFDObj fdObject = (ooFDObj) near;
                ooDBObj db = fdObject.getDefaultDB();
                ooDBObjPersistor nearPersistor = (ooDBObjPersistor) db.persistor();
                assertJoinedAndActive();
                assertNotNull(object, "relatedObject argument");
                assertPersistentClass(object);
                PersistentClassInfo pinfo = providePersistentClassInfo(object.getClass());
                if (pinfo.isNoBufferType()) {
                    db.cluster(object);
                } else {
                    // Get new connectionId
                    ooConnectionId contId = new ooConnectionId(-1);
                    long conn = connection().SessionPersistor_persist(nearPersistor.connectionId(), pinfo.getShapeNumber(), purpose, contId);
                    ooObjPersistor persistor = getOM().provideObjOrCont(conn, pinfo.getShapeNumber(), contId);
                    addNewObjectFromPersist(persistor);
                    object.setPersistor(persistor);
                    persistor.completePersistSetUp(object);
                }
            }
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Make the given transient object persistent without a near object or purpose.
     * 
     * @param object - the persistent object to make persistent
     */
    public void persist(Persistent object) {
        this.persist(object, (String) null);
    }

    /**
     * Make the given transient object persistent, placed near the given object.
     * 
     * @param object - the persistent object to make persistent
     * @param near - the object to guide placement
     */
    public void persist(Persistent object, Object near) {
        this.persist(object, near, (String) null);
    }

    /**
     * Make the given transient object persistent without a near object.
     * 
     * @param object - the Persistent object to make persistent
     * @param purpose - the tag to associate with the object
     */
    public void persist(Persistent object, String purpose) {
        this.throwIfNoPlacmementModel();
        try {
            lockMonitor();
            if (this.target_isPersistent(object)) {
                assertInSameSession(target, target_getSession(object));
                throw new ObjectAlreadyPersistentException("object is already persistent");
            }

            assertJoinedAndActive();

            PersistentClassInfo pinfo = providePersistentClassInfo(object.getClass());
            // Without a near object, system types cannot be placed, so they are refused.
            if (pinfo.isNoBufferType()) {
                throw new ObjyRuntimeException(
                        "Unable to make object persistent. When persisting an object of an " + "Objectivity/DB system class, you must specify an existing related object to guide placement.");
            } else {
                // Get new connectionId
                ooConnectionId contId = new ooConnectionId(-1);
                long conn = connection().SessionPersistor_persist(pinfo.getShapeNumber(), purpose, contId);
                ooObjPersistor persistor = getOM().provideObjOrCont(conn, pinfo.getShapeNumber(), contId);
                addNewObjectFromPersist(persistor);
                object.setPersistor(persistor);
                persistor.completePersistSetUp(object);
            }
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Make the given transient object persistent, placed near the object with the given id.
     * 
     * @param object - the Persistent object to make persistent
     * @param nearId - the identifier of the object to place near; must not be null
     * @param typeNumberOfNear - the type number of the near object
     * @param purpose - the tag to associate with the object
     */
    public void persist(Persistent object, ooId nearId, long typeNumberOfNear, String purpose) {
        this.throwIfNoPlacmementModel();
        try {
            lockMonitor();
            if (this.target_isPersistent(object)) {
                assertInSameSession(target, target_getSession(object));
                throw new ObjectAlreadyPersistentException("object is already persistent");
            }
            if (nearId == null) throw new ObjyRuntimeException("nearId must not be null");
            assertJoinedAndActive();
            // Here the null check on object comes after the persisted check has already used
            // object.
            assertNotNull(object, "near argument");
            assertPersistentClass(object);
            PersistentClassInfo pinfo = providePersistentClassInfo(object.getClass());
            if (pinfo.isNoBufferType()) {
                // get near object by oid
                Session sess = Session.getCurrent();
                // The near object is resolved through the current thread's session and must be an
                // ooObj.
                ooObj nearObj = (ooObj) (sess.getFD().objectFrom(nearId));
                nearObj.cluster(object);
            } else {
                // Get new connectionId
                ooConnectionId contId = new ooConnectionId(-1);
                long conn = connection().SessionPersistor_persist(nearId, typeNumberOfNear, pinfo.getShapeNumber(), purpose, contId);
                ooObjPersistor persistor = getOM().provideObjOrCont(conn, pinfo.getShapeNumber(), contId);
                addNewObjectFromPersist(persistor);
                object.setPersistor(persistor);
                persistor.completePersistSetUp(object);
            }
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Make sure a current, open connection is available.
     */
    private void assertConnectionStatus() {
        ConnectionPersistor cp = ConnectionPersistor.currentPersistor();
        if (cp == null) {
            throw new ObjyRuntimeException("No current connection exists");
        } else {
            if (!cp.isOpen()) {
                throw new ObjyRuntimeException("Connection must be open before creating a session or transaction");
            }
        }
    }

    /**
     * Set the external interface.
     */
    private void connection(ExternalInterface _externalInterface) {
        externalInterface = _externalInterface;
    }

    /**
     * get the ObjectManager
     */
    private ObjectManager getOM() {
        return objectManager;
    }

    /**
     * set all references to null to allow for garbage collection
     */
    private void nullAllReferences() {
        // Every reference is nulled so later calls fail fast. isTerminated and connection rely on
        // fd and externalInterface being null.
        fd = null;
        transaction = null;
        connectionp = null;
        externalInterface = null;
        clusterStrategy = null;
        nonSessionConnection = null;
        threadManager = null;
        iterators = null;
        objectManager = null;
        target = null;
    }

    /**
     * Adds a Class_Object persistor to the object manager pool.
     */
    public void addToAsjPool(Class_Object_persistor cop) {
        try {
            lockMonitor();
            getOM().addToAsjPool(cop);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Sets the object pool size
     * 
     * @param size the object pool size
     */
    public void setClassObjectPoolSize(int size) {
        getOM().setClassObjectPoolSize(size);
    }

    /**
     * Gets the object pool size
     * 
     * @return the object pool size
     */
    public int getClassObjectPoolSize() {
        return getOM().getClassObjectPoolSize();
    }

    /**
     * Registers new IG connector
     */
    public void registerNewIGConnector(Persistent p) {
        getOM().registerNewIGConnector((ooObjPersistor) (p.getPersistor()));
    }

    /**
     * Returns a copy of the iterators set.
     * 
     * @return the copied iterators set
     */
    public WeakIdentitySet test_iterators() {
        return (WeakIdentitySet) iterators.clone();
    }

    public void test_printAllTables() {
        try {
            lockMonitor();
            getOM().test_printAllTables();
        } finally {
            unlockMonitor();
        }
    }

    public void printCountsForAllTables() {
        try {
            lockMonitor();
            getOM().printCountsForAllTables();
        } finally {
            unlockMonitor();
        }
    }

    public void printNumberOfDeactivatedObjects() {
        try {
            lockMonitor();
            getOM().printNumberOfDeactivatedObjects();
        } finally {
            unlockMonitor();
        }
    }

}
