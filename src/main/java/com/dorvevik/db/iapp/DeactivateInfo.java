package com.dorvevik.db.iapp;

/**
 * Passed to PersistentEvents.deactivate.
 */
public interface DeactivateInfo {

	/**
	 * Why the object is deactivated.
	 */
	public int getReason();
}
