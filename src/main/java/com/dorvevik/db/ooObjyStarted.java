/*
 * Exception extending ObjyRuntimeException, constructed either empty or with a message.
 */
package com.dorvevik.db;

public class ooObjyStarted extends ObjyRuntimeException {
    public ooObjyStarted() {}
    public ooObjyStarted(String msg) {
        super(msg);
    }
}
