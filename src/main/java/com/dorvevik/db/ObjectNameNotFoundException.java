/*
 * Exception extending ODMGException, created with or without a message text.
 */
package com.dorvevik.db;

public class ObjectNameNotFoundException extends ODMGException {
    public ObjectNameNotFoundException() {}
    public ObjectNameNotFoundException(String msg) {super(msg);}
}
