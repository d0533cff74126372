/*
 * Exposes the fields of a StringBoundsError exception on the native connection, each read through
 * this persistor's connection id. optimized_string_of holds the session monitor around the id
 * lookup and the persistor fetch, and returns null for id 0. The index and the length are plain
 * longs read without taking the lock.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Optimized_String_Value;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Optimized_String_Value_persistor;

public final class StringBoundsError_persistor extends asException_persistor {

    public StringBoundsError_persistor (SessionPersistor sp, long connId) {
        super(sp,connId);
    }

    public Optimized_String_Value optimized_string_of () { 
        try {
          session().lockMonitor();
          long newId = connection().StringBoundsError_optimized_string_of (connectionId());
          if (newId == 0) {
              return  null;
          }
          Optimized_String_Value_persistor newObjPers = session().provide_Optimized_String_Value (newId);
          newObjPers.setOkToDelete(false);  // c++ ownership
          return (Optimized_String_Value) newObjPers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public long actual_index () {
        return  connection().StringBoundsError_actual_index (connectionId());
    }

    public long string_length () {
        return  connection().StringBoundsError_string_length (connectionId());
    }

    

}
