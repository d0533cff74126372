package com.dorvevik.ra.navigation.policies;

import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of PathDepthBeyondShortestPolicy.Binding: the policy is kept behind a handle.
 */
final class PathDepthBeyondShortestPolicyBindingNatives {
    private PathDepthBeyondShortestPolicyBindingNatives() {}

    static long create(long pathDepthBeyondShortestLimit) {
        return Navigation.policy("PathDepthBeyondShortest", pathDepthBeyondShortestLimit);
    }

    static long getPathDepthBeyondShortestLimit(long id) {
        return (long) Navigation.value(id);
    }
}
