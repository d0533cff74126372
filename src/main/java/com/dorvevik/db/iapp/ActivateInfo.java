package com.dorvevik.db.iapp;

/**
 * Passed to PersistentEvents.activate.
 */
public interface ActivateInfo {
}
