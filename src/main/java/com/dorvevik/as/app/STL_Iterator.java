/*
 * Adapts an STL_Iterator_persistor to java.util.Iterator by forwarding hasNext and next to the
 * persistor kept in asIterator.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.STL_Iterator_persistor;

public class
    STL_Iterator extends asIterator
{
    public
       STL_Iterator( STL_Iterator_persistor pers )
    { super(pers); }

    public boolean hasNext()
    {
       return getPersistor().hasNext();
    }

    public Object next()
    {
       return getPersistor().next();
    }

    /**
     * Always throws UnsupportedOperationException, so elements cannot be removed through this
     * iterator.
     */
    public void remove()
    { throw new UnsupportedOperationException(); }
};
