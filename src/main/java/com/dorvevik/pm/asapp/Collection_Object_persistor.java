/*
 * Abstract layer with no members of its own; both constructors pass straight to
 * Persistent_Data_Object_persistor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public abstract class Collection_Object_persistor extends Persistent_Data_Object_persistor
{
   public Collection_Object_persistor(SessionPersistor sp, long connId)
	{
		super(sp, connId);
	}

   public Collection_Object_persistor(Object target)
   {
   	super(target);
   }
}
