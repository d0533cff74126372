package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Session;

/**
 * A persistor that belongs to a session and is known to the engine by a connection id.
 */
public interface PHasSession extends PRoot {

	/**
	 * Returns the session this persistor belongs to.
	 */
	public Session getSession();

	/**
	 * Returns the engine handle of this persistor.
	 */
	public long connectionId();

}
