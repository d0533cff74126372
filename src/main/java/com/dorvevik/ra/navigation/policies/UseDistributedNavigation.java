package com.dorvevik.ra.navigation.policies;

/**
 * Represents a policy to use distributed navigation.
 * When specified, distributed navigation will be used instead of the default, which is to run all of the navigation locally.
 * Distributed navigation requires an iGraph server connection.
 *
 */
public class UseDistributedNavigation extends NavigationPolicy
{
    /**
     * Create a policy for using distributed navigation.
     */
    public UseDistributedNavigation()
    {
        // The flag-only policy carries no settings; a zero handle from create throws
        // PolicyException.
        setIdAfterNullCheck(Binding.create());
    }

    static class Binding
    {
        private static native long create();
    }
}
