/*
 * Scans instances of one class type filtered by an object qualifier; only the qualifier's id is
 * passed, so oq must not be null.
 */
package com.dorvevik.pm;

import com.dorvevik.query.ObjectQualifier;

/**
 * An ObjectQualifier iterator.
 *
 * @exclude
 */
final class DatabaseScanWithEOQItr extends SkipSystemTypeItr {

    public DatabaseScanWithEOQItr(SessionPersistor _session,
                                  long classTypeN,
                                  ObjectQualifier oq
    ) {

        super(_session);
        finish(connection().DatabaseScanWithEOQItr(fdConnectionId(), oq.getId(), classTypeN));
    }
}
