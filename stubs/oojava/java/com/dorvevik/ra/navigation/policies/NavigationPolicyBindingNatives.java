package com.dorvevik.ra.navigation.policies;

import oojava.Engine;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of NavigationPolicy.Binding: closing a policy frees its handle.
 */
final class NavigationPolicyBindingNatives {
    private NavigationPolicyBindingNatives() {}

    static void close(long id) {
        Engine.release(id);
    }
}
