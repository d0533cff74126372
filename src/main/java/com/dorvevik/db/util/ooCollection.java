package com.dorvevik.db.util;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.pm.ooScalableCollectionsPersistor;

import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.Iterator;

public abstract class ooCollection extends ooObj {
    ooCollection(){};
    
    /**
     * <P>The receiver becomes a union of itself with the newItem.
     * 
     * @param newItem a persistent or literal object
     */
    public boolean add(Object newItem){
        return getCollectionPersistor().add( newItem );
    }
    
    /**
     * Keeps adding after the first success; true if any add changed the receiver.
     */
    public boolean ooAddAll(ooCollection aCollection){
        boolean mod = false;
        Iterator itr = aCollection.keyIterator();
        Object obj;
        while (itr.hasNext()){
            obj = itr.next();
            if (this.add(obj)){
                mod = true;
            }
        }      
        return mod;
    }
    
    /**
     * Passing this takes the self-removal branch of ooRemoveAll, which hands the whole job to the
     * persistor.
     */
    public void clear(){
        this.ooRemoveAll( this );
    }
    
    
    public Comparator comparator(){
        return getCollectionPersistor().comparator();
    }

    public boolean contains(Object newItem){
       return getCollectionPersistor().contains( newItem );
    }
    /**
     * <P>Returns true if the receiver contains every item of aCollection; otherwise, returns
     * false.
     */
    public boolean ooContainsAll(ooCollection aCollection){
        // Without a comparator the persistor checks membership itself; with one, each key goes
        // through contains(). An empty aCollection gives true.
        if (comparator() == null) {
            return getCollectionPersistor().containsAll(aCollection);
        }
        Iterator itr = aCollection.keyIterator();
        while (itr.hasNext()) {
            if ( !contains( itr.next() )) return false;
        }
        return true;
    }
    
    public Object copy(Object storageHint){
        throw new UnsupportedOperationException();
    }
    
    public ooCollectionIterator keyIterator(){
        return ooIterator();
    }
    
    public boolean isEmpty(){
       return getCollectionPersistor().isEmpty();
    }
    
    public ooCollectionIterator ooIterator(){
       return getCollectionPersistor().iterator();
    }
    
    public abstract boolean ooRemove(Object newItem);
    
    /**
     * <P>Removes the items of aCollection from the receiver.
     * Returns true if the receiver changed; otherwise false. 
     * @param aCollection an ooCollection instance
     */
    public boolean ooRemoveAll(ooCollection aCollection){
        boolean changed;
        Object obj;
        // Self-removal goes straight to the persistor instead of iterating this collection while
        // removing from it; an empty receiver returns false without that call.
        if (aCollection == this){
            if (this.isEmpty()) return false;
            return getCollectionPersistor().removeAll(aCollection);
        } 
        changed = false;
        Iterator itr = aCollection.keyIterator();
        
        while (itr.hasNext()) {
            obj = itr.next();
            if ( ooRemove(obj )) {
                changed = true;
            }
        }
        return changed; 
    }
    public void refresh(int mode){
        getCollectionPersistor().refresh( mode );
    }
    
    public void removeAllDeleted(){
        getCollectionPersistor().removeAllDeleted();
    }
    /**
     * <P>The receiver becomes an intersection with the aCollection.
     * Returns true if the receiver changed; otherwise false.
     * @param aCollection an ooCollection instance
     */
    public boolean ooRetainAll(ooCollection aCollection){
        // The argument's comparator picks the path. With one, each receiver key is tested by
        // aCollection.contains() and removed through the iterator.
        if(aCollection.comparator() == null) {
            return getCollectionPersistor().retainAll(aCollection);
        } else {
            Iterator itr = keyIterator();
            boolean changed = false;
            while(itr.hasNext()) {
                if( !aCollection.contains( itr.next() )) {
                    itr.remove();
                    changed = true;
                }
            }
            return changed;
        }
    }
    /** Answers with the size of the receiver */
    public int size(){
        return getCollectionPersistor().size();
    }
  
    /**
     * The array is sized from size() before iterating, so the iterator is expected to yield no
     * more than size() items.
     */
    public Object[] toArray(){
        Object[] answer = (Object[])Array.newInstance(Object.class, size());
        
        ooCollectionIterator itr = ooIterator();
        int i = 0;
        while (itr.hasNext()) {
            answer[i++] = itr.next(); 
        }
        return answer;
    }
    
    public Object[] toArray(Object[] a){
        int size = size();
        if (a.length < size) {
            // create a new one of the correct component type
            a = (Object[])Array.newInstance(a.getClass().getComponentType(), size);
        }
        ooCollectionIterator itr = ooIterator();
        for (int i = 0; i < size; i++) {
            a[i] = itr.next();
        }
        // As in Collection.toArray: for a length 5 and size 3, a[3] becomes null and a[4] is left
        // unchanged.
        if (a.length > size) {
            a[size] = null; 
        }
        return a;
    } 

    /**
     * Returns the persistor as an ooScalableCollectionsPersistor.
     * Throws if the object is transient or dead.
     */
    protected ooScalableCollectionsPersistor getCollectionPersistor() {
        if ( getPersistor() == null ) {
            throw(new ObjectNotPersistentException("Attempted persistence operation on transient object"));
        }
        if ( getPersistor().isDead() ) {
            throw(new ObjectIsDeadException("Attempted persistence operation on dead object"));
        }
        return (ooScalableCollectionsPersistor)getPersistor();
    }
    
    /**
     * The transient modifier means Java serialization skips this field.
     */
    public transient ooCompare _comparator;

}
