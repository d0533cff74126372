package com.dorvevik.ra.navigation.policies;

import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of UseIGModelPolicy.Binding: the policy is kept behind a handle.
 */
final class UseIGModelPolicyBindingNatives {
    private UseIGModelPolicyBindingNatives() {}

    static long create() {
        return Navigation.policy("UseIGModel", 1);
    }
}
