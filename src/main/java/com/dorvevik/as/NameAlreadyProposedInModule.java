/*
 * Wraps a NameAlreadyProposedInModule_persistor as an unchecked exception carrying a class name
 * and a module name.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.NameAlreadyProposedInModule_persistor;

/** Exception */
public final class NameAlreadyProposedInModule extends asException {

    // constructors

    /** conversion constructor */
    public NameAlreadyProposedInModule( NameAlreadyProposedInModule_persistor pers )
        { super( pers ); }

    // instance methods

    public String class_name()
        { NameAlreadyProposedInModule_persistor p = (NameAlreadyProposedInModule_persistor)getPersistor(); return p.class_name(); }

    /**
     * Like class_name, this casts the current persistor each time, so it throws ClassCastException
     * if setPersistor installed a different subtype.
     */
    public String module_name()
        { NameAlreadyProposedInModule_persistor p = (NameAlreadyProposedInModule_persistor)getPersistor(); return p.module_name(); }
}
