/*
 * Runs a parallel scan over instances of one class type, filtered by a predicate string; both
 * constructors join the session and finish with the connection's iterator, and the first passes a
 * null splitter.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.QuerySplitter;

/*! Parallel extent iterator with predicate and optional splitter
 */
final class DatabaseParallelScanPredItr extends SkipSystemTypeItr {

    DatabaseParallelScanPredItr(SessionPersistor _session, long classTypeN, String pred) {
        super(_session);
        this.finish(connection().DatabaseParallelScanPredItr(fdConnectionId(), classTypeN, pred, null));
    }

    DatabaseParallelScanPredItr(SessionPersistor _session, long classTypeN, String pred, QuerySplitter qs) {
        super(_session);
        this.finish(connection().DatabaseParallelScanPredItr(fdConnectionId(), classTypeN, pred, qs));
    }

}
