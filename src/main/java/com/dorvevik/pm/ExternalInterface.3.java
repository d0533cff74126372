package com.dorvevik.pm;
import com.dorvevik.query.ObjectQualifier;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Funnels every call from the Java side into native entry points, each taking this instance's slot
 * as its first argument. Each wrapper runs the same sequence: take the lock, call the native
 * method, check for a native error, and release the lock in a finally block, so an exception from
 * the error check still frees the lock.
 */
public final class ExternalInterface extends Binding {

	/**
	 * One monitor shared across all instances. It guards only the static field-read path, which
	 * has no slot and so cannot use the per-instance lock.
	 */
	private static final Object global_sync = new Object();
	/**
	 * A reentrant lock, so a wrapper may call another wrapper on the same instance from the same
	 * thread without deadlocking. Every native call that takes a slot runs while holding it.
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Starts at -1 until a slot is assigned. Every native call reads it through slot() rather than
	 * through this field directly.
	 */
	private int slot = -1;

	/**
	 * The lock is taken inside try, so if lock() itself throws, unlock() still runs in finally.
	 * That is only sound if unlock() copes with a lock that is not held.
	 */
	void ooDBObj_setTieBreaker(long connId, long apConnId) {

		try {
			lock();
			jooDBObj_setTieBreaker(slot(), connId, apConnId);
			// Void native calls report failure through pending error state rather than a return
			// value. The check must follow the call while the lock is still held, so it sees this
			// call's error and not one from another thread.
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_changePartition(long connId, long apConnId) {

		try {
			lock();
			jooDBObj_changePartition(slot(), connId, apConnId);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_getImageWeight(long connId, long apConnId) {

		try {
			lock();
			// The checked* helpers wrap a native return value together with the error check, so
			// value-returning wrappers need no separate localErrorCheck() call.
			return checkedLong(jooDBObj_getImageWeight(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_getImagePathName(long connId, long apConnId) {

		try {
			lock();
			return checkedString(jooDBObj_getImagePathName(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_getImageFileName(long connId, long apConnId) {

		try {
			lock();
			return checkedString(jooDBObj_getImageFileName(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_getImageHostName(long connId, long apConnId) {

		try {
			lock();
			return checkedString(jooDBObj_getImageHostName(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_setImageWeight(long connId, long apConnId, long weight) {

		try {
			lock();
			jooDBObj_setImageWeight(slot(), connId, apConnId, weight);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isImageAvailable(long connId, long apConnId) {

		try {
			lock();
			return checkedBoolean(jooDBObj_isImageAvailable(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	int ooDBObj_availability(long connId) {

		try {
			lock();
			return checkedInt(jooDBObj_availability(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isImageAccessible(long connId, long apConnId) {

		try {
			lock();
			return checkedBoolean(jooDBObj_isImageAccessible(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_ensureImageInQuorum(long connId, long apConnId) {

		try {
			lock();
			jooDBObj_ensureImageInQuorum(slot(), connId, apConnId);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_getReadImage(long connId) {

		try {
			lock();
			return checkedLong(jooDBObj_getReadImage(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_setReadImage(long connId, long apConnId) {

		try {
			lock();
			jooDBObj_setReadImage(slot(), connId, apConnId);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_hasImageIn(long connId, long apConnId) {

		try {
			lock();
			return checkedBoolean(jooDBObj_hasImageIn(slot(), connId, apConnId));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_deleteImage(long connId, long apConnId, boolean deleteDBifLast) {

		try {
			lock();
			jooDBObj_deleteImage(slot(), connId, apConnId, deleteDBifLast);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * Host name, path name and weight go to the native side unchanged. Null or empty strings get
	 * no check here.
	 */
	void ooDBObj_replicate(long connId, long apConnId, String hostName, String pathName, long weight) {

		try {
			lock();
			jooDBObj_replicate(slot(), connId, apConnId, hostName, pathName, weight);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_containingPartition(long connId) {

		try {
			lock();
			return checkedLong(jooDBObj_containingPartition(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_convertObjects(long connId) {

		try {
			lock();
			jooDBObj_convertObjects(slot(), connId);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_update(long connId) {

		try {
			lock();
			jooDBObj_update(slot(), connId);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * This overload sets the flag. The one-argument overload below reads it back.
	 */
	void ooDBObj_allowNonQuorumRead(long connId, boolean value) {

		try {
			lock();
			jooDBObj_allowNonQuorumRead(slot(), connId, value);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_allowNonQuorumRead(long connId) {

		try {
			lock();
			return checkedBoolean(jooDBObj_allowNonQuorumRead(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	/**
	 * Unlike the other void wrappers, this one makes no error check after the native call, so a
	 * native failure here is not raised from this method.
	 */
	void ooDBObj_negotiateDBView(long connId, int openMode) {

		try {
			lock();
			jooDBObj_negotiateDBView(slot(), connId, openMode);
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isNonQuorumRead(long connId) {

		try {
			lock();
			return checkedBoolean(jooDBObj_isNonQuorumRead(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The type numbers are passed straight through. This wrapper is public while most of the
	 * others are package-private.
	 */
	private native boolean jHasSessionPersistor_ooIsKindOf(int slot, long objectTypeN, long targetTypeN);

	public boolean HasSessionPersistor_ooIsKindOf(long objectTypeN, long targetTypeN) {

		try {
			lock();
			return checkedBoolean(jHasSessionPersistor_ooIsKindOf(slot(), objectTypeN, targetTypeN));
		}
		finally {
			unlock();
		}
	}

	private native boolean jRelationshipManager_existAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	/**
	 * A static native method that takes no slot, so it does not depend on any instance's state.
	 * The class object is supplied by the caller.
	 */
	private static native Object jRelationshipManager_returnField(Class objectClass, String fieldName, String signature,
			Object object);

	boolean RelationshipManager_existAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			return checkedBoolean(jRelationshipManager_existAssoc(slot(), externalFromHandle, externalToHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The lookup uses the runtime class of object, not the declaring class, so object must not be
	 * null or getClass() throws before the native call. No error check follows this call.
	 */
	static Object RelationshipManager_returnField(String fieldName, String signature, Object object) {

		// This path is guarded by the global monitor and not by an instance lock, so calls from
		// all instances are serialised against each other.
		synchronized (global_sync) {
			return jRelationshipManager_returnField(object.getClass(), fieldName, signature, object);
		}
	}

	/**
	 * The Ussoc and Assoc variants share one signature and differ only in which native entry they
	 * reach. Keep each Java wrapper paired with its own native method when editing.
	 */
	private native void jToManyRelationshipManager_addUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipManager_addAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipManager_subUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipManager_subAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipManager_delUssoc(int slot, long externalFromHandle, long relationMap);

	private native void jToManyRelationshipManager_delAssoc(int slot, long externalFromHandle, long relationMap);

	private native long jToManyRelationshipManager_get(int slot, long externalFromHandle, long relationMap,
			int arrayIndex);

	private native int jToManyRelationshipManager_indexOf(int slot, long externalFromHandle, long externalObjHandle,
			long relationMap);

	private native long[] jToManyRelationshipManager_toArray(int slot, long externalFromHandle, long relationMap);

	private native long jooRelationshipItr(int slot, long externalFromHandle, long relationMap);

	private native long jooRelationshipPredItr(int slot, long externalFromHandle, long relationMap, int access,
			String predicate);

	private native long jooRelationshipEOQItr(int slot, long externalFromHandle, long relationMap, int access,
			long qualifierId);

	void ToManyRelationshipManager_addUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_addUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_addAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_addAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_subUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_subUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_subAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_subAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_delUssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_delUssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_delAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipManager_delAssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * arrayIndex goes to the native side unchecked. Any out-of-range handling happens there or in
	 * the error check.
	 */
	long ToManyRelationshipManager_get(long externalFromHandle, long relationMap, int arrayIndex) {

		try {
			lock();
			return checkedLong(jToManyRelationshipManager_get(slot(), externalFromHandle, relationMap, arrayIndex));
		}
		finally {
			unlock();
		}
	}

	int ToManyRelationshipManager_indexOf(long externalFromHandle, long externalObjHandle, long relationMap) {

		try {
			lock();
			return checkedInt(jToManyRelationshipManager_indexOf(slot(), externalFromHandle, externalObjHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The array must be read before the error check. If the native call failed, the check throws
	 * and the array is discarded rather than returned.
	 */
	long[] ToManyRelationshipManager_toArray(long externalFromHandle, long relationMap) {

		try {
			lock();
			long[] answer = jToManyRelationshipManager_toArray(slot(), externalFromHandle, relationMap);
			localErrorCheck();
			return answer;
		}
		finally {
			unlock();
		}
	}

	long ooRelationshipItr(long externalFromHandle, long relationMap) {

		try {
			lock();
			return checkedLong(jooRelationshipItr(slot(), externalFromHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	long ooRelationshipItr(long externalFromHandle, long relationMap, int access, String predicate) {

		try {
			lock();
			return checkedLong(jooRelationshipPredItr(slot(), externalFromHandle, relationMap, access, predicate));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The qualifier is passed as its numeric id. A null oq throws before the lock's native call
	 * runs, though the lock has already been taken and is released in finally.
	 */
	long ooRelationshipItr(long externalFromHandle, long relationMap, int access, ObjectQualifier oq) {

		try {
			lock();
			return checkedLong(jooRelationshipEOQItr(slot(), externalFromHandle, relationMap, access, oq.getId()));
		}
		finally {
			unlock();
		}
	}

	private native void jToOneRelationshipManager_setUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToOneRelationshipManager_setAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToOneRelationshipManager_delUssoc(int slot, long externalFromHandle, long relationMap);

	private native void jToOneRelationshipManager_delAssoc(int slot, long externalFromHandle, long relationMap);

	private native long jToOneRelationshipManager_getAssoc(int slot, long externalFromHandle, long relationMap);

	void ToOneRelationshipManager_setUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipManager_setUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipManager_setAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipManager_setAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipManager_delUssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipManager_delUssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipManager_delAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipManager_delAssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ToOneRelationshipManager_getAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			return checkedLong(jToOneRelationshipManager_getAssoc(slot(), externalFromHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The Inline managers mirror the non-inline ones with separate native entries. Extra
	 * operations exist only on the to-many inline side: size, ensureCapacity and trimToSize.
	 */
	private native boolean jToManyRelationshipInlineManager_existAssoc(int slot, long externalFromHandle,
			long externalToHandle, long relationMap);

	private native void jToManyRelationshipInlineManager_addUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipInlineManager_addAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipInlineManager_subUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipInlineManager_subAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToManyRelationshipInlineManager_delUssoc(int slot, long externalFromHandle, long relationMap);

	private native void jToManyRelationshipInlineManager_delAssoc(int slot, long externalFromHandle, long relationMap);

	private native void jToManyRelationshipInlineManager_ensureCapacity(int slot, long externalFromHandle,
			long relationMap, int minCapacity);

	private native long jToManyRelationshipInlineManager_get(int slot, long externalFromHandle, long relationMap,
			int arrayIndex);

	private native int jToManyRelationshipInlineManager_indexOf(int slot, long externalFromHandle, long externalObjHandle,
			long relationMap);

	private native int jToManyRelationshipInlineManager_size(int slot, long externalFromHandle, long relationMap);

	private native long[] jToManyRelationshipInlineManager_toArray(int slot, long externalFromHandle, long relationMap);

	private native void jToManyRelationshipInlineManager_trimToSize(int slot, long externalFromHandle, long relationMap);

	private native long jooRelationshipInlineItr(int slot, long externalFromHandle, long relationMap);

	private native long jooRelationshipInlinePredItr(int slot, long externalFromHandle, long relationMap, int access,
			String predicate);

	private native long jooRelationshipInlineEOQItr(int slot, long externalFromHandle, long relationMap, int access,
			long qualifierId);

	boolean ToManyRelationshipInlineManager_existAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			return checkedBoolean(
					jToManyRelationshipInlineManager_existAssoc(slot(), externalFromHandle, externalToHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_addUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_addUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_addAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_addAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_subUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_subUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_subAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_subAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_delUssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_delUssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_delAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_delAssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * minCapacity is passed through without checking for negative values.
	 */
	void ToManyRelationshipInlineManager_ensureCapacity(long externalFromHandle, long relationMap, int minCapacity) {

		try {
			lock();
			jToManyRelationshipInlineManager_ensureCapacity(slot(), externalFromHandle, relationMap, minCapacity);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ToManyRelationshipInlineManager_get(long externalFromHandle, long relationMap, int arrayIndex) {

		try {
			lock();
			return checkedLong(jToManyRelationshipInlineManager_get(slot(), externalFromHandle, relationMap, arrayIndex));
		}
		finally {
			unlock();
		}
	}

	int ToManyRelationshipInlineManager_indexOf(long externalFromHandle, long externalObjHandle, long relationMap) {

		try {
			lock();
			return checkedInt(
					jToManyRelationshipInlineManager_indexOf(slot(), externalFromHandle, externalObjHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	int ToManyRelationshipInlineManager_size(long externalFromHandle, long relationMap) {

		try {
			lock();
			return checkedInt(jToManyRelationshipInlineManager_size(slot(), externalFromHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	long[] ToManyRelationshipInlineManager_toArray(long externalFromHandle, long relationMap) {

		try {
			lock();
			long[] answer = jToManyRelationshipInlineManager_toArray(slot(), externalFromHandle, relationMap);
			localErrorCheck();
			return answer;
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_trimToSize(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToManyRelationshipInlineManager_trimToSize(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ooRelationshipInlineItr(long externalFromHandle, long relationMap) {

		try {
			lock();
			return checkedLong(jooRelationshipInlineItr(slot(), externalFromHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	long ooRelationshipInlineItr(long externalFromHandle, long relationMap, int access, String predicate) {

		try {
			lock();
			return checkedLong(jooRelationshipInlinePredItr(slot(), externalFromHandle, relationMap, access, predicate));
		}
		finally {
			unlock();
		}
	}

	long ooRelationshipInlineItr(long externalFromHandle, long relationMap, int access, ObjectQualifier oq) {

		try {
			lock();
			return checkedLong(jooRelationshipInlineEOQItr(slot(), externalFromHandle, relationMap, access, oq.getId()));
		}
		finally {
			unlock();
		}
	}

	private native boolean jToOneRelationshipInlineManager_existAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToOneRelationshipInlineManager_setUssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToOneRelationshipInlineManager_setAssoc(int slot, long externalFromHandle, long externalToHandle,
			long relationMap);

	private native void jToOneRelationshipInlineManager_delUssoc(int slot, long externalFromHandle, long relationMap);

	private native void jToOneRelationshipInlineManager_delAssoc(int slot, long externalFromHandle, long relationMap);

	private native long jToOneRelationshipInlineManager_getAssoc(int slot, long externalFromHandle, long relationMap);

	boolean ToOneRelationshipInlineManager_existAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			return checkedBoolean(
					jToOneRelationshipInlineManager_existAssoc(slot(), externalFromHandle, externalToHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_setUssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipInlineManager_setUssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_setAssoc(long externalFromHandle, long externalToHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipInlineManager_setAssoc(slot(), externalFromHandle, externalToHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_delUssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipInlineManager_delUssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_delAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			jToOneRelationshipInlineManager_delAssoc(slot(), externalFromHandle, relationMap);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ToOneRelationshipInlineManager_getAssoc(long externalFromHandle, long relationMap) {

		try {
			lock();
			return checkedLong(jToOneRelationshipInlineManager_getAssoc(slot(), externalFromHandle, relationMap));
		}
		finally {
			unlock();
		}
	}

	/**
	 * Key-field calls take a connection id. Here scopeConnId and classnum identify the member by
	 * name, and the returned long is later passed back as connId.
	 */
	private native long jooKeyField(int slot, long scopeConnId, long classnum, String memberName);

	private native String jooKeyField_getName(int slot, long connId);

	private native long jooKeyField_getTypeN(int slot, long connId);

	/**
	 * The consistency and name checks return an int from the native side, not a boolean. Callers
	 * interpret the value.
	 */
	private native int jooKeyField_isConsistent(int slot, long connId);

	private native int jooKeyField_isNamed(int slot, long connId, String name);

	long ooKeyField(long scopeConnId, long classnum, String memberName) {

		try {
			lock();
			return checkedLong(jooKeyField(slot(), scopeConnId, classnum, memberName));
		}
		finally {
			unlock();
		}
	}

	String ooKeyField_getName(long connId) {

		try {
			lock();
			return checkedString(jooKeyField_getName(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	long ooKeyField_getTypeN(long connId) {

		try {
			lock();
			return checkedLong(jooKeyField_getTypeN(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	int ooKeyField_isConsistent(long connId) {

		try {
			lock();
			return checkedInt(jooKeyField_isConsistent(slot(), connId));
		}
		finally {
			unlock();
		}
	}

	int ooKeyField_isNamed(long connId, String name) {

		try {
			lock();
			return checkedInt(jooKeyField_isNamed(slot(), connId, name));
		}
		finally {
			unlock();
		}
	}

	} // end of final class ExternalInterface
