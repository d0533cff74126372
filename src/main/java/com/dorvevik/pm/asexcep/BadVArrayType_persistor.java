/*
 * Returns the VArray object and the formal type for a bad VArray type error. varray_object locks
 * the session monitor and answers null for id 0. Otherwise it provides the persistor, calls
 * setOkToDelete(false) on it and returns its target. formal_type is an int read with no lock.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.VArray_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.VArray_Object_persistor;

public final class BadVArrayType_persistor extends asException_persistor {

    public BadVArrayType_persistor(SessionPersistor sp, long connId) {
        super(sp, connId);
    }


    public VArray_Object varray_object() {
       try
        {
            session().lockMonitor();            long connId = connection().BadVArrayType_varray_object(connectionId());
            if (connId == 0)
                return null;
            VArray_Object_persistor pers = session().provide_VArray_Object(connId);
            pers.setOkToDelete(false);
            return (VArray_Object) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


    public int formal_type() {
            return connection().BadVArrayType_formal_type(connectionId());
    }


}
