/*
 * Exception extending ObjyRuntimeException; its message constructor passes the text to super.
 */
package com.dorvevik.db;

public class ooTooManySessions extends ObjyRuntimeException {
    public ooTooManySessions() {}
    public ooTooManySessions(String msg) {
        super(msg);
    }
}
