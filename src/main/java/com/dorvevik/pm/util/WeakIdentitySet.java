/*
 * Keeps a set of objects, compared by identity and held only through weak references, in a chained
 * hash table whose bucket is chosen from System.identityHashCode. Each WeakIdentitySetEntry is
 * registered with the set's ReferenceQueue, and most public methods first drain that queue through
 * removeGCdReferences, whose p_remove unlinks each polled entry and lowers count. compact, rehash
 * and WeakIdentitySetEnumerator also drop entries whose referent is gone, and each lowers count
 * itself. addElement calls rehash once count reaches threshold and then retries on the current
 * table.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Enumeration;

@SuppressWarnings("rawtypes")
public class WeakIdentitySet extends HashtableBasic implements Cloneable
{
    /**
     * Each bucket is a singly linked chain with new entries pushed at its head.
     * WeakIdentitySetEnumerator unlinks entries from this array and lowers count directly, so both
     * are package-visible.
     */
    WeakIdentitySetEntry[] table;
    /**
     * Counts linked entries, including any whose referent is collected but not yet unlinked.
     */
    int count;
    /**
     * Truncated product of capacity and load factor: the defaults 101 and 0.75 give 75.
     */
    private int threshold;
    private float loadFactor;
    /**
     * Every entry of this set is created with this queue, so polling it yields only this set's
     * collected entries.
     */
    private ReferenceQueue queue;

    public WeakIdentitySet(int initialCapacity, float loadFactor)
    {
        // A positive capacity keeps the modulo in every index computation away from zero.
        if (initialCapacity <= 0 || loadFactor <= 0.0)
        {
            throw new IllegalArgumentException();
        }
        this.loadFactor = loadFactor;
        this.table = new WeakIdentitySetEntry[initialCapacity];
        this.threshold = (int) (initialCapacity * loadFactor);
        this.queue = new ReferenceQueue();
    }

    public WeakIdentitySet(int initialCapacity)
    {
        this(initialCapacity, 0.75F);
    }

    public WeakIdentitySet()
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

    public synchronized Enumeration elements()
    {
        removeGCdReferences();
        return new WeakIdentitySetEnumerator(this);
    }

    public synchronized boolean contains(Object obj)
    {
        if (obj == null)
        {
            throw new NullPointerException();
        }
        WeakIdentitySetEntry[] tab = this.table;
        WeakIdentitySetEntry p = null;
        int hash = System.identityHashCode(obj);
        // Clearing the sign bit keeps the index non-negative: an identity hash of -5 becomes
        // 2147483643, which falls in bucket 29 of 101.
        int index = (hash & Integer.MAX_VALUE) % tab.length;
        for (WeakIdentitySetEntry e = tab[index]; e != null; e = e.next())
        {
            // A collected entry returns null here and never matches the non-null obj.
            Object elem = e.get();
            if (elem == obj)
            {
                return true;
            }
            p = e;
        }
        return false;
    }

    public synchronized Object firstElement()
    {
        removeGCdReferences();
        WeakIdentitySetEntry e = null;
        // Buckets are scanned from the highest index down, and the first live referent is
        // returned. Collected entries are passed over without being unlinked, and null comes back
        // when no live entry exists.
        int index = this.table.length;
        do
        {
            // skip empty buckets
            if (e == null)
            while ((index-- > 0) && ((e = this.table[index]) == null))
            {
            }

            while (e != null)
            {
                Object obj = e.get();
                if (obj != null)
                {
                    return obj;
                }

                e = e.next();
            }
        }while(index > 0);
        return null;
    }

    public final synchronized int compact()
    {
        // Unlinks every entry whose referent is already gone, whether or not it has reached the
        // queue, and returns how many were dropped. Unlike most methods it does not poll the queue
        // first.
        int droppedEntries = 0;
        int index = this.table.length;
        WeakIdentitySetEntry lastEntry = null;
        WeakIdentitySetEntry e = null;
        do
        {
            if (e == null)
            {
                while ((index-- > 0) && ((e = this.table[index]) == null))
                {
                }
                // lastEntry is the last live entry of the current bucket. Null means the next
                // removal rewrites the bucket head.
                lastEntry = null;
            }
            while (e != null)
            {
                Object obj = e.get();
                if (obj == null)
                {
                    if (lastEntry == null)
                    {
                        this.table[index] = e.next();
                    }
                    else
                    {
                        lastEntry.next(e.next());
                    }
                    droppedEntries++;
                    this.count -= 1;
                }
                else
                {
                    lastEntry = e;
                }
                // A dropped entry keeps its next link, so the walk can continue from it.
                e = e.next();
            }
        } while (index > 0);

        return droppedEntries;
    }

    protected void rehash()
    {
        // Draining first can make growth unnecessary. With capacity 101, freeing 21 entries gives
        // 105 > 101 and the table is kept, while freeing 20 gives 100 and the table grows.
        int freed = removeGCdReferences();
        int oldCapacity = this.table.length;
        WeakIdentitySetEntry[] oldMap = this.table;
        // enough entries were freed, so the table need not grow
        if (freed * 5 > oldCapacity)
        {
            return;
        }
        // The new size is getNextPrime of double the old capacity, and threshold is recomputed
        // from it.
        int newCapacity = getNextPrime(oldCapacity * 2);

        WeakIdentitySetEntry[] newMap = new WeakIdentitySetEntry[newCapacity];

        this.threshold = ((int) (newCapacity * this.loadFactor));
        this.table = newMap;

        // Each live entry is pushed onto the head of its new bucket. Entries with a collected
        // referent are left out and subtracted here, so if they are polled later, p_remove finds
        // nothing.
        for (int i = oldCapacity; i-- > 0;)
        {
            for (WeakIdentitySetEntry old = oldMap[i]; old != null;)
            {
                WeakIdentitySetEntry e = old;
                old = old.next();

                int index = (e.hash() & Integer.MAX_VALUE) % newCapacity;
                Object elem = e.get();
                if (elem == null)
                {
                    this.count -= 1;
                }
                else
                {
                    e.next(newMap[index]);
                    newMap[index] = e;
                }
            }
        }
    }

    public synchronized Object addElement(Object obj)
    {
        removeGCdReferences();

        if (obj == null)
        {
            throw new NullPointerException();
        }

        WeakIdentitySetEntry[] tab = this.table;
        WeakIdentitySetEntry p = null;
        int hash = System.identityHashCode(obj);
        int index = (hash & Integer.MAX_VALUE) % tab.length;

        // An object already present is returned at once and gets no second entry.
        for (WeakIdentitySetEntry e = tab[index]; e != null; e = e.next())
        {
            Object elem = e.get();
            if (elem == obj)
            {
                return obj;
            }
            p = e;
        }

        // Only a new object can trigger growth. Example: if 21 linked entries were freed, count
        // falls from 75 to 54 and the retry inserts into the same table.
        if (this.count >= this.threshold)
        {
            rehash();
            return addElement(obj);
        }

        // The identity hash is stored in the entry so its bucket can still be found after the
        // referent is collected.
        WeakIdentitySetEntry e = new WeakIdentitySetEntry(hash, obj, this.queue);
        e.next(tab[index]);
        tab[index] = e;
        this.count += 1;
        return obj;
    }

    public synchronized Object remove(Object obj)
    {
        removeGCdReferences();

        WeakIdentitySetEntry[] tab = this.table;
        int hash = System.identityHashCode(obj);
        int index = (hash & Integer.MAX_VALUE) % tab.length;
        WeakIdentitySetEntry e = tab[index];
        WeakIdentitySetEntry p = null;

        while (e != null)
        {
            Object elem = e.get();
            if (elem == obj)
            {
                if (p != null)
                {
                    p.next(e.next());
                }
                else
                {
                    tab[index] = e.next();
                }
                this.count -= 1;
                // Clearing the unlinked entry's referent keeps the collector from enqueuing it
                // afterwards.
                e.clearEntry();
                return elem;
            }
            p = e;
            e = e.next();
        }
        return null;
    }

    public synchronized void clear()
    {
        removeGCdReferences();
        WeakIdentitySetEntry[] tab = this.table;
        for (int index = tab.length; --index >= 0;)
        {
            if (tab[index] != null)
            {
                // clearChain clears every entry of the bucket before the head is dropped.
                tab[index].clearChain();
            }
            tab[index] = null;
        }
        this.count = 0;
    }

    public synchronized Object clone()
    {
        removeGCdReferences();
        WeakIdentitySet t = null;
        try
        {
            t = (WeakIdentitySet) super.clone();
            t.queue = new ReferenceQueue();
            // The copy's array has the same length, so each copied chain stays at its bucket
            // index.
            t.table = new WeakIdentitySetEntry[this.table.length];
            for (int i = this.table.length; i-- > 0;)
            {
                // Copied chains register with the clone's own queue, so each set drains only its
                // own entries.
                t.table[i] = (this.table[i] != null ? (WeakIdentitySetEntry) this.table[i].clone(t.queue) : null);
            }
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
        return t;
    }

    private synchronized Object p_remove(Object rf)
    {
        // Called only with entries polled from this set's queue. The referent is gone, so the
        // bucket comes from the stored hash and the entry is matched by reference. The result is
        // null when compact, rehash or the enumerator already unlinked the entry.
        WeakIdentitySetEntry ref = (WeakIdentitySetEntry) rf;
        WeakIdentitySetEntry[] tab = this.table;
        int hash = ref.hash();
        int index = (hash & Integer.MAX_VALUE) % tab.length;
        WeakIdentitySetEntry e = tab[index];
        WeakIdentitySetEntry p = null;

        while (e != null)
        {
            if (ref == e)
            {
                if (p != null)
                {
                    p.next(e.next());
                }
                else
                {
                    tab[index] = e.next();
                }
                this.count -= 1;
                e.clearEntry();
                return e;
            }
            p = e;
            e = e.next();
        }
        return null;
    }

    private int removeGCdReferences()
    {
        // Polls without blocking until the queue is empty. freed counts every polled reference,
        // including those p_remove no longer finds, and rehash uses it to decide whether to grow.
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
