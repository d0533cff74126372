/*
 * Exception extending ObjyRuntimeException, built with or without a message string.
 */
package com.dorvevik.db;

public class ooSessionDataNotFound extends ObjyRuntimeException {
    public ooSessionDataNotFound() {}
    public ooSessionDataNotFound(String msg) {
        super(msg);
    }
}
