package com.dorvevik.db;

/**
 * Checked base class of the persistence exceptions that callers must handle.
 */
public class ObjyException extends Exception {
    /**
     * Checked, since it extends Exception: callers must catch or declare it.
     */
    public ObjyException() {
    }
    public ObjyException(String msg) {
        super(msg);
    }
}
