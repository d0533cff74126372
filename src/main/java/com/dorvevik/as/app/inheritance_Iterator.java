/*
 * Adapts an inheritance iterator persistor to the java.util.Iterator contract through asIterator.
 * hasNext and next are forwarded to the persistor, and remove always throws, so the iteration is
 * read-only.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.inheritance_Iterator_persistor;

public class inheritance_Iterator extends asIterator 
{
// operations:

  // ------------------------------------------------------------------
  // Create inheritance_Iterator.
  // ------------------------------------------------------------------

    // Constructor required by framework:
  public inheritance_Iterator(inheritance_Iterator_persistor pers){super(pers);}


  // ================================================================
  // Operations available in interior
  // ================================================================

  // inheritance_Iterator::hasNext
  //
    @Override
  public boolean hasNext() 
  {
    // Forwards to getPersistor() without the cast that the meta object wrappers use.
    return getPersistor().hasNext();
  }


  // inheritance_Iterator::next
  //
    @Override
  public Object next() 
  {
    // The element comes back as a plain Object; the caller casts it to the type it expects.
    return getPersistor().next();
  }


  // inheritance_Iterator::remove
  //
    @Override
  public void remove()
  {
    // Throws unconditionally, so nothing can be removed through this iterator.
    throw new UnsupportedOperationException();
  }
  
}
