package com.dorvevik.db.app;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.storage.ClusterReason;
import com.dorvevik.db.app.storage.ClusterStrategy;
import com.dorvevik.db.iapp.PSession;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.pm.Access;

/**
 * A session of the current connection: it has its own cache, its own transaction and the
 * threads joined to it. Every operation is forwarded to the session's persistor. Creating a
 * session needs an open current connection and joins the session to the calling thread.
 */
public final class Session
{
	/**
	 * Transient; once null, the session can no longer be used and persistor() throws.
	 */
	private transient PSession persistor;

	/**
	 * Creates an unnamed session with the default cache size.
	 */
	public Session()
	{
		// The cast picks Session(String); a bare null would be ambiguous with Session(PSession).
		this((String) null);
	}

	public Session(String name)
	{
		// this is passed so the new persistor is bound to this Session.
		persistor = Access.new_SessionPersistor(this, name);
	}

	public Session(int cacheInitialPages, int cacheMaximumPages, String name)
	{
		persistor = Access.new_SessionPersistor(this, cacheInitialPages, cacheMaximumPages, name);
	}

	/**
	 * Wraps a given persistor as is; the other constructors create a new one bound to this
	 * session.
	 */
	public Session(PSession persistor)
	{
		// A null persistor makes every call but isTerminated throw until setPersistor supplies
		// one.
		this.persistor = persistor;
	}

	/**
	 * Returns the session joined to the calling thread, or null if there is none.
	 */
	public static Session getCurrent()
	{
		// Per thread: another thread may get a different session or null.
		return Access.session_getCurrent();
	}

	public void begin()
	{
		persistor().begin();
	}

	public void commit()
	{
		persistor().commit();
	}

	public void abort()
	{
		persistor().abort();
	}

	/**
	 * Commits the changes made so far and keeps the transaction open; downGradeMode says whether
	 * the locks are kept or downgraded.
	 */
	public void checkpoint(int downGradeMode)
	{
		// Unlike commit, the transaction stays open, so isOpen stays true afterwards.
		persistor().checkpoint(downGradeMode);
	}

	public void upgrade()
	{
		persistor().upgrade();
	}

	/**
	 * True while a transaction of this session is open.
	 */
	public boolean isOpen()
	{
		return persistor().isOpen();
	}

	/**
	 * Joins the calling thread to this session, leaving any session it was joined to.
	 */
	public void join()
	{
		persistor().join();
	}

	public void leave()
	{
		persistor().leave();
	}

	public boolean isJoined()
	{
		return persistor().isJoined();
	}

	/**
	 * Ends this session; fails while its transaction is open. Every later call on this session
	 * but isTerminated throws.
	 */
	public void terminate()
	{
		// Commit or abort before calling this.
		persistor().terminate();
	}

	public boolean isTerminated()
	{
		// Reads the field directly rather than through persistor(), so a cleared persistor gives
		// true instead of throwing.
		PSession p = persistor;
		return p == null || p.isTerminated();
	}

	public Transaction getTransaction()
	{
		return persistor().getTransaction();
	}

	public ooFDObj getFD()
	{
		return persistor().getFD();
	}

	public Connection getConnection()
	{
		return persistor().getConnection();
	}

	public String getName()
	{
		return persistor().getName();
	}

	public int getCacheInitialPages()
	{
		return persistor().getCacheInitialPages();
	}

	public int getCacheMaximumPages()
	{
		return persistor().getCacheMaximumPages();
	}

	public int getOpenMode()
	{
		return persistor().getOpenMode();
	}

	public void setOpenMode(int openMode)
	{
		persistor().setOpenMode(openMode);
	}

	public int getMrowMode()
	{
		return persistor().getMrowMode();
	}

	public void setMrowMode(int mrowMode)
	{
		persistor().setMrowMode(mrowMode);
	}

	public int getWaitOption()
	{
		return persistor().getWaitOption();
	}

	public void setWaitOption(int waitOption)
	{
		persistor().setWaitOption(waitOption);
	}

	public int getIndexMode()
	{
		return persistor().getIndexMode();
	}

	public void setIndexMode(int indexMode)
	{
		persistor().setIndexMode(indexMode);
	}

	public int getThreadPolicy()
	{
		return persistor().getThreadPolicy();
	}

	public void setThreadPolicy(int threadPolicy)
	{
		persistor().setThreadPolicy(threadPolicy);
	}

	public ClusterStrategy getClusterStrategy()
	{
		return persistor().getClusterStrategy();
	}

	/**
	 * Null installs a default strategy. Returns the previous strategy.
	 */
	public ClusterStrategy setClusterStrategy(ClusterStrategy clusterStrategy)
	{
		// Keep the returned strategy to put it back later.
		return persistor().setClusterStrategy(clusterStrategy);
	}

	/**
	 * Asks the cluster strategy to place relatedObject, for the given reason, near requestObject.
	 */
	public void requestCluster(Object requestObject, ClusterReason requestReason, Object relatedObject)
	{
		persistor().requestCluster(requestObject, requestReason, relatedObject);
	}

	/**
	 * Makes the transient object persistent; only in a placement-managed federated database.
	 */
	public void persist(Persistent object)
	{
		persistor().persist(object);
	}

	/**
	 * As persist(Persistent), placed near the given object or federated database.
	 */
	public void persist(Persistent object, Object near)
	{
		persistor().persist(object, near);
	}

	/**
	 * As persist(Persistent), tagged with the given purpose.
	 */
	public void persist(Persistent object, String purpose)
	{
		persistor().persist(object, purpose);
	}

	public void persist(Persistent object, Object near, String purpose)
	{
		persistor().persist(object, near, purpose);
	}

	public boolean getFormTransientRelationships()
	{
		return persistor().getFormTransientRelationships();
	}

	public void setFormTransientRelationships(boolean formTransientRelationships)
	{
		persistor().setFormTransientRelationships(formTransientRelationships);
	}

	public boolean getIteratorSkipInternal()
	{
		return persistor().getIteratorSkipInternal();
	}

	/**
	 * True makes iterators return only the classes visible to the application.
	 */
	public void setIteratorSkipInternal(boolean skipFlag)
	{
		persistor().setIteratorSkipInternal(skipFlag);
	}

	public boolean getAllowUnregisterableTypes()
	{
		return persistor().getAllowUnregisterableTypes();
	}

	public void setAllowUnregisterableTypes(boolean option)
	{
		persistor().setAllowUnregisterableTypes(option);
	}

	public SessionData getSessionData(String name)
	{
		return persistor().getSessionData(name);
	}

	public void setSessionData(String name, SessionData data)
	{
		persistor().setSessionData(name, data);
	}

	public void addTransactionListener(TransactionListener listener)
	{
		persistor().addTransactionListener(listener);
	}

	public void removeTransactionListener(TransactionListener listener)
	{
		persistor().removeTransactionListener(listener);
	}

	public void setLogListener(LogListener listener)
	{
		persistor().setLogListener(listener);
	}

	public void addToLog(String label, String text)
	{
		persistor().addToLog(label, text);
	}

	public boolean obtainedFromSessionPool()
	{
		return persistor().obtainedFromSessionPool();
	}

	/**
	 * Gives this session back to the pool it came from; it must not have a transaction open.
	 */
	public void returnSessionToPool()
	{
		// Commit or abort before calling this.
		persistor().returnSessionToPool();
	}

	/**
	 * Synchronized with persistor() so a thread reading the field sees the latest value; passing
	 * null makes every later call on this session throw.
	 */
	public synchronized void setPersistor(PSession persistor)
	{
		this.persistor = persistor;
	}

	/**
	 * Returns the persistor, failing if it was cleared when the session was terminated.
	 */
	public synchronized PSession persistor()
	{
		// Every forwarded method goes through here, so this is where any use of a terminated
		// session fails.
		if (this.persistor == null) throw new ObjyRuntimeException("Can not access this object.  It's session was previously terminated.");
		return persistor;
	}
}
