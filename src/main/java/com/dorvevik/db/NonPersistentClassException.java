package com.dorvevik.db;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown
  when an operation tries to use a java class that is not declared
  as persistent-capable in the schema.
</p>
*/
public class NonPersistentClassException extends ObjyRuntimeException {
  /**
   * Name of the class that is not persistence-capable.
   */
  private String className;

  public NonPersistentClassException(String msg, String className) {
    super(msg);
    this.className = className;
  }

  public String getClassName() {
     return className;
  }
}
