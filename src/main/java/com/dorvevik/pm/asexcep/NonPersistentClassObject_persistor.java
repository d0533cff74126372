/*
 * Exposes the class recorded for a non-persistent class object. A connection id is mapped to a
 * session-provided meta-object wrapper and its target is cast to d_Class, all while the session
 * monitor is held.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class NonPersistentClassObject_persistor extends asException_persistor
{
    public NonPersistentClassObject_persistor(SessionPersistor sp,
                                              long connId)
    {
        super(sp, connId);
    }

    public d_Class class_of()
    {
        try {
            session().lockMonitor();
            long connId = connection().NonPersistentClassObject_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Class) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
