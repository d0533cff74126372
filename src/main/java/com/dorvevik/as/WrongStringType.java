/*
 * Wraps a WrongStringType_persistor as an unchecked exception that gives the String_Value involved
 * and the expected string type.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.String_Value;
import com.dorvevik.as.app.ooAsStringType;
import com.dorvevik.pm.asexcep.WrongStringType_persistor;

/** Exception */
public final class WrongStringType extends asException {

    // constructors

    /** conversion constructor */
    public WrongStringType( WrongStringType_persistor pers )
        { super( pers ); }

    // instance methods

    public String_Value string_value()
        { WrongStringType_persistor p = (WrongStringType_persistor)getPersistor(); return p.string_value(); }

    /**
     * Turns the persistor's raw kernel value into an ooAsStringType on every call through
     * kernelEnum2ooAsStringType.
     */
    public ooAsStringType formal_type()
        { WrongStringType_persistor p = (WrongStringType_persistor)getPersistor(); return ooAsStringType.kernelEnum2ooAsStringType(p.formal_type()); }
}
