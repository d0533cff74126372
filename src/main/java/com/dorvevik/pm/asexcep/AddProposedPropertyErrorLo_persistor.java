/*
 * Mirrors AddProposedPropertyErrorHi_persistor but reads through the Lo connection methods. It
 * yields the proposed property, the proposed embedding class and a position. Both object accessors
 * lock the session monitor, read an id, map it with provide_d_Meta_Object and cast the target,
 * then unlock in finally. Neither checks for id 0.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.Proposed_Property;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class AddProposedPropertyErrorLo_persistor extends asException_persistor {

    public AddProposedPropertyErrorLo_persistor(SessionPersistor sp, long connId) {
        super(sp, connId);
    }


    public Proposed_Property proposed_property_of() {
       try
        {
            session().lockMonitor();            long connId = connection().AddProposedPropertyErrorLo_proposed_property_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (Proposed_Property) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


    public Proposed_Class proposed_embedding_class_of() {
       try
        {
            session().lockMonitor();            long connId = connection().AddProposedPropertyErrorLo_proposed_embedding_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (Proposed_Class) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


    /**
     * A plain int read from connection(); no monitor is taken.
     */
    public int position() {
            return connection().AddProposedPropertyErrorLo_position(connectionId());
    }


}
