/*
 * Wraps a NameNotInModule_persistor as an unchecked exception, reporting the class name and the
 * module name held by the persistor.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.NameNotInModule_persistor;

/** Exception */
public final class NameNotInModule extends asException {

    // constructors

    /** conversion constructor */
    public NameNotInModule( NameNotInModule_persistor pers )
        { super( pers ); }

    // instance methods

    public String class_name()
        { NameNotInModule_persistor p = (NameNotInModule_persistor)getPersistor(); return p.class_name(); }

    /**
     * Read through a fresh cast on each call, mirroring class_name.
     */
    public String module_name()
        { NameNotInModule_persistor p = (NameNotInModule_persistor)getPersistor(); return p.module_name(); }
}
