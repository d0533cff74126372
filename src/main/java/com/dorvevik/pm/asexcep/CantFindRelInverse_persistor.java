/*
 * Returns the relationship whose inverse could not be found, or null when connection() reports id
 * 0. The lookup goes through provide_d_Meta_Object under the session monitor. The returned
 * persistor is cast to d_Relationship_persistor, so any other persistor type throws
 * ClassCastException.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Relationship_persistor;

public final class CantFindRelInverse_persistor extends asException_persistor {

    public CantFindRelInverse_persistor(SessionPersistor sp, long connId) {
        super(sp, connId);
    }


    public d_Relationship relationship() {
       try
        {
            session().lockMonitor();            long connId = connection().CantFindRelInverse_relationship(connectionId());
            if (connId == 0)
                return null;
            d_Relationship_persistor p = (d_Relationship_persistor)  session().provide_d_Meta_Object(connId);
            return (d_Relationship) p.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


}
