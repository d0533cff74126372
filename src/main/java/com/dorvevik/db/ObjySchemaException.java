package com.dorvevik.db;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown
  when there is a schema problem.
</p>
*/
public class ObjySchemaException extends ObjyRuntimeException {
  /**
   * Thrown for schema problems.
   */
  public ObjySchemaException() {}
  public ObjySchemaException(String msg) {super(msg);}
}
