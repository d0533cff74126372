/*
 * Abstract step in the type hierarchy; it only passes the session and the connection id upward.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public abstract class Property_Type_persistor extends d_Type_persistor
{
   public Property_Type_persistor(SessionPersistor sp, long connId)
   {
      super(sp, connId);
   }

}
