/*
 * Exposes the class and proposed class recorded when a class inherits from itself. Both getters
 * map a connection id to a session-provided meta-object wrapper under the session monitor and cast
 * its target, one to d_Class and the other to Proposed_Class.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class InheritsFromSelfError_persistor extends asException_persistor
{
    public InheritsFromSelfError_persistor(SessionPersistor sp,
                                           long connId)
    {
        super(sp, connId);
    }

    /**
     * The monitor spans the query, the lookup and the cast, and finally releases it even if the
     * cast fails.
     */
    public d_Class class_of()
    {
        try {
            session().lockMonitor();
            long connId = connection().InheritsFromSelfError_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Class) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Same path as class_of; a target of another type surfaces as a ClassCastException after the
     * monitor is released.
     */
    public Proposed_Class proposed_class_of()
    {
        try {
            session().lockMonitor();
            long connId = connection().InheritsFromSelfError_proposed_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (Proposed_Class) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
