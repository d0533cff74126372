package com.dorvevik.ra.navigation.policies;

import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of FanoutLimitPolicy.Binding: the policy is kept behind a handle.
 */
final class FanoutLimitPolicyBindingNatives {
    private FanoutLimitPolicyBindingNatives() {}

    static long create(long fanoutLimit) {
        return Navigation.policy("FanoutLimit", fanoutLimit);
    }

    static long getFanoutLimit(long id) {
        return (long) Navigation.value(id);
    }
}
