package com.dorvevik.pm;

import com.dorvevik.as.asException;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;

/*
 * Wraps the native schema calls for proposed classes: creating, altering, querying and deleting
 * classes, their properties and their base classes.
 */
public final class ExternalInterface extends com.dorvevik.pm.Binding {

  /**
   * A reentrant lock lets a thread that already holds it acquire it again without deadlocking.
   * Each acquire must still be paired with its own release.
   */
  private java.util.concurrent.locks.ReentrantLock lock = new java.util.concurrent.locks.ReentrantLock();
  private int slot = -1;
  
  /* *** Here are the Schema Proposed_Class APs *** */
  public long Proposed_Class_create(String name, long connId) {
    // Every wrapper follows this order. It takes the lock, clears any schema exceptions left from
    // an earlier call, makes the native call, runs localErrorCheck, then handles the schema
    // exceptions the call raised. Clearing first stops an earlier call's error from being reported
    // against this one. Checking before the return means a failed call throws instead of handing
    // back its result.
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // The returned value is only handed back if both checks after the call complete without
      // throwing.
      long connId_CP = jProposed_Class_create(slot(), errMgr().getASExceptionTransmitter(), name, connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return connId_CP;
    } finally {
      unlock();
    }
  }
  
  public boolean Proposed_Class_persistent_capable(long connId) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      boolean returnVal = jProposed_Class_persistent_capable(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return returnVal;
    } finally {
      unlock();
    }
  }
  
  public long Proposed_Class_position_in_class(long connId, String name) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // The native result is returned as a long, not a status int, so callers get the value
      // directly.
      long connId_CP = jProposed_Class_position_in_class(slot(), errMgr().getASExceptionTransmitter(), connId, name);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return connId_CP;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_property(long connId, int position, int visibility, long connId_newProperty) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int status = jProposed_Class_add_property(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, connId_newProperty);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_delete_property(long connId, String propName) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int status = jProposed_Class_delete_property(slot(), errMgr().getASExceptionTransmitter(), connId, propName);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }

  public int Proposed_Class_delete_base_class(long connId, String baseClassName) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int status = jProposed_Class_delete_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, baseClassName);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }

  /**
   * This overload adds a namespace so the base class can be matched by a qualified name. The
   * two-argument form passes only the class name.
   */
  public int Proposed_Class_delete_base_class(long connId, String baseClassName, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int status = jProposed_Class_delete_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, baseClassName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_rename(long connId, String newName, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
    int status = jProposed_Class_rename(slot(), errMgr().getASExceptionTransmitter(), connId, newName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_public_table(long connId) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int status = jProposed_Class_add_public_table(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return status;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_basic_attribute(long connId, int position, int visibility, String name, long dim, int type) throws asException {
    // This and the overloads below differ only in the default value passed: none, a
    // Numeric_Value_persistor, a double or a long. Each goes to its own native entry point.
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_basic_attribute(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, type);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_basic_attribute(long connId, int position, int visibility, String name, long dim, Numeric_Value_persistor defaultVal){
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // The default value is split into its type and its long form before it crosses to native
      // code. A null defaultVal throws NullPointerException here, before the native call. Unlike
      // its sibling overloads, this one does not declare asException.
      int stat = jProposed_Class_add_basic_attribute4(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, defaultVal.type(), defaultVal.longValue()) ;
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return stat ;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_basic_attribute(long connId, int position, int visibility, String name, long dim, int type, double defaultVal) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // A double default goes to the entry point ending in 1. A long default goes to the one
      // ending in 2. Swapping them would pick the wrong native signature.
      int val = jProposed_Class_add_basic_attribute1(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, type, defaultVal);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_add_basic_attribute(long connId, int position, int visibility, String name, long dim, int type, long defaultVal) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_basic_attribute2(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, type, defaultVal);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * The native methods take the slot and the exception transmitter first, so native code can
   * report errors back into errMgr.
   */
  private native int jProposed_Class_add_embedded_class_attribute(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long dim, String embeddedClassName);	
  
  public int Proposed_Class_add_embedded_class_attribute(long connId, int position, int visibility, String name, long dim, String embeddedClassName) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_embedded_class_attribute(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, embeddedClassName);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * This is the namespace-qualified form of the embedded class attribute call. It is overloaded on
   * the extra String, so the argument order must match exactly.
   */
  private native int jProposed_Class_add_embedded_class_attribute(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long dim, String embeddedClassName, String namespace);	
  
  public int Proposed_Class_add_embedded_class_attribute(long connId, int position, int visibility, String name, long dim, String embeddedClassName, String namespace) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_embedded_class_attribute(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, embeddedClassName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native int jProposed_Class_add_unidirectional_relationship(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, String toClassName, boolean inline, boolean one_to_many, boolean read_only, int copyMode, int verDepends, int verPropagates, long assocNum);
  
  public int Proposed_Class_add_unidirectional_relationship(long connId, int position, int visibility, String name, String toClassName, boolean inline, boolean one_to_many, boolean read_only, int copyMode, int verDepends, int verPropagates, long assocNum) throws asException{
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_unidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, toClassName, inline, one_to_many, read_only, copyMode, verDepends, verPropagates, assocNum);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * The namespace comes right after toClassName here. Passing it in a different position would
   * quietly bind names to the wrong parameters.
   */
  private native int jProposed_Class_add_unidirectional_relationship(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, String toClassName, String namespace, boolean inline, boolean one_to_many, boolean read_only, int copyMode, int verDepends, int verPropagates, long assocNum);
  
  public int Proposed_Class_add_unidirectional_relationship(long connId, int position, int visibility, String name, String toClassName, String namespace, boolean inline, boolean one_to_many, boolean read_only, int copyMode, int verDepends, int verPropagates, long assocNum) throws asException{
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_unidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, toClassName, namespace, inline, one_to_many, read_only, copyMode, verDepends, verPropagates, assocNum);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native int jProposed_Class_add_bidirectional_relationship(int	slot, ASExceptionTransmitter errMgr, long	connId, int position, int visibility, String thisName, String thatClassName, boolean inline, boolean one_to_many, boolean read_only, int buckets, int depends, int propagates, String thatName, boolean many_to_many, long assocNum);
  
  public int Proposed_Class_add_bidirectional_relationship(long connId, int position, int visibility, String thisName, String thatClassName, boolean inline, boolean one_to_many, boolean read_only, int buckets, int depends, int propagates, String thatName, boolean many_to_many, long assocNum) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_bidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, thisName, thatClassName, inline, one_to_many, read_only, buckets, depends, propagates, thatName, many_to_many, assocNum);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * This is the same as the unqualified bidirectional form, with the namespace inserted after
   * thatClassName.
   */
  private native int jProposed_Class_add_bidirectional_relationship(int	slot, ASExceptionTransmitter errMgr, long	connId, int position, int visibility, String thisName, String thatClassName, String namespace, boolean inline, boolean one_to_many, boolean read_only, int buckets, int depends, int propagates, String thatName, boolean many_to_many, long assocNum);
  
  public int Proposed_Class_add_bidirectional_relationship(long connId, int position, int visibility, String thisName, String thatClassName, String namespace, boolean inline, boolean one_to_many, boolean read_only, int buckets, int depends, int propagates, String thatName, boolean many_to_many, long assocNum) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_bidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, thisName, thatClassName, namespace, inline, one_to_many, read_only, buckets, depends, propagates, thatName, many_to_many, assocNum);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native int jProposed_Class_add_ref_attribute(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long dim, String toClassName, boolean assignable);
  
  public int Proposed_Class_add_ref_attribute(long connId, int position, int visibility, String name, long dim, String toClassName, boolean assignable) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_ref_attribute(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, toClassName, assignable);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  private native int jProposed_Class_add_ref_attribute(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long dim, String toClassName, String namespace, boolean assignable);
  
  public int Proposed_Class_add_ref_attribute(long connId, int position, int visibility, String name, long dim, String toClassName, String namespace, boolean assignable) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_ref_attribute(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, dim, toClassName, namespace, assignable);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  private native int jProposed_Class_move_property(int	slot, ASExceptionTransmitter errMgr, long	connId, String name, long newPos);
  
  public int Proposed_Class_move_property(long connId, String name, long newPos) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_move_property(slot(), errMgr().getASExceptionTransmitter(), connId, name, newPos);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  /**
   * The varray natives are numbered by element kind. 1 takes a base type number, 2 an embedded
   * class name, and 3 also takes an assignable flag.
   */
  private native int jProposed_Class_add_varray_attribute1(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long maxNumOfElements, int baseTypeNum);
  
  public int Proposed_Class_add_varray_attribute(long connId, int position, int visibility, String name, long maxNumberOfElements, int baseTypeNumOfElement) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_varray_attribute1(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, maxNumberOfElements, baseTypeNumOfElement);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native int jProposed_Class_add_varray_attribute2(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long maxNumOfElements, String embeddedClassName);
  
  public int Proposed_Class_add_varray_attribute(long connId, int position, int visibility, String name, long maxNumOfElements, String embeddedClassName) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_varray_attribute2(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, maxNumOfElements, embeddedClassName);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  private native int jProposed_Class_add_varray_attribute2(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long maxNumOfElements, String embeddedClassName, String namespace);
  
  public int Proposed_Class_add_varray_attribute(long connId, int position, int visibility, String name, long maxNumOfElements, String embeddedClassName, String namespace) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_varray_attribute2(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, maxNumOfElements, embeddedClassName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  /**
   * For variant 3, assignable comes before embeddedClassName, unlike the ref attribute call, where
   * it comes last.
   */
  private native int jProposed_Class_add_varray_attribute3(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long maxNumOfElements, boolean assignable, String embeddedClassName);
  
  public int Proposed_Class_add_varray_attribute(long connId, int position, int visibility, String name, long maxNumOfElements, boolean assignable, String embeddedClassName) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_varray_attribute3(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, maxNumOfElements, assignable, embeddedClassName);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  private native int jProposed_Class_add_varray_attribute3(int slot, ASExceptionTransmitter errMgr, long connId, int position, int visibility, String name, long maxNumOfElements, boolean assignable, String embeddedClassName, String namespace);
  
  public int Proposed_Class_add_varray_attribute(long connId, int position, int visibility, String name, long maxNumOfElements, boolean assignable, String embeddedClassName, String namespace) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_varray_attribute3(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, maxNumOfElements, assignable, embeddedClassName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native void jProposed_Class_set_language(int slot, ASExceptionTransmitter errMgr, long connId, int language);
  
  public int Proposed_Class_add_base_class(long connId, int position, int visibility, String name, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_add_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, position, visibility, name, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  /**
   * This overload gives only the old base class name. The next one also qualifies the old name
   * with previousNamespace.
   */
  public int Proposed_Class_change_base_class(long connId, String previousName, String name, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_change_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, previousName, name, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  public int Proposed_Class_change_base_class(long connId, String previousName, String previousNamespace, String name, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_change_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, previousName, previousNamespace, name, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * newPos is a long here, as in Proposed_Class_move_property, while the add calls take their
   * position as an int.
   */
  public int Proposed_Class_move_base_class(long connId, String bcName, long newPos, String namespace) {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_move_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, bcName, newPos, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  public int Proposed_Class_has_added_virtual_table(long connId) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_has_added_virtual_table( slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native boolean jProposed_Class_is_deleted(int slot, ASExceptionTransmitter errMgr, long connId);
  
  public boolean Proposed_Class_is_deleted(long connId){
    try {
      lock();
      // Unlike the other wrappers, this one does not clear the active schema exceptions before the
      // call. It passes the raw result through checkedBoolean instead of calling localErrorCheck
      // and handleActiveSchemaExceptions.
      return checkedBoolean(jProposed_Class_is_deleted(slot(), errMgr().getASExceptionTransmitter(), connId));
    } finally {
      unlock();
    }
  }
  
  private native int jProposed_Class_delete_class(int slot, ASExceptionTransmitter errMgr, long connId);
  
  public int Proposed_Class_delete_class(long connId){
    try {
      lock();
      // Like Proposed_Class_is_deleted, this skips the clear, check and handle sequence. It routes
      // the status through checkedInt instead.
      return checkedInt(jProposed_Class_delete_class(slot(), errMgr().getASExceptionTransmitter(), connId));
    } finally {
      unlock();
    }
  }
  
  public long Proposed_Class_specified_shape_number(long connId) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      long val = jProposed_Class_specified_shape_number(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  public int Proposed_Class_number_of_base_classes(long connId) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_number_of_base_classes(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  public int Proposed_Class_number_of_attribute_positions(long connId) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      int val = jProposed_Class_number_of_attribute_positions(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  /**
   * The result is a long from native code, returned only after the error checks pass.
   */
  public long Proposed_Class_resolve_property(long connId, String name) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      long conn = jProposed_Class_resolve_property(slot(), errMgr().getASExceptionTransmitter(), connId, name);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return conn;
    } finally {
      unlock();
    }
  }
  
  public long Proposed_Class_resolve_base_class(long connId, String baseClassName, String namespace) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      long val = jProposed_Class_resolve_base_class(slot(), errMgr().getASExceptionTransmitter(), connId, baseClassName, namespace);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }
  
  /**
   * The string from native code is returned as is, after the error checks.
   */
  public String Proposed_Class_previous_name(long connId) throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      String val = jProposed_Class_previous_name(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  public String Proposed_Class_namespace_name(long connId)  throws asException {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
      String str = jProposed_Class_namespace_name(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return str;
    } finally {
      unlock();
    }
  }

}
