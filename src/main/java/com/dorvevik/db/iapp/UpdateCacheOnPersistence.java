package com.dorvevik.db.iapp;

/**
 * Marker interface: instances of a persistent class that implements it directly are written to
 * the cache as soon as they are made persistent.
 */
public interface UpdateCacheOnPersistence {
}
