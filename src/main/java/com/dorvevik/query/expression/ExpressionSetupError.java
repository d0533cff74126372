package com.dorvevik.query.expression;

/**
 * Describes why a query expression could not be set up; carried by ExpressionSetupException.
 */
public class ExpressionSetupError {
}
