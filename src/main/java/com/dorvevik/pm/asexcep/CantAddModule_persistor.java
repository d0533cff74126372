/*
 * Reports why a module could not be added, plus the module's name and number. error_code reads a
 * long from connection() under the session monitor, narrows it to int and maps it with
 * kernelEnum2ooAsAddModuleErrorCode. The name and number are unlocked reads.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.ooAsAddModuleErrorCode;
import com.dorvevik.pm.SessionPersistor;

public final class CantAddModule_persistor extends asException_persistor
{

    public CantAddModule_persistor(SessionPersistor sp, long connId)
    {
        super(sp, connId);
    }


    public ooAsAddModuleErrorCode error_code() {
       try
        {
            session().lockMonitor();            long code = connection().CantAddModule_error_code(connectionId());
            return ooAsAddModuleErrorCode.kernelEnum2ooAsAddModuleErrorCode((int) code);
        }
        finally
        {
            session().unlockMonitor();        }
    }


    public String module_name() {
    return connection().CantAddModule_module_name(connectionId());
    }


    public int module_number() {
            return connection().CantAddModule_module_number(connectionId());
    }


}
