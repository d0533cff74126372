package com.dorvevik.pm;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for navigation and graph views (ra), and graph storage (IGBinding); one group of the chain that
 * ExternalInterfaceNatives extends.
 */
class NavigationNatives {
    NavigationNatives() {}
}
