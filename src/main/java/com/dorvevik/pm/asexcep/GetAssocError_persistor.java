/*
 * Exposes the relationship object recorded for a failed association get. It is provided through
 * the session under its monitor, or is null when the connection reports a zero id.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;

public final class GetAssocError_persistor extends asException_persistor
{
    public GetAssocError_persistor(SessionPersistor sp,
                                   long connId)
    {
        super(sp, connId);
    }

    public Relationship_Object relationship_object()
    {
        try {
            session().lockMonitor();
            long connId = connection().GetAssocError_relationship_object(connectionId());
            // A zero id returns null without providing a wrapper, and the finally still unlocks.
            if (connId == 0) {
                return null;
            }
            Relationship_Object_persistor pers = session().provide_Relationship_Object(connId);
            // The wrapper's ok-to-delete flag is cleared before its target is returned.
            pers.setOkToDelete(false);
            return (Relationship_Object) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
