/*
 * Exposes a namespace's connection-side queries: iterating the meta-objects it defines, resolving
 * one by name, version and namespace, and reading its deleted flag and language. Results that come
 * back as connection ids are mapped to Java objects, and 0 is returned as null.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.as.app.meta_object_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

import java.util.Iterator;

public class Namespace_persistor extends d_Meta_Object_persistor
{
   public Namespace_persistor(SessionPersistor sp, long connId)
   {
      super(sp, connId);
   }

   public Iterator defines_begin()
   {
      long connId = connection().Namespace_defines_begin(this.connectionId());
   	if (connId == 0)
   	{
   		return null;
   	}
      // Links both ways: the iterator wraps the persistor, and the persistor records the iterator
      // as its target.
      meta_object_Iterator_persistor iterP = new meta_object_Iterator_persistor(this.session(), connId);
      meta_object_Iterator iterT = new meta_object_Iterator(iterP);
      iterP.setTarget(iterT);
      return iterT;
   }
   
   public d_Meta_Object resolve(String str, int version, String namespace) throws asException
   {
      try
      {
         // The monitor is held across both the lookup and provide_d_Meta_Object, so the
         // id-to-persistor mapping also runs under it.
         this.session().lockMonitor();
         long connId = connection().Namespace_resolve(this.connectionId(), str, version, namespace);
      	if (connId == 0)
      	{
      		return null;
      	}
         d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
         return (d_Meta_Object) pers.getTarget();
      }
      finally
      {
         this.session().unlockMonitor();
      }
   }
   
   public boolean is_deleted()
   {
   	return connection().Namespace_is_deleted(this.connectionId());
   }
   
   public int language()
   {
   	return connection().Namespace_language(this.connectionId());
   }

}
