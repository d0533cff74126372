/*
 * Exposes the proposed relationship recorded for a bad relationship proposal. A connection id is
 * mapped to a session-provided meta-object wrapper, and its target is cast to
 * Proposed_Relationship with the session monitor held until finally.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Proposed_Relationship;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class ProposeBadRel_persistor extends asException_persistor
{
    public ProposeBadRel_persistor(SessionPersistor sp,
                                   long connId)
    {
        super(sp, connId);
    }

    public Proposed_Relationship proposed_relationship_of()
    {
        try {
            session().lockMonitor();
            long connId = connection().ProposeBadRel_proposed_relationship_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (Proposed_Relationship) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
