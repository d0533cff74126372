/*
 * Adapts a meta object iterator persistor to java.util.Iterator through asIterator. hasNext and
 * next are forwarded unchanged, and remove always throws UnsupportedOperationException, so callers
 * can only read.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.meta_object_Iterator_persistor;

public class meta_object_Iterator extends asIterator
{
// operations:

  // ------------------------------------------------------------------
  // Create meta_object_Iterator.
  // ------------------------------------------------------------------

    // Constructor required by framework:
  public meta_object_Iterator(meta_object_Iterator_persistor pers){super(pers);}


  // ================================================================
  // Operations available in interior
  // ================================================================

  // meta_object_Iterator::hasNext
  //
    @Override
  public boolean hasNext() 
  {
    // Forwards to getPersistor() directly; this class does no counting or buffering of its own.
    return getPersistor().hasNext();
  }


  // meta_object_Iterator::next
  //
    @Override
  public Object next() 
  {
    // Returns whatever the persistor yields, typed as Object, so callers must cast.
    return getPersistor().next();
  }


  // meta_object_Iterator::remove
  //
    @Override
  public void remove()
  {
    // Throws every time; removal is not supported through this iterator.
    throw new UnsupportedOperationException();
  }
  
}
