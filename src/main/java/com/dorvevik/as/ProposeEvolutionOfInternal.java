package com.dorvevik.as;

import com.dorvevik.pm.asexcep.ProposeEvolutionOfInternal_persistor;

/** Exception */
public final class ProposeEvolutionOfInternal extends asException {

    // constructors

    /** conversion constructor */
    public ProposeEvolutionOfInternal( ProposeEvolutionOfInternal_persistor pers )
        { super( pers ); }

    // instance methods

    public String class_name()
        { ProposeEvolutionOfInternal_persistor p = (ProposeEvolutionOfInternal_persistor)getPersistor(); return p.class_name(); }
    }
