/*
 * Exposes the class and member name recorded for a failed member-by-name lookup, both read from
 * the connection by this exception's connection id.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class FailedToFindMemberByNameError_persistor extends asException_persistor
{
    public FailedToFindMemberByNameError_persistor(SessionPersistor sp,
                                                   long connId)
    {
        super(sp, connId);
    }

    /**
     * Maps the connection's class id to a session-provided meta-object wrapper and casts its
     * target to d_Class. The monitor stays held until finally.
     */
    public d_Class class_of()
    {
        try {
            session().lockMonitor();
            long connId = connection().FailedToFindMemberByNameError_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Class) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Read straight from the connection on each call; no session monitor is taken.
     */
    public String member_name()
    {
        return connection().FailedToFindMemberByNameError_member_name(connectionId());
    }
}
