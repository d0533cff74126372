package com.dorvevik.as;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.pm.asexcep.NonHandleClassObject_persistor;

/** Exception */
public final class NonHandleClassObject extends asException {

    // constructors

    /** conversion constructor */
    public NonHandleClassObject( NonHandleClassObject_persistor pers )
        { super( pers ); }

    // instance methods

    public Class_Object class_object_of()
        { NonHandleClassObject_persistor p = (NonHandleClassObject_persistor)getPersistor(); return p.class_object_of(); }
}
