package com.dorvevik.pm;

import com.dorvevik.as.asException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wraps native calls for proposed classes, base classes, iterators, and
 * exception handling, locking around each call and checking for errors.
 */
public final class ExternalInterface
extends Binding
{
  /** The lock object we use for synchronizing method invocation. */
  private ReentrantLock lock = new ReentrantLock();
  /** The native slot; starts at -1. */
  private int slot = -1;
  /** Calls the counterpart of the Proposed Class class's method
   *  jProposed_Class_previous_namespace_name with the same shape. */
  public String Proposed_Class_previous_namespace_name(long connectionId)
  throws asException
  {
    // Declared outside the try so it can be returned after the finally block. If any step in the
    // try throws, this return is never reached and the caller gets only the exception.
    String returnCode;
    try
    {
      // lock() comes first so that clearing, the native call and both error checks run as one
      // unit. Another thread using this binding cannot slip its own schema exceptions in between.
      lock();
      // Clearing before the call means handleActiveSchemaExceptions below reports only what this
      // call recorded, not leftovers from an earlier call on the shared error manager.
      errMgr().clearActiveSchemaExceptions();
      // The transmitter is passed into the native side so that it can record schema exceptions
      // there instead of throwing across the native boundary. The Java side raises them
      // afterwards.
      returnCode = jProposed_Class_previous_namespace_name(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      // The local check runs before the schema exceptions are handled. Keep this order in every
      // wrapper so failures are reported the same way across the whole class.
      localErrorCheck();
      // This is where recorded schema exceptions turn into a thrown asException. Because it is
      // inside the try, the finally block still releases the lock when it throws.
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      // This is in finally so the lock is released on every path, including when one of the error
      // checks throws. Otherwise later calls on this binding would block.
      unlock();
    }
    return returnCode;
  }
  /** Calls the counterpart of the Proposed Class class's method
   *  jProposed_Class_proposed_in_module with the same shape. */
  public long Proposed_Class_proposed_in_module(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jProposed_Class_proposed_in_module(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  /** Calls the counterpart of the Proposed Class class's method
   *  jProposed_Class_defines_property_begin with the same shape. */
  public long Proposed_Class_defines_property_begin(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jProposed_Class_defines_property_begin(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  /** Calls the counterpart of the Proposed Class class's method
   *  jProposed_Class_base_class_list_begin with the same shape. */
  public long Proposed_Class_base_class_list_begin(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jProposed_Class_base_class_list_begin(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  /** Calls the counterpart of the Proposed Class class's method
   *  jProposed_Class_set_language with the same shape. */
  public void Proposed_Class_set_language(long connectionId, int language)
  {
    // The void variant follows the same clear, call, check and handle sequence as the
    // value-returning wrappers, but it has nothing to return.
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      jProposed_Class_set_language(slot(),
      errMgr().getASExceptionTransmitter(), connectionId, language);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
  }
  /**
   * Natives declared without an ASExceptionTransmitter have no channel for recording schema
   * exceptions. Their wrappers skip clearActiveSchemaExceptions and handleActiveSchemaExceptions
   * and rely on a checked* helper instead.
   */
  private native int jProposed_Base_Class_access_kind(int slot, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_access_kind with the same shape. */
  public int Proposed_Base_Class_access_kind(long connectionId)
  {
    try
    {
      lock();
      // checkedInt gets the raw native result while the lock is still held. The return value is
      // computed before finally runs unlock.
      return checkedInt(jProposed_Base_Class_access_kind(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  /**
   * This native takes the transmitter, so its wrapper uses the full clear, call, check and handle
   * sequence and declares asException.
   */
  private native int jProposed_Base_Class_persistent_capable(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_persistent_capable with the same shape. */
  public int Proposed_Base_Class_persistent_capable(long connectionId)
  throws asException
  {
    int returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jProposed_Base_Class_persistent_capable(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native int jProposed_Base_Class_position(int slot, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_position with the same shape. */
  public int Proposed_Base_Class_position(long connectionId)
  {
    try
    {
      lock();
      return checkedInt(jProposed_Base_Class_position(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native long jProposed_Base_Class_defined_in_class(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_defined_in_class with the same shape. */
  public long Proposed_Base_Class_defined_in_class(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jProposed_Base_Class_defined_in_class(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native int jProposed_Base_Class_change_access(int slot, long pd, int new_access_kind);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_change_access with the same shape. */
  public int Proposed_Base_Class_change_access(long connectionId, int
  new_access_kind)
  {
    try
    {
      lock();
      return checkedInt(jProposed_Base_Class_change_access(slot(), 
      connectionId, new_access_kind));
    }
    finally
    {
      unlock();
    }
  }
  private native String jProposed_Base_Class_previous_name(int slot, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_previous_name with the same shape. */
  public String Proposed_Base_Class_previous_name(long connectionId)
  {
    try
    {
      lock();
      return checkedString(jProposed_Base_Class_previous_name(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native String jProposed_Base_Class_namespace_name(int slot, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_namespace_name with the same shape. */
  public String Proposed_Base_Class_namespace_name(long connectionId)
  {
    try
    {
      lock();
      return checkedString(jProposed_Base_Class_namespace_name(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native String jProposed_Base_Class_previous_namespace_name(int slot, long pd);
  /** Calls the counterpart of the Proposed Base Class class's method
   *  jProposed_Base_Class_previous_namespace_name with the same
   *  shape. */
  public String Proposed_Base_Class_previous_namespace_name(long
  connectionId)
  {
    try
    {
      lock();
      return checkedString(jProposed_Base_Class_previous_namespace_name
      (slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  /**
   * From here on the iterator wrappers come in next, hasNext and destruct triples. Each call
   * passes the connection id that identifies one native iterator, under the same lock.
   */
  private native int jasIterator_asType(int slot, long pd);
  /** Calls the counterpart of the asIterator class's method
   *  jasIterator_asType with the same shape. */
  public int asIterator_asType(long connectionId)
  {
    try
    {
      lock();
      return checkedInt(jasIterator_asType(slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native long jattribute_plus_inherited_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the attribute_plus_inherited_Iterator
   *  class's method jattribute_plus_inherited_Iterator_next with the
   *  same shape. */
  public long attribute_plus_inherited_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      // next returns the native long result through checkedLong, so the caller sees any local
      // error before using the value.
      return checkedLong(jattribute_plus_inherited_Iterator_next(slot
      (), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jattribute_plus_inherited_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the attribute_plus_inherited_Iterator
   *  class's method jattribute_plus_inherited_Iterator_hasNext with
   *  the same shape. */
  public boolean attribute_plus_inherited_Iterator_hasNext(long
  connectionId)
  {
    try
    {
      lock();
      // hasNext is checked the same way as next. Call it before next on the same connection id.
      return checkedBoolean
      (jattribute_plus_inherited_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jattribute_plus_inherited_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the attribute_plus_inherited_Iterator
   *  class's method jattribute_plus_inherited_Iterator_destruct with
   *  the same shape. */
  public void attribute_plus_inherited_Iterator_destruct(long
  connectionId)
  {
    try
    {
      lock();
      // destruct returns nothing, so localErrorCheck is called explicitly after it instead of
      // wrapping a result in a checked* helper. After this call the connection id should not be
      // passed to next or hasNext again.
      jattribute_plus_inherited_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jbase_class_plus_inherited_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the base_class_plus_inherited_Iterator
   *  class's method jbase_class_plus_inherited_Iterator_next with the
   *  same shape. */
  public long base_class_plus_inherited_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jbase_class_plus_inherited_Iterator_next(slot
      (), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jbase_class_plus_inherited_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the base_class_plus_inherited_Iterator
   *  class's method jbase_class_plus_inherited_Iterator_hasNext with
   *  the same shape. */
  public boolean base_class_plus_inherited_Iterator_hasNext(long
  connectionId)
  {
    try
    {
      lock();
      return checkedBoolean
      (jbase_class_plus_inherited_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jbase_class_plus_inherited_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the base_class_plus_inherited_Iterator
   *  class's method jbase_class_plus_inherited_Iterator_destruct with
   *  the same shape. */
  public void base_class_plus_inherited_Iterator_destruct(long
  connectionId)
  {
    try
    {
      lock();
      jbase_class_plus_inherited_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jmeta_object_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the meta_object_Iterator class's method
   *  jmeta_object_Iterator_next with the same shape. */
  public long meta_object_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jmeta_object_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jmeta_object_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the meta_object_Iterator class's method
   *  jmeta_object_Iterator_hasNext with the same shape. */
  public boolean meta_object_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jmeta_object_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jmeta_object_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the meta_object_Iterator class's method
   *  jmeta_object_Iterator_destruct with the same shape. */
  public void meta_object_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jmeta_object_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jtype_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the type_Iterator class's method
   *  jtype_Iterator_next with the same shape. */
  public long type_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jtype_Iterator_next(slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jtype_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the type_Iterator class's method
   *  jtype_Iterator_hasNext with the same shape. */
  public boolean type_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jtype_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jtype_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the type_Iterator class's method
   *  jtype_Iterator_destruct with the same shape. */
  public void type_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jtype_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jSTL_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the STL_Iterator class's method
   *  jSTL_Iterator_next with the same shape. */
  public long STL_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jSTL_Iterator_next(slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jSTL_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the STL_Iterator class's method
   *  jSTL_Iterator_hasNext with the same shape. */
  public boolean STL_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jSTL_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jSTL_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the STL_Iterator class's method
   *  jSTL_Iterator_destruct with the same shape. */
  public void STL_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jSTL_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jattribute_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the attribute_Iterator class's method
   *  jattribute_Iterator_next with the same shape. */
  public long attribute_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jattribute_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jattribute_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the attribute_Iterator class's method
   *  jattribute_Iterator_hasNext with the same shape. */
  public boolean attribute_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jattribute_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jattribute_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the attribute_Iterator class's method
   *  jattribute_Iterator_destruct with the same shape. */
  public void attribute_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jattribute_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jcollection_type_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the collection_type_Iterator class's
   *  method jcollection_type_Iterator_next with the same shape. */
  public long collection_type_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jcollection_type_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jcollection_type_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the collection_type_Iterator class's
   *  method jcollection_type_Iterator_hasNext with the same shape. */
  public boolean collection_type_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jcollection_type_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jcollection_type_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the collection_type_Iterator class's
   *  method jcollection_type_Iterator_destruct with the same shape. */
  public void collection_type_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jcollection_type_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jinheritance_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the inheritance_Iterator class's method
   *  jinheritance_Iterator_next with the same shape. */
  public long inheritance_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jinheritance_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jinheritance_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the inheritance_Iterator class's method
   *  jinheritance_Iterator_hasNext with the same shape. */
  public boolean inheritance_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jinheritance_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jinheritance_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the inheritance_Iterator class's method
   *  jinheritance_Iterator_destruct with the same shape. */
  public void inheritance_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jinheritance_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jmodule_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the module_Iterator class's method
   *  jmodule_Iterator_next with the same shape. */
  public long module_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jmodule_Iterator_next(slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jmodule_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the module_Iterator class's method
   *  jmodule_Iterator_hasNext with the same shape. */
  public boolean module_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jmodule_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jmodule_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the module_Iterator class's method
   *  jmodule_Iterator_destruct with the same shape. */
  public void module_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jmodule_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jNamespace_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the Namespace_Iterator class's method
   *  jNamespace_Iterator_next with the same shape. */
  public long Namespace_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jNamespace_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jNamespace_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the Namespace_Iterator class's method
   *  jNamespace_Iterator_hasNext with the same shape. */
  public boolean Namespace_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jNamespace_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jNamespace_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the Namespace_Iterator class's method
   *  jNamespace_Iterator_destruct with the same shape. */
  public void Namespace_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jNamespace_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jproperty_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the property_Iterator class's method
   *  jproperty_Iterator_next with the same shape. */
  public long property_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jproperty_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jproperty_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the property_Iterator class's method
   *  jproperty_Iterator_hasNext with the same shape. */
  public boolean property_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jproperty_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jproperty_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the property_Iterator class's method
   *  jproperty_Iterator_destruct with the same shape. */
  public void property_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jproperty_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jproposed_base_class_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the proposed_base_class_Iterator
   *  class's method jproposed_base_class_Iterator_next with the same
   *  shape. */
  public long proposed_base_class_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jproposed_base_class_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jproposed_base_class_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the proposed_base_class_Iterator
   *  class's method jproposed_base_class_Iterator_hasNext with the
   *  same shape. */
  public boolean proposed_base_class_Iterator_hasNext(long
  connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jproposed_base_class_Iterator_hasNext(slot
      (), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jproposed_base_class_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the proposed_base_class_Iterator
   *  class's method jproposed_base_class_Iterator_destruct with the
   *  same shape. */
  public void proposed_base_class_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jproposed_base_class_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jproposed_class_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the proposed_class_Iterator class's
   *  method jproposed_class_Iterator_next with the same shape. */
  public long proposed_class_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jproposed_class_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jproposed_class_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the proposed_class_Iterator class's
   *  method jproposed_class_Iterator_hasNext with the same shape. */
  public boolean proposed_class_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jproposed_class_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jproposed_class_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the proposed_class_Iterator class's
   *  method jproposed_class_Iterator_destruct with the same shape. */
  public void proposed_class_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jproposed_class_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jproposed_property_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the proposed_property_Iterator class's
   *  method jproposed_property_Iterator_next with the same shape. */
  public long proposed_property_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jproposed_property_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jproposed_property_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the proposed_property_Iterator class's
   *  method jproposed_property_Iterator_hasNext with the same shape. */
  public boolean proposed_property_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean
      (jproposed_property_Iterator_hasNext(slot(), connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jproposed_property_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the proposed_property_Iterator class's
   *  method jproposed_property_Iterator_destruct with the same shape. */
  public void proposed_property_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jproposed_property_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jref_type_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the ref_type_Iterator class's method
   *  jref_type_Iterator_next with the same shape. */
  public long ref_type_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jref_type_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jref_type_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the ref_type_Iterator class's method
   *  jref_type_Iterator_hasNext with the same shape. */
  public boolean ref_type_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jref_type_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jref_type_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the ref_type_Iterator class's method
   *  jref_type_Iterator_destruct with the same shape. */
  public void ref_type_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jref_type_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native long jrelationship_Iterator_next(int slot, long pd);
  /** Calls the counterpart of the relationship_Iterator class's
   *  method jrelationship_Iterator_next with the same shape. */
  public long relationship_Iterator_next(long connectionId)
  {
    try
    {
      lock();
      return checkedLong(jrelationship_Iterator_next(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native boolean jrelationship_Iterator_hasNext(int slot, long pd);
  /** Calls the counterpart of the relationship_Iterator class's
   *  method jrelationship_Iterator_hasNext with the same shape. */
  public boolean relationship_Iterator_hasNext(long connectionId)
  {
    try
    {
      lock();
      return checkedBoolean(jrelationship_Iterator_hasNext(slot(), 
      connectionId));
    }
    finally
    {
      unlock();
    }
  }
  private native void jrelationship_Iterator_destruct(int slot, long pd);
  /** Calls the counterpart of the relationship_Iterator class's
   *  method jrelationship_Iterator_destruct with the same shape. */
  public void relationship_Iterator_destruct(long connectionId)
  {
    try
    {
      lock();
      jrelationship_Iterator_destruct(slot(), connectionId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }
  private native String jasException_message(int slot, long pd);
  /** Calls the counterpart of the asException class's method
   *  jasException_message with the same shape. */
  public String asException_message(long connectionId)
  {
    try
    {
      lock();
      // Unlike the other lock-only wrappers, this result is returned directly with no checked*
      // helper and no localErrorCheck.
      return jasException_message(slot(), connectionId);
    }
    finally
    {
      unlock();
    }
  }
  private native int jasException_code(int slot, long pd);
  /** Calls the counterpart of the asException class's method
   *  jasException_code with the same shape. */
  public int asException_code(long connectionId)
  {
    try
    {
      lock();
      // The code is also returned raw, with no local error check, matching asException_message.
      return jasException_code(slot(), connectionId);
    }
    finally
    {
      unlock();
    }
  }
  private native void jasException_enable_exceptions(int slot, ASExceptionTransmitter caughtExceptions);
  /** Calls the counterpart of the asException class's method
   *  jasException_enable_exceptions with the same shape. */
  public void asException_enable_exceptions()
  throws asException
  {
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // This native takes only the slot and the transmitter, with no connection id. It acts on the
      // binding as a whole rather than on one native object.
      jasException_enable_exceptions(slot(), errMgr().getASExceptionTransmitter());
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
  }
  private native void jasException_disable_exceptions(int slot, ASExceptionTransmitter caughtExceptions);
  /** Calls the counterpart of the asException class's method
   *  jasException_disable_exceptions with the same shape. */
  public void asException_disable_exceptions()
  throws asException
  {
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // The same sequence as enable_exceptions. Clearing first keeps any stale exception from
      // being raised by this toggle.
      jasException_disable_exceptions(slot(), errMgr().getASExceptionTransmitter());
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
  }
  private native int jasException_exceptions_are_enabled(int slot, ASExceptionTransmitter caughtExceptions);
  /** Calls the counterpart of the asException class's method
   *  jasException_exceptions_are_enabled with the same shape. */
  public int asException_exceptions_are_enabled()
  throws asException
  {
    int returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      // The int result is returned only if both checks below pass. Otherwise asException
      // propagates and this value is discarded.
      returnCode = jasException_exceptions_are_enabled(slot(), 
      errMgr().getASExceptionTransmitter());
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native void jasException_destruct(int slot, long pd);
  /** Calls the counterpart of the asException class's method
   *  jasException_destruct with the same shape. */
  public void asException_destruct(long connectionId)
  {
    try
    {
      lock();
      // No localErrorCheck follows this destruct, unlike the iterator destruct wrappers. Only the
      // lock is managed here.
      jasException_destruct(slot(), connectionId);
    }
    finally
    {
      unlock();
    }
  }
  /**
   * The exception-accessor wrappers that follow use the transmitter form. Reading a field of one
   * schema exception can itself record and raise another.
   */
  private native long jAccessDeletedAttribute_class_object(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the AccessDeletedAttribute class's
   *  method jAccessDeletedAttribute_class_object with the same
   *  shape. */
  public long AccessDeletedAttribute_class_object(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jAccessDeletedAttribute_class_object(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native long jAccessDeletedAttribute_attribute_of(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the AccessDeletedAttribute class's
   *  method jAccessDeletedAttribute_attribute_of with the same shape. */
  public long AccessDeletedAttribute_attribute_of(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jAccessDeletedAttribute_attribute_of(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native long jAddAssocError_relationship_object(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the AddAssocError class's method
   *  jAddAssocError_relationship_object with the same shape. */
  public long AddAssocError_relationship_object(long connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jAddAssocError_relationship_object(slot(),
      errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native long jAddProposedBaseClassError_proposed_base_class_of(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the AddProposedBaseClassError class's
   *  method jAddProposedBaseClassError_proposed_base_class_of with
   *  the same shape. */
  public long AddProposedBaseClassError_proposed_base_class_of(long
  connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jAddProposedBaseClassError_proposed_base_class_of
      (slot(), errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  private native long jAddProposedBaseClassError_proposed_derived_class_of(int slot, ASExceptionTransmitter exhndlas, long pd);
  /** Calls the counterpart of the AddProposedBaseClassError class's
   *  method jAddProposedBaseClassError_proposed_derived_class_of with
   *  the same shape. */
  public long AddProposedBaseClassError_proposed_derived_class_of(long
  connectionId)
  throws asException
  {
    long returnCode;
    try
    {
      lock();
      errMgr().clearActiveSchemaExceptions();
      returnCode = jAddProposedBaseClassError_proposed_derived_class_of
      (slot(), errMgr().getASExceptionTransmitter(), connectionId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
    }
    finally
    {
      unlock();
    }
    return returnCode;
  }
  /**
   * This native takes no transmitter, so any wrapper for it would follow the lock-and-checked*
   * pattern.
   */
  private native int jAddProposedBaseClassError_position(int slot, long pd);
}
