/*
 * Wraps a Proposed_Relationship_persistor and exposes a proposed relationship's settings as read
 * accessors and change_ setters, forwarding each call to that persistor. Each method fetches the
 * persistor held by the Proposed_Property base and casts it back to
 * Proposed_Relationship_persistor, which works because the constructor hands exactly that type to
 * the base. Integer codes for copy mode, versioning and propagation are turned into Rel_Copy,
 * Rel_Versioning and Rel_Propagation constants on the way out, and the change_ methods send those
 * constants' integer codes back in.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Relationship_persistor;

public final class Proposed_Relationship extends Proposed_Property
{
    /**
     * The persistor passed here is where all of this object's state is held, and the casts in the
     * methods below rely on it being this subtype.
     */
    public Proposed_Relationship(Proposed_Relationship_persistor pers)
    { super(pers); }

    public String related_class_name()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        return p.related_class_name();
    }

    public boolean is_relationship_type()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        return p.is_relationship_type();
    }

    public boolean is_bidirectional()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        return p.is_bidirectional();
    }

    public boolean is_inline()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        return p.is_inline();
    }

    public boolean is_short()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        return p.is_short();
    }

    public boolean is_to_many()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        return p.is_to_many();
    }

    public Rel_Copy copy_mode()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        // The persistor returns a kernel integer that kernelEnum2Rel_Copy maps to a constant; a
        // value other than 0 to 3 throws ObjyRuntimeException rather than yielding null.
        return Rel_Copy.kernelEnum2Rel_Copy(p.copy_mode());
    }

    public Rel_Versioning versioning()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        // Mapped the same way through kernelEnum2Rel_Versioning, so an unknown integer from the
        // persistor throws instead of returning a constant.
        return Rel_Versioning.kernelEnum2Rel_Versioning(p.versioning());
    }

    public Rel_Propagation propagation()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        // Propagation codes are 0, 1, 4 and 5, so a persistor value such as 2 throws
        // ObjyRuntimeException rather than mapping to a constant.
        return Rel_Propagation.kernelEnum2Rel_Propagation(p.propagation());
    }

    public String inverse_name()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        return p.inverse_name();
    }

    public boolean inverse_is_to_many()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        return p.inverse_is_to_many();
    }

    public long specified_assoc_number()
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        return p.specified_assoc_number();
    }

    public void change_inline(boolean isInline)
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        p.change_inline(isInline);
    }

    public void change_short(boolean isShort)
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        p.change_short(isShort);
    }

    public void change_copy_mode(Rel_Copy newMode)
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        // Only the constant's integer code reaches the persistor, e.g. Rel_Copy.MOVE is sent as 2;
        // a null newMode throws NullPointerException before the persistor is called.
        p.change_copy_mode(newMode.intValue());
    }

    public void change_propagation(Rel_Propagation newMode)
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        // Sends the propagation code, e.g. LOCK_NO_DELETE_YES goes out as 4.
        p.change_propagation(newMode.intValue());
    }

    public void change_versioning(Rel_Versioning newMode)
    {
        Proposed_Relationship_persistor p = (Proposed_Relationship_persistor)getPersistor();
        p.change_versioning(newMode.intValue());
    }
}
