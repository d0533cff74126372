package com.dorvevik.db.iapp;

/**
 * Passed to PersistentEvents.preWrite.
 */
public interface PreWriteInfo {
}
