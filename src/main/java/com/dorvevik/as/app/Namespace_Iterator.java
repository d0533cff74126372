package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Namespace_Iterator_persistor;

/**
 *  Iterator that allows the application to iterate over an Advanced Services Namespace.
 *
 *  The remove method is not supported and always throws an UnsupportedOperationException.
 */
public class Namespace_Iterator extends asIterator
{
   public Namespace_Iterator( Namespace_Iterator_persistor pers ) 
   {
      super(pers);
   }

   /**
    * hasNext and next both defer to the persistor, which holds the iteration position.
    */
   public boolean hasNext()
   { 
       return getPersistor().hasNext();
   }
   
   public Object next()
   { 
       return getPersistor().next();
   }
   
   public void remove()
   { 
       // Namespace contents cannot be removed through this iterator, so every call throws.
       throw new UnsupportedOperationException();
   }
}
