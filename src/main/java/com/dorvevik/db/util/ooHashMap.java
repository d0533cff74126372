package com.dorvevik.db.util;

import com.dorvevik.pm.ooHashMapPersistor;

/**
 * <P>Persistent map kept in hash buckets: a set of keys, each mapped to a value. The set
 * operations inherited from ooHashSet act on the keys, and get returns the value mapped to a key.
 */
public final class ooHashMap extends ooHashSet {

    public ooHashMap(){
    }

    /**
     * Keys are matched as the set's elements are, by identity or by _comparator.
     */
    public boolean containsKey(Object key){
        return mapPersistor().containsKey( key );
    }

    public boolean containsValue(Object value){
        return mapPersistor().containsValue( value );
    }

    /**
     * <P>Maps key to value; a null value is stored as null.
     */
    public void put(Object key, Object value){
        // put goes through the general collection persistor, the other map calls through the map
        // persistor.
        getCollectionPersistor().put( key, value );
    }

    /** Returns an iterator over the keys. */
    public ooCollectionIterator keyIterator(){
        return mapPersistor().keyIterator();
    }

    /** Returns an iterator over the values. */
    public ooCollectionIterator valueIterator(){
        return mapPersistor().valueIterator();
    }

    /** Returns the keys as an ooHashSet, or null if the engine gives none. */
    public ooHashSet keySet(){
        return mapPersistor().keySet();
    }

    /** Returns the values as an ooTreeList, or null if the engine gives none. */
    public ooTreeList values(){
        return mapPersistor().values();
    }

    /**
     * The cast throws ClassCastException if the persistor is not a map persistor.
     */
    private ooHashMapPersistor mapPersistor(){
        return (ooHashMapPersistor)getCollectionPersistor();
    }
}
