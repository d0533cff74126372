/*
 * Read-only iterator that gives the persistor to asIterator and forwards hasNext and next to
 * getPersistor(); remove always throws UnsupportedOperationException.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.type_Iterator_persistor;

public class type_Iterator extends asIterator
{
    public type_Iterator(type_Iterator_persistor pers) { super(pers); }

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
