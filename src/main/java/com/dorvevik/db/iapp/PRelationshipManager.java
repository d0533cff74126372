package com.dorvevik.db.iapp;

/**
 * Common super-interface of the to-one and to-many relationship managers.
 */
public interface PRelationshipManager {

	/**
	 * The one-argument form asks whether from has any relationship; the two-argument form asks
	 * about toObject.
	 */
	public boolean exists(PooObj from);
	public boolean exists(PooObj from, Object toObject);
	public boolean includes(PooObj from, Object toObject);
}
