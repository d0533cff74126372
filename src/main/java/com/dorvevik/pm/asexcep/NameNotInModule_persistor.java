/*
 * Exposes the class and module names recorded when a class name is not found in a module. Each
 * getter is a separate connection query made without locking.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class NameNotInModule_persistor extends asException_persistor
{
    public NameNotInModule_persistor(SessionPersistor sp,
                                     long connId)
    {
        super(sp, connId);
    }

    public String class_name()
    {
        return connection().NameNotInModule_class_name(connectionId());
    }

    public String module_name()
    {
        return connection().NameNotInModule_module_name(connectionId());
    }
}
