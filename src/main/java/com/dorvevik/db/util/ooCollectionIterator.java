package com.dorvevik.db.util;

import java.util.Iterator;

/**
 * Iterator over a persistent collection that can also move backwards and jump to a position or
 * an element.
 */
public interface ooCollectionIterator extends Iterator {

    /** The collection being iterated. */
    public ooCollection collection();

    public Object current();
    public int currentIndex();
    public Object currentValue();

    public boolean hasPrevious();
    public Object previous();
    public int nextIndex();
    public int previousIndex();

    /**
     * goToIndex and goToLast return the element reached; goTo reports its outcome as a boolean
     * instead.
     */
    public Object goToIndex(int pos);
    public boolean goTo(Object obj);
    public Object goToLast();
    public void moveCurrentTo(Object obj);
    public void reset();

    public void add(Object obj);
    public void set(Object obj);

    /** Releases the iterator. */
    public void close();
}
