package com.dorvevik.db.iapp;

import java.util.Vector;

/**
 * Passed to PersistentEvents.activate.
 */
public interface ActivateInfo {

	/**
	 * The errors of a fetch that completed with errors; null after a fetch without errors.
	 */
	public Vector getFetchErrors();
}
