package com.dorvevik.db;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown
  when there is a mismatch between the "typenum" stored in an ooId and the
  type of object that the ooId refers to.
</p>
*/
public class JavaTypeNMismatchException extends ObjyRuntimeException {

  /**
   * Signals that an ooId's stored type number disagrees with the referenced object's type.
   */
  public JavaTypeNMismatchException(String msg) {
    super(msg);
  }
}
