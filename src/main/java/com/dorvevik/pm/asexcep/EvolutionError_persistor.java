/*
 * Passes the session persistor and connection id to its base and adds no accessors of its own.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class EvolutionError_persistor extends asException_persistor
{
    public EvolutionError_persistor(SessionPersistor sp,
                                    long connId)
    {
        super(sp, connId);
    }
}
