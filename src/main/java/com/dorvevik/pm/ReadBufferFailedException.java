/*
 * Checked wrapper that carries an ObjyRuntimeException so the catcher can retrieve the specific
 * failure through getSpecificRuntimeException.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

class ReadBufferFailedException extends Exception
{
	ReadBufferFailedException( ObjyRuntimeException e )
	{
		specificRuntimeException = e;
	}
	
	ObjyRuntimeException getSpecificRuntimeException() { return specificRuntimeException; }
	
	private ObjyRuntimeException specificRuntimeException;
}
