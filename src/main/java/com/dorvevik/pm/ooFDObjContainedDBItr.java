/*
 * Iterates the databases of a federation. The constructor opens a native database iterator from
 * the federation's connection id, throws on a -1 result, stores the returned id and primes it.
 * nextElement returns elements under the session monitor, after asserting that more remain.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooFDObjContainedDBItr extends Itr {

    ooFDObjContainedDBItr(SessionPersistor threadsSession) {
        super(threadsSession);
        itrType(2);
        long result = connection().ooFDObjContainedDBItr(fdConnectionId());
        if (result == -1L) throw new ObjyRuntimeException("ooFDObjContainedDBItr constructor failed.");
        connectionId(result);
        primeDBIterator();
    }

    public Object nextElement() {
        try {
            session().lockMonitor();
            assertHasMoreElements();
            return nextDBElementX();
        } finally {
            session().unlockMonitor();
        }
    }

}
