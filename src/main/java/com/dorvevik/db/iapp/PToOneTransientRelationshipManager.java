package com.dorvevik.db.iapp;

/**
 * To-one relationship manager used while the owner is still transient.
 */
public interface PToOneTransientRelationshipManager {

	/**
	 * Returns the related object, or null.
	 */
	public Object get();

	/**
	 * The owner passed to clear, drop and form is the transient object holding the relationship.
	 */
	public void clear(Persistent owner);
	public void drop(Object to, Persistent owner);
	public boolean exists();
	public void form(Object to, Persistent owner, Object relField);
	public boolean includes(Object to);
}
