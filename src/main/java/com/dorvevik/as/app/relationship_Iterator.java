/*
 * Iterator that stores its persistor through asIterator and delegates hasNext and next to
 * getPersistor(); calling remove always throws UnsupportedOperationException.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.relationship_Iterator_persistor;

public class relationship_Iterator extends asIterator
{
    public relationship_Iterator(relationship_Iterator_persistor pers) { super(pers); }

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
