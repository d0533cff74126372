/*
 * Exposes the type number recorded for a failed class-by-number lookup, read from the connection
 * on every call without caching or locking.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class FailedToFindClassByNumberError_persistor extends asException_persistor
{
    public FailedToFindClassByNumberError_persistor(SessionPersistor sp,
                                                    long connId)
    {
        super(sp, connId);
    }

    public long type_number()
    {
        return connection().FailedToFindClassByNumberError_type_number(connectionId());
    }
}
