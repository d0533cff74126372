/*
 * Exception extending ObjyRuntimeException, offering empty and message-carrying constructors.
 */
package com.dorvevik.db;

public class ooTransactionListenerNotFound extends ObjyRuntimeException {
    public ooTransactionListenerNotFound() {}
    public ooTransactionListenerNotFound(String msg) {
        super(msg);
    }
}
