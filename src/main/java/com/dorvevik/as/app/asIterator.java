/*
 * Base for the package's java.util.Iterator implementations: it holds an asIterator_persistor that
 * subclasses read through getPersistor, and leaves hasNext, next and remove to them.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.asIterator_persistor;

import java.util.Iterator;

public abstract class
    asIterator implements Iterator
{
    private asIterator_persistor _persistor;

    public
       asIterator( asIterator_persistor pers )
    { _persistor = pers; }

    public asIterator_persistor getPersistor()
    { return _persistor; }

    public void setPersistor( asIterator_persistor pers )
    { this._persistor = pers; }

};
