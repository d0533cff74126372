/*
 * Holds a native query object built from a class name and a predicate, with its handle kept as the
 * connection id. The constructor requires a current session that is joined and active. After that,
 * the variable setters bind values by name, and getCount, execute, executeWithinContainer and
 * getContainers run the query. The run methods pass the handle of a QueryResultHandler to receive
 * results, and cleanup releases the native query.
 */
package com.dorvevik.pm;

import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.internal.QueryResultHandler;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * The <code>QueryPersistor</code> class is internal to Objectivity.
 * The purpose of this class is to facilitate queries by exposing
 * necessary methods to the native code and the specific
 * interfaces that are invoked internally to Objectivity.
 */
public class QueryPersistor extends HasSessionPersistor 
{	
	QueryPersistor(String clsName, String predicateBuf) 
	{
	    SessionPersistor sp = SessionPersistor.getCurrentPers();
	    // With no current session there is no transaction, so construction fails here before the
	    // connection is touched.
	    if (sp == null)	{
	    	throw new TransactionNotInProgressException("There is no transaction in progress");	    	
	    }
	    sp.assertJoinedAndActive(); // This throws an appropriate exception if session is not active
	    session(sp);
	    // The session maps the class name to a shape number, and the returned native handle
	    // becomes this object's id, which every other method reads back through getPtrAsLong.
	    connectionId(connection().query_createQueryObject(sp.shapeNumberFor(clsName), predicateBuf));	    
	}	
	
	/**
	 * Returns the connection id associated with the query persistor.
	 * The connection id is a handle that represents this instance
	 * of the query persistor.
	 */
	public long getPtrAsLong()
	{
		return connectionId();
	}
	
	/**
	 * Sets the connection id.
	 */
	public void setPtrAsLong(long ptrAsLong) 
	{
		connectionId(ptrAsLong);
	}

	public void getContainers(QueryResultHandler crh, boolean stopWhenResArrMax, int maxPreferenceRank)
	{
		connection().query_getContainers(getPtrAsLong(), crh.getPtrAsLong(), stopWhenResArrMax, maxPreferenceRank);
	}

	public void executeWithinContainer(ooId containerId, QueryResultHandler qrh)
	{
		connection().query_executeWithinContainer(getPtrAsLong(), containerId, qrh.getPtrAsLong());
	}	
		
	public void execute(QueryResultHandler qrh, int maxPreferenceRank)
	{
		connection().query_execute(getPtrAsLong(), qrh.getPtrAsLong(), maxPreferenceRank);
	}
		
	public int getCount(int maxPreferenceRank)
	{
		return connection().query_getCount(getPtrAsLong(), maxPreferenceRank);
	}

	public void cleanup()
	{
	    // cleanup joins the session around the native cleanup and leaves it afterwards; none of
	    // the other methods here joins on its own.
	    session().join(false);
	    connection().query_cleanup(getPtrAsLong());
		session().leave(false);
	}

	public void setBoolVarValue(String varName, boolean value)
	{
		connection().query_setBoolVarValue(getPtrAsLong(), varName, value);
	}

	public void setIntVarValue(String varName, long value)
	{
		connection().query_setIntVarValue(getPtrAsLong(), varName, value);
	}

	public void setUIntVarValue(String varName, long value)
	{
		connection().query_setUIntVarValue(getPtrAsLong(), varName, value);
	}

	public void setFloat64VarValue(String varName, float value)
	{
		connection().query_setFloat64VarValue(getPtrAsLong(), varName, value);
	}

	public void setStringVarValue(String varName, String value)
	{
		connection().query_setStringVarValue(getPtrAsLong(), varName, value);
	}

	public void setDateVarValue(String varName, Date value)
	{
		// Date.toString gives the yyyy-mm-dd form, so the three fields are the text before,
		// between and after the two hyphens, and parseInt drops leading zeros, so 03 becomes 3.
		String strVal = value.toString();
		int yearEnd = strVal.indexOf("-");
		int year = Integer.parseInt(strVal.substring(0,yearEnd));
		int monthEnd = strVal.indexOf("-", yearEnd+1);
		int month = Integer.parseInt(strVal.substring(yearEnd+1, monthEnd));
		int day = Integer.parseInt(strVal.substring(monthEnd+1));

		connection().query_setDateVarValue(getPtrAsLong(), varName, year, month, day);
	}

	public void setTimeVarValue(String varName, Time value)
	{
		// Time.toString gives hh:mm:ss with no fraction, so secondEnd is -1, the seconds run to
		// the end of the string and mSecond stays 0; for 14:05:09 this passes 14, 5, 9 and 0.
		String strVal = value.toString();
		int hourEnd = strVal.indexOf(":");
		int hour = Integer.parseInt(strVal.substring(0,hourEnd));
		int minuteEnd = strVal.indexOf(":", hourEnd+1);
		int minute = Integer.parseInt(strVal.substring(hourEnd+1,minuteEnd));
		int secondEnd = strVal.indexOf(".", minuteEnd+1);
		int second = Integer.parseInt(strVal.substring(minuteEnd+1));
		int mSecond = 0;
		if (secondEnd > 0) 
		    mSecond = Integer.parseInt(strVal.substring(secondEnd+1));

		connection().query_setTimeVarValue(getPtrAsLong(), varName, hour, minute, second, mSecond);
	}

	public void setDateTimeVarValue(String varName, Timestamp value)
	{
		// Timestamp.toString() gives the form yyyy-mm-dd hh:mm:ss.f. The date and time fields are cut
		// out between successive '-', ' ', ':' and '.' separators.
		String strVal = value.toString();
		int yearEnd = strVal.indexOf("-");
		int year = Integer.parseInt(strVal.substring(0,yearEnd));
		int monthEnd = strVal.indexOf("-", yearEnd+1);
		int month = Integer.parseInt(strVal.substring(yearEnd+1, monthEnd));
		int dayEnd = strVal.indexOf(" ", monthEnd+1);
		int day = Integer.parseInt(strVal.substring(monthEnd+1, dayEnd));
		int hourEnd = strVal.indexOf(":", dayEnd+1);
		int hour = Integer.parseInt(strVal.substring(dayEnd+1,hourEnd));
		int minuteEnd = strVal.indexOf(":", hourEnd+1);
		int minute = Integer.parseInt(strVal.substring(hourEnd+1,minuteEnd));
		int secondEnd = strVal.indexOf(".", minuteEnd+1);
		int second = Integer.parseInt(strVal.substring(minuteEnd+1,secondEnd));
		int mSecond = 0;
		if (secondEnd > 0) 
		    mSecond = value.getNanos() / 1000000;

		connection().query_setDateTimeVarValue(getPtrAsLong(), varName, year, month, day, hour, 
		        minute, second, mSecond);
	}

	public void setIntervalVarValue(String varName, long value)
	{
		connection().query_setIntervalVarValue(getPtrAsLong(), varName, value);
	}

	public void setRefVarValue(String varName, Persistent refVal)
	{
	    // The referenced object's persistor connection id is passed as the oid, the same value the
	    // long overload takes directly.
	    long oid = refVal.getPersistor().connectionId();
		connection().query_setRefVarValue(getPtrAsLong(), varName, oid);
	}

	public void setRefVarValue(String varName, long refOid)
	{
		connection().query_setRefVarValue(getPtrAsLong(), varName, refOid);
	}

}
