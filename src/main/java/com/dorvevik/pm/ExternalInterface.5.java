package com.dorvevik.pm;

import java.util.concurrent.locks.ReentrantLock;

// Native bridge declarations and locked wrapper methods that forward calls to the native layer
// for hash sets, tree sets, hash maps, tree maps, tree lists and the shared collection operations.
// Each wrapper holds the lock around the native call and checks for a native error before returning.
public final class ExternalInterface extends Binding
{
    /**
     * Lock intended to serialize calls into the native layer. Every wrapper below pairs lock()
     * with unlock() in a finally block, so a native call never overlaps another from this class
     * and the lock is released even when localErrorCheck() throws.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Overloads of the tree-based lookup. This one returns only the resulting handle.
     */
    private native long jooTreeBasedCollection_get(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                                   long ooHandle, Object object, long objectHandle);
    /**
     * Same lookup as above, but the native side can also report through the found array. Pass an
     * array of at least one element.
     */
    private native long jooTreeBasedCollection_get(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                                   long ooHandle, Object object, long objectHandle, int[] found);
    /**
     * Returns a default comparator handle chosen relative to the near handle, for collections
     * created without an explicit comparator.
     */
    private native long jooTreeBasedCollection_getDefaultCompare(int sessionHandle, long ooHandle, long near);
    private native int jooTreeBasedCollection_size(int sessionHandle, long ooHandle);
    private native boolean jooTreeBasedCollection_removeAll(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                     long ooHandle, Object object, long objectHandle);
    private native int jooTreeBasedCollection_indexOf(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                     long ooHandle, Object object, long objectHandle, int index);
    private native int jooTreeBasedCollection_lastIndexOf(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                     long ooHandle, Object object, long objectHandle, int index);
    /**
     * Result comes straight from the native side. It is not derived from size() here.
     */
    private native boolean jooTreeBasedCollection_isEmpty(int sessionHandle, long ooHandle);
    /**
     * omode is passed through unchanged as the native open mode for the refresh.
     */
    private native void jooTreeBasedCollection_refresh(int sessionHandle, long ooHandle, int omode);
    private native boolean jooTreeBasedCollection_retainAll(int sessionHandle, ooTreeBasedCollectionsPersistor persistor,
                                     long ooHandle, Object object, long objectHandle);
    private native void jooTreeBasedCollection_clear(int sessionHandle, long ooHandle);
    private native void jooTreeBasedCollection_compact(int sessionHandle, long ooHandle);
    private native long jooTreeBasedCollection_getComparator(int sessionHandle, long ooHandle);
    private native long jooTreeBasedCollection_first(int sessionHandle, long ooHandle);
    private native long jooTreeBasedCollection_last(int sessionHandle, long ooHandle);
    private native long jooTreeBasedCollection_iterator(int sessionHandle, long ooHandle);

    /**
     * Argument order here is numElements, then useShortRefs, then comparisonArraySize. The tree
     * map creators below put comparisonArraySize first. Check the order when swapping calls
     * between set and map.
     */
    private native long jooTreeSetX_cont(int sessionHandle, long nearHandle, long comparator, int numElements, boolean useShortRefs, int comparisonArraySize, boolean comparisonArrayIsCompleteKey);
    private native long jooTreeSetX_obj(int sessionHandle, long nearHandle, long comparator, int numElements, boolean useShortRefs, int comparisonArraySize, boolean comparisonArrayIsCompleteKey);

    /**
     * Note the order: comparisonArraySize comes before numArrayElements, unlike jooTreeSetX_cont.
     * Both are ints, so a swapped pair compiles silently.
     */
    private native long jooTreeMapX_cont(int sessionHandle, long nearHandle, long comparator, int comparisonArraySize, int numArrayElements, boolean useShortRefs, boolean comparisonArrayIsCompleteKey);
    private native long jooTreeMapX_obj(int sessionHandle, long nearHandle, long comparator, int comparisonArraySize, int numArrayElements, boolean useShortRefs, boolean comparisonArrayIsCompleteKey);
    private native boolean jooTreeMapX_containsValue(int sessionHandle, ooTreeMapXPersistor treep, long ooHandle, Object object, long objectHandle);
    /**
     * The status array lets the native put report an outcome beside the returned handle. The
     * caller supplies an array of at least one element.
     */
    private native long jooTreeMapX_put(int sessionHandle, ooTreeMapXPersistor treep, long ooHandle, Object key, long keyHandle, Object value, long valueHandle, int[] status);
    /**
     * As with put, the outcome is written into status and the returned long is a handle.
     */
    private native long jooTreeMapX_remove(int sessionHandle, ooTreeMapXPersistor treep, long ooHandle, Object key, long keyHandle, int[] status);

    private native long jooTreeListX_cont(int sessionHandle, long nearHandle, int numElements, boolean useShortRefs);
    private native long jooTreeListX_obj(int sessionHandle, long nearHandle, int numElements, boolean useShortRefs);
    /**
     * Positional removal returns a long handle for the removed element. The object overload below
     * returns a boolean instead.
     */
    private native long jooTreeListX_remove(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, int index);
    /**
     * Range bounds are passed to the native side as given. No checks on fromIndex or toIndex
     * happen in Java.
     */
    private native void jooTreeListX_removeRange(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, int fromIndex, int toIndex);

    /**
     * Overload by element, selected by argument types (Object plus handle) rather than an index.
     * It returns whether anything was removed.
     */
    private native boolean jooTreeListX_remove(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, Object object, long objectHandle);

    /**
     * Positional insert. The overload without index adds without a position.
     */
    private native boolean jooTreeListX_add(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, int index, Object object, long objectHandle);
    private native boolean jooTreeListX_add(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, Object object, long objectHandle);
    /**
     * index is the last parameter here, while the positional add takes index before the object.
     * Keep the order aligned with the wrapper at ooTreeListXPersistor_addAll.
     */
    private native boolean jooTreeListX_addAll(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, Object object, long objectHandle, int index);
    private native boolean jooTreeListX_addLast(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, Object object, long objectHandle);
    private native boolean jooTreeListX_contains(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, Object object, long objectHandle);
    private native long jooTreeListX_set(int sessionHandle, ooTreeListXPersistor persistor, long ooHandle, int index, Object object, long objectHandle);

    /**
     * Starts at -1. The wrappers pass slot() to the native calls, never this field directly.
     */
    private int slot = -1;

    // hash set
    long ooHashSetPersistor_createExternalObjectCont(long nearHandle, long comparator, int bucketSize, int initialBuckets, long adminContainerId, long bucketContainerId)
    {
        // Template shared by every wrapper: acquire the lock, make the native call, run
        // localErrorCheck() before returning, then release in finally. localErrorCheck() must stay
        // after the call and inside the locked region, so that the error it inspects belongs to
        // this call and not to another thread's.
        try {
            lock();
            // "cont" and "obj" variants take the same arguments. Only the native entry point
            // differs.
            long answer = jooHashSet_cont(slot(), nearHandle, comparator, bucketSize, initialBuckets, adminContainerId,
                                              bucketContainerId);
            // If the native call recorded an error, this throws and the answer is discarded. The
            // finally block still unlocks.
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooHashSetPersistor_createExternalObjectObj(long nearHandle, long comparator, int bucketSize, int initialBuckets, long adminContainerId, long bucketContainerId)
    {
        try {
            lock();
            long answer = jooHashSet_obj(slot(), nearHandle, comparator, bucketSize, initialBuckets,
                                         adminContainerId, bucketContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * HashSetX variant: sizing is given as pagesPerBucket alone, with no bucket size, initial
     * buckets or container ids.
     */
    long ooHashSetXPersistor_createExternalObjectCont(long nearHandle, long comparator, int pagesPerBucket)
    {
        try {
            lock();
            long answer = jooHashSetX_cont(slot(), nearHandle, comparator, pagesPerBucket);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooHashSetXPersistor_createExternalObjectObj(long nearHandle, long comparator, int pagesPerBucket)
    {
        try {
            lock();
            long answer = jooHashSetX_obj(slot(), nearHandle, comparator, pagesPerBucket);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * Adds using the persistor and object for comparison. The returned flag is the native result,
     * passed back unchanged after the error check.
     */
    boolean ooHashSetPersistor_add(long externalHandle, long objHandle, ooScalableCollectionsPersistor treep,
                                   Object object)
    {
        try {
            lock();
            boolean stat = jooHashSet_addWithCompare(slot(), externalHandle, objHandle, treep, object);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    /**
     * The caller supplies the hash. Here it is not computed from object.
     */
    boolean ooHashSetPersistor_contains(long externalHandle, int hash,
                                        ooScalableCollectionsPersistor treep, Object object)
    {
        try {
            lock();
            boolean stat = jooHashSet_containsWithCompare(slot(), externalHandle, hash, treep, object);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    /**
     * Sets a per-container bucket limit. The value is forwarded without range checks.
     */
    void ooHashSetPersistor_maxBucketsPerContainer(long externalHandle, int max)
    {
        try {
            lock();
            jooHashSet_maxBucketsPerContainer(slot(), externalHandle, max);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    boolean ooHashSetPersistor_remove(long externalHandle, ooScalableCollectionsPersistor treep,
                                             Object object)
    {
        try {
            lock();
            boolean b =  jooHashSet_removeWithCompare(slot(), externalHandle,
                                                      treep, object);
            localErrorCheck();
            return (b);
        } finally {
            unlock();
        }
    }

    //tree set
    long ooSetPersistor_createExternalObjectCont(long nearHandle, long comparator, int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooSet_cont(slot(), nearHandle, comparator, maxUsedSizePerNode,
                                               adminContainerId, arrayContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooSetPersistor_createExternalObjectObj(long nearHandle, long comparator, int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooSet_obj(slot(), nearHandle, comparator, maxUsedSizePerNode,
                                     adminContainerId, arrayContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * TreeSetX creation. useShortRefs and the comparison array settings go to the native side
     * unchanged.
     */
    long ooTreeSetXPersistor_createExternalObjectCont(long nearHandle, long comparator, int numElements, boolean useShortRefs, int comparisonArraySize, boolean comparisonArrayIsCompleteKey)
    {
        try {
            lock();
            long answer = jooTreeSetX_cont(slot(), nearHandle, comparator, numElements,
                                           useShortRefs, comparisonArraySize, comparisonArrayIsCompleteKey);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooTreeSetXPersistor_createExternalObjectObj(long nearHandle, long comparator, int numElements, boolean useShortRefs, int comparisonArraySize, boolean comparisonArrayIsCompleteKey)
    {
        try {
            lock();
            long answer = jooTreeSetX_obj(slot(), nearHandle, comparator, numElements,
                                          useShortRefs, comparisonArraySize,comparisonArrayIsCompleteKey);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    //hash map
    long ooHashMapPersistor_createExternalObjectCont(long nearHandle, long comparator, int bucketSize, int initialBuckets, long adminContainerId, long bucketContainerId)
    {
        try {
            lock();
            long answer = jooHashMap_cont(slot(), nearHandle, comparator, bucketSize,
                                          initialBuckets, adminContainerId, bucketContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooHashMapPersistor_createExternalObjectObj(long nearHandle, long comparator, int bucketSize, int initialBuckets, long adminContainerId, long bucketContainerId)
    {
        try {
            lock();
            long answer = jooHashMap_obj(slot(), nearHandle, comparator, bucketSize,
                                         initialBuckets, adminContainerId, bucketContainerId);
            localErrorCheck();
           return (answer);
        } finally {
            unlock();
        }
    }

    long ooHashMapXPersistor_createExternalObjectCont(long nearHandle, long comparator, int pagesPerBucket)
    {
        try {
            lock();
            long answer =  jooHashMapX_cont(slot(), nearHandle, comparator, pagesPerBucket);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooHashMapXPersistor_createExternalObjectObj(long nearHandle, long comparator, int pagesPerBucket)
    {
        try {
            lock();
            long answer = jooHashMapX_obj(slot(), nearHandle, comparator, pagesPerBucket);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    //tree map

    long ooTreeMapPersistor_createExternalObjectCont(long nearHandle, long comparator,
                                             int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooTreeMap_cont(slot(), nearHandle, comparator,
                                                   maxUsedSizePerNode, adminContainerId, arrayContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooTreeMapPersistor_createExternalObjectObj(long nearHandle, long comparator,
                                            int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooTreeMap_obj(slot(), nearHandle, comparator,
                                                  maxUsedSizePerNode, adminContainerId, arrayContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * Parameter order mirrors jooTreeMapX_cont: comparisonArraySize comes before numArrayElements.
     */
    long ooTreeMapXPersistor_createExternalObjectCont(long nearHandle, long comparator, int comparisonArraySize, int numArrayElements, boolean useShortRefs, boolean comparisonArrayIsCompleteKey)
    {
        try {
            lock();
            long answer =  jooTreeMapX_cont(slot(), nearHandle, comparator, comparisonArraySize, numArrayElements,
                                                     useShortRefs, comparisonArrayIsCompleteKey);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooTreeMapXPersistor_createExternalObjectObj(long nearHandle, long comparator, int comparisonArraySize, int numArrayElements, boolean useShortRefs, boolean comparisonArrayIsCompleteKey)
    {
        try {
            lock();
            long answer =  jooTreeMapX_obj(slot(), nearHandle, comparator, comparisonArraySize, numArrayElements,
                                                     useShortRefs, comparisonArrayIsCompleteKey);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    //TreeList
    long ooTreeListPersistor_createExternalObjectCont(long nearHandle, int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooTreeList_cont(slot(), nearHandle,
                                                maxUsedSizePerNode, adminContainerId, arrayContainerId);
            localErrorCheck();
           return (answer);
        } finally {
            unlock();
        }
    }

    long ooTreeListPersistor_createExternalObjectObj(long nearHandle, int maxUsedSizePerNode, long adminContainerId, long arrayContainerId)
    {
        try {
            lock();
            long answer = jooTreeList_obj(slot(), nearHandle,
                                                 maxUsedSizePerNode, adminContainerId, arrayContainerId);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * TreeListX creation takes only an element count and the short-ref flag.
     */
    long ooTreeListXPersistor_createExternalObjectCont(long nearHandle, int numElements, boolean useShortRefs)
    {
        try {
            lock();
            long answer = jooTreeListX_cont(slot(), nearHandle, numElements, useShortRefs);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooTreeListXPersistor_createExternalObjectObj(long nearHandle, int numElements, boolean useShortRefs)
    {
        try {
            lock();
            long answer = jooTreeListX_obj(slot(), nearHandle, numElements, useShortRefs);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * Positional insert into a TreeListX. The tree is identified by treeLong, and treeP is passed
     * along to the native call.
     */
    boolean ooTreeListXPersistor_add(ooTreeListXPersistor treeP, long treeLong,
                                    int index, Object obj, long objHandle)
    {
        try {
            lock();
            boolean added = jooTreeListX_add(slot(), treeP, treeLong, index, obj, objHandle);
            localErrorCheck();
            return (added);
        } finally {
            unlock();
        }
    }

    boolean ooTreeListXPersistor_add(ooTreeListXPersistor treeP, long treeLong,
                                    Object obj, long objHandle)
    {
        try {
            lock();
            boolean added = jooTreeListX_add(slot(), treeP, treeLong, obj, objHandle);
            localErrorCheck();
            return (added);
        } finally {
            unlock();
        }
    }

    /**
     * pos is forwarded as the trailing index argument of the native addAll.
     */
    boolean ooTreeListXPersistor_addAll(ooTreeListXPersistor treeP, long treeLong, Object obj, long objLong, int pos)
    {
        try {
            lock();
            boolean stat = jooTreeListX_addAll(slot(), treeP, treeLong, obj, objLong, pos);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    boolean ooTreeListXPersistor_addLast(ooTreeListXPersistor treeP, long treeLong, Object obj, long objHandle)
    {
        try {
            lock();
            boolean added = jooTreeListX_addLast(slot(), treeP, treeLong, obj, objHandle);
            localErrorCheck();
            return (added);
        } finally {
            unlock();
        }

    }

    /**
     * The local is named added, but it holds the contains result.
     */
    boolean ooTreeListXPersistor_contains(ooTreeListXPersistor treeP, long treeLong, Object obj, long objHandle)
    {
        try {
            lock();
            boolean added = jooTreeListX_contains(slot(), treeP, treeLong, obj, objHandle);
            localErrorCheck();
            return (added);
        } finally {
            unlock();
        }
    }

    /**
     * Returns the long handle the native side gives for the removed position.
     */
    long ooTreeListXPersistor_remove(ooTreeListXPersistor treeP, long treeLong, int index)
    {
        try {
            lock();
            long oid = jooTreeListX_remove(slot(), treeP, treeLong, index);
            localErrorCheck();
            return (oid);
        } finally {
            unlock();
        }
    }

    /**
     * Removes the positions between fromIndex and toIndex as the native side interprets those
     * bounds. Nothing is returned.
     */
    void ooTreeListXPersistor_removeRange(ooTreeListXPersistor treeP, long treeLong, int fromIndex, int toIndex)
    {
        try {
            lock();
            jooTreeListX_removeRange(slot(), treeP, treeLong, fromIndex, toIndex);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Element-based removal. The result reports whether a match was removed.
     */
    boolean ooTreeListXPersistor_remove(ooTreeListXPersistor treeP, long treeLong, Object obj, long objLong)
    {
        try {
            lock();
            boolean removed = jooTreeListX_remove(slot(), treeP, treeLong, obj, objLong);
            localErrorCheck();
            return (removed);
        } finally {
            unlock();
        }
    }

    /**
     * Returns the long handle that the native set yields for the replaced position.
     */
    long ooTreeListXPersistor_set(ooTreeListXPersistor treeP, long treeLong,
                                   int index, Object obj, long objHandle)
    {
        try {
            lock();
            long oid = jooTreeListX_set(slot(), treeP, treeLong, index, obj, objHandle);
            localErrorCheck();
            return (oid);
        } finally {
            unlock();
        }
    }

    //others

    int ooCompare_compareOoId(long objHandle1, long objHandle2)
    {
        // Compares two object handles on the native side. The int result is returned as-is.
        try {
            lock();
            int a = jooCompare_compareOoId(slot(), objHandle1, objHandle2);
            localErrorCheck();
            return (a);
        } finally {
            unlock();
        }
    }

    int ooCompare_hashOoId(long objHandle)
    {
        // Hash of the object identity behind the handle, computed natively. Each call takes the
        // lock.
        try {
            lock();
            int a = jooCompare_hashOoId(slot(), objHandle);
            localErrorCheck();
            return (a);
        } finally {
            unlock();
        }
    }

    /**
     * Positional tree list operations by external handle, with no persistor or Java object
     * involved.
     */
    void ooTreeListPersistor_add(long externalHandle, int index, long objHandle)
    {
        try {
            lock();
            jooTreeList_add(slot(), externalHandle, index, objHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void ooTreeListPersistor_remove(long externalHandle, int index)
    {
        try {
            lock();
            jooTreeList_remove(slot(), externalHandle, index);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void ooTreeListPersistor_set(long externalHandle, int index, long objHandle)
    {
        try {
            lock();
            jooTreeList_set(slot(), externalHandle, index, objHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Handle-only add. The overload with a persistor and object uses the comparison-based native
     * add instead.
     */
    boolean ooScalableCollectionsPersistor_add(long externalHandle, long objHandle)
    {
        try {
            lock();
            boolean stat = jooCollection_add(slot(), externalHandle, objHandle);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    boolean ooScalableCollectionsPersistor_add(long externalHandle, long objHandle,
                                            ooScalableCollectionsPersistor treep, Object object)
    {
        try {
            lock();
            boolean stat = jooTreeSet_addWithCompare(slot(), externalHandle, objHandle, treep, object);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    void ooScalableCollectionsPersistor_clear(long externalHandle)
    {
        try {
            lock();
            jooTreeSet_clear(slot(), externalHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Compaction is done entirely by the native side. Only errors are surfaced here.
     */
    void ooScalableCollectionsPersistor_compact(long externalHandle)
    {
        try {
            lock();
            jooBTree_compact(slot(), externalHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    long ooScalableCollectionsPersistor_getComparator(long externalHandle)
    {
        try {
            lock();
            long answer = jooBTree_getComparator(slot(), externalHandle);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooScalableCollectionsPersistor_first(long externalHandle)
    {
        try {
            lock();
            long answer = jooTreeSet_first(slot(), externalHandle);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    long ooScalableCollectionsPersistor_last(long externalHandle)
    {
        try {
            lock();
            long answer = jooTreeSet_last(slot(), externalHandle);
            localErrorCheck();
            return (answer);
        } finally {
            unlock();
        }
    }

    /**
     * Returns a native iterator handle. The caller owns what it refers to.
     */
    public long ooScalableCollectionsPersistor_iterator(long externalHandle)
    {
        try {
            lock();
            long stat = jooBTree_iterator(slot(), externalHandle);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    /**
     * Removal by handle. The overload below removes by comparison through the persistor.
     */
    boolean ooScalableCollectionsPersistor_remove(long externalHandle, long objHandle)
    {
        try {
            lock();
            boolean b =jooCollection_remove(slot(), externalHandle, objHandle);
            localErrorCheck();
            return (b);
        } finally {
            unlock();
        }
    }

    boolean ooScalableCollectionsPersistor_remove(long externalHandle,
                                                ooScalableCollectionsPersistor treep, Object object)
    {
        try {
            lock();
            boolean b =  jooTreeSet_removeWithCompare(slot(), externalHandle,
                                               treep, object);
            localErrorCheck();
            return (b);
        } finally {
            unlock();
        }
    }

    /**
     * Takes no element argument. The native side decides what counts as deleted.
     */
    void ooScalableCollectionsPersistor_removeAllDeleted(long externalHandle)
    {
        try {
            lock();
            jooCollection_removeAllDeleted(slot(), externalHandle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Value iterator for map-backed collections. It returns a native handle, like the iterator
     * method above.
     */
    public long ooScalableCollectionsPersistor_valueIterator(long externalHandle)
    {
        try {
            lock();
            long stat = jooTreeMap_valueIterator(slot(), externalHandle);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    boolean ooScalableCollectionsPersistor_contains(long externalHandle, long objHandle)
    {
        try {
            lock();
            boolean stat = jooCollection_contains(slot(), externalHandle, objHandle);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    /**
     * Comparison-based membership test, routed to the BTree native call rather than the
     * handle-only jooCollection_contains.
     */
    boolean ooScalableCollectionsPersistor_contains(long externalHandle,
                                                    ooScalableCollectionsPersistor treep, Object object)
    {
        try {
            lock();
            boolean stat = jooBTree_containsWithCompare(slot(), externalHandle,
                                                        treep, object);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    boolean ooScalableCollectionsPersistor_containsAll(long externalHandle, long objHandle)
    {
        try {
            lock();
            boolean stat = jooTreeSet_containsAll(slot(), externalHandle, objHandle);
            localErrorCheck();
            return (stat);
        } finally {
            unlock();
        }
    }

    /**
     * index is passed through as the native starting point. The returned int comes from the native
     * search, even though the local is named size.
     */
    int ooScalableCollectionsPersistor_indexOf(long externalHandle, long objHandle, int index)
    {
        try {
            lock();
            int size = jooBTree_indexOf(slot(), externalHandle, objHandle, index);
            localErrorCheck();
            return (size);
        } finally {
            unlock();
        }
    }

    boolean ooScalableCollectionsPersistor_isEmpty(long externalHandle)
    {
        try {
            lock();
            boolean a = jooCollection_isEmpty(slot(), externalHandle);
            localErrorCheck();
            return (a);
        } finally {
            unlock();
        }
    }

    /**
     * Same as indexOf, but for the last match. The local name size does not describe the value.
     */
    int ooScalableCollectionsPersistor_lastIndexOf(long externalHandle, long objHandle, int index)
    {
        try {
            lock();
            int size = jooBTree_lastIndexOf(slot(), externalHandle, objHandle, index);
            localErrorCheck();
           return (size);
        } finally {
            unlock();
        }
    }

    /**
     * The limit is passed straight through. Method and native names are spelled Countainer, and
     * calls must keep that spelling.
     */
    void ooScalableCollectionsPersistor_maxNodesPerCountainer(long externalHandle,
                                                             int max)
    {
        try {
            lock();
            jooBTree_maxNodesPerCountainer(slot(), externalHandle, max);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Same pattern as the nodes limit, applied to VArrays per container.
     */
    void ooScalableCollectionsPersistor_maxVArraysPerCountainer(long externalHandle,
                                                               int max)
    {
        try {
            lock();
            jooBTree_maxVArraysPerCountainer(slot(), externalHandle, max);
            localErrorCheck();
        } finally {
            unlock();
        }
    }
}
