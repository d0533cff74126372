package com.dorvevik.ra.navigation.policies;

import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of MaximumPathDepthPolicy.Binding: the policy is kept behind a handle.
 */
final class MaximumPathDepthPolicyBindingNatives {
    private MaximumPathDepthPolicyBindingNatives() {}

    static long create(long pathDepth) {
        return Navigation.policy("MaximumPathDepth", pathDepth);
    }

    static long getMaximumPathDepth(long id) {
        return (long) Navigation.value(id);
    }
}
