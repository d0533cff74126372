/*
 * Exposes the module and class name recorded for a failed class-by-name lookup, both read from the
 * connection by this exception's connection id.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Module;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class FailedToFindClassByNameError_persistor extends asException_persistor
{
    public FailedToFindClassByNameError_persistor(SessionPersistor sp,
                                                  long connId)
    {
        super(sp, connId);
    }

    /**
     * Turns the connection's module id into a d_Module through the session's meta-object wrapper.
     * The monitor is held from the query to the cast and released in finally.
     */
    public d_Module module()
    {
        try {
            session().lockMonitor();
            long connId = connection().FailedToFindClassByNameError_module(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Module) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Read straight from the connection on each call; no session monitor is taken.
     */
    public String class_name()
    {
        return connection().FailedToFindClassByNameError_class_name(connectionId());
    }
}
