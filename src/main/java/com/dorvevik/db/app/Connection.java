package com.dorvevik.db.app;

import com.dorvevik.db.DatabaseClosedException;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.iapp.PConnection;
import com.dorvevik.pm.Access;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * The process's connection to a federated database, named by its boot file. Instances are made by
 * the connection's persistor; every instance operation is forwarded to it. The static methods set
 * up the library before the first connection is opened and report on it.
 */
public final class Connection
{
	/**
	 * File count handed to the library when the first connection opens; a tuner may change it
	 * before that.
	 */
	private static int fileCount = 12;

	/**
	 * Schema cache size, in pages, of a connection opened with open(String, int).
	 */
	private static final int CACHE_MAXIMUM_PAGES = 500;

	/**
	 * Set only by the constructor; transient, so it is not written when a Connection is
	 * serialized.
	 */
	private transient PConnection persistor;

	/**
	 * Wraps the given persistor; the persistor calls this when it opens.
	 */
	public Connection(PConnection persistor)
	{
		// Must not be null: every instance method calls straight through it.
		this.persistor = persistor;
	}

	/**
	 * Opens the federated database named by the boot file, or returns the connection already open
	 * on it. A null or empty path means the boot file named by OO_FD_BOOT.
	 */
	public static Connection open(String bootFilePath, int openMode)
	   throws DatabaseOpenException, DatabaseNotFoundException
	{
		// The file count is read at each call, so setFileCount or a tuner must act before open to
		// count; through this method the cache limit is always 500 pages.
		return Access.new_ConnectionPersistor(bootFilePath, openMode, getFileCount(), CACHE_MAXIMUM_PAGES).getTarget();
	}

	/**
	 * Returns null when no connection is current.
	 */
	public static Connection current()
	{
		// Nothing is opened here; callers must handle null.
		return Access.connection_getCurrent();
	}

	public static int getFileCount()
	{
		// The default of 12 applies unless changed before the first connection opens.
		return fileCount;
	}

	public static void setFileCount(int count)
	{
		// Stored without a range check; zero or negative counts are passed on to open as they are.
		fileCount = count;
	}

	/**
	 * Takes the tuning values from system properties; allowed only before the first connection
	 * opens and before any logging option is set.
	 */
	public static void setTuner()
	{
		Access.setTuner();
	}

	/**
	 * Takes the tuning values from the given tuner; allowed only before the first connection opens
	 * and before any logging option is set.
	 */
	public static void setTuner(Tuner tuner)
	{
		Access.setTuner(tuner);
	}

	/**
	 * Call after any setTuner, since setTuner is refused once a logging option has been set.
	 */
	public static void setLoggingOptions(int options, boolean logToFiles, boolean appendLogFiles, String logDirPath, String mainLogFileName)
	{
		Access.setLoggingOptions(options, logToFiles, appendLogFiles, logDirPath, mainLogFileName);
	}

	public static boolean loggingInUse()
	{
		return Access.loggingInUse();
	}

	public static void setKernelOptions(int options)
	{
		Access.setKernelOptions(options);
	}

	public static void setInstallSignalHandler(boolean installSignalHandler)
	{
		Access.setInstallSignalHandler(installSignalHandler);
	}

	public static boolean addHandledSignal(byte signal)
	{
		return Access.addHandledSignal(signal);
	}

	public static boolean removeHandledSignal(byte signal)
	{
		return Access.removeHandledSignal(signal);
	}

	public static boolean containsHandledSignal(byte signal)
	{
		return Access.containsHandledSignal(signal);
	}

	public static void printHandledSignals()
	{
		Access.printHandledSignals();
	}

	public static void enableConfiguration()
	{
		Access.enableConfiguration();
	}

	public static void enableConfiguration(boolean allowMachineConfig, String applicationConfig)
	{
		Access.enableConfiguration(allowMachineConfig, applicationConfig);
	}

	public static void enableConfiguration(boolean allowMachineConfig, String applicationConfig, String[] args)
	{
		Access.enableConfiguration(allowMachineConfig, applicationConfig, args);
	}

	/**
	 * Describes the Java build and the loaded library.
	 */
	public static String getConfiguration()
	{
		return Access.getConfiguration();
	}

	/**
	 * The listener is told before and after the library shuts down.
	 */
	public static void addShutdownHook(ShutdownListener shutdownListener)
	{
		Access.addShutdownHook(shutdownListener);
	}

	/**
	 * Closes every open connection and shuts the library down.
	 */
	public static void objyShutdown()
	{
		Access.objyShutdown();
	}

	/**
	 * The licence queries need a current session inside a transaction.
	 */
	public static float getIGVersion()
	{
		return Access.getIGVersion();
	}

	public static long getIGNodes()
	{
		return Access.getIGNodes();
	}

	public static int getIGLicenseType()
	{
		return Access.getIGLicenseType();
	}

	public boolean isOpen()
	{
		return persistor().isOpen();
	}

	/**
	 * Fails while any session of this connection has a transaction open.
	 */
	public void close()
	   throws DatabaseClosedException
	{
		// Commit or abort the transaction of every session of this connection first, or this
		// fails.
		persistor().close();
	}

	/**
	 * Opens again with the boot file and cache size of the last open; set the open mode first.
	 */
	public void reopen()
	   throws DatabaseOpenException, DatabaseNotFoundException
	{
		// Uses the open mode set last, so call setOpenMode or update before this to reopen in
		// another mode.
		persistor().reopen();
	}

	public Database getDatabase()
	{
		return persistor().getDatabase();
	}

	public String getBootFilePath()
	{
		return persistor().getBootFilePath();
	}

	public int getOpenMode()
	{
		return persistor().getOpenMode();
	}

	public void setOpenMode(int openMode)
	{
		persistor().setOpenMode(openMode);
	}

	/**
	 * Sets the open mode to read-write.
	 */
	public void update()
	{
		persistor().update();
	}

	/**
	 * Makes this the current connection of the process.
	 */
	public void join()
	{
		persistor().join();
	}

	public void leave()
	{
		persistor().leave();
	}

	public int getThreadPolicy()
	{
		return persistor().getThreadPolicy();
	}

	public void setThreadPolicy(int threadPolicy)
	{
		persistor().setThreadPolicy(threadPolicy);
	}

	/**
	 * Returns the sessions of this connection that are still alive.
	 */
	public Vector sessions()
	{
		return persistor().sessions();
	}

	public int getPersistencePolicy()
	{
		return persistor().getPersistencePolicy();
	}

	/**
	 * A different policy is refused once the first transaction has begun.
	 */
	public void setPersistencePolicy(int persistencePolicy)
	{
		// Set the policy before the first begin; after it only the current policy is accepted.
		persistor().setPersistencePolicy(persistencePolicy);
	}

	public boolean isPersistOnReachability()
	{
		return persistor().isPersistOnReachability();
	}

	public boolean isMemoryCheckPolicy()
	{
		return persistor().isMemoryCheckPolicy();
	}

	public void setMemoryCheckPolicy(boolean policy)
	{
		persistor().setMemoryCheckPolicy(policy);
	}

	public SchemaPolicy getSchemaPolicy()
	{
		return persistor().getSchemaPolicy();
	}

	public void setSchemaClassName(String javaClassName, String schemaClassName)
	{
		persistor().setSchemaClassName(javaClassName, schemaClassName);
	}

	public void registerClass(String className)
	{
		persistor().registerClass(className);
	}

	public void registerClass(String className, HashMap memberMap)
	{
		persistor().registerClass(className, memberMap);
	}

	public void loadSchemaClasses(boolean verbose)
	{
		persistor().loadSchemaClasses(verbose);
	}

	public void dropClass(String className)
	{
		persistor().dropClass(className);
	}

	public void dropAllUserClasses()
	{
		// No forced schema reload here; dropAllUserClasses(true) loads the schema again first.
		persistor().dropAllUserClasses();
	}

	/**
	 * With forceCacheRefresh the schema is loaded again before the classes are dropped.
	 */
	public void dropAllUserClasses(boolean forceCacheRefresh)
	{
		persistor().dropAllUserClasses(forceCacheRefresh);
	}

	public void createSessionPool(String sessionPoolName, int softLimit, int hardLimit)
	{
		persistor().createSessionPool(sessionPoolName, softLimit, hardLimit);
	}

	public void createSessionPool(String sessionPoolName, int softLimit, int hardLimit, int sessionWait)
	{
		persistor().createSessionPool(sessionPoolName, softLimit, hardLimit, sessionWait);
	}

	public void createSessionPool(String sessionPoolName, int softLimit, int hardLimit, int cacheInitialPages, int cacheMaxPages,
	                              int largeObjectMemoryLimit, boolean hotMode, int lockWait, int sessionWait)
	{
		persistor().createSessionPool(sessionPoolName, softLimit, hardLimit, cacheInitialPages, cacheMaxPages,
		                              largeObjectMemoryLimit, hotMode, lockWait, sessionWait);
	}

	/**
	 * The session comes back joined to the calling thread.
	 */
	public Session getSessionFromPool(String sessionPoolName, String tag)
	{
		// The session comes back joined to the calling thread; hand it back with
		// returnSessionToPool once its transaction is closed.
		return persistor().getSessionFromPool(sessionPoolName, tag);
	}

	public boolean haveSessionPool(String sessionPoolName)
	{
		return persistor().haveSessionPool(sessionPoolName);
	}

	public void returnSessionToPool(Session session)
	{
		// The session must have no transaction open, as Session.returnSessionToPool requires.
		persistor().returnSessionToPool(session);
	}

	public void addToMainLog(String label, String text)
	{
		persistor().addToMainLog(label, text);
	}

	public void setMainLogListener(LogListener listener)
	{
		persistor().setMainLogListener(listener);
	}

	public PrintStream getOutStream()
	{
		return persistor().getOutStream();
	}

	public void setOutStream(PrintStream outputStream)
	{
		persistor().setOutStream(outputStream);
	}

	public PrintStream getErrStream()
	{
		return persistor().getErrStream();
	}

	public void setErrStream(PrintStream outputStream)
	{
		persistor().setErrStream(outputStream);
	}

	/**
	 * Only the constructor sets the field, so unlike Session.persistor() no check for a cleared
	 * persistor is made.
	 */
	private PConnection persistor()
	{
		return persistor;
	}
}
