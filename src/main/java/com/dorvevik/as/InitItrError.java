package com.dorvevik.as;

import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.pm.asexcep.InitItrError_persistor;

/** Exception */
public final class InitItrError extends asException {

    // constructors

    /** conversion constructor */
    public InitItrError( InitItrError_persistor pers )
        { super( pers ); }

    // instance methods

    public d_Relationship relationship()
    { InitItrError_persistor p = (InitItrError_persistor)getPersistor(); return p.relationship(); }
}
