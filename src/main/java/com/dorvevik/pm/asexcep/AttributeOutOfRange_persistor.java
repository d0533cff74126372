/*
 * Gives the class and the attribute position for an attribute-out-of-range error. class_of holds
 * the session monitor across the id read, persistor lookup and cast, and unlocks in finally.
 * position_of reads an int from connection() without locking.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class AttributeOutOfRange_persistor extends asException_persistor
{

    public AttributeOutOfRange_persistor(SessionPersistor sp, long connId)
    {
        super(sp, connId);
    }


    public d_Class class_of()
    {
        try
        {
            session().lockMonitor();
            long connId = connection().AttributeOutOfRange_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Class) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }


    public int position_of()
    {
        return connection().AttributeOutOfRange_position_of(connectionId());
    }


}
