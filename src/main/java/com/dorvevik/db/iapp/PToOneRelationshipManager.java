package com.dorvevik.db.iapp;

/**
 * To-one relationship manager interface.
 */
public interface PToOneRelationshipManager extends PRelationshipManager {

	/**
	 * Forms the relationship from owner to member.
	 */
	public void form(PooObj owner, Object member);

	/**
	 * Drops the relationship from owner to member.
	 */
	public void drop(PooObj owner, Object member);

	/**
	 * Drops whatever relationship the owner has.
	 */
	public void clear(PooObj owner);

	/**
	 * Returns the related object, or null.
	 */
	public Object get(PooObj owner);

}
