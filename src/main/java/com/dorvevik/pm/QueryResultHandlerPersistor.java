package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.internal.QueryResultHandler;

/**
 *
 * <code>QueryResultHandlerPersistor</code> is the internal back-end of a 
 * <code>QueryResultHandler</code>.  It is internal to Objectivity.
 *
 */
public class QueryResultHandlerPersistor extends HasSessionPersistor 
{
	QueryResultHandlerPersistor(QueryResultHandler resulthandler) 
	{
	    session(SessionPersistor.getCurrentPers());
	    connectionId(connection().queryResultHandler(resulthandler));
	}
	
	public long getPtrAsLong() 
	{ 
		throwIfClosed();
		return connectionId();
	}
	
	public void setPtrAsLong(long id) 
	{ 
		throwIfClosed(); 
		connectionId(id); 
	}

	public void checkRegisteredErrors()
	{
		throwIfClosed(); 
		connection().localErrorCheck();
	}

	public void close()
	{
		if (!closed)
		{
			connection().queryResultHandler_close(getPtrAsLong());
			closed = true;
		}
	}

	public boolean isClosed() {return closed;}

	public void throwIfClosed()
	{
		if (closed)
		{
			throw new ObjyRuntimeException("Attempted operation on a closed object");
		}
	}
	
	/**
	 * Joins the session to release the native handler if it is still open.
	 * @see java.lang.Object#finalize()
	 */
	public synchronized void finalize()
	{
		// Same pattern as the qualifier: join the session, close natively once, then leave.
		if (!closed)
		{
			session().join(false);
			close();
			session().leave(false);
			closed = true;
		}
	}

	private boolean closed = false;
}
