/*
 * Declares a qualifier persistor. Values are bound to named predicate variables by type through
 * the set methods, doesQualify tests one persistent object against the predicate, and close
 * releases the qualifier.
 */
package com.dorvevik.db.iapp;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Persistor of an object qualifier (a predicate that objects of a scan are tested against).
 */
public interface PooObjectQualifier {

	public void close();
	public boolean doesQualify(Persistent obj);
	public long getId();
	public void setBoolVarValue(String variableName, boolean value);
	public void setDateTimeVarValue(String variableName, Timestamp value);
	public void setDateVarValue(String variableName, Date value);
	public void setFloat64VarValue(String variableName, float value);
	public void setIntVarValue(String variableName, long value);
	public void setIntervalVarValue(String variableName, long value);
	/**
	 * Binds a reference variable to a persistent object.
	 */
	public void setRefVarValue(String variableName, Persistent refVal);
	public void setStringVarValue(String variableName, String value);
	public void setTimeVarValue(String variableName, Time value);
	/**
	 * Unsigned values are passed in a signed long, as are those of setIntVarValue.
	 */
	public void setUIntVarValue(String variableName, long value);
}
