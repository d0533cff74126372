/*
 * Exposes the class object and mode recorded for a failed object open. The class object is
 * optional: a zero id from the connection yields null, and any other id is turned into a
 * session-provided wrapper that supplies it.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Class_Object_persistor;

public final class FailedToOpenObject_persistor extends asException_persistor
{
    public FailedToOpenObject_persistor(SessionPersistor sp,
                                        long connId)
    {
        super(sp, connId);
    }

    public Class_Object class_object()
    {
        try {
            session().lockMonitor();
            long connId = connection().FailedToOpenObject_class_object(connectionId());
            // Zero means no class object, so null is returned before any wrapper is provided; the
            // finally still releases the monitor.
            if (connId == 0) {
                return null;
            }
            Class_Object_persistor pers = session().provide_Class_Object(connId);
            // Clears the wrapper's ok-to-delete flag before its target is handed out.
            pers.setOkToDelete(false);
            return (Class_Object) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Read without the monitor, as a fresh connection query on each call.
     */
    public int mode()
    {
        return connection().FailedToOpenObject_mode(connectionId());
    }
}
