package com.dorvevik.db.util;

import com.dorvevik.pm.ooTreeListXPersistor;

/**
 * <P>Scalable persistent list: elements in order, duplicates and null allowed. Index errors
 * throw IndexOutOfBoundsException. The public fields below are read when the list is made
 * persistent.
 */
public final class ooTreeListX extends ooTreeBasedCollection {

    /**
     * Set this and _useShortRefs before the list is made persistent, when they are read.
     */
    public int _numberOfElements;

    public boolean _useShortRefs;

    public ooTreeListX(){
    }

    /** Inserts element at index. Returns true if the receiver changed. */
    public boolean add(int index, Object element){
        return listPersistor().add( index, element );
    }

    /** Appends newItem. Returns true if the receiver changed. */
    public boolean addLast(Object newItem){
        return listPersistor().addLast( newItem );
    }

    /**
     * <P>Inserts the items of aCollection at index.
     * Returns true if the receiver changed; otherwise false.
     */
    public boolean ooAddAll(int index, ooCollection aCollection){
        // Overloads the inherited ooAddAll(ooCollection); this form goes through the list
        // persistor and inserts at index.
        return listPersistor().addAll( index, aCollection );
    }

    /**
     * <P>Returns the index of the first occurrence of anObject at or after index, or -1. With
     * throwIndexExceptions false, a bad index also gives -1.
     */
    public int indexOf(Object anObject, int index, boolean throwIndexExceptions){
        return listPersistor().indexOf( anObject, index, throwIndexExceptions );
    }

    /**
     * <P>Returns the index of the last occurrence of anObject at or before index, or -1. With
     * throwIndexExceptions false, a bad index also gives -1.
     */
    public int lastIndexOf(Object anObject, int index, boolean throwIndexExceptions){
        return listPersistor().lastIndexOf( anObject, index, throwIndexExceptions );
    }

    /** Replaces the element at index. */
    public void set(int index, Object element){
        listPersistor().set( index, element );
    }

    /** Replaces the element at index and returns the element replaced, or null. */
    public Object setObject(int index, Object element){
        // setObject does what set does and also returns the element replaced.
        return listPersistor().setObject( index, element );
    }

    /**
     * <P>Removes the first occurrence of anObject.
     * Returns true if the receiver changed; otherwise false.
     */
    public boolean remove(Object anObject){
        return getCollectionPersistor().remove( anObject );
    }

    /** Removes the element at index. */
    public void remove(int index){
        // An int argument picks this overload, so an Integer element must be passed as Object to
        // be removed by value.
        listPersistor().remove( index );
    }

    /** Removes the element at index and returns it, or null. */
    public Object removeObject(int index){
        // Same as remove(int), but returns the removed element.
        return listPersistor().removeObject( index );
    }

    /** Removes the elements from fromIndex up to toIndex. */
    public void removeRange(int fromIndex, int toIndex){
        listPersistor().removeRange( fromIndex, toIndex );
    }

    /**
     * anObject is typed Object, so this always reaches remove(Object), never remove(int).
     */
    public boolean ooRemove(Object anObject){
        return remove( anObject );
    }

    private ooTreeListXPersistor listPersistor(){
        return (ooTreeListXPersistor)getCollectionPersistor();
    }
}
