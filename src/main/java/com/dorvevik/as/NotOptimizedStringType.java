package com.dorvevik.as;

import com.dorvevik.as.app.d_Type;
import com.dorvevik.pm.asexcep.NotOptimizedStringType_persistor;

/** Exception */
public final class NotOptimizedStringType extends asException {

    // constructors

    /** conversion constructor */
    public NotOptimizedStringType( NotOptimizedStringType_persistor pers )
        { super( pers ); }

    // instance methods

    public d_Type type_of()
        { NotOptimizedStringType_persistor p = (NotOptimizedStringType_persistor)getPersistor(); return p.type_of(); }
    }
