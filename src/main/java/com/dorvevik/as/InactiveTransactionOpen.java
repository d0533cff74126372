package com.dorvevik.as;

import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.asexcep.InactiveTransactionOpen_persistor;

/** Exception */
public final class InactiveTransactionOpen extends asException {

    // constructors

    /** conversion constructor */
    public InactiveTransactionOpen( InactiveTransactionOpen_persistor pers )
        { super( pers ); }

    // instance methods

    public ooId object_id()
        { InactiveTransactionOpen_persistor p = (InactiveTransactionOpen_persistor)getPersistor(); return p.object_id(); }
    }
