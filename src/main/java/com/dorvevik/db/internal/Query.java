/*
 * Wraps a native query built from a collection name and an optional predicate, and runs it by
 * pushing results to a QueryResultHandler or by returning an Iterator over a QueryScanItr. The
 * execute paths look up the current Session (or take one), throw TransactionNotInProgressException
 * when there is none, flush for predicate scans, and hold the session persistor's monitor around
 * the native call. Named query variables are bound through the typed setters before running, and
 * the native query is released in finalize.
 */
package com.dorvevik.db.internal;

import com.dorvevik.db.ExpressionSetupException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.QueryPersistor;
import com.dorvevik.pm.QueryScanItr;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.ooId;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/** Query can run a query on the collection associated with the query. */

public class Query
{
    /**
     * Native query handle, created once in a constructor and released only by finalize; its
     * address is handed to MultipleQuery and QueryScanItr through getPtrAsLong.
     */
    private transient QueryPersistor persistor;

    /**
     * Query priority to instruct Query to pay no attention to query
     * preferences. The value is <code>0xFFFF</code>
     * (65535, unsigned short)
     */
    public static final int NO_MAX_PREFERENCE_RANK = 0xFFFF;

	/**
	 * Set only by the two-argument constructor and read by the execute paths to decide whether to
	 * flush the session first; it is public and can be changed later.
	 */
	public boolean hasPredicate = false;
	
	/**
	 * Passes a null predicate and leaves hasPredicate false, so no execute path flushes for this
	 * query.
	 */
	public Query(String collName)
    {
	    super();
        persistor = Access.new_QueryPersistor(collName, null);
    }


    public Query(String collName, String predicate)
	{
		// The flag is set even when predicate is null, because it depends on which constructor
		// ran, not on the value.
		persistor = Access.new_QueryPersistor(collName, predicate);
		hasPredicate = true;
	}

	/**
	 * Package-private so that MultipleQuery.addQuery can register this query's native address.
	 */
	long getPtrAsLong()
	{
		return persistor.getPtrAsLong();
	}

	public void execute(QueryResultHandler resultHandler)
	{
		// NO_MAX_PREFERENCE_RANK means preferences are ignored.
		execute(resultHandler, Query.NO_MAX_PREFERENCE_RANK);
	}

	/**
	 * Results reach resultHandler while the persistor call runs; the unlock in finally runs
	 * whether that call returns or throws.
	 */
	public void execute(QueryResultHandler resultHandler, int
			maxQueryPreferenceRank)
	{
		// Only the calling context's current session is used; a null session means no transaction,
		// and nothing is executed.
		Session sess = Session.getCurrent();
		if (sess == null) 
			throw new TransactionNotInProgressException("There is no transaction in progress");
			
		SessionPersistor sp = (SessionPersistor) sess.persistor();
	
		// The flush happens before the monitor is taken and only for queries built with a
		// predicate.
		if (hasPredicate)
			sp.flushForScanWithPredicate();
		try
		{
			sp.lockMonitor();
			persistor.execute(resultHandler, maxQueryPreferenceRank);
		}
		finally
		{
			sp.unlockMonitor();
		}
	}
	

	public com.dorvevik.db.app.Iterator execute()
	{
		return execute(Query.NO_MAX_PREFERENCE_RANK);
	}

	/**
	 * The monitor is held only while the QueryScanItr is built and is released before the Iterator
	 * is returned, so iteration runs outside this lock.
	 */
	public com.dorvevik.db.app.Iterator execute(int maxQueryPreferenceRank)
	{
		Session sess = Session.getCurrent();
		if (sess == null) 
			throw new TransactionNotInProgressException("There is no transaction in progress");
			
		SessionPersistor sp = (SessionPersistor) sess.persistor();
		
		if (hasPredicate)
			sp.flushForScanWithPredicate();
		try
		{
			sp.lockMonitor();
			return new com.dorvevik.db.app.Iterator(new QueryScanItr(sp,
					persistor.getPtrAsLong(),
					maxQueryPreferenceRank));
		}
		finally
		{
			sp.unlockMonitor();
		}
	}

	 /**
	  * Unlike execute, this does no session lookup, flush or locking; it defaults to keeping empty
	  * containers and to the no-maximum rank.
	  */
	 public void getContainers(QueryResultHandler resultHandler)
	 {
		 persistor.getContainers(resultHandler, false, Query.NO_MAX_PREFERENCE_RANK);
	 }

	 public void getContainers(QueryResultHandler resultHandler, boolean skipEmptyContainers,
			 int maxQueryPreferenceRank)
	 {
		 persistor.getContainers(resultHandler, skipEmptyContainers, maxQueryPreferenceRank);
	 }
	 

    /**
     * Takes the same steps as execute(int), except that the scan is bounded to containerId and
     * takes no preference rank.
     */
    public com.dorvevik.db.app.Iterator executeWithinContainer(ooId containerId)
    {
		Session sess = Session.getCurrent();
		if (sess == null) 
			throw new TransactionNotInProgressException("There is no transaction in progress");
			
		SessionPersistor sp = (SessionPersistor) sess.persistor();
		
		if (hasPredicate)
			sp.flushForScanWithPredicate();
		try
		{
			sp.lockMonitor();
			return new com.dorvevik.db.app.Iterator(new QueryScanItr(sp,
					persistor.getPtrAsLong(),
					containerId));
		}
		finally
		{
			sp.unlockMonitor();
		}
    }

	public void executeWithinContainer(ooId containerId, QueryResultHandler resultHandler)
	{
		// Goes straight to the persistor with no session check, flush or monitor.
		persistor.executeWithinContainer(containerId, resultHandler);
	}

   /**
    * Uses the supplied session instead of the current one, and has no flush step whatever
    * hasPredicate holds.
    */
   public com.dorvevik.db.app.Iterator executeWithinContainer(ooId containerId, Session session)
    {
		if (session == null) 
			throw new TransactionNotInProgressException("There is no transaction in progress");
			
		SessionPersistor sp = (SessionPersistor) session.persistor();
		
		try
		{
			sp.lockMonitor();
			return new com.dorvevik.db.app.Iterator(new QueryScanItr(sp,
					persistor.getPtrAsLong(),
					containerId));
		}
		finally
		{
			sp.unlockMonitor();
		}
    }

    /**
     * Delegates directly with no session check or locking.
     */
    public int getCount(int maxQueryPreferenceRank)
    {
        return persistor.getCount(maxQueryPreferenceRank);
    }

    public int getCount()
    {
        // Same default rank as the other overloads.
        return persistor.getCount(Query.NO_MAX_PREFERENCE_RANK);
    }

	protected void finalize()
			throws Throwable
	{
		persistor.cleanup();
	}

	/**
	 * Each setter rejects a null variable name with NullPointerException before the persistor is
	 * reached; the value itself is passed on unchecked, and ExpressionSetupException comes from
	 * the persistor.
	 */
	public void setBoolVarValue(String varName, boolean varValue)
        throws ExpressionSetupException
    {
		if (varName == null)
		{
			throw new NullPointerException("variableName must not be null");
		}
        persistor.setBoolVarValue(varName, varValue);
    }


	public void setIntVarValue(String varName, long varValue)
        throws ExpressionSetupException
    {
		if (varName == null)
		{
			throw new NullPointerException("variableName must not be null");
		}
        persistor.setIntVarValue(varName, varValue);
    }

	public void setUIntVarValue(String varName, long varValue)
        throws ExpressionSetupException
    {
		if (varName == null)
		{
			throw new NullPointerException("variableName must not be null");
		}
        persistor.setUIntVarValue(varName, varValue);
    }

	public void setFloatVarValue(String varName, float varValue)
        throws ExpressionSetupException
    {
		if (varName == null)
		{
			throw new NullPointerException("variableName must not be null");
		}
        persistor.setFloat64VarValue(varName, varValue);
    }

	public void setStringVarValue(String varName, String varValue)
        throws ExpressionSetupException
    {
		if (varName == null)
		{
			throw new NullPointerException("variableName must not be null");
		}
        persistor.setStringVarValue(varName, varValue);
    }

	public void setDateVarValue(String varName, Date varValue)
		    throws ExpressionSetupException
	{
		if (varName == null)
		{
			throw new NullPointerException("variableName must not be null");
		}
		persistor.setDateVarValue(varName, varValue);
	}

	public void setTimeVarValue(String varName, Time varValue)
			throws ExpressionSetupException
	{
		if (varName == null)
		{
			throw new NullPointerException("variableName must not be null");
		}
		persistor.setTimeVarValue(varName, varValue);
	}

	public void setDateTimeVarValue(String varName, Timestamp varValue)
			throws ExpressionSetupException
	{
		if (varName == null)
		{
			throw new NullPointerException("variableName must not be null");
		}
		persistor.setDateTimeVarValue(varName, varValue);
	}

	public void setIntervalVarValue(String varName, long varValue)
			throws ExpressionSetupException
	{
		if (varName == null)
		{
			throw new NullPointerException("variableName must not be null");
		}
		persistor.setIntervalVarValue(varName, varValue);
	}

	public void setRefVarValue(String varName, Persistent varValue)
        throws ExpressionSetupException
    {
		if (varName == null)
		{
			throw new NullPointerException("variableName must not be null");
		}
        persistor.setRefVarValue(varName, varValue);
    }

	/**
	 * Overload that binds a reference given as a long instead of a Persistent object.
	 */
	public void setRefVarValue(String varName, long varValue)
        throws ExpressionSetupException
    {
		if (varName == null)
		{
			throw new NullPointerException("variableName must not be null");
		}
        persistor.setRefVarValue(varName, varValue);
    }

}
