package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.ra.navigation.NavigationResultHandler;

/**
 * A persistor class connecting a NavigationResultHandler to the connection.
 * It manages the connection-side result handler and is internal to the APIs.
 */
public class NavigatorResultHandlerPersistor extends HasSessionPersistor {

	/**
	 * Once true it never returns to false, and all operations except close and isClosed throw.
	 */
	private boolean closed = false;

	/**
	 * Constructs a new connection-side result handler which will accept
	 * the results of a navigation.
	 * @param resulthandler The resultHandler which will communicate with <code>this</code>.
	 * @param queuePaths <code>true</code> if the result list should append each
	 * passed vertex to the list of its parent passed vertex, 
	 * forming full paths from the source.
	 */
	NavigatorResultHandlerPersistor(NavigationResultHandler resulthandler, boolean queuePaths) {

		super();
		session(SessionPersistor.getCurrentPers());
		// The connection-side handler is created at construction, and its handle becomes
		// connectionId.
		connectionId(connection().navigatorResultHandler(resulthandler, queuePaths));
	}

	/**
	 * Return the connection id.
	 * @return the connection id as a long integer.
	 */
	public long getId() {
		throwIfClosed();
		return connectionId();
	}

	/**
	 * Set the connection id.
	 * @param id - the connection id to set.
	 */
	public void setId(long id) {
		throwIfClosed();
		connectionId(id);
	}

	/**
	 * Check for registered errors.
	 */
	public void checkRegisteredErrors() {
		throwIfClosed();
		// Throws first if the handler is closed, then lets the connection raise any errors it has
		// recorded.
		connection().localErrorCheck();
	}

	/**
	 * Close the connection associated with this result handler.
	 */
	public void close() {
		if (!closed) {
			// getId cannot throw here because closed is still false. closed is set only after the
			// connection call succeeds.
			connection().navigatorResultHandler_close(getId());
			closed = true;
		}
	}

	/**
	 * Return true if the connection to this result handler is closed.
	 */
	public boolean isClosed() {
		return closed;
	}

	/**
	 * Check the connection and throw if it is closed.
	 */
	public void throwIfClosed() {
		if (closed)
			throw new ObjyRuntimeException("Attempted operation on a closed object");
	}

	/**
	 * The finalize method closes the result handler.
	 */
	@Override
	public synchronized void finalize() {
		// Joins the session around close, because the finalizer thread is not joined.
		if (!closed) {
			session().join(false);
			close();
			session().leave(false);
			closed = true;
		}
	}
}
