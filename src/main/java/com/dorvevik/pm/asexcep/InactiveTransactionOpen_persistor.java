/*
 * Exposes the object id recorded when a transaction was opened while inactive. Each call fills a
 * fresh pm.ooId through the connection and returns it as the db.app ooId type.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.SessionPersistor;

public final class InactiveTransactionOpen_persistor extends asException_persistor
{
    public InactiveTransactionOpen_persistor(SessionPersistor sp,
                                             long connId)
    {
        super(sp, connId);
    }

    public ooId object_id()
    {
        com.dorvevik.pm.ooId oid = new com.dorvevik.pm.ooId();
        connection().InactiveTransactionOpen_object_id(connectionId(),
                                                       oid);
        return oid;
    }
}
