package com.dorvevik.pm;

/**
 * Common superclass of the index persistors (key descriptions). Everything they need comes from
 * ooObjPersistor.
 */
abstract class ooIndexbase extends ooObjPersistor {
}
