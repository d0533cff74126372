package com.dorvevik.ra.navigation;

import com.dorvevik.db.ObjyRuntimeException;

/**
 * Runtime exception; the static factories return fresh instances for the caller to throw.
 */
public class InvalidOperationException extends ObjyRuntimeException{

    /**
     * Returns an invalid operation exception indicating that the element
     * was not perisitent.  This function accepts the nested exception.
     * @param cause Nested exception to set
     * @return An invalid operation exception
     */
    public static InvalidOperationException ELEMENT_NOT_PERSISTENT(Throwable cause){
        return new InvalidOperationException("The element must be persistent before performing this operation", cause);
    }
    
    /**
     * Returns an invalid operation exception indicating that the parameter
     * was not perisitent.
     * @param parameterName Name of the parameter
     * @param cause Nested Exception
     * @return An invalid operation exception
     */
    public static InvalidOperationException PARAMETER_NOT_PERSISTENT(String parameterName, Throwable cause){
        // The parameter name is placed verbatim in the message; a null name prints as "null".
        return new InvalidOperationException("The argument '"+parameterName+"' must be a persistent element in the graph database. " +
                                        		"Add this element before passing it as an argument", cause);
    }
    
    /**
     * Returns an invalid operation exception indicating that the attribute
     * value is not a supported Java type.
     * @param attributeName the name of the attribute
     * @return An invalid operation exception
     */
    public static InvalidOperationException ATTRIBUTE_NOT_SUPPORTED(String attributeName)
    {
       return new InvalidOperationException("The attribute '" + attributeName + "' is of a type not supported for this operation");
    }
    
    /**
     * Returns an invalid operation exception indicating that the attribute
     * does not exist on this element.
     * @param attributeName the name of the attribute
     * @return An invalid operation exception
     */
    public static InvalidOperationException ATTRIBUTE_NONEXISTENT(String attributeName)
    {
       return new InvalidOperationException("The attribute '" + attributeName + "' does not exist on this element");
    }

	/**
	 * Returns an invalid operation exception indicating that the operation
	 * is not implemented for the specified Element type.
	 * @return An invalid operation exception
	 */
    public static InvalidOperationException NOT_IMPLEMENTED()
    {
       return new InvalidOperationException("Operation not implemented for this Element type");
    }
    
    /**
     * Returns an invalid operation exception indicating that a transaction
     * must exist prior to the operation.
     * @return An invalid operation exception
     */
    public static InvalidOperationException NOT_IN_TRANSACTION()
    {
       return new InvalidOperationException("The operation requires a transaction. Either no transaction exists or the transaction has been completed");
    } 
    
    /**
     * Returns an invalid operation exception indicating that no transactions
     * may be in-progress prior to the operation.
     * @return An invalid operation exception
     */
    public static InvalidOperationException TRANSACTION_IN_PROGRESS()
    {
       return new InvalidOperationException("The operation requires a that all current transactions be completed");
    } 

    /**
     * Signals reuse of a finished or stopped Navigator; callers must create a new one.
     */
    public static InvalidOperationException NAVIGATION_COMPLETE()
    {
       return new InvalidOperationException("The Navigator has completed navigation or has been explicitely stopped. " +
    		   						"A Navigator may not be reused for subsequent navigation, a new Navigator must be created");
    } 

	/**
	 * Default constructor initializing exception
	 */
	public InvalidOperationException() {
		super();
	}

	/**
	 * Constructor which sets message and cause for exception
	 * @param message message for exception
	 * @param cause nested exception to set
	 */
	public InvalidOperationException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor which sets message for exception
	 * @param message message for exception
	 */
	public InvalidOperationException(String message) {
		super(message);
	}

	/**
	 * Constructor which sets cause for exception
	 * @param cause nested exception
	 */
	public InvalidOperationException(Throwable cause) {
		super(cause);
	}

	
}
