package com.dorvevik.pm;

import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.PItr;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Adapts a java.util.Iterator over transient collections (transient maps and relationship
 * managers) to the persistor iterator protocol. It has no session.
 */
final class JavaUtilItr implements PItr
{
	// null once closed
	private Iterator itr;

	JavaUtilItr(Iterator itr)
	{
		this.itr = itr;
	}

	@Override
	public Session getSession() {
		return null;
	}

	@Override
	public synchronized boolean isOpen() {
		return itr != null;
	}

	@Override
	public synchronized boolean hasMoreElements() {
		return itr != null && itr.hasNext();
	}

	@Override
	public synchronized Object nextElement() {
		// The methods are synchronized so that close cannot null itr between this check and its
		// use.
		if (itr == null) {
			throw new NoSuchElementException("Iterator is closed");
		}
		// Past the end, the wrapped iterator's own NoSuchElementException propagates.
		return itr.next();
	}

	@Override
	public synchronized void close() {
		// Dropping the reference is the whole close. Calling close again is harmless.
		itr = null;
	}

	@Override
	public boolean isOptimizeScanOrder() {
		return false;
	}
}
