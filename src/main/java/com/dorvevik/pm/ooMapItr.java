/*
 * Iterates a stored map over the connection, yielding names or elements depending on keys. The
 * constructor opens the iterator and primes it, so the iterator is always one step ahead. Each
 * call returns the current entry and advances, closing the iterator when it runs out.
 */
package com.dorvevik.pm;

import java.util.NoSuchElementException;

final class ooMapItr extends Itr {

	boolean keys;

	ooMapItr(ooMapPersistor map, boolean _keys) {
		super(map.session());
		itrType(4); // ooMapItr
		keys = _keys;
		connectionId(connection().ooMapItr(map.connectionId()));
		primeIterator();
	}

	void primeIterator() {
		if (next()) {
			setAlreadyRetrievedId(connection().ooMapItr_itrOid(connectionId()));  
		}
	}

	boolean next() {
		return connection().ooMapItr_itrNext(connectionId()) != 0;
	}

	String privateNextKey() {
		if (!hasMoreElements())
			throw new NoSuchElementException("Itr");

		// Result is the name
		String name = connection().ooMapItr_itrName(connectionId());

		if (next()) 
			connection().ooMapItr_itrOid(connectionId());
		else 
			closeMapItr();

		return name;
	}

	/**
	 * Returns the id cached by the previous advance, then caches the next one. For example, two
	 * entries give A and then B, and the second call closes the iterator.
	 */
	long privateNextElement() {
		if (!hasMoreElements())
			throw new NoSuchElementException("Itr");

		// Get element first
		long retrievedId = getAlreadyRetrievedId();
 
		// Then move iterator
		if (next()) 
			setAlreadyRetrievedId(connection().ooMapItr_itrOid(connectionId()));
		else 
			closeMapItr();

		return retrievedId;
	}

	public Object nextElement() {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();

			if (keys)
				return privateNextKey();
			else
				return privateProvide(privateNextElement());
		} finally 
		{
			session().unlockMonitor();
		}
	}

	Object privateProvide(long connId) {
		return session().provideObjOrCont(connId).getTarget();
	}

}
