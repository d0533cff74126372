package com.dorvevik.ra.navigation.policies;

import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of EdgeTraversalPolicy.Binding: the policy is kept behind a handle.
 */
final class EdgeTraversalPolicyBindingNatives {
    private EdgeTraversalPolicyBindingNatives() {}

    static long create(byte flags) {
        return Navigation.policy("EdgeTraversal", flags);
    }

    static byte getFlags(long id) {
        return (byte) Navigation.value(id);
    }
}
