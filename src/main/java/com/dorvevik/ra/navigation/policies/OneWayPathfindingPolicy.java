package com.dorvevik.ra.navigation.policies;

/**
 * Represents a One-way policy.
 *
 */
public class OneWayPathfindingPolicy extends NavigationPolicy
{
    /**
     * Create a one-way policy.
     */
    public OneWayPathfindingPolicy()
    {
        // No parameters; only a zero native handle makes this constructor throw.
        setIdAfterNullCheck(Binding.create());
    }

    static class Binding
    {
        private static native long create();
    }
}
