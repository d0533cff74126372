package com.dorvevik.db.app;

/**
 * Application defined user data associated with a session.
 */
public abstract class SessionData 
{
	/**
	 * Defaults to true through the no-argument constructor; a subclass passes false to mark the
	 * data as not owned by the session.
	 */
	private boolean isSessionOwned;
	
	protected SessionData()
	{
		this.isSessionOwned = true;
	}
	
	protected SessionData(boolean _isSessionOwned)
	{
		this.isSessionOwned = _isSessionOwned;
	}
	
	protected boolean isSessionOwned()
	{
		return this.isSessionOwned;
	}
}
