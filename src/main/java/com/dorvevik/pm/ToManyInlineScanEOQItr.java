/*
 * Opens a connection iterator over one relationship's inline targets, filtered by an object
 * qualifier and an access mode. Error 2132 from the connection is rethrown as
 * ObjectNotFoundException with the same message and errors, and other failures pass through
 * unchanged.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.query.ObjectQualifier;

final class ToManyInlineScanEOQItr extends ObjOrContItr {

  ToManyInlineScanEOQItr(ooObjPersistor from, int access, ObjectQualifier oq, long rel)  {
        super(from.session());
        try {
            finish(connection().ooRelationshipInlineItr(from.connectionId(), rel, access, oq) );
        } catch (ObjyRuntimeException ex) {
            if (ExceptionInfo.isNamedException( ex,  2132)) {
                ObjectNotFoundException newEx = new ObjectNotFoundException(ex.getMessage()); 
                newEx.setErrors(ex.errors());                
                throw newEx;
            }
            throw ex;
        }                
  }
  
}
