/*
 * Exposes the relationship recorded for an iterator initialization error. It maps a connection id
 * to a session-provided meta-object wrapper and casts its target to d_Relationship, all under the
 * session monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class InitItrError_persistor extends asException_persistor
{
    public InitItrError_persistor(SessionPersistor sp,
                                  long connId)
    {
        super(sp, connId);
    }

    public d_Relationship relationship()
    {
        try {
            session().lockMonitor();
            // The monitor is already held here and is released by the finally whatever happens
            // next.
            long connId = connection().InitItrError_relationship(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Relationship) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
