package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;

/**
  Iterator for the scan functions of ToManyRelationshipManager with a predicate.
*/
final class ToManyScanPredItr extends ObjOrContItr {
ToManyScanPredItr(ooObjPersistor from, int access, String predicate, long relationMap)
     {
		    super(from.session());
	    	try {
	           finish(connection().ooRelationshipItr(from.connectionId(),relationMap, access, predicate));
	        } catch (ObjyRuntimeException ex ) {
	     	    // Error 2132 becomes ObjectNotFoundException with the same message and errors;
	     	    // other errors pass through unchanged.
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
