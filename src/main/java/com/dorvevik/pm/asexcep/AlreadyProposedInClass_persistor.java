/*
 * Returns three names for a property already proposed in a class. Each is a plain String read from
 * connection() by connection id, with no session monitor taken.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class AlreadyProposedInClass_persistor extends asException_persistor
{

    public AlreadyProposedInClass_persistor(SessionPersistor sp, long connId)
    {
        super(sp, connId);
    }


    public String class_name() {
    return connection().AlreadyProposedInClass_class_name(connectionId());
    }


    public String namespace_name() {
    return connection().AlreadyProposedInClass_namespace_name(connectionId());
    }


    public String property_name() {
    return connection().AlreadyProposedInClass_property_name(connectionId());
    }

}
