/*
 * Exception extending ObjyException, created with or without a message.
 */
package com.dorvevik.db;

public class ODMGException extends ObjyException {
    public ODMGException() {
    }
    public ODMGException(String msg) {
        super(msg);
    }
}
