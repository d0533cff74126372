package com.dorvevik.db;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown
  when a log cannot be opened.
</p>
*/
public class ooLogOpenFailed extends ObjyRuntimeException {
  /**
   * Thrown when a log cannot be opened.
   */
  public ooLogOpenFailed() {}
  public ooLogOpenFailed(String msg) {super(msg);}
}
