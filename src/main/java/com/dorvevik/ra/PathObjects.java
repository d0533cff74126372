/*
 * Holds a long array for a set of path objects, stored and returned as the same array reference.
 */
package com.dorvevik.ra;

public class PathObjects {

    // Member(s)
    //
    private long[] _pathObjectArray;

    // Method(s)
    //

    PathObjects() { // only allow package construction.
    }

    public void setPathObjectArray(long[] pathObjectArray) {
        _pathObjectArray = pathObjectArray;
    }

    public long[] getPathObjectArray() {
        return _pathObjectArray;
    }

}
