package com.dorvevik.pm;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for predicate scans, object qualifiers, queries, parallel scans and indexes; one group of the chain that
 * ExternalInterfaceNatives extends.
 */
class QueryNatives extends PartitionNatives {
    QueryNatives() {}
}
