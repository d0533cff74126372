package com.dorvevik.data;

import com.dorvevik.db.ObjectivityException;

/** A List is a Collection of values.
 * 
 * A List may be created from a DataSpecification
 **/
public class List extends Collection {

	/**
	 * Construct a proxy to a List.
	 * 
	 * @param listAsLong
	 *            A pointer to a List in C memory.
	 */

	List(long listAsLong) {
		// Wraps an existing native list handle without copying it.
		super(listAsLong);
	}

	public long getListAsLong() {
		return mComponentAsLong;
	}

	/**
	 * Constructor.
	 * <P>
	 * Constructs a list of a certain data specification.
	 * 
	 * @param spec
	 *            The data specification for the list.
	 */
	public List(DataSpecification spec) {
		// Passes a placeholder handle to the superclass, then replaces it with the newly created
		// native list.
		super(1);
		mComponentAsLong = Binding.createList(spec
				.getDataSpecificationAsLong());
		// A zero handle means creation failed; the list is never left holding zero.
		if (mComponentAsLong == 0)
			throw new ObjectivityException("Failure to instantiate a new List");
	}

	/**
	 * <code>get</code> Retrieves a value that is stored within a list at a
	 * given index.
	 * 
	 * @param index
	 *            an <code>int</code> value
	 * @return A Java variable proxy containing a pointer to a C variable, or
	 *         null if there is none.
	 */
	public Variable get(int index) {
		long l = Binding.get(mComponentAsLong, index);
		// Zero from the native side means no value at that index, returned as null.
		if (l == 0)
			return null;
		else
			return new Variable(l, true);
	}

	/**
	 * Capacity is the maximum number of values that can be stored at once in
	 * the list, not necessarily the same as <code>size()</code> .
	 * 
	 * @return the capacity.
	 */
	public int capacity() {
		return Binding.capacity(mComponentAsLong);
	}

	/**
	 * Fixed capacity is the maximum number of values that the list can store.
	 * 
	 * @return the fixed capacity
	 */
	public int fixedCapacity() {
		return Binding.fixedCapacity(mComponentAsLong);
	}

	/**
	 * Returns the fixed size of the list.
	 * 
	 * @return the fixed size
	 */
	public int fixedSize() {
		return Binding.fixedSize(mComponentAsLong);
	}

	/**
	 * Reserves room for the given number of values in the list.
	 * 
	 * @param capacity
	 *            The number of values to reserve room for.
	 */
	public void reserve(int capacity) {
		Binding.reserve(mComponentAsLong, capacity);
	}

	/**
	 * Adds a value at the given position.
	 * 
	 * @param i
	 *            The position to add the element
	 * @param rValue
	 *            the element.
	 */
	public void add(int i, Variable rValue) {
		// The variable's handle is passed to the native list; rValue must not be null.
		Binding.add(mComponentAsLong, i, rValue.getVariableAsLong());
	}

	/**
	 * <code>remove</code> removes the value at the given position.
	 * 
	 * @param i
	 *            an <code>int</code> value
	 */
	public void remove(int i) {
		Binding.remove(mComponentAsLong, i);
	}

	/**
	 * 
	 * @param other
	 *            Variable to add to list
	 */
	public void add(Variable other) {
		Binding.add(mComponentAsLong, other.getVariableAsLong());
	}

	@Override
	protected void finalize() throws Throwable {
		// Frees the native list when the proxy is collected.
		Binding.close(mComponentAsLong);
	}

	/**
	 * Private Native Bindings.
	 *
	 */
	static class Binding {
		private static native long createList(long specification);

		private static native long get(long list, int index);

		private static native int capacity(long list);

		private static native int fixedCapacity(long list);

		private static native int fixedSize(long list);

		private static native void reserve(long list, int capacity);

		private static native void add(long list, int i, long rValue);

		private static native void remove(long list, int i);

		private static native void add(long list, long variable);

		private static native void close(long handle);
	}

}
