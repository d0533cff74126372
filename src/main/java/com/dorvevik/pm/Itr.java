package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.PItr;

import java.util.NoSuchElementException;

/**
 * The Itr class provides access to objects through their index 
 * or through the system service Iterator for container, database
 * and federated database objects.
 */
abstract class Itr implements PItr
{
	/**
	 * Codes used by close and endAndClose: 0 object, 1 container, 2 database, 3 AP, 4 map. Any
	 * other value throws.
	 */
	private int itrType;

    private SessionPersistor   session;
    private long              externalHandle;
    private long              alreadyRetrievedId;

    private boolean          finalize          = true;
    public boolean           optimized         = false;

    Itr(SessionPersistor _session)
    {
    	// -1 handle means not open; isOpen tests only this.
    	externalHandle = -1L;
        alreadyRetrievedId = -1L;
        session = _session;
        if (session != null)
        {
            session.addIterator(this);
            // Whether finalize may close the external iterator follows the session's safe-iterator
            // policy at construction.
            finalize = session.getSafeIteratorPolicy();
            optimized = session.isOptimizeScanOrder();
        }
    }

	@Override
	public Session getSession() {
		return session.getTarget();
	}

    /**
     * Determines whether the iterator has not been closed.
     * 
     * @return Returns <code>true</code> if the iterator is open and 
     * <code>false</code> otherwise.
     */
	@Override
    public synchronized boolean isOpen()
    {
        return(connectionId() != -1);
    }

    /* 
     * Job of p_close should be to invalidate the association
     * between the java Itr object and it's external counterpart
     * in the connection.  This is done by setting the id
     * correspondingly to -1.  Also we set the alreadyRetrievedId
     * attribute to -1.
     */
    private void p_close()
    {
        session().removeIterator(this);
        resetToPreOpenState();
    }

    /**
     * Sets the iterator state to the state it was in before it was 
     * opened.
     */
    private void resetToPreOpenState()
    {
        connectionId(-1);
        setAlreadyRetrievedId(-1);
    }

    /**
     * Closes the external iterator if it is still open when this
     * wrapper is garbage collected.
     */
    protected void finalize()
    {
        // Finalization runs outside any joined session, so it joins and leaves around the close.
        // It skips the close when the session is already closed.
        if (finalize && isOpen() && session().isOpen())
        {
            session().join(false);
            endAndClose();
            session().leave(false);
        }
    }

    /**
     * Returns <code>true</code> if there is at least one more object to iterate
     * over; otherwise, <code>false</code>.
     *
     * @return <code>true</code> if at least one more object is available 
     *  for iteration.
     */
    @Override
	public boolean hasMoreElements()
    {
    	// The look-ahead id is -1 only when exhausted or closed. 0 still counts as more, so the
    	// saved failure surfaces on the next call.
    	return getAlreadyRetrievedId() != -1;
    }

    /** 
     * Closes the iterator.
     */
    @Override
	public void close()
    {
        try
        {
            // The monitor is released in finally, including the early return for an already closed
            // iterator.
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            if (!isOpen())
                return;
            
            switch (itrType()) 
            {
	            case 0 :
	            	closeObjItr();
	            	break;
	            case 1 :
	            	closeContItr();
	            	break;
	            case 2 :
	            	closeDBItr();
	            	break;
	            case 3 :
	            	closeAPItr();
	            	break;
	            case 4 :
	            	closeMapItr();
	            	break;
	            default:
	                throw new ObjyRuntimeException(
	                        "error closing unknown iterator type");
            }  
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    /**
     * Determines whether the result from a scan or index search is 
     * not guaranteed to be in any particular order. This enables 
     * Objectivity/DB to optimize the search and return results as 
     * fast as possible.
     *
     * @return Returns <code>true</code> if the result from a scan or index 
     * search is not guaranteed to be in any particular order;
     * otherwise <code>false</code>.
     */
    @Override
	public boolean isOptimizeScanOrder()
    {
        return(optimized);
    }

    long connectionId()
    {
        return(externalHandle);
    }

    void connectionId(long _externalHandle)
    {
        externalHandle = _externalHandle;
    }

    int itrType()
    {
    	return itrType;
    }
    
    void itrType(int _itrType)
    {
    	itrType = _itrType;
    }
    
    long getAlreadyRetrievedId()
    {
        return(alreadyRetrievedId);
    }

    void setAlreadyRetrievedId(long _alreadyRetrievedId)
    {
        alreadyRetrievedId = _alreadyRetrievedId;
    }

    SessionPersistor session()
    {
        return(session);
    }

    ExternalInterface connection()
    {
        return(session().connection());
    }

    ooContObjPersistor provideCont(long id)
    {
        return(session().provideCont(id));
    }

    ooDBObjPersistor provideDB(long id)
    {
        return(session().provideDB(id));
    }

    ooAPObjPersistor provideAP(long id)
    {
        return(session().provideAP(id));
    }

    long fdConnectionId()
    {
        return(session().fdConnectionId());
    }

    ooObjPersistor provideObj(long objId)
    {
        return (session().provideObj(objId));
    }

    ooObjPersistor provideObjOrCont(long objId)
    {
        return (session().provideObjOrCont(objId));
    }


    // The following methods implement single connection calls. 

    long nextObj()
    {
    	boolean sysSvcEnabled = session().getIteratorSkipInternal();
    	return(connection().itr_nextObj(connectionId(), sysSvcEnabled));
    }

    long nextCont()
    {
        return(connection().itr_nextCont(connectionId()));
    }

    long nextDB()
    {
        return(connection().itr_nextDB(connectionId()));
    }

    long nextAP()
    {
        return(connection().itr_nextAP(connectionId()));
    }

    void closeAPItr()
    {
        connection().itr_closeAPItr(connectionId());
        p_close();
    }

    void closeDBItr()
    {
        connection().itr_closeDBItr(connectionId());
        p_close();
    }

    void closeContItr()
    {
        connection().itr_closeContItr(connectionId());
        p_close();
    }

    void closeObjItr()
    {
        connection().itr_closeObjItr(connectionId());
        p_close();
    }

    void closeMapItr()
    {
    	connection().ooMapItr_itrClose(connectionId());
        p_close();
    }
    
    /**
     * Closes the external iterator by type, but does not remove this iterator from the session's
     * list, unlike the close*Itr methods.
     */
    void endAndClose()
    {
        if (isOpen())
        {
            switch (itrType()) {
	            case 0 :
	                connection().itr_closeObjItr(connectionId());
	                break;
	            case 1 :
	                connection().itr_closeContItr(connectionId());
	                break;
	            case 2 :
	                connection().itr_closeDBItr(connectionId());
	                break;
	            case 3 :
	                connection().itr_closeAPItr(connectionId());
	                break;
	            case 4 :
	                connection().ooMapItr_itrClose(connectionId());
	                break;
	            default:
	                throw new ObjyRuntimeException(
	                        "error on endAndClose for iterator");
            }  
            resetToPreOpenState();
        }
    }
    
    void assertHasMoreElements()
    {
        session().assertJoinedAndActive();
        if (!hasMoreElements())
        {
            throw new NoSuchElementException(
                    "Iterator has no more elements");
        }
    }

    /**
     * nextEx holds the failure from the latest fetch. prevEx holds the one from the fetch before
     * it, which matches the id now being returned.
     */
    protected ObjyRuntimeException nextEx = null;
    private ObjyRuntimeException prevEx = null;

    /**
     * A prevId of 0 marks the element being returned as a failed fetch, so its saved exception is
     * thrown instead of returning an object.
     */
    protected void throwAnySavedExceptionFor(long prevId)
    {
        if ((prevId == 0) && (prevEx != null))
            throw(prevEx);
    }

    /**
     * Save the exception that might have been raised during the
     * previous <code>next</code> call. The rule is, the previous
     * exception - if any - must be thrown before the first error
     * that occurs at or after the previous <code>next</code> 
     * call can be thrown.
     */
    protected void saveAnyPreviousException()
    {
        prevEx = nextEx;
        nextEx = null;
    }

    /**
     * One-ahead protocol: return the previously fetched id and fetch the next. Example: priming
     * fetches 5; a call returns 5 after fetching 7; a call returns 7 after a fetch fails, storing
     * 0; the next call throws the saved exception.
     */
    Object nextAPElementX()
    {
        long prevId = getAlreadyRetrievedId();
        long nextId = -1;

        saveAnyPreviousException();

        try
        {
            nextId = nextAP();
            // The external iterator is closed as soon as -1 arrives, while the last fetched
            // element is still returned by this call.
            if (nextId == -1)
                closeAPItr();
        }
        catch(ObjyRuntimeException ex)
        {
            nextEx = ex;
            nextId = 0L;
        }

        // Stored before any throw, so the iterator moves past a failed fetch and does not retry
        // it.
        setAlreadyRetrievedId(nextId);

        throwAnySavedExceptionFor(prevId);

        return (provideAP(prevId).getTarget());
    }

    Object nextDBElementX()
    {
        long prevId = getAlreadyRetrievedId();
        long nextId = -1;

        saveAnyPreviousException();

        try
        {
            nextId = nextDB();
            if (nextId == -1)
                closeDBItr();
        }
        catch(ObjyRuntimeException ex)
        {
            nextEx = ex;
            nextId = 0L;
        }

        setAlreadyRetrievedId(nextId);

        throwAnySavedExceptionFor(prevId);

        return (provideDB(prevId).getTarget());
    }

    /**
     * Fetches the first id ahead so hasMoreElements needs no connection call. Unlike the next*
     * methods, a -1 here does not close the external iterator.
     */
    void primeAPIterator()
    {
        long nextId = -1;

        try
        {
            nextId = nextAP(); // substitute for start
        }
        catch(ObjyRuntimeException ex)
        {
            nextEx = ex; 
            nextId = 0L;
        }

        setAlreadyRetrievedId(nextId);
    }

    void primeDBIterator()
    {
        long nextId = -1;

        try
        {
            nextId = nextDB(); // substitute for start
        }
        catch(ObjyRuntimeException ex)
        {
            nextEx = ex; 
            nextId = 0L;
        }

        setAlreadyRetrievedId(nextId);
    }

    void primeContIterator()
    {
        long nextId = -1;

        try
        {
            nextId = nextCont(); // substitute for start
        }
        catch(ObjyRuntimeException ex)
        {
            nextEx = ex; 
            nextId = 0L;
        }

        setAlreadyRetrievedId(nextId);
    }

    void primeObjIterator()
    {
        long nextId = -1;

        try
        {
            nextId = nextObj(); // substitute for start
        }
        catch(ObjyRuntimeException ex)
        {
            nextEx = ex; 
            nextId = 0L;
        }

        setAlreadyRetrievedId(nextId);
    }

    // The following methods implement the rest of the Enumeration interface. 

    synchronized Object nextContElement()
    {
        long prevConnId = getAlreadyRetrievedId();
        long nextId = -1;

        saveAnyPreviousException();
        
        try
        {
            nextId = nextCont();
            if (nextId == -1)
                closeContItr(); 
        }
        catch(ObjyRuntimeException ex)
        {
            nextEx = ex;
            nextId = 0L;
        }

        setAlreadyRetrievedId(nextId);

        throwAnySavedExceptionFor(prevConnId);
        
        // When the session asks for class objects, one is built from the id instead of the
        // container's target.
        if (!session().getReturn_Class_Object())
        	return provideCont(prevConnId).getTarget();
        else 
        	return session().new_Class_Object_From_Oid(prevConnId);
    }

    synchronized Object nextObjElement()
    {
        long prevConnId = getAlreadyRetrievedId();
        long nextId = -1;

        saveAnyPreviousException();
        
        try
        {
            nextId = nextObj();
            if (nextId == -1)
                closeObjItr();
        }
        catch(ObjyRuntimeException ex)
        {
            nextEx = ex;
            nextId = 0L;
        }

        setAlreadyRetrievedId(nextId);

        throwAnySavedExceptionFor(prevConnId);

        if (!session().getReturn_Class_Object())
        	return privateProvide(prevConnId);
        else
        	return session().new_Class_Object_From_Oid(prevConnId);
    }

    /**
     * Object iterators that return targets must override this. The base version always throws.
     */
    Object privateProvide(long connId)
    {
    	throw new ObjyRuntimeException("derived itr class should implement");
    }
}
