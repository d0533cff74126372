/*
 * Wraps a native qualifier whose handle is held as the connection id. Each constructor binds to
 * the current session before calling connection(), then asks the connection to build the qualifier
 * and stores the returned id. Every later query checks the closed flag and then goes through the
 * connection with that id. close releases the native qualifier once, and finalize does the same
 * inside a session join if close was never called.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.ra.navigation.CustomQualifier;

public class QualifierPersistor extends HasSessionPersistor 
{

	/**
	 * Registers with the current session and creates the native qualifier.
	 */
	QualifierPersistor(CustomQualifier _customQualifier) 
	{
	    
	    session(SessionPersistor.getCurrentPers());
	    connectionId(connection().customQualifier(_customQualifier));
	}

	QualifierPersistor(ooId targetObj, long typeNumber) 
	{
	    session(SessionPersistor.getCurrentPers());
	    connectionId(connection().objectIdQualifier(targetObj, typeNumber));
	}

	QualifierPersistor(String predicate, long typeNumber) 
	{
	    session(SessionPersistor.getCurrentPers());
	    connectionId(connection().predicateQualifier(predicate, typeNumber));
	}

	QualifierPersistor(String predicate, String className) 
	{
	    SessionPersistor sp = SessionPersistor.getCurrentPers();
	    session(sp);
	    // The class name is resolved to a shape number through the session, then the same
	    // predicate qualifier is built as in the numeric-type constructor.
	    connectionId(connection().predicateQualifier(predicate, sp.shapeNumberFor(className)));
	}
	
	public long getId() 
	{ 
		throwIfClosed(); 
		return connectionId(); 
	}
	
	public void setId(long id) 
	{ 
		throwIfClosed(); 
		connectionId(id); 
	}
	
	// Qualifier methods

	public boolean qualify(long aInPathId) 
	{ 
		throwIfClosed(); 
		return connection().qualifier_qualify(getId(), aInPathId); 
	}
	
	public int getKind() 
	{ 
		throwIfClosed(); 
		return connection().qualifier_getKind(getId()); 
	}

	// Takes the qualifier id explicitly instead of reading this persistor's id.
	public int getKind(long anId) 
	{ 
		throwIfClosed(); 
		return connection().qualifier_getKind(anId); 
	}
	
	// ObjectIDQualifier methods
	public int getObjectIdTargetType() 
	{ 
		throwIfClosed(); 
		return connection().objectIdQualifier_getTargetType(getId());
	}

	// PredicateQualifier methods
	public int getPredicateTargetType() 
	{ 
		throwIfClosed(); 
		return connection().predicateQualifier_getTargetType(getId());
	}

    public String getPredicate() 
    { 
        throwIfClosed(); 
        return connection().getPredicate(getId()); 
    }

	public ooId getTargetId() 
	{ 
		throwIfClosed(); 
		return connection().objectIdQualifier_getTargetId(getId());
	}

	
	public void close()
	{
		if (!closed)
		{
			connection().qualifier_close(getId());
			// getId throws once closed is set, so the native close must run before the flag flips;
			// a second call to close does nothing.
			closed = true;
		}
	}
	
	public boolean isClosed() {return closed;}
	
	public void throwIfClosed()
	{
		if (closed)
		{
			throw new ObjyRuntimeException("Attempted operation on a closed object");
		}
	}
	
	/**
	 * Joins the session to release the native qualifier if it is still open.
	 * @see java.lang.Object#finalize()
	 */
	public synchronized void finalize()
	{
		if (!closed)
		{
			// Finalization runs outside the application's own threads, so the session is joined
			// before the native close and left after it.
			session().join(false);
			close();
			session().leave(false);
			closed = true;
		}
	}
	
	public void checkRegisteredErrors() {
		connection().localErrorCheck(); }

	private boolean closed = false;

}
