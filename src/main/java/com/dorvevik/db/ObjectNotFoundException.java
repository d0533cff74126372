package com.dorvevik.db;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown
  when a persistent-capable object cannot be found.
</p>
*/
public class ObjectNotFoundException extends ObjyRuntimeException {
  /**
   * Thrown when a persistent-capable object cannot be found.
   */
  public ObjectNotFoundException() {}
  public ObjectNotFoundException(String msg) {super(msg);}
}
