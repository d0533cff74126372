/*
 * Exposes the proposed attribute recorded for a persistent VArray proposal error. A connection id
 * is mapped to a session-provided meta-object wrapper, and its target is cast to
 * Proposed_VArray_Attribute while the session monitor is held.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Proposed_VArray_Attribute;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class ProposeVArrayPersistentError_persistor extends asException_persistor
{
    public ProposeVArrayPersistentError_persistor(SessionPersistor sp,
                                                  long connId)
    {
        super(sp, connId);
    }

    public Proposed_VArray_Attribute proposed_attribute_of()
    {
        try {
            session().lockMonitor();
            long connId = connection().ProposeVArrayPersistentError_proposed_attribute_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (Proposed_VArray_Attribute) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
