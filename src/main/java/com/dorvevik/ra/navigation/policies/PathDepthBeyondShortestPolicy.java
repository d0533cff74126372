package com.dorvevik.ra.navigation.policies;

/**
 * Represents a policy to traverse past the shortest path.
 *
 */
public class PathDepthBeyondShortestPolicy extends NavigationPolicy
{
    /**
     * Create a policy for traversing nodes and edges if length < shortestLength * pathDepthBeyondShortestLimit.
     * @param pathDepthBeyondShortestLimit The multiplier for looking for alternative paths of similar length.
     */
    public PathDepthBeyondShortestPolicy(long pathDepthBeyondShortestLimit)
    {
        // The multiplier reaches native code unchecked. With a shortest length of 4 and a limit of
        // 2, lengths below 8 qualify.
        setIdAfterNullCheck(Binding.create(pathDepthBeyondShortestLimit));
    }

    /**
     * Gets the multiplier limit for exploring beyond the shortest path.
     * @return The multiplier limit for traversing nodes and edges if length < shortestLength * pathDepthBeyondShortestLimit.
     */
    public long getPathDepthBeyondShortestLimit()
    {
        // A closed policy has mId 0, so this throws before calling the native getter.
        throwExceptionIfInvalidOrClosed(mId);
        return Binding.getPathDepthBeyondShortestLimit(mId);
    }

    static class Binding
    {
        /**
         * The handle returned here is what the getter and close receive.
         */
        private static native long create(long pathDepthBeyondShortestLimit);

        private static native long getPathDepthBeyondShortestLimit(long id);
    }
}
