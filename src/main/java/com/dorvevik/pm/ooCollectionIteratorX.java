package com.dorvevik.pm;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.util.ooCollection;
import com.dorvevik.db.util.ooCompare;

import java.util.NoSuchElementException;

/**
 * Iterator over the elements or keys of a scalable <em>ooObjy</em> collection.
 *
 */
public class ooCollectionIteratorX extends ooCollectionIterator {
    /**
     * Creates an Iterator to visit the elements (or keys) of the given collection.
     */
    public ooCollectionIteratorX(ExternalInterface connection,
            SessionPersistor session,
            ooScalableCollectionsPersistor coP,
            boolean itrKeys, int treeType ) {
        this.connection = connection;
        this.session = session;
        _coP = coP;
        _isKeyIterator = itrKeys;
        // The native iterator handle is 0 once closed; every operation below checks for 0 and
        // refuses to run on a closed iterator.
        iterator = connection.ooCollectionIteratorX_iterator(coP.connectionId(), itrKeys, treeType > 1);
        // Registering with the session lets it close this iterator when the transaction commits or
        // aborts, which resets the handle to 0.
        session.addIterator( this );
        this._treeType = treeType;
    }

    /**
     * Always throws an <code>UnsupportedOperationException</code>.
     * 
     * @throws UnsupportedOperationException
     */
    public void add(Object obj)	{throw new UnsupportedOperationException();}

    /** Checks that the persistor exists and is not dead. */
    private PooObj checkedPersistor(PooObj persistor){
        if (persistor == null) {
            throw new ObjectNotPersistentException("Attempted persistent operation on transient object");
        }
        if (persistor.isDead()){
            throw new ObjectIsDeadException("Attempted persistent operation on dead object");
        }
        return persistor;
    }

    /** Closes an iterator - Frees up transient structures allocated for the iterator.
     * This method should be called when the iterator is no longer used. 
     * The garbage collector should also clean up the memory (not guaranteed).
     */
    public void close(){
        // Closing twice is harmless: the native handle is freed once and then cleared, so a later
        // close or finalize does nothing.
        if (iterator != 0L)
            connection.ooCollectionIteratorX_finalize(iterator);
        iterator = 0L;
    }

    /** Returns the collection traversed by the iterator.
     */
    public ooCollection collection()	{return (ooCollection)_coP.getTarget();}


    public int currentIndex() {
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
        return connection.ooCollectionIteratorX_currentIndex(iterator);
    }

    public Object currentValue()	{
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
        long id = connection.ooCollectionIteratorX_currentValue(iterator);
        if (id == 0L) return null;
        return session.provideObjOrCont(id).getTarget();
    }

    /** Backup finalize in case the iterator is garbage collected without being closed */
    @Override
    protected void finalize() throws Throwable {
        // Finalization runs on the collector thread, so it joins the current session around close
        // and leaves it afterwards.
        if (iterator != 0L) {
            SessionPersistor sp = SessionPersistor.mySession();
            sp.join(false);
            close();
            sp.leave(false);
        }
    }

    /**
     * Positions the Iterator at the given key or element.
     *
     * @return <code>true</code> if the positioning succeeded
     */
    @SuppressWarnings("unchecked")
    public boolean goTo(Object key)	{
        // Tree type 2 uses a hash-based lookup: without a comparator the key must be persistent,
        // and with one the comparator's hash is passed along.
        if(this._treeType==2){
            // Key iterators of this type reject null keys, but a null element may still be looked
            // up through the default comparison with id 0.
            if(this._isKeyIterator && key==null){
                throw new UnsupportedOperationException("This collection does not support null elements.");
            }
            if (iterator == 0L)
                throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
            if(this._coP._comparator == null){
                if(key==null){
                    return connection.ooCollectionIteratorX_goToDefaultCompare(
                            iterator,
                            0L
                                    );
                }
                // A non-persistent key can never match under the default comparison, so false is
                // returned without calling the connection.
                return ((target_isPersistent((Persistent)key)) &&
                        (connection.ooCollectionIteratorX_goToDefaultCompare(
                                iterator,
                                this._coP.makePersistent(key).connectionId()
                                        )));
            }else{
                //use custom key comparator
                if(this._coP._comparator.hash(key)==0){
                    throw new UnsupportedOperationException("Need an application-defined hash method for non-persistent capable keys.");
                }
                // A persistent key passes its connection id; otherwise 0 is passed and the lookup
                // relies on the key object and its hash alone.
                if(key instanceof Persistent && target_isPersistent((Persistent)key)){
                    return connection.ooCollectionIteratorX_goTo(
                            iterator,
                            this._coP,
                            key,
                            this._coP.makePersistent(key).connectionId(),
                            this._coP._comparator.hash(key)
                                    );
                }else{
                    //non-persistent key
                    return connection.ooCollectionIteratorX_goTo(
                            iterator,
                            this._coP,
                            key,
                            0L,
                            this._coP._comparator.hash(key)
                                    );
                }
            }
        }else{
            if (iterator == 0L)
                throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
            // Only tree type 0 key iterators reject null here; other tree types let a null key
            // reach the lookup.
            if(_isKeyIterator && key == null && _treeType == 0){
                throw new UnsupportedOperationException("This collection does not support null elements.");
            }

            boolean ret = false;
            ooCompare comp = this._coP.comparator();
            int comparisonArraySize = 0;
            int[] comparisonArray = null;
            // The comparison array is filled only for key iterators with a comparator; in every
            // other case null is passed.
            if(_isKeyIterator && comp != null){
                comparisonArraySize = comp.comparisonArraySize();
                comparisonArray = new int[comparisonArraySize];
                comp.setComparisonArrayFromObject(key, comparisonArray);
            }

            if (key instanceof Persistent && target_isPersistent((Persistent)key)){
                ret = connection.ooCollectionIteratorX_goTo(
                        iterator,
                        this._coP,
                        this._coP.connectionId(),
                        key,
                        this._coP.makePersistent(key).connectionId(),
                        comparisonArray,
                        this._isKeyIterator && this._treeType == 0
                        );
            }else{
                // Without a comparator, a non-persistent key cannot be compared. Only a null
                // element on an element iterator is let through.
                if(this._coP.comparator()==null)
                {   if(_isKeyIterator || key != null)
                    throw new UnsupportedOperationException("Need an application-defined comparator for non-persistent capable keys.");
                }
                ret = connection.ooCollectionIteratorX_goTo(
                        iterator,
                        this._coP,
                        this._coP.connectionId(),
                        key,
                        0L,
                        comparisonArray,
                        this._isKeyIterator && this._treeType == 0
                        );
            }
            return ret;
        }
    }

    public Object goToIndex(int index)	{
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        long id = connection.ooCollectionIteratorX_at(iterator, index);

        if (id == 0L)
            return null;
        return session.provideObjOrCont(id).getTarget();
    }

    /**
     * Moves the iterator to the last element of the collection.
     *
     * @return the last element, or <code>null</code> if there is none
     */
    public Object goToLast(){
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
        long id = connection.ooCollectionIteratorX_goToLast(iterator);
        if (id == 0L) return null;
        return session.provideObjOrCont(id).getTarget();
    }

    /**
     * @return <code>true</code> if this Iterator has more elements when traversing the
     *             collection in the forward direction
     */
    public boolean hasNext()			{
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
        return connection.ooCollectionIteratorX_hasNext(iterator);
    }

    /**
     * @return <code>true</code> if this Iterator has more elements when traversing the
     *             collection in the reverse direction
     */
    public boolean hasPrevious()            {
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
        return connection.ooCollectionIteratorX_hasPrevious(iterator);
    }

    /**
     * Moves the "current" element in this iterator to the given element.
     * See {@link #remove()} and {@link #set(Object)}.
     */
    public void moveCurrentTo(Object nearObj)	{
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
        ooObjPersistor objP = null;
        // The near object is made persistent before the move, so a transient argument becomes
        // persistent as a side effect.
        long originalId = connection.ooCollectionIteratorX_moveCurrentTo(iterator, this._coP, nearObj, this._coP.makePersistent(nearObj).connectionId());
        //Mark the cached original persistor dead and force a refetch
        if((objP=session.provideObjOrContIfInCache(originalId))!=null){
            objP.setFetchRequired(true);
            objP.setObjStateDead();
        }
    }

    /**
     * @return the next element in the collection, or <code>null</code> if there is none
     *             and this is not a key iterator (or the tree type is 1).
     * @throws NoSuchElementException if this is a key iterator (with a tree type other
     *             than 1) and there is no next element
     */
    @SuppressWarnings("unchecked")
    public Object next(){
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        long id = connection.ooCollectionIteratorX_next(iterator);
        if (id == 0L) {
            // An id of 0 means there is no next element. Key iterators, except with tree type 1,
            // report this by throwing; all others return null.
            if(this._isKeyIterator && this._treeType != 1)
                throw new NoSuchElementException();
            return null;
        }
        return session.provideObjOrCont(id).getTarget();
    }

    /**
     * @return the index of the element that would be returned by a subsequent call to <code>next</code>
     *
     */
    public int nextIndex(){
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        return connection.ooCollectionIteratorX_nextIndex(iterator);
    }

    /**
     * @return the previous element in the collection, or <code>null</code> if there is
     *             none and this is not a key iterator (or the tree type is 1).
     * @throws NoSuchElementException if this is a key iterator (with a tree type other
     *             than 1) and there is no previous element
     */
    @SuppressWarnings("unchecked")
    public Object previous(){
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        long id = connection.ooCollectionIteratorX_previous(iterator);
        if (id == 0L) {
            // This mirrors next(): key iterators other than tree type 1 throw at the start of the
            // collection instead of returning null.
            if(this._isKeyIterator && this._treeType != 1)
                throw new NoSuchElementException();
            return null;
        }
        return session.provideObjOrCont(id).getTarget();
    }

    /**
     * @return the index of the element that would be returned by a subsequent call to <code>previous</code>.
     * 
     */
    public int previousIndex(){
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        return connection.ooCollectionIteratorX_previousIndex(iterator);
    }


    /**
     * Removes from the collection the object most recently returned by this iterator
     * (using either <code>next()</code> or <code>previous()</code>).
     */
    public void remove(){
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        connection.ooCollectionIteratorX_remove( iterator );
    }

    /**
     * Resets an iterator.
     */
    public void reset()	{
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
        connection.ooCollectionIteratorX_reset(iterator);
    }

    /**
     * Sets the object most recently returned by this iterator (using either
     * <code>next()</code> or <code>previous()</code>) to the given <code>obj</code>.
     *
     * @param obj the new value for the iterator's current element
     * @throws UnsupportedOperationException if this is a key iterator with a tree type
     *             other than 1
     */
    public void set(Object obj){
        // Keys cannot be replaced in place except with tree type 1; this check comes before the
        // closed-iterator check.
        if (this._treeType !=1 && this._isKeyIterator)throw new UnsupportedOperationException();
        if (iterator == 0L)
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
        // The new value is made persistent before it is stored through the iterator.
        connection.ooCollectionIteratorX_set(iterator, this._coP, obj, this._coP.makePersistent(obj).connectionId());
    }

    /**
     * @return <code>true</code> if the given persistence-capable object is persistent
     */
    public boolean target_isPersistent(com.dorvevik.db.iapp.Persistent p){
        // A null persistor means transient and gives false. A dead persistor throws instead of
        // giving false.
        return (p.getPersistor()==null) ? false : checkedPersistor(p.getPersistor()).isPersistent();
    }

    private boolean _isKeyIterator;
    private int _treeType;
}
