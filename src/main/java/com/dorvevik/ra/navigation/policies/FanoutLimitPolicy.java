package com.dorvevik.ra.navigation.policies;

/**
 * Represents a Fanout Limit policy.
 *
 */
public class FanoutLimitPolicy extends NavigationPolicy
{
    /**
     * Create a fanout limit policy around the given limit.
     * @param fanoutLimit The fanout limit.
     */
    public FanoutLimitPolicy(long fanoutLimit)
    {
        // The limit goes to native code unchecked here; only a zero handle from create is
        // rejected.
        setIdAfterNullCheck(Binding.create(fanoutLimit));
    }

    /**
     * Gets the fanout limit.
     * @return Fanout limit.
     * @see #FanoutLimitPolicy(long)
     */
    public long getFanoutLimit()
    {
        // After close, mId is 0, so this throws "already closed" rather than calling into native
        // code.
        throwExceptionIfInvalidOrClosed(mId);
        return Binding.getFanoutLimit(mId);
    }

    static class Binding
    {
        private static native long create(long fanoutLimit);

        private static native long getFanoutLimit(long id);
    }
}
