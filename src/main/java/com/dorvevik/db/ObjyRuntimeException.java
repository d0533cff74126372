package com.dorvevik.db;

import java.util.Vector;

/**
<p>
  Unchecked base class of the exceptions that the persistence layer throws.
  It carries the kernel errors (ExceptionInfo entries) that were pending when
  it was raised.
</p>
*/
public class ObjyRuntimeException extends RuntimeException {
    /**
     * Starts as an empty vector, so errors() is non-null unless null comes in through the Vector
     * constructor or setErrors.
     */
    private Vector errors = new Vector();

    public ObjyRuntimeException() {}
    public ObjyRuntimeException(String msg) {super(msg);}
    public ObjyRuntimeException(String msg, Vector errors) {
        super(msg);
        // The caller's vector itself is kept, so later changes to it show through errors().
        this.errors = errors;
    }
    public ObjyRuntimeException(String msg, Throwable cause) {super(msg, cause);}
    public ObjyRuntimeException(Throwable cause) {super(cause);}

    /**
     * The kernel errors attached to this exception, in the order they were reported.
     */
    public Vector errors() {
        return errors;
    }

    public void setErrors(Vector errors) {
        this.errors = errors;
    }
}
