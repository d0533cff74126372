package com.dorvevik.db.iapp;

/**
 * Persistor of a soft or weak reference to a persistent object. The reference keeps the
 * object's identity, so get() can load the object again after it has been collected.
 */
public interface PooReference {

	/**
	 * Returns the referenced object, or null.
	 */
	public Object get();
	/**
	 * The identity the reference keeps, as an array of longs; setData replaces it.
	 */
	public long[] getData();
	public void setData(long[] data);
	/**
	 * Forgets the referenced object's identity; isTerminated then returns true.
	 */
	public void terminate();
	public boolean isTerminated();

}
