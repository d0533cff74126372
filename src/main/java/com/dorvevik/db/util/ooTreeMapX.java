package com.dorvevik.db.util;

import com.dorvevik.pm.ooTreeMapXPersistor;

/**
 * <P>Scalable persistent ordered map: an ordered set of keys, each mapped to a value. The set
 * operations inherited from ooTreeSetX act on the keys, and get returns the value mapped to a
 * key.
 */
public final class ooTreeMapX extends ooTreeSetX {

    public ooTreeMapX(){
    }

    public boolean containsValue(Object value){
        return mapPersistor().containsValue( value );
    }

    /**
     * <P>Maps key to value and returns the value it replaces, or null.
     */
    public Object put(Object key, Object value){
        // The comparison array is built from the key, never from the value, and is null when no
        // comparator is set.
        return mapPersistor().put( key, value, comparisonArrayFor( key ) );
    }

    /**
     * <P>Removes key and returns the value it was mapped to, or null.
     */
    public Object removeObject(Object key){
        // Uses the same key-only comparison array as put, so removal finds the entry put stored.
        return mapPersistor().removeObject( key, comparisonArrayFor( key ) );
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
     * Valid only while the persistor is an ooTreeMapXPersistor; any other kind throws
     * ClassCastException.
     */
    private ooTreeMapXPersistor mapPersistor(){
        return (ooTreeMapXPersistor)getCollectionPersistor();
    }
}
