/*
 * Exception extending ObjyRuntimeException, optionally carrying a message passed to super.
 */
package com.dorvevik.db;

public class ooSessionAttachedToOtherThread extends ObjyRuntimeException {
    public ooSessionAttachedToOtherThread() {}
    public ooSessionAttachedToOtherThread(String msg) {
        super(msg);
    }
}
