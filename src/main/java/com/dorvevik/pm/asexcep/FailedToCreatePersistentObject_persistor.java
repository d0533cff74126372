/*
 * Reads the details of a failed persistent-object creation from the connection, keyed by this
 * exception's connection id. The class is resolved through a session-provided meta-object wrapper
 * under the session monitor. The handle is filled into a fresh id object without locking.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class FailedToCreatePersistentObject_persistor extends asException_persistor
{
    public FailedToCreatePersistentObject_persistor(SessionPersistor sp,
                                                    long connId)
    {
        super(sp, connId);
    }

    /**
     * Holds the session monitor across the connection query and the wrapper lookup. The finally
     * releases it on every exit, including a ClassCastException if the target is not a d_Class.
     */
    public d_Class class_of()
    {
        try {
            session().lockMonitor();
            long connId = connection().FailedToCreatePersistentObject_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Class) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public ooId near_handle()
    {
        // The connection fills this pm.ooId in place, and it is returned as the db.app ooId type.
        com.dorvevik.pm.ooId oid = new com.dorvevik.pm.ooId();
        connection().FailedToCreatePersistentObject_near_handle(connectionId(),
                                                                oid);
        return oid;
    }
}
