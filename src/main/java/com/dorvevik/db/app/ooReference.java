package com.dorvevik.db.app;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooReference;
import com.dorvevik.pm.Access;

import java.lang.ref.ReferenceQueue;

/**
 * A soft or weak reference to a persistent object that keeps the object's identity: once the
 * object has been collected, get() fetches it again. Every operation is forwarded to the
 * reference's persistor, which replaces itself through setPersistor when it fetches the object
 * again.
 */
public class ooReference
{
	public static final int SOFT = 0;
	public static final int WEAK = 1;

	/**
	 * Transient, so it is never serialized. Replaced through setPersistor when the object is
	 * fetched again, and read only through the synchronized persistor(), so other threads see the
	 * replacement.
	 */
	private transient PooReference persistor;

	/**
	 * refType is SOFT or WEAK.
	 */
	public ooReference(Persistent referent, int refType)
	{
		// Any refType other than SOFT or WEAK throws, and no persistor is set.
		if (refType == SOFT)
			persistor = Access.new_ooSoftReferencePersistor(this, referent);
		else if (refType == WEAK)
			persistor = Access.new_ooWeakReferencePersistor(this, referent);
		else
			throw new ObjyRuntimeException("refType must be ooReference.SOFT or ooReference.WEAK");
	}

	/**
	 * As ooReference(Persistent, int), registered with the given queue (may be null) and holding
	 * the given data (may be null).
	 */
	public ooReference(Persistent referent, int refType, ReferenceQueue queue, long[] data)
	{
		if (refType == SOFT)
			persistor = Access.new_ooSoftReferencePersistor(this, referent, queue, data);
		else if (refType == WEAK)
			persistor = Access.new_ooWeakReferencePersistor(this, referent, queue, data);
		else
			throw new ObjyRuntimeException("refType must be ooReference.SOFT or ooReference.WEAK");
	}

	/**
	 * Returns the referenced object, fetching it again if it has been collected; null once the
	 * reference is terminated and the object collected.
	 */
	public Object get()
	{
		// The persistor is read once per call. A replacement made during the call takes effect on
		// the next call.
		return persistor().get();
	}

	public long[] getData()
	{
		return persistor().getData();
	}

	public void setData(long[] data)
	{
		persistor().setData(data);
	}

	/**
	 * Forgets the referenced object's identity, so it is no longer fetched again.
	 */
	public void terminate()
	{
		persistor().terminate();
	}

	public boolean isTerminated()
	{
		return persistor().isTerminated();
	}

	/**
	 * Synchronized with persistor(), so a persistor set while fetching again is the one later
	 * calls use.
	 */
	public synchronized void setPersistor(PooReference persistor)
	{
		this.persistor = persistor;
	}

	private synchronized PooReference persistor()
	{
		return persistor;
	}
}
