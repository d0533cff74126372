package com.dorvevik.pm;

/**
 * Common superclass of the index persistors (key descriptions). Everything they need comes from
 * ooObjPersistor, but for the relationships: a key description is made without a persistent
 * class info and has no relationships to null when it is made dead.
 */
abstract class ooIndexbase extends ooObjPersistor {
    /**
     * Does nothing, so making a key description dead skips relationship nulling entirely.
     */
    @Override
    void nullRelationships() {
    }
}
