package com.dorvevik.db;

/** An expression evaluation exception is thrown when a query expression cannot be evaluated
 * Unlike an ExpressionSetupException this indicates that a particular candidate instance could not be evaluated
 * by the expression.
 * @see QueryEvaluator
 */

public class ExpressionEvaluationException extends ObjyRuntimeException {
	
	/**
	 * Create an expression evaluation exception
	 * @param message
	 */
	public ExpressionEvaluationException(String message) {
		// Only a message constructor exists, so every instance carries one.
		super(message);
	}

	
}
