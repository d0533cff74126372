/*
 * Answers ordered, position-based queries and applies container sizing limits for a persistent
 * collection by forwarding each call to the scalable-collections persistor, which is fetched and
 * checked again on every call. The overloads of indexOf and lastIndexOf both reduce to the
 * two-argument indexOf on that persistor.
 */
package com.dorvevik.db.util;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.pm.ooScalableCollectionsPersistor;

public abstract class ooBTree extends ooCollection {
    ooBTree(){}
    
    public void compact(){
        getCollectionPersistor().compact();
    }
    
    public boolean contains(Object key){
        return getCollectionPersistor().contains(key);
    }
    
    public Object first(){
        return getCollectionPersistor().first();
    }
    
    public Object get(int index){
        return getCollectionPersistor().get(index);
    }
    
    public int indexOf(Object key, int start){
        return getCollectionPersistor().indexOf( key, start );
    }
    
    public int indexOf(Object key){
        return indexOf(key, 0);
    }
    
    public Object last(){
        return getCollectionPersistor().last();
    }
    
    
    /**
     * Scans forward from index 0, restarting one past each hit until there are no more hits or a
     * hit lies beyond end; for hits at 2, 5 and 9 with end 6 it returns 5.
     */
    public int lastIndexOf(Object key, int end){
        int tempIndex = indexOf(key, 0);
        int lastIndex = -1;
        while ( tempIndex != -1 && tempIndex <= end){
            lastIndex = tempIndex;
            tempIndex = indexOf(key, lastIndex+1);
        }
        if (tempIndex == end) {
            return end;
        } else {
            return lastIndex;
        }
    }
    
    public int lastIndexOf(Object key){
        // On an empty collection end is -1, so the result is -1.
        return lastIndexOf(key, size()-1);
    }
    
    public void maxNodesPerContainer(int n){
        getCollectionPersistor().maxNodesPerContainer(n);
    }
    
    public void maxVArraysPerContainer(int n){
        getCollectionPersistor().maxVArraysPerContainer(n);
    }

    /**
     * The transient check runs before the dead check, and both run before the cast.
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
 
}
