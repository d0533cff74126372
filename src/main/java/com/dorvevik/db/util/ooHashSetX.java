package com.dorvevik.db.util;

/**
 * <P>Scalable persistent hash set. <code>_pagesPerBucket</code> is read when the set is made
 * persistent; 0 leaves the choice to the engine.
 */
public class ooHashSetX extends ooHashBasedCollection {

    /**
     * Must be set before the set is made persistent, when the engine reads it.
     */
    public int _pagesPerBucket;

    public ooHashSetX(){
    }

    /**
     * <P>Returns the element of the receiver that matches anObject, or null. Needs a comparator.
     */
    public Object get(Object anObject){
        return getCollectionPersistor().get( anObject );
    }
}
