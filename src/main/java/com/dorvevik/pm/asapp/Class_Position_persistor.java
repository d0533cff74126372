/*
 * Wraps one connection-side Class_Position, named by its connection id, and passes equality,
 * int-convertibility and int-value queries to the connection under that id. When the garbage
 * collector finalizes the wrapper, it calls Class_Position_destruct for the id, unless okToDelete
 * was cleared. If the stored session has terminated, it first joins a new session.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

public class Class_Position_persistor extends ASJPersistor
{
	private Object target;
	private boolean okToDelete;

	public Class_Position_persistor(SessionPersistor sp, long connId)
	{
		this.okToDelete = true;
		this.session(sp);
		this.connectionId(connId);
	}
	
   /**
    * Sets only the target and okToDelete; the session and the connection id are left unset here.
    */
   public Class_Position_persistor(Object _target)
   {
	   this.okToDelete = true;
   	target = _target;
   }

	public boolean equals(Class_Position_persistor other)
	{
		return connection().Class_Position_equals(this.connectionId(), other.connectionId());
	}
	
	public boolean is_convertible_to_int()
	{
		return connection().Class_Position_is_convertible_to_int(this.connectionId());
	}
		
	public int intValue()
	{
		return connection().Class_Position_intValue(this.connectionId());
	}
		
	public Object getTarget() {return target;}
	public void setTarget(Object tar) {target = tar;}
	public boolean getOkToDelete() {return okToDelete;}
	public void setOkToDelete(boolean _okToDelete) {okToDelete = _okToDelete;}

	public void finalize()
	{
		if (this.getOkToDelete())
		{
			if (this.session().isTerminated())
			{
				this.session(SessionPersistor.asjJoin());
			}
			this.connection().Class_Position_destruct(this.connectionId());
		}
	}
}
