package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.query.ObjectQualifier;

/**
  Iterator for the scan functions of ToManyRelationshipManager with an object qualifier.
*/
final class ToManyScanEOQItr extends ObjOrContItr {
ToManyScanEOQItr(ooObjPersistor from, int access, ObjectQualifier oq, long relationMap)
      {
		super(from.session());
        try {
          finish(connection().ooRelationshipItr(from.connectionId(),relationMap, access, oq));
       } catch (ObjyRuntimeException ex ) {
        	   // Only error 2132 is turned into ObjectNotFoundException, keeping the message and
        	   // the error list; any other error is rethrown as is.
        	   if (ExceptionInfo.isNamedException(ex,2132)) {
           // error 2132 is rethrown as ObjectNotFoundException, keeping the original errors
        		ObjectNotFoundException newEx = new ObjectNotFoundException(ex.getMessage());
        		newEx.setErrors(ex.errors());
        		throw newEx;
           }
           else {
        	   throw ex;
           }
     	}
    }
}
