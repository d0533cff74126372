package com.dorvevik.as;

import com.dorvevik.as.app.Proposed_VArray_Attribute;
import com.dorvevik.pm.asexcep.ProposeVArrayPersistentError_persistor;

/** Exception */
public final class ProposeVArrayPersistentError extends asException {

    // constructors

    /** conversion constructor */
    public ProposeVArrayPersistentError( ProposeVArrayPersistentError_persistor pers )
        { super( pers ); }

    // instance methods

    public Proposed_VArray_Attribute proposed_attribute_of()
        { ProposeVArrayPersistentError_persistor p = (ProposeVArrayPersistentError_persistor)getPersistor(); return p.proposed_attribute_of(); }
}
