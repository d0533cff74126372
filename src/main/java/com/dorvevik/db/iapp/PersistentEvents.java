package com.dorvevik.db.iapp;

/**
 * Callbacks a persistent object receives from its persistor when it is activated after a fetch,
 * deactivated, or about to be written.
 */
public interface PersistentEvents {

	/**
	 * Called after the object's data has been fetched.
	 */
	public void activate(ActivateInfo info);

	/**
	 * Called when the object is deactivated.
	 */
	public void deactivate(DeactivateInfo info);

	/**
	 * Called before the object's data is written.
	 */
	public void preWrite(PreWriteInfo info);

}
