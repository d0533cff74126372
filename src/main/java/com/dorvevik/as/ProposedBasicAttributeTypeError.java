/*
 * Wraps a ProposedBasicAttributeTypeError_persistor as an unchecked exception describing a
 * proposed basic attribute: its base type, owning proposed class, access kind, name, position and
 * array size. Most accessors pass the persistor's value straight through. base_type and
 * access_kind instead take a raw kernel value from the persistor and turn it into an ooBaseType or
 * d_Access_Kind through that type's static kernelEnum2 method, and they do so again on every call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.d_Access_Kind;
import com.dorvevik.as.app.ooBaseType;
import com.dorvevik.pm.asexcep.ProposedBasicAttributeTypeError_persistor;

/** Exception */
public final class ProposedBasicAttributeTypeError extends asException {

    // constructors

    /** conversion constructor */
    public ProposedBasicAttributeTypeError( ProposedBasicAttributeTypeError_persistor pers )
        { super( pers ); }

    // instance methods

    public ooBaseType base_type()
    { ProposedBasicAttributeTypeError_persistor p = (ProposedBasicAttributeTypeError_persistor)getPersistor(); return ooBaseType.kernelEnum2ooBaseType(p.base_type()); }

    /**
     * Returned exactly as the persistor gives it.
     */
    public Proposed_Class proposed_class()
    { ProposedBasicAttributeTypeError_persistor p = (ProposedBasicAttributeTypeError_persistor)getPersistor(); return p.proposed_class(); }

    /**
     * Converted from the kernel value on each call, the same way base_type is.
     */
    public d_Access_Kind access_kind()
    { ProposedBasicAttributeTypeError_persistor p = (ProposedBasicAttributeTypeError_persistor)getPersistor(); return d_Access_Kind.kernelEnum2d_Access_Kind(p.access_kind()); }

    public String attribute_name()
    { ProposedBasicAttributeTypeError_persistor p = (ProposedBasicAttributeTypeError_persistor)getPersistor(); return p.attribute_name(); }

    /**
     * An int, while array_size below is a long.
     */
    public int position()
        { ProposedBasicAttributeTypeError_persistor p = (ProposedBasicAttributeTypeError_persistor)getPersistor(); return p.position(); }

    /**
     * Passed through as a long with no conversion.
     */
    public long array_size()
        { ProposedBasicAttributeTypeError_persistor p = (ProposedBasicAttributeTypeError_persistor)getPersistor(); return p.array_size(); }

}
