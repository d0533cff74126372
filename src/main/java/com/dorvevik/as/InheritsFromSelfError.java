/*
 * Wraps an InheritsFromSelfError_persistor as an unchecked asException and exposes the d_Class and
 * the Proposed_Class it carries; every read goes through getPersistor() at call time rather than a
 * stored copy.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.asexcep.InheritsFromSelfError_persistor;

/** Exception */
public final class InheritsFromSelfError extends asException {

    // constructors

    /** conversion constructor */
    public InheritsFromSelfError( InheritsFromSelfError_persistor pers )
        { super( pers ); }

    // instance methods

    public d_Class class_of()
    { InheritsFromSelfError_persistor p = (InheritsFromSelfError_persistor)getPersistor(); return p.class_of(); }

    /**
     * Same cast-and-delegate route as class_of, returning the proposed side instead of the
     * existing class.
     */
    public Proposed_Class proposed_class_of()
    { InheritsFromSelfError_persistor p = (InheritsFromSelfError_persistor)getPersistor(); return p.proposed_class_of(); }
}
