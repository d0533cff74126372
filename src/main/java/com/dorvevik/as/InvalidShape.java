/*
 * Wraps an InvalidShape_persistor as an unchecked exception and offers three reads from it: object
 * id, shape number and class. Each one casts getPersistor() again, so a persistor installed later
 * with setPersistor must be this subtype.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.asexcep.InvalidShape_persistor;

/** Exception */
public final class InvalidShape extends asException {

    // constructors

    /** conversion constructor */
    public InvalidShape( InvalidShape_persistor pers )
        { super( pers ); }

    // instance methods

    public ooId object_id()
        { InvalidShape_persistor p = (InvalidShape_persistor)getPersistor(); return p.object_id(); }

    /**
     * A long passed straight through from the persistor, with no range check here.
     */
    public long shape_number()
        { InvalidShape_persistor p = (InvalidShape_persistor)getPersistor(); return p.shape_number(); }

    public d_Class class_of()
        { InvalidShape_persistor p = (InvalidShape_persistor)getPersistor(); return p.class_of(); }
}
