package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class WeakHashtableEntry extends SoftReference {
    int hash;

    /**
     * Cleared to null by clearEntry, so entries taken off the table cannot be looked up by key.
     */
    Object key; // the key is held strongly

    WeakHashtableEntry next;

    WeakHashtableEntry(Object _key, Object _value, int _hash, WeakHashtableEntry _next,
            ReferenceQueue queue) {
        super(_value, queue);
        key = _key;
        hash = _hash;
        next = _next;
    }

    Object key() {
        return key;
    }

    Object value() {
        return get();
    }

    /**
     * Clones the whole chain recursively; a value already collected is copied as null.
     */
    protected Object clone(ReferenceQueue queue) {
        return new WeakHashtableEntry(key, value(), hash, (next == null) ? null
                : (WeakHashtableEntry) next.clone(queue), queue);
    }

    // clear the entry's value, key and link to the next entry
    void clearEntry() {
        // clear() only drops the soft reference; the key and next link are then nulled too.
        clear();
        key = null;
        
        next = null;
    }

    // clear the entire chain
    void clearChain() {
        if (next != null)
            next.clearChain();
        clearEntry();
    }

}
