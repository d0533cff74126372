package com.dorvevik.db.app;

/**
 * Registered with addShutdownHook; told before and after the engine shuts down when the
 * process exits.
 */
public interface ShutdownListener
{
    /**
     * Called while the engine still runs; afterObjyShutdown comes once it has stopped.
     */
    public void beforeObjyShutdown();

    public void afterObjyShutdown();
}
