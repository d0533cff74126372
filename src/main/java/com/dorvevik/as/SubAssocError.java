package com.dorvevik.as;

import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.pm.asexcep.SubAssocError_persistor;

/** Exception */
public final class SubAssocError extends asException {

    // constructors

    /** conversion constructor */
    public SubAssocError( SubAssocError_persistor pers )
            { super( pers ); }

    // instance methods

    public Relationship_Object relationship_object()
            { SubAssocError_persistor p = (SubAssocError_persistor)getPersistor(); return p.relationship_object(); }
    }
