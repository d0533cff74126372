package com.dorvevik.pm;

/**
 * The UserCodeUnexpectedException wraps a runtime exception raised by user code.
 */

class UserCodeUnexpectedException extends java.lang.Exception {
  private UserCodeUnexpectedException() {
    super();
  }

  /** the variable that contains the runtime exception to return to the caller */
  private RuntimeException specificRuntimeException;

  UserCodeUnexpectedException(RuntimeException runtimeException) {
    super();
    this.specificRuntimeException = runtimeException;
  }


  /** get the specific runtime exception */
  RuntimeException getSpecificRuntimeException() {
    return specificRuntimeException;
  }
}
