package com.dorvevik.ra.navigation.policies;

/**
 * Represents a maximum result count policy.
 *
 */
public class MaximumResultCountPolicy extends NavigationPolicy
{
    /**
     * Create a maximum result count policy with default limit of 1.
     *
     */
    public MaximumResultCountPolicy()
    {
        // The no-argument form is the same as passing 1, allowing a single result.
        setIdAfterNullCheck(Binding.create(1));
    }

    /**
     * Create a maximum result count policy around the given limit for result count.
     * @param resultCount The result count.
     */
    public MaximumResultCountPolicy(long resultCount)
    {
        // The count is passed through unchecked; a zero handle from create throws PolicyException.
        setIdAfterNullCheck(Binding.create(resultCount));
    }

    /**
     * Gets the maximum result count limit.
     * @return Maximum result count.
     * @see #MaximumResultCountPolicy(long)
     */
    public long getMaximumResultCount()
    {
        // Throws after close, since close sets mId to 0.
        throwExceptionIfInvalidOrClosed(mId);
        return Binding.getMaximumResultCount(mId);
    }

    static class Binding
    {
        private static native long create(long resultCount);

        private static native long getMaximumResultCount(long id);
    }
}
