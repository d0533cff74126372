package com.dorvevik.ra.navigation.policies;

import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of OneWayPathfindingPolicy.Binding: the policy is kept behind a handle.
 */
final class OneWayPathfindingPolicyBindingNatives {
    private OneWayPathfindingPolicyBindingNatives() {}

    static long create() {
        return Navigation.policy("OneWayPathfinding", 1);
    }
}
