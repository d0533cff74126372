/*
 * Keeps WeakKeyHashtable's weak-key behaviour but matches keys by reference, so two equal but
 * distinct keys get separate entries.
 */
package com.dorvevik.pm.util;

/**
 * WeakKeyHashtable that hashes and compares keys by identity.
 */
public class WeakKeyIdentityHashtable extends WeakKeyHashtable {

  public WeakKeyIdentityHashtable(int _initialCapacity, float _loadFactor) {
      super(_initialCapacity, _loadFactor);
  }
  public WeakKeyIdentityHashtable(int _initialCapacity) {
    super(_initialCapacity);
  }
  public WeakKeyIdentityHashtable() {
  }
  /**
   * Identity hash pairs with the == test below.
   */
  int hashvalue(Object obj){
    return System.identityHashCode(obj);
  }
  boolean compare(Object obj1,Object obj2){
    return (obj1 == obj2);
  }
}
