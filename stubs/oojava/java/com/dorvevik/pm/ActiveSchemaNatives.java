package com.dorvevik.pm;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for the dynamic schema API (as.app): modules, class descriptors, class objects, proposed classes; one group of the chain that
 * ExternalInterfaceNatives extends.
 */
class ActiveSchemaNatives extends NavigationNatives {
    ActiveSchemaNatives() {}
}
