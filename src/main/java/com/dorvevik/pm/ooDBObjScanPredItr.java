/*
 * Predicate scan of a database for a class shape number; the connection takes access before pred.
 */
package com.dorvevik.pm;

final class ooDBObjScanPredItr extends SkipSystemTypeItr {

    ooDBObjScanPredItr(ooDBObjPersistor db, long classTypeN,
                       String pred, int access)
    {
        super(db.session());
        finish(connection().ooDBObjScanPredItr(
            db.connectionId(), classTypeN, access, pred, optimized));
    }
}
