/*
 * Wraps a NameAlreadyInModule_persistor as an unchecked exception; the class name and the module
 * name it reports are both read from the persistor on each call, not stored in this object.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.NameAlreadyInModule_persistor;

/** Exception */
public final class NameAlreadyInModule extends asException {

    // constructors

    /** conversion constructor */
    public NameAlreadyInModule( NameAlreadyInModule_persistor pers )
        { super( pers ); }

    // instance methods

    public String class_name()
        { NameAlreadyInModule_persistor p = (NameAlreadyInModule_persistor)getPersistor(); return p.class_name(); }

    /**
     * Read through the same fresh cast as class_name.
     */
    public String module_name()
        { NameAlreadyInModule_persistor p = (NameAlreadyInModule_persistor)getPersistor(); return p.module_name(); }
}
