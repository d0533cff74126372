/*
 * Returns the iterator and the VArray object tied to a bad VArray iterator error. Both accessors
 * hold the session monitor while they read an id from connection() and resolve it in the session.
 * The iterator comes from provide_asIterator as a raw Iterator, and the VArray object comes from
 * provide_VArray_Object.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.VArray_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.VArray_Object_persistor;
import com.dorvevik.pm.asapp.asIterator_persistor;

import java.util.Iterator;

public final class BadVArrayIterator_persistor extends asException_persistor {

    public BadVArrayIterator_persistor(SessionPersistor sp, long connId) {
        super(sp, connId);
    }


    public Iterator iterator_of() {
       try
        {
            session().lockMonitor();            long connId = connection().BadVArrayIterator_iterator_of(connectionId());
            asIterator_persistor p = session().provide_asIterator(connId);
            return (Iterator) p.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


    public VArray_Object varray_object() {
       try
        {
            session().lockMonitor();            long connId = connection().BadVArrayIterator_varray_object(connectionId());
            // Only the VArray path treats id 0 as null and flags its persistor with
            // setOkToDelete(false).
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


}
