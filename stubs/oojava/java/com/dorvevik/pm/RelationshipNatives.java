package com.dorvevik.pm;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for relationships: to-one and to-many, inline or not, with the inverse kept; one group of the chain that
 * ExternalInterfaceNatives extends.
 */
class RelationshipNatives extends CollectionNatives {
    RelationshipNatives() {}
}
