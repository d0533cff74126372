/*
 * Wraps a native path step handle; getPathStep just calls the constructor, and toString falls back
 * to Object's default.
 */
package com.dorvevik.ra;

public class PathStep {

    // Member(s)
    //
    private long mId;

    // Constructor(s)
    //
    public PathStep(long id) {
        this.mId = id;
    }

    // Accessor(s)
    //
    long getId() {
        return this.mId;
    }

    // Static method(s)
    //
    public static PathStep getPathStep(long id) {
        return new PathStep(id);
    }

}
