/*
 * Exposes the class object recorded for a class object that is not a handle. A zero id from the
 * connection gives null; any other id gives a session-provided wrapper's target.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Class_Object_persistor;

public final class NonHandleClassObject_persistor extends asException_persistor
{
    public NonHandleClassObject_persistor(SessionPersistor sp,
                                          long connId)
    {
        super(sp, connId);
    }

    public Class_Object class_object_of()
    {
        try {
            session().lockMonitor();
            long connId = connection().NonHandleClassObject_class_object_of(connectionId());
            // Returns null before providing any wrapper, and the finally still releases the
            // monitor.
            if (connId == 0) {
                return null;
            }
            Class_Object_persistor pers = session().provide_Class_Object(connId);
            // Clears the wrapper's ok-to-delete flag before its target is returned.
            pers.setOkToDelete(false);
            return (Class_Object) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
