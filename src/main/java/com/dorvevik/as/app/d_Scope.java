package com.dorvevik.as.app;

import java.util.Iterator;

/**
 * A meta object that defines other meta objects and resolves them by name: a module, a class or
 * a namespace.
 */
public interface d_Scope
{
   /**
    * Resolves the name with version 0 and no namespace.
    */
   d_Meta_Object resolve(String nameToMatch);

   d_Meta_Object resolve(String nameToMatch, int version);

   /**
    * Matches name, version and namespace together; resolve(String) fixes version 0 and no
    * namespace.
    */
   d_Meta_Object resolve(String nameToMatch, int version, String namespace);

   /**
    * Iterates over the meta objects defined in this scope.
    */
   Iterator defines();
}
