/*
 * Exposes the module name recorded for a failed module initialization, read from the connection by
 * this exception's id on every call.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ModuleInitError_persistor extends asException_persistor
{
    public ModuleInitError_persistor(SessionPersistor sp,
                                     long connId)
    {
        super(sp, connId);
    }

    public String module_name()
    {
        return connection().ModuleInitError_module_name(connectionId());
    }
}
