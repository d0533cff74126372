/*
 * Declares what a connection's persistor must supply: its open state and closing, root names,
 * named session pools, schema class registration and dropping, and connection-wide policies, modes
 * and output streams. The interface has no state of its own; every rule a caller can rely on is
 * carried by these signatures and the exceptions they declare.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.DatabaseClosedException;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Database;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.SchemaPolicy;
import com.dorvevik.db.app.Session;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * Persistor of a connection; also the persistor behind Database.
 */
public interface PConnection {

	public boolean isOpen();
	public void close() throws DatabaseClosedException;
	public Connection getConnection();

	/**
	 * Root names of the federation, kept in its roots database.
	 */
	public void bind(Object object, String name) throws ObjectNameNotUniqueException;
	public void unbind(String name) throws ObjectNameNotFoundException;
	public Object lookup(String name) throws ObjectNameNotFoundException;

	public void addToMainLog(String label, String text);
	/**
	 * The pool is keyed by sessionPoolName, the same name that haveSessionPool checks and
	 * getSessionFromPool draws from. Sessions are handed back through returnSessionToPool. The
	 * longer overloads add a session wait, cache page sizes, a large-object memory limit, hot mode
	 * and a lock wait.
	 */
	public void createSessionPool(String sessionPoolName, int softLimit, int hardLimit);
	public void createSessionPool(String sessionPoolName, int softLimit, int hardLimit, int sessionWait);
	public void createSessionPool(String sessionPoolName, int softLimit, int hardLimit, int cacheInitialPages, int cacheMaxPages, int largeObjectMemoryLimit, boolean hotMode, int lockWait, int sessionWait);
	public void dropAllUserClasses();
	/**
	 * Same as the no-argument form, with a flag that asks for the cache to be refreshed.
	 */
	public void dropAllUserClasses(boolean forceCacheRefresh);
	public void dropClass(String className);
	public String getBootFilePath();
	public Database getDatabase();
	public PrintStream getErrStream();
	public int getOpenMode();
	public PrintStream getOutStream();
	public int getPersistencePolicy();
	public SchemaPolicy getSchemaPolicy();
	public Session getSessionFromPool(String sessionPoolName, String tag);
	public int getThreadPolicy();
	public boolean haveSessionPool(String sessionPoolName);
	public boolean isMemoryCheckPolicy();
	public boolean isPersistOnReachability();
	public void join();
	public void leave();
	public void loadSchemaClasses(boolean verbose);
	public void registerClass(String className);
	/**
	 * memberMap is a raw HashMap, so its key and value types are not checked by the compiler.
	 */
	public void registerClass(String className, HashMap memberMap);
	/**
	 * Unlike close, this declares both DatabaseOpenException and DatabaseNotFoundException, and
	 * callers must be ready for either.
	 */
	public void reopen() throws DatabaseOpenException, DatabaseNotFoundException;
	public void returnSessionToPool(Session session);
	public Vector sessions();
	public void setErrStream(PrintStream outputStream);
	public void setMainLogListener(LogListener listener);
	public void setMemoryCheckPolicy(boolean policy);
	/**
	 * The open mode, like the thread and persistence policies below, is an int code, read back
	 * through its matching getter.
	 */
	public void setOpenMode(int _openMode);
	public void setOutStream(PrintStream outputStream);
	public void setPersistencePolicy(int persistencePolicy);
	public void setSchemaClassName(String javaClassName, String schemaClassName);
	public void setThreadPolicy(int _threadPolicy);
	public void update();
}
