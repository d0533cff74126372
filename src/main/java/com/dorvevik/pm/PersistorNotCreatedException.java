/*
 * Checked exception that only carries a RuntimeException, which the catcher retrieves with
 * getSpecificRuntimeException.
 */
package com.dorvevik.pm;

class PersistorNotCreatedException extends Exception
{
	PersistorNotCreatedException( RuntimeException e )
	{
		specificRuntimeException = e;
	}
	
	RuntimeException getSpecificRuntimeException() { return specificRuntimeException; }
	
	private RuntimeException specificRuntimeException;
}
