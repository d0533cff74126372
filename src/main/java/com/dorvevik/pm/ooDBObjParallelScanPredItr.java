/*
 * Parallel predicate scan of one database for a class shape number, optionally divided by a
 * QuerySplitter; both constructors reach the same connection call.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.QuerySplitter;

final class ooDBObjParallelScanPredItr extends
        SkipSystemTypeItr {

    ooDBObjParallelScanPredItr(ooDBObjPersistor db,
                               long classTypeN, String pred,
                               QuerySplitter qs) {
        super(db.session());

        finish(connection().ooDBObjParallelScanPredItr(
            db.connectionId(), classTypeN, pred, qs));
    }

    ooDBObjParallelScanPredItr(ooDBObjPersistor db,
                               long classTypeN, String pred) {
        super(db.session());

        // The three-argument form passes null as the splitter.
        finish(connection().ooDBObjParallelScanPredItr(
            db.connectionId(), classTypeN, pred, null));
    }

}
