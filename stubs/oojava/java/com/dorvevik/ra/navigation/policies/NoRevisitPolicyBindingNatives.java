package com.dorvevik.ra.navigation.policies;

import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of NoRevisitPolicy.Binding: the policy is kept behind a handle.
 */
final class NoRevisitPolicyBindingNatives {
    private NoRevisitPolicyBindingNatives() {}

    static long create() {
        return Navigation.policy("NoRevisit", 1);
    }
}
