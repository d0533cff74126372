package com.dorvevik.db.util;

import com.dorvevik.pm.ooHashBasedCollectionsPersistor;

/**
 * <P>Base of the scalable hash collections (ooHashSetX, ooHashMapX). Elements are matched by
 * identity, or through the hash and compare of <code>_comparator</code> when one is set before
 * the collection is made persistent; null elements are not supported.
 */
public abstract class ooHashBasedCollection extends ooCollection {
    /**
     * Package-private, so only classes in this package can extend it.
     */
    ooHashBasedCollection(){}

    /** Removes every element. */
    public void clear(){
        hashPersistor().clear();
    }

    /**
     * <P>Removes anObject from the receiver.
     * Returns true if the receiver changed; otherwise false.
     */
    public boolean remove(Object anObject){
        // remove uses the general collection persistor and reports only a change; removeObject
        // uses the hash persistor and returns the element removed.
        return getCollectionPersistor().remove( anObject );
    }

    /**
     * <P>Removes anObject from the receiver and returns the removed object, or null if nothing
     * was removed.
     */
    public Object removeObject(Object anObject){
        return hashPersistor().removeObject( anObject );
    }

    public boolean ooRemove(Object anObject){
        return remove( anObject );
    }

    /** Asks the engine to report statistics about the receiver. */
    public void statistics(){
        hashPersistor().statistics();
    }

    /** Returns the size of the receiver's directory. */
    public int directorySize(){
        return hashPersistor().directorySize();
    }

    /**
     * The cast throws ClassCastException if the persistor is not a hash-based one.
     */
    private ooHashBasedCollectionsPersistor hashPersistor(){
        return (ooHashBasedCollectionsPersistor)getCollectionPersistor();
    }
}
