package com.dorvevik.pm;

import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.query.ObjectQualifier;

/*! Parallel extent iterator with EOQ and splitter
 *
 *  Iterates across the instances of the class given by its type number.
 */
final class DatabaseParallelScanEOQItr extends SkipSystemTypeItr {

	DatabaseParallelScanEOQItr(SessionPersistor _session, long classTypeN, ObjectQualifier oq, QuerySplitter qs) {
		super(_session);
		// Scans the class extent in parallel on the federation connection, filtered by the
		// qualifier and divided by the splitter.
		this.finish(connection().DatabaseParallelScanEOQItr(fdConnectionId(), classTypeN, oq, qs));
	}
}
