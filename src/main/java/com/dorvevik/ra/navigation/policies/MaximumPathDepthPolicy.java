package com.dorvevik.ra.navigation.policies;

/**
 * Represents a Maximum Path Depth policy.
 *
 */
public class MaximumPathDepthPolicy extends NavigationPolicy
{
    /**
     * Create a maximum path depth policy around the given limit for path.
     * @param pathDepth The path depth.
     */
    public MaximumPathDepthPolicy(long pathDepth)
    {
        // The depth reaches native code as given; a zero returned handle throws PolicyException.
        setIdAfterNullCheck(Binding.create(pathDepth));
    }

    /**
     * Gets the maximum path depth limit.
     * @return Maximum path depth.
     * @see #MaximumPathDepthPolicy(long)
     */
     public long getMaximumPathDepth()
    {
        // A handle of 0 throws here, so the native getter never receives an invalid id.
        throwExceptionIfInvalidOrClosed(mId);
        return Binding.getMaximumPathDepth(mId);
    }

    static class Binding
    {
        private static native long create(long pathDepth);

        private static native long getMaximumPathDepth(long id);
    }
}
