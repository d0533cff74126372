package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;
import com.dorvevik.query.ObjectQualifier;

/**
 * To-many relationship manager interface.
 */
public interface PToManyRelationshipManager extends PRelationshipManager {

	/**
	 * add to optimally-constrained relationship
	 *
	 * @param owner
	 * @param member
	 */
	public void add(
		PooObj owner,
		Object member);

	/**
	 * remove from optimally-constrained relationship
	 *
	 * @param owner
	 * @param member
	 */
	public void remove(
		PooObj owner,
		Object member);

	/**
	 * Empty the collection
	 *
	 * @param owner
	 */
	public void clear(final PooObj owner);

	/**
	 * Returns an iterator over elements of type T.
	 *
	 * @return ooIterator<T>
	 */
	public Iterator scan(final PooObj owner);

	/**
	 * Returns an iterator over elements of type T, using the named index to
	 * make the traversal efficient.
	 *
	 * @param objOwner
	 * @param nameIndex
	 *
	 * @return ooIterator<T>
	 */
	public Iterator scan(
		final PooObj objOwner,
		final String nameIndex);

	/**
	 * Returns an iterator over elements of type T, using the named index to
	 * make the traversal efficient and using the ObjectQualifier  as a
	 * predicate expression to be applied to each candidate object It returns
	 * only those objects which match the predicate.
	 *
	 * @param objOwner
	 * @param queryObj
	 *
	 * @return ooIterator<T>
	 */
	public Iterator scan(
		final PooObj objOwner,
		final ObjectQualifier queryObj);

	/**
	 * Each method below takes the owning object explicitly, so one manager instance is not tied to
	 * a single owner. This method is the owner-scoped form of IooObj.ensureCapacity.
	 */
	public void ensureCapacity(
		final PooObj owner,
		final int minCapacity);

	/**
	 * Element at a position of the owner's relationship. This interface sets no rule for an
	 * out-of-range index.
	 */
	public Object get(
		final PooObj owner,
		final int index);

	/**
	 * Position of the object among the owner's members. This interface fixes no value for an
	 * absent member.
	 */
	public int indexOf(
		final PooObj owner,
		Object object);

	/**
	 * Owner-scoped form of IooObj.size.
	 */
	public int size(final PooObj owner);

	/**
	 * The caller supplies the array a. extractTargetObjs is a separate flag choosing whether
	 * target objects are extracted into the result.
	 */
	public Object[] toArray(
		final PooObj owner,
		final Object[] a,
		final boolean extractTargetObjs);

	/**
	 * Owner-scoped form of IooObj.trimToSize.
	 */
	public void trimToSize(final PooObj owner);

}
