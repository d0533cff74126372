package com.dorvevik.as;

import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.asexcep.InvalidHandle_persistor;

/** Exception */
public final class InvalidHandle extends asException {

    // constructors

    /** conversion constructor */
    public InvalidHandle( InvalidHandle_persistor pers )
        { super( pers ); }

    // instance methods

    public ooId reference_object_of()
        { return ((InvalidHandle_persistor)getPersistor()).reference_object_of(); }
}
