/*
 * Exposes the type recorded for a string type that is not optimized. A connection id is mapped to
 * a session-provided meta-object wrapper and its target is cast to d_Type while the session
 * monitor is held.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Type;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class NotOptimizedStringType_persistor extends asException_persistor
{
    public NotOptimizedStringType_persistor(SessionPersistor sp,
                                            long connId)
    {
        super(sp, connId);
    }

    public d_Type type_of()
    {
        try {
            session().lockMonitor();
            long connId = connection().NotOptimizedStringType_type_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Type) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
