package com.dorvevik.pm;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for the dynamic schema API (as.app): class objects and the
 * values of their attributes; one group of the chain that ExternalInterfaceNatives extends, over
 * the meta objects of ActiveSchemaNatives.
 */
class ClassObjectNatives extends SchemaDescriptorNatives {
    ClassObjectNatives() {}
}
