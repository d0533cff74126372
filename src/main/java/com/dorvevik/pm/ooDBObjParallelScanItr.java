/*
 * Parallel scan of one database for a class shape number, with or without a QuerySplitter.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.QuerySplitter;

final class ooDBObjParallelScanItr extends
        SkipSystemTypeItr {

    ooDBObjParallelScanItr(ooDBObjPersistor db, long classTypeN) {
        super(db.session());

        // Without a splitter, null is passed to the connection in its place.
        finish(connection().ooDBObjParallelScanItr(db.connectionId(),
                classTypeN, null));
    }

    ooDBObjParallelScanItr(ooDBObjPersistor db, long classTypeN,
                           QuerySplitter splitter) {
        super(db.session());

        finish(connection().ooDBObjParallelScanItr(db.connectionId(),
                classTypeN, splitter));
    }

}
