package com.dorvevik.pm.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Enumeration;

/**
 * This class implements a Hashtable class that uses soft references to the
 * values that it stores. Entries are removed from the hashtable once their
 * values have been garbage collected.
 */
public class WeakHashtable extends HashtableBasic implements Cloneable {

    /**
     * Values are held by soft references in each entry; keys are held strongly.
     */
    WeakHashtableEntry[] table;

    int count;

    private int threshold;

    private float loadFactor;

    // used to hold the references to objects that have gone out of scope
    private ReferenceQueue queue;

    /**
     * Constructs a new, empty Hashtable with the spec'd initial capacity and the
     * spec'd load factor.
     *
     * @param initialCapacity
     *            the initial capacity of the hashtable.
     * @param loadFactor
     *            the load factor of the hashtable.
     */
    public WeakHashtable(int initialCapacity, float loadFactor) {
        if ((initialCapacity <= 0) || (loadFactor <= 0.0)) {
            throw new IllegalArgumentException();
        }
        this.loadFactor = loadFactor;
        table = new WeakHashtableEntry[initialCapacity];
        threshold = (int) (initialCapacity * loadFactor);
        
        queue = new ReferenceQueue();
    }

    /**
     * Constructs a new, empty Hashtable with the spec'd initial capacity.
     *
     * @param initialCapacity
     *            the initial capacity of this hashtable.
     */
    public WeakHashtable(int initialCapacity) {
        this(initialCapacity, 0.75f);
    }

    /**
     * Constructs a new, empty Hashtable.
     * 
     */
    public WeakHashtable() {
        this(101, 0.75f);
    }

    /**
     * Returns the number of keys in this hashtable.
     */
    public int size() {
        // Purging collected values first keeps the count from including them.
        removeGCdReferences();
        return count;
    }

    /**
     * Tests if this hashtable maps no keys to values.
     */
    public boolean isEmpty() {
        removeGCdReferences();
        return count == 0;
    }

    /**
     * Returns an enumeration of the keys in this hashtable.
     */
    public synchronized Enumeration keys() {
        removeGCdReferences();
        return new WeakHashtableEnumerator(this,true);
    }

    /**
     * Returns an enumeration of the values in this hashtable. Use the
     * Enumeration methods on the returned object to fetch the elements
     * sequentially.
     */
    public synchronized Enumeration elements() {
        removeGCdReferences();
        return new WeakHashtableEnumerator(this,false);
    }

    /**
     * Tests if some key maps into the specified value in this hashtable.
     * This operation is more expensive than the <code>containsKey</code> method.
     *
     * @param obj a value to search for.
     * @return <code>true</code> if some key maps to the same object as the
     * argument in this hashtable; <code>false</code> otherwise.
     * @exception NullPointerException
     *                if the value is <code>null</code>
     */
    public synchronized boolean contains(Object obj) {

        removeGCdReferences();
        if (obj == null) {
            throw new NullPointerException();
        }
        // Use local variables to avoid multiple
        // references through the this pointer.
        WeakHashtableEntry[] tab = table;
        WeakHashtableEntry prev = null;
        for (int index = tab.length; index-- > 0;) {
            for (WeakHashtableEntry e = tab[index]; e != null; e = e.next) {
                Object value = e.value();
                if (value == obj)
                    return true;
                else
                    prev = e;
            }
        }
        return false;
    }

    /**
     * Tests if the hashtable contains a value that corresponds to the specified
     * <code>key</code> in this hashtable.
     *
     * @param key
     *            the hashtable key
     * @return <code>true</code> if and only if the specified key maps to a
     *         value in this hashtable; <code>false</code> otherwise.
     * @exception NullPointerException
     *                if the key is <code>null</code>
     */
    public synchronized boolean containsKey(Object key) {
        // Use local variables to avoid multiple
        // references through the this pointer.
        WeakHashtableEntry[] tab = table;
        // hashvalue already masks the sign bit, so the remainder is a valid index; a null key
        // throws from hashCode.
        int index = hashvalue(key) % tab.length;

        WeakHashtableEntry e, prev;
        for (prev = null, e = tab[index]; e != null; prev = e, e = e.next) {
            if (compare(e.key, key) && (e.value() != null))
                return true;
        }
        return false;
    }

    /**
     * Returns the value to which the specified <code>key</code> is mapped in
     * this hashtable.
     *
     * @param key
     *            the hashtable key
     * @return the value to which the key is mapped in this hashtable. A
     *         <code>null</code> object is returned if the key is not mapped to
     *         a value in this hashtable.
     */
    public synchronized Object get(Object key) {
        // Use local variables to avoid multiple
        // references through the this pointer.
        WeakHashtableEntry[] tab = table;
        int index, hash;
        hash = hashvalue(key);
        index = hash % tab.length;

        WeakHashtableEntry e, prev;
        for (prev = null, e = tab[index]; e != null; prev = e, e = e.next) {
            // The stored hash is compared first to skip equals calls on other keys in the chain.
            if ((e.hash == hash) && compare(e.key, key)) {
                return e.value();
            }
        }
        return null;
    }

    /**
     * Rehashes the content of the table into a bigger table. This method is
     * called automatically when the hashtable's size exceeds the threshold.
     */
    protected void rehash() {
        
        // Entries whose values were collected are purged and counted before deciding whether to
        // grow.
        int gcCount = removeGCdReferences();
        
        int oldCapacity = table.length;
        WeakHashtableEntry[] oldTable = table;
        
        // don't expand the hashtable when more than a fifth of its
        // capacity has just been reclaimed by garbage collection
        if (gcCount*5 <= oldCapacity) {
            int newCapacity = getNextPrime(oldCapacity*2);
            WeakHashtableEntry[] newTable = new WeakHashtableEntry[newCapacity];
            
            threshold = (int) (newCapacity * loadFactor);
            table = newTable;
            
            int index;
            for (int i = oldCapacity; i-- > 0;) {
                for (WeakHashtableEntry old = oldTable[i]; old != null;) {
                    WeakHashtableEntry e = old;
                    old = old.next;
                    
                    // if object has disappeared, do not
                    // add this entry
                    if (e.value() != null) {
                        index = (e.hash % newTable.length);
                        e.next = newTable[index];
                        newTable[index] = e;
                    } else {
                        count--;
                    }
                }
            }
        }
    }

    /**
     * Maps the specified <code>key</code> to the specified <code>value</code> in
     * this hashtable. Neither the key nor the value can be <code>null</code>.
     *
     * <p>
     * The value can be retrieved by calling the <code>get</code> method with a
     * key that is equal to the original key.
     *
     * @param key
     *            the hashtable key
     * @param value
     *            the value
     * @return the value argument
     * @exception NullPointerException
     *                if the key or value is <code>null</code>
     */
    public synchronized Object put(Object key, Object value) {
        
        removeGCdReferences();
        
        // Make sure the value will not be null
        if ((value == null)||(key == null)) {
            throw new NullPointerException();
        }
        
        // Use local variables to avoid multiple
        // references through the this pointer.
        WeakHashtableEntry[] tab = table;
        WeakHashtableEntry e, p;
        int hash = hashvalue(key);
        int index = hash % tab.length;
        
        // See if key already exists
        for (p = null, e = tab[index]; e != null; p = e, e = e.next) {
            // A matching key gets a fresh entry because the old one's soft reference cannot take a
            // new value.
            if ((e.hash == hash) && compare(e.key, key)) {
                // replace the entry with a new one linked to the same
                // successor
                WeakHashtableEntry newEntry =
                    new WeakHashtableEntry(key, value, hash, e.next, queue);
                if (p != null) {
                    p.next = newEntry;
                } else {
                    tab[index] = newEntry;
                }
                // clear the old entry, to prevent any
                // storage of this entry in GC process
                e.clearEntry();
                return value; // only allow insert once
            }
        }
        // Check size
        if (count >= threshold) {
            // Rehash the table if the threshold is exceeded
            rehash();
            return put(key, value);
        }
        
        // Adjust link, keeping list index
        e = new WeakHashtableEntry(key, value, hash, tab[index], queue);
        tab[index] = e;
        count++;
        return value;
    }

    /**
     * Removes the key (and its corresponding value) from this hashtable. Does
     * nothing if the key is not present in the hashtable.
     *
     * @param key
     *            the key that needs to be removed
     * @return the value to which the key had been mapped in this hashtable, or
     *         <code>null</code> if the key did not have a mapping.
     */
    public synchronized Object remove(Object key) {
        removeGCdReferences();
        // Use local variables to avoid multiple
        // references through the this pointer.
        WeakHashtableEntry[] tab = table;
        int hash = hashvalue(key);
        int index = hash % tab.length;

        WeakHashtableEntry e, prev;
        for (prev = null, e = tab[index]; e != null; prev = e, e = e.next) {
            // Read before the entry is cleared, since clearEntry drops the reference.
            Object value = e.value();
            if ((e.hash == hash) && compare(e.key, key)) {
                if (prev != null) {
                    prev.next = e.next;
                } else {
                    tab[index] = e.next;
                }
                count--;
                // clear this entry, to prevent any
                // storage in an enumerator
                e.clearEntry();
                return value;
            }
        }
        return null;
    }

    /**
     * Clears this hashtable so that it contains no keys.
     */
    public synchronized void clear() {
        removeGCdReferences();
        // Use local variables to avoid multiple
        // references through the this pointer.
        WeakHashtableEntry[] tab = table;

        int index = tab.length;
        while (--index >= 0) {
            if (tab[index] != null) {
                // Chains are cleared so their references cannot reach values afterwards.
                tab[index].clearChain();
            }
            tab[index] = null;
        }
        count = 0;
    }

    /**
     * Creates a shallow copy of this hashtable. All the structure of the
     * hashtable itself is copied, but the keys and values are not cloned. This
     * is a relatively expensive operation.
     *
     * @return a clone of the hashtable.
     */
    public synchronized Object clone() {
        removeGCdReferences();

        WeakHashtable t = null;

        try {
            t = (WeakHashtable) super.clone();
            t.table = new WeakHashtableEntry[this.table.length];
            t.queue = new ReferenceQueue();

            for (int i = table.length; i-- > 0;) {
                // Each chain is rebuilt with entries registered on the clone's own queue.
                t.table[i] = 
                    (this.table[i] != null) ? 
                            (WeakHashtableEntry)this.table[i].clone(t.queue) : null;
            }

        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
        }

        return t;
    }

    /**
     * Removes the entry whose value has been garbage collected.
     */
    private synchronized Object p_remove(Object ref) {

        WeakHashtableEntry weakref = (WeakHashtableEntry) ref;
        // The key is still held strongly after the value is collected, so the bucket can be found
        // again.
        Object key = weakref.key();
        
        // Use local variables to avoid multiple
        // references through the this pointer.
        WeakHashtableEntry[] tab = table;
        int index = hashvalue(key) % tab.length;

        WeakHashtableEntry e, prev;
        for (prev = null, e = tab[index]; e != null; prev = e, e = e.next) {
            Object value = e.value();
            // may not be same exact entry (if has been changed), but
            // it's ok -- we don't enforce anything about that.
            if (compare(e.key, key) && (value == null)) {
                if (prev != null) {
                    prev.next = e.next;
                } else {
                    tab[index] = e.next;
                }
                count--;
                // clear this entry, to prevent any
                // storage in an enumerator
                e.clearEntry();
                return value;
            }
        }
        return null;
    }

    /**
     * This is an internal call to remove references to values that 
     * have been garbage collected.
     */
    private int  removeGCdReferences() {
        // Each polled reference counts as one reclaimed value, even if p_remove found no entry.
        Reference ref = queue.poll();
        int gcCount = 0;
        while (ref != null) {
            p_remove(ref);
            ref = queue.poll();
            gcCount++;
        }
        return gcCount;
    }    
    
    int hashvalue(Object value) {
        // Clearing the sign bit keeps later remainders non-negative.
        return value.hashCode() & 0x7FFFFFFF;
    }
    
    boolean compare(Object obj1, Object obj2){
        return (obj1.equals(obj2));
    }

}
