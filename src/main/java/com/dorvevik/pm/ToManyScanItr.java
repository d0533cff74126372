package com.dorvevik.pm;

/**
  Iterator for the scan functions of ToManyRelationshipManager.
*/
final class ToManyScanItr extends ObjOrContItr {

ToManyScanItr(ooObjPersistor from, long relationMap)
      {
		     super(from.session());
              // Iterates every related object, with no access filter or predicate.
              finish(connection().ooRelationshipItr(from.connectionId(),relationMap));
       }
}
