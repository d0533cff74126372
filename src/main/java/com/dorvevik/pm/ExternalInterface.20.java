package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Java side of a native error-detail interface. Each public accessor holds this instance's lock
 * around one native call. It passes slot() so the native side reads the context bound to this
 * instance. Most accessors then raise any errors the call recorded before returning the value.
 */
final public class ExternalInterface extends Binding 
{

  private SessionPersistor sessionPersistor;
  private ErrorManager errorManager;
  
  private final Object sync = new Object();
  private static final Object global_sync = new Object();



  /**
   * Reentrant, so a thread that already holds it can enter another accessor or ooSetContext(int)
   * without blocking on itself. Every lock() must be paired with exactly one unlock() by the same
   * thread.
   */
  private ReentrantLock lock = new ReentrantLock();


  public  boolean IllegalNumericCompare_value0(long connId,  com.dorvevik.pm.asapp.Numeric_Value_persistor nvalue0) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      // Cleared first so that schema exceptions left over from an earlier call are not raised as
      // if this call had caused them.
      errMgr().clearActiveSchemaExceptions();
	  // The transmitter lets the native side hand schema exceptions back to the error manager. The
	  // value is kept but not returned until both checks below pass.
	  boolean val = jIllegalNumericCompare_value0(slot(), errMgr().getASExceptionTransmitter(), connId, nvalue0);
      // Registered kernel errors are checked before schema exceptions. If both are present, the
      // one from localErrorCheck is the one the caller sees.
      localErrorCheck();
      // May throw asException. When it does, val is discarded and the caller gets no result.
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  // Released in finally so the lock is freed even when either check throws.
	  unlock();
    }
  }

  public  boolean IllegalNumericCompare_value1(long connId,  com.dorvevik.pm.asapp.Numeric_Value_persistor nvalue1) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  boolean val = jIllegalNumericCompare_value1(slot(), errMgr().getASExceptionTransmitter(), connId, nvalue1);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  /**
   * Every native here takes the slot first. Those that can report schema exceptions also take the
   * transmitter.
   */
  private native boolean jIllegalNumericConvert_value(int slot,   ASExceptionTransmitter ext, long connId, com.dorvevik.pm.asapp.Numeric_Value_persistor nvalue);
  private native int jIllegalNumericConvert_destination_type(int slot,   ASExceptionTransmitter ext, long connId);

  public boolean IllegalNumericConvert_value(long connId, com.dorvevik.pm.asapp.Numeric_Value_persistor nvalue) 
  throws com.dorvevik.as.asException 
  { 
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  boolean val = jIllegalNumericConvert_value(slot(), errMgr().getASExceptionTransmitter(), connId, nvalue);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  public int IllegalNumericConvert_destination_type(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  int val = jIllegalNumericConvert_destination_type(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  /**
   * No transmitter is passed and no schema exceptions are handled. Only errors registered with the
   * error manager can surface from this call.
   */
  private native void jInactiveTransactionOpen_object_id(int slot, long connId, ooId oid);
  public void InactiveTransactionOpen_object_id(long connId,  ooId oid) 
  {
    try {
	  lock();
	  // Returns nothing. Whatever the call produces goes through oid, which the caller supplies.
	  jInactiveTransactionOpen_object_id(slot(), connId, oid);
      localErrorCheck();
    } finally {
	  unlock();
    }
  }

  private native long jInheritsFromSelfError_class_of(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jInheritsFromSelfError_proposed_class_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long InheritsFromSelfError_class_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jInheritsFromSelfError_class_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long InheritsFromSelfError_proposed_class_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jInheritsFromSelfError_proposed_class_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jInitItrError_relationship(int slot,   ASExceptionTransmitter ext, long connId);
  public long InitItrError_relationship(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jInitItrError_relationship(slot(), errMgr().getASExceptionTransmitter(), connId);
   	  localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native void jInvalidHandle_reference_object_of(int slot, long connId, ooId oid);
  public void InvalidHandle_reference_object_of(long connId,  ooId oid) 
  {
    try {
	  lock();
	  jInvalidHandle_reference_object_of(slot(), connId, oid);
	  localErrorCheck();
    } finally {
	  unlock();
    }
  }

  private native void jInvalidShape_object_id(int slot, long connId, ooId oid);
  private native long jInvalidShape_shape_number(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jInvalidShape_class_of(int slot,   ASExceptionTransmitter ext, long connId);
  public void InvalidShape_object_id(long connId,  ooId oid) 
  {
    try {
	  lock();
	  jInvalidShape_object_id(slot(), connId, oid);
	  localErrorCheck();
    } finally {
	  unlock();
    }
  }
  public long InvalidShape_shape_number(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jInvalidShape_shape_number(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long InvalidShape_class_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jInvalidShape_class_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  /**
   * The String accessors return straight from the native call and run no error check. Any error
   * the call registers stays pending until a later check runs.
   */
  private native String jModuleInitError_module_name(int slot, long connId);
  public String ModuleInitError_module_name(long connId) 
  {
    try {
	  lock();
      // The return happens inside try, so unlock() in finally runs after the native call
      // completes.
      return jModuleInitError_module_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jNameAlreadyInModule_class_name(int slot, long connId);
  private native String jNameAlreadyInModule_module_name(int slot, long connId);
  public String NameAlreadyInModule_class_name(long connId) 
  {
    try {
	  lock();
      return jNameAlreadyInModule_class_name(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public String NameAlreadyInModule_module_name(long connId) 
  {
    try {
	  lock();
      return jNameAlreadyInModule_module_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jNameAlreadyProposedInModule_class_name(int slot, long connId);
  private native String jNameAlreadyProposedInModule_module_name(int slot, long connId);
  public String NameAlreadyProposedInModule_class_name(long connId) 
  {
    try {
	  lock();
      return jNameAlreadyProposedInModule_class_name(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public String NameAlreadyProposedInModule_module_name(long connId) 
  {
    try {
	  lock();
      return jNameAlreadyProposedInModule_module_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jNameNotInModule_class_name(int slot, long connId);
  private native String jNameNotInModule_module_name(int slot, long connId);
  public String NameNotInModule_class_name(long connId) 
  {
    try {
	  lock();
      return jNameNotInModule_class_name(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public String NameNotInModule_module_name(long connId) 
  {
    try {
	  lock();
      return jNameNotInModule_module_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native long jNonHandleClassObject_class_object_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long NonHandleClassObject_class_object_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jNonHandleClassObject_class_object_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jNonPersistentClassObject_class_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long NonPersistentClassObject_class_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jNonPersistentClassObject_class_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jNotOptimizedStringType_type_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long NotOptimizedStringType_type_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jNotOptimizedStringType_type_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jProposeBadRel_proposed_relationship_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long ProposeBadRel_proposed_relationship_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jProposeBadRel_proposed_relationship_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jProposeDynShortRel_proposed_relationship_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long ProposeDynShortRel_proposed_relationship_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jProposeDynShortRel_proposed_relationship_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native String jProposeEvolAndVers_module_name(int slot, long connId);
  public String ProposeEvolAndVers_module_name(long connId) 
  {
    try {
	  lock();
      return jProposeEvolAndVers_module_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jProposeEvolutionOfInternal_class_name(int slot, long connId);
  public String ProposeEvolutionOfInternal_class_name(long connId) 
  {
    try {
	  lock();
      return jProposeEvolutionOfInternal_class_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native long jProposeVArrayPersistentError_proposed_attribute_of(int slot,   ASExceptionTransmitter ext, long connId);
  public long ProposeVArrayPersistentError_proposed_attribute_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jProposeVArrayPersistentError_proposed_attribute_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native int jProposedBasicAttributeTypeError_base_type(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jProposedBasicAttributeTypeError_proposed_class(int slot,   ASExceptionTransmitter ext, long connId);
  private native int jProposedBasicAttributeTypeError_access_kind(int slot,   ASExceptionTransmitter ext, long connId);
  /**
   * The array_size, position and attribute_name accessors take no transmitter and skip both error
   * checks, unlike the three above them.
   */
  private native long jProposedBasicAttributeTypeError_array_size(int slot, long connId);
  private native int jProposedBasicAttributeTypeError_position(int slot, long connId);
  private native String jProposedBasicAttributeTypeError_attribute_name(int slot, long connId);
  
  public int ProposedBasicAttributeTypeError_base_type(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  int val = jProposedBasicAttributeTypeError_base_type(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long ProposedBasicAttributeTypeError_proposed_class(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jProposedBasicAttributeTypeError_proposed_class(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public int ProposedBasicAttributeTypeError_access_kind(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  int val = jProposedBasicAttributeTypeError_access_kind(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long ProposedBasicAttributeTypeError_array_size(long connId) 
  {
    try {
	  lock();
      return jProposedBasicAttributeTypeError_array_size(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public int ProposedBasicAttributeTypeError_position(long connId) 
  {
    try {
	  lock();
      return jProposedBasicAttributeTypeError_position(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public String ProposedBasicAttributeTypeError_attribute_name(long connId) 
  {
    try {
	  lock();
      return jProposedBasicAttributeTypeError_attribute_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native long jSetAssocError_relationship_object(int slot,   ASExceptionTransmitter ext, long connId);
  public long SetAssocError_relationship_object(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jSetAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native long jStringBoundsError_optimized_string_of(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jStringBoundsError_actual_index(int slot, long connId);
  private native long jStringBoundsError_string_length(int slot, long connId);
  public long StringBoundsError_optimized_string_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jStringBoundsError_optimized_string_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long StringBoundsError_actual_index(long connId) 
  {
    try {
      lock();
      return jStringBoundsError_actual_index(slot(), connId);
    } finally {
      unlock();
    }
  }
  public long StringBoundsError_string_length(long connId) 
  {
    // Calls the native directly, without lock() or unlock().
    return jStringBoundsError_string_length(slot(), connId);
  }

  private native long jSubAssocError_relationship_object(int slot,   ASExceptionTransmitter ext, long connId);
  public long SubAssocError_relationship_object(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jSubAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native String jUnnamedObjectError_context_of(int slot, long connId);
  public String UnnamedObjectError_context_of(long connId) 
  {
    try {
      lock();
      return jUnnamedObjectError_context_of(slot(), connId);
    } finally {
      unlock();
    }
  }

  private native long jVArrayBoundsError_varray_object(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jVArrayBoundsError_attribute_of(int slot,   ASExceptionTransmitter ext, long connId);
  private native long jVArrayBoundsError_actual_index(int slot, long connId);
  private native long jVArrayBoundsError_varray_size(int slot, long connId);
  public long VArrayBoundsError_varray_object(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jVArrayBoundsError_varray_object(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long VArrayBoundsError_attribute_of(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jVArrayBoundsError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public long VArrayBoundsError_actual_index(long connId) 
  {
    try {
	  lock();
      return jVArrayBoundsError_actual_index(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public long VArrayBoundsError_varray_size(long connId) 
  {
    try {
	  lock();
      return jVArrayBoundsError_varray_size(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jWrongCategoryOfNewObject_actual_category(int slot, long connId);
  private native String jWrongCategoryOfNewObject_formal_category(int slot, long connId);
  public String WrongCategoryOfNewObject_actual_category(long connId) 
  {
    try {
	  lock();
      return jWrongCategoryOfNewObject_actual_category(slot(), connId);
    } finally {
	  unlock();
    }
  }
  public String WrongCategoryOfNewObject_formal_category(long connId) 
  {
    try {
	  lock();
      return jWrongCategoryOfNewObject_formal_category(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native long jWrongStringType_string_value(int slot,   ASExceptionTransmitter ext, long connId);
  private native int jWrongStringType_formal_type(int slot,   ASExceptionTransmitter ext, long connId);
  public long WrongStringType_string_value(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  long val = jWrongStringType_string_value(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }
  public int WrongStringType_formal_type(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  int val = jWrongStringType_formal_type(slot(), errMgr().getASExceptionTransmitter(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }



  /**
   * These is_ natives take no transmitter. The clear and handle steps around them therefore only
   * act on schema exceptions recorded by some other path.
   */
  private native boolean jIllegalCategoryOfClassObject_is_FD(int slot, long connId);
  public boolean IllegalCategoryOfClassObject_is_FD(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  boolean val = jIllegalCategoryOfClassObject_is_FD(slot(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
      unlock();
    }
  }

  private native boolean jIllegalCategoryOfClassObject_is_DB(int slot, long connId);
  public boolean IllegalCategoryOfClassObject_is_DB(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
	  lock();
      errMgr().clearActiveSchemaExceptions();
	  boolean val = jIllegalCategoryOfClassObject_is_DB(slot(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  private native boolean jIllegalCategoryOfClassObject_is_AP(int slot, long connId);
  public boolean IllegalCategoryOfClassObject_is_AP(long connId) 
  throws com.dorvevik.as.asException 
  {
    try {
      lock();
      errMgr().clearActiveSchemaExceptions();
	  boolean val = jIllegalCategoryOfClassObject_is_AP(slot(), connId);
      localErrorCheck();
      errMgr().handleActiveSchemaExceptions();
      return val;
    } finally {
	  unlock();
    }
  }

  /**
   * As with the other ooId accessors, only registered errors are checked after the call.
   */
  private native void jIllegalCategoryOfClassObject_oid_of(int slot, long connId,   ooId oid);
  public void IllegalCategoryOfClassObject_oid_of(long connId,  ooId oid) 
  {
    try {
	  lock();
	  jIllegalCategoryOfClassObject_oid_of(slot(), connId, oid);
	  localErrorCheck();
    } finally {
	  unlock();
    }
  }

  private native String jAlreadyProposedInClass_class_name(int slot, long connId);
  public String AlreadyProposedInClass_class_name(long connId) 
  {
    try {
	  lock();
      return jAlreadyProposedInClass_class_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jAlreadyProposedInClass_namespace_name(int slot, long connId);
  public String AlreadyProposedInClass_namespace_name(long connId) 
  {
    try {
	  lock();
      return jAlreadyProposedInClass_namespace_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  private native String jAlreadyProposedInClass_property_name(int slot, long connId);
  public String AlreadyProposedInClass_property_name(long connId) 
  {
    try {
	  lock();
      return jAlreadyProposedInClass_property_name(slot(), connId);
    } finally {
	  unlock();
    }
  }

  /**
   * -1 means no context is bound. ooSetContext() refuses to switch while slot still holds this
   * value.
   */
  private int slot = -1;

  /**
   * Returns the error manager's list as given. Callers share it and do not receive a copy.
   */
  Vector getFetchErrors() 
  {
    return this.errorManager.getFetchErrors();
  }

  /**
   * Forwards every argument unchanged to the error manager. The slot parameter here is a fetch
   * location and shadows the field of the same name.
   */
  void registerFetchError(String memberName, 
						  int DB, 
						  int OC, 
						  int page,
						  int slot,
						  long typeN,
						  int[] indexes,
						  String errorMessage) 
  {
    this.errorManager.registerFetchError(memberName,
										 DB,
										 OC, 
										 page,
										 slot,
										 typeN,
										 indexes,
										 errorMessage);
  }

  /**
   * Read without the lock. Callers take the value as it stands at the moment of the read.
   */
  int slot() 
  {
    return slot;
  }

  /**
   * Switches to the given slot without storing it, so slot() still returns the old value
   * afterwards. The reentrant lock is held for the duration of the switch. The method is also
   * synchronized on this instance.
   */
  synchronized void ooSetContext(int slot) 
  {
    try {
	  lock();
      jSessionPersistor_ooSwitchContext(slot);
    } finally {
	  unlock();
    }
  }

  synchronized void ooSetContext() 
  {
    // Guard against switching to the unbound context value.
    if (slot == -1) {
      throw new ObjyRuntimeException("attempting to set invalid context");
    }
    jSessionPersistor_ooSwitchContext(slot);
  }

  /**
   * A per-instance monitor that lets callers serialize work on one context. It is separate from
   * the ReentrantLock used by the accessors.
   */
  Object sync() 
  {
    return sync;
  }
  
  /**
   * One monitor shared by every instance, for work that must not overlap across contexts.
   */
  static Object globalSync() 
  {
	  return global_sync;
  }
  
  /**
   * Throws if the error manager has errors registered. After terminate() the manager is null and
   * this throws NullPointerException.
   */
  void localErrorCheck() 
  {
    this.errorManager.checkRegisteredErrors();
  }

  void clearKernelErrors() 
  {
	  this.errorManager.clearKernelErrors();
  }
  
  /**
   * Same check with true passed, the variant used after an iterator advance.
   */
  void localErrorCheckForItrNext() 
  {
    this.errorManager.checkRegisteredErrors(true);
  }

  /**
   * An empty override, so garbage collection of an instance triggers no native cleanup. Release
   * happens only through terminate().
   */
  protected void finalize() 
  {
  }
  /**
   * The context is terminated while the error manager is still set. After the fields are nulled,
   * every accessor that checks errors fails with NullPointerException.
   */
  void terminate(boolean reportFailure) 
  {
    terminateContext(reportFailure);
    
    this.sessionPersistor = null;
    this.errorManager = null;
  }

  /**
   * Blocks until the lock is free and may be acquired more than once by the same thread.
   */
  void lock() 
  {
	  this.lock.lock();
  }
  
  /**
   * Throws IllegalMonitorStateException if the current thread does not hold the lock.
   */
  void unlock() 
  {
	  this.lock.unlock();
  }
  
  /**
   * Returns null after terminate().
   */
  private ErrorManager errMgr() 
  {
	  return this.errorManager;
  }

}
