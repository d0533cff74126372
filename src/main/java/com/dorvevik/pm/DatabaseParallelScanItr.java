package com.dorvevik.pm;

import com.dorvevik.db.app.QuerySplitter;

/*! Parallel extent iterator without EOQ
 *
 *  Iterates across the instances of the class given by its type number,
 *  optionally with a query splitter.
 */
final class DatabaseParallelScanItr extends SkipSystemTypeItr {

	DatabaseParallelScanItr(SessionPersistor _session, long classTypeN) {
		super(_session);
		// Passing a null splitter gives a parallel scan without an application-defined split.
		this.finish(connection().DatabaseParallelScanItr(fdConnectionId(), classTypeN, null));
	}

	DatabaseParallelScanItr(SessionPersistor _session, long classTypeN, QuerySplitter qs) {
		super(_session);
		// Same scan as above, with the given splitter deciding how the extent is divided.
		this.finish(connection().DatabaseParallelScanItr(fdConnectionId(), classTypeN, qs));
	}
}
