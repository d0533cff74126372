/*
 * Gives the proposed class, default value and attribute name for a default value set on an
 * unevolved class. proposed_class_of resolves an id through provide_d_Meta_Object under the
 * session monitor. value builds its result itself instead of asking the session for a persistor:
 * connection() fills a new Numeric_Value_persistor and reports whether a value exists.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class DefaultValueForUnevolvedClass_persistor extends asException_persistor {

    public DefaultValueForUnevolvedClass_persistor(SessionPersistor sp, long connId) {
        super(sp, connId);
    }


    public Proposed_Class proposed_class_of() {
       try
        {
            session().lockMonitor();            long connId = connection().DefaultValueForUnevolvedClass_proposed_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (Proposed_Class) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


    public Numeric_Value value() {
       try
        {
            session().lockMonitor();            Numeric_Value_persistor nvP = new Numeric_Value_persistor();
            boolean found = connection().DefaultValueForUnevolvedClass_value(connectionId(), nvP);
            // On false, the unfilled persistor is dropped and null is returned.
            if (!found) return null;
            
            // If we have found value, then persistor has been filled in.
            // Now we need to create the Java class for it
            Numeric_Value nvT = new Numeric_Value(nvP);
            // Links the persistor back to its wrapper; each call creates a new pair.
            nvP.setTarget(nvT);
            
            return nvT;
        }
        finally
        {
            session().unlockMonitor();        }
    }


    public String attribute_name() {
    return connection().DefaultValueForUnevolvedClass_attribute_name(connectionId());
    }


}
