/*
 * Returns the module name for a module-open error, read as a String from connection() without the
 * session monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class CantOpenModule_persistor extends asException_persistor {

    public CantOpenModule_persistor(SessionPersistor sp, long connId) {
        super(sp, connId);
    }


    public String module_name() {
    return connection().CantOpenModule_module_name(connectionId());
    }


}
