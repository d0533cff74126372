/*
 * Exposes the two numeric operands recorded for an illegal numeric comparison. Each operand has
 * its own Numeric_Value_persistor field, which the connection fills under the session monitor. A
 * false result means there is no value and gives null; otherwise a new Numeric_Value is built on
 * the filled persistor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;

public final class IllegalNumericCompare_persistor extends asException_persistor
{
    /**
     * Created with the exception and reused by every value0 call; value1 uses nvalue1 the same
     * way.
     */
    Numeric_Value_persistor nvalue0 = new Numeric_Value_persistor();
    Numeric_Value_persistor nvalue1 = new Numeric_Value_persistor();

    public IllegalNumericCompare_persistor(SessionPersistor sp,
                                           long connId)
    {
        super(sp, connId);
    }

    public Numeric_Value value0()
    {
        try {
            session().lockMonitor();
            boolean connId = connection().IllegalNumericCompare_value0(connectionId(),
                                                                       nvalue0);
            // False from the connection yields null, and no new target is set on the persistor.
            if (!connId) {
                return null;
            }
            Numeric_Value nval = new Numeric_Value(nvalue0);
            // Each call builds a fresh Numeric_Value and points the shared persistor's target at
            // it, so the persistor always targets the newest value returned.
            nvalue0.setTarget(nval);
            return nval;
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Same steps as value0, applied to the second operand's persistor.
     */
    public Numeric_Value value1()
    {
        try {
            session().lockMonitor();
            boolean connId = connection().IllegalNumericCompare_value1(connectionId(),
                                                                       nvalue1);
            if (!connId) {
                return null;
            }
            Numeric_Value nval = new Numeric_Value(nvalue1);
            nvalue1.setTarget(nval);
            return nval;
        } finally {
            session().unlockMonitor();
        }
    }
}
