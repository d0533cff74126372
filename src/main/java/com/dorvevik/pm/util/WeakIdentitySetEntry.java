/*
 * Holds one WeakIdentitySet element weakly, registered with a reference queue, together with the
 * element's identity hash and the next entry of its bucket chain.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakIdentitySetEntry extends WeakReference
{
    private int hash;
    private WeakIdentitySetEntry next;

    WeakIdentitySetEntry(int hash, Object value, ReferenceQueue queue)
    {
        super(value, queue);
        this.hash = hash;
    }

    /**
     * Copies this entry and, recursively, the rest of its chain, registering every copy with the
     * given queue. The recursion depth equals the chain length.
     */
    protected Object clone(ReferenceQueue queue)
    {
        WeakIdentitySetEntry entry = new WeakIdentitySetEntry(this.hash, get(), queue);
        entry.next = (this.next == null ? null : (WeakIdentitySetEntry) this.next.clone(queue));
        return entry;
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

    int hash()
    {
        return this.hash;
    }

    void next(WeakIdentitySetEntry next)
    {
        this.next = next;
    }

    WeakIdentitySetEntry next()
    {
        return this.next;
    }
}
