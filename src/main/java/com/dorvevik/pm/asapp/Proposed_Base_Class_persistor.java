/*
 * Wraps a proposed base class on the connection side and sends each query and change by connection
 * id. Integer statuses become Java results: persistent_capable treats any nonzero value as true,
 * and a 0 from change_access throws. defined_in_class maps the returned id back to its
 * Proposed_Class target under the session monitor, and 0 gives null.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

public final class Proposed_Base_Class_persistor extends d_Meta_Object_persistor
{
   public Proposed_Base_Class_persistor(SessionPersistor sp, long connId)
   {
      super(sp, connId);
   }

   public int access_kind() {return connection().Proposed_Base_Class_access_kind(connectionId());}
   public boolean persistent_capable() throws asException
   { 
	   int boolAsInt = connection().Proposed_Base_Class_persistent_capable(connectionId());
	   if( boolAsInt == 0 )
		   return false;
	   else
		   return true;
   }
   public int position() {return connection().Proposed_Base_Class_position(connectionId());}
   public Proposed_Class defined_in_class() throws asException
   {
      try
      {
         this.session().lockMonitor();
         long connId = connection().Proposed_Base_Class_defined_in_class(connectionId());
      	if (connId == 0)
      	{
      		return null;
      	}
         d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
         // The cast throws ClassCastException if the mapped target is not a Proposed_Class.
         return (Proposed_Class) pers.getTarget();
      }
      finally
      {
         this.session().unlockMonitor();
      }
   }

	public void change_access(int accessKind)
	{
   	int stat = connection().Proposed_Base_Class_change_access(connectionId(), accessKind);
   	if (stat == 0) {throw new ObjyRuntimeException("Proposed_Base_Class.change_access() failed.");}
	}
	public String previous_name() {return connection().Proposed_Base_Class_previous_name(connectionId());}
	public String namespace_name() {return connection().Proposed_Base_Class_namespace_name(connectionId());}
	public String previous_namespace_name() {return connection().Proposed_Base_Class_previous_namespace_name(connectionId());}
	
   /**
    * Two wrappers are equal when they hold the same connection id; no connection call is made.
    */
   public boolean equals(Proposed_Base_Class_persistor other)
   {
   	return this.connectionId() == other.connectionId();
   }

}
