/*
 * Exposes the proposed relationship recorded for a dynamic short relationship proposal by mapping
 * a connection id to a session-provided meta-object wrapper under the session monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Proposed_Relationship;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class ProposeDynShortRel_persistor extends asException_persistor
{
    public ProposeDynShortRel_persistor(SessionPersistor sp,
                                        long connId)
    {
        super(sp, connId);
    }

    /**
     * Callers must handle the declared asException; otherwise the monitor-held lookup and
     * Proposed_Relationship cast match the other proposal getters.
     */
    public Proposed_Relationship proposed_relationship_of()
        throws asException
    {
        try {
            session().lockMonitor();
            long connId = connection().ProposeDynShortRel_proposed_relationship_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (Proposed_Relationship) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
