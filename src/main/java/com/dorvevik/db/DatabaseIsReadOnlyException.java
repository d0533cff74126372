package com.dorvevik.db;

/**
 * The Database has been opened for <i>read-only</i> access for the duration of
 * the Transaction, but an update is attempted.
 */
public class DatabaseIsReadOnlyException extends ODMGRuntimeException {

	/**
	 * Constructs an
	 * DatabaseIsReadOnlyException.
	 * */
	public DatabaseIsReadOnlyException() {
		// Runtime exception with no message, so callers need not declare it.
		super();
	}

	/**
	 * Constructs an
	 * DatabaseIsReadOnlyException with a message.
	 * @param message the detail message. The detail message is saved for
	 * 		  later retrieval by the getMessage() method.
	 */
	public DatabaseIsReadOnlyException(String message) {
		// The message is kept for getMessage.
		super(message);
	}

}
