package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.iapp.PHasSession;
import com.dorvevik.db.iapp.Persistent;

/**
 * Abstract persistor for objects without an attribute buffer; reading
 * only locks the object in the connection.
 */
abstract class NoBufferPersistor extends ooObjPersistor
{

	public synchronized void read()
	{
		try
		{
			session().lockMonitor();
			// Lock mode 0 is passed straight through. The other overload validates its mode with
			// asCheckedLockMode.
			p_read(0);
		} finally
		{
			session().unlockMonitor();
		}
	}

	public synchronized void read(int lockMode)
	{
		try
		{
			session().lockMonitor();
			p_read(ooObjPersistor.asCheckedLockMode(lockMode));
		} finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * For API use only.
	 * Converts the passed target into a persistor and checks for
	 * validity.
	 * Two cases:
	 * 1st: Transient object. Request clustering for it from the
	 * session so that it becomes persistent.
	 * 2nd: The user passed a previous persistent object.
	 * Our job is to extract the persistor instance and check that
	 * it belongs to the same session.
	 */
	PHasSession makePersistent(Object object)
	{
		if (object == null)
			return (null);
		// Database objects return their own persistor without the persistence or same-session
		// checks below.
		if (object instanceof ooDBObj)
			return (((ooDBObj) object).persistor());
		Persistent obj = null;

		assertPersistentClass(object);

		obj = (Persistent) object;
		// A transient object is clustered through the session with reason 5. If it is still not
		// persistent afterwards, this throws rather than returning a persistor.
		if (!target_isPersistent(obj))
		{
			getSession().requestCluster(getTarget(), clusterReason(ClusterReason.COLLECTION), obj);
			if (!target_isPersistent(obj))
				throw new ObjectNotPersistentException("Cluster strategy by map did not make object persistent.");
		}
		if (obj != null)
		{
			assertInSameSession(target_getSession(obj));
		}

		return obj.getPersistor();
	}

	@Override
	public synchronized void markModified()
	{
		// Returns without locking if already modified. The check is repeated in p_markModified
		// once the session monitor is held.
		if (!this.isModified())
		{
			try
			{
				session().lockMonitor();
				this.assertJoinedAndActiveForLockedSession();

				p_markModified();
			} finally
			{
				session().unlockMonitor();
			}
		}
	}

	/**
	 * There is no attribute buffer to write, so writing only clears the modified flag.
	 */
	@Override
	void p_write(int reason)
	{
		// Set the modified flag to false since the object has been written
		setModified(false);
	}

	@Override
	void nullRelationships()
	{
	};

	void p_markModified()
	{
		if (!this.isModified())
		{
			// fetchRequired is cleared after the update, so a later read() returns without locking
			// again.
			this.p_update();
			setFetchRequired(false);
			this.makeDirty();
		}
	}


	/**
	 * Once fetchRequired is cleared, later reads return at once, even when asked for a different
	 * lock mode.
	 */
	private void p_read(int kernelLockMode)
	{
		// Check if we need to fetch
		if (!isFetchRequired())
			return;

		// The following call will throw exceptions if not OK
		assertJoinedAndActive();

		// With no attribute buffer, reading only locks the object in the connection; nothing is
		// fetched.
		connection().ooObj_lockNoProp(connectionId(), kernelLockMode);

		setFetchRequired(false);
	}

}
