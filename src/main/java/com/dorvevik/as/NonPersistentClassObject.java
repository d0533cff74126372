package com.dorvevik.as;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.asexcep.NonPersistentClassObject_persistor;

/** Exception */
public final class NonPersistentClassObject extends asException {

    // constructors

    /** conversion constructor */
    public NonPersistentClassObject( NonPersistentClassObject_persistor pers )
        { super( pers ); }

    // instance methods

    public d_Class class_of()
        { NonPersistentClassObject_persistor p = (NonPersistentClassObject_persistor)getPersistor(); return p.class_of(); }
}
