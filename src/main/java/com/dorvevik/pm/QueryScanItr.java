/*
 * Iterator over query scan results. Each constructor checks that the locked session is joined and
 * active, then passes the native scan handle to finish, built either by preference rank or within
 * one container.
 */
package com.dorvevik.pm;

/**
 * Objy internal Iterator for use with Query.scan.
 */
public final class QueryScanItr extends SkipSystemTypeItr 
{
	public QueryScanItr(SessionPersistor _session, long connId_query, long maxPreferenceRank)
	{
		super(_session);
	    _session.assertJoinedAndActiveForLockedSession();
		finish(connection().QueryScanItr(connId_query, maxPreferenceRank));
	}
	public QueryScanItr(SessionPersistor _session, long connId_query, ooId aInContId)
	{
		super(_session);
	    _session.assertJoinedAndActiveForLockedSession();
		finish(connection().QueryScanItr(connId_query, aInContId));
	}
}
