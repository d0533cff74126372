/*
 * Exposes the mode and name recorded when reopening an FD failed. Both getters query the
 * connection by this exception's id on every call, without locking.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class FailedToReopenFD_persistor extends asException_persistor
{
    public FailedToReopenFD_persistor(SessionPersistor sp,
                                      long connId)
    {
        super(sp, connId);
    }

    public int mode()
    {
        return connection().FailedToReopenFD_mode(connectionId());
    }

    public String fd_name()
    {
        return connection().FailedToReopenFD_fd_name(connectionId());
    }
}
