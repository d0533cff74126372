package com.dorvevik.ra.navigation.policies;

import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of MaximumBreadthPolicy.Binding: the policy is kept behind a handle.
 */
final class MaximumBreadthPolicyBindingNatives {
    private MaximumBreadthPolicyBindingNatives() {}

    static long create(long maxBreadth) {
        return Navigation.policy("MaximumBreadth", maxBreadth);
    }

    static long getMaximumBreadth(long id) {
        return (long) Navigation.value(id);
    }
}
