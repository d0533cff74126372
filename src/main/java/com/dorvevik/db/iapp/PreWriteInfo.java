package com.dorvevik.db.iapp;

/**
 * Passed to PersistentEvents.preWrite.
 */
public interface PreWriteInfo {

	/**
	 * Why the object is written.
	 */
	public int getReason();
}
