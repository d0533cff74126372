package com.dorvevik.db;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown
  when an operation needs a persistent object and the object is not persistent.
</p>
*/
public class ObjectNotPersistentException extends ObjyRuntimeException {
  /**
   * Thrown when an operation needs a persistent object but the object is not persistent.
   */
  public ObjectNotPersistentException() {}
  public ObjectNotPersistentException(String msg) {super(msg);}
}
