package com.dorvevik.db.util;

import com.dorvevik.db.app.storage.ooContObj;

/**
 * <P>Persistent ordered set kept in a B-tree, without duplicates. Elements are ordered by
 * identity, or by <code>_comparator</code> when one is set before the set is made persistent.
 * The public fields below are read when the set is made persistent; null leaves the container
 * choice to the engine, and a node size below 2 means one that fills a page.
 */
public class ooTreeSet extends ooBTree {

    /** Container for the tree's administrative data. */
    public ooContObj _adminContainer;

    /** Container for the tree's node arrays. */
    public ooContObj _arrayContainer;

    public int _maxUsedSizePerNode;

    public ooTreeSet(){
    }

    /**
     * <P>Removes anObject from the receiver.
     * Returns true if the receiver changed; otherwise false.
     */
    public boolean remove(Object anObject){
        // Unlike ooTreeSetX.remove, no comparison array is passed with the element.
        return getCollectionPersistor().remove( anObject );
    }

    /**
     * Delegates through remove, so a subclass override of remove also changes ooRemove.
     */
    public boolean ooRemove(Object anObject){
        return remove( anObject );
    }
}
