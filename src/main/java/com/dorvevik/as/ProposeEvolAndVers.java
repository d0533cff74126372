package com.dorvevik.as;

import com.dorvevik.pm.asexcep.ProposeEvolAndVers_persistor;

/** Exception */
public final class ProposeEvolAndVers extends asException {

    // constructors

    /** conversion constructor */
    public ProposeEvolAndVers( ProposeEvolAndVers_persistor pers )
        { super( pers ); }

    // instance methods

    public String module_name()
        { ProposeEvolAndVers_persistor p = (ProposeEvolAndVers_persistor)getPersistor(); return p.module_name(); }
}
