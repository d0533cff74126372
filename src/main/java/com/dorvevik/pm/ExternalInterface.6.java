package com.dorvevik.pm;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every entry point here follows one pattern: take the lock, call the native routine with slot(),
 * run localErrorCheck(), and release the lock in finally. The lock makes calls from different
 * threads on this object one at a time, and the finally block frees it even when the native call
 * or the error check throws.
 */
public final class ExternalInterface extends Binding {
	/**
	 * Because the lock is reentrant, a thread that already holds it can call another wrapper in
	 * this class without blocking itself; each lock() must still be matched by exactly one
	 * unlock().
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * The value starts at -1 and is read only through slot(), which every native call receives as
	 * its first argument. Its meaning is defined outside this file.
	 */
	private int slot = -1;
	
	void ooScalableCollectionsPersistor_refresh(long externalHandle, int mode) {
		try {
			// The lock is taken inside the try, so unlock() in finally runs even when lock()
			// itself throws. Moving lock() above the try would leave the lock held after any
			// exception raised later.
			lock();
			jooCollection_refresh(slot(), externalHandle, mode);
			// The error check has to run while the lock is still held and before the result is
			// returned. Otherwise another thread's native call could overwrite the error state
			// before this call's outcome is seen.
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooScalableCollectionsPersistor_retainAll(long externalHandle, long objHandle) {
		try {
			lock();
			// The boolean result is stored in a local first so localErrorCheck() can run before
			// returning. If the native call failed, the check gets the chance to throw instead of
			// handing back a meaningless flag.
			boolean stat = jooTreeSet_retainAll(slot(), externalHandle, objHandle);
			localErrorCheck();
			return stat;
		}
		finally {
			unlock();
		}
	}

	boolean ooScalableCollectionsPersistor_removeAll(long externalHandle, long objHandle) {
		try {
			lock();
			boolean stat = jooTreeSet_removeAll(slot(), externalHandle, objHandle);
			localErrorCheck();
			return stat;
		}
		finally {
			unlock();
		}
	}

	int ooScalableCollectionsPersistor_size(long externalHandle) {
		try {
			lock();
			int size = jooTreeSet_size(slot(), externalHandle);
			localErrorCheck();
			return size;
		}
		finally {
			unlock();
		}
	}

	long ooScalableCollectionsPersistor_get(long externalHandle, int index) {
		try {
			lock();
			// Here index is passed to the native routine unchanged, and no range check is done in
			// Java; an out-of-range index is reported, if at all, only through localErrorCheck().
			long answer= jooBTree_get(slot(), externalHandle, index);
			localErrorCheck();
			return answer;
		}
		finally {
			unlock();
		}
	}

	/**
	 * This overload carries no comparison array. The overload below it passes one straight
	 * through, so the two can give different results for the same object.
	 */
	boolean ooTreeBasedCollectionsPersistor_contains(ooTreeBasedCollectionsPersistor treeP, long treeLong, 
			Object obj, long objLong) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_contains(slot(), treeP, treeLong, obj, objLong);
			localErrorCheck();
			return stat;
		}
		finally {
			unlock();
		}
	}

	boolean ooTreeBasedCollectionsPersistor_contains(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object obj, long objLong,
			int [] comparisonArray) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_contains(slot(), treeP, treeLong, obj, objLong, comparisonArray);
			localErrorCheck();
			return stat;
		}
		finally {
			unlock();
		}
	}

	boolean ooTreeBasedCollectionsPersistor_containsAll(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object obj,
			long objLong) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_containsAll(slot(), treeP, treeLong, obj, objLong);
			localErrorCheck();
			return stat;
		}
		finally {
			unlock();
		}	}         

	int ooTreeBasedCollectionsPersistor_depth(long treeLong) {
		try {
			lock();
			int depth = jooTreeBasedCollection_depth(slot(), treeLong);
			localErrorCheck();
			return depth;
		}
		finally {
			unlock();
		}
	}

	boolean ooTreeBasedCollectionsPersistor_isEmpty(long treeLong) {
		try {
			lock();
			boolean empty = jooTreeBasedCollection_isEmpty(slot(), treeLong);
			localErrorCheck();
			return empty;
		} finally {
			unlock();
		}
	}

	int ooTreeBasedCollectionsPersistor_indexOf(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object object,
			long objLong, int index) {
		try {
			lock();
			// This holds an index result even though the variable is named size. Its range and the
			// value returned when nothing matches are set by the native routine.
			int size= jooTreeBasedCollection_indexOf(slot(), treeP, treeLong, object, objLong, index);
			localErrorCheck();
			return size;
		} finally {
			unlock();
		}
	}	

	int ooTreeBasedCollectionsPersistor_lastIndexOf(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object obj, long objLong,
			int index) {
		try {
			lock();
			int size= jooTreeBasedCollection_lastIndexOf(slot(), treeP, treeLong, obj, objLong, index);
			localErrorCheck();
			return size;
		} finally {
			unlock();
		}
	}	

	void ooTreeBasedCollectionsPersistor_refresh(long externalHandle, int mode) {
		try {
			lock();
			jooTreeBasedCollection_refresh(slot(), externalHandle, mode);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	
	boolean ooTreeBasedCollectionsPersistor_retainAll(ooTreeBasedCollectionsPersistor treeP, long treeLong,Object object, long objLong) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_retainAll(slot(), treeP, treeLong, object, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}		

	boolean ooTreeBasedCollectionsPersistor_removeAll(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object obj, long objLong) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_removeAll(slot(), treeP, treeLong, obj, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}	
	
	int ooTreeBasedCollectionsPersistor_size(long treeLong) {
		try {
			lock();
			int size = jooTreeBasedCollection_size(slot(), treeLong);
			localErrorCheck();
			return size;
		} finally {
			unlock();
		}
	}
	
	long ooTreeBasedCollectionsPersistor_get(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object keyObj, long keyLong) {
		try {
			lock();
			// Lookup by key returns a long handle. Any sentinel for a missing key comes from the
			// native side, and it is returned only after the error check passes.
			long answer= jooTreeBasedCollection_get(slot(), treeP, treeLong, keyObj, keyLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	long ooTreeBasedCollectionsPersistor_get(ooTreeBasedCollectionsPersistor treeP, long treeLong, 
			Object keyObj, long keyLong, int[] comparisonArray) {
		try {
			lock();
			long answer= jooTreeBasedCollection_get(slot(), treeP, treeLong, keyObj, keyLong, comparisonArray);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	long ooTreeBasedCollectionsPersistor_getDefaultCompare(long treeLong, long keyLong) {
		try {
			lock();
			// This variant passes only handles and no Java comparator object, so the native side
			// does the comparing with its default rule.
			long answer= jooTreeBasedCollection_getDefaultCompare(slot(), treeLong, keyLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	

	long ooTreeBasedCollectionsPersistor_get(ooTreeBasedCollectionsPersistor treeP, long treeLong, int index) {
		try {
			lock();
			// This overload looks up by position rather than by key; it has the same argument
			// count as the key lookup but different parameter types.
			long answer= jooTreeBasedCollection_get(slot(), treeP, treeLong, index);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	boolean ooTreeBasedCollectionsPersistor_add(ooTreeBasedCollectionsPersistor treep, long treeLong, Object object, long objHandle,
			int[] comparisonArray) {
		try {
			lock();
			// The comparison array is handed over as is; this wrapper neither copies nor checks
			// it.
			boolean stat = jooTreeBasedCollection_add(slot(),treep, treeLong, object, objHandle, comparisonArray);
			localErrorCheck();
			return stat;
		}	finally {
			unlock();
		}
	}
	
	boolean ooTreeBasedCollectionsPersistor_addAll(ooTreeBasedCollectionsPersistor treeP, long treeLong, Object obj, long objLong) {
		try {
			lock();
			boolean stat = jooTreeBasedCollection_addAll(slot(), treeP, treeLong, obj, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}	
	
	void ooTreeBasedCollectionsPersistor_clear(long treeLong) {
		try {
			lock();
			jooTreeBasedCollection_clear(slot(), treeLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}	

	void ooTreeBasedCollectionsPersistor_compact(long treeLong) {
		try {
			lock();
			jooTreeBasedCollection_compact(slot(),treeLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}	
	
	long ooTreeBasedCollectionsPersistor_getComparator(long externalHandle) {
		try {
			lock();
			long answer= jooTreeBasedCollection_getComparator(slot(), externalHandle);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	long ooTreeBasedCollectionsPersistor_first(long externalHandle) {
		try {
			lock();
			// A long handle from first() or last() is returned only after localErrorCheck(), so an
			// empty collection shows up however the native side and the error check report it.
			long answer=  jooTreeBasedCollection_first(slot(), externalHandle);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}

	long ooTreeBasedCollectionsPersistor_last(long externalHandle) {
		try {
			lock();
			long answer= jooTreeBasedCollection_last(slot(), externalHandle);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public long ooTreeBasedCollectionsPersistor_iterator(long externalHandle) {
		try {
			lock();
			// The returned long is an iterator handle that the ooCollectionIteratorX_* methods
			// below take as itrLong. Whether it must later be passed to
			// ooCollectionIteratorX_finalize is not decided in this class.
			long stat = jooTreeBasedCollection_iterator(slot(), externalHandle);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}
	
	boolean ooTreeBasedCollectionsPersistor_remove(ooTreeBasedCollectionsPersistor treeP, long treeLong,
			Object obj, long objLong, int[] comparisonArray) {
		try {
			lock();
			boolean b = jooTreeBasedCollection_remove(slot(), treeP, treeLong, obj, objLong, comparisonArray);
			localErrorCheck();
			return b;
		} finally {
			unlock();
		}
	}	
	
	void ooTreeBasedCollectionsPersistor_removeAllDeleted(long externalHandle) {
		try {
			lock();
			jooTreeBasedCollection_removeAllDeleted(slot(), externalHandle);
			localErrorCheck();
		} finally {
			unlock();
		}
	}	

	boolean ooHashBasedCollectionsPersistor_contains(ooHashBasedCollectionsPersistor hashP, long hashLong, Object obj, long objLong, int hash) {
		try {
			lock();
			// The caller supplies the hash value, and it must agree with the hash used when the
			// element was added through ooHashBasedCollectionsPersistor_add; this wrapper does not
			// compute it or check it.
			boolean stat = jooHashBasedCollection_contains(slot(), hashP, hashLong, obj, objLong, hash);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}	
	
	boolean ooHashBasedCollectionsPersistor_containsAll(ooHashBasedCollectionsPersistor  hashP, long hashLong, Object obj, long objLong) {
		try {
			lock();
			boolean stat =  jooHashBasedCollection_containsAll(slot(), hashP, hashLong, obj, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}
	
	boolean ooHashBasedCollectionsPersistor_isEmpty(long hashLong) {
		try {
			lock();
			boolean empty = jooHashBasedCollection_isEmpty(slot(), hashLong);
			localErrorCheck();
			return empty;
		} finally {
			unlock();
		}
	}

	void ooHashBasedCollectionsPersistor_refresh(long externalHandle, int mode) {
		try {
			lock();
			jooHashBasedCollection_refresh(slot(), externalHandle, mode);
			localErrorCheck();
		} finally {
			unlock();
		}
	}	
	
	boolean ooHashBasedCollectionsPersistor_retainAll(ooHashBasedCollectionsPersistor hashP, long hashLong, Object object, long objLong) {
		try {
			lock();
			boolean stat = jooHashBasedCollection_retainAll(slot(), hashP, hashLong, object, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}	
	
	boolean ooHashBasedCollectionsPersistor_removeAll(ooHashBasedCollectionsPersistor hashP, long hashLong, Object obj, long objLong) {
		try {
			lock();
			boolean stat = jooHashBasedCollection_removeAll(slot(), hashP, hashLong, obj, objLong);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}

	
	void ooHashBasedCollectionsPersistor_removeAllDeleted(long externalHandle) {
		try {
			lock();
			jooHashBasedCollection_removeAllDeleted(slot(), externalHandle);
			localErrorCheck();
		} finally {
			unlock();
		}
	}	
	
	int ooHashBasedCollectionsPersistor_size(long hashLong) {
		try {
			lock();
			int size = jooHashBasedCollection_size(slot(), hashLong);
			localErrorCheck();
			return size;
		} finally {
			unlock();
		}
	}

	int ooHashBasedCollectionsPersistor_directorySize(long hashLong) {
		try {
			lock();
			int size = jooHashBasedCollection_directorySize(slot(), hashLong);
			localErrorCheck();
			return size;
		} finally {
			unlock();
		}
	}
	
	void ooHashBasedCollectionsPersistor_statistics(long hashLong) {
		try {
			lock();
			// The native call is made for its side effects only and returns nothing, but errors
			// are still surfaced through localErrorCheck().
			jooHashBasedCollection_statistics(slot(), hashLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	
	long ooHashBasedCollectionsPersistor_get(ooHashBasedCollectionsPersistor hashP, long hashLong, Object key, long keyLong, int hashVal) {
		try {
			lock();
			long answer= jooHashBasedCollection_get(slot(), hashP, hashLong, key, keyLong, hashVal);
			localErrorCheck();
			return answer;
		}	finally {
			unlock();
		}
	}
	
	boolean ooHashBasedCollectionsPersistor_add(ooHashBasedCollectionsPersistor hashP, long hashLong, Object object, long objHandle, int hashVal) {
		try {
			lock();
			boolean stat = jooHashBasedCollection_add(slot(), hashP, hashLong, object, objHandle, hashVal);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}	
	}
	
	void ooHashBasedCollectionsPersistor_clear(long hashLong) {
		try {
			lock();
			jooHashBasedCollection_clear(slot(), hashLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}		
		
	long ooHashBasedCollectionsPersistor_getComparator(long hashLong) {
		try {
			lock();
			long answer= jooHashBasedCollection_getComparator(slot(), hashLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	long ooHashBasedCollectionsPersistor_removeObject(ooHashBasedCollectionsPersistor hashP, long hashLong, Object obj, long objLong, int hashVal) {
		try {
			lock();
			// This returns the removed element as a long handle, while
			// ooHashBasedCollectionsPersistor_remove returns only a boolean.
			long oid =jooHashBasedCollection_removeObject(slot(), hashP, hashLong, obj, objLong, hashVal);
			localErrorCheck();
			return oid;
		} finally {
			unlock();
		}
	}
	
	long ooHashBasedCollectionsPersistor_removeObjectDefaultCompare(long hashLong, long objLong) {
		try {
			lock();
			long oid= jooHashBasedCollection_removeObjectDefaultCompare(slot(), hashLong, objLong);
			localErrorCheck();
			return oid;
		} finally {
			unlock();
		}
	}

	boolean ooHashBasedCollectionsPersistor_remove(ooHashBasedCollectionsPersistor hashP, long hashLong, Object obj, long objLong, int hashVal) {
		try {
			lock();
			boolean b= jooHashBasedCollection_remove(slot(), hashP, hashLong, obj, objLong, hashVal);
			localErrorCheck();
			return b;
		} finally {
			unlock();
		}
	}	
	
	public long ooCollectionIteratorX_iterator(long hashLong, boolean itrKeys, boolean hashBased) { 
		try {
			lock();
			// Both flags are forwarded unchanged. itrKeys and hashBased together choose what kind
			// of iterator the native side builds over hashLong.
			long stat= jooCollectionIteratorX_iterator(slot(), hashLong, itrKeys, hashBased);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}
	
	public void ooCollectionIteratorX_finalize(long itrLong) {
		try {
			lock();
			// The error check still runs on finalize, so a failure while releasing the iterator
			// can throw out of this method after the lock has been freed in finally.
			jooCollectionIteratorX_finalize(slot(), itrLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_current(long itrLong) {
		try {
			lock();
			long answer=jooCollectionIteratorX_current(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public int ooCollectionIteratorX_currentIndex(long itrLong) {
		try {
			lock();
			int answer=  jooCollectionIteratorX_currentIndex(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_currentValue(long itrLong) {
		try {
			lock();
			long answer= jooCollectionIteratorX_currentValue(slot(), itrLong);
			localErrorCheck();
			return answer;
		}	finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_at(long itrLong, int pos) {
		try {
			lock();
			long answer=  jooCollectionIteratorX_at(slot(), itrLong, pos);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_moveCurrentTo(long itrLong, ooScalableCollectionsPersistor coP, Object obj, long objLong) {
		try {
			lock();
			// checkedLong does the error check on the returned handle
			return checkedLong(jooCollectionIteratorX_moveCurrentTo(slot(), itrLong, coP, obj, objLong));
		} finally {
			unlock();
		}
	}
	
	public boolean ooCollectionIteratorX_goTo(long iteratorLong, ooScalableCollectionsPersistor coP, Object obj, long objLong, int hashValue) {
		try {
			lock();
			boolean b =  jooCollectionIteratorX_goTo(slot(), iteratorLong, coP, obj, objLong, hashValue);
			localErrorCheck();
			return b;
		} finally {
			unlock();
		}
	}
	
	public boolean ooCollectionIteratorX_goToDefaultCompare(long iteratorLong, long objLong) {
		try {
			lock();
			boolean b = jooCollectionIteratorX_goToDefaultCompare(slot(), iteratorLong, objLong);
			localErrorCheck();
			return b;
		} finally {
			unlock();
		}
	}
	
	/**
	 * This goTo overload takes a second long and a comparison array, while the other takes a hash
	 * value. Callers choose between them by argument types, so reordering parameters would
	 * silently change which one binds.
	 */
	public boolean ooCollectionIteratorX_goTo(long iteratorLong, ooScalableCollectionsPersistor coP, long itrLong, Object obj, long objLong, 
			int[] comparisonArray, boolean isKeyIterator) {
		try {
			lock();
			boolean b = jooCollectionIteratorX_goTo(slot(), iteratorLong,coP, itrLong, obj, objLong, comparisonArray, isKeyIterator);
			localErrorCheck();
			return b;
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_goToLast(long itrLong) {
		try {
			lock();
			long answer= jooCollectionIteratorX_goToLast(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public boolean ooCollectionIteratorX_hasNext(long itrLong) {
		try {
			lock();
			boolean answer=  jooCollectionIteratorX_hasNext(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public boolean ooCollectionIteratorX_hasPrevious(long itrLong) {
		try {
			lock();
			boolean answer= jooCollectionIteratorX_hasPrevious(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_next(long itrLong) {
		try {
			lock();
			// next() returns a handle, and its behaviour once iteration is finished is left to the
			// native routine and the error check.
			long answer=  jooCollectionIteratorX_next(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public int ooCollectionIteratorX_nextIndex(long itrLong) {
		try {
			lock();
			int answer= jooCollectionIteratorX_nextIndex(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public long ooCollectionIteratorX_previous(long itrLong) {
		try {
			lock();
			long answer= jooCollectionIteratorX_previous(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public int ooCollectionIteratorX_previousIndex(long itrLong) {
		try {
			lock();
			int answer=  jooCollectionIteratorX_previousIndex(slot(), itrLong);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	public void ooCollectionIteratorX_remove(long itrLong) {
		try {
			lock();
			// Removing through the iterator changes the underlying collection, so it is serialized
			// with every other call that shares this lock.
			jooCollectionIteratorX_remove(slot(), itrLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	
	public void ooCollectionIteratorX_reset(long itrLong) {
		try {
			lock();
			jooCollectionIteratorX_reset(slot(), itrLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	
	public void ooCollectionIteratorX_set(long itrLong, ooScalableCollectionsPersistor coP, Object obj, long objLong) {
		try {
			lock();
			jooCollectionIteratorX_set(slot(), itrLong, coP, obj, objLong);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	
	boolean ooHashMapPersistor_containsKey(long externalHandle, long objHandle) {
		try {
			lock();
			boolean stat = jooHashMap_containsKey(slot(), externalHandle, objHandle);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}

	boolean ooHashMapPersistor_containsValue(long externalHandle, long objHandle) {
		try {
			lock();
			boolean stat = jooHashMap_containsValue(slot(), externalHandle, objHandle);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}

	long ooHashMapPersistor_get(long externalHandle, long key) {
		try {
			lock();
			long answer= jooHashMap_get(slot(), externalHandle, key);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	long ooHashMapPersistor_get(long externalHandle, int hash, 
			ooScalableCollectionsPersistor treep, Object key) {
		try {
			lock();
			// The argument order changes here: hash is passed last to the native call, although it
			// is the second parameter of this method.
			long answer= jooHashMap_getWithCompare(slot(), externalHandle, treep, key, hash);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}	
	
	public long ooHashMapPersistor_keyIterator(long externalHandle) {
		try {
			lock();
			long stat =jooHashMap_keyIterator(slot(), externalHandle);
			localErrorCheck();
			return stat;
		} finally {
			unlock();
		}
	}

	long ooHashMapPersistor_keySet(long externalHandle) {
		try {
			lock();
			long answer= jooHashMap_keySet(slot(), externalHandle);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
	
	void ooHashMapPersistor_put(long externalHandle, long key, long value) {
		try {
			lock();
			jooHashMap_put(slot(), externalHandle, key, value);
			localErrorCheck();
		} finally {
			unlock();
		}
	}
	void ooHashMapPersistor_put(long externalHandle, long key, long value, 
			ooScalableCollectionsPersistor treep, Object object) {
		try {
			lock();
			// The compare variant forwards treep and object so the native put can compare keys
			// with them instead of by handle alone.
			jooHashMap_putWithCompare(slot(), externalHandle, key, value, treep, object);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	long ooHashMapPersistor_values(long externalHandle) {
		try {
			lock();
			long answer= jooHashMap_values(slot(), externalHandle);
			localErrorCheck();
			return answer;
		} finally {
			unlock();
		}
	}
}
