/*
 * Exposes the fields of a VArrayBoundsError exception on the native connection. The object
 * accessors hold the session monitor while they turn a returned id into the session's persistor
 * and return its target. The scalar accessors read longs directly.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.VArray_Object;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.VArray_Object_persistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class VArrayBoundsError_persistor extends asException_persistor {

    public VArrayBoundsError_persistor (SessionPersistor sp, long connId) {
        super(sp,connId);
    }

    public d_Attribute attribute_of () { 
        try {
          session().lockMonitor();
          long newId = connection().VArrayBoundsError_attribute_of (connectionId());
          // The id goes to provide_d_Meta_Object as returned, with no mapping of 0 to null, and
          // the target is cast to d_Attribute, so a target of another type raises
          // ClassCastException.
          d_Meta_Object_persistor newObjPers = session().provide_d_Meta_Object (newId);
          return (d_Attribute) newObjPers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public long actual_index () {
        return  connection().VArrayBoundsError_actual_index (connectionId());
    }

    public VArray_Object varray_object () { 
        try {
          session().lockMonitor();
          long newId = connection().VArrayBoundsError_varray_object (connectionId());
          // Id 0 means there is no object; returning inside try still runs finally, so the monitor
          // is released.
          if (newId == 0) {
              return  null;
          }
          VArray_Object_persistor newObjPers = session().provide_VArray_Object (newId);
          newObjPers.setOkToDelete(false);  // c++ ownership
          return (VArray_Object) newObjPers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public long varray_size () {
        return  connection().VArrayBoundsError_varray_size (connectionId());
    }

    

}
