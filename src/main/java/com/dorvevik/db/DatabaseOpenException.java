package com.dorvevik.db;

/**
 *         The attempted operation conflicts with a Database that is already open. For example, attempting to create a Database with the name or ID of (that is, with the Desired OID of) another Database that has been opened.
 */
public class DatabaseOpenException extends ODMGException {

    /**
     * Creates a database open exception.
     */
    public  DatabaseOpenException() {
         // Constructs the exception with no detail message.
         super();
    }

    /**
     * Creates a database open exception with an error message.
     * @param message error message string
     */
    public DatabaseOpenException(String message) {
        // The message is kept for getMessage.
        super(message);
    }
}
