package com.dorvevik.ra.navigation.policies;

/**
 * Represents a navigation policy to use an iGraph model.
 *
 */
public class UseIGModelPolicy extends NavigationPolicy {
    /**
     * Create a policy for using an iGraph model.
     */
    public UseIGModelPolicy() {
        // Carries no settings; a zero native handle throws PolicyException.
        setIdAfterNullCheck(Binding.create());
    }

    static class Binding {
        private static native long create();
    }
}
