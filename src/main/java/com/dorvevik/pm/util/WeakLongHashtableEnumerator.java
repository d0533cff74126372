package com.dorvevik.pm.util;

import java.util.Enumeration;

/**
 * Walks buckets from last to first. It holds the value about to be returned strongly, so it cannot
 * be collected between hasMoreElements and nextElement.
 */
class
WeakLongHashtableEnumerator implements Enumeration
{
    boolean keys;
    int index;
    WeakLongHashtable target;
    WeakLongHashtableEntry entry = null;
    WeakLongHashtableEntry prev = null;
    WeakLongHashtableEntry table[];
    Object currentValue = null;

    WeakLongHashtableEnumerator(WeakLongHashtable _target, boolean _keys)
    {
        this.keys = _keys;
        this.target = _target;
        // After a rehash the walk continues over this earlier array.
        this.table = target.table;
        index = table.length;

        // Position at the first value to return.
        this.positionToNext();
    }

    /**
     * Are there any more elements in the enumeration?
     * @returns True, if there are more elements; False, otherwise.
     */
    public boolean
    hasMoreElements()
    {
        return (currentValue != null);
    }

    /**
     * Position to the next non-gc'd hash entry.
     * On the first invocation, 'entry' and 'prev' are both null.
     *
     * ENTRY PRECONDITION:
     * 'table' must not be null.
     */
    private void
    positionToNext()
    {
        if (this.entry == null && index <= 0)
        {
            return;
        }

        this.currentValue = null;
        synchronized (this.target)
        {
            do
            {
                if (this.entry == null)
                {
                    prev = null;
                    // Stops at the next nonempty bucket below index, or leaves index at -1 when
                    // none remain.
                    while (index-- > 0 &&
                        (entry = this.table[index]) ==  null);
                }
                else
                {
                    prev = entry;
                    entry = entry.next;
                }

                while (entry != null)
                {
                    this.currentValue = entry.value();
                    if (this.currentValue != null)
                    {
                        return;
                    }

                    if (prev != null)
                        prev.next = entry.next;
                    else
                        this.table[index] = entry.next;
                    // Collected entries met here are unlinked and counted off. They still get
                    // enqueued, but p_remove no longer finds them.
                    this.target.count--;
                    entry = entry.next;
                }

            } while (index > 0);
        }
    }

    /**
     * Returns the next element in the enumeration.
     * @returns The next element, or null if there is none.
     */
    public Object
    nextElement()
    {
        // Returns null rather than throwing once the enumeration is exhausted.
        if (entry != null)
        {
            Object result = keys ? Long.valueOf(entry.key) : currentValue;
            this.positionToNext();
            return result;
        }
        else
            return null;
    }
}
