/*
 * Wraps a Namespace_persistor as a metadata scope. Name resolution, iteration over definitions and
 * the deleted flag come from the persistor, and the persistor's language integer is mapped to
 * ooAsLanguage_Kind.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Namespace_persistor;

import java.util.Iterator;

public class Namespace extends d_Meta_Object implements d_Scope
{
   public Namespace(Namespace_persistor pers) 
   {
      super(pers);
   }


   /**
    * The one- and two-argument forms both end in the persistor's three-argument resolve, supplying
    * version 0 and a null namespace where they are omitted.
    */
   public final d_Meta_Object resolve(String nameToMatch)
   {
       return resolve(nameToMatch, 0 , null);
   }

   public final d_Meta_Object resolve(String nameToMatch,
                            int version)
   {
      return ((Namespace_persistor)getPersistor()).resolve(nameToMatch, version, null);
   }

   public final d_Meta_Object resolve(String nameToMatch,
                            int version,
                            String namespace)
   {
      return ((Namespace_persistor)getPersistor()).resolve(nameToMatch, version, namespace);
   }

   /**
    * Returns the persistor's iterator unchanged; like resolve, this method is final and cannot be
    * overridden by subclasses.
    */
   public final Iterator defines()
   {
      Namespace_persistor p = (Namespace_persistor) getPersistor();

      return p.defines_begin();
   }
   
   public boolean is_deleted()
   {
      Namespace_persistor p = (Namespace_persistor) getPersistor();

      return p.is_deleted();
   }

   public ooAsLanguage_Kind language()
   {
      Namespace_persistor p = (Namespace_persistor) getPersistor();

      return ooAsLanguage_Kind.kernelEnum2ooAsLanguage_Kind(p.language());
   }
}
