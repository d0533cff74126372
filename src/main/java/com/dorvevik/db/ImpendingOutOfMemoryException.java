package com.dorvevik.db;

/** The ImpendingOutOfMemoryException indicates that the current memory
 * usage is close to exceeding the out-of-memory threshold.
 * 
 * @see Session Session
 * @see ObjyRuntimeException ObjyRuntimeException
 */
public class ImpendingOutOfMemoryException extends ObjyRuntimeException {
	/** Constructs an
	 * ImpendingOutOfMemoryException.
	 */
	public ImpendingOutOfMemoryException() {
		// Constructs the exception with no detail message.
		super();
	}

	/** Constructs an
	 * ImpendingOutOfMemoryException with a message.
	 * @param s the detail message. The detail message is saved for
	 *      later retrieval by the getMessage() method.
	 */
	public ImpendingOutOfMemoryException (String s) {
		// The message is kept for getMessage.
		super(s);
	}	
}
