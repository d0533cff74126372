package com.dorvevik.db.util;

import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.pm.ooTreeListPersistor;

/**
 * <P>Persistent list kept in a B-tree: elements in insertion order, duplicates and null allowed.
 * The public fields below are read when the list is made persistent; null leaves the container
 * choice to the engine, and a node size below 2 means one that fills a page.
 */
public final class ooTreeList extends ooBTree {

    /** Container for the tree's administrative data. */
    public ooContObj _adminContainer;

    /** Container for the tree's node arrays. */
    public ooContObj _arrayContainer;

    public int _maxUsedSizePerNode;

    public ooTreeList(){
    }

    /** Inserts element at index. */
    public void add(int index, Object element){
        listPersistor().add( index, element );
    }

    /** Replaces the element at index. */
    public void set(int index, Object element){
        listPersistor().set( index, element );
    }

    /**
     * <P>Removes the first occurrence of anObject.
     * Returns true if the receiver changed; otherwise false.
     */
    public boolean remove(Object anObject){
        // Only the first match goes; duplicates are allowed, so equal elements may remain.
        return getCollectionPersistor().remove( anObject );
    }

    /** Removes the element at index. */
    public void remove(int index){
        // An int argument picks this overload, so an Integer element must be passed as Object to
        // be removed by value.
        listPersistor().remove( index );
    }

    /**
     * anObject is typed Object, so this always reaches remove(Object), never remove(int).
     */
    public boolean ooRemove(Object anObject){
        return remove( anObject );
    }

    private ooTreeListPersistor listPersistor(){
        return (ooTreeListPersistor)getCollectionPersistor();
    }
}
