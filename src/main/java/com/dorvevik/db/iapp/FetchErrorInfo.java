package com.dorvevik.db.iapp;

import com.dorvevik.db.app.ooId;

/**
 * Describes a field of an object that could not be fetched.
 */
public interface FetchErrorInfo {

	/**
	 * Name of the field that failed.
	 */
	public String getFieldName();

	/**
	 * Identifier of the object that owns the field.
	 */
	public ooId getOid();

	/**
	 * Array indexes of the failing element, if any.
	 */
	public int[] getIndex();

	/**
	 * Text of the error that stopped the field from being fetched.
	 */
	public String getErrorMessage();

}
