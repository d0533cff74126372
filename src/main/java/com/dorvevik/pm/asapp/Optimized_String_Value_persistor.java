package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.SessionPersistor;

/**
 * Wraps a native Optimized_String_Value; owner keeps the String_Value it was derived from
 * reachable as long as this persistor is.
 */
public class Optimized_String_Value_persistor extends ASJPersistor
{
	private Object target;
	private boolean okToDelete;
	private String_Value_persistor owner;
	
	/**
	 * Create a new Optimized_String_Value from an already-persistent String_Value.
	 * @param _target The java-managed object which owns this persistent data.
	 * @param svP The persistent String_Value for which this OSV is derived.
	 */
	public Optimized_String_Value_persistor(Object _target, String_Value_persistor svP)
	{
		this.okToDelete = true;
		this.target = _target;
		
		// Uses the current session, so it must be built on a thread with an active session.
		this.session((SessionPersistor)Access.session_getCurrent().persistor());
		this.connectionId(connection().Optimized_String_Value_create(svP.connectionId()));
		this.owner = svP;
	}
	
	/**
	 * Create a new Optimized_String_Value copied from an existing persistent
	 * Optimized_String_Value.
	 * @param _target The java-managed object which owns this persistent data.
	 * @param otherOSV The persistent Optimized_String_Value for which this OSV is derived.
	 */
	public Optimized_String_Value_persistor(Object _target, Optimized_String_Value_persistor otherOSV)
	{
		this.okToDelete = true;
		this.target = _target;
		
		this.session((SessionPersistor)Access.session_getCurrent().persistor());
		this.connectionId(connection().Optimized_String_Value_cp_create(otherOSV.connectionId()));
		// A copy shares the original's owner, so the underlying String_Value stays reachable
		// through either copy.
		this.owner = otherOSV.owner;
	}
	
	public Optimized_String_Value_persistor(SessionPersistor sp, long connId)
	{
		this.okToDelete = true;
		this.session(sp);
		this.connectionId(connId);
	}
	
	public char charAt(long index)
	{
		return connection().Optimized_String_Value_charAt(this.connectionId(), index);
	}

	public void setCharAt(long index, char c)
	{
		connection().Optimized_String_Value_setCharAt(this.connectionId(), index, c);
	}
	
	public long fixed_length()
	{
		return connection().Optimized_String_Value_fixed_length(this.connectionId());
	}
	
	public long length()
	{
		return connection().Optimized_String_Value_length(this.connectionId());
	}
	
	public void resize(long newLength)
	{
		int stat = connection().Optimized_String_Value_resize(this.connectionId(), newLength);
        // The native call reports success as 1; any other status is treated as failure.
        if (stat != 1) {throw new ObjyRuntimeException("Optimized_String_Value.resize() failed.");}
	}
	
	public void update()
	{
		int stat = connection().Optimized_String_Value_update(this.connectionId());
        if (stat != 1) {throw new ObjyRuntimeException("Optimized_String_Value.update() failed.");}
	}
	
	public void set(String newString)
	{
		connection().Optimized_String_Value_set(this.connectionId(), newString);
	}
	
	/**
	 * @return Gets a string representation of this Optimized_String_Value.
	 */
	public String toString()
	{
		return connection().Optimized_String_Value_toString(this.connectionId());
	}

	public Object getTarget() {return target;}
	public void setTarget(Object tar) {target = tar;}
	public boolean getOkToDelete() {return okToDelete;}
	public void setOkToDelete(boolean _okToDelete) {okToDelete = _okToDelete;}
	
	public void finalize()
	{
		// Cleared when another holder takes over destruction of the native object, which avoids
		// destroying it twice.
		if (this.getOkToDelete())
		{
	    	  // The destructor needs a live connection; a terminated session is swapped for a
	    	  // joined one first.
	    	  if (this.session().isTerminated())
	    	  {
	    		  this.session(SessionPersistor.asjJoin());
	    	  }
			this.connection().Optimized_String_Value_destruct(this.connectionId());
		}
	}
}
