package com.dorvevik.pm;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for autonomous partitions and database images, and references; one group of the chain that
 * ExternalInterfaceNatives extends.
 */
class PartitionNatives extends ActiveSchemaNatives {
    PartitionNatives() {}
}
