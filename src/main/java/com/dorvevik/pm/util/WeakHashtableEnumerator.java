package com.dorvevik.pm.util;

import java.util.Enumeration;

class WeakHashtableEnumerator implements Enumeration {

    boolean keys;

    int index;

    WeakHashtable target;

    WeakHashtableEntry[] table;

    WeakHashtableEntry entry = null;

    WeakHashtableEntry prev = null;

    Object currentValue = null;

    WeakHashtableEnumerator(WeakHashtable _target, boolean _keys) {
        keys = _keys;
        target = _target;
        // Keeps the table from creation time, so a later rehash is not seen.
        table = target.table; // stash locally
        index = table.length;
        
        // initialize so that
        // there is a value ready to be returned
        // (which consequently makes hasMoreElements() easy).
        positionToNext();
    }

    public boolean hasMoreElements() {
        return currentValue != null;
    }

    // position to next element
    // always stop if currently at end
    private void positionToNext() {
        // Once every bucket is scanned and no entry is current, currentValue keeps its value.
        if ((entry == null) && (index <= 0)) {
            return; // nothing more to do
        }
        currentValue = null;
        // Locks the table because collected entries are unlinked from it while scanning.
        synchronized (target) {
            do {
                if (entry == null) {
                    prev = null;
                    while ((index-- > 0) && ((entry = table[index]) == null)) {
                    }
                } else {
                    prev = entry;
                    entry = entry.next;
                }
                while (entry != null) {
                    // Holding the value in currentValue keeps it strongly reachable until it is
                    // returned.
                    currentValue = entry.value();
                    if (currentValue != null) {
                        return;
                    } else {
                        // remove on the fly
                        if (prev != null) {
                            prev.next = entry.next;
                        } else {
                            table[index] = entry.next;
                        }
                        // Entries unlinked here do not cause their queued references to be
                        // skipped, so p_remove may later find nothing.
                        target.count--;
                        // move on to next entry
                        // prev still points to the same object.
                        entry = entry.next;
                    }
                }
            } while (index > 0);
        }
    }

    public Object nextElement() {
        if (entry != null) {
            // For keys the key is returned, but only entries whose values are still live are
            // visited.
            Object result = (keys ? entry.key : currentValue);
            positionToNext();
            return result;
        } else {
            return null;
        }
    }

}
