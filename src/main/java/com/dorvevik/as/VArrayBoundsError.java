/*
 * Wraps a VArrayBoundsError_persistor as an unchecked exception that pairs an index with a
 * variable array. It exposes the attribute, the VArray_Object, the index used and the array size,
 * each read by casting the current persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.VArray_Object;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.pm.asexcep.VArrayBoundsError_persistor;

/** Exception */
public final class VArrayBoundsError extends asException {

    // constructors

    /** conversion constructor */
    public VArrayBoundsError( VArrayBoundsError_persistor pers )
        { super( pers ); }

    // instance methods

    public d_Attribute attribute_of()
        { VArrayBoundsError_persistor p = (VArrayBoundsError_persistor)getPersistor(); return p.attribute_of(); }

    /**
     * A long, the same width as varray_size, so the two values compare directly.
     */
    public long actual_index()
        { VArrayBoundsError_persistor p = (VArrayBoundsError_persistor)getPersistor(); return p.actual_index(); }

    public VArray_Object varray_object()
        { VArrayBoundsError_persistor p = (VArrayBoundsError_persistor)getPersistor(); return p.varray_object(); }

    /**
     * Also read fresh from the persistor on each call.
     */
    public long varray_size()
        { VArrayBoundsError_persistor p = (VArrayBoundsError_persistor)getPersistor(); return p.varray_size(); }

}
