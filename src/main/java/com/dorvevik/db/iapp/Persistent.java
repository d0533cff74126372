package com.dorvevik.db.iapp;

/**
 * Implemented by classes whose instances can be stored. A persistent instance is linked to the
 * persistor that manages it; a transient instance has none.
 */
public interface Persistent {

	/**
	 * Returns the persistor linked to this object, or null while the object is transient.
	 */
	public PooObj getPersistor();

	/**
	 * Links this object to its persistor; null unlinks it.
	 */
	public void setPersistor(PooObj persistor);

}
