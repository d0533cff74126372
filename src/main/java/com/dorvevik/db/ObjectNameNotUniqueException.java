package com.dorvevik.db;

/**
<p>
  This is a subclass of ODMGException that is thrown when a name is
  bound to an object in a scope that already holds that name.
</p>
*/
public class ObjectNameNotUniqueException extends ODMGException {
  /**
   * Both constructors only pass the message, if any, to ODMGException.
   */
  public ObjectNameNotUniqueException() {}
  public ObjectNameNotUniqueException(String msg) {super(msg);}
}
