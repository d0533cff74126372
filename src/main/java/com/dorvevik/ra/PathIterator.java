package com.dorvevik.ra;

import java.util.Iterator;

/**
 * Steps through a Path by index and fetches one PathStep per call to next().
 */
public class PathIterator implements Iterator {

    private Path path;
    private long index, size;

    public PathIterator(Path path) {
        this.path = path;
        this.index = -1; // Start before the head of the path
        // Size is read once, so the iterator keeps the length the path had at construction.
        this.size = path.size();
    }

    public boolean hasNext() {
        if ((index + 1) < size) {
            return true;
        }
        return false;
    }

    public PathStep next() {
        PathStep step = null;
        // No hasNext check here; the index moves from -1 to 0 on the first call.
        step = path.get(++index);
        return step;
    }

    public void remove() {
        // Not supported
    }

}
