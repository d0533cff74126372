/*
 * Scans a whole database for objects of one class shape number, using the inherited optimized
 * flag.
 */
package com.dorvevik.pm;

final class ooDBObjScanItr extends SkipSystemTypeItr {

    ooDBObjScanItr(ooDBObjPersistor db, long classTypeN) {

        super(db.session());

        finish(connection().ooDBObjScanItr(db.connectionId(),
                classTypeN, optimized));
    }
}
