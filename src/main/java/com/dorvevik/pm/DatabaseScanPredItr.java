/*
 * Scans one class type filtered by a predicate string and an access value, both passed to the
 * connection with the inherited optimized flag.
 */
package com.dorvevik.pm;

/**
 * An Extent iterator with a predicate.
 *
 * @exclude
 */
final class DatabaseScanPredItr extends SkipSystemTypeItr {

    DatabaseScanPredItr(SessionPersistor _session,
                          long classTypeN,
                          String pred,
						  int access) {

        super(_session);
        finish(connection().DatabaseScanPredItr(fdConnectionId(), classTypeN, access, pred, optimized));
    }
}
