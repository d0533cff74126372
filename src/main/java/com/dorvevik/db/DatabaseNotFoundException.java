package com.dorvevik.db;

/** A {@link ODMGException ODMGException} indicating that an operation
 * 	   attempted to access a {@link Database Database} that does not exist.
 * @see Transaction Transaction
 * @see Database Database
 * @see ODMGRuntimeException
 */
public class DatabaseNotFoundException extends ODMGException {
    /** Constructs a DatabaseNotFoundException. */
    public DatabaseNotFoundException() {
      // Checked exception with no detail message.
      super();
    }
    
    /**
     * Constructs a DatabaseNotFoundException with a detail message.
     * @param message the detail message. The detail message is saved for 
     * 		  later retrieval by the getMessage() method.
     */
    public DatabaseNotFoundException(String message) {
        // The message is kept for getMessage.
        super(message);
    }
}
