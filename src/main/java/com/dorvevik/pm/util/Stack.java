package com.dorvevik.pm.util;

import java.util.EmptyStackException;
import java.util.Enumeration;

/**
 * This implements a stack as a linked list.
 */
public class Stack implements DirtyList  {

    private LinkedHashedEntry head;

    /**
     * Pushes the item onto the top of the Stack.
     *
     * @param item
     *            the item to be pushed onto the stack
     * @return the item argument
     */
    public synchronized Object push(Object item) {
        head = new LinkedHashedEntry(0, item, head);
        return item;
    }

    public synchronized Object pop() {
        Object obj = peek();
        // peek throws EmptyStackException first, so head is never null here.
        head = head.next;
        return obj;
    }

    public synchronized LinkedHashedEntry popEntry() {
        LinkedHashedEntry lhe = peekEntry();
        head = head.next;
        return lhe;
    }

    /**
     * Looks at the object at the top of this stack without removing it from the
     * stack.
     */

    public synchronized Object peek() {
        if (isEmpty()) {
            throw new EmptyStackException();
        }
        return head.value;
    }

    public synchronized LinkedHashedEntry peekEntry() {
        if (isEmpty()) {
            throw new EmptyStackException();
        }
        return head;
    }

    /**
     * Tests if the stack is empty.
     *
     * @return <code>true</code> if and only if the stack contains no items;
     *         <code>false</code> otherwise.
     */
    public synchronized boolean isEmpty() {
        return head == null;
    }

    public synchronized Object addElement(Object item) {
        if (item == null) {
            throw new NullPointerException();
        }
        return push(item);
    }

    public synchronized Object removeFirst() {
        return pop();
    }

    public synchronized LinkedHashedEntry removeFirstEntry() {
        return popEntry();
    }

    /**
     * Removes the specified object from this stack. Does nothing if the object
     * is not on the stack.
     *
     * @param obj
     *            the object that needs to be removed
     * @return the removed object, or <code>null</code> if it was not found.
     */
    public synchronized Object remove(Object obj) {
        LinkedHashedEntry e, prev;
        for (e = head, prev = null; e != null; e = e.next) {
            if (e.value == obj) {
                // Compares by identity, like IdentitySet.
                if (e == head)
                    head = e.next;
                else
                    prev.next = e.next;
                return obj;
            } else {
                prev = e;
            }
        }
        return null;
    }

    public synchronized void clear() {
        head = null;
    }

    public synchronized void clearToSet(IdentitySet set) {
        // The chain is handed over and relinked by the set, so this stack must drop it.
        set.addAll(head);
        head = null;
    }

    public synchronized Enumeration elements() {
        return new StackEnumerator(head);
    }

    // add all elements in linked list to top of stack
    synchronized void pushList(LinkedHashedEntry listHead) {
        // Prepends the whole list; the list is shared, not copied, and listHead must not be null
        // when the stack is non-empty.
        if (head == null) {
            head = listHead;
        } else {
            LinkedHashedEntry tail;
            for (tail = listHead; tail.next != null; tail = tail.next)
                ; // find tail of argument

            tail.next = head;
            head = listHead;
        }
    }

    public synchronized Object clone() {
        try {
            Stack t = (Stack) super.clone();
            if (head != null) {
                // Cloning the head is relied on to copy the rest of the chain.
                t.head = (LinkedHashedEntry) this.head.clone();
            }

            return t;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

}
