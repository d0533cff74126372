/*
 * Walks the images contained in an ooAPObjPersistor through a connection-side iterator, which the
 * constructor opens and primes as a database iterator; nextElement reads each one under the
 * session monitor.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooAPObjImagesContainedItr extends Itr {

  public ooAPObjImagesContainedItr(ooAPObjPersistor persistor) {
    super(persistor.session());
    itrType(2);
    long result = connection().ooAPObjImagesContainedItr(persistor.connectionId());
    // A result of -1 means no iterator was opened, so construction fails before storing that id.
    if (result == -1) {
      throw new ObjyRuntimeException("ooAPObjImagesContainedItr constructor failed.");
    }
    connectionId(result);
    primeDBIterator();
  }

  public java.lang.Object nextElement() {
    try {
      session().lockMonitor();

      assertHasMoreElements();
      return nextDBElementX();

    } finally {
      session().unlockMonitor();
    }
  }

}
