package com.dorvevik.pm;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for the dynamic schema API (as.app): proposals, module
 * changes, and the information that as exceptions carry; one group of the chain that
 * ExternalInterfaceNatives extends, over the meta objects of ActiveSchemaNatives.
 */
class SchemaProposalNatives extends ClassObjectNatives {
    SchemaProposalNatives() {}
}
