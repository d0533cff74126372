/*
 * Scans one container for objects of a class shape number; the connection opens the scan, and
 * finish receives its result along with the inherited optimized flag.
 */
package com.dorvevik.pm;

final class ooContObjScanItr extends
        SkipSystemTypeItr {

    ooContObjScanItr(ooContObjPersistor container,
                     long classTypeN) {
        super(container.session());

        finish(connection().ooContObjScanItr(container.connectionId(),
                classTypeN, optimized));
    }
}
