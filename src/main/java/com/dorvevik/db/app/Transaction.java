/*
 * Forwards each lifecycle call (begin, commit, abort, checkpoint, join, leave, lock) to a
 * PTransaction persistor through the synchronized persistor() accessor. The persistor is either
 * created by Access or passed in, and setPersistor can replace or clear it. While it is null,
 * every forwarding method throws ObjyRuntimeException, so a wrapper outliving its session fails
 * loudly instead of acting on nothing.
 */
package com.dorvevik.db.app;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.PTransaction;
import com.dorvevik.pm.Access;

public final class Transaction
{
	public static final int READ = 10;
	public static final int WRITE = 11;
	public static final int EXCLUSIVE_WRITE = 12;
	public static final int UPGRADE = -1;
	
	public static final int NONE = 9;
	
	private transient PTransaction persistor;
	
	public Transaction()
	{
		// Passes this instance to Access, so the persistor it creates is given the wrapper that
		// will forward calls to it.
		persistor = Access.new_TransactionPersistor(this);
	}

	public Transaction(PTransaction persistor)
	{
		this.persistor = persistor;
	}

	/**
	 * Yields null instead of throwing when Access reports no current session; otherwise it yields
	 * that session's transaction.
	 */
	public static Transaction current()
	{
		Session ps = Access.session_getCurrent();
		return ps == null ? null : ps.getTransaction();
	}

	/**
	 * Open a new transaction.
	 */
	public void begin()
	{
		persistor().begin();
	}

	/**
	 * Aborts the transaction.
	 */
	public void abort()
	{
		persistor().abort();
	}

	/**
	 * Commits the transaction.
	 */
	public void commit()
	{
		persistor().commit();
	}

	public void checkpoint()
	{
		persistor().checkpoint();
	}

	public void checkpoint(int downGradeMode)
	{
		persistor().checkpoint(downGradeMode);
	}

	public boolean isOpen()
	{
		return persistor().isOpen();
	}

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

	public void lock(Object object, int mode)
	{
		persistor().lock(object, mode);
	}

	public Session getSession()
	{
		return persistor().getSession();
	}

    /**
     * Synchronized with persistor() so the next forwarded call sees the swap; passing null makes
     * every later call throw.
     */
    public synchronized void setPersistor(PTransaction persistor)
    {
        this.persistor = persistor;
    }

	/**
	 * Returns the persistor, failing if it was cleared when the session was terminated.
	 */
	private synchronized PTransaction persistor()
	{
		if (this.persistor == null) throw new ObjyRuntimeException("Can not access this object.  It's session was previously terminated.");
		return persistor;
	}
}
