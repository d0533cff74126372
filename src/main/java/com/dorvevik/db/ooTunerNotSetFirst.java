/*
 * Exception subclass of ObjyRuntimeException, constructed with or without a message.
 */
package com.dorvevik.db;

public class ooTunerNotSetFirst extends ObjyRuntimeException {
    public ooTunerNotSetFirst() {}
    public ooTunerNotSetFirst(String msg) {
        super(msg);
    }
}
