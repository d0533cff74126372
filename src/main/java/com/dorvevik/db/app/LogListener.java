package com.dorvevik.db.app;

/** Mechanism for reporting log items to an application.
 *  A specific listener extends this class and overrides onLogItem.
 *  The default implementation is a no-op.
 */
public abstract class LogListener
{
    /** Invoked to report an item from the logging system.
     */
    protected void onLogItem(long ooId, String severity, String message)
    { /* no-op */
    }

}
