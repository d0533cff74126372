/*
 * Holds a native specification address and reads its id and description through static native
 * methods, passing that stored address on each call.
 */
package com.dorvevik.db.internal.configuration;

public class Specification
{
    long mSpecificationPtr;

    public Specification(long specificationPtr)
    {
        mSpecificationPtr = specificationPtr;
    }

    // Binding
    private static class Binding
    {
        public static native String getId(long specificationPtr);
        public static native String getDescription(long specificationPtr);
    }

    public String getId()
    {
        return Binding.getId(mSpecificationPtr);
    }

    public String getDescription()
    {
        return Binding.getDescription(mSpecificationPtr);
    }
}
