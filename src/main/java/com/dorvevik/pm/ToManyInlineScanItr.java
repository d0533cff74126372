/*
 * Opens an unfiltered iterator over the inline targets of one relationship of an object.
 */
package com.dorvevik.pm;

final class ToManyInlineScanItr extends ObjOrContItr {
  
  ToManyInlineScanItr (ooObjPersistor from, long rel)  {
    super(from.session());
    finish(connection().ooRelationshipInlineItr(from.connectionId(), rel));
  }

}
