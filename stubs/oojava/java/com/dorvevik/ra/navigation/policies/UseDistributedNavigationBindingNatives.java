package com.dorvevik.ra.navigation.policies;

import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of UseDistributedNavigation.Binding: the policy is kept behind a handle.
 */
final class UseDistributedNavigationBindingNatives {
    private UseDistributedNavigationBindingNatives() {}

    static long create() {
        return Navigation.policy("UseDistributedNavigation", 1);
    }
}
