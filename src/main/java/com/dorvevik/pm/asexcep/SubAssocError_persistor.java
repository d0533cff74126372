/*
 * Exposes the relationship object attached to a SubAssocError exception on the native connection.
 * The accessor holds the session monitor while it asks the connection for the object's id. It maps
 * id 0 to null. Otherwise it fetches the session's persistor for that id and returns its target.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;

public final class SubAssocError_persistor extends asException_persistor {

    public SubAssocError_persistor (SessionPersistor sp, long connId) {
        super(sp,connId);
    }

    public Relationship_Object relationship_object () { 
        try {
          session().lockMonitor();
          long newId = connection().SubAssocError_relationship_object (connectionId());
          if (newId == 0) {
              return  null;
          }
          Relationship_Object_persistor newObjPers = session().provide_Relationship_Object (newId);
          newObjPers.setOkToDelete(false);  // c++ ownership
          return (Relationship_Object) newObjPers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    

}
