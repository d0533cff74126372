/*
 * Returns two int type codes for a numeric value construction error, the base type and the actual
 * type, each read from connection() without locking.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ConstructNumericValueError_persistor extends asException_persistor
{

    public ConstructNumericValueError_persistor(SessionPersistor sp, long connId)
    {
        super(sp, connId);
    }


    public int base_type() {
            return connection().ConstructNumericValueError_base_type(connectionId());
    }


    public int actual_type() {
            return connection().ConstructNumericValueError_actual_type(connectionId());
    }


}
