/*
 * Scans one container for objects of a class shape number that an ObjectQualifier accepts.
 */
package com.dorvevik.pm;

import com.dorvevik.query.ObjectQualifier;

final class ooContObjScanWithEOQItr extends
        SkipSystemTypeItr {
    public
            ooContObjScanWithEOQItr(ooContObjPersistor cont,
                                    long classTypeN, ObjectQualifier oq) {

        super(cont.session());
        // oq must not be null, since its id is read here; the id goes before classTypeN.
        finish(connection().ooContObjScanWithEOQItr(
                cont.connectionId(), oq.getId(), classTypeN));
    }
}
