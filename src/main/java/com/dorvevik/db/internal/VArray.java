package com.dorvevik.db.internal;

import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.pm.SessionPersistor;

/**
 * A variable-size array field of references in a persistent object, whose elements are read and
 * written in the database directly, without fetching the owner. The persistor creates one for
 * each VArray field when the owner is fetched; T is the class of the elements.
 */
public class VArray<T>
{
	/**
	 * Passed to the library as its fault and fast-mode flags, both off.
	 */
	private static final int NO_FAULT = 0;
	private static final int NO_FAST_MODE = 0;

	/**
	 * Calls reuse Ref's helpers, so the owner's persistor is read afresh each time and a transient
	 * owner throws ObjectNotPersistentException before the monitor is locked.
	 */
	private final ooObj owner;
	private final String attributeName;

	public VArray(ooObj owner, String attributeName)
	{
		this.owner = owner;
		this.attributeName = attributeName;
	}

	/**
	 * Returns the element at the index, or null.
	 */
	@SuppressWarnings("unchecked")
	public T get(long index)
	{
		SessionPersistor sp = Ref.session(owner);
		try
		{
			sp.lockMonitor();
			return (T) sp.connection().getObjectAt(Ref.ownerPersistor(owner).connectionId(), Ref.ownerPersistor(owner).getTypeNumber(),
					attributeName, index, NO_FAULT, this, owner);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	/**
	 * Returns the id of the element at the index.
	 */
	public ooId getOid(long index)
	{
		SessionPersistor sp = Ref.session(owner);
		try
		{
			sp.lockMonitor();
			// Filled in by the connection and returned as the application-level ooId, as in
			// Ref.getOid.
			com.dorvevik.pm.ooId oid = new com.dorvevik.pm.ooId();
			sp.connection().getAt(Ref.ownerPersistor(owner).connectionId(), Ref.ownerPersistor(owner).getTypeNumber(),
					attributeName, index, oid, NO_FAULT, this);
			return oid;
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	/**
	 * Sets the element at the index; null clears it. A transient object is first placed by the
	 * cluster strategy.
	 */
	public void set(long index, T element)
	{
		SessionPersistor sp = Ref.session(owner);
		try
		{
			sp.lockMonitor();
			// Resolved before setAt, so placing a transient element, or failing to, happens before
			// anything is written.
			long valueId = Ref.connectionIdFor(owner, element);
			sp.connection().setAt(Ref.ownerPersistor(owner).connectionId(), Ref.ownerPersistor(owner).getTypeNumber(),
					attributeName, valueId, index, NO_FAULT, this);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	/**
	 * Sets the element at the index to the object with the given id.
	 */
	public void setOid(long index, ooId oid)
	{
		SessionPersistor sp = Ref.session(owner);
		try
		{
			sp.lockMonitor();
			// oid must be a com.dorvevik.pm.ooId; any other ooId throws ClassCastException.
			sp.connection().setAtByOid(Ref.ownerPersistor(owner).connectionId(), Ref.ownerPersistor(owner).getTypeNumber(),
					attributeName, (com.dorvevik.pm.ooId) oid, index, NO_FAULT, this);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	public long size()
	{
		SessionPersistor sp = Ref.session(owner);
		try
		{
			sp.lockMonitor();
			return sp.connection().getSize(Ref.ownerPersistor(owner).connectionId(), Ref.ownerPersistor(owner).getTypeNumber(),
					attributeName, NO_FAULT, this);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	/**
	 * Changes the number of elements; new elements are null.
	 */
	public boolean resize(long newSize)
	{
		SessionPersistor sp = Ref.session(owner);
		try
		{
			sp.lockMonitor();
			return sp.connection().resize(Ref.ownerPersistor(owner).connectionId(), Ref.ownerPersistor(owner).getTypeNumber(),
					attributeName, newSize, NO_FAST_MODE, this);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	/**
	 * Returns all elements in order.
	 */
	public Object[] toArray()
	{
		SessionPersistor sp = Ref.session(owner);
		try
		{
			sp.lockMonitor();
			// Unlike the other calls, getAll takes the owner object itself rather than its
			// connection id.
			return sp.connection().getAll(owner, Ref.ownerPersistor(owner).getTypeNumber(), attributeName, NO_FAULT, this);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	/**
	 * Returns the index of the first element from fromIndex on that is the given persistent
	 * object, or -1.
	 */
	public int indexOf(T element, long fromIndex)
	{
		SessionPersistor sp = Ref.session(owner);
		try
		{
			sp.lockMonitor();
			// An element that is not Persistent throws ClassCastException; null returns -1 without
			// a search, so it never finds a cleared slot.
			Persistent obj = (Persistent) element;
			// A transient object cannot be an element.
			if (obj == null || obj.getPersistor() == null) return -1;
			return sp.connection().indexOf(Ref.ownerPersistor(owner).connectionId(), Ref.ownerPersistor(owner).getTypeNumber(),
					attributeName, fromIndex, obj.getPersistor().connectionId(), NO_FAULT, this);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	/**
	 * Returns the index of the first element from fromIndex on that has the given id, or -1.
	 */
	public int indexOfOid(ooId oid, long fromIndex)
	{
		SessionPersistor sp = Ref.session(owner);
		try
		{
			sp.lockMonitor();
			// The same cast rule as setOid applies to oid.
			return sp.connection().indexOf(Ref.ownerPersistor(owner).connectionId(), Ref.ownerPersistor(owner).getTypeNumber(),
					attributeName, fromIndex, (com.dorvevik.pm.ooId) oid, NO_FAULT, this);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}
}
