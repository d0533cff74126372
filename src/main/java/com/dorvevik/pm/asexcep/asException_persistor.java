/*
 * Base for the exception persistors. It binds a session and a native connection id, and forwards
 * reads of the message and code to that connection. Its static methods toggle and query exception
 * reporting for the current session taken from d_Module. Subclasses add accessors for each
 * exception on the same id. finalize releases the native object, first rejoining a session if the
 * bound one has terminated.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Module;
import com.dorvevik.db.app.Session;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

public abstract class asException_persistor extends ASJPersistor {

    private Object target;
    
    public asException_persistor (SessionPersistor sp, long connId) {
        session(sp);
        connectionId(connId);
    }

    public java.lang.String getMessage () { 
        return  connection().asException_message ( connectionId()); 
    }

    public int code () { 
        return  connection().asException_code ( connectionId()); 
    }

    public static void enable_exceptions () {
        Session currSess = d_Module.session();
        SessionPersistor sp = (SessionPersistor) currSess.persistor();
        sp.connection().asException_enable_exceptions();
    }

    public static void disable_exceptions () {
        Session currSess = d_Module.session();
        SessionPersistor sp = (SessionPersistor) currSess.persistor();
        sp.connection().asException_disable_exceptions();
    }

    public static boolean exceptions_are_enabled () {
        Session currSess = d_Module.session();
        SessionPersistor sp = (SessionPersistor) currSess.persistor();
        // The connection reports the flag as an int, and any non-zero value counts as enabled.
        int boolAsInt = sp.connection().asException_exceptions_are_enabled();
        if (boolAsInt == 0) return  false;
        else return  true;
    }

    public  Object getTarget () { 
        return target; 
    }

    public  void setTarget (Object tar) { 
        target = tar; 
    }

    protected void finalize() {
        // If the bound session has terminated, a session from asjJoin() replaces it before the
        // destruct call is routed through connection().
        if (session().isTerminated()) {
            session(SessionPersistor.asjJoin());
        }
        connection().asException_destruct ( connectionId());
    }

}
