/*
 * Maps primitive long keys to values that are held only through weak references, so a mapping
 * disappears once its value is garbage collected. Each bucket is a singly linked chain of
 * WeakLongHashtableEntry objects, and every entry registers with the table's ReferenceQueue.
 * removeGCdReferences drains that queue and unlinks the dead entries through p_remove. Most
 * mutators, the enumeration methods and clone drain the queue first, so count follows the live
 * mappings as closely as the collector allows. put calls rehash to grow the table once count
 * reaches threshold, and WeakLongHashtableEnumerator walks and prunes the same table array while
 * holding the table's lock.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Enumeration;

public class
WeakLongHashtable extends HashtableBasic implements Cloneable
{
    /**
     * Bucket array indexed by hashvalue(key) modulo its length; rehash swaps in a larger array.
     */
    WeakLongHashtableEntry[] table;       // The hash table.
    /**
     * Decremented whenever a removed or dead entry is unlinked, including by the enumerator.
     */
    int count;                   // The total number of mappings in the hash table.

    /**
     * Capacity times loadFactor, truncated; with the default capacity of 101 and factor of 0.75 it
     * is 75.
     */
    private int threshold;       // Rehash threshold.
    private float loadFactor;    // Load factor.
    /**
     * Receives each entry after its value is collected; entries emptied through clearEntry are not
     * enqueued, because WeakReference.clear does not enqueue.
     */
    private ReferenceQueue queue; // GC'd references.

    /**
     * Clears the sign bit so the modulo in the index calculation is never negative; for example,
     * -1 becomes Long.MAX_VALUE.
     */
    private static long
    hashvalue(long n)
    {
        return (n & 0x7fffffffffffffffL);
    }

    public
    WeakLongHashtable(int initialCapacity, float loadFactor)
    {
        if ((initialCapacity <= 0) || (loadFactor <= 0.0))
        {
            throw new IllegalArgumentException();
        }
        this.loadFactor = loadFactor;
        table = new WeakLongHashtableEntry[initialCapacity];
        threshold = (int)(initialCapacity * loadFactor);
        queue = new ReferenceQueue();
    }

    public
    WeakLongHashtable(int initialCapacity)
    {
        this(initialCapacity, 0.75f);
    }

    public
    WeakLongHashtable()
    {
        this(101, 0.75f);
    }

    public int
    size()
    {
        return this.count;
    }

    public boolean
    isEmpty()
    {
        return (this.count == 0);
    }

    public synchronized Enumeration
    keys()
    {
        this.removeGCdReferences();
        return new WeakLongHashtableEnumerator(this, true);
    }

    public synchronized Enumeration
    elements()
    {
        this.removeGCdReferences();
        return new WeakLongHashtableEnumerator(this, false);
    }

    /**
     * Matches values by identity (==), not equals, and scans every bucket.
     */
    public synchronized boolean
    contains(Object val)
    {
        if (val == null)
        {
            throw new NullPointerException();
        }

        this.removeGCdReferences();

        WeakLongHashtableEntry[] tab = this.table;
        WeakLongHashtableEntry p = null;
        for (int i = tab.length ; i-- > 0 ;)
        {
            for (WeakLongHashtableEntry e = tab[i] ; e != null ; e = e.next)
            {
                if (e.value() == val)
                {
                    return true;
                }
                p = e;
            }
        }
        return false;
    }

    /**
     * Reports a key whose value was collected but not yet drained, because only the key is
     * compared.
     */
    public synchronized boolean
    containsKey(long key)
    {
        WeakLongHashtableEntry tab[] = this.table;
        WeakLongHashtableEntry p = null;
        int index = (int)(hashvalue(key) % tab.length);

        for (WeakLongHashtableEntry e = tab[index] ; e != null ; e = e.next)
        {
            if (e.key == key)
            {
                return true;
            }
            p = e;
        }
        return false;
    }

    public synchronized Object
    get(long key)
    {
        WeakLongHashtableEntry tab[] = this.table;
        WeakLongHashtableEntry p = null;
        int index = (int)(hashvalue(key) % tab.length);

        for (WeakLongHashtableEntry e = tab[index] ; e != null ; e = e.next)
        {
            if (e.key() == key)
            {
                return e.value();
            }
            p = e;
        }
        return null;
    }

    /**
     * Drains the queue first and skips growth when the reclaimed entries exceed a fifth of the
     * capacity: with 101 buckets, 21 reclaimed entries give 105 > 101, so the size stays the same.
     * Otherwise the new capacity comes from getNextPrime of twice the old one.
     */
    protected void
    rehash()
    {
        int gcCount = removeGCdReferences();

        int oldCapacity = this.table.length;
        WeakLongHashtableEntry[] oldTable = this.table;

        // Don't grow if more than 20% of the capacity was just reclaimed
        if (gcCount * 5 > oldCapacity)
            return;
        int newCapacity = getNextPrime((oldCapacity * 2));

        WeakLongHashtableEntry[] newTable = new WeakLongHashtableEntry[newCapacity];

        this.threshold = (int)(newCapacity * loadFactor);
        this.table = newTable;

        for (int i = oldCapacity ; i-- > 0 ;)
        {
            for (WeakLongHashtableEntry old = oldTable[i] ; old != null ;)
            {
                WeakLongHashtableEntry e = old;
                old = old.next;

                // Entries whose value is gone but was not yet drained are dropped here and taken
                // off count.
                if (e.value() != null)
                {
                    int index = (int)(hashvalue(e.key) % newTable.length);
                    e.next = newTable[index];
                    newTable[index] = e;
                }
                else
                {
                    this.count--;
                }
            }
        }
    }

    public synchronized Object
    put(long key, Object value)
    {
        // Make sure the value is not null
        removeGCdReferences();
        if (value == null)
        {
            throw new NullPointerException();
        }

        // Replace the entry if the key is already in the hashtable.
        WeakLongHashtableEntry tab[] = this.table;
        WeakLongHashtableEntry p = null;
        int index = (int)(hashvalue(key) % tab.length);

        for (WeakLongHashtableEntry e = tab[index] ; e != null ; e = e.next)
        {
            if (e.key == key)
            {
                // A weak reference's referent cannot be replaced, so a new entry takes the old
                // one's place in the chain and inherits its next link.
                WeakLongHashtableEntry newEntry = new WeakLongHashtableEntry(key, value, e.next, this.queue);
                if (p != null)
                    p.next = newEntry;
                else
                    tab[index] = newEntry;
                // Drops the old referent and link without enqueuing the old entry, so a later
                // drain never reports it.
                e.clearEntry();
                return value;
            }
            p = e;
        }

        // After growing, put calls itself so that the bucket index is recomputed against the new
        // table.
        if (this.count >= this.threshold)
        {
            rehash();
            return put(key, value);

        }

        // Creates the new entry.
        WeakLongHashtableEntry e = new WeakLongHashtableEntry(key, value, tab[index], this.queue);
        tab[index] = e;
        this.count++;
        return value;
    }

    public synchronized Object
    remove(long key)
    {
        removeGCdReferences();
        WeakLongHashtableEntry[] tab = this.table;
        WeakLongHashtableEntry p = null;
        int index = (int)(hashvalue(key) % tab.length);

        for (WeakLongHashtableEntry e = tab[index] ; e != null ; e = e.next)
        {
            // The value is read before the key test; it may be null when the referent was already
            // collected, and then remove returns null.
            Object value = e.value();

            if (e.key == key)
            {
                if (p != null)
                    p.next = e.next;
                else
                    tab[index] = e.next;

                this.count--;
                e.clearEntry();
                return value;
            }
            p = e;
        }
        return null;
    }

    /**
     * Clears every entry's referent and link, and cleared entries are not enqueued.
     */
    public synchronized void
    clear()
    {
        this.removeGCdReferences();
        WeakLongHashtableEntry tab[] = this.table;
        for (int index = tab.length; --index >= 0 ; )
        {
            if (tab[index] != null)
            {
                tab[index].clearChain();
            }
            tab[index] = null;
        }
        this.count = 0;
    }

    /**
     * The copy gets its own queue and freshly built chains, so collections reported to one table
     * never touch the other. A CloneNotSupportedException leaves the result null.
     */
    public synchronized Object
    clone()
    {
        this.removeGCdReferences();
        WeakLongHashtable t = null;
        try
        {
            t = (WeakLongHashtable)super.clone();
            t.queue = new ReferenceQueue();
            t.table = new WeakLongHashtableEntry[table.length];
            for (int i = table.length ; i-- > 0 ;)
            {
                // Each chain is copied entry by entry, and the copies register with the copy's
                // own queue.
                t.table[i] = (table[i] != null) ? (WeakLongHashtableEntry) table[i].clone(t.queue) : null;
            }
        }
        catch (CloneNotSupportedException e)
        {
        }
        return t;
    }

    /**
     * Unlinks the first entry in the key's bucket that has that key and a null value; this need
     * not be the exact reference that was polled.
     */
    private synchronized Object
    p_remove(Object ref)
    {
        WeakLongHashtableEntry weakref = (WeakLongHashtableEntry) ref;
        long key = weakref.key();

        WeakLongHashtableEntry[] tab = this.table;
        WeakLongHashtableEntry p = null;
        int index = (int)(hashvalue(key) % tab.length);
        for (WeakLongHashtableEntry e = tab[index] ; e != null ; e = e.next)
        {
            Object value = e.value();

            if ((e.key == key) && value == null)
            {
                if (p != null)
                    p.next = e.next;
                else
                    tab[index] = e.next;

                this.count--;
                e.clearEntry();
                return value;
            }
            p = e;
        }
        return null;
    }

    /**
     * Returns how many references were polled, and rehash uses that number to decide whether to
     * grow.
     */
    int
    removeGCdReferences()
    {
        WeakReference ref = (WeakReference) this.queue.poll();
        int gcCount = 0;
        while(ref != null)
        {
            p_remove(ref);
            ref = (WeakReference) this.queue.poll();
            gcCount++;
        }
        return gcCount;
    }
}
