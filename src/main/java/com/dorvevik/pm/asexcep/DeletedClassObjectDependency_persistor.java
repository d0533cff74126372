/*
 * Returns the persistent data object for a deleted class object dependency error. The id is read
 * from connection() and resolved by provide_d_Meta_Object while the session monitor is held, then
 * the target is cast. There is no id 0 check, and the monitor is released in finally.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Persistent_Data_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class DeletedClassObjectDependency_persistor extends asException_persistor
{

    public DeletedClassObjectDependency_persistor(SessionPersistor sp, long connId)
    {
        super(sp, connId);
    }


    public Persistent_Data_Object persistent_data_object_of()
    {
        try
        {
            session().lockMonitor();
            long connId = connection().DeletedClassObjectDependency_persistent_data_object_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (Persistent_Data_Object) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }


}
