/*
 * Iterates the partitions of a federation. The constructor opens a native partition iterator from
 * the federation's connection id, throws on a -1 result, stores the returned id and primes it.
 * nextElement then returns one element at a time under the session monitor, after asserting that
 * more remain.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooFDObjContainedAPItr extends Itr {

    ooFDObjContainedAPItr(SessionPersistor _session) {
        super(_session);
        itrType(3);
        long result = connection().ooFDObjContainedAPItr(fdConnectionId());
        if (result == -1L) throw new ObjyRuntimeException("ooFDObjContainedAPItr constructor failed.");
        connectionId(result);
        primeAPIterator();
    }

    public Object nextElement() {
        try {
            session().lockMonitor();
            assertHasMoreElements();
            return nextAPElementX();
        } finally {
            session().unlockMonitor();
        }
    }

}
