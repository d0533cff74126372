package com.dorvevik.pm;

import com.dorvevik.as.asException;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each public accessor forwards one field read to a native method, passing slot() and the caller's
 * connection id. Every call holds this object's lock for its whole duration, so native calls on
 * one instance never overlap.
 */
public final class ExternalInterface extends Binding {
	/**
	 * Guards each native call. The unlock in every finally block releases it even when the native
	 * call or an error check throws.
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Starts at -1. The accessors read slot() instead of this field.
	 */
	private int slot = -1;

	/**
	 * Plain form: no schema-exception handling and no error check. The native result is returned
	 * unchanged.
	 */
	public int AddProposedBaseClassError_position( long connId ) {
			try {
				lock();
			return jAddProposedBaseClassError_position( slot(), connId );
			}
			finally {
			unlock();
	}
	}

	
	/**
	 * Checked form. Pending schema exceptions are cleared first, so the only ones handled
	 * afterwards are those raised by this native call. The value is returned only after both
	 * checks complete without throwing.
	 */
	public long AddProposedPropertyErrorHi_proposed_property_of( long connId ) throws asException {
			try {
				lock();
			// Must run before the native call. Otherwise exceptions left over from an earlier call
			// on this connection would be reported against this one.
			errMgr().clearActiveSchemaExceptions();
				// The transmitter from errMgr() is passed in so the native side has somewhere to
				// deliver schema exceptions for this call.
				long val = jAddProposedPropertyErrorHi_proposed_property_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			// Runs before the schema exceptions are handled, so a local error takes precedence
			// over any schema exception queued by the same call.
			localErrorCheck();
			// The result held in val is returned only if this does not throw.
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	/**
	 * The native side receives the same transmitter that was fetched inside the lock. Its use is
	 * therefore confined to this one locked call.
	 */
	private native long jAddProposedPropertyErrorHi_proposed_property_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long AddProposedPropertyErrorHi_proposed_embedding_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAddProposedPropertyErrorHi_proposed_embedding_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAddProposedPropertyErrorHi_proposed_embedding_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public int AddProposedPropertyErrorHi_position( long connId ) {
			try {
				lock();
			return jAddProposedPropertyErrorHi_position( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native int jAddProposedPropertyErrorHi_position( int slot, long connId );

	
	public long AddProposedPropertyErrorLo_proposed_property_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAddProposedPropertyErrorLo_proposed_property_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAddProposedPropertyErrorLo_proposed_property_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long AddProposedPropertyErrorLo_proposed_embedding_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAddProposedPropertyErrorLo_proposed_embedding_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAddProposedPropertyErrorLo_proposed_embedding_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public int AddProposedPropertyErrorLo_position( long connId ) {
			try {
				lock();
			return jAddProposedPropertyErrorLo_position( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native int jAddProposedPropertyErrorLo_position( int slot, long connId );

	
	public long ArrayBoundsError_class_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jArrayBoundsError_class_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jArrayBoundsError_class_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public long ArrayBoundsError_attribute_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jArrayBoundsError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jArrayBoundsError_attribute_of( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * This index is returned raw, without schema-exception handling or checkedLong.
	 */
	public long ArrayBoundsError_actual_index( long connId ) {
			try {
				lock();
			return jArrayBoundsError_actual_index( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native long jArrayBoundsError_actual_index( int slot, long connId );

	
	public long AssignToMO_meta_object_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAssignToMO_meta_object_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAssignToMO_meta_object_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long AttributeOutOfRange_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAttributeOutOfRange_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAttributeOutOfRange_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public int AttributeOutOfRange_position_of( long connId ) {
			try {
				lock();
			return jAttributeOutOfRange_position_of( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native int jAttributeOutOfRange_position_of( int slot, long connId );

	
	public long AttributeTypeError_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAttributeTypeError_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAttributeTypeError_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long AttributeTypeError_attribute_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jAttributeTypeError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jAttributeTypeError_attribute_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public int AttributeTypeError_formal_type( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jAttributeTypeError_formal_type(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jAttributeTypeError_formal_type( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * Same clear, call, check and handle order as the other checked accessors, but with no
	 * asException in the throws clause.
	 */
	public int BadProposedVArrayElementType_proposed_type( long connId ) {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jBadProposedVArrayElementType_proposed_type(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jBadProposedVArrayElementType_proposed_type( int slot, ASExceptionTransmitter ast, long connId );

	
	public int BadProposedVArrayElementType_visibility( long connId ) {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jBadProposedVArrayElementType_visibility(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jBadProposedVArrayElementType_visibility( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * The raw native result passes through checkedLong before it is returned.
	 */
	public long BadProposedVArrayElementType_array_size( long connId ) {
			try {
				lock();
			return checkedLong( jBadProposedVArrayElementType_array_size( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native long jBadProposedVArrayElementType_array_size( int slot, long connId );

	
	/**
	 * The name passes through checkedString. Compare CantAddModule_module_name, which returns its
	 * string unwrapped.
	 */
	public String BadProposedVArrayElementType_proposed_attribute_name( long connId ) {
			try {
				lock();
			return checkedString( jBadProposedVArrayElementType_proposed_attribute_name( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native String jBadProposedVArrayElementType_proposed_attribute_name( int slot, long connId );

	
	public String BadProposedVArrayElementType_other_class_name( long connId ) {
			try {
				lock();
			return checkedString( jBadProposedVArrayElementType_other_class_name( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native String jBadProposedVArrayElementType_other_class_name( int slot, long connId );

	
	public long BadVArrayIterator_iterator_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jBadVArrayIterator_iterator_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jBadVArrayIterator_iterator_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long BadVArrayIterator_varray_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jBadVArrayIterator_varray_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jBadVArrayIterator_varray_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public long BadVArrayType_varray_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jBadVArrayType_varray_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jBadVArrayType_varray_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public int BadVArrayType_formal_type( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jBadVArrayType_formal_type(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jBadVArrayType_formal_type( int slot, ASExceptionTransmitter ast, long connId );

	
	public long BasicModifyError_class_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jBasicModifyError_class_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jBasicModifyError_class_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public long BasicModifyError_attribute_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jBasicModifyError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jBasicModifyError_attribute_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long CantAddModule_error_code( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jCantAddModule_error_code(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jCantAddModule_error_code( int slot, ASExceptionTransmitter ast, long connId );

	
	public int CantAddModule_module_number( long connId ) {
			try {
				lock();
			return jCantAddModule_module_number( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native int jCantAddModule_module_number( int slot, long connId );

	
	/**
	 * The string from the native call is returned as is, with no checkedString wrapper and no
	 * error check.
	 */
	public String CantAddModule_module_name( long connId ) {
			try {
				lock();
			return jCantAddModule_module_name( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native String jCantAddModule_module_name( int slot, long connId );

	
	public String CantFindModule_module_name( long connId ) {
			try {
				lock();
			return jCantFindModule_module_name( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native String jCantFindModule_module_name( int slot, long connId );

	
	/**
	 * Follows the checked sequence without declaring asException.
	 */
	public long CantFindRelInverse_relationship( long connId ) {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jCantFindRelInverse_relationship(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jCantFindRelInverse_relationship( int slot, ASExceptionTransmitter ast, long connId );

	
	public String CantOpenModule_module_name( long connId ) {
			try {
				lock();
			return jCantOpenModule_module_name( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native String jCantOpenModule_module_name( int slot, long connId );

	
	public int ConstructNumericValueError_base_type( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jConstructNumericValueError_base_type(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jConstructNumericValueError_base_type( int slot, ASExceptionTransmitter ast, long connId );

	
	public int ConstructNumericValueError_actual_type( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				int val = jConstructNumericValueError_actual_type(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native int jConstructNumericValueError_actual_type( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * Besides the schema-exception transmitter, the caller's Numeric_Value_persistor is passed
	 * through to the native call. The boolean result is returned only after both error checks.
	 */
	public boolean DefaultValueForUnevolvedClass_value( long connId, Numeric_Value_persistor nvP )  throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				boolean val = jDefaultValueForUnevolvedClass_value(slot(), errMgr().getASExceptionTransmitter(), connId,nvP );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	/**
	 * Takes the persistor object exactly as the caller supplied it.
	 */
	private native boolean jDefaultValueForUnevolvedClass_value( int slot, ASExceptionTransmitter ast, long connId,Numeric_Value_persistor nvP );

	
	public long DefaultValueForUnevolvedClass_proposed_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jDefaultValueForUnevolvedClass_proposed_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jDefaultValueForUnevolvedClass_proposed_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * Only the attribute name goes through checkedString. The sibling accessors for value and
	 * proposed class use the transmitter path instead.
	 */
	public String DefaultValueForUnevolvedClass_attribute_name( long connId ) {
			try {
				lock();
			return checkedString( jDefaultValueForUnevolvedClass_attribute_name( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native String jDefaultValueForUnevolvedClass_attribute_name( int slot, long connId );

	
	public long DelAssocError_relationship_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jDelAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jDelAssocError_relationship_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public long DeletedClassObjectDependency_persistent_data_object_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jDeletedClassObjectDependency_persistent_data_object_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jDeletedClassObjectDependency_persistent_data_object_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public long DynRelAccessError_relationship_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jDynRelAccessError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jDynRelAccessError_relationship_object( int slot, ASExceptionTransmitter ast, long connId );

	
	public long FailedToCreatePersistentObject_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jFailedToCreatePersistentObject_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jFailedToCreatePersistentObject_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * Returns no value. Only localErrorCheck runs after the native call; schema exceptions are
	 * neither cleared nor handled here.
	 */
	public void FailedToCreatePersistentObject_near_handle( long connId, ooId oid ) {
			try {
				lock();
			// The caller's ooId is handed to the native call together with the connection id.
			jFailedToCreatePersistentObject_near_handle( slot(), connId,oid );
			localErrorCheck();
			}
			finally {
			unlock();
	}
	}
	private native void jFailedToCreatePersistentObject_near_handle( int slot, long connId,ooId oid );

	
	public long FailedToFindClassByNameError_module( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jFailedToFindClassByNameError_module(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jFailedToFindClassByNameError_module( int slot, ASExceptionTransmitter ast, long connId );

	
	public String FailedToFindClassByNameError_class_name( long connId ) {
			try {
				lock();
			return jFailedToFindClassByNameError_class_name( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native String jFailedToFindClassByNameError_class_name( int slot, long connId );

	
	public long FailedToFindClassByNumberError_type_number( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jFailedToFindClassByNumberError_type_number(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jFailedToFindClassByNumberError_type_number( int slot, ASExceptionTransmitter ast, long connId );

	
	public long FailedToFindMemberByNameError_class_of( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jFailedToFindMemberByNameError_class_of(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jFailedToFindMemberByNameError_class_of( int slot, ASExceptionTransmitter ast, long connId );

	
	public String FailedToFindMemberByNameError_member_name( long connId ) {
			try {
				lock();
			return jFailedToFindMemberByNameError_member_name( slot(), connId );
			}
			finally {
			unlock();
	}
	}
	private native String jFailedToFindMemberByNameError_member_name( int slot, long connId );

	
	public long FailedToOpenObject_class_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jFailedToOpenObject_class_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jFailedToOpenObject_class_object( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * The raw mode passes through checkedInt before it is returned.
	 */
	public int FailedToOpenObject_mode( long connId ) {
			try {
				lock();
			return checkedInt( jFailedToOpenObject_mode( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native int jFailedToOpenObject_mode( int slot, long connId );

	
	public String FailedToReopenFD_fd_name( long connId ) {
			try {
				lock();
			return checkedString( jFailedToReopenFD_fd_name( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native String jFailedToReopenFD_fd_name( int slot, long connId );

	
	/**
	 * Same checkedInt wrapping as FailedToOpenObject_mode.
	 */
	public int FailedToReopenFD_mode( long connId ) {
			try {
				lock();
			return checkedInt( jFailedToReopenFD_mode( slot(), connId ) );
			}
			finally {
			unlock();
	}
	}
	private native int jFailedToReopenFD_mode( int slot, long connId );

	
	public long GetAssocError_relationship_object( long connId ) throws asException {
			try {
				lock();
			errMgr().clearActiveSchemaExceptions();
				long val = jGetAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), connId );
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return val;
			}
			finally {
			unlock();
	}
	}
	private native long jGetAssocError_relationship_object( int slot, ASExceptionTransmitter ast, long connId );

	
	/**
	 * Same parameter shape as jDefaultValueForUnevolvedClass_value: transmitter, connection id and
	 * a Numeric_Value_persistor.
	 */
	private native boolean jIllegalNumericCompare_value0( int slot, ASExceptionTransmitter ast, long connId,Numeric_Value_persistor nvP );

	
	private native boolean jIllegalNumericCompare_value1( int slot, ASExceptionTransmitter ast, long connId,Numeric_Value_persistor nvP );

	
}
