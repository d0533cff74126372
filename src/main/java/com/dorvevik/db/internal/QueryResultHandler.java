/*
 * Callback base for query results: the constructor registers this object with a native handler
 * persistor, and subclasses override onQueryResult and onQueryEnd to receive each result's query
 * number, name and object id.
 */
package com.dorvevik.db.internal;

import com.dorvevik.pm.Access;
import com.dorvevik.pm.QueryResultHandlerPersistor;
import com.dorvevik.pm.ooId;

public class QueryResultHandler
{
    private transient QueryResultHandlerPersistor persistor;

    public QueryResultHandler()
    {
		super();
        persistor = Access.new_QueryResultHandlerPersistor(this);
    }

    /**
     * Calls this() first so the persistor exists before its pointer is replaced.
     */
    public QueryResultHandler(long _persistorPtr)
	{
		this();
		setPtrAsLong(_persistorPtr);
	}

    public synchronized QueryResultHandlerPersistor persistor()
    {
		return persistor;
    }

	public long getPtrAsLong()
	{
		return persistor().getPtrAsLong();
	}

	public void setPtrAsLong(long _persistorPtr)
	{
		persistor().setPtrAsLong( _persistorPtr);
	}

	public void checkRegisteredErrors()
	{
		persistor().checkRegisteredErrors();
	}

    public boolean onQueryResult(long queryNumber, String
			queryName, ooId oid)
    {
		// By default each result is ignored and false is returned.
		return false;
    }

    public void onQueryEnd()
    {
    }

	public void close()
	{
		persistor().close();
	}

	public boolean isClosed()
	{
		return persistor().isClosed();
	}

	public void throwIfClosed()
	{
		persistor().throwIfClosed();
	}
}
