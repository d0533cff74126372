/*
 * Wraps a StringBoundsError_persistor as an unchecked exception reporting an index used on an
 * optimized string, together with that string and its length.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Optimized_String_Value;
import com.dorvevik.pm.asexcep.StringBoundsError_persistor;

/** Exception */
public final class StringBoundsError extends asException {

    // constructors

    /** conversion constructor */
    public StringBoundsError( StringBoundsError_persistor pers )
        { super( pers ); }

    // instance methods

    public Optimized_String_Value optimized_string_of()
        { StringBoundsError_persistor p = (StringBoundsError_persistor)getPersistor(); return p.optimized_string_of(); }

    /**
     * Both this and string_length return long, so a handler can compare the index with the length
     * without any conversion.
     */
    public long actual_index()
        { StringBoundsError_persistor p = (StringBoundsError_persistor)getPersistor(); return p.actual_index(); }

    /**
     * Read from the current persistor, like the other two accessors.
     */
    public long string_length()
        { StringBoundsError_persistor p = (StringBoundsError_persistor)getPersistor(); return p.string_length(); }
    }
