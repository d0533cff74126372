/*
 * Maps int keys to values held only through weak references, in a chained hash table indexed by
 * the key with its sign bit cleared. Each WeakIntHashtableEntry is registered with the table's
 * ReferenceQueue, and most public methods drain it first through removeGCdReferences, whose
 * p_remove unlinks matching entries and lowers count. put calls rehash once count reaches
 * threshold and retries. rehash and WeakIntHashtableEnumerator also drop entries whose values are
 * gone, and contains compares values by identity.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Enumeration;

@SuppressWarnings("rawtypes")
public class WeakIntHashtable extends HashtableBasic implements Cloneable
{
    /**
     * Buckets of singly linked entries. WeakIntHashtableEnumerator captures this array and unlinks
     * entries from it, adjusting count directly.
     */
    WeakIntHashtableEntry[] table;
    /**
     * Counts linked entries, including ones whose value is collected but not yet unlinked.
     */
    int count;
    private int threshold;
    private float loadFactor;
    private ReferenceQueue queue;

    /**
     * Clearing the sign bit keeps the bucket index non-negative: key -1 gives 2147483647, which is
     * bucket 33 of 101.
     */
    private static int hashvalue(int i)
    {
        return i & Integer.MAX_VALUE;
    }

    public WeakIntHashtable(int initialCapacity, float loadFactor)
    {
        if (initialCapacity <= 0 || loadFactor <= 0.0)
        {
            throw new IllegalArgumentException();
        }
        this.loadFactor = loadFactor;
        this.table = new WeakIntHashtableEntry[initialCapacity];
        // Truncated, so 101 * 0.75 gives a threshold of 75.
        this.threshold = (int) (initialCapacity * loadFactor);
        this.queue = new ReferenceQueue();
    }

    public WeakIntHashtable(int initialCapacity)
    {
        this(initialCapacity, 0.75F);
    }

    public WeakIntHashtable()
    {
        this(101, 0.75F);
    }

    public int size()
    {
        removeGCdReferences();
        return this.count;
    }

    public boolean isEmpty()
    {
        removeGCdReferences();
        return this.count == 0;
    }

    public synchronized Enumeration keys()
    {
        removeGCdReferences();
        return new WeakIntHashtableEnumerator(this, true);
    }

    public synchronized Enumeration elements()
    {
        removeGCdReferences();
        return new WeakIntHashtableEnumerator(this, false);
    }

    /**
     * Scans every bucket and compares with ==, not equals, so a value that is equal but a
     * different object is not found.
     */
    public synchronized boolean contains(Object value)
    {
        removeGCdReferences();

        if (value == null)
        {
            throw new NullPointerException();
        }

        WeakIntHashtableEntry[] tab = this.table;
        WeakIntHashtableEntry p = null;
        for (int index = tab.length; index-- > 0;)
        {
            WeakIntHashtableEntry e = tab[index];
            while (e != null)
            {
                Object obj = e.value();
                if (obj == value)
                {
                    return true;
                }
                p = e;
                e = e.next;
            }
        }
        return false;
    }

    /**
     * Matches on the key alone and skips draining the queue, so it reports true for a key whose
     * value was collected while its entry is still linked.
     */
    public synchronized boolean containsKey(int key)
    {
        WeakIntHashtableEntry[] tab = this.table;
        WeakIntHashtableEntry p = null;
        int index = hashvalue(key) % tab.length;
        WeakIntHashtableEntry e = tab[index];
        while (e != null)
        {
            if (e.key == key)
            {
                return true;
            }
            p = e;
            e = e.next;
        }
        return false;
    }

    /**
     * Returns null both for an absent key and for a linked entry whose value is already collected.
     */
    public synchronized Object get(int key)
    {
        WeakIntHashtableEntry[] tab = this.table;
        WeakIntHashtableEntry p = null;
        int index = hashvalue(key) % tab.length;
        WeakIntHashtableEntry e = tab[index];
        while (e != null)
        {
            Object obj = e.value();
            if (e.key == key)
            {
                return obj;
            }
            p = e;
            e = e.next;
        }
        return null;
    }

    protected void rehash()
    {
        // Growth is skipped when more than a fifth of the capacity was freed, for example at least
        // 21 entries of 101.
        int freed = removeGCdReferences();
        WeakIntHashtableEntry[] oldMap = this.table;
        int oldCapacity = this.table.length;
        // enough entries were freed, so the table need not grow
        if (freed * 5 > oldCapacity)
        {
            return;
        }
        // The new size is getNextPrime of double the old capacity, and threshold follows from it.
        int newCapacity = getNextPrime(oldCapacity * 2);

        WeakIntHashtableEntry[] newMap = new WeakIntHashtableEntry[newCapacity];

        this.threshold = ((int) (newCapacity * this.loadFactor));
        this.table = newMap;

        for (int i = oldCapacity; i-- > 0;)
        {
            for (WeakIntHashtableEntry old = oldMap[i]; old != null;)
            {
                WeakIntHashtableEntry e = old;
                old = old.next;

                // Dropped entries are subtracted from count here; p_remove would no longer find
                // them in the new table.
                if (e.value() != null)
                {
                    int index = hashvalue(e.key) % newMap.length;
                    e.next = newMap[index];
                    newMap[index] = e;
                }
                else
                {
                    this.count -= 1;
                }
            }
        }
    }

    public synchronized Object put(int key, Object value)
    {
        removeGCdReferences();

        if (value == null)
        {
            throw new NullPointerException();
        }

        WeakIntHashtableEntry[] tab = this.table;
        WeakIntHashtableEntry p = null;
        int index = hashvalue(key) % tab.length;
        WeakIntHashtableEntry e = tab[index];
        while (e != null)
        {
            // A WeakReference's referent cannot be changed, so the key gets a fresh entry spliced
            // into the same chain position. count stays the same, and clearEntry detaches the old
            // entry.
            if (e.key == key)
            {
                WeakIntHashtableEntry newEntry = new WeakIntHashtableEntry(key, value, e.next, this.queue);
                if (p != null)
                {
                    p.next = newEntry;
                }
                else
                {
                    tab[index] = newEntry;
                }
                e.clearEntry();
                return value;
            }
            p = e;
            e = e.next;
        }

        // Only new keys can trigger growth, and after rehash the put is retried on the current
        // table.
        if (this.count >= this.threshold)
        {
            rehash();
            return put(key, value);
        }

        WeakIntHashtableEntry ne = new WeakIntHashtableEntry(key, value, tab[index], this.queue);
        tab[index] = ne;
        this.count += 1;
        return value;
    }

    public synchronized Object remove(int key)
    {
        removeGCdReferences();

        WeakIntHashtableEntry[] tab = this.table;
        WeakIntHashtableEntry p = null;
        int index = hashvalue(key) % tab.length;
        WeakIntHashtableEntry e = tab[index];

        while (e != null)
        {
            // The value is read before unlinking, so the caller gets it, or null if it was already
            // collected.
            Object value = e.value();
            if (e.key == key)
            {
                if (p != null)
                {
                    p.next = e.next;
                }
                else
                {
                    tab[index] = e.next;
                }
                this.count -= 1;
                e.clearEntry();
                return value;
            }
            p = e;
            e = e.next;
        }
        return null;
    }

    public synchronized void clear()
    {
        removeGCdReferences();

        WeakIntHashtableEntry[] tab = this.table;
        for (int index = tab.length; --index >= 0;)
        {
            if (tab[index] != null)
            {
                tab[index].clearChain();
            }
            tab[index] = null;
        }
        this.count = 0;
    }

    public synchronized Object clone()
    {
        removeGCdReferences();
        WeakIntHashtable t = null;
        try
        {
            t = (WeakIntHashtable) super.clone();
            t.queue = new ReferenceQueue();
            // A same-length array keeps each copied chain at its bucket index, and an entry whose
            // value is already gone is copied with a null value.
            t.table = new WeakIntHashtableEntry[this.table.length];
            for (int i = this.table.length; i-- > 0;)
            {
                // The copy's entries use the copy's own queue.
                t.table[i] = (this.table[i] != null ? (WeakIntHashtableEntry) this.table[i].clone(t.queue) : null);
            }
        }
        catch (CloneNotSupportedException e)
        {
        }
        return t;
    }

    private synchronized Object p_remove(Object rf)
    {
        // The key is read from the polled entry, and the match also needs a null value, so a live
        // entry with the same key is left alone. The method returns null whether or not an entry
        // matched.
        WeakIntHashtableEntry ref = (WeakIntHashtableEntry) rf;
        int keyvalue = ref.key();
        WeakIntHashtableEntry[] tab = this.table;

        WeakIntHashtableEntry p = null;
        int index = hashvalue(keyvalue) % tab.length;
        WeakIntHashtableEntry e = tab[index];

        while (e != null)
        {
            Object value = e.value();
            if ((e.key == keyvalue) && (value == null))
            {
                if (p != null)
                {
                    p.next = e.next;
                }
                else
                {
                    tab[index] = e.next;
                }
                this.count -= 1;
                e.clearEntry();
                return value;
            }
            p = e;
            e = e.next;
        }
        return null;
    }

    private int removeGCdReferences()
    {
        // freed counts every polled reference, whether or not p_remove matched it, and rehash
        // compares it against the capacity.
        WeakReference ref = (WeakReference) this.queue.poll();

        int freed = 0;
        while (ref != null)
        {
            p_remove(ref);
            freed++;
            ref = (WeakReference) this.queue.poll();
        }
        return freed;
    }
}
