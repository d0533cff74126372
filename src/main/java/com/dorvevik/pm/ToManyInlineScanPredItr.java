/*
 * Opens an iterator over a relationship's inline targets filtered by a string predicate and access
 * mode. Error 2132 is rethrown as ObjectNotFoundException keeping the message and errors.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;

final class ToManyInlineScanPredItr extends ObjOrContItr {
    
    ToManyInlineScanPredItr (ooObjPersistor from, int access, String pred, long rel)  {
        super(from.session());
        try {
            finish(connection().ooRelationshipInlineItr(from.connectionId(), rel, access, pred) );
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
