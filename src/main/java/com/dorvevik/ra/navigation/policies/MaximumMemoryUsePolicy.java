package com.dorvevik.ra.navigation.policies;

/**
 * Represents a policy for maximum memory use.
 *
 */
public class MaximumMemoryUsePolicy extends NavigationPolicy
{
    /**
     * Create a policy for maximum memory use around the given limit.
     * @param size The maximum memory use.
     */
    public MaximumMemoryUsePolicy(long size)
    {
        // The size reaches native code unchecked; only a zero returned handle is rejected.
        setIdAfterNullCheck(Binding.create(size));
    }

    /**
     * Gets the max memory use limit.
     * @return Maximum memory use limit.
     */
    public long getMaximumMemoryUse()
    {
        // Throws "already closed" once close has cleared mId, before any native call.
        throwExceptionIfInvalidOrClosed(mId);
        return Binding.getMaximumMemoryUse(mId);
    }

    static class Binding
    {
        private static native long create(long size);

        private static native long getMaximumMemoryUse(long id);
    }
}
