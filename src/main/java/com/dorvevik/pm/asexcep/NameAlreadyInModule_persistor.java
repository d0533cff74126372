/*
 * Exposes the class and module names recorded when a class name already exists in a module. Each
 * getter is a separate connection query made without locking.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class NameAlreadyInModule_persistor extends asException_persistor
{
    public NameAlreadyInModule_persistor(SessionPersistor sp,
                                         long connId)
    {
        super(sp, connId);
    }

    public String class_name()
    {
        return connection().NameAlreadyInModule_class_name(connectionId());
    }

    public String module_name()
    {
        return connection().NameAlreadyInModule_module_name(connectionId());
    }
}
