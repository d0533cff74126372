/*
 * Wraps a persistor through asIterator and forwards hasNext and next to getPersistor(); remove is
 * unsupported and always throws UnsupportedOperationException, making iteration read-only.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.proposed_property_Iterator_persistor;

public class proposed_property_Iterator extends asIterator
{
    public proposed_property_Iterator(proposed_property_Iterator_persistor pers) { super(pers); }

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
