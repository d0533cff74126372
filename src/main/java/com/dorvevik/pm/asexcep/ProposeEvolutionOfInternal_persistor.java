/*
 * Exposes the class name recorded for a proposed evolution of an internal class, read from the
 * connection on every call without locking.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ProposeEvolutionOfInternal_persistor extends asException_persistor
{
    public ProposeEvolutionOfInternal_persistor(SessionPersistor sp,
                                                long connId)
    {
        super(sp, connId);
    }

    public String class_name()
    {
        return connection().ProposeEvolutionOfInternal_class_name(connectionId());
    }
}
