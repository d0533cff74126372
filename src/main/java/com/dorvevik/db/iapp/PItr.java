package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Session;

/**
 * Persistor side of an iterator over the results of a scan or lookup.
 */
public interface PItr {

	public Session getSession();
	public boolean isOpen();
	public boolean hasMoreElements();
	/**
	 * Called after hasMoreElements has returned true.
	 */
	public Object nextElement();
	public void close();
	/**
	 * True if the results are not guaranteed to come in any particular order.
	 */
	public boolean isOptimizeScanOrder();

}
