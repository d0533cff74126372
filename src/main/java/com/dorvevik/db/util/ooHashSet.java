package com.dorvevik.db.util;

import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.pm.ooHashSetPersistor;

/**
 * <P>Persistent set kept in hash buckets. Elements are matched by identity, or through the hash
 * and compare of <code>_comparator</code> when one is set before the set is made persistent.
 * The public fields below are read when the set is made persistent; null or 0 leaves the choice
 * to the engine.
 */
public class ooHashSet extends ooCollection {

    /** Container for the set's administrative data. */
    public ooContObj _adminContainer;

    /** Container for the buckets. */
    public ooContObj _bucketContainer;

    /**
     * Read when the set is made persistent, like the container fields; 0 leaves the choice to the
     * engine.
     */
    public int _bucketSize;

    public int _initialBuckets;

    public ooHashSet(){
    }

    /**
     * <P>Returns the element of the receiver that matches anObject, or null.
     */
    public Object get(Object anObject){
        // With a comparator the element returned can be a different object from anObject.
        return getCollectionPersistor().get( anObject );
    }

    /**
     * <P>Removes anObject from the receiver.
     * Returns true if the receiver changed; otherwise false.
     */
    public boolean remove(Object anObject){
        return getCollectionPersistor().remove( anObject );
    }

    /**
     * ooRemove calls remove, so a subclass that overrides remove changes ooRemove too.
     */
    public boolean ooRemove(Object anObject){
        return remove( anObject );
    }

    /** Limits the number of buckets placed in one container as the set grows. */
    public void maxBucketsPerContainer(int max){
        ((ooHashSetPersistor)getCollectionPersistor()).maxBucketsPerContainer( max );
    }
}
