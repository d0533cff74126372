/*
 * Wraps one native collection iterator, held as a long handle, over a scalable collection
 * persistor, and turns each connection id it returns into the matching Java object through the
 * session. The constructor's kind chooses which native iterator is opened and also changes how
 * goTo matches objects. A handle of 0 means closed: close sets it, and every method that calls the
 * native iterator checks it first and throws instead. Native ids of 0 are returned as null.
 * Finalization closes a handle that is still open, inside a join and leave on the current thread's
 * session.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.util.ooBTree;
import com.dorvevik.db.util.ooCollection;

// The kind numbers used in this class are not good design and need to be revised
public class ooCollectionIterator implements com.dorvevik.db.util.ooCollectionIterator 
{
	protected SessionPersistor session;
	protected ExternalInterface connection;
	/**
	 * Native iterator handle; 0 means never opened or already closed.
	 */
	protected long iterator;
	protected ooScalableCollectionsPersistor _coP;
	/**
	 * Read by goTo, where kinds 1 and 3 mark iteration over values rather than keys or elements.
	 */
	private int _kind = 0;
		
	protected ooCollectionIterator() 
	{
	}

	
	public ooCollectionIterator(ExternalInterface conn, SessionPersistor sess, ooScalableCollectionsPersistor coP, int kind)
	{
		connection = conn;
		session = sess;
		_coP = coP;
		_kind = kind;
		
		// kind selects which native iterator backs this one
		switch(kind)
		{
			// Example: kind 2 calls ooHashMapPersistor_keyIterator with coP's connection id, and
			// kinds 0 and 4 share the plain collection iterator. An unknown kind falls to default
			// and leaves iterator at 0, so later calls throw the closed-iterator error.
			case 0:
			case 4:
				iterator = connection.ooScalableCollectionsPersistor_iterator(coP.connectionId());
				break;
			case 1:
				iterator = connection.ooScalableCollectionsPersistor_valueIterator(coP.connectionId());
				break;
			case 2:
				iterator = connection.ooHashMapPersistor_keyIterator(coP.connectionId());
				break;
			case 3:
				iterator = connection.ooHashMapPersistor_valueIterator(coP.connectionId());
				break;
			default:
				break;
		}
		// Registers the iterator with the session after the handle is set, including when no
		// handle was opened.
		session.addIterator(this);
	}


	@Override
	public void add(Object obj) 
	{
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Rejects a null persistor as transient and a dead one as dead, before its persistence flag is
	 * read.
	 */
	private PooObj checkedPersistor(PooObj persistor) 
	{
		if (persistor == null) {
			throw new ObjectNotPersistentException("Attempted persistent operation on transient object");
		}
		if (persistor.isDead()) {
			throw new ObjectIsDeadException("Attempted persistent operation on dead object");
		}
		return persistor;
	}

	
	@Override
	public void close() 
	{
		// Safe to call repeatedly: the native finalize runs only for a nonzero handle, and zeroing
		// it makes later calls see a closed iterator.
		if(iterator != 0) 
			connection.ooCollectionIterator_finalize(iterator);
		iterator = 0;
	}

	
	@Override
	public ooCollection collection() 
	{
		throw new UnsupportedOperationException();
	}

	
	@Override
	public Object current() 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		long id = connection.ooCollectionIterator_current(iterator);
		// A native id of 0 means no element, so null is returned instead of being resolved through
		// the session.
		if(id == 0) {
			return null;
		}
		return session.provideObjOrCont(id).getTarget();
	}

	
	@Override
	public int currentIndex() 
	{
		throw new UnsupportedOperationException();
	}

	
	@Override
	public Object currentValue() 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		long id = connection.ooCollectionIterator_currentValue(iterator);
		if(id == 0) {
			return null;
		}
		return session.provideObjOrCont(id).getTarget();
	}
	
	
	@Override
	protected void finalize() throws Throwable
	{
		if(iterator != 0)
		{
			// To close a handle that is still open at garbage collection, the current thread's
			// session is joined around close and then left.
			SessionPersistor sp = SessionPersistor.mySession();
			sp.join(false);	
			close();
			sp.leave(false);
		}
	}

	
	@Override
	public Object goToIndex(int pos) 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		long id = connection.ooCollectionIterator_at(iterator, pos);
		if(id == 0) {
			return null;
		}
		return session.provideObjOrCont(id).getTarget();
	}


	@Override
	public boolean goTo(Object obj) 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		// With a comparator and a kind other than 1 or 3, matching goes through the comparator:
		// B-tree targets use the tree iterator's goTo, and any other target is searched by the
		// comparator's hash of obj.
		if(_coP._comparator != null && _kind != 1 && _kind != 3)
		{
			if(_coP.getTarget() instanceof ooBTree)
				return connection.ooTreeIterator_goTo(iterator, _coP, obj);
			else
			{
				return connection.ooHashIterator_goTo(iterator, _coP._comparator.hash(obj), _coP, obj);
			}
		}
		else
		{
			// With no comparator, or for value kinds, a null value is looked up as id 0. Otherwise
			// a transient obj returns false without being made persistent, because && stops before
			// makePersistent is called.
			if(obj == null && (_kind == 1 || _kind == 3))
		    	return connection.ooCollectionIterator_goTo(iterator, (long) 0);
		    else
		    {
		    	return target_isPersistent((Persistent) obj) && connection.ooCollectionIterator_goTo(iterator, _coP.makePersistent(obj).connectionId());
		    }
		}
	}

	
	@Override
	public Object goToLast() 
	{
		throw new UnsupportedOperationException();
	}

	
	@Override
	public boolean hasNext() 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		return connection.ooCollectionIterator_hasNext(iterator);
	}

	
	@Override
	public boolean hasPrevious() 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		return connection.ooCollectionIterator_hasPrevious(iterator);
	}

	
	@Override
	public void moveCurrentTo(Object obj) 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		// obj is made persistent through the collection persistor before its connection id is
		// sent; set does the same.
		connection.ooCollectionIterator_moveCurrentTo(iterator, _coP.makePersistent(obj).connectionId());
	}

	
	@Override
	public Object next() 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		long id = connection.ooCollectionIterator_next(iterator);
		if(id == 0) {
			return null;
		}
		return session.provideObjOrCont(id).getTarget();
	}

	
	@Override
	public int nextIndex() 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		return connection.ooCollectionIterator_nextIndex(iterator);
	}

	
	@Override
	public Object previous() 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		long id = connection.ooCollectionIterator_previous(iterator);
		if(id == 0) {
			return null;
		}
		return session.provideObjOrCont(id).getTarget();
	}

	
	@Override
	public int previousIndex() 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		return connection.ooCollectionIterator_previousIndex(iterator);
	}

	
	@Override
	public void remove() 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		connection.ooCollectionIterator_remove(iterator);
	}

	
	@Override
	public void reset() 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		connection.ooCollectionIterator_reset(iterator);
	}

	
	@Override
	public void set(Object obj) 
	{
		if(iterator == 0) 
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		connection.ooCollectionIterator_set(iterator, _coP.makePersistent(obj).connectionId());
	}

	
	/**
	 * A null persistor means transient and yields false; otherwise checkedPersistor throws for a
	 * dead object before isPersistent is asked.
	 */
	public boolean target_isPersistent(Persistent p)
	{
		return(p.getPersistor() == null ? false : checkedPersistor(p.getPersistor()).isPersistent());
	}
}
