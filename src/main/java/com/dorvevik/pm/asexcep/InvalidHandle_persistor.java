/*
 * Exposes the reference object id recorded for an invalid handle. Each call fills a fresh pm.ooId
 * through the connection and returns it as the db.app ooId type.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.SessionPersistor;

public final class InvalidHandle_persistor extends asException_persistor
{
    public InvalidHandle_persistor(SessionPersistor sp,
                                   long connId)
    {
        super(sp, connId);
    }

    public ooId reference_object_of()
    {
        com.dorvevik.pm.ooId oid = new com.dorvevik.pm.ooId();
        connection().InvalidHandle_reference_object_of(connectionId(),
                                                       oid);
        return oid;
    }
}
