/*
 * Wraps the connection's containing-image iterator for one database and yields AP elements from
 * it. nextElement checks for more elements and advances while holding the session monitor.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooDBObjContainingImageItr extends Itr {

    ooDBObjContainingImageItr(ooDBObjPersistor obj) {
        super(obj.session());
        itrType(
                3);
        long result = connection()
                .ooDBObjContainingImageItr(obj.connectionId());
        // A -1 result means the connection could not open the iterator, so construction stops
        // here.
        if (result == -1) {
            throw new ObjyRuntimeException(
                "ooDBObjContainingImageItr constructor failed.");
        }
        connectionId(result);
        primeAPIterator();

    }

    @Override
    public Object nextElement() {
        try {
            session().lockMonitor();
            assertHasMoreElements();
            return nextAPElementX();
        }
        finally {
            session().unlockMonitor();
        }
    }
}
