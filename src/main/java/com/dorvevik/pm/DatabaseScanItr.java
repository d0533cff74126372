/*
 * Opens a scan over instances of one class type through fdConnectionId, passing the inherited
 * optimized flag.
 */
package com.dorvevik.pm;

/**
 * An Extent iterator.
 *
 * @exclude
 */
final class DatabaseScanItr extends SkipSystemTypeItr {

        DatabaseScanItr(SessionPersistor _session,
                          long classTypeN) {

                super(_session);
                finish(connection().DatabaseScanItr(fdConnectionId(), classTypeN, optimized));
        }
}
