/*
 * Exposes the details recorded when a proposed basic attribute has a bad type: base type, proposed
 * class, access kind, position, array size and attribute name. Only the proposed class goes
 * through the session monitor and a meta-object wrapper; the other getters query the connection
 * directly on each call.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class ProposedBasicAttributeTypeError_persistor extends asException_persistor
{
    public ProposedBasicAttributeTypeError_persistor(SessionPersistor sp,
                                                     long connId)
    {
        super(sp, connId);
    }

    public int base_type()
    {
        return connection().ProposedBasicAttributeTypeError_base_type(connectionId());
    }

    /**
     * The monitor is held from the id query to the Proposed_Class cast and released in finally.
     */
    public Proposed_Class proposed_class()
    {
        try {
            session().lockMonitor();
            long connId = connection().ProposedBasicAttributeTypeError_proposed_class(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (Proposed_Class) pers.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * None of the scalar getters below caches anything; each call is a new connection query.
     */
    public int access_kind()
    {
        return connection().ProposedBasicAttributeTypeError_access_kind(connectionId());
    }

    public int position()
    {
        return connection().ProposedBasicAttributeTypeError_position(connectionId());
    }

    public long array_size()
    {
        return connection().ProposedBasicAttributeTypeError_array_size(connectionId());
    }

    public String attribute_name()
    {
        return connection().ProposedBasicAttributeTypeError_attribute_name(connectionId());
    }
}
