/*
 * Reports the proposed base class, the proposed derived class and the position involved in a
 * failed base-class addition. The two object accessors take the session monitor, fetch an id from
 * connection(), resolve it through provide_d_Meta_Object and cast the target to the expected type.
 * Neither checks for id 0.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Proposed_Base_Class;
import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class AddProposedBaseClassError_persistor extends asException_persistor {

    public AddProposedBaseClassError_persistor(SessionPersistor sp, long connId) {
        super(sp, connId);
    }


    public Proposed_Base_Class proposed_base_class_of() {
       try
        {
            session().lockMonitor();            long connId = connection().AddProposedBaseClassError_proposed_base_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            // A target of another type throws ClassCastException, and the finally still unlocks
            // the monitor.
            return (Proposed_Base_Class) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


    public Proposed_Class proposed_derived_class_of() {
       try
        {
            session().lockMonitor();            long connId = connection().AddProposedBaseClassError_proposed_derived_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (Proposed_Class) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


    /**
     * Read straight from connection() without the session monitor, unlike the two object
     * accessors.
     */
    public int position() {
            return connection().AddProposedBaseClassError_position(connectionId());
    }


}
