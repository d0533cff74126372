/*
 * Exception subclass of ObjyRuntimeException with empty and message-taking constructors.
 */
package com.dorvevik.db;

public class ooReturningActiveSessionToPool extends ObjyRuntimeException {
    public ooReturningActiveSessionToPool() {}
    public ooReturningActiveSessionToPool(String msg) {
        super(msg);
    }
}
