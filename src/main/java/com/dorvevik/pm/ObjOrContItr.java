package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

/**
 * Objy internal Iterator for navigation paths that return class or collection typed keys.
 */
abstract class ObjOrContItr extends Itr 
{
	ObjOrContItr(SessionPersistor sp) 
	{
		super(sp);
		// Marks this iterator as type 0 before any native handle exists.
		itrType(0);
		
	}
  
	/**
	 * @param connId connection id where the next value is located
	 * @return the Object regardless of its true type
	 */
	Object privateProvide(long connId)
	{ 
	    return provideObjOrCont(connId).getTarget(); 
	}
	
	/**
	 * Retrieves the next Object value.
	 *
	 */  
	public Object nextElement()
	{
		try
		{
			// The monitor is held across the has-more check and the fetch, so both see the same
			// iterator state. It is released even if either one throws.
			session().lockMonitor();
			assertHasMoreElements();
			return nextObjElement();
		}
		finally
		{
			session().unlockMonitor();
		}
	}
	
	void finish(long result)
	{
		// A result of -1 from the native constructor means creation failed. No handle is stored
		// and priming is skipped.
		if (result == -1) throw new ObjyRuntimeException("Iterator constructor failed.");
		connectionId(result);
		// Priming happens only after the connection id is set, because it reads through that id.
		primeObjIterator();
	}
	
}
