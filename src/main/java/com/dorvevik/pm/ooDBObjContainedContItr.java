/*
 * Walks the containers held in one database. The constructor opens a native iterator and primes
 * it, and each nextElement call returns the next container while holding the session monitor.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooDBObjContainedContItr extends Itr {

    private ooDBObjPersistor db;

    ooDBObjContainedContItr(ooDBObjPersistor dbToIterate) {
        super(dbToIterate.session());
        db = dbToIterate;
        itrType(
                1);
        long result = connection().ooDBObjContainedContItr(
            db.connectionId());
        // A -1 handle means the connection could not open the iterator, so construction fails
        // instead of storing an unusable id.
        if (result == -1) {
            throw new ObjyRuntimeException(
                "ooDBObjContainedContItr constructor failed.");
        }
        connectionId(result);
        primeContIterator();
    }

    @Override
    public Object nextElement() {
        try {
            session().lockMonitor();
            assertHasMoreElements();
            return nextContElement();
        }
        finally {
            session().unlockMonitor();
        }
    }

}
