package com.dorvevik.pm;

import com.dorvevik.db.internal.QueryResultHandler;

/**
 * Multiple query persistor.
 */
public class MultipleQueryPersistor extends HasSessionPersistor
{

	/**
	 * MultipleQueryPersistor constructor.
	 */
	MultipleQueryPersistor()
	{
		super();
		session(SessionPersistor.getCurrentPers());
		// The connection-side object is created here. Its handle is the connectionId that every
		// other method passes on.
		connectionId(connection().multipleQuery_createMultipleQueryObject());
	}

	/**
	 * Get the pointer as a long.
	 */
	public long getPtrAsLong()
	{
		return connectionId();
	}

	/**
	 * Set the pointer as a long.
	 */
	public void setPtrAsLong(long ptrAsLong)
	{
		connectionId(ptrAsLong);
	}

	/**
	 * Add a query.
	 */
	public void addQuery(long queryPtrAsLong)
	{
		connection().multipleQuery_addQuery(getPtrAsLong(), queryPtrAsLong);
	}

	/**
	 * Add a query.
	 */
	public void addQuery(long queryPtrAsLong, String name)
	{
		connection().multipleQuery_addQuery(getPtrAsLong(), queryPtrAsLong, name);
	}

	/**
	 * Execute the query or queries.
	 */
	public void execute(QueryResultHandler handler, boolean singleResultPerQuery, int maxPreferenceRank)
	{
		connection().multipleQuery_execute(getPtrAsLong(), handler, singleResultPerQuery, maxPreferenceRank);
	}

	/**
	 * Clear the query.
	 */
	public void clear()
	{
		connection().multipleQuery_clear(getPtrAsLong());
	}

	/**
	 * Releases the multiple query object in the connection.
	 */
	public void cleanup(long ptrAsLong)
	{
		// Joins the session around the release, since this may be called from a thread not joined
		// to it.
		session().join(false);
		connection().multipleQuery_cleanup(getPtrAsLong());
		session().leave(false);
	}
}
