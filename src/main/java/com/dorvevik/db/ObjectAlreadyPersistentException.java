package com.dorvevik.db;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown
  when an object that is already persistent is made persistent again.
</p>
*/
public class ObjectAlreadyPersistentException extends ObjyRuntimeException
{
    /**
     * Thrown when an object that is already persistent is made persistent again.
     */
    public ObjectAlreadyPersistentException() {}
    public ObjectAlreadyPersistentException(String msg) {super(msg);}
}
