package com.dorvevik.db;

/**
<p>
  This is a subclass of Error.
</p>
*/
public class ObjyError extends Error {
  /**
   * An Error, not an exception, so ordinary catch(Exception) does not catch it.
   */
  public ObjyError() {}
  public ObjyError(String msg) {super(msg);}
}
