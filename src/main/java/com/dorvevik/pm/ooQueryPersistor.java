/*
 * Holds a query handle from the current session's connection. setup gives it a predicate and a
 * type number, evaluate tests one persistent object against it, and finalize closes the handle
 * between a session join and leave.
 */
package com.dorvevik.pm;

import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooQuery;

class ooQueryPersistor extends HasSessionPersistor implements PooQuery {

    ooQueryPersistor() {
        session(SessionPersistor.getCurrentPers());
        connectionId(connection().ooQuery());
    }

    public void setup(String predicate, long typeN) {
        connection().ooQuery_setup(predicate, typeN, connectionId());
    }
    public boolean evaluate(Persistent obj) {
        return connection().ooQuery_evaluate(obj.getPersistor().connectionId(), connectionId());
    }
    public synchronized void finalize() {
        session().join(false);
        connection().ooQuery_close(connectionId());
        session().leave(false);
    }
}
