/*
 * Exposes the class and module names recorded when a class name is already proposed in a module.
 * Each getter is a separate connection query by this exception's id, made without locking.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class NameAlreadyProposedInModule_persistor extends asException_persistor
{
    public NameAlreadyProposedInModule_persistor(SessionPersistor sp,
                                                 long connId)
    {
        super(sp, connId);
    }

    public String class_name()
    {
        return connection().NameAlreadyProposedInModule_class_name(connectionId());
    }

    public String module_name()
    {
        return connection().NameAlreadyProposedInModule_module_name(connectionId());
    }
}
