/*
 * Exception extending ObjyRuntimeException, offering a no-argument constructor and a message
 * constructor.
 */
package com.dorvevik.db;

public class ooDuplicateSessionPoolName extends ObjyRuntimeException {
    public ooDuplicateSessionPoolName() {}
    public ooDuplicateSessionPoolName(String msg) {
        super(msg);
    }
}
