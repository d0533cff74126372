package com.dorvevik.pm.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * This class implements an unordered set of objects using <i>identity</i> for
 * all comparisons (instead of the <code>equals()</code> method).  This is 
 * useful with objects that return <code>true</code> when using the equals
 * method: the equals method returning <code>true</code> is not the same as
 * being the same object.
 */
public class IdentitySet extends HashtableBasic implements DirtyList  {
    /**
     * Buckets of identity-hashed entries; the length need not be prime at construction.
     */
    private transient LinkedHashedEntry[] table;

    private transient int count;

    /**
     * Growth happens once count reaches this, e.g. 101 * 0.75 gives 75.
     */
    private int threshold;

    private float loadFactor;

    /**
     * Constructor with an initial capacity and load factor specified
     */
    public IdentitySet(int initialCapacity, float loadFactor) {

        // A zero length table would make every index computation divide by zero.
        if ((initialCapacity <= 0) || (loadFactor <= 0.0)) {
            throw new IllegalArgumentException();
        }
        this.loadFactor = loadFactor;
        table = new LinkedHashedEntry[initialCapacity];
        threshold = (int) (initialCapacity * loadFactor);
    }

    public IdentitySet(int initialCapacity) {
        this(initialCapacity, 0.75f);
    }

    public IdentitySet() {
        this(101, 0.75f);
    }

    /**
     * Returns the number of elements in this set.
     */
    public int size() {
        return count;
    }

    /**
     * Tests if this set contains no elements.
     */
    public boolean isEmpty() {
        return count == 0;
    }

    /**
     * Returns an enumeration of the elements in this set.
     */
    public synchronized Enumeration elements() {
        return new IdentitySetEnumerator(table);
    }

    /**
     * Tests if the specified object is in this set.
     *
     * @exception NullPointerException
     *                if the object is <code>null</code>
     */
    public synchronized boolean contains(Object obj) {
        // Use local variables to avoid multiple
        // references through the this pointer.
        LinkedHashedEntry[] tab = table;
        int hash = System.identityHashCode(obj);
        // Masking the sign bit keeps the remainder non-negative so it is a valid index.
        int index = (hash & 0x7FFFFFFF) % tab.length;
        
        if (obj == null) {
            throw new NullPointerException();
        }
        
        for (LinkedHashedEntry e = tab[index]; e != null; e = e.next) {
            if (e.value == obj) {
                return true;
            }
        }
        return false;
    }
    
    // return the head of the last non-empty bucket without removing it,
    // or null if the set is empty
    public synchronized Object firstElement() {
        LinkedHashedEntry entry = null;
        
        // pull first basket
        int index = table.length;
        // Scans from the highest bucket down, so the element returned depends on hash placement,
        // not insertion order.
        while ((entry == null) && (index-- > 0)) {
            entry = table[index];
        };
 
        if (entry != null) {
            return entry.value;
        } else {
            return null;
        }
    }

    /**
     * Removes the next value in hash.
     */
    public synchronized Object removeFirst() {
        LinkedHashedEntry e = null;
        
        // pull first basket
        int index = table.length;
        while ((e == null) && (index-- > 0)) {
            e = table[index];
        };
 
        if (e != null) {
            // Unlinks only the bucket head; index is left at the bucket found because the loop
            // stops before decrementing again.
            table[index] = e.next;
            count--;
            return e.value;
        } else {
            return null;
        }
    }

    /**
     * Removes the entry from the hash.
     */
    public synchronized LinkedHashedEntry removeFirstEntry() {
        LinkedHashedEntry e = null;
        
        // pull first basket
        int index = table.length;
        while ((e == null) && (index-- > 0)) {
            e = table[index];
        };
 
        if (e != null) {
            // Same unlink as removeFirst, but hands back the entry itself so it can be reused by
            // addEntry or a Stack.
            table[index] = e.next;
            count--;
            return e;
        } else {
            return null;
        }
    }

    // clear all elements into stack
    public synchronized Stack clearToStack() {
        // Use local variables to avoid multiple
        // references through the this pointer.
        LinkedHashedEntry[] tab = table;
        LinkedHashedEntry e;
        Stack s = new Stack();

        int index = tab.length;
        while (--index >= 0) {
            // Whole bucket chains are moved onto the stack as they are, without copying entries.
            if ((e = tab[index]) != null) {
                s.pushList(e);
                tab[index] = null;
            }
        }
        count = 0;
        return s;
    }

    /**
     * Rehashes the content of the table into a bigger table. This method is
     * called automatically when the hashtable's size exceeds the threshold.
     */
    protected void rehash() {
        int oldCapacity = table.length;
        LinkedHashedEntry[] oldTable = table;

        // Capacity at least doubles and is bumped to the next prime, e.g. 101 becomes 211.
        int newCapacity = getNextPrime(oldCapacity * 2);
        LinkedHashedEntry[] newTable = new LinkedHashedEntry[newCapacity];

        // Not synchronized itself; callers must already hold the set's lock.
        threshold = (int) (newCapacity * loadFactor);
        table = newTable;

        int index;
        for (int i = oldCapacity; i-- > 0;) {
            for (LinkedHashedEntry old = oldTable[i]; old != null;) {
                LinkedHashedEntry e = old;
                old = old.next;

                // Uses the hash stored in the entry, so entries are never rehashed from their
                // values.
                index = ((e.hash & 0x7FFFFFFF) % newCapacity);
                e.next = newTable[index];
                newTable[index] = e;
            }
        }
    }

    // add all elements in linked list to this
    public synchronized void addAll(LinkedHashedEntry listHead) {
        // Use local variables to avoid multiple
        // references through the this pointer.
        LinkedHashedEntry[] tab = table;
        LinkedHashedEntry e, current = listHead;
        int index;
        // The input list is relinked entry by entry into this table, so it is consumed; duplicates
        // are skipped and stay out of the set.
        check: while (current != null) {
            // See if key already exists
            index = ((current.hash & 0x7FFFFFFF) % tab.length);
            for (e = tab[index]; e != null; e = e.next) {
                if (e.value == current.value) {
                    current = current.next;
                    continue check;
                }
            }

            // Adjust link, keeping list index
            e = tab[index];
            tab[index] = current;
            // Advance before overwriting next, otherwise the rest of the input list would be lost.
            current = current.next; // next in list
            tab[index].next = e;
            count++;
        }
    }

    /**
     * Adds the specified object to this set unless it is already present.
     *
     * @param obj
     *            the object to add
     * @return the object argument
     * @exception NullPointerException
     *                if the object is <code>null</code>
     */
    public synchronized Object addElement(Object obj) {
        // Make sure the value is not null
        if (obj == null) {
            throw new NullPointerException();
        }

        // Use local variables to avoid multiple
        // references through the this pointer.
        LinkedHashedEntry[] tab = table;
        int hash = System.identityHashCode(obj);
        int index = (hash & 0x7FFFFFFF) % tab.length;

        // See if key already exists
        LinkedHashedEntry e;
        for (e = tab[index]; e != null; e = e.next) {
            if (e.value == obj) {
                return obj; // already exists
            }
        }
        // Check size
        if (count >= threshold) {
            // Rehash the table if the threshold is exceeded
            rehash();
            return addElement(obj);
        }

        // Adjust link, keeping list index
        e = new LinkedHashedEntry(hash, obj, tab[index]);
        tab[index] = e;
        count++;
        return obj;
    }

    /**
     * Adds the specified entry to this set unless an entry holding the same
     * object is already present.
     *
     * @param lhe
     *            the entry to add
     * @return the entry argument
     */
    public synchronized LinkedHashedEntry addEntry(LinkedHashedEntry lhe) {

        // Use local variables to avoid multiple
        // references through the this pointer.
        LinkedHashedEntry[] tab = table;
        // Relies on lhe.hash being the identity hash of lhe.value; a different hash would place it
        // in the wrong bucket.
        int index = (lhe.hash & 0x7FFFFFFF) % tab.length;

        // See if key already exists
        LinkedHashedEntry e;
        for (e = tab[index]; e != null; e = e.next) {
            if (e.value == lhe.value) {
                return lhe; // already exists
            }
        }
        // Check size
        if (count >= threshold) {
            // Rehash the table if the threshold is exceeded
            rehash();
            return addEntry(lhe);
        }

        // Adjust link, keeping list index
        lhe.next = tab[index];
        tab[index] = lhe;
        count++;
        return lhe;
    }

    /**
     * Removes the specified object from this set. Does nothing if the object
     * is not present.
     *
     * @param obj
     *            the object to remove
     * @return the removed object, or <code>null</code> if it was not present.
     */
    public synchronized Object remove(Object obj) {
        // Use local variables to avoid multiple
        // references through the this pointer.
        LinkedHashedEntry[] tab = table;
        // A null obj hashes to 0 and just finds nothing, unlike contains and addElement.
        int hash = System.identityHashCode(obj);
        int index = (hash & 0x7FFFFFFF) % tab.length;

        LinkedHashedEntry e, prev;
        for (e = tab[index], prev = null; e != null; e = e.next) {
            if (e.value == obj) {
                if (prev != null) {
                    prev.next = e.next;
                } else {
                    tab[index] = e.next;
                }
                count--;
                return e.value;
            } else {
                prev = e;
            }
        }
        return null;
    }

    /**
     * Clears this set so that it contains no elements.
     */
    public synchronized void clear() {
        // Use local variables to avoid multiple
        // references through the this pointer.
        LinkedHashedEntry[] tab = table;

        int index = tab.length;
        while (--index >= 0) {
            tab[index] = null;
        }
        count = 0;
    }

    /**
     * Creates a copy of this set. The table structure is copied, but the
     * elements themselves are not cloned.
     *
     * @return a clone of the set.
     */
    public synchronized Object clone() {
        try {
            // Entries are cloned per bucket so the copy's chains are independent of this set's.
            IdentitySet t = (IdentitySet) super.clone();
            t.table = new LinkedHashedEntry[this.table.length];

            for (int i = table.length; i-- > 0;) {
                t.table[i] = (this.table[i] != null) ? (LinkedHashedEntry) this.table[i].clone()
                        : null;
            }
            return t;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Returns a rather long string representation of this set.
     */
    public synchronized String toString() {
        int max = size() - 1;
        StringBuffer buf = new StringBuffer();
        Enumeration e = elements();
        buf.append("{");

        // Relies on the enumeration yielding exactly size() elements.
        for (int i = 0; i <= max; i++) {
            buf.append(e.nextElement().toString());
            if (i < max) {
                buf.append(", ");
            }
        }
        buf.append("}");
        return buf.toString();
    }

    /**
     * Save the state of the set to a stream (i.e., serialize it).
     *
     */
    private synchronized void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();

        // Write out length, count of elements and then the element objects
        s.writeInt(table.length);
        s.writeInt(count);
        for (int index = table.length - 1; index >= 0; index--) {
            for (LinkedHashedEntry entry = table[index]; entry != null; entry = entry.next) {
                s.writeObject(entry.value);
            }
        }
    }

    /**
     * Reconstitute the set from a stream (i.e., deserialize it).
     */
    private synchronized void readObject(ObjectInputStream s) throws IOException,
            ClassNotFoundException {
        s.defaultReadObject();

        // Read in length, number of elements, and then the element objects
        int origlength, elements, length;
        origlength = s.readInt();
        elements = s.readInt();
        // Compute new size with a bit of room 5% to grow but
        // no larger than the original size. Make the length
        // odd if it's large enough, this helps distribute the entries.
        // Guard against the length ending up zero, that's not valid.
        length = (int) (elements * loadFactor) + (elements / 20) + 3;
        // Only even lengths above the element count are made odd.
        if (length > elements && (length & 1) == 0)
            length--;
        if (origlength > 0 && length > origlength)
            length = origlength;

        table = new LinkedHashedEntry[length];
        count = 0;

        // Elements are added one by one, so rehashing may grow the table while reading.
        for (; elements > 0; elements--) {
            Object value = s.readObject();
            addElement(value);
        }
    }
}
