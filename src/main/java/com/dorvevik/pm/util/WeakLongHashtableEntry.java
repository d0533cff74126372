/*
 * Holds one bucket-chain node for the table: a weak reference to the value, registered with the
 * owning table's queue, together with the long key and the next link.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class
WeakLongHashtableEntry extends WeakReference
{
    long key;
    WeakLongHashtableEntry next;

    WeakLongHashtableEntry(long _key, Object _value, WeakLongHashtableEntry _next, ReferenceQueue queue)
    {
        super(_value, queue);
        this.key = _key;
        this.next = _next;
    }

    long
    key()
    {
        return this.key;
    }

    Object
    value()
    {
        return this.get();
    }

    /**
     * Copies the rest of the chain recursively, so the call depth grows with the chain length.
     */
    protected Object
    clone(ReferenceQueue queue)
    {
        return new WeakLongHashtableEntry(this.key, this.value(),
            (this.next == null ? null : (WeakLongHashtableEntry) next.clone(queue)), queue);
    }

    /**
     * Empties the entry of its referent and link; clear does not enqueue it.
     */
    void
    clearEntry()
    {
        this.clear();
        this.next = null;
    }

    void
    clearChain()
    {
        if (this.next != null)
        {
            this.next.clearChain();
        }
        this.clearEntry();
    }
}
