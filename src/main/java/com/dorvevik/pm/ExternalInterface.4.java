package com.dorvevik.pm;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Final class that binds Java calls to native key-descriptor, map-persistor and
 * scalable-collection routines. Every native entry point takes the slot as its first argument, and
 * every wrapper shown follows one shape. It takes the lock, calls the native with slot(), runs the
 * result through the matching checked helper or localErrorCheck(), and releases the lock in
 * finally.
 */
public final class ExternalInterface extends Binding {
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Starts at -1. Wrappers never read this field directly: they pass slot() to the native, so
     * whatever slot() returns is what the native side sees.
     */
    private int slot = -1;

    /**
     * The native form of ooKeyDescCont. The slot comes first, then the caller's arguments in the
     * same order as the wrapper takes them.
     */
    private native long jooKeyDescCont(int slot, long nameSpaceId, long clsN, boolean lookup);
    /**
     * Returns the native result only after checkedLong has seen it. The lookup flag is passed
     * through unchanged, and its meaning belongs to the native side.
     */
    long ooKeyDescCont(long nameSpaceId,long clsN , boolean lookup){
        try {
            // lock() comes before the native call, so the call and its checkedLong run while the
            // lock is held. The finally block undoes it whether the call returns or throws.
            this.lock();
            // checkedLong runs before unlock(). Any error check tied to this call therefore still
            // happens under the same lock as the call itself.
            return this.checkedLong(this.jooKeyDescCont(this.slot(),nameSpaceId,clsN,lookup));
        }
        finally {
            // Runs on every exit path, including when checkedLong throws. Without it, one failed
            // call would leave the lock held for later callers.
            this.unlock();
        }
    }
    
    private native long jooKeyDescDB(int slot, long nameSpaceId, long clsN, boolean lookup);
    /**
     * Same shape as ooKeyDescCont, but calls the DB variant of the native routine.
     */
    long ooKeyDescDB(long nameSpaceId,long clsN , boolean lookup){
        try {
            this.lock();
            return this.checkedLong(this.jooKeyDescDB(this.slot(),nameSpaceId,clsN,lookup));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_addField(int slot, long keyDescId, long fieldId);
    /**
     * Returns the native int after checkedInt. The number of fields on the descriptor is read
     * through ooKeyDesc_nField.
     */
    int ooKeyDesc_addField(long keyDescId, long fieldId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_addField(this.slot(),keyDescId,fieldId));
        }
        finally {
            this.unlock();
        }
    }    
    
    private native int jooKeyDesc_createIndexCont(int slot, long keyDescId, long nameSpaceId);
    /**
     * The Cont, DB and FD variants of createIndex and dropIndex each take the same keyDescId and
     * nameSpaceId pair. They differ only in which native routine they call.
     */
    int ooKeyDesc_createIndexCont(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_createIndexCont(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_createIndexDB(int slot, long keyDescId, long nameSpaceId);
    int ooKeyDesc_createIndexDB(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_createIndexDB(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_createIndexFD(int slot, long keyDescId, long nameSpaceId);
    int ooKeyDesc_createIndexFD(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_createIndexFD(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_dropIndexCont(int slot, long keyDescId, long nameSpaceId);
    /**
     * The dropIndex wrappers mirror the createIndex wrappers one for one. A caller picks the Cont,
     * DB or FD variant to match the create call it is undoing.
     */
    int ooKeyDesc_dropIndexCont(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_dropIndexCont(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_dropIndexDB(int slot, long keyDescId, long nameSpaceId);
    int ooKeyDesc_dropIndexDB(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_dropIndexDB(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_dropIndexFD(int slot, long keyDescId, long nameSpaceId);
    int ooKeyDesc_dropIndexFD(long keyDescId, long nameSpaceId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_dropIndexFD(this.slot(),keyDescId,nameSpaceId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooKeyDesc_getTypeN(int slot, long keyDescId);
    long ooKeyDesc_getTypeN(long keyDescId){
        try {
            this.lock();
            return this.checkedLong(this.jooKeyDesc_getTypeN(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native String jooKeyDesc_getTypeName(int slot, long keyDescId);
    /**
     * The String from the native side goes through checkedString before it is returned. Any error
     * check happens before the caller sees the name.
     */
    String ooKeyDesc_getTypeName(long keyDescId){
        try {
            this.lock();
            return this.checkedString(this.jooKeyDesc_getTypeName(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native boolean jooKeyDesc_isUnique(int slot, long keyDescId);
    /**
     * The boolean result goes through checkedBoolean, so errors are checked before true or false
     * reaches the caller.
     */
    boolean ooKeyDesc_isUnique(long keyDescId){
        try {
            this.lock();
            return this.checkedBoolean(this.jooKeyDesc_isUnique(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_isConsistent(int slot, long keyDescId);
    /**
     * Returns an int, not a boolean, and the value comes back as the native side produced it after
     * checkedInt.
     */
    int ooKeyDesc_isConsistent(long keyDescId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_isConsistent(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooKeyDesc_nField(int slot,long keyDescId);
    long ooKeyDesc_nField(long keyDescId){
        try {
            this.lock();
            return this.checkedLong(this.jooKeyDesc_nField(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooKeyDesc_removeIndexes(int slot, long keyDescId);
    /**
     * The Java name is singular, but the native routine it calls is jooKeyDesc_removeIndexes. The
     * call takes only the descriptor id, with no name space.
     */
    int ooKeyDesc_removeIndex(long keyDescId){
        try {
            this.lock();
            return this.checkedInt(this.jooKeyDesc_removeIndexes(this.slot(),keyDescId));
        }
        finally {
            this.unlock();
        }
    }    

    
    private native long jooMap_obj(int slot, long nameSpaceId, long nBin, long maxAverageDensity, long percentGrow);
    /**
     * Passes nBin, maxAverageDensity and percentGrow straight to jooMap_obj in that order. The
     * same three values can be read back later with ooMapPersistor_nBin,
     * ooMapPersistor_maxAverageDensity and ooMapPersistor_percentGrow.
     */
    long ooMapPersistor_createExternalObjectObj(long nameSpaceId, long nBin, long maxAverageDensity, long percentGrow){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_obj(this.slot(),nameSpaceId, nBin, maxAverageDensity, percentGrow));
        }
        finally {
            this.unlock();
        }

    }
    
    private native long jooMap_cont(int slot, long nameSpaceId, long nBin, long maxAverageDensity, long percentGrow);
    /**
     * Same parameters as ooMapPersistor_createExternalObjectObj, but calls the container variant
     * jooMap_cont.
     */
    long ooMapPersistor_createExternalObjectCont(long nameSpaceId, long nBin, long maxAverageDensity, long percentGrow){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_cont(this.slot(),nameSpaceId, nBin, maxAverageDensity, percentGrow));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooMap_add(int slot, long map, String key, long valUp); 
    /**
     * Adds key with value valUp through jooMap_add. Its counterparts are ooMapPersistor_forceAdd
     * and ooMapPersistor_replace, which take the same arguments but call separate native routines.
     */
    int ooMapPersistor_add(long map, String key, long valUp){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_add(this.slot(),map,key,valUp));
        }
        finally {
            this.unlock();
        }        
    }
    
    private native int jooMap_clearParam(int slot, long map); 
    int ooMapPersistor_clearParam(long map){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_clearParam(this.slot(),map));
        }
        finally {
            this.unlock();
        }        
    }
    
    private native int jooMap_forceAdd(int slot, long map, String key, long valUp); 
    /**
     * Takes the same arguments as ooMapPersistor_add but calls jooMap_forceAdd. How it differs
     * from add is decided natively.
     */
    int ooMapPersistor_forceAdd(long map, String key, long valUp){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_forceAdd(this.slot(),map,key,valUp));
        }
        finally {
            this.unlock();
        }
    }
    
    private native boolean jooMap_isMember(int slot, long map, String key); 
    boolean ooMapPersistor_isMember(long map, String key){
        try {
            this.lock();
            return this.checkedBoolean(this.jooMap_isMember(this.slot(),map,key));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooMap_lookup(int slot, long map, String key, int openMode);
    /**
     * openMode is passed through as a raw int. This wrapper does not check or map its value.
     */
    long ooMapPersistor_lookup(long map, String key, int openMode){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_lookup(this.slot(),map, key, openMode));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooMap_maxAverageDensity(int slot, long map);
    long ooMapPersistor_maxAverageDensity(long map){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_maxAverageDensity(this.slot(),map));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooMap_nBin(int slot, long map);
    long ooMapPersistor_nBin(long map){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_nBin(this.slot(),map));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooMap_nElement(int slot, long map);
    long ooMapPersistor_nElement(long map){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_nElement(this.slot(),map));
        }
        finally {
            this.unlock();
        }
    }
    
    private native long jooMap_percentGrow(int slot, long map);
    long ooMapPersistor_percentGrow(long map){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_percentGrow(this.slot(),map));
        }
        finally {
            this.unlock();
        }
    }
    
    private native void jooMap_printStat(int slot, long map);
    /**
     * The native routine returns nothing. localErrorCheck() therefore stands in for the checked
     * helper and must stay inside the try, before unlock().
     */
    void ooMapPersistor_printStat(long map){
        try {
            this.lock();
            this.jooMap_printStat(this.slot(),map);
            // Checked after the void native call and while the lock is still held. Moving this
            // after unlock() would run the check outside the call's lock.
            this.localErrorCheck();
        }
        finally {
            this.unlock();
        }
    }
    
    private native boolean jooMap_getRefEnable(int slot, long map);
    boolean ooMapPersistor_getRefEnable(long map){
        try {
            this.lock();
            return this.checkedBoolean(this.jooMap_getRefEnable(this.slot(),map));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooMap_rehash(int slot, long map, long nEWBin);
    /**
     * nEWBin is the requested bin count and is passed through without any bounds check here. The
     * current count can be read with ooMapPersistor_nBin.
     */
    int ooMapPersistor_rehash(long map, long nEWBin){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_rehash(this.slot(),map, nEWBin));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooMap_remove(int slot, long map, String key);
    int ooMapPersistor_remove(long map, String key){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_remove(this.slot(),map,key));
        }
        finally {
            this.unlock();
        }        
    }
    
    private native int jooMap_replace(int slot, long map, String key, long valUp);
    int ooMapPersistor_replace(long map, String key, long valUp){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_replace(this.slot(),map,key,valUp));
        }
        finally {
            this.unlock();
        }        
    }
    
    private native int jooMap_setRefEnable(int slot, long map, boolean flag);
    /**
     * Returns the native int status after checkedInt. The current flag is read back through
     * ooMapPersistor_getRefEnable.
     */
    int ooMapPersistor_setRefEnable(long map, boolean flag){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_setRefEnable(this.slot(),map, flag));
        }
        finally {
            this.unlock();
        }        
    }
    
    
    private native long jooMap_itr(int slot, long map);
    /**
     * Returns the iterator handle from jooMap_itr. That handle is what ooMapItr_itrName,
     * ooMapItr_itrOid, ooMapItr_itrNext and ooMapItr_itrClose expect as itr.
     */
    long ooMapItr(long map){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_itr(this.slot(),map));
        }
        finally {
            this.unlock();
        }

    }

    private native String jooMap_itrName(int slot, long itr);
    String ooMapItr_itrName(long itr){
        try {
            this.lock();
            return this.checkedString(this.jooMap_itrName(this.slot(),itr));
        }
        finally {
            this.unlock();
        }        
    }
    
    private native long jooMap_itrOid(int slot, long itr);
    long ooMapItr_itrOid(long itr){
        try {
            this.lock();
            return this.checkedLong(this.jooMap_itrOid(this.slot(),itr));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooMap_itrNext(int slot, long itr);
    /**
     * Returns the native int after checkedInt. Advancing with it and then reading with
     * ooMapItr_itrName or ooMapItr_itrOid takes two separate lock acquisitions, so the lock is not
     * held between them.
     */
    int ooMapItr_itrNext(long itr){
        try {
            this.lock();
            return this.checkedInt(this.jooMap_itrNext(this.slot(),itr));
        }
        finally {
            this.unlock();
        }
    }
    
    private native int jooMap_itrClose(int slot, long itr);
    /**
     * Declared void although jooMap_itrClose returns an int. That int is dropped, and
     * localErrorCheck() is the only error path.
     */
    void ooMapItr_itrClose(long itr){
        try {
            this.lock();
            // The int return value is not used here. Any failure has to surface through the
            // localErrorCheck() that follows.
            this.jooMap_itrClose(this.slot(),itr);
            this.localErrorCheck();
        }
        finally {
            this.unlock();
        }
    }
    
    
    
    /**
     * The declarations from here to the end are native entry points with no Java wrapper in this
     * class. Like the wrapped ones, each takes the slot as its first argument.
     */
    private native boolean jooCollection_contains(int slot, long collectionId, long objId);

    private native boolean jooCollection_isEmpty(int slot, long collectionId);
    
    private native void jooCollection_refresh(int slot, long collectionId, int mode);
    
    private native void jooCollection_removeAllDeleted(int slot, long collectionId);
     
    private native boolean jooCollection_add(int slot, long collectionId, long objId);
    
    private native boolean jooCollection_remove(int slot, long collectionId, long objId);
    
    private native long jooHashSet_cont(int slot, long hashSetId, long nameSpaceId, int bucketCount, int comparatorId, long minimumLoadFactor, long removeThresholdFactor);
    
    private native void jooHashSet_maxBucketsPerContainer(int slot, long hashSetId, int maxBucketsPerContainer);
    
    /**
     * The WithCompare variants also pass a persistor object and an Object to the native side
     * alongside the ids.
     */
    private native boolean jooHashSet_addWithCompare(int slot, long hashSetId, long valId, ooScalableCollectionsPersistor persistor,Object c);
    
    private native boolean jooHashSet_containsWithCompare(int slot, long hashSetId,int key, ooScalableCollectionsPersistor persistor, Object c);
    
    private native long jooHashSet_obj(int slot, long hashSetId, long nameSpaceId, int bucketCount, int comparatorId, long minimumLoadFactor, long removeThresholdFactor);
    
    private native boolean jooHashSet_removeWithCompare(int slot, long hashSetId,ooScalableCollectionsPersistor persistor,Object c);

    
    private native long jooSet_cont(int slot, long hashSetId, long nameSpaceId, int bucketCount, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooSet_obj(int slot, long hashSetId, long nameSpaceId, int bucketCount, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooHashMap_cont(int slot, long hashMapId, long nameSpaceId, int bucketCount, int comparatorId, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooHashMap_obj(int slot, long hashMapId, long nameSpaceId, int bucketCount, int comparatorId, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooTreeMap_cont(int slot, long treeMapId, long nameSpaceId, int maxKeysPerNode, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooTreeMap_obj(int slot, long treeMapId, long nameSpaceId, int maxKeysPerNode, long minimumLoadFactor, long removeThresholdFactor);
    
    private native long jooTreeList_cont(int slot, long persistorId, int comparatorId, long nameSpaceId, long obj);
    
    private native long jooTreeList_obj(int slot, long persistorId, int comparatorId, long nameSpaceId, long obj);
    
    private native void jooTreeList_remove(int slot,long container, int i);
    
    private native void jooTreeList_add(int slot,long container, int i, long value);
    
    private native void jooTreeList_set(int slot,long container, int i, long value);

    private native int jooCompare_compareOoId(int slot, long firstId, long secondId);

    private native int jooCompare_hashOoId(int slot, long objId);

    private native boolean jooTreeSet_addWithCompare(int slot, long treeSetId, long valId, ooScalableCollectionsPersistor persistor, Object c);

    private native void jooTreeSet_clear(int slot, long treeSetId);

    private native void jooBTree_compact(int slot, long treeId);

    private native boolean jooBTree_containsWithCompare(int slot, long treeId, ooScalableCollectionsPersistor persistor, Object c);

    private native long jooBTree_getComparator(int slot, long treeId);

    private native long jooTreeSet_first(int slot, long treeSetId);

    private native long jooTreeSet_last(int slot, long treeSetId);

    private native int jooBTree_lastIndexOf(int slot, long treeId, long objId, int comparatorId);

    private native void jooBTree_maxNodesPerCountainer(int slot, long treeId, int maxNodesPerContainer);

    private native void jooBTree_maxVArraysPerCountainer(int slot, long treeId, int maxVArraysPerContainer);

    private native int jooBTree_indexOf(int slot, long treeId, long objId, int comparatorId);

    private native long jooBTree_iterator(int slot, long treeId);

    private native long jooTreeMap_valueIterator(int slot, long treeMapId);

    private native boolean jooTreeSet_removeWithCompare(int slot, long treeSetId, ooScalableCollectionsPersistor persistor, Object c);

    private native boolean jooTreeSet_containsAll(int slot, long treeSetId, long collectionId);

    private native boolean jooTreeSet_retainAll(int slot, long treeSetId, long collectionId);

    private native boolean jooTreeSet_removeAll(int slot, long treeSetId, long collectionId);

    private native int jooTreeSet_size(int slot, long treeSetId);

    private native long jooBTree_get(int slot, long treeId, int index);

    private native boolean jooHashMap_containsKey(int slot, long hashMapId, long keyId);

    private native boolean jooHashMap_containsValue(int slot, long hashMapId, long valueId);

    private native long jooHashMap_get(int slot, long hashMapId, long keyId);

    private native long jooHashMap_keyIterator(int slot, long hashMapId);

    private native long jooHashMap_getWithCompare(int slot, long hashMapId, ooScalableCollectionsPersistor persistor, Object c, int hash);

    private native long jooHashMap_keySet(int slot, long hashMapId);

    private native void jooHashMap_put(int slot, long hashMapId, long keyId, long valueId);

    private native void jooHashMap_putWithCompare(int slot, long hashMapId, long keyId, long valueId, ooScalableCollectionsPersistor persistor, Object c);

    private native long jooHashMap_valueIterator(int slot, long hashMapId);

    private native long jooHashMap_values(int slot, long hashMapId);

    private native boolean jooTreeMap_containsValue(int slot, long treeMapId, long valueId);

    private native long jooTreeMap_get(int slot, long treeMapId, long keyId);

    private native long jooTreeMap_getWithCompare(int slot, long treeMapId, ooScalableCollectionsPersistor persistor, Object c);

    private native long jooTreeMap_keySet(int slot, long treeMapId);

    private native void jooTreeMap_put(int slot, long treeMapId, long keyId, long valueId);

    private native void jooTreeMap_putWithCompare(int slot, long treeMapId, long keyId, long valueId, ooScalableCollectionsPersistor persistor, Object c);

    private native long jooTreeMap_values(int slot, long treeMapId);

    private native void jooCollectionIterator_finalize(int slot, long itr);

    private native long jooCollectionIterator_at(int slot, long itr, int index);

    private native long jooCollectionIterator_current(int slot, long itr);

    private native long jooCollectionIterator_currentValue(int slot, long itr);

    private native boolean jooCollectionIterator_goTo(int slot, long itr, long objId);

    private native boolean jooCollectionIterator_hasNext(int slot, long itr);

    private native boolean jooCollectionIterator_hasPrevious(int slot, long itr);

    private native void jooCollectionIterator_moveCurrentTo(int slot, long itr, long objId);

    private native long jooCollectionIterator_next(int slot, long itr);

    private native int jooCollectionIterator_nextIndex(int slot, long itr);

    private native long jooCollectionIterator_previous(int slot, long itr);

    private native int jooCollectionIterator_previousIndex(int slot, long itr);

    private native void jooCollectionIterator_remove(int slot, long itr);

    private native void jooCollectionIterator_reset(int slot, long itr);

    private native void jooCollectionIterator_set(int slot, long itr, long objId);

    private native boolean jooHashIterator_goTo(int slot, long itr, int hash, ooScalableCollectionsPersistor persistor, Object c);

    private native boolean jooTreeIterator_goTo(int slot, long itr, ooScalableCollectionsPersistor persistor, Object c);

    private native boolean jooHashBasedCollection_contains(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int hash);

    private native boolean jooHashBasedCollection_containsAll(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    private native boolean jooHashBasedCollection_add(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int hash);

    private native long jooHashBasedCollection_removeObject(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int hash);

    private native long jooHashBasedCollection_removeObjectDefaultCompare(int slot, long collectionId, long objId);

    private native boolean jooHashBasedCollection_remove(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int hash);

    private native void jooHashBasedCollection_removeAllDeleted(int slot, long collectionId);

    private native long jooHashBasedCollection_get(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int hash);

    private native boolean jooHashBasedCollection_removeAll(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    private native boolean jooHashBasedCollection_isEmpty(int slot, long collectionId);

    private native void jooHashBasedCollection_refresh(int slot, long collectionId, int mode);

    private native boolean jooHashBasedCollection_retainAll(int slot, ooHashBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    private native void jooHashBasedCollection_clear(int slot, long collectionId);

    private native long jooHashBasedCollection_getComparator(int slot, long collectionId);

    private native int jooHashBasedCollection_size(int slot, long collectionId);

    private native int jooHashBasedCollection_directorySize(int slot, long collectionId);

    private native void jooHashBasedCollection_statistics(int slot, long collectionId);

    private native long jooHashSetX_cont(int slot, long hashSetId, long nameSpaceId, int comparatorId);

    private native long jooHashSetX_obj(int slot, long hashSetId, long nameSpaceId, int comparatorId);

    private native long jooHashMapX_cont(int slot, long hashMapId, long nameSpaceId, int comparatorId);

    private native long jooHashMapX_obj(int slot, long hashMapId, long nameSpaceId, int comparatorId);

    private native boolean jooHashMapX_containsValue(int slot, ooHashMapXPersistor persistor, long hashMapId, Object value, long valueId);

    private native long jooHashMapX_get(int slot, ooHashBasedCollectionsPersistor persistor, long hashMapId, Object key, long keyId, int hash);

    private native long jooHashMapX_getDefaultCompare(int slot, long hashMapId, long keyId);

    private native long jooHashMapX_put(int slot, ooHashBasedCollectionsPersistor persistor, long hashMapId, Object key, long keyId, Object value, long valueId, int hash);

    private native long jooHashMapX_putDefaultCompare(int slot, long hashMapId, long keyId, long valueId);

    private native long jooCollectionIteratorX_iterator(int slot, long collectionId, boolean keys, boolean values);

    private native void jooCollectionIteratorX_finalize(int slot, long itr);

    private native long jooCollectionIteratorX_at(int slot, long itr, int index);

    private native long jooCollectionIteratorX_current(int slot, long itr);

    private native int jooCollectionIteratorX_currentIndex(int slot, long itr);

    private native long jooCollectionIteratorX_currentValue(int slot, long itr);

    private native boolean jooCollectionIteratorX_goTo(int slot, long itr, ooScalableCollectionsPersistor persistor, Object obj, long objId, int hash);

    private native boolean jooCollectionIteratorX_goToDefaultCompare(int slot, long itr, long objId);

    /**
     * The int[] parameter lets the native routine return an index position through the array, in
     * addition to the boolean result.
     */
    private native boolean jooCollectionIteratorX_goTo(int slot, long itr, ooScalableCollectionsPersistor persistor, long collectionId, Object obj, long objId, int[] index, boolean exact);

    private native long jooCollectionIteratorX_goToLast(int slot, long itr);

    private native boolean jooCollectionIteratorX_hasNext(int slot, long itr);

    private native boolean jooCollectionIteratorX_hasPrevious(int slot, long itr);

    private native long jooCollectionIteratorX_moveCurrentTo(int slot, long itr, ooScalableCollectionsPersistor persistor, Object obj, long objId);

    private native long jooCollectionIteratorX_next(int slot, long itr);

    private native int jooCollectionIteratorX_nextIndex(int slot, long itr);

    private native long jooCollectionIteratorX_previous(int slot, long itr);

    private native int jooCollectionIteratorX_previousIndex(int slot, long itr);

    private native void jooCollectionIteratorX_remove(int slot, long itr);

    private native void jooCollectionIteratorX_reset(int slot, long itr);

    private native void jooCollectionIteratorX_set(int slot, long itr, ooScalableCollectionsPersistor persistor, Object obj, long objId);

    private native int jooTreeBasedCollection_depth(int slot, long collectionId);

    private native boolean jooTreeBasedCollection_contains(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    /**
     * Overload of jooTreeBasedCollection_contains with an extra int[] index parameter for the
     * native side to fill.
     */
    private native boolean jooTreeBasedCollection_contains(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int[] index);

    private native boolean jooTreeBasedCollection_containsAll(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    private native boolean jooTreeBasedCollection_addAll(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId);

    private native boolean jooTreeBasedCollection_add(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int[] index);

    private native boolean jooTreeBasedCollection_remove(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, Object obj, long objId, int[] index);

    private native void jooTreeBasedCollection_removeAllDeleted(int slot, long collectionId);

    private native long jooTreeBasedCollection_get(int slot, ooTreeBasedCollectionsPersistor persistor, long collectionId, int index);
}
