/*
 * Read-only iterator that hands the persistor to asIterator and forwards hasNext and next to
 * getPersistor(); remove always throws UnsupportedOperationException.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.property_Iterator_persistor;

public class property_Iterator extends asIterator
{
    public property_Iterator(property_Iterator_persistor pers) { super(pers); }

    @Override
    public boolean hasNext()
    {
        return (getPersistor().hasNext());
    }

    @Override
    public Object next()
    {
        return (getPersistor().next());
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
