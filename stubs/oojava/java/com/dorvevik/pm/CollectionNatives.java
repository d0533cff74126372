package com.dorvevik.pm;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for persistent collections (ooTreeList, ooTreeSet, ooTreeMap, ooHashSet, ooHashMap, the X variants) and their iterators; one group of the chain that
 * ExternalInterfaceNatives extends.
 */
class CollectionNatives extends QueryNatives {
    CollectionNatives() {}
}
