package com.dorvevik.db.util;

import com.dorvevik.pm.ooTreeBasedCollectionsPersistor;

/**
 * <P>Base of the scalable tree collections (ooTreeSetX, ooTreeMapX, ooTreeListX).
 */
public abstract class ooTreeBasedCollection extends ooCollection {
    /**
     * Package-private, so only classes in this package can extend it.
     */
    ooTreeBasedCollection(){}

    /**
     * <P>Adds the items of aCollection to the receiver in one call to the engine.
     * Returns true if the receiver changed; otherwise false.
     */
    public boolean ooAddAll(ooCollection aCollection){
        return treePersistor().addAll( aCollection );
    }

    /** Removes every element. */
    public void clear(){
        treePersistor().clear();
    }

    public void compact(){
        getCollectionPersistor().compact();
    }

    /** Returns the depth of the tree. */
    public int depth(){
        return treePersistor().depth();
    }

    public Object first(){
        return getCollectionPersistor().first();
    }

    public Object last(){
        return getCollectionPersistor().last();
    }

    /**
     * <P>Returns the element at index; an index out of range throws IndexOutOfBoundsException.
     */
    public Object get(int index){
        return getCollectionPersistor().get( index );
    }

    /**
     * Package-private for the subclasses here; the cast throws ClassCastException if the persistor
     * is not tree-based.
     */
    ooTreeBasedCollectionsPersistor treePersistor(){
        return (ooTreeBasedCollectionsPersistor)getCollectionPersistor();
    }
}
