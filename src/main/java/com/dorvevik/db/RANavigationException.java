package com.dorvevik.db;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown when a navigation
  fails.
</p>
*/
public class RANavigationException extends ObjyRuntimeException {
  /**
   * Thrown when a navigation fails.
   */
  public RANavigationException() {}
  public RANavigationException(String msg) {super(msg);}
}
