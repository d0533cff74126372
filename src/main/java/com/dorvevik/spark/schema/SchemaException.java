package com.dorvevik.spark.schema;

/**
 * Unchecked exception for a stored class or attribute that cannot be described or accessed
 * through the schema classes of this package.
 */
public class SchemaException extends RuntimeException {

	/**
	 * Unchecked, so schema code need not declare it; it carries a message only.
	 */
	public SchemaException(String message) {
		super(message);
	}
}
