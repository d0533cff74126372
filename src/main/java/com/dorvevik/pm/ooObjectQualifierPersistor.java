/*
 * Wraps a qualifier object held by the session's connection. It is built from a predicate string
 * or an expression value, for either a type number or a class name. Callers bind named variables
 * in it and then test persistent objects against it. Each constructor attaches to the current
 * session and keeps the connection's handle as connectionId, which getId returns and every other
 * call passes back. Date, time and timestamp values are split from their toString text into
 * numeric fields before they are handed over. close reaches the connection at most once, and
 * finalize calls it between a session join and leave.
 */
package com.dorvevik.pm;

import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObjectQualifier;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

class ooObjectQualifierPersistor extends HasSessionPersistor implements PooObjectQualifier {

    /**
     * Every constructor uses SessionPersistor.getCurrentPers(), so a qualifier is bound to
     * whichever session is current when it is built.
     */
    ooObjectQualifierPersistor() {
        session(SessionPersistor.getCurrentPers());
        connectionId(connection().ooObjectQualifier());
    }

    ooObjectQualifierPersistor(long typeN, String predicate) {
        session(SessionPersistor.getCurrentPers());
        connectionId(connection().ooObjectQualifier(typeN, predicate));
    }

    ooObjectQualifierPersistor(String className, String predicate) {
        session(SessionPersistor.getCurrentPers());
        connectionId(connection().ooObjectQualifier(className, predicate));
    }

    ooObjectQualifierPersistor(long typeN, long expression) {
        session(SessionPersistor.getCurrentPers());
        connectionId(connection().ooObjectQualifier(typeN, expression));
    }

    ooObjectQualifierPersistor(String className, long expression) {
        session(SessionPersistor.getCurrentPers());
        connectionId(connection().ooObjectQualifier(className, expression));
    }

    public long getId() {
        return connectionId();
    }

    /**
     * Sends the object's connection id first and this qualifier's id second.
     */
    public boolean doesQualify(Persistent obj) {
        return connection().ooObjectQualifier_qualify(obj.getPersistor().connectionId(), connectionId());
    }

    public long getExpressionTree() {
        return connection().ooObjectQualifier_getExpressionTree(connectionId());
    }

    /**
     * Set by close and never reset, so any later close returns without calling the connection.
     */
    private boolean closed;

    public synchronized void close() {
        if (closed)
            return;
        closed = true;
        connection().ooObjectQualifier_close(connectionId());
    }

    public void setBoolVarValue(String variableName, boolean value) {
        connection().ooObjectQualifier_setBoolVarValue(connectionId(),variableName, value);
    }

    public void setIntVarValue(String variableName, long value) {
        connection().ooObjectQualifier_setIntVarValue(connectionId(),variableName, value);
    }

    public void setUIntVarValue(String variableName, long value) {
        connection().ooObjectQualifier_setUIntVarValue(connectionId(),variableName, value);
    }

    public void setFloat64VarValue(String variableName, float value) {
        connection().ooObjectQualifier_setFloat64VarValue(connectionId(),variableName, value);
    }
    public void setStringVarValue(String variableName, String value) {
        connection().ooObjectQualifier_setStringVarValue(connectionId(),variableName, value);
    }

    /**
     * java.sql.Date.toString gives yyyy-mm-dd. The year is the text before the first dash, the
     * month is between the two dashes and the day is after the second. Each is parsed to int, so
     * leading zeros drop and a month of 03 becomes 3. A null value throws NullPointerException at
     * toString.
     */
    public void setDateVarValue(String variableName, Date value) {
        String date = value.toString();

        int endOfYear = date.indexOf("-");
        int year = Integer.parseInt(date.substring(0, endOfYear));

        int endOfMonth = date.indexOf("-", endOfYear + 1);
        int month = Integer.parseInt(date.substring(endOfYear + 1, endOfMonth));

        int day = Integer.parseInt(date.substring(endOfMonth + 1));

        connection().ooObjectQualifier_setDateVarValue(connectionId(), variableName, year, month, day);
    }

    /**
     * java.sql.Time.toString gives hh:mm:ss with no fraction, so the dot search returns -1,
     * mseconds stays 0 and seconds is all the text after the second colon.
     */
    public void setTimeVarValue(String variableName, Time value) {
        String time = value.toString();

        int endOfHours = time.indexOf(":");
        int hours = Integer.parseInt(time.substring(0, endOfHours));

        int endOfMinutes = time.indexOf(":", endOfHours + 1);
        int minutes = Integer.parseInt(time.substring(endOfHours + 1, endOfMinutes));

        int endOfSeconds = time.indexOf(".", endOfMinutes + 1);
        int seconds = Integer.parseInt(time.substring(endOfMinutes + 1));

        int mseconds = 0;
        if (endOfSeconds > 0)
            mseconds = Integer.parseInt(time.substring(endOfSeconds + 1));

        connection().ooObjectQualifier_setTimeVarValue(connectionId(), variableName, hours, minutes, seconds, mseconds);
    }

    /**
     * Timestamp.toString gives yyyy-mm-dd hh:mm:ss followed by a dot and a fraction, so the dot is
     * always found. Seconds are cut off at that dot.
     */
    public void setDateTimeVarValue(String variableName, Timestamp value) {

        String datetime = value.toString();

        int endOfYear = datetime.indexOf("-");
        int year = Integer.parseInt(datetime.substring(0, endOfYear));

        int endOfMonth = datetime.indexOf("-", endOfYear + 1);
        int month = Integer.parseInt(datetime.substring(endOfYear + 1, endOfMonth));

        int endOfDay = datetime.indexOf(" ", endOfMonth + 1);
        int day = Integer.parseInt(datetime.substring(endOfMonth + 1, endOfDay));

        int endOfHours = datetime.indexOf(":", endOfDay + 1);
        int hours = Integer.parseInt(datetime.substring(endOfDay + 1, endOfHours));

        int endOfMinutes = datetime.indexOf(":", endOfHours + 1);
        int minutes = Integer.parseInt(datetime.substring(endOfHours + 1, endOfMinutes));

        int endOfSeconds = datetime.indexOf(".", endOfMinutes + 1);
        int seconds = Integer.parseInt(datetime.substring(endOfMinutes + 1, endOfSeconds));

        int mseconds = 0;
        // Milliseconds come from getNanos, not from the printed fraction, whose length varies.
        // Integer division truncates, so 123456789 nanoseconds gives 123.
        if (endOfSeconds > 0)
            mseconds = value.getNanos() / 1000000;

        connection().ooObjectQualifier_setDateTimeVarValue(connectionId(), variableName, year, month, day, hours, minutes, seconds, mseconds);
    }

    public void setIntervalVarValue (String variableName, long value) {
        connection().ooObjectQualifier_setIntervalVarValue(connectionId(),variableName, value);
    }

    /**
     * The reference is passed as the referenced object's persistor connection id.
     */
    public void setRefVarValue(String variableName, Persistent refVal) {
        long oid = refVal.getPersistor().connectionId();
        connection().ooObjectQualifier_setRefVarValue(connectionId(), variableName, oid);
    }

    /**
     * Wraps close between session().join(false) and session().leave(false). If close already ran,
     * the closed flag makes this call skip the connection.
     */
    public synchronized void finalize() {
        session().join(false);
        close();
        session().leave(false);
    }
  }
