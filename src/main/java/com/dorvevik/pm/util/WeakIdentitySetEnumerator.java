/*
 * Walks a WeakIdentitySet's buckets from the highest index down and returns the live elements.
 * While holding the set's lock, it unlinks entries whose referents are collected and lowers the
 * set's count. It reads set.table at each step, and its position is the pair of bucket index and
 * pending entry.
 */
package com.dorvevik.pm.util;

import java.util.Enumeration;

class WeakIdentitySetEnumerator implements Enumeration
{
    int index;
    private transient WeakIdentitySet set;
    private WeakIdentitySetEntry entry = null;

    private WeakIdentitySetEntry prev = null;

    WeakIdentitySetEnumerator(WeakIdentitySet set)
    {
        this.set = set;
        this.index = this.set.table.length;
    }

    /**
     * Checks only whether an entry or a non-empty bucket remains, without the lock or a look at
     * the referent. So nextElement can still return null when only collected entries were left.
     */
    public boolean hasMoreElements()
    {
        if (this.entry != null)
        {
            return true;
        }

        while (this.index-- > 0)
        {
            this.prev = null;
            if ((this.entry = this.set.table[this.index]) != null)
            {
                return true;
            }
        }

        return false;
    }

    public Object nextElement()
    {
        synchronized (this.set)
        {
            do
            {
                if (this.entry == null)
                {
                    this.prev = null;
                    while ((this.index-- > 0) && ((this.entry = this.set.table[this.index]) == null))
                    {
                    }
                }

                // prev is the last live entry in the current bucket, so a collected entry is
                // unlinked from it, or from the bucket head when prev is null.
                while (this.entry != null)
                {
                    Object obj = this.entry.get();
                    if (obj != null)
                    {
                        this.prev = this.entry;
                        this.entry = this.entry.next();
                        return obj;
                    }

                    // unlink the collected entry
                    if (this.prev != null)
                    {
                        this.prev.next(this.entry.next());
                    }
                    else
                    {
                        this.set.table[this.index] = this.entry.next();
                    }
                    this.set.count -= 1;

                    this.entry = this.entry.next();
                }
            }while(this.index > 0);
            return null;
        }
    }
}
