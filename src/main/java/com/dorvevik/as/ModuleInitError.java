package com.dorvevik.as;

import com.dorvevik.pm.asexcep.ModuleInitError_persistor;

/** Exception */
public final class ModuleInitError extends asException {

    // constructors

    /** conversion constructor */
    public ModuleInitError( ModuleInitError_persistor pers )
        { super( pers ); }

    // instance methods

    public String module_name()
        { ModuleInitError_persistor p = (ModuleInitError_persistor)getPersistor(); return p.module_name(); }
    }
