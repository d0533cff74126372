package com.dorvevik.db;

/**
<p>
  This is a fatal exception that is thrown when an internal error occurs
  that does not allow the request to continue.
</p>
*/
public class ObjyFatalRuntimeException extends ObjyRuntimeException {
  /**
   * Thrown when an internal error prevents the request from continuing.
   */
  public ObjyFatalRuntimeException() {}
  public ObjyFatalRuntimeException(String msg) {super(msg);}
}
