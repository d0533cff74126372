package com.dorvevik.db.util;

import com.dorvevik.pm.ooTreeSetXPersistor;

/**
 * <P>Scalable persistent ordered set. Elements are ordered by identity, or by
 * <code>_comparator</code> when one is set before the set is made persistent; the comparator
 * also fills the comparison array passed with each element. The public fields below are read
 * when the set is made persistent.
 */
public class ooTreeSetX extends ooTreeBasedCollection {

    public int _numberOfElements;

    public boolean _useShortRefs;

    public boolean _comparisonArrayIsCompleteKey;

    public ooTreeSetX(){
    }

    public boolean add(Object newItem){
        // Each element gets its own comparison array, built before the persistor sees it.
        return treePersistor().add( newItem, comparisonArrayFor( newItem ) );
    }

    public boolean contains(Object anObject){
        return treePersistor().contains( anObject, comparisonArrayFor( anObject ) );
    }

    /**
     * <P>Removes anObject from the receiver.
     * Returns true if the receiver changed; otherwise false.
     */
    public boolean remove(Object anObject){
        return treePersistor().remove( anObject, comparisonArrayFor( anObject ) );
    }

    /**
     * Delegates through remove, so a subclass override of remove also changes ooRemove.
     */
    public boolean ooRemove(Object anObject){
        return remove( anObject );
    }

    /**
     * <P>Returns the element of the receiver that matches anObject, or null. Needs a comparator.
     */
    public Object get(Object anObject){
        // Casts to ooTreeSetXPersistor, whereas add, contains and remove go through
        // treePersistor().
        return ((ooTreeSetXPersistor)getCollectionPersistor()).get( anObject, comparisonArrayFor( anObject ) );
    }

    /**
     * Null without a comparator; otherwise an array of the comparator's comparisonArraySize(),
     * filled by its setComparisonArrayFromObject.
     */
    int[] comparisonArrayFor(Object anObject){
        // The comparator is asked from the persistor on every call; the set itself caches nothing.
        ooCompare comp = getCollectionPersistor().comparator();
        if (comp == null) {
            return null;
        }
        // A new array on every call, so no two operations share one. Its length is whatever
        // comparisonArraySize returns; zero gives an empty array.
        int[] comparisonArray = new int[comp.comparisonArraySize()];
        comp.setComparisonArrayFromObject( anObject, comparisonArray );
        return comparisonArray;
    }
}
