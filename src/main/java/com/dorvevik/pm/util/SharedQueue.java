package com.dorvevik.pm.util;

import com.dorvevik.pm.Access;

import java.util.Vector;

/**
 * Simple thread-safe queue.
 */
public class SharedQueue {

    private Vector contents;

    private Object sync = new Object();

    public SharedQueue() {
        this(10);
    }

    public SharedQueue(int initialCapacity) {
        this(initialCapacity, 0);
    }

    public SharedQueue(int initialCapacity, int capacityIncrement) {
        contents = new Vector(initialCapacity, capacityIncrement);
    }

    /**
     * Returns the most recently added object in the queue. If there are no
     * objects in the queue, the method waits for one to be added. To check in
     * advance whether there is an object, call isEmpty().
     */
    public final synchronized Object next() {
        Object obj;
        // Waits on sync, which nextPut notifies; the loop rechecks emptiness because a wakeup may
        // find nothing to take.
        synchronized (sync) {
            while (isEmpty()) {
                try {
                    sync.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
                if( isEmpty()) {
                    Access.connectionOut().println( "Error: " + Thread.currentThread().getName() + " woke up prematurely in SharedQueue");
                }

            }
            // Takes from the end, so the order is last in, first out.
            int index = contents.size() - 1;
            obj = contents.elementAt(index);
            contents.removeElementAt(index);
        }
        return obj;
    }

    /**
     * Adds the object to the queue, and wakes up one waiting thread (if any).
     */
    public final void nextPut(Object obj) {
        synchronized (sync) {
            contents.addElement(obj);
            sync.notify();
        }
    }

    /**
     * Returns true if the queue is empty.
     */
    public final boolean isEmpty() {
        // Locks the Vector, not sync, so it can be called while sync is held.
        synchronized (contents) {
            return contents.isEmpty();
        }
    }

}
