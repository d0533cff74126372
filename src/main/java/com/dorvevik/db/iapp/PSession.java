/*
 * Declares what a session's persistor must supply: pool membership, transaction control,
 * persisting objects with an optional near object and purpose, cluster placement, per-session data
 * by name, and session options exposed as getter and setter pairs. ClusterStrategy relies on it
 * for placement of objects that the library creates itself.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.SessionData;
import com.dorvevik.db.app.Transaction;
import com.dorvevik.db.app.TransactionListener;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.storage.ClusterStrategy;

/**
 * Persistor of a session.
 */
public interface PSession {

	public void join();
	public int getThreadPolicy();
	public boolean getAllowUnregisterableTypes();
	/**
	 * Pairs with obtainedFromSessionPool, which tells whether the session came from a pool at all.
	 */
	public void returnSessionToPool();

	/**
	 * Returns the dynamic-schema object with the given identifier, given in one of three forms.
	 */
	public Object new_Class_Object_From_Oid(String oidString);
	public Object new_Class_Object_From_Oid(long oidLong);
	public Object new_Class_Object_From_Oid(ooId oid);

	public void abort();
	public void addToLog(String label, String text);
	public void addTransactionListener(TransactionListener listener);
	public void begin();
	/**
	 * Unlike commit and abort, a checkpoint takes a downGradeMode code.
	 */
	public void checkpoint(int downGradeMode);
	public void commit();
	public int getCacheInitialPages();
	public int getCacheMaximumPages();
	public ClusterStrategy getClusterStrategy();
	public Connection getConnection();
	public ooFDObj getFD();
	public boolean getFormTransientRelationships();
	public int getIndexMode();
	public boolean getIteratorSkipInternal();
	public int getMrowMode();
	public String getName();
	public int getOpenMode();
	public SessionData getSessionData(String name);
	public Transaction getTransaction();
	public int getWaitOption();
	public boolean isJoined();
	public boolean isOpen();
	public boolean isTerminated();
	public void leave();
	public boolean obtainedFromSessionPool();
	/**
	 * The four overloads make the near object and the purpose optional, in any combination.
	 */
	public void persist(Persistent object);
	public void persist(Persistent object, Object near);
	public void persist(Persistent object, String purpose);
	public void persist(Persistent object, Object near, String purpose);
	public void removeTransactionListener(TransactionListener listener);
	/**
	 * Takes the same three arguments as ClusterStrategy.requestCluster.
	 */
	public void requestCluster(Object requestObject, com.dorvevik.db.app.storage.ClusterReason requestReason, Object relatedObject);
	public void setAllowUnregisterableTypes(boolean option);
	public ClusterStrategy setClusterStrategy(ClusterStrategy newClusterStrategy);
	public void setFormTransientRelationships(boolean _formTransientRelationships);
	public void setIndexMode(int indexMode);
	public void setIteratorSkipInternal(boolean skipFlag);
	public void setLogListener(LogListener listener);
	public void setMrowMode(int mrowMode);
	public void setOpenMode(int _openMode);
	public void setSessionData(String name, SessionData data);
	public void setThreadPolicy(int _threadPolicy);
	public void setWaitOption(int waitOption);
	public void terminate();
	/**
	 * ClusterStrategy.requestClusterNative calls this on the current session, passing its
	 * priorityBits() as priority and its containerPageLimit() as pagesPerContainer. Under the
	 * default strategy built with no arguments, both are 0, and a page limit of 0 means no limit.
	 */
	public long tryCluster(long typeNumber, com.dorvevik.db.app.ooId nearId, int priority, int pagesPerContainer);
	public void upgrade();
}
