package com.dorvevik.db.app;

import java.lang.ref.ReferenceQueue;

/**
 * How the ooReference fields of an object are made when the object is fetched: soft or weak
 * references, and the queue they are registered with. Returned by IooObj.getReferenceData.
 */
public class ooReferenceData
{
	private final int refType;
	private final ReferenceQueue queue;

	/**
	 * refType is ooReference.SOFT or ooReference.WEAK; queue may be null.
	 */
	public ooReferenceData(int refType, ReferenceQueue queue)
	{
		// refType is not checked here. ooReference's constructors reject values other than SOFT
		// and WEAK.
		this.refType = refType;
		this.queue = queue;
	}

	public int getRefType()
	{
		return refType;
	}

	public ReferenceQueue getQueue()
	{
		return queue;
	}
}
