package com.dorvevik.pm;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for the dynamic schema API (as.app): the description of the
 * schema: modules, classes, members, types and their iterators; one group of the chain that
 * ExternalInterfaceNatives extends, over the meta objects of ActiveSchemaNatives.
 */
class SchemaDescriptorNatives extends ActiveSchemaNatives {
    SchemaDescriptorNatives() {}
}
