/*
 * Walks the containers reached from an ooAPObjPersistor through a connection-side iterator, which
 * the constructor opens and primes; nextElement reads each one under the session monitor.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooAPObjContainersControlledItr extends Itr {

  ooAPObjContainersControlledItr(ooAPObjPersistor persistor) {
    super(persistor.session());
    itrType(1);
    long result = connection().ooAPObjContainersControlledItr(persistor.connectionId());
    if (result == -1) {
      throw new ObjyRuntimeException("ooAPObjContainersControlledItr constructor failed.");
    }
    connectionId(result);
    primeContIterator();
  }

  public java.lang.Object nextElement() {
    try {
      session().lockMonitor();

      // Checked after locking, so the check and the read happen within one monitor hold.
      assertHasMoreElements();

      return nextContElement();

    } finally {
      session().unlockMonitor();
    }
  }
}
