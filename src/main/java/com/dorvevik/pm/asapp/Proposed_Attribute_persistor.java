/*
 * Abstract proposed attribute that adds array resizing. It passes the new size to the connection
 * and throws ObjyRuntimeException when the status is 0; any other status counts as success.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

public abstract class Proposed_Attribute_persistor extends Proposed_Property_persistor
{
   public Proposed_Attribute_persistor(SessionPersistor sp, long connId)
   {
      super(sp, connId);
   }

	public void change_array_size(long newSize)
	{
   	int stat = connection().Proposed_Attribute_change_array_size(connectionId(), newSize);
   	if (stat == 0) {throw new ObjyRuntimeException("Proposed_Attribute.change_array_size() failed.");}
	}
}
