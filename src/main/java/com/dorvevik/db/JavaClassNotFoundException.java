package com.dorvevik.db;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown when a Java
  class could not be found. It knows the class name that caused the problem
  and can give that back as well as the type number that was associated
  with the class.
</p>
*/
public class JavaClassNotFoundException extends ObjyRuntimeException {
  /**
   * Name of the Java class that could not be found. It may be null if the caller passes null.
   */
  private String className;
  /**
   * Stays 0 when the two-argument constructor is used.
   */
  private long typeNumber = 0L;

  public JavaClassNotFoundException(String msg, String className) {
    super(msg);
    this.className = className;
  }

  public JavaClassNotFoundException(String msg, String className, long typeNumber) {
    super(msg);
    this.className = className;
    this.typeNumber = typeNumber;
  }

  public String getClassName() {
     return className;
  }

  public long getTypeNumber() {
     return typeNumber;
  }
}
