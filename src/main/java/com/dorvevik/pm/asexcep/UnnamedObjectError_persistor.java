/*
 * Exposes the context string of an UnnamedObjectError exception, read from the native connection
 * by this persistor's connection id.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class UnnamedObjectError_persistor extends asException_persistor {

    public UnnamedObjectError_persistor (SessionPersistor sp, long connId) {
        super(sp,connId);
    }

    public String context_of () { 
        return  connection().UnnamedObjectError_context_of (connectionId());
    }

    

}
