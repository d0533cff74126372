/*
 * Returns the relationship object behind an association-delete error. The session monitor is held
 * while connection() gives an id, and id 0 gives null. Otherwise the persistor from
 * provide_Relationship_Object gets setOkToDelete(false) and its target is returned.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;

public final class DelAssocError_persistor extends asException_persistor
{

    public DelAssocError_persistor(SessionPersistor sp, long connId)
    {
        super(sp, connId);
    }


    public Relationship_Object relationship_object() {
       try
        {
            session().lockMonitor();            long connId = connection().DelAssocError_relationship_object(connectionId());
            if (connId == 0)
                return null;
            Relationship_Object_persistor pers = session().provide_Relationship_Object(connId);
            pers.setOkToDelete(false);
            return (Relationship_Object) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


}
