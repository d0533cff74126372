package com.dorvevik.pm.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Specialized <code>Enumeration</code> class that walks a linked list of
 * <code>LinkedHashedEntry</code> objects, as used by <code>Stack</code>.
 */
class StackEnumerator implements Enumeration {

    LinkedHashedEntry entry;

    StackEnumerator(LinkedHashedEntry head) {
        entry = head;
    }

    public boolean hasMoreElements() {
        return entry != null;
    }

    /**
     * Walks the chain as it was when created; later pushes are not seen.
     */
    public Object nextElement() {
        if (entry == null) {
            throw new NoSuchElementException("StackEnumerator");
        }
        LinkedHashedEntry e = entry;
        entry = e.next;
        return e.value;
    }

}
