/*
 * Runtime exception that carries another RuntimeException, which the code catching it gets back
 * through getSpecificRuntimeException().
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.ObjyRuntimeException;

class NotSupportedSchemaClassException extends ObjyRuntimeException {

  private RuntimeException specificRuntimeException;

  NotSupportedSchemaClassException(RuntimeException runtimeException) {
    specificRuntimeException = runtimeException;
  }

  RuntimeException getSpecificRuntimeException() {
    return specificRuntimeException;
  }

}
