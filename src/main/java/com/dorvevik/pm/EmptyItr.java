package com.dorvevik.pm;

import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.PItr;

import java.util.NoSuchElementException;

/**
 * An iterator with no elements, for scopes that have nothing to iterate (for example a
 * federation or database without roots). It has no session and nothing to close.
 */
final class EmptyItr implements PItr
{
	@Override
	public Session getSession() {
		// Null, as in JavaUtilItr: no session owns this iterator.
		return null;
	}

	/**
	 * Always false: like an exhausted Itr, the iterator is already at its end.
	 */
	@Override
	public boolean isOpen() {
		return false;
	}

	@Override
	public boolean hasMoreElements() {
		return false;
	}

	@Override
	public Object nextElement() {
		// Throws like any exhausted iterator; callers check hasMoreElements first.
		throw new NoSuchElementException("Iterator has no more elements");
	}

	/**
	 * Nothing to release, so close may be called any number of times.
	 */
	@Override
	public void close() {
	}

	@Override
	public boolean isOptimizeScanOrder() {
		return false;
	}
}
