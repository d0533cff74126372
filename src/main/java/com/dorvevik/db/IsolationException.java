package com.dorvevik.db;

/**
 * <p>
 * This is a subclass of ObjyRuntimeException that is thrown when an isolation operation is attempted in a thread in which Objy is already started.
 * </p>
 */
public class IsolationException extends ObjyRuntimeException {
	/**
	 * Thrown for isolation attempts on a thread where Objy is already started.
	 */
	public IsolationException() {
	}

	public IsolationException(String msg) {
		super(msg);
	}

}
