/*
 * Looks up the meta object involved in an assign-to-meta-object error. The id comes from
 * connection() under the session monitor, provide_d_Meta_Object maps it to a persistor, and that
 * persistor's target is returned, with the monitor freed in finally.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class AssignToMO_persistor extends asException_persistor {

    public AssignToMO_persistor(SessionPersistor sp, long connId) {
        super(sp, connId);
    }


    public d_Meta_Object meta_object_of() {
       try
        {
            session().lockMonitor();            long connId = connection().AssignToMO_meta_object_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Meta_Object) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


}
