/*
 * Holds one entry of the long-valued weak-key table: the key is weakly referenced and registered
 * with the table's queue, and hash, value and next form the bucket chain.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Entry of a WeakKeyIdentityLongPrimitiveValueHashtable; the key is the
 * weak referent and the value a primitive long.
 */
class WeakKeyLongPrimitiveValueHashtableEntry extends WeakReference {

    int hash;
    long value;
    WeakKeyLongPrimitiveValueHashtableEntry next;
    
    WeakKeyLongPrimitiveValueHashtableEntry(Object _key, long _value, int _hash, WeakKeyLongPrimitiveValueHashtableEntry _next, ReferenceQueue queue) {
        super(_key, queue);
        value = _value;
        hash = _hash;
        next = _next;
    }


    Object key() {
    return get();
    }
    long value() {
        return value;
    }

    int hash() {
        return hash;
    } 
    void value(long _value) {
        value = _value;
    }

    /**
     * Resets the value to Long.MIN_VALUE, the table's EntryNotFoundValue, and drops the key and
     * link.
     */
    void clearEntry() {
        clear();
        value = Long.MIN_VALUE;
        next = null;
    }
    
    /**
     * Clears the rest of the chain first, because clearEntry nulls next.
     */
    void clearChain() {
        if(next != null)
            next.clearChain();
        clearEntry();
    }
}
