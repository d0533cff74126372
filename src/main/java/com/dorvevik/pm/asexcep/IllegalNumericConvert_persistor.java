/*
 * Exposes the numeric value and destination type recorded for an illegal numeric conversion. The
 * value is filled into a reused persistor under the session monitor and wrapped in a new
 * Numeric_Value. The destination type is fetched once and then cached.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;

public final class IllegalNumericConvert_persistor extends asException_persistor
{
    Numeric_Value_persistor nvalue = new Numeric_Value_persistor();
    /**
     * Zero marks the destination type as not yet fetched.
     */
    int destinationType = 0;

    public IllegalNumericConvert_persistor(SessionPersistor sp,
                                           long connId)
    {
        super(sp, connId);
    }

    public Numeric_Value value()
    {
        try {
            session().lockMonitor();
            boolean connId = connection().IllegalNumericConvert_value(connectionId(),
                                                                      nvalue);
            // False from the connection yields null, and the persistor's target is left as it was.
            if (!connId) {
                return null;
            }
            Numeric_Value nval = new Numeric_Value(nvalue);
            nvalue.setTarget(nval);
            return nval;
        } finally {
            session().unlockMonitor();
        }
    }

    public int destination_type()
    {
        // Caches the first nonzero result. If the connection returns 3, later calls return 3
        // without a query, but a 0 result is queried again on every call.
        if (destinationType == 0) {
            destinationType = connection().IllegalNumericConvert_destination_type(connectionId());
        }
        return destinationType;
    }
}
