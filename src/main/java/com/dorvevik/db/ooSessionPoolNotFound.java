/*
 * Exception subclass of ObjyRuntimeException, created empty or with a message.
 */
package com.dorvevik.db;

public class ooSessionPoolNotFound extends ObjyRuntimeException {
    public ooSessionPoolNotFound() {}
    public ooSessionPoolNotFound(String msg) {
        super(msg);
    }
}
