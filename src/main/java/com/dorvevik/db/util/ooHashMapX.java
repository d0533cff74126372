package com.dorvevik.db.util;

import com.dorvevik.pm.ooHashMapXPersistor;

/**
 * <P>Scalable persistent hash map: a set of keys, each mapped to a value. The set operations
 * inherited from ooHashSetX act on the keys, and get returns the value mapped to a key.
 */
public final class ooHashMapX extends ooHashSetX {

    public ooHashMapX(){
    }

    /**
     * Keys are matched as in ooHashBasedCollection, by identity or by _comparator; null keys are
     * not supported.
     */
    public boolean containsKey(Object key){
        return mapPersistor().containsKey( key );
    }

    public boolean containsValue(Object value){
        return mapPersistor().containsValue( value );
    }

    /** Maps key to value. */
    public void put(Object key, Object value){
        // put returns nothing; putObject makes the same mapping and returns what the engine
        // reports.
        getCollectionPersistor().put( key, value );
    }

    /**
     * <P>Maps key to value and returns the object the engine reports back, or null; a null value
     * is stored as null.
     */
    public Object putObject(Object key, Object value){
        return mapPersistor().putObject( key, value );
    }

    /** Returns an iterator over the keys. */
    public ooCollectionIterator keyIterator(){
        return mapPersistor().keyIterator();
    }

    /** Returns an iterator over the values. */
    public ooCollectionIterator valueIterator(){
        return mapPersistor().valueIterator();
    }

    /**
     * The cast throws ClassCastException unless the persistor is a map persistor.
     */
    private ooHashMapXPersistor mapPersistor(){
        return (ooHashMapXPersistor)getCollectionPersistor();
    }
}
