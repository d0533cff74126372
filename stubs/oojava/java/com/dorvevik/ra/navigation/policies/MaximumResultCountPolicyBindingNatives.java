package com.dorvevik.ra.navigation.policies;

import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of MaximumResultCountPolicy.Binding: the policy is kept behind a handle.
 */
final class MaximumResultCountPolicyBindingNatives {
    private MaximumResultCountPolicyBindingNatives() {}

    static long create(long resultCount) {
        return Navigation.policy("MaximumResultCount", resultCount);
    }

    static long getMaximumResultCount(long id) {
        return (long) Navigation.value(id);
    }
}
