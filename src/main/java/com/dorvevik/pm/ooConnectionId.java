package com.dorvevik.pm;

/**
 * This class is to pass the connection id of an object persistor by value along a chain of functions.
 *
 */
public class ooConnectionId{
	/**
	 * This wraps a long so that a called function can change the id and the caller sees the new
	 * value.
	 */
	public ooConnectionId(long conn){connectionId = conn;}

	/**
	 * Sets the connection id of this object persistor.
	 */
	public void setConnectionId(long connectionId){ this.connectionId = connectionId;}

	/**
	 * Gets the connection id of this connection id class.
	 */
	public long getConnectionId(){return connectionId;}

	private long connectionId;
}
