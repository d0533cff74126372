/*
 * Iterates the objects that scope a given object, over a connection-side iterator whose id is set
 * in the constructor. The iterator stays one item ahead: the constructor primes the first id and
 * type number. Each nextObjElement call returns the pair fetched earlier and then fetches the next
 * one. When the connection gives -1 the iterator is closed.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ScopedByItr extends Itr
{
  private ooObjPersistor obj;
  private long alreadyRetrievedTypeN;
  
  ScopedByItr(ooObjPersistor _obj)
  {
    super(_obj.session()); // sets session
    obj = _obj;

    itrType(0);
    long result = connection().ScopedByItr(obj.connectionId());
    // -1 means the connection could not create the iterator, so construction fails instead of
    // keeping an unusable id.
    if (result == -1) {
    	throw new ObjyRuntimeException("ScopedBy constructor failed.");
    }
    connectionId(result);
    
    primeObjIterator();
    alreadyRetrievedTypeN = connection().itr_typeN(connectionId());
  }

  public Object nextElement()
  {
    try
    {
      session().lockMonitor();

      assertHasMoreElements();
      return nextObjElement();
    }
    finally
    {
      session().unlockMonitor();
    }
  }

  synchronized Object nextObjElement()
  {
    long prevConnId = getAlreadyRetrievedId();
    long prevTypeN = alreadyRetrievedTypeN;
    long nextId = -1;
    // A failure while fetching the next item is caught, stored in nextEx and nextId set to 0. The
    // already fetched item is then still handled, and throwAnySavedExceptionFor receives the
    // previous id.
    saveAnyPreviousException();
    try
    {
        nextId = nextObj();
        if (nextId == -1) {
          closeObjItr();
        } else {
          alreadyRetrievedTypeN = connection().itr_typeN(connectionId());
        }
    }
    catch (ObjyRuntimeException ex) 
    {
      nextEx = ex;
      nextId = 0;
    }
    setAlreadyRetrievedId(nextId);
    throwAnySavedExceptionFor(prevConnId);
    
    // The previously fetched id becomes the result, either as an object of its stored type number
    // or, when the session is set to return class objects, through new_Class_Object_From_Oid.
    if( !session().getReturn_Class_Object() )
    	return privateProvide( prevConnId, prevTypeN );
    else
    	return session().new_Class_Object_From_Oid( prevConnId );
  }

  Object privateProvide(long connId, long typeN) {
	return session().objectFrom(connId, typeN);
  }
}
