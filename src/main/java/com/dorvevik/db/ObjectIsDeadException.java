package com.dorvevik.db;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown
  when a persistent-capable object that is marked as dead is referenced.
</p>
*/
public class ObjectIsDeadException extends ObjyRuntimeException {
  /**
   * Thrown when an object marked dead is referenced.
   */
  public ObjectIsDeadException() {}
  public ObjectIsDeadException(String msg) {super(msg);}
}
