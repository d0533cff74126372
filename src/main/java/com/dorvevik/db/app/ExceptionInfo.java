package com.dorvevik.db.app;

/**
 * One error reported by the engine: its level, id and message.
 */
public interface ExceptionInfo
{
    /**
     * These entries fill ObjyRuntimeException.errors(), in the order they were reported.
     */
    public int getLevel();

    public long getId();

    public String getMessage();

    /**
     * True if the error was caused by the application rather than by the system.
     */
    public boolean isUserError();
}
