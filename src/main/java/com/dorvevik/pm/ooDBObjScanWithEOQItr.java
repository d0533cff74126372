/*
 * Scans a database for objects of a class shape number that an ObjectQualifier accepts.
 */
package com.dorvevik.pm;

import com.dorvevik.query.ObjectQualifier;

final class ooDBObjScanWithEOQItr extends
        SkipSystemTypeItr {

    public ooDBObjScanWithEOQItr(ooDBObjPersistor db,
                                 long classTypeN, ObjectQualifier oq) {

        super(db.session());
        // oq must not be null, since its id is read; the id precedes classTypeN.
        finish(connection().ooDBObjScanWithEOQItr(
            db.connectionId(), oq.getId(), classTypeN));
    }
}
