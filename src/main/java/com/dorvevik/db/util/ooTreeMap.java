package com.dorvevik.db.util;

import com.dorvevik.pm.ooTreeMapPersistor;

/**
 * <P>Persistent ordered map kept in a B-tree: an ordered set of keys, each mapped to a value. The
 * set operations inherited from ooTreeSet act on the keys.
 */
public final class ooTreeMap extends ooTreeSet {

    /**
     * Keys come from the inherited ooTreeSet operations, so a new map holds no entries until put
     * is called.
     */
    public ooTreeMap(){
    }

    /** Returns the value mapped to key, or null. */
    public Object get(Object key){
        // Goes through the general collection persistor, so unlike containsValue it needs no cast
        // to the map persistor.
        return getCollectionPersistor().get( key );
    }

    /**
     * <P>Maps key to value; a null key is ignored and a null value is stored as null.
     */
    public void put(Object key, Object value){
        // Returns nothing, unlike ooTreeMapX.put, which returns the value it replaces.
        getCollectionPersistor().put( key, value );
    }

    public boolean containsValue(Object value){
        return mapPersistor().containsValue( value );
    }

    /** Returns an iterator over the values. */
    public ooCollectionIterator valueIterator(){
        return mapPersistor().valueIterator();
    }

    /** Returns the keys as an ooTreeSet, or null if the engine gives none. */
    public ooTreeSet keySet(){
        return mapPersistor().keySet();
    }

    /** Returns the values as an ooTreeList, or null if the engine gives none. */
    public ooTreeList values(){
        return mapPersistor().values();
    }

    /**
     * Works only while the persistor is an ooTreeMapPersistor; any other kind throws
     * ClassCastException here.
     */
    private ooTreeMapPersistor mapPersistor(){
        return (ooTreeMapPersistor)getCollectionPersistor();
    }
}
