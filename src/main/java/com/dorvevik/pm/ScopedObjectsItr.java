/*
 * Iterates the objects held in a given scope object, over a connection iterator created from the
 * scope's id.
 */
package com.dorvevik.pm;

final class ScopedObjectsItr extends ObjOrContItr {

  ScopedObjectsItr(ooObjPersistor scope) {
    super(scope.session());
    finish(connection().ScopedObjectsItr(scope.connectionId()));
  }

}
