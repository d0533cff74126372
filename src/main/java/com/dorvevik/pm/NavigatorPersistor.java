package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.ra.navigation.RABasedNavigator;

/**
 * The NavigatorPersistor class parameterizes the configuration of the navigation.
 */
public class NavigatorPersistor extends HasSessionPersistor
{

	/**
	 * Never reset once true. All accessors except close and isClosed throw after it is set.
	 */
	boolean closed = false;

	/**
	 * Constructor for a navigator.
	 * @param originId - the id to use as the origin of the traversal
	 * @param viewId - the id of the view to use to perform the traversal
	 * @param resultQualifierId - the id of the qualifier with which to qualify the traversal results
	 * @param resultHandlerId - the id of the result handler with which to process the traversal results
	 * from this traversal
	 * @param policyList - a list of the ids of the navigation policies that are to be applied
	 * to edges during the traversal
	 * @param pathQualifierId - the id of the qualifier which will be invoked with each partial traversal
	 * path
	 * @param guideHopOrder - the last index into the qualification path at which to apply
	 * the corresponding vertex and edge qualifiers
	 * @param vertexQualifierArray - an array of vertex qualifiers to be applied to the
	 * corresponding hop in the query
	 * @param edgeQualifierArray - an array of edge qualifiers to be applied to the
	 * corresponding hop in the query
	 * @param navigator the navigator instance
	 */
	NavigatorPersistor(
		ooId originId,
		long viewId,
		long resultQualifierId,
		long resultHandlerId,
		long[] policyList,
		long pathQualifierId,
		int guideHopOrder,
		long[] vertexQualifierArray,
		long[] edgeQualifierArray,
		RABasedNavigator navigator)
	{
		super();
		// Binds to the calling thread's current session. Every later connection call goes through
		// it.
		session(SessionPersistor.getCurrentPers());
		
		if (policyList != null)
		{
	
			connectionId(connection().synchronousNavigator(
					originId,
					viewId,
					resultQualifierId,
					resultHandlerId,
					policyList,
					pathQualifierId,
					guideHopOrder,
					vertexQualifierArray,
					edgeQualifierArray,
					navigator));
		} else
		{
			connectionId(connection().synchronousNavigator(
					originId,
					viewId,
					resultQualifierId,
					resultHandlerId,
					null,
					pathQualifierId,
					guideHopOrder,
					vertexQualifierArray,
					edgeQualifierArray,
					navigator));
		}
	}

	/**
	 * Return the connection id.
	 * @return the connection id as a long integer.
	 */
	public long getId()
	{
		// Every operation checks closed first, so a released handle is never passed to the
		// connection.
		throwIfClosed();
		return connectionId();
	}

	/**
	 * Set the connection id.
	 * @param id - the connection id to set.
	 */
	public void setId(long id)
	{
		throwIfClosed();
		connectionId(id);
	}

	/**
	 * Start the navigator.
	 */
	public void start()
	{
		throwIfClosed();
		try
		{
			session().lockMonitor();
			// The flush and the start happen under one session monitor hold. unlockMonitor runs
			// even if either throws.
			session().flushForScanWithPredicate();
			connection().navigator_start(getId());
		} finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Stop the navigator.
	 */
	public void stop()
	{
		throwIfClosed();
		connection().navigator_stop(getId());
	}

	/**
	 * Get the path qualifier.
	 */
	public long getPathQualifier()
	{
		throwIfClosed();
		return connection().navigator_getPathQualifier(getId());
	}

	/**
	 * Get the result qualifier.
	 */
	public long getResultQualifier()
	{
		throwIfClosed();
		return connection().navigator_getResultQualifier(getId());
	}

	/**
	 * Get the result handler for this navigation.
	 */
	public long getResultHandler()
	{
		throwIfClosed();
		return connection().navigator_getResultHandler(getId());
	}

	/**
	 * Close the connection associated with this navigator.
	 */
	public void close()
	{
		if (!closed)
		{
			connection().navigator_close(connectionId());
			// Set only after navigator_close returns. If that throws, closed stays false and
			// finalize will try again.
			closed = true;
		}
	}

	/**
	 * Return true if the connection to the given navigator is closed.
	 */
	public boolean isClosed()
	{
		return closed;
	}

	/**
	 * Check the connection and throw if it is closed.
	 */
	public void throwIfClosed()
	{
		if (closed)
			throw new ObjyRuntimeException("Attempted operation on a closed object");
	}

	/**
	 * The finalize method closes the navigator.
	 */
	@Override
	public synchronized void finalize()
	{
		// Finalization joins the session around close, since the finalizer thread is not joined.
		if (!closed)
		{
			session().join(false);
			close();
			session().leave(false);
			closed = true;
		}
	}
}
