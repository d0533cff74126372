/*
 * Only forwards the session and connection id to asException_persistor; it defines no accessors.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class AssignToNullMO_persistor extends asException_persistor
{

    public AssignToNullMO_persistor(SessionPersistor sp, long connId)
    {
        super(sp, connId);
    }


}
