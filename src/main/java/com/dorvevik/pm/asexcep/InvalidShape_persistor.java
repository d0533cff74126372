/*
 * Exposes the object id, shape number and class recorded for an invalid shape. The id and number
 * are read from the connection without locking, while the class goes through a session-provided
 * meta-object wrapper under the session monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class InvalidShape_persistor extends asException_persistor
{
    public InvalidShape_persistor(SessionPersistor sp,
                                  long connId)
    {
        super(sp, connId);
    }

    public ooId object_id()
    {
        com.dorvevik.pm.ooId oid = new com.dorvevik.pm.ooId();
        connection().InvalidShape_object_id(connectionId(),
                                            oid);
        return oid;
    }

    /**
     * Queried fresh on every call; nothing is cached.
     */
    public long shape_number()
    {
        return connection().InvalidShape_shape_number(connectionId());
    }

    /**
     * The monitor covers the connection query, the wrapper lookup and the d_Class cast, and
     * finally releases it.
     */
    public d_Class class_of()
    {
        try {
            session().lockMonitor();
            long connId = connection().InvalidShape_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Class) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
