/*
 * Exposes five values describing a rejected VArray element type proposal: two ints, two strings
 * and a long size. Each is read straight from connection() with this persistor's connection id.
 * None takes the session monitor or resolves a persistor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class BadProposedVArrayElementType_persistor extends asException_persistor
{

    public BadProposedVArrayElementType_persistor(SessionPersistor sp, long connId)
    {
        super(sp, connId);
    }


    public int proposed_type() {
            return connection().BadProposedVArrayElementType_proposed_type(connectionId());
    }


    public int visibility() {
            return connection().BadProposedVArrayElementType_visibility(connectionId());
    }


    public String proposed_attribute_name() {
    return connection().BadProposedVArrayElementType_proposed_attribute_name(connectionId());
    }


    public String other_class_name() {
    return connection().BadProposedVArrayElementType_other_class_name(connectionId());
    }


    public long array_size() {
            return connection().BadProposedVArrayElementType_array_size(connectionId());
    }

}
