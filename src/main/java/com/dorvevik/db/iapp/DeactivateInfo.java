package com.dorvevik.db.iapp;

/**
 * Passed to PersistentEvents.deactivate.
 */
public interface DeactivateInfo {
}
