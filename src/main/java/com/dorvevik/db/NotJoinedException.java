package com.dorvevik.db;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown
  when an operation is attempted on a thread that is not joined.
</p>
*/
public class NotJoinedException extends ObjyRuntimeException {
    /**
     * For use on threads that have not joined.
     */
    public NotJoinedException() {}
    public NotJoinedException(String msg) {
        super(msg);
    }
}
