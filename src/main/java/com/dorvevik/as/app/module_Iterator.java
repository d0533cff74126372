/*
 * Adapts a module iterator persistor to java.util.Iterator through asIterator. hasNext and next
 * are forwarded, and remove always throws UnsupportedOperationException, so the iterator only
 * reads.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.module_Iterator_persistor;

public class module_Iterator extends asIterator
{
// operations:

  // ------------------------------------------------------------------
  // Create module_Iterator.
  // ------------------------------------------------------------------

    // Constructor required by framework:
  public module_Iterator(module_Iterator_persistor pers){super(pers);}


  // ================================================================
  // Operations available in interior
  // ================================================================

  // module_Iterator::hasNext
  //
    @Override
  public boolean hasNext() 
  {
    // Forwards straight to getPersistor(), so the end of iteration is decided entirely by the
    // persistor.
    return getPersistor().hasNext();
  }


  // module_Iterator::next
  //
    @Override
  public Object next() 
  {
    // The result is typed as Object; callers cast it to the module type they expect.
    return getPersistor().next();
  }


  // module_Iterator::remove
  //
    @Override
  public void remove()
  {
    // Throws unconditionally; removal is not supported through this iterator.
    throw new UnsupportedOperationException();
  }
  
}
