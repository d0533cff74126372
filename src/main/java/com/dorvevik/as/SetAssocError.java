package com.dorvevik.as;

import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.pm.asexcep.SetAssocError_persistor;

/** Exception */
public final class SetAssocError extends asException {

    // constructors

    /** conversion constructor */
    public SetAssocError( SetAssocError_persistor pers )
            { super( pers ); }

    // instance methods

    public Relationship_Object relationship_object()
            { SetAssocError_persistor p = (SetAssocError_persistor)getPersistor(); return p.relationship_object(); }
    }
