/*
 * Gives subclasses lookups of persistors by id that all forward to the persistor returned by
 * session(), so resolution goes through the session in every case; notEmpty guards scope names.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

/** models a persistor that resolves persistors of other kinds by id through its session. */

abstract class TypeNPersistor extends HasSessionPersistor
{

  ooContObjPersistor provideCont(long id) {
    return session().provideCont(id);
  }

  ooDBObjPersistor provideDB(long id) {
    return session().provideDB(id);
  }

  ooAPObjPersistor provideAP(long id) {
    return session().provideAP(id);
  }

  ooObjPersistor provideObj(long id) {
    return session().provideObj(id);
  }

  ooObjPersistor provideObjOrCont(long id) {
    return session().provideObjOrCont(id);
  }

  /**
   * Returns the string unchanged; an empty string throws, and a null argument fails at equals.
   */
  String notEmpty(String str) {
    if (str.equals("")) {
      throw new ObjyRuntimeException("object has no scope name in scope");
    }
    return str;
  }
}
