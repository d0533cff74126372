package com.dorvevik.pm.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Maps long keys to values held strongly. The non-weak sibling of WeakLongHashtable, with the same
 * bucket layout and the same behaviour for put, get and remove.
 */
public class
LongKeyHashtable extends HashtableBasic
{
    Entry[] table;               // The hash table.
    int count;                   // The total number of mappings in the hash table.

    /**
     * The count at which the next new key causes a rehash. It is recomputed from loadFactor
     * whenever the capacity changes.
     */
    private int threshold;       // Rehash threshold.
    /**
     * Always 0.75; only the constructor sets it.
     */
    private float loadFactor;    // Load factor.

    /**
     * Clears the sign bit so the remainder used as a bucket index is never negative.
     */
    private static long
    hashvalue(long n)
    {
        // For example, -1 (all bits set) becomes Long.MAX_VALUE and 5 stays 5. Keys that differ
        // only in the sign bit therefore share a bucket.
        return (n & 0x7fffffffffffffffL);
    }

    public
    LongKeyHashtable(int initialCapacity)
    {
        // A zero-length table would make every index computation divide by zero, so the capacity
        // must be at least 1.
        if (initialCapacity <= 0)
        {
            throw new IllegalArgumentException();
        }
        this.loadFactor = 0.75f;
        table = new Entry[initialCapacity];
        // With capacity 11 the threshold is (int) 8.25 = 8, so the ninth distinct key triggers a
        // rehash. With capacity 1 the threshold is 0, so the first put rehashes.
        threshold = (int)(initialCapacity * loadFactor);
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

    /**
     * The keys come back as Long objects.
     */
    public synchronized Enumeration
    keys()
    {
        // The enumerator holds this table array, not a copy. The lock covers only its creation,
        // not the walk.
        return new Enumerator(this.table, true);
    }

    public synchronized Enumeration
    elements()
    {
        return new Enumerator(this.table, false);
    }

    public synchronized boolean
    containsKey(long key)
    {
        Entry tab[] = this.table;
        // Lookup, insert, remove and rehash all use the same index formula; changing one without
        // the others would lose entries. With 11 buckets, key 25 goes to bucket 3.
        int index = (int)(hashvalue(key) % tab.length);

        for (Entry e = tab[index] ; e != null ; e = e.next)
        {
            // Keys are compared as primitives with ==, so no boxing takes place.
            if (e.key == key)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for an absent key.
     */
    public synchronized Object
    get(long key)
    {
        Entry tab[] = this.table;
        int index = (int)(hashvalue(key) % tab.length);

        for (Entry e = tab[index] ; e != null ; e = e.next)
        {
            if (e.key == key)
            {
                return e.value;
            }
        }
        return null;
    }

    protected void
    rehash()
    {
        int oldCapacity = this.table.length;
        Entry[] oldTable = this.table;

        // Roughly doubles through getNextPrime. The threshold below follows from the new capacity
        // and the fixed load factor.
        int newCapacity = getNextPrime((oldCapacity * 2));

        Entry[] newTable = new Entry[newCapacity];

        this.threshold = (int)(newCapacity * loadFactor);
        // Not synchronized itself; put calls it while holding the table's lock.
        this.table = newTable;

        // Each entry is pushed onto the front of its new bucket, so order within a bucket can
        // reverse.
        for (int i = oldCapacity ; i-- > 0 ;)
        {
            for (Entry old = oldTable[i] ; old != null ;)
            {
                Entry e = old;
                // old must advance before e.next is overwritten below, or the rest of the old
                // chain would be lost.
                old = old.next;

                // Entry objects are relinked, not copied.
                int index = (int)(hashvalue(e.key) % newTable.length);
                e.next = newTable[index];
                newTable[index] = e;
            }
        }
    }

    /**
     * Like WeakLongHashtable.put, this returns the value just stored, not the one replaced, and
     * refuses a null value.
     */
    public synchronized Object
    put(long key, Object value)
    {
        // Make sure the value is not null
        if (value == null)
        {
            // Refusing null keeps a null from get always meaning an absent key.
            throw new NullPointerException();
        }

        // Replace the value if the key is already in the hashtable.
        Entry tab[] = this.table;
        int index = (int)(hashvalue(key) % tab.length);

        for (Entry e = tab[index] ; e != null ; e = e.next)
        {
            if (e.key == key)
            {
                e.value = value;
                // Replacing leaves count unchanged, so updating an existing key never triggers a
                // rehash.
                return value;
            }
        }

        // Checked before the insert: with threshold 8, the ninth new key first rehashes and is
        // then inserted into the larger table.
        if (this.count >= this.threshold)
        {
            rehash();
            // The table array and bucket index are stale after rehash, so the insert starts over.
            return put(key, value);
        }

        // Creates the new entry.
        tab[index] = new Entry(key, value, tab[index]);
        this.count++;
        return value;
    }

    public synchronized Object
    remove(long key)
    {
        Entry[] tab = this.table;
        Entry p = null;
        int index = (int)(hashvalue(key) % tab.length);

        for (Entry e = tab[index] ; e != null ; e = e.next)
        {
            if (e.key == key)
            {
                // Unlinks from the predecessor, or from the bucket head when the match is first in
                // its chain.
                if (p != null)
                    p.next = e.next;
                else
                    tab[index] = e.next;

                this.count--;
                return e.value;
            }
            p = e;
        }
        // Null values are refused, so null here always means no mapping was removed.
        return null;
    }

    public synchronized void
    clear()
    {
        Entry tab[] = this.table;
        // Capacity and threshold stay as they are; only the entries are dropped.
        for (int index = tab.length; --index >= 0 ; )
        {
            tab[index] = null;
        }
        this.count = 0;
    }

    /**
     * Chain link holding one mapping.
     */
    static class
    Entry
    {
        long key;
        Object value;
        Entry next;

        Entry(long _key, Object _value, Entry _next)
        {
            this.key = _key;
            this.value = _value;
            this.next = _next;
        }
    }

    /**
     * Walks buckets from last to first over the table array it was given, so after a rehash it
     * continues over the old array.
     */
    static class
    Enumerator implements Enumeration
    {
        boolean keys;
        int index;
        Entry entry = null;
        Entry table[];

        Enumerator(Entry[] _table, boolean _keys)
        {
            this.keys = _keys;
            this.table = _table;
            // Starts past the end, so buckets are read from table.length - 1 down to 0.
            index = table.length;
        }

        public boolean
        hasMoreElements()
        {
            // Moves to the next nonempty bucket; entry stays at the element to return.
            while (entry == null && index > 0)
            {
                entry = table[--index];
            }
            return (entry != null);
        }

        public Object
        nextElement()
        {
            if (!hasMoreElements())
            {
                throw new NoSuchElementException("LongKeyHashtable Enumerator");
            }
            Entry e = entry;
            entry = e.next;
            // The keys flag is fixed for each enumerator; keys are boxed anew on every call.
            return keys ? Long.valueOf(e.key) : e.value;
        }
    }
}
