/*
 * Holds one bucket-chain entry whose key is weakly referenced and registered with the table's
 * queue, so once the key is collected the entry itself is queued for unlinking.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Entry of a WeakKeyHashtable; the key is the weak referent.
 */
class WeakKeyHashtableEntry extends WeakReference {

  int hash;
  Object value;
  WeakKeyHashtableEntry next;

  WeakKeyHashtableEntry(Object _key, Object _value, int _hash, WeakKeyHashtableEntry _next, ReferenceQueue _queue) {
    super(_key, _queue);
    value = _value;
    hash = _hash;
    next = _next;
  }

  Object key() {
    return get();
  }
  Object value() {
    return value;
  }

  int hash() {
    return hash;
  } 
  void value(Object _value) {
    value = _value;
  }

  /**
   * Drops the key, value and chain link so that a removed entry keeps nothing reachable.
   */
  void clearEntry() {
    clear();
    value = null;
    next = null;
  }
	
  void clearChain() {
    if(next != null)
      next.clearChain();
    clearEntry();
  }
}
