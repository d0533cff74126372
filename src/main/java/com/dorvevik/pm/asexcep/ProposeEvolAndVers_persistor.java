/*
 * Exposes the module name recorded for a proposal of both evolution and versioning, read from the
 * connection on every call.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ProposeEvolAndVers_persistor extends asException_persistor
{
    public ProposeEvolAndVers_persistor(SessionPersistor sp,
                                        long connId)
    {
        super(sp, connId);
    }

    public String module_name()
    {
        return connection().ProposeEvolAndVers_module_name(connectionId());
    }
}
