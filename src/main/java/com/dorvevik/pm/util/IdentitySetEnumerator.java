package com.dorvevik.pm.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Walks the buckets of an IdentitySet table from the last one down, like the set's removeFirst.
 * It uses the table array it was given, so after a rehash it continues over the old array.
 */
class IdentitySetEnumerator implements Enumeration {

    private LinkedHashedEntry[] table;
    private int index;
    private LinkedHashedEntry entry;

    IdentitySetEnumerator(LinkedHashedEntry[] table) {
        this.table = table;
        // Starts one past the last bucket. Reads predecrement, so table.length - 1 is read first
        // and bucket 0 last.
        index = table.length;
    }

    public boolean hasMoreElements() {
        // Moves to the next nonempty bucket; entry stays at the element nextElement returns.
        while (entry == null && index > 0) {
            entry = table[--index];
        }
        return entry != null;
    }

    public Object nextElement() {
        // Calling hasMoreElements here also moves to the next bucket, so nextElement works without
        // a prior call.
        if (!hasMoreElements()) {
            throw new NoSuchElementException("IdentitySetEnumerator");
        }
        LinkedHashedEntry e = entry;
        // Steps along the chain only; the next bucket is found lazily by hasMoreElements.
        entry = e.next;
        return e.value;
    }

}
