package com.dorvevik.db;

import com.dorvevik.query.expression.ExpressionSetupError;

/** An expression setup exception is thrown when there is an error in query expression 
 * that prevents it from being evaluated regardless of the data.
 * @see ExpressionSetupError
 * @see QueryEvaluator
 */
public class ExpressionSetupException extends ObjyRuntimeException {

	/**
	 * Stays null when built with the message-only constructor.
	 */
	private ExpressionSetupError mExpressionSetupError;  
	
	/**
	 * Create an expression setup exception with an error message
	 * @param message
	 */
	public ExpressionSetupException(String message) {
		super(message);
	}
	
	/**
	 * create an expression setup exception with an error message and an expression setup error
	 * @param message - error message string
	 * @param error - expression setup error
	 */
	public ExpressionSetupException(String message, ExpressionSetupError error) {
		super(message);
		// The error is stored as given and may be null.
		this.mExpressionSetupError = error;
	}
	
	/**
	 * get the expression setup error associated with this exception
	 * @return expression setup error
	 */
	public ExpressionSetupError getError() {
		// Returns null if no error was supplied.
		return this.mExpressionSetupError;
	}

	
}
