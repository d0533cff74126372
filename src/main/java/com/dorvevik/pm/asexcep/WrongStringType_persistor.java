/*
 * Exposes the fields of a WrongStringType exception on the native connection. string_value holds
 * the session monitor while it maps the returned id to a String_Value persistor, and returns null
 * for id 0. formal_type returns an int read without the lock.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.String_Value;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.String_Value_persistor;

public final class WrongStringType_persistor extends asException_persistor {

    public WrongStringType_persistor (SessionPersistor sp, long connId) {
        super(sp,connId);
    }

    public String_Value string_value () { 
        try {
          session().lockMonitor();
          long newId = connection().WrongStringType_string_value (connectionId());
          if (newId == 0) {
              return  null;
          }
          String_Value_persistor newObjPers = session().provide_String_Value (newId);
          return (String_Value) newObjPers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public int formal_type () { 
        return  connection().WrongStringType_formal_type (connectionId());
    }

    

}
