package com.dorvevik.db.internal;

import com.dorvevik.pm.Access;
import com.dorvevik.pm.MultipleQueryPersistor;

/**
 * <p>
 * MultipleQuery can run queries in a set on
 * the collection associated with each query.
 * </p>
 *
 */

public class MultipleQuery
{
	/**
	 * Owns the native multiple-query object; finalize releases it through this persistor.
	 */
	private transient MultipleQueryPersistor persistor;

	/**
	 * Query priority to instruct Query not to pay attention to query
	 * preferences. The value is <code>0xFFFF</code>
	 * (65535, unsigned short)
	 */
	public static final int NO_MAX_PREFERENCE_RANK = 0xFFFF;

    /**
     * Constructor for transient objects.
     */
    public MultipleQuery()
    {
	    super();
		persistor = Access.new_MultipleQueryPersistor();
    }

    public void addQuery(Query query, String name)
	{
		if (name == null)
		{
			throw new NullPointerException("name must not be null");
		}
		persistor.addQuery(query.getPtrAsLong(), name);
	}

	public void addQuery(Query query)
	{
		persistor.addQuery(query.getPtrAsLong());
	}

	public void execute(QueryResultHandler handler, boolean singleResultPerQuery, int maxQueryPreferenceRank )
	{
		// Flushes pending session changes before every run, whether or not the queries have
		// predicates.
		persistor.session().flushForScanWithPredicate();
		persistor.execute(handler, singleResultPerQuery, maxQueryPreferenceRank);
	}

	public void execute(QueryResultHandler handler)
	{
		// By default query preferences are ignored, so each query may return many results.
		execute(handler, false, NO_MAX_PREFERENCE_RANK);
	}

	public void clear()
	{
		persistor.clear();
	}

	protected void finalize() throws Throwable
	{
		// Releases the native object by its own pointer when the collector reclaims this wrapper.
		persistor.cleanup(persistor.getPtrAsLong());
	}

}
