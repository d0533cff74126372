package com.dorvevik.ra.navigation.policies;

/**
 * Represents a Maximum Breadth policy.
 *
 */
public class MaximumBreadthPolicy extends NavigationPolicy
{
    /**
     * Create a maximum breadth policy around the given limit for path.
     * @param maxBreadth The max breadth limit.
     */
    public MaximumBreadthPolicy(long maxBreadth)
    {
        // The limit goes to native code as given; a zero handle from create throws
        // PolicyException.
        setIdAfterNullCheck(Binding.create(maxBreadth));
    }

    /**
     * Gets the maximum breadth limit.
     * @return Maximum path breadth.
     * @see #MaximumBreadthPolicy(long)
     */
    public long getMaximumBreadth()
    {
        // A closed or never-set handle throws here before the native getter sees an id of 0.
        throwExceptionIfInvalidOrClosed(mId);
        return Binding.getMaximumBreadth(mId);
    }

    static class Binding
    {
        private static native long create(long maxBreadth);

        private static native long getMaximumBreadth(long id);
    }
}
