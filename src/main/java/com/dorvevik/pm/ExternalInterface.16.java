package com.dorvevik.pm;

import com.dorvevik.as.asException;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each public method here wraps one native call in the same shape: take the lock, call the native
 * method with slot(), check for errors, and release the lock in a finally block. Two error styles
 * are used. Some methods pass a transmitter from errMgr() and bracket the call with clear and
 * handle steps. The others pass their native result through a checked* wrapper.
 */
public final class ExternalInterface extends Binding {

    /**
     * A ReentrantLock lets the thread that already holds it take it again, so a call made while
     * the lock is held by the same thread does not block on itself.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Starts at -1 and is read only through slot(), which every native call receives as its first
     * argument.
     */
    private int slot = -1;

    /**
     * Follows the transmitter pattern. Schema exceptions are cleared before the native call so
     * that any left over from an earlier call are not reported against this one. They are handled
     * only after localErrorCheck, so a local error is checked first.
     */
    public int Optimized_String_Value_resize(final long connId,
                                             final long newLength) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The status comes back from native code unchanged. It is returned only if both the
            // local check and the schema exception handling complete.
            final int status = jOptimized_String_Value_resize(slot(), errMgr().getASExceptionTransmitter(), connId, newLength);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            // Runs on every exit path, including an exception thrown by localErrorCheck or
            // handleActiveSchemaExceptions, so the lock is never left held.
            unlock();
        }
    }

    private native int jOptimized_String_Value_update(final int slot,
                                                      final ASExceptionTransmitter transmitter,
                                                      final long connId);
    /**
     * Same order as the resize method: clear, call, local check, handle schema exceptions, then
     * return the native status.
     */
    public int Optimized_String_Value_update(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final int status = jOptimized_String_Value_update(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native void jOptimized_String_Value_set(final int slot,
                                                    final ASExceptionTransmitter transmitter,
                                                    final long connId,
                                                    final String newString);
    /**
     * No value is returned. Failure shows up only through the error checks after the native call.
     */
    public void Optimized_String_Value_set(final long connId,
                                           final String newString) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jOptimized_String_Value_set(slot(), errMgr().getASExceptionTransmitter(), connId, newString);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    private native String jOptimized_String_Value_get_copy(final int slot,
                                                           final ASExceptionTransmitter transmitter,
                                                           final long connId);
    /**
     * The native side returns a copy of the string. The value is returned only after both error
     * checks finish without throwing.
     */
    public String Optimized_String_Value_toString(final long connId)  {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final String returnVal = jOptimized_String_Value_get_copy(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return returnVal;
        } finally {
            unlock();
        }
    }

    private native void jOptimized_String_Value_destruct(final int slot,
                                                         final long connId);
    /**
     * Unlike the other String_Value methods, this one neither clears nor handles schema exceptions
     * and passes no transmitter. Only localErrorCheck runs after the native call.
     */
    public void Optimized_String_Value_destruct(final long connId) {
        try {
            lock();
            jOptimized_String_Value_destruct(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native int jProposed_Property_access_kind(final int slot,
                                                      final long connId);
    private native boolean jProposed_Property_is_basic_type(final int slot,
                                                            final long connId);
    private native boolean jProposed_Property_is_relationship_type(final int slot,
                                                                   final long connId);
    private native boolean jProposed_Property_is_ref_type(final int slot,
                                                           final long connId);
    private native boolean jProposed_Property_is_embedded_class_type(final int slot,
                                                           final long connId);
    private native boolean jProposed_Property_is_varray_type(final int slot,
                                                             final long connId);
    private native boolean jProposed_Property_is_varray_basic_type(final int slot,
                                                                   final long connId);
    private native boolean jProposed_Property_is_varray_embedded_class_type(final int slot,
                                                         final long connId);
    private native boolean jProposed_Property_is_varray_ref_type(final int slot,
                                                         final long connId);
    private native long jProposed_Property_array_size(final int slot,
                                                      final long connId);
    private native String jProposed_Property_previous_name(final int slot,
                                                           final long connId);
    private native int jProposed_Property_rename(final int slot,
                                                 final long connId,
                                                 final String newName);
    private native int jProposed_Property_change_access(final int slot,
                                                        final long connId,
                                                        final int accessKind);

    private native long jProposed_Property_defined_in_class(final int slot,
                                                             final ASExceptionTransmitter transmitter,
                                                             final long connId);
    private native int jProposed_Property_position(final int slot,
                                                   final long connId);

    /**
     * The native results below, which take no transmitter, are passed through checkedInt,
     * checkedBoolean, checkedLong or checkedString. Those wrappers are the only error check these
     * methods make.
     */
    public int Proposed_Property_access_kind(final long connId) {
        try {
            lock();
            // The wrapper runs while the lock is still held, because the return expression is
            // evaluated before the finally block.
            return checkedInt(jProposed_Property_access_kind(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_basic_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_basic_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_relationship_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_relationship_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_ref_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_ref_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_embedded_class_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_embedded_class_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_varray_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Property_is_varray_basic_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_basic_type(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Property_is_varray_embedded_class_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_embedded_class_type(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Property_is_varray_ref_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_ref_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    /**
     * The native call returns a long, so checkedLong is used instead of checkedInt.
     */
    public long Proposed_Property_array_size(final long connId) {
        try {
            lock();
            return checkedLong(jProposed_Property_array_size(slot(), connId));
        } finally {
            unlock();
        }
    }
    public String Proposed_Property_previous_name(final long connId) {
        try {
            lock();
            return checkedString(jProposed_Property_previous_name(slot(), connId));
        } finally {
            unlock();
        }
    }
    public int Proposed_Property_position(final long connId) {
        try {
            lock();
            return checkedInt(jProposed_Property_position(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * This is the only Proposed_Property method that passes a transmitter, and the only one
     * declared to throw asException. It uses the clear, call, check, handle sequence instead of a
     * checked* wrapper.
     */
    public long Proposed_Property_defined_in_class(final long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The returned long is passed back as is, after the error checks.
            long val = jProposed_Property_defined_in_class(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * accessKind is passed to native code unchanged. No range check is made on the Java side.
     */
    public int Proposed_Property_change_access(final long connId,
                                               final int accessKind) {
        try {
            lock();
            return checkedInt(jProposed_Property_change_access(slot(), connId, accessKind));
        } finally {
            unlock();
        }
    }

    /**
     * newName is passed through unchanged. A null value reaches the native call without any check
     * here.
     */
    public int Proposed_Property_rename(final long connId,
                                        final String newName) {
        try {
            lock();
            return checkedInt(jProposed_Property_rename(slot(), connId, newName));
        } finally {
            unlock();
        }
    }

    private native int jProposed_Attribute_change_array_size(final int slot,
                                                      final long connId,
                                                      final long newSize);

    /**
     * The schema exceptions are cleared and handled here, but no transmitter is passed to the
     * native call.
     */
    public int Proposed_Attribute_change_array_size(final long connId,
                                                    final long newSize) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // newSize is passed through as a long with no bounds check on the Java side.
            final int status = jProposed_Attribute_change_array_size(slot(), connId, newSize);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native int jProposed_Basic_Attribute_base_type(final int slot,
                                                           final long connId);
    private native boolean jProposed_Basic_Attribute_has_default_value(final int slot,
                                                                       final long connId);
    private native boolean jProposed_Basic_Attribute_default_value(final int slot,
                                                                   final ASExceptionTransmitter transmitter,
                                                                   final long connId,
                                                                   final Numeric_Value_persistor persistor);
    private native int jProposed_Basic_Attribute_change_base_type(final int slot,
                                                                  final long connId,
                                                                  final int newType);

    /**
     * The same clear, local check and handle sequence is used here without a transmitter. The
     * native call takes only slot and connId.
     */
    public int Proposed_Basic_Attribute_base_type(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jProposed_Basic_Attribute_base_type(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Basic_Attribute_has_default_value(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean val = jProposed_Basic_Attribute_has_default_value(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }
    /**
     * The caller supplies nvP, which goes straight to the native call together with the
     * transmitter. The boolean result is returned after both error checks.
     */
    public boolean Proposed_Basic_Attribute_default_value(final long connId, final Numeric_Value_persistor nvP) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean val = jProposed_Basic_Attribute_default_value(slot(), errMgr().getASExceptionTransmitter(), connId, nvP);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }
    /**
     * newType is forwarded unchanged. The native status is the return value.
     */
    public int Proposed_Basic_Attribute_change_base_type(final long connId, final int newType) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final int status =  jProposed_Basic_Attribute_change_base_type(slot(), connId, newType);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native int jProposed_Collection_Attribute_kind(final int slot,
                                                            final long connId);

    /**
     * Returns the collection kind as an int, with the same error sequence as the basic attribute
     * getters.
     */
    public int Proposed_Collection_Attribute_kind(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jProposed_Collection_Attribute_kind(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jProposed_VArray_Attribute_change_element_base_type(final int slot,
                                                            final long connId, final int newType);

    private native int jProposed_VArray_Attribute_change_element_short(final int slot,
                                                                       final long connId, final boolean isShort);

    private native int jProposed_VArray_Attribute_element_base_type(final int slot,
                                                                       final long connId);

    private native String jProposed_VArray_Attribute_element_embedded_class_name(final int slot,
                                                final long connId);

    private native boolean jProposed_VArray_Attribute_element_is_short(final int slot,
                                                final long connId);

    private native String jProposed_VArray_Attribute_element_referenced_class_name(final int slot,
                                                final long connId);

    /**
     * The VArray change methods return the native status after the clear, local check and handle
     * sequence, without a transmitter.
     */
    public int Proposed_VArray_Attribute_change_element_base_type(final long connId, final int newType) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final int status = jProposed_VArray_Attribute_change_element_base_type(slot(), connId, newType);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    /**
     * isShort is forwarded unchanged, and the native status is returned.
     */
    public int Proposed_VArray_Attribute_change_element_short(final long connId, final boolean isShort) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final int status = jProposed_VArray_Attribute_change_element_short(slot(), connId, isShort);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    /**
     * The element base type is returned as the raw int from native code.
     */
    public int Proposed_VArray_Attribute_element_base_type(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jProposed_VArray_Attribute_element_base_type(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * The class name may be whatever native code returns. It is not checked for null here.
     */
    public String Proposed_VArray_Attribute_element_embedded_class_name(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String val = jProposed_VArray_Attribute_element_embedded_class_name(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Same pattern as the other VArray getters.
     */
    public boolean Proposed_VArray_Attribute_element_is_short(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean val = jProposed_VArray_Attribute_element_is_short(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Returns the referenced class name for the varray element after the error checks.
     */
    public String Proposed_VArray_Attribute_element_referenced_class_name(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final String val = jProposed_VArray_Attribute_element_referenced_class_name(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native String jProposed_Embedded_Class_Attribute_embedded_class_name(final int slot,
                                                   final long connId);

    /**
     * Embedded class attribute lookup, using the clear, local check and handle sequence.
     */
    public String Proposed_Embedded_Class_Attribute_embedded_class_name(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final String val = jProposed_Embedded_Class_Attribute_embedded_class_name(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native String jProposed_Ref_Attribute_referenced_class_name(final int slot,
            final long connId);

    private native boolean jProposed_Ref_Attribute_is_short(final int slot,
                                                                    final long connId);

    private native int jProposed_Ref_Attribute_change_short(final int slot,
                                                                    final long connId, final boolean newShort);

    /**
     * The Ref_Attribute methods use the error manager sequence, unlike the Proposed_Relationship
     * methods further down, which use checked* wrappers.
     */
    public String Proposed_Ref_Attribute_referenced_class_name(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            final String val = jProposed_Ref_Attribute_referenced_class_name(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Ref_Attribute_is_short(final long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean val = jProposed_Ref_Attribute_is_short(slot(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * The native status is returned in val after both checks.
     */
    public int Proposed_Ref_Attribute_change_short(final long connId, final boolean isShort) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jProposed_Ref_Attribute_change_short(slot(), connId, isShort);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native String jProposed_Relationship_related_class_name(final int slot,
                                                                    final long connId);
    private native boolean jProposed_Relationship_is_relationship_type(final int slot,
                                                                    final long connId);
    private native boolean jProposed_Relationship_is_bidirectional(final int slot,
                                                                   final long connId);
    private native boolean jProposed_Relationship_is_inline(final int slot,
                                                            final long connId);
    private native boolean jProposed_Relationship_is_short(final int slot,
                                                           final long connId);
    private native boolean jProposed_Relationship_is_to_many(final int slot,
                                                             final long connId);
    private native int jProposed_Relationship_copy_mode(final int slot,
                                                        final long connId);
    private native int jProposed_Relationship_versioning(final int slot,
                                                         final long connId);
    private native int jProposed_Relationship_propagation(final int slot,
                                                          final long connId);
    private native String jProposed_Relationship_inverse_name(final int slot,
                                                              final long connId);
    private native boolean jProposed_Relationship_inverse_is_to_many(final int slot,
                                                                     final long connId);
    private native long jProposed_Relationship_specified_assoc_number(final int slot,
                                                                      final long connId);

    private native int jProposed_Relationship_change_inline(final int slot,
                                                            final long connId,
                                                            final boolean isInline);

    private native int jProposed_Relationship_change_short(final int slot,
                                                            final long connId,
                                                            final boolean isShort);

    private native int jProposed_Relationship_change_copy_mode(final int slot,
                                                           final long connId,
                                                           final int newMode);

    private native int jProposed_Relationship_change_propagation(final int slot,
                                                               final long connId,
                                                               final int newMode);

    private native int jProposed_Relationship_change_versioning(final int slot,
                                                               final long connId,
                                                               final int newMode);

    /**
     * The Relationship accessors all use checked* wrappers with no transmitter.
     */
    public String Proposed_Relationship_related_class_name(final long connId) {
        try {
            lock();
            return checkedString(jProposed_Relationship_related_class_name(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_is_relationship_type(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_relationship_type(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_is_bidirectional(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_bidirectional(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_is_inline(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_inline(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_is_short(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_short(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_is_to_many(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_to_many(slot(), connId));
        } finally {
            unlock();
        }
    }
    public int Proposed_Relationship_copy_mode(final long connId) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_copy_mode(slot(), connId));
        } finally {
            unlock();
        }
    }
    public int Proposed_Relationship_versioning(final long connId) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_versioning(slot(), connId));
        } finally {
            unlock();
        }
    }
    public int Proposed_Relationship_propagation(final long connId) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_propagation(slot(), connId));
        } finally {
            unlock();
        }
    }

    public String Proposed_Relationship_inverse_name(final long connId) {
        try {
            lock();
            return checkedString(jProposed_Relationship_inverse_name(slot(), connId));
        } finally {
            unlock();
        }
    }
    public boolean Proposed_Relationship_inverse_is_to_many(final long connId) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_inverse_is_to_many(slot(), connId));
        } finally {
            unlock();
        }
    }
    /**
     * Uses checkedLong because the native call returns a long.
     */
    public long Proposed_Relationship_specified_assoc_number(final long connId) {
        try {
            lock();
            return checkedLong(jProposed_Relationship_specified_assoc_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Change methods return the native int status through checkedInt. The new value is forwarded
     * unchanged.
     */
    public int Proposed_Relationship_change_inline(final long connId, final boolean isInline){
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_inline(slot(), connId, isInline));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_short(final long connId, final boolean isShort){
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_short(slot(), connId, isShort));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_copy_mode(final long connId, final int newMode){
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_copy_mode(slot(), connId, newMode));
        } finally {
            unlock();
        }
    }

    /**
     * The mode value in newNode is forwarded as is to the propagation change.
     */
    public int Proposed_Relationship_change_propagation(final long connId, final int newNode){
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_propagation(slot(), connId, newNode));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_versioning(final long connId, final int newMode){
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_versioning(slot(), connId, newMode));
        } finally {
            unlock();
        }
    }
    /*******************************************************************************************************************
     * Class methods
     ******************************************************************************************************************/
    private native long jProposed_Class_create(final int slot,
                                               final ASExceptionTransmitter transmitter,
                                               final String className,
                                               final long moduleConnId);
    /**
     * All Proposed_Class native methods take a transmitter as their second argument.
     */
    private native boolean jProposed_Class_persistent_capable(final int slot,
                                                              final ASExceptionTransmitter transmitter,
                                                              final long connId);
    private native long jProposed_Class_position_in_class(final int slot,
                                                          final ASExceptionTransmitter transmitter,
                                                          final long connId, String attributeName);
    /**
     * attributeKind, accessKind and typeConnId go to native code in that order, after connId.
     */
    private native int jProposed_Class_add_property(final int slot,
                                                    final ASExceptionTransmitter transmitter,
                                                    final long connId, int attributeKind, int accessKind, long typeConnId);
    private native int jProposed_Class_delete_property(final int slot,
                                                       final ASExceptionTransmitter transmitter,
                                                       final long connId,
                                                       final String propertyName);
    /**
     * Overloaded with the next declaration. Both names are the same native method, told apart only
     * by the extra namespaceName argument.
     */
    private native int jProposed_Class_delete_base_class(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId, final String baseName);

    private native int jProposed_Class_delete_base_class(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId, final String baseName,
                                                         final String namespaceName);
    /**
     * Takes both a new name and a new package name in one call.
     */
    private native int jProposed_Class_rename(final int slot,
                                              final ASExceptionTransmitter transmitter,
                                              final long connId,
                                              final String newName, final String newPkgName);
    private native int jProposed_Class_add_public_table(final int slot,
                                                        final ASExceptionTransmitter transmitter,
                                                        final long connId);
    private native long jProposed_Class_base_class_list_begin(final int slot,
                                                              final ASExceptionTransmitter transmitter,
                                                              final long connId);
    private native long jProposed_Class_defines_property_begin(final int slot,
                                                               final ASExceptionTransmitter transmitter,
                                                               final long connId);
    private native long jProposed_Class_proposed_in_module(final int slot,
                                                           final ASExceptionTransmitter transmitter,
                                                           final long connId);
    private native String jProposed_Class_previous_name(final int slot,
                                                        final ASExceptionTransmitter transmitter,
                                                        final long connId);
    private native String jProposed_Class_namespace_name(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId);
    private native String jProposed_Class_previous_namespace_name(final int slot,
                                                                  final ASExceptionTransmitter transmitter,
                                                                  final long connId);
    private native long jProposed_Class_resolve_property(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId, final String className);
    private native long jProposed_Class_resolve_base_class(final int slot,
                                                           final ASExceptionTransmitter transmitter,
                                                           final long connId, final String className, final String namespaceName);
    private native int jProposed_Class_number_of_attribute_positions(final int slot,
                                                                     final ASExceptionTransmitter transmitter,
                                                                     final long connId);
    private native int jProposed_Class_number_of_base_classes(final int slot,
                                                              final ASExceptionTransmitter transmitter,
                                                              final long connId);
    private native long jProposed_Class_specified_shape_number(final int slot,
                                                               final ASExceptionTransmitter transmitter,
                                                               final long connId);
    private native int jProposed_Class_has_added_virtual_table(final int slot,
                                                               final ASExceptionTransmitter transmitter,
                                                               final long connId);
    private native int jProposed_Class_add_basic_attribute(final int slot,
                                                           final ASExceptionTransmitter transmitter,
                                                           final long connId,
                                                           final int aKind,
                                                           final int accessKind,
                                                           final String attributeName,
                                                           final long attributeRef,
                                                           final int attributeType);
    /**
     * The numbered add_basic_attribute variants differ only in their trailing arguments. Variant 1
     * takes a double default, 2 and 4 take a long default, and 3 takes a lower and an upper bound.
     */
    private native int jProposed_Class_add_basic_attribute1(final int slot,
                                                            final ASExceptionTransmitter transmitter,
                                                            final long connId,
                                                            final int aKind,
                                                            final int accessKind,
                                                            final String attributeName,
                                                            final long attributeRef,
                                                            final int attributeType,
                                                            final double defaultValue);
    private native int jProposed_Class_add_basic_attribute2(final int slot,
                                                            final ASExceptionTransmitter transmitter,
                                                            final long connId,
                                                            final int aKind,
                                                            final int accessKind,
                                                            final String attributeName,
                                                            final long attributeRef,
                                                            final int attributeType,
                                                            final long defaultValue);
    private native int jProposed_Class_add_basic_attribute3(final int slot,
                                                            final ASExceptionTransmitter transmitter,
                                                            final long connId,
                                                            final int aKind,
                                                            final int accessKind,
                                                            final String attributeName,
                                                            final long attributeRef,
                                                            final int attributeType,
                                                            final long lowerBound,
                                                            final long upperBound);
    /**
     * The default is passed as a long even though its name mentions 32 bits.
     */
    private native int jProposed_Class_add_basic_attribute4(final int slot,
                                                            final ASExceptionTransmitter transmitter,
                                                            final long connId,
                                                            final int aKind,
                                                            final int accessKind,
                                                            final String attributeName,
                                                            final long attributeRef,
                                                            final int attributeType,
                                                            final long defaultValueS32b);
    /**
     * isVirtual is passed as an int, not a boolean.
     */
    private native int jProposed_Class_add_base_class(final int slot,
                                                      final ASExceptionTransmitter transmitter,
                                                      final long connId,
                                                      final int isVirtual,
                                                      final int accessKind,
                                                      final String className,
                                                      final String namespaceName);
    private native int jProposed_Class_change_base_class(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId,
                                                         final String baseClassName,
                                                         final String newBaseClassName,
                                                         final String namespaceName);

    /**
     * Overloaded with the previous declaration. This one adds newNamespaceName as a final
     * argument.
     */
    private native int jProposed_Class_change_base_class(final int slot,
                                                         final ASExceptionTransmitter transmitter,
                                                         final long connId,
                                                         final String baseClassName,
                                                         final String newBaseClassName,
                                                         final String namespaceName, final String newNamespaceName);

    /**
     * offset is a long that is passed to native code together with the base class name and
     * namespace.
     */
    private native int jProposed_Class_move_base_class(final int slot,
                                                       final ASExceptionTransmitter transmitter,
                                                       final long connId,
                                                       final String baseClassName,
                                                       final long offset,
                                                       final String namespaceName);
}
