/*
 * Describes an array-bounds error by the class object, the attribute and the index that was used.
 * The object accessors lock the session monitor, take an id from connection() and map it to a
 * persistor. Only class_object treats id 0 as null and calls setOkToDelete(false) on its
 * persistor. actual_index returns a long straight from connection().
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Class_Object_persistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class ArrayBoundsError_persistor extends asException_persistor {

    public ArrayBoundsError_persistor(SessionPersistor sp, long connId) {
        super(sp, connId);
    }


    public Class_Object class_object() {
       try
        {
            session().lockMonitor();            long connId = connection().ArrayBoundsError_class_object(connectionId());
            // Checked before provide_Class_Object, so a missing object yields null rather than a
            // lookup of id 0.
            if (connId == 0)
                return null;
            Class_Object_persistor pers = session().provide_Class_Object(connId);
            pers.setOkToDelete(false);
            return (Class_Object) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


    public d_Attribute attribute_of() {
       try
        {
            session().lockMonitor();            long connId = connection().ArrayBoundsError_attribute_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Attribute) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


    public long actual_index() {
            return connection().ArrayBoundsError_actual_index(connectionId());
    }


}
