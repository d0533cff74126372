package com.dorvevik.as;

import com.dorvevik.pm.asexcep.UnnamedObjectError_persistor;

/** Exception */
public final class UnnamedObjectError extends asException {

    // constructors

    /** conversion constructor */
    public UnnamedObjectError( UnnamedObjectError_persistor pers )
        { super( pers ); }

    // instance methods

    public String context_of()
        { UnnamedObjectError_persistor p = (UnnamedObjectError_persistor)getPersistor(); return p.context_of(); }

}
