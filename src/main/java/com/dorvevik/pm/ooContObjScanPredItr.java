/*
 * Predicate scan of one container for a class shape number, filtered by an access value.
 */
package com.dorvevik.pm;

final class ooContObjScanPredItr extends
        SkipSystemTypeItr {

    ooContObjScanPredItr(ooContObjPersistor container,
                         long classTypeN, String pred, int access  ) {
        super(container.session());

        // The connection takes access before pred, which reverses this constructor's parameter
        // order.
        finish(connection().ooContObjScanPredItr(
                 container.connectionId(), classTypeN, access,
                pred, optimized));
    }
}
