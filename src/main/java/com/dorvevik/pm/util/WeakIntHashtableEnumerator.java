/*
 * Enumerates either the keys or the values of a WeakIntHashtable, as the keys flag selects,
 * walking the bucket array captured at construction from the highest index down. It stays one
 * element ahead: positionToNext finds the next entry with a live value and holds that value in
 * currentValue. Because of this, hasMoreElements is a null check, and the value cannot be
 * collected before nextElement hands it out. Collected entries met on the way are unlinked under
 * the table's lock and subtracted from its count.
 */
package com.dorvevik.pm.util;

import java.util.Enumeration;

class WeakIntHashtableEnumerator implements Enumeration
{
    boolean keys;
    int index;
    WeakIntHashtable target;
    /**
     * Captured once, so after a rehash the walk continues over the replaced array.
     */
    WeakIntHashtableEntry[] table;
    WeakIntHashtableEntry entry = null;

    WeakIntHashtableEntry prev = null;

    Object currentValue = null;

    WeakIntHashtableEnumerator(WeakIntHashtable target, boolean keys)
    {
        this.keys = keys;
        this.target = target;
        this.table = target.table;
        this.index = this.table.length;
        positionToNext();
    }


    public boolean hasMoreElements()
    {
        return currentValue != null;
    }

    /**
     * A non-null entry is the element just returned, so the walk resumes at its successor with
     * prev pointing at it. Otherwise the walk scans down to the next non-empty bucket.
     */
    private void positionToNext()
    {
        if ((this.entry != null) || (this.index > 0))
        {

            this.currentValue = null;

            synchronized (this.target)
            {
                do
                {
                    if (this.entry == null)
                    {
                        this.prev = null;

                        while ((this.index-- > 0) && ((this.entry = this.table[this.index]) == null))
                        {
                        }
                    }
                    else
                    {
                        this.prev = this.entry;
                        this.entry = this.entry.next;
                    }

                    while (this.entry != null)
                    {
                        this.currentValue = this.entry.value();
                        if (this.currentValue != null)
                        {
                            return;
                        }
                        // unlink the collected entry
                        if (this.prev != null)
                        {
                            this.prev.next = this.entry.next;
                        }
                        else
                        {
                            this.table[this.index] = this.entry.next;
                        }
                        this.target.count -= 1;

                        this.entry = this.entry.next;
                    }
                }while(this.index > 0);
            }
        }
    }

    /**
     * Returns null once exhausted. Keys are boxed with Integer.valueOf, and values come from the
     * strong reference kept in currentValue.
     */
    public Object nextElement()
    {
        if (this.entry != null)
        {
            Object toReturn = this.keys ? Integer.valueOf(this.entry.key) : this.currentValue;
            positionToNext();
            return toReturn;
        }
        return null;
    }
}
