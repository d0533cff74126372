/*
 * Manages one open connection to a federated database identified by a boot file path, and records
 * each open instance in a shared static table keyed by that path. Construction calls Binding.init
 * once per process and then opens, which checks that the boot file exists, builds the Connection
 * and Database wrappers and, on the first open only, the SchemaManager. Closing either refuses or
 * aborts open transactions, terminates the sessions, closes the schema manager and removes the
 * table entry. The current connection, the signal set, tuner settings, logging flag, task assigner
 * and shutdown listeners are static and shared by every instance. Schema and root-name operations
 * take the calling thread's session monitor before the schemaManager lock, and a tuner must be set
 * before any constructor or setLoggingOptions call.
 */
package com.dorvevik.pm;

import com.dorvevik.db.DatabaseClosedException;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.TransactionInProgressException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Database;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.SchemaPolicy;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ShutdownListener;
import com.dorvevik.db.app.TaskAssigner;
import com.dorvevik.db.app.Tuner;
import com.dorvevik.db.iapp.PConnection;
import com.dorvevik.db.ooDuplicateSessionPoolName;
import com.dorvevik.db.ooSessionPoolNotFound;
import com.dorvevik.db.ooTunerNotSetFirst;
import com.dorvevik.pm.asapp.d_Module_persistor;
import com.dorvevik.pm.sm.PersistentClassInfo;
import com.dorvevik.pm.sm.SchemaManager;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * Backs a Connection wrapper (created anew in each open) and implements PConnection by delegating
 * most settings to its NonSessionConnection.
 */
public final class ConnectionPersistor extends RootPersistor implements PConnection
{
	/**
	 * Maps the effective boot file path to its open ConnectionPersistor; it is also the lock used
	 * by the constructors, open, join, leave and close_if_open.
	 */
	static Hashtable instances = new Hashtable(11);

	/**
	 * Listeners called around shutdown; duplicates are skipped on add, and the list is emptied
	 * after the after-shutdown pass.
	 */
	static Vector<ShutdownListener> shutdownListeners = new Vector<ShutdownListener>();

	/**
	 * Holds at most one registered SessionPersistor per connection, keyed by the connection itself
	 * and accessed only under its own lock.
	 */
	static Hashtable<ConnectionPersistor, SessionPersistor> asjSessions = new Hashtable(11);

	/**
	 * SessionPersistor entries for this connection; code that walks them synchronizes on this
	 * vector.
	 */
	private Vector sessions = new Vector(11);
	
	/**
	 * Per-connection output stream; printHandledSignals writes to the current connection's stream.
	 */
	private PrintStream ooOut = System.out;
	
	private PrintStream ooErr = System.err;

	private static PrintStream ooInitErr = System.err;

	/**
	 * Process-wide current connection, set by join and cleared by leave; open joins and does not
	 * leave, so an opened connection stays current until p_close leaves or another connection
	 * joins.
	 */
	private static ConnectionPersistor current;

	/**
	 * Stores the last value given to setKernelOptions, even when a different value was passed on.
	 */
	private static int kernelOptions = 0;

	private boolean predicateScanAutoFlush = true;
	
	/**
	 * Becomes true as soon as any signal is added through addHandledSignal.
	 */
	private static boolean installSignalHandler = false;
	
	private boolean useContextClassLoader = false;

	/**
	 * Static, so an assigner set through one connection is returned by getTaskAssigner on every
	 * connection.
	 */
	private static TaskAssigner taskAssigner;

	/**
	 * Empty until open stores the effective path; that stored path is the key in instances and the
	 * path reopen uses.
	 */
	private String bootFilePath = "";

	private boolean isOpen = false;

	// 1: read-only
	private int openMode = 1;
	
    /**
     * Created only when null during open; p_close closes it and sets it to null, so a later open
     * builds a fresh one.
     */
    private SchemaManager schemaManager;

	private int threadPolicy = 0;

	private Connection target;
	
	private Database database;

	/**
	 * Set of Byte signal numbers, filled lazily with the defaults by signalsToHandleInitOnce.
	 */
	private static Set signalsToHandle;

	private static boolean signalsToHandleInitDone = false;
	
	private boolean internObjects = false;

	/**
	 * Static; setLoggingOptions can turn it on but nothing in this class turns it off.
	 */
	private static boolean logging = false;

	/**
	 * Session pools of this connection keyed by pool name.
	 */
	private Hashtable sessionPools = new Hashtable(11);

	/**
	 * Stored by open, reused by reopen, and also given to the SchemaSessionPersistor when the
	 * schema manager is built.
	 */
	private int cacheMaximumPages = 500;

	/**
	 * Cleared by each constructor and by setLoggingOptions; both setTuner methods throw once it is
	 * false.
	 */
	private static boolean tunerAllowed = true;

	/**
	 * 0 when no tuner was set, 1 after setTuner(), 2 after setTuner(Tuner).
	 */
	private static int tunerType = 0;

	private static Tuner tuner;

	private boolean logSchemaModifications = false;

	private boolean memoryCheckPolicy = false;

	private static boolean initialized = false;

	/**
	 * Set once and never cleared here; after it is set, setPersistencePolicy refuses to change the
	 * policy.
	 */
	private boolean firstTransactionBegun = false;

	/**
	 * Delegate for server checks, logging, disk formats, sparse files and other settings.
	 */
	private NonSessionConnection nonSessionConnection = new NonSessionConnection();

	// 0: persist on reachability
	private int persistencePolicy = 0;

	private ConnectionPersistor()
	{
		super();
	}

	/**
	 * Only the first constructor in the process calls Binding.init, so _nFiles is used just once.
	 * If open throws, initialized stays true but tunerAllowed is not cleared.
	 */
	ConnectionPersistor(String _bootFilePath, int _openMode, int _nFiles, int _cacheMaximumPages) throws DatabaseOpenException, DatabaseNotFoundException
	{
		super();

		synchronized(instances)
		{
			if (!initialized) {
				Binding.init( _nFiles, 30, 30, false );
				initialized = true;
			}

			// throws DatabaseOpenException, DatabaseNotFoundException
			open(_bootFilePath, _openMode,_cacheMaximumPages);

			tunerAllowed = false;
		}
	}
	
	/**
	 * Same as the constructor above, except that isInternal is passed to Binding.init; it matters
	 * only for the first constructor to run.
	 */
	ConnectionPersistor(String _bootFilePath, int _openMode, int _nFiles, int _cacheMaximumPages, boolean isInternal) throws DatabaseOpenException, DatabaseNotFoundException
	{
		super();

		synchronized(instances)
		{
			if (!initialized) {
				Binding.init( _nFiles, 30, 30, isInternal );
				initialized = true;
			}

			// throws DatabaseOpenException, DatabaseNotFoundException
			open(_bootFilePath, _openMode,_cacheMaximumPages);

			tunerAllowed = false;

		}
	}
	
	public synchronized boolean isOpen()
	{
		return isOpen;
	}

	public synchronized int getOpenMode()
	{
		return openMode;
	}

	/**
	 * Only a switch from read-write (2) to read-only (1) while open is rejected; any other value
	 * is stored as given and is only checked by assertOpenMode on the next open or reopen.
	 */
	public synchronized void setOpenMode(int _openMode)
	{
		// 2: read-write, 1: read-only
		if (isOpen() && openMode == 2 && _openMode == 1) {
			throw new ObjyRuntimeException("Cannot change database open mode to openReadOnly when database open mode is openReadWrite and still open");
		}
		openMode = _openMode;
	}

	/**
	 * Switches to read-write without any check, open or not.
	 */
	public synchronized void update()
	{
		// 2: read-write
		openMode = 2;
	}

	/**
	 * p_close(false) throws TransactionInProgressException if any session still has an open
	 * transaction, and the connection then stays open.
	 */
	public void close() throws DatabaseClosedException
	{
		if (isOpen == false) {
			throw new DatabaseClosedException("Database is already closed.");
		}

		// throws DatabaseClosedException
		p_close(false);
	}

	/**
	 * Reuses the stored path, mode and page limit. After close, openMode is 0, so reopen throws
	 * DatabaseOpenException from assertOpenMode unless setOpenMode or update was called first.
	 */
	public void reopen() throws DatabaseOpenException, DatabaseNotFoundException
	{
		// throws DatabaseOpenException, DatabaseNotFoundException
		open(bootFilePath, openMode, cacheMaximumPages);
	}

	public Database getDatabase() {
		return database;
	}

	public Connection getConnection() {
		return target;
	}

	public String getBootFilePath()
	{
		return bootFilePath;
	}

	public TaskAssigner getTaskAssigner()
	{
		return taskAssigner;
	}

	public synchronized void setThreadPolicy(int _threadPolicy)
	{
		threadPolicy = _threadPolicy;
	}

	public synchronized int getThreadPolicy()
	{
		return threadPolicy;
	}


	/**
	 * Returns a new Vector of Session objects, built under the sessions lock, so callers can
	 * iterate it without that lock.
	 */
	public Vector sessions()
	{
		Vector v;

		synchronized(sessions) {
			v = new Vector();

			Enumeration e = sessions.elements();

			while (e.hasMoreElements()) {
				Object obj = e.nextElement();

				if (obj != null) {
					SessionPersistor sessionp = (SessionPersistor) obj;
					Session s = sessionp.getTarget();

					// Add the session object if it has not been closed and garbage collected
					if (s != null) v.addElement(s);
				}
			}
		}

		return v;
	}

    /**
     * Passes this connection's stored boot file path, which is empty until the first open.
     */
    public boolean startInternalLS()
    {
        return nonSessionConnection().ooStartInternalLS(getBootFilePath());
    }

    public boolean stopInternalLS(int wait, boolean force)
    {
        return nonSessionConnection().ooStopInternalLS(wait, force);
    }

    public boolean checkLS(String host)
    {
		return nonSessionConnection().ooCheckLS(host);
    }

    public boolean checkLS()
    {
		return nonSessionConnection().ooConnectionCheckLS(getBootFilePath());
    }

    public boolean checkQueryServer(String hostname)
    {
        return nonSessionConnection().checkQueryServer( hostname);
    }
    
	/**
	 * Loads the default set first, so the first added signal joins the defaults instead of
	 * starting an empty set. The return is false if the signal was already present.
	 */
	static boolean addHandledSignal(byte signal) {
		signalsToHandleInitOnce();
		installSignalHandler = true;  // automatically becomes true
		Byte byteObj = signal;  // auto boxing
		// Returns true if the set changed as a result of the call
		return signalsToHandle.add(byteObj);
	}
	
	/**
	 * Leaves installSignalHandler unchanged, even when the set becomes empty.
	 */
	static boolean removeHandledSignal(byte signal) {
		signalsToHandleInitOnce();
		Byte byteObj = signal;  // auto boxing
		// Returns true if the set contained the element
		return signalsToHandle.remove(byteObj);
	}
	
	static boolean containsHandledSignal(byte signal) {
		signalsToHandleInitOnce();
		Byte byteObj = signal;  // auto boxing
		// Returns true if the set contains the element
		return signalsToHandle.contains(byteObj);
	}
	
	/**
	 * Falls back to System.out when no connection is current.
	 */
	static void printHandledSignals() {
		signalsToHandleInitOnce();
		PrintStream outStream = null;
		if(currentPersistor() == null)
			outStream = System.out;
		else
		outStream = currentPersistor().ooOut;
		outStream.println("The following signals will be handled by the Objectivity default signal handler:");
		outStream.println(signalsToHandle);
	}

	static byte getSignalNum(byte signalIndex) {
		return NonSessionConnection.ooGetSignalNum(signalIndex);
	}

	static Set getSignalsToHandle() {
		signalsToHandleInitOnce();
		return signalsToHandle;
	}

	/**
	 * Builds a new HashSet on each call, boxing each byte from the default signal array.
	 */
	static Set getDefaultSignalSet() {
		Set signals = new HashSet();
		byte[] sigs = NonSessionConnection.ooGetDefaultSignalSet();
		for (int i = 0; i < sigs.length; i++) {
			signals.add(sigs[i]);  // auto boxing
		}
		return signals;
	}

	// Lazily fills the handled signal set with the default signals
	static void signalsToHandleInitOnce() {
		if (!signalsToHandleInitDone) {
			signalsToHandle = getDefaultSignalSet();
			signalsToHandleInitDone = true;
		}
	}

	public void setUniqueInternObjects(boolean _internObjects) {
		internObjects = _internObjects;
	}

	public boolean getUniqueInternObjects() {
		return internObjects;
	}

	/**
	 *  Getter method for useReadAhead
	 *
	 * @return  The permitReadAhead value
	 */
	public boolean isPermitReadAhead() {
		return nonSessionConnection().isPermitReadAhead();
	}

	/**
	 *  Setter method for useReadAhead
	 *
	 * @param  useReadAhead  The new permitReadAhead value
	 */
	public void setPermitReadAhead(boolean useReadAhead) {
		nonSessionConnection().setPermitReadAhead(useReadAhead);
	}

	/**
	 * Replaces whatever connection was current; there is one current connection for the process,
	 * not one per thread.
	 */
	public void join() {
		synchronized(instances) {
			current = this;
		}
	}

	/**
	 * Clears current even when another connection had joined after this one.
	 */
	public void leave() {
		synchronized(instances) {
			current = null;
		}
	}
	
	/**
	 * Stored both in the shared static field and in this connection's delegate.
	 */
	public void setTaskAssigner(TaskAssigner ta) {
		taskAssigner = ta;
		nonSessionConnection().setTaskAssigner(ta);
	}

	public synchronized void setAMSUsage(int amsUsage) {
		nonSessionConnection().ooSetAMSUsage(amsUsage);
	}

	/**
	 * false clears the set of signals. true refills it with the defaults only when it is empty; a
	 * non-empty set is kept.
	 */
	static void setInstallSignalHandler(boolean _installSignalHandler) {
		signalsToHandleInitOnce();
		installSignalHandler = _installSignalHandler;
		if(!installSignalHandler) {
			//turn off all signals
			signalsToHandle.clear();
		} else if(signalsToHandle.isEmpty()) { // reset to default
			signalsToHandle = getDefaultSignalSet();
		}
	}

	static boolean getInstallSignalHandler() {
		return installSignalHandler;
	}

	public void setDeploymentMode(boolean deploymentMode) {
		schemaManager.setDeploymentMode(deploymentMode);
	}

	public boolean isDeploymentMode() {
		return schemaManager.isDeploymentMode();
	}

	public void useContextClassLoader(boolean _useContextClassLoader) {
		useContextClassLoader = _useContextClassLoader;
	}

	public void setUserClassLoader(ClassLoader userClassLoader) {
		schemaManager.setUserClassLoader(userClassLoader);
	}

	/**
	 * Null paths become empty strings. Only bit 0 of options turns logging on: options 3 gives 3 &
	 * 1 = 1, so logging turns on, while options 2 gives 0 and leaves the flag as it was. Any call
	 * also blocks later tuner setup.
	 */
	static void setLoggingOptions(int options, boolean logToFiles, boolean appendLogFiles, String logDirPath, String mainLogFileName) {

		if (logDirPath == null) {
			logDirPath = "";
		}

		if (mainLogFileName == null) {
			mainLogFileName = "";
		}
		NonSessionConnection.setLoggingOptions(options, logToFiles, appendLogFiles, logDirPath, mainLogFileName);
		if ( (options & 0x1) == 1) { // turn on, else don't modify
			logging = true;
		}
		tunerAllowed = false;
	}

	public void addToMainLog(String label, String text) {
		nonSessionConnection().addToMainLog(label, text);
	}

	public void setMainLogListener(LogListener listener) {
		nonSessionConnection().setMainLogListener(listener);
	}

	public void createSessionPool(String sessionPoolName, int softLimit, int hardLimit) {
		// 200: default init pages
		// 500: default max pages
		createSessionPool(sessionPoolName,softLimit, hardLimit,200,500, 0, false, 0, 0 );
	}

	public void createSessionPool(String sessionPoolName, int softLimit, int hardLimit, int sessionWait) {
		// 200: init pages
		// 500: max pages
		createSessionPool(sessionPoolName,softLimit, hardLimit,200,500, 0, false, 0, sessionWait );
	}

	/**
	 * Pool names must be unique within this connection, and a duplicate throws before any pool is
	 * built. The new pool gets a reference to this connection and is logged after it is stored.
	 */
	public void createSessionPool(String sessionPoolName, int softLimit, int hardLimit, int cacheInitialPages, int cacheMaxPages,
				      int largeObjectMemoryLimit, boolean hotMode, int lockWait, int sessionWait) {

		if (sessionPools.get(sessionPoolName) != null) {
			throw new ooDuplicateSessionPoolName("Session pool with name "+sessionPoolName+" already exists");
		}

		SessionPool pool = new SessionPool(sessionPoolName, softLimit, hardLimit,cacheInitialPages,cacheMaxPages,largeObjectMemoryLimit, hotMode, lockWait, sessionWait, this);
		sessionPools.put(sessionPoolName, pool);
		nonSessionConnection().addToMainLog("New Session Pool",sessionPoolName );
	}

	/**
	 * Throws ooSessionPoolNotFound for an unknown name; the tag is passed on to the pool.
	 */
	public Session getSessionFromPool(String sessionPoolName, String tag) {
		SessionPool pool = (SessionPool) sessionPools.get(sessionPoolName);

		if (pool == null) {
			throw new ooSessionPoolNotFound("Could not find Session Pool with name "+sessionPoolName);
		}
		return pool.getSession(tag);
	}

	public boolean haveSessionPool(String sessionPoolName) {
		return sessionPools.containsKey(sessionPoolName);
	}

	/**
	 * Goes through the session's own persistor; the connection's pool table is not consulted.
	 */
	public void returnSessionToPool(Session session) {
		session.persistor().returnSessionToPool();
	}

	/**
	 * Must run before any constructor or setLoggingOptions. The file count comes from the system
	 * property S_NumberOfFile and falls back to the current count when that property is absent or
	 * not a number.
	 */
	public static void setTuner() {
		if (!tunerAllowed) {
			throw new ooTunerNotSetFirst("Tuner must be set before any logging options or opening Connection");
		}
		NonSessionConnection.setTuner();
		Connection.setFileCount(Integer.getInteger("S_NumberOfFile", Connection.getFileCount()).intValue());
		tunerType = 1;
	}

	/**
	 * The tuner picks the file count, given the current count, and is kept for getTuner.
	 */
	public static void setTuner(Tuner _tuner) {
		if (!tunerAllowed) {
			throw new ooTunerNotSetFirst("Tuner must be set before any logging options or opening Connection");
		}
		NonSessionConnection.setTuner(_tuner);
		Connection.setFileCount(_tuner.numberOfFiles(Connection.getFileCount()));
		tunerType = 2;
		tuner = _tuner;
	}

	/**
	 *  Sets the stream used by the Objectivity library for its output.
	 *
	 * @param  outputStream Objy library output stream
	 */
	public void setOutStream(PrintStream outputStream) {
		ooOut = outputStream;
	}

	public PrintStream getOutStream() {
		return ooOut;
	}

	/**
	 *  Sets the stream used by the Objectivity library for error messages.
	 *
	 * @param  outputStream Objy library error stream
	 */
	public void setErrStream(PrintStream outputStream) {
		ooErr = outputStream;
	}

	public PrintStream getErrStream() {
		return ooErr;
	}

	public int getSchemaCacheMaximum() {
		return cacheMaximumPages;
	}

	public void setObjectCreationDiskFormat(int format) {
		nonSessionConnection().setObjectCreationDiskFormat(format);
	}

	public int getObjectCreationDiskFormat() {
		return nonSessionConnection().getObjectCreationDiskFormat();
	}

	public int getClientHostArch() {
		return nonSessionConnection().getClientHostArch();
	}

	public int diskFormatFromString(String installation) {
		return nonSessionConnection().diskFormatFromString(installation);
	}

	public String stringFromDiskFormat(int format) {
		return nonSessionConnection().stringFromDiskFormat(format);
	}

	public int diskFormatAddressSize(int format) {
		return nonSessionConnection().diskFormatAddressSize(format);
	}

	public boolean getLogSchemaModifications() {
		return logSchemaModifications;
	}

	public void setLogSchemaModifications(boolean log) {
		logSchemaModifications = log;
	}

	public boolean isMemoryCheckPolicy() {
		return memoryCheckPolicy;
	}

	public void setMemoryCheckPolicy(boolean policy) {
		memoryCheckPolicy = policy;
	}

	public boolean isPermitSparseDbFiles() {
		return nonSessionConnection().isPermitSparseDbFiles();
	}

	public void setPermitSparseDbFiles(boolean sparse) {
		nonSessionConnection().setPermitSparseDbFiles(sparse);
	}

	public void noLock() {
		nonSessionConnection().noLock(bootFilePath);
	}

	/**
	 * Needs a session that is joined to the calling thread and active. Unlike unbind and lookup,
	 * it does not first check that the roots database exists.
	 */
	public void bind(Object object, String name) throws ObjectNameNotUniqueException {
		SessionPersistor session = myAssertJoinedActiveSession();

		try {
			session.lockMonitor();
			session.provideRootsDB().bind(object, name);
		} finally {
			session.unlockMonitor();
		}
	}
	
	/**
	 * Throws ObjectNameNotFoundException when the roots database OoFDRoots does not exist yet,
	 * without asking for it; the monitor is still released by finally.
	 */
	public void unbind(String name) throws ObjectNameNotFoundException {
		SessionPersistor session = myAssertJoinedActiveSession();

		try {
			session.lockMonitor();

			if (!session.hasDB("OoFDRoots"))
				throw new ObjectNameNotFoundException(name + " does not exist");

			session.provideRootsDB().unbind(name);
		} finally {
			session.unlockMonitor();
		}
	}
	
	public Object lookup(String name) throws ObjectNameNotFoundException {
		SessionPersistor session = myAssertJoinedActiveSession();

		try {
			session.lockMonitor();

			if (!session.hasDB("OoFDRoots"))
				throw new ObjectNameNotFoundException(name + " does not exist");

			return session.provideRootsDB().lookup(name);
		} finally {
			session.unlockMonitor();
		}
	}
	
	/**
	 * Returns an empty iterator instead of throwing when the roots database does not exist.
	 */
	@SuppressWarnings("rawtypes")
	public Iterator rootNames() {
		SessionPersistor session = myAssertJoinedActiveSession();

		try {
			session.lockMonitor();

			if (session.hasDB("OoFDRoots")) {
				return session.provideRootsDB().rootNames();
			}

			return new Iterator(new EmptyItr());
		} finally {
			session.unlockMonitor();
		}
	}
  
	public SchemaPolicy getSchemaPolicy() {
		synchronized(schemaManager) {
			return (SchemaPolicy)schemaManager.getSchemaPolicy();
		}
	}

	public void setSchemaClassName(String javaClassName, String schemaClassName) {
		synchronized(schemaManager) {
			schemaManager.setSchemaClassName(javaClassName, schemaClassName);
		}
	}

	/**
	 * The thread's session may be null, and then only the schemaManager lock is taken. When a
	 * session exists, its monitor is taken before the schemaManager lock, the same order used by
	 * the other schema methods here.
	 */
	public void registerClass(String className) {
		SessionPersistor session = SessionPersistor.mySession();

		try {
			if (session != null) {
				session.lockMonitor();
			}

			synchronized(schemaManager) {
				schemaManager.registerClass(className, session);
			}
		} finally {
			if (session != null) {
				session.unlockMonitor();
			}
		}
	}
	
	public void registerClass(String className, HashMap memberMap) {
		SessionPersistor session = SessionPersistor.mySession();

		try {
			if (session != null) {
				session.lockMonitor();
			}

			synchronized(schemaManager) {
				schemaManager.registerClass(className, session, memberMap);
			}
		} finally {
			if (session != null) {
				session.unlockMonitor();
			}
		}
	}

	public void loadSchemaClasses(boolean verbose) {
		SessionPersistor session = SessionPersistor.mySession();

		try {
			if (session != null) {
				session.lockMonitor();
			}

			synchronized(schemaManager) {
				schemaManager.registerAllClasses(verbose, session);
			}
		} finally {
			if (session != null) {
				session.unlockMonitor();
			}
		}
	}

	public void dropAllUserClasses() {
		dropAllUserClasses(false);
	}

	/**
	 * The session monitor is taken only when forceCacheRefresh is true, because only loadSchema is
	 * given the session. The dropped class infos are then passed to every session while the
	 * schemaManager lock is still held.
	 */
	public void dropAllUserClasses(boolean forceCacheRefresh) {
		SessionPersistor session = SessionPersistor.mySession();

		try {
			if (session != null && forceCacheRefresh) {
				session.lockMonitor();
			}

			synchronized(schemaManager) {
				if (forceCacheRefresh) {
					schemaManager.loadSchema(session);
				}
				Vector droppedPersistentInfos = schemaManager.dropAllUserClasses();
				deadenDroppedObjects(droppedPersistentInfos);
			}
		} finally {
			if (session != null && forceCacheRefresh) {
				session.unlockMonitor();
			}
		}
	}

	/**
	 * Clears the unregisterable shape numbers, then has each session deaden its objects, all under
	 * the schemaManager lock.
	 */
	public void dropAllUnregisterableClasses() {
		synchronized(schemaManager) {
			schemaManager.clearUnregisterableShapeNumbers();
			deadenDroppedUnregisterableObjects();
		}
	}
	
	public void dropClass(String className) {
		synchronized(schemaManager) {
			Vector droppedPersistentInfos = schemaManager.dropClass(className);
			deadenDroppedObjects(droppedPersistentInfos);
		}
	}

	public void setPredicateScanAutoFlush(boolean autoFlush) {
		predicateScanAutoFlush = autoFlush;
	}

	public boolean isPredicateScanAutoFlush() {
		return predicateScanAutoFlush;
	}

	public NonSessionConnection nonSessionConnection() {
		return nonSessionConnection;
	}

	/**
	 * Walks a clone because p_close removes entries from instances. Each connection is closed with
	 * abort set, and the first exception silently ends the loop, leaving any later connections
	 * open.
	 */
	static void close_if_open() {
		synchronized(instances) {
			try {
				Enumeration e = ((Hashtable) instances.clone()).elements();
				ConnectionPersistor candidateForClosing = null;

				while (e.hasMoreElements()) {
					candidateForClosing = (ConnectionPersistor) e.nextElement();
					candidateForClosing.p_close(true);
				}
			} catch (Exception ex) {
			}
		}
	}


	/**
	 * Returns the Connection of the current persistor, or null when none has joined.
	 */
	static synchronized Connection getCurrent() {
		return current == null ? null : current.getTarget();
	}
	
	/**
	 * Only 1 is passed through; any other value, such as 3, passes 0 while kernelOptions still
	 * stores 3.
	 */
	static synchronized void setKernelOptions(int options) {
		if (options == 1) {
			NonSessionConnection.setKernelOptions(1);
		}
		else {
			NonSessionConnection.setKernelOptions(0);  // set all kernelOptions off
		}
		kernelOptions = options;
	}

	static ConnectionPersistor currentPersistor() {
		return current;
	}

	static int getKernelOptions() {
		return kernelOptions;
	}

	public Connection getTarget() {
		return target;
	}

	void setTarget(Connection _target)  {
		target = _target;
	}

	/**
	 * Resolves the class info through the session-aware lookup below, then reads its shape number.
	 */
	long shapeNumberFor(Class cls, SessionPersistor session)
	{
		return providePersistentClassInfo(cls, session).getShapeNumber();
	}

	// META: this method should be called only by internal Persistor methods
	PersistentClassInfo providePersistentClassInfo(long shapeNumber, SessionPersistor session) {

		// Holds the session monitor, if there is a session, around the lookup
		if (session == null) {
			synchronized(schemaManager) {
				return schemaManager.providePersistentClassInfo(shapeNumber, session);
			}
		} else {
			try {
				session.lockMonitor();
				synchronized(schemaManager) {
					return schemaManager.providePersistentClassInfo(shapeNumber, session);
				}
			} finally {
				session.unlockMonitor();
			}
		}

	}

	// META: this method should be called only by internal Persistor methods
	PersistentClassInfo providePersistentClassInfo(Class cls, SessionPersistor session) {
		
		// Holds the session monitor, if there is a session, around the lookup
		if (session == null) {
			synchronized(schemaManager) {
				return schemaManager.providePersistentClassInfo(cls, session);
			}
		} else {
			try {
				session.lockMonitor();
				synchronized(schemaManager) {
					return schemaManager.providePersistentClassInfo(cls, session);
				}
			} finally {
				session.unlockMonitor();
			}
		}
	}

	// META: this method should be called only by internal Persistor methods
	PersistentClassInfo providePersistentClassInfo(String className, SessionPersistor session) {
		// Holds the session monitor, if there is a session, around the lookup
		if (session == null) {
			synchronized(schemaManager) {
				return schemaManager.providePersistentClassInfo(className, session);
			}
		} else {
			try {
				session.lockMonitor();
				synchronized(schemaManager) {
					return schemaManager.providePersistentClassInfo(className, session);
				}
			} finally {
				session.unlockMonitor();
			}
		}
	
	}

	// META: this method should be called only by internal Persistor methods
	SchemaManager schemaManager() {
		return schemaManager;
	}

	/**
	 * Marks the current connection's schema manager for an external schema reload; it needs a
	 * current connection whose schema manager is not null.
	 */
	private static void cpp_externalSchemaReload() {
		current.schemaManager.setExternalSchemaReload(true);
	}
	
	boolean useContextClassLoader() {
		return useContextClassLoader;
	}

	boolean logging() {
		return logging;
	}

	public static boolean loggingInUse() {
		return logging;
	}

	int tunerType() {
		return tunerType;
	}

	Tuner getTuner() {
		return tuner;
	}

	/**
	 * Takes only the schemaManager lock, not the session monitor.
	 */
	public long getClassNumberForClass(String schemaClassName, SessionPersistor session) {
		synchronized(schemaManager) {
			return schemaManager().getClassNumberForClass(schemaClassName, session);
		}
	}

	/**
	 * Can also perform the one-time Binding.init. A null or empty path falls back to the value
	 * from NonSessionConnection.jgetOO_FD_BOOT, and an empty result there throws
	 * DatabaseNotFoundException.
	 */
	static String getEffectivePath(String bootFilePath, int _nFiles, boolean isInternal) throws DatabaseNotFoundException {
		
		if (!initialized) {
			Binding.init( _nFiles, 30, 30, isInternal );
			initialized = true;
		}

		String bootFilePathToUse = bootFilePath;
		
		if (bootFilePathToUse == null || bootFilePathToUse.equals("")) {
			bootFilePathToUse = NonSessionConnection.jgetOO_FD_BOOT();
			if (bootFilePathToUse == null || bootFilePathToUse.equals("")) {
				throw new DatabaseNotFoundException("\"OO_FD_BOOT\" not found, please make sure environment variable is set.");
			}
		}
		
		return bootFilePathToUse;
	}

	/**
	 * An empty path resolves to the OO_FD_BOOT path, so it finds a connection opened with an empty
	 * path. This returns null when nothing is open for that path.
	 */
	static ConnectionPersistor get(String bootFilePath, int _nFiles, boolean isInternal) throws DatabaseNotFoundException {
		
		String bootFilePathToUse = getEffectivePath(bootFilePath, _nFiles, isInternal);
		
		return (ConnectionPersistor) instances.get(bootFilePathToUse);
	}

	/**
	 * Returns the live vector, not a copy; callers synchronize on it while walking it.
	 */
	Vector sessionInstances()
	{
		return sessions;
	}

	/**
	 * The mode is checked and the boot file's existence is tested under the global lock before any
	 * field changes, so a failure here leaves the connection closed.
	 */
	private void open(String _bootFilePath, int _openMode, int _cacheMaximumPages) throws DatabaseOpenException, DatabaseNotFoundException
	{
		synchronized(instances)
		{
			if (isOpen) {
				throw new DatabaseOpenException("Connection is already open.");
			}

			assertOpenMode(_openMode);

			String bootFilePathToUse = getEffectivePath(_bootFilePath, 0, false);

			synchronized(ExternalInterface.globalSync()) {
				// If the federated database does not exist, throw DatabaseNotFoundException
				// PROCESS LEVEL SYNCHRONIZED
				if (!nonSessionConnection().exists(bootFilePathToUse)) {
					throw new DatabaseNotFoundException("Federated database boot file: "+bootFilePathToUse+" not found.");
				}
			}

			setTarget(new Connection(this));

			bootFilePath = bootFilePathToUse;
			openMode = _openMode;
			cacheMaximumPages = _cacheMaximumPages;
			isOpen = true;

			// After join, this connection is current while the schema manager and Database wrapper
			// are built.
			join();

			SchemaSessionPersistor ssp = null;
			if (schemaManager == null) {
				ssp = new SchemaSessionPersistor(cacheMaximumPages);
				schemaManager = new SchemaManager(this,ssp);
			}
			database = new Database(this);

			// Only a SchemaSessionPersistor created in this call is left; a reopen that reuses an
			// existing schema manager creates none.
			if (ssp != null) {
				ssp.leave();
 			}

			// The connection is registered under its effective path only after all setup steps
			// have run.
			instances.put(bootFilePath, this);
		}
	}

	private SessionPersistor myAssertJoinedSession()
	{
		// Leave to caller responsibility to lockMonitor()
		SessionPersistor session = SessionPersistor.mySession();

		if (session == null) {
			throw new TransactionNotInProgressException("thread not joined to any transaction");
		}

		return session;
	}

	/**
	 * Throws TransactionNotInProgressException when no session is joined to the calling thread;
	 * assertActive also checks that the session is active.
	 */
	private SessionPersistor myAssertJoinedActiveSession()
	{
		// Leave to caller responsibility to lockMonitor()
		SessionPersistor session = SessionPersistor.mySession();

		if (session == null) {
			throw new TransactionNotInProgressException("thread not joined to any transaction");
		}

		session.assertActive();

		return session;
	}

	/**
	 * Transactions are handled before the lock on this is taken. With abort false, an open
	 * transaction throws before any state changes.
	 */
	private void p_close(boolean abort)
	{
		abortAllTransactions(abort);

		synchronized(this) {

			// Joining makes this connection current during teardown, and leave at the end clears
			// current.
			join();

			isOpen = false;
			// clean schema manager  cache

			schemaManager.close();
			
			schemaManager = null;

			// Remove the connection's top-level objects
			d_Module_persistor.removeTopLevel(getTarget());

			connectionClose();

			// 0: not open
			openMode = 0;
			instances.remove(bootFilePath);

			leave();
		}
	}

	/**
	 * Accepts only 1 or 2 and gives a separate message for 0, the closed state.
	 */
	private void assertOpenMode(int _openMode) throws DatabaseOpenException {
		// 1: read-only, 2: read-write, 0: not open
		if (_openMode != 1 && _openMode != 2) {
			if (_openMode == 0) {
				throw new DatabaseOpenException("Open mode is currently oo.NotOpen.  Expected oo.openReadOnly or oo.openReadWrite");
			}
			throw new DatabaseOpenException("Open mode is incorrect.  Expected oo.openReadOnly or oo.openReadWrite");
		}
	}

	/**
	 * Walks a clone of the sessions and terminates each one that is not already terminated, under
	 * its monitor. An ObjyRuntimeException silently ends the loop.
	 */
	private void connectionClose() {
		synchronized(sessionInstances()) {
			try {
				Enumeration e = ((Vector) sessionInstances().clone()).elements();
				SessionPersistor candidateForClosing = null;

				while (e.hasMoreElements()) {
					candidateForClosing = (SessionPersistor) e.nextElement();
					try
					{
						candidateForClosing.lockMonitor();
						if (!candidateForClosing.isTerminated()) {
							candidateForClosing.p_terminate(true);
						}
					}
					finally
					{
						candidateForClosing.unlockMonitor();
					}
				}
			} catch (ObjyRuntimeException ex) {
			}
		}
	}



	/**
	 * With abort true, each open session is aborted and abort failures are ignored. With abort
	 * false, the first open session throws, after finally releases its monitor.
	 */
	private void abortAllTransactions(boolean abort)
	{
		synchronized(sessionInstances())
		{
			Enumeration e = sessionInstances().elements();

			while (e.hasMoreElements())
			{
				SessionPersistor s = (SessionPersistor) e.nextElement();

				try
				{
					s.lockMonitor();
					
					if (s.isOpen())
					{
						if (abort)
						{
							try
							{
								s.p_abort();
							}
							catch (ObjyRuntimeException ex)
							{
							}
						}
						else
							throw new TransactionInProgressException("One or more sessions have an open transaction");
					}
				}
				finally
				{
					s.unlockMonitor();
				}
			}
		}
	}

	/**
	 * Every session gets the same vector of dropped class infos, walked under the sessions lock.
	 */
	private void deadenDroppedObjects(Vector droppedPersistentInfos) {
		synchronized(sessionInstances()) {
			Enumeration e = sessionInstances().elements();
			SessionPersistor sp = null;

			while (e.hasMoreElements()) {
				sp = (SessionPersistor) e.nextElement();
				sp.deadenDroppedObjects(droppedPersistentInfos);
			}
		}
	}

	private void deadenDroppedUnregisterableObjects() {
		synchronized(sessionInstances()) {
			Enumeration e = sessionInstances().elements();
			SessionPersistor sp = null;

			while (e.hasMoreElements()) {
				sp = (SessionPersistor) e.nextElement();
				sp.deadenDroppedUnregisterableObjects();
			}
		}
	}

	/**
	 * Each session gets the same array of numbers to drop from its cached relationship managers.
	 */
	public void dropCachedRelManagers(long[] list) {
		synchronized(sessionInstances()) {
			Enumeration e = sessionInstances().elements();

			while (e.hasMoreElements()) {
				SessionPersistor sp = (SessionPersistor) e.nextElement();
				sp.dropCachedRelManagers(list);
			}
		}
	}
	/**
	 * Set from outside this class; once true, the persistence policy can no longer change.
	 */
	public void firstTransactionBegun() {
		firstTransactionBegun = true;
	}

	public boolean isFirstTransactionBegun() {
		return firstTransactionBegun;
	}
//
// ShutdownListener methods

	public static void addShutdownHook(ShutdownListener listener) {
		// contains uses equals, so an equal listener added again is ignored.
		if (shutdownListeners.contains(listener)) {
			return;
		}
		shutdownListeners.add(listener);
	}

	/**
	 * Calls the listeners in the order they were added and keeps them for the post pass.
	 */
	public static void preProcessShutdownListeners()
	{
		ShutdownListener sl = null;
		for (int i = 0; i < shutdownListeners.size(); i++)
		{
			sl = (shutdownListeners.elementAt(i));
			sl.beforeObjyShutdown();
		}
	}

	/**
	 * After the calls, the list is emptied, so a later shutdown starts with no listeners.
	 */
	public static void postProcessShutdownListeners()
	{
		ShutdownListener sl = null;
		for (int i = 0; i < shutdownListeners.size(); i++)
		{
			sl = (shutdownListeners.elementAt(i));
			sl.afterObjyShutdown();
		}
		shutdownListeners.clear();
	}


	/**
	 * Returns null when no session was registered for this connection.
	 */
	public SessionPersistor asjSession()
	{
		synchronized (asjSessions)
		{
			return asjSessions.get(this);
		}
	}

	/**
	 * Replaces any session registered earlier for this connection.
	 */
	public void registerASJSession(SessionPersistor asjSessionP)
	{
		synchronized (asjSessions)
		{
			asjSessions.put(this, asjSessionP);
		}
	}

	public static PrintStream initError() {		
		return ooInitErr;
	}

	/**
	 * Setting the same value is always allowed; a different value throws once the first
	 * transaction has begun.
	 */
	public void setPersistencePolicy(int persistencePolicy) {
		if (this.persistencePolicy != persistencePolicy && firstTransactionBegun) {
			throw new ObjyRuntimeException("Attempted to change persistence policy after beginning first transaction");
		}
		this.persistencePolicy = persistencePolicy;
	}

	public int getPersistencePolicy() {
		return persistencePolicy;
	}

	public boolean isPersistOnReachability() {
		// 0: persist on reachability
		return getPersistencePolicy() == 0;
	}

	/**
	 * Allows machine configuration, with no application configuration and no arguments.
	 */
	static void enableConfiguration() {
		NonSessionConnection.enableConfiguration(true,null,null);
	}

	static void enableConfiguration(boolean allowMachineConfig, String applicationConfig) {
		NonSessionConnection.enableConfiguration(allowMachineConfig,applicationConfig,null);
	}

	static void enableConfiguration(boolean allowMachineConfig, String applicationConfig, String[] args) {
		NonSessionConnection.enableConfiguration(allowMachineConfig,applicationConfig,args);
	}
}
