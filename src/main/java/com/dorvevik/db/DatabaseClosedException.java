package com.dorvevik.db;

/**
 * A {@link ODMGException ODMGException} indicating that an operation
 * attempted to access a {@link Database Database} that has not been
 * opened.
 * @see Transaction Transaction
 * @see Database Database
 * @see ObjyRuntimeException ObjyRuntimeException
 */
public class DatabaseClosedException extends ODMGException {

    /**
     * Constructs a
     * DatabaseClosedException. */
    public DatabaseClosedException() {
        // Constructs the exception with no detail message.
        super();
    }

    /**
     * Constructs a
     * DatabaseClosedException with a
     * message.
     * 
     * @param message the detail message. The detail message is saved for
     *         later retrieval by the getMessage() method.
     */
    public DatabaseClosedException(String message) {
        // The message is kept for getMessage.
        super(message);
    }
}
