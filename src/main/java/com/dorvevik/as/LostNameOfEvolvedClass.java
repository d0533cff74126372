package com.dorvevik.as;

import com.dorvevik.pm.asexcep.LostNameOfEvolvedClass_persistor;

/** Exception */
public final class LostNameOfEvolvedClass extends asException {

    // constructors

    /** conversion constructor */
    public LostNameOfEvolvedClass( LostNameOfEvolvedClass_persistor pers )
        { super( pers ); }
}
