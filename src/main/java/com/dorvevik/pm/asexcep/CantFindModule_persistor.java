/*
 * Returns the module name for a module-lookup error, as a String read from connection() without
 * the session monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class CantFindModule_persistor extends asException_persistor {

    public CantFindModule_persistor(SessionPersistor sp, long connId) {
        super(sp, connId);
    }


    public String module_name() {
    return connection().CantFindModule_module_name(connectionId());
    }


}
