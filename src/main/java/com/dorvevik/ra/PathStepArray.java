/*
 * Holds the long handle of a native path step array; getPathStepArray is a plain factory over the
 * public constructor.
 */
package com.dorvevik.ra;

public class PathStepArray {

    // Member(s)
    //
    private long mId;

    // Accessor(s)
    //
    long getId() {
        return this.mId;
    }

    // Constructor(s)
    //
    public PathStepArray(long id) {
        this.mId = id;
    }

    // Static Method(s)
    //
    public static PathStepArray getPathStepArray(long id) {
        return new PathStepArray(id);
    }

}
