/*
 * Parallel scan of one database for a class shape number, filtered by an ObjectQualifier and
 * divided by a QuerySplitter; the connection receives both objects as given.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.query.ObjectQualifier;

final class ooDBObjParallelScanEOQItr extends
        SkipSystemTypeItr {

    ooDBObjParallelScanEOQItr(ooDBObjPersistor db,
                              long classTypeN, ObjectQualifier oq,
                              QuerySplitter qs) {

        super(db.session());
        finish(connection().ooDBObjParallelScanEOQItr(
            db.connectionId(), classTypeN, oq, qs));
    }
}
