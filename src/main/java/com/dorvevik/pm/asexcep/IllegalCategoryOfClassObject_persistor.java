/*
 * Exposes the category flags and object id recorded for a class object of an illegal category.
 * Each getter queries the connection by this exception's id on every call, without the session
 * monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.SessionPersistor;

public final class IllegalCategoryOfClassObject_persistor extends asException_persistor
{
    public IllegalCategoryOfClassObject_persistor(SessionPersistor sp,
                                                  long connId)
    {
        super(sp, connId);
    }

    /**
     * The three flags come from separate connection queries, so nothing here makes them exclusive
     * of one another.
     */
    public boolean is_FD()
    {
        return connection().IllegalCategoryOfClassObject_is_FD(connectionId());
    }

    public boolean is_DB()
    {
        return connection().IllegalCategoryOfClassObject_is_DB(connectionId());
    }

    public boolean is_AP()
    {
        return connection().IllegalCategoryOfClassObject_is_AP(connectionId());
    }

    public ooId oid_of()
    {
        // Filled in place by the connection and returned as the db.app ooId type.
        com.dorvevik.pm.ooId oid = new com.dorvevik.pm.ooId();
        connection().IllegalCategoryOfClassObject_oid_of(connectionId(),
                                                         oid);
        return oid;
    }
}
