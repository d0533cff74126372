package com.dorvevik.pm.util;

/**
 * Chain link used by IdentitySet buckets and by Stack. The fields are public so that the object
 * manager can read the value of an entry it takes from the dirty list.
 */
public class LinkedHashedEntry {
    public int hash;
    public Object value;
    public LinkedHashedEntry next;

    /**
     * Package-private, so only this package's sets and stacks create entries.
     */
    LinkedHashedEntry(int hash, Object value, LinkedHashedEntry next) {
        this.hash = hash;
        this.value = value;
        this.next = next;
    }

    /**
     * Copies this entry and the rest of its chain; the values themselves are shared. The chain is
     * copied in a loop, so a long Stack does not deepen the call stack.
     */
    public Object clone() {
        // The head is built first and returned; copy trails behind as the tail that new links are
        // appended to.
        LinkedHashedEntry head = new LinkedHashedEntry(hash, value, null);
        LinkedHashedEntry copy = head;
        for (LinkedHashedEntry e = next; e != null; e = e.next) {
            // hash and value are copied as they stand; only the link objects are new.
            copy.next = new LinkedHashedEntry(e.hash, e.value, null);
            copy = copy.next;
        }
        return head;
    }
}
