/*
 * Exception extending ObjyRuntimeException; parent of LockNotGrantedException and
 * transaction-progress exceptions.
 */
package com.dorvevik.db;

public class ODMGRuntimeException extends ObjyRuntimeException {
    public ODMGRuntimeException() {}
    public ODMGRuntimeException(String msg) {super(msg);}
}
