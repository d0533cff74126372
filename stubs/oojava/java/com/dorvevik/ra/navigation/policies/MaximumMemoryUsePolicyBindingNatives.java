package com.dorvevik.ra.navigation.policies;

import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of MaximumMemoryUsePolicy.Binding: the policy is kept behind a handle.
 */
final class MaximumMemoryUsePolicyBindingNatives {
    private MaximumMemoryUsePolicyBindingNatives() {}

    static long create(long size) {
        return Navigation.policy("MaximumMemoryUse", size);
    }

    static long getMaximumMemoryUse(long id) {
        return (long) Navigation.value(id);
    }
}
