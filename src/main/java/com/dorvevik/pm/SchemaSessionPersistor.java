/*
 * Session persistor for schema work, set up with no transaction persistor while holding the lock
 * on the shared instances collection.
 */
package com.dorvevik.pm;

public final class SchemaSessionPersistor extends SessionPersistor {
	SchemaSessionPersistor(int cacheMaximumPages) {
		synchronized (instances()) {
			finish((TransactionPersistor) null, 200,
					cacheMaximumPages, "SchemaManager");
		}
	}

	void assertOpenMode() {
	}
}
