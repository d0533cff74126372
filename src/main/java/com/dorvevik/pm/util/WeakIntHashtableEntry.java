/*
 * Links an int key to a weakly held value registered with a reference queue, forming
 * WeakIntHashtable's bucket chains. key and next are package-visible, so the table and its
 * enumerator read and relink them directly.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakIntHashtableEntry extends WeakReference
{
    int key;
    WeakIntHashtableEntry next;

    WeakIntHashtableEntry(int key, Object value, WeakIntHashtableEntry next, ReferenceQueue queue)
    {
        super(value, queue);
        this.key = key;
        this.next = next;
    }

    int key()
    {
        return this.key;
    }

    Object value()
    {
        return get();
    }

    /**
     * Recursively copies the chain behind this entry, each copy registered with the given queue.
     */
    protected Object clone(ReferenceQueue queue)
    {
        return new WeakIntHashtableEntry(this.key, value(), this.next == null ? null : (WeakIntHashtableEntry) this.next.clone(queue), queue);
    }

    void clearEntry()
    {
        clear();
        this.next = null;
    }

    void clearChain()
    {
        if (this.next != null)
        {
            this.next.clearChain();
        }
        clearEntry();
    }
}
