package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;

/**
 * To-many relationship manager used while the owner is still transient.
 */
public interface PToManyTransientRelationshipManager {

	/**
	 * owner and relField identify the relationship being added to; remove needs only owner.
	 */
	public void add(Object to, Persistent owner, Object relField);
	public void clear(Persistent owner);
	public boolean exists();
	public Object get(int index);
	public boolean includes(Object to);
	public int indexOf(Object obj);
	public void remove(Object to, Persistent owner);
	public Iterator scan();
	public Object[] toArray(Object[] obj);
}
