package com.dorvevik.db.internal;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ClusterReason;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.SessionPersistor;

/**
 * A reference field of a persistent object that is read and written in the database directly,
 * without fetching the owner. The persistor creates one for each Ref field when the owner is
 * fetched; T is the class of the referenced object.
 */
public class Ref<T>
{
	/**
	 * Every call reads the owner's persistor afresh, so this fails whenever the owner is
	 * transient.
	 */
	private final ooObj owner;
	private final String attributeName;

	public Ref(ooObj owner, String attributeName)
	{
		this.owner = owner;
		this.attributeName = attributeName;
	}

	/**
	 * Returns the referenced object, or null.
	 */
	@SuppressWarnings("unchecked")
	public T getObject()
	{
		// session runs before the try, so a transient owner throws before the monitor is locked;
		// every connection call then runs under the monitor.
		SessionPersistor sp = session(owner);
		try
		{
			sp.lockMonitor();
			return (T) sp.connection().getObject(ownerPersistor(owner).connectionId(), ownerPersistor(owner).getTypeNumber(),
					attributeName, this, owner);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	/**
	 * Returns the id of the referenced object.
	 */
	public ooId getOid()
	{
		SessionPersistor sp = session(owner);
		try
		{
			sp.lockMonitor();
			// The connection fills this id in; it is returned as the application-level ooId, which
			// it extends.
			com.dorvevik.pm.ooId oid = new com.dorvevik.pm.ooId();
			sp.connection().getOid(ownerPersistor(owner).connectionId(), ownerPersistor(owner).getTypeNumber(),
					attributeName, oid, this);
			return oid;
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	/**
	 * Refers to the given object; null clears the reference. A transient object is first placed
	 * by the cluster strategy.
	 */
	public void setObject(T object)
	{
		SessionPersistor sp = session(owner);
		try
		{
			sp.lockMonitor();
			long valueId = connectionIdFor(owner, object);
			sp.connection().setObject(ownerPersistor(owner).connectionId(), ownerPersistor(owner).getTypeNumber(),
					attributeName, valueId, this, owner);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	/**
	 * Refers to the object with the given id.
	 */
	public void setOid(ooId oid)
	{
		SessionPersistor sp = session(owner);
		try
		{
			sp.lockMonitor();
			// oid must be a com.dorvevik.pm.ooId; any other ooId throws ClassCastException before
			// the connection is called.
			sp.connection().setOid(ownerPersistor(owner).connectionId(), ownerPersistor(owner).getTypeNumber(),
					attributeName, (com.dorvevik.pm.ooId) oid, this, owner);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	/**
	 * The owner's persistor, failing while the owner is transient. Ref and VArray share these
	 * helpers.
	 */
	static PooObj ownerPersistor(ooObj owner)
	{
		PooObj p = owner.getPersistor();
		if (p == null) throw new ObjectNotPersistentException("Attempted persistence operation on transient object");
		return p;
	}

	static SessionPersistor session(ooObj owner)
	{
		return (SessionPersistor) ownerPersistor(owner).getSession().persistor();
	}

	/**
	 * As for the owner's own reference fields: 0 for null, and a transient object is handed to the
	 * cluster strategy first.
	 */
	static long connectionIdFor(ooObj owner, Object value)
	{
		// 0 is the id written for a null reference.
		if (value == null) return 0L;
		// A value that is not Persistent throws ClassCastException here.
		Persistent obj = (Persistent) value;
		if (obj.getPersistor() == null)
			owner.getSession().requestCluster(owner, ownerPersistor(owner).clusterReason(ClusterReason.REFERENCE), obj);
		// The cluster strategy may still leave obj transient, so this is checked again before its
		// id is read.
		if (obj.getPersistor() == null)
			throw new ObjectNotPersistentException("Cluster strategy by reference did not make object persistent");
		return obj.getPersistor().connectionId();
	}
}
