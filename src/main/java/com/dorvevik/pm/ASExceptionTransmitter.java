package com.dorvevik.pm;

/**
 * class to transmit exceptions thrown from the application schema
 */
public final class ASExceptionTransmitter
{
	/**
	 * Holds the exception as a long handle rather than an object, so it can be passed across the
	 * native boundary.
	 */
	private long	_actualASException;


	public ASExceptionTransmitter(final long e)
	{
		_actualASException = e;
	}

	public long getException()
	{
		return _actualASException;
	}


	public void setException(final long i)
	{
		_actualASException = i;
	}

}
