package com.dorvevik.pm;

import com.dorvevik.as.asException;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every public method here follows one shape: take the lock, call the matching native method with
 * slot(), check the result, then release the lock in finally. The native side is reached only
 * while the lock is held.
 */
public final class ExternalInterface extends Binding {
    /**
     * One lock per instance serialises every native call made through this object, whichever
     * thread makes it.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Starts at -1. Every native call reads it through slot() rather than directly.
     */
    private int           slot = -1;

    /**
     * lock() is called inside the try, so unlock() in finally runs on every path, including when
     * the native call or the check throws. The return expression is evaluated before finally runs,
     * so both the native call and checkedInt happen under the lock.
     */
    public int SchemaManager_getNumberOfClasses() {
        try {
            lock();
            return checkedInt(jSchemaManager_getNumberOfClasses(slot()));
        } finally {
            unlock();
        }
    }

    private native void jSchemaManager_getListOfClasses(int instanceSlotVal, String[] listOfClasses);

    /**
     * The native method fills the array the caller passes in, and nothing is returned. The caller
     * owns the array and has to size it, for example from SchemaManager_getNumberOfClasses().
     */
    public void SchemaManager_getListOfClasses(String[] listOfClasses) {
        try {
            lock();
            jSchemaManager_getListOfClasses(slot(), listOfClasses);
            // A void native call has no result to pass through a checked helper, so the error
            // check is a separate step. It stays inside the try so it still runs under the lock.
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long[] jSchemaManager_getAllSuperClassShapes(int instanceSlotVal, long startingShapeNum);

    public long[] SchemaManager_getAllSuperClassShapes(long startingShapeNum) {
        try {
            lock();
            // The result is held in a local so localErrorCheck() can run before it is returned. An
            // error reported by the native side then surfaces instead of a possibly invalid array.
            long[] superShapes = jSchemaManager_getAllSuperClassShapes(slot(), startingShapeNum);
            localErrorCheck();
            return superShapes;
        } finally {
            unlock();
        }
    }

    private native String[] jSchemaManager_getSuperClassNamesFromClassHierarchy(int instanceSlotVal,
                                                                                long startingShapeNum,
                                                                                int length);

    /**
     * The public name has "List" in it but the native name does not. They are paired by their
     * position in this file only.
     */
    public String[] SchemaManager_getSuperClassNamesListFromClassHierarchy(long startingShapeNum,
                                                                           int length) {
        try {
            lock();
            // startingShapeNum and length are passed through unchecked. Any range rules on them
            // are enforced on the native side, if anywhere.
            String[] superClasses = jSchemaManager_getSuperClassNamesFromClassHierarchy(slot(),
                startingShapeNum, length);
            localErrorCheck();
            return superClasses;
        } finally {
            unlock();
        }
    }

    /**
     * schemaUpdateList is passed to the native side as a long id. The error check runs afterwards,
     * still inside the locked region.
     */
    public void SchemaManager_delete(long schemaUpdateList) {
        try {
            lock();
            jSchemaManager_delete(slot(), schemaUpdateList);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public boolean SchemaManager_loadSchema() {
        try {
            lock();
            return checkedBoolean(jSchemaManager_loadSchema(slot()));
        } finally {
            unlock();
        }
    }

    private native boolean jSchemaManager_fdUsesNewCatalogs(int instanceSlotVal);

    /**
     * The result is checked into a local first and then returned. It behaves the same as returning
     * directly, with the check still made under the lock.
     */
    public boolean SchemaManager_fdUsesNewCatalogs() {
        try {
            lock();
            boolean returnVal = checkedBoolean(jSchemaManager_fdUsesNewCatalogs(slot()));
            return returnVal;
        } finally {
            unlock();
        }
    }

    /**
     * msg is passed as it is. The error check runs under the lock after the native call.
     */
    public void SchemaManager_logSchemaModification(String msg) {
        try {
            lock();
            jSchemaManager_logSchemaModification(slot(), msg);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native boolean jClass_Position_is_convertible_to_int(int instanceSlotVal, long connId);

    private native int jClass_Position_intValue(int instanceSlotVal,
                                                ASExceptionTransmitter exceptionTransmitter,
                                                long connId);

    private native boolean jClass_Position_equals(int instanceSlotVal,
                                                  ASExceptionTransmitter exceptionTransmitter,
                                                  long connId,
                                                  long connId_other);

    private native void jClass_Position_destruct(int instanceSlotVal, long connId);

    public boolean Class_Position_is_convertible_to_int(long connId) {
        try {
            lock();
            return checkedBoolean(jClass_Position_is_convertible_to_int(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * The schema exceptions are cleared before lock() is taken, so that one step runs outside the
     * locked region. The other transmitter-based methods clear after locking.
     */
    public int Class_Position_intValue(long connId) {
        errMgr().clearActiveSchemaExceptions();
        try {
            lock();
            // The transmitter object comes from errMgr() and is handed to the native side, which
            // may record schema exceptions on it during the call.
            int val = jClass_Position_intValue(slot(), errMgr().getASExceptionTransmitter(), connId);
            // The general error check runs first. Recorded schema exceptions are handled only if
            // it passes.
            localErrorCheck();
            // This runs only after the native result is already stored in val. If it throws, val
            // is discarded and the lock is still released by finally.
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Clear, call, localErrorCheck, handle: this order makes sure that only exceptions recorded by
     * this one native call are handled here, not stale ones from an earlier call.
     */
    public boolean Class_Position_equals(long connId,
                                         long connId_other) {
        try {
            lock();
            // Clearing happens after the lock is held. Another thread using this instance
            // therefore cannot clear or add exceptions between this call's clear and handle steps.
            errMgr().clearActiveSchemaExceptions();
            boolean val = jClass_Position_equals(slot(), errMgr()
                    .getASExceptionTransmitter(), connId, connId_other);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Destroys the native object behind connId. The shown code does not stop the same id from
     * being passed to other methods afterwards.
     */
    public void Class_Position_destruct(long connId) {
        try {
            lock();
            // A void native call, so the error check is made explicitly in the next step, still
            // under the lock.
            jClass_Position_destruct(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native int jd_Inheritance_access_kind(int instanceSlotVal, long connId);

    private native boolean jd_Inheritance_is_virtual(int instanceSlotVal, long connId);

    private native long jd_Inheritance_derives_from(int instanceSlotVal, long connId);

    private native long jd_Inheritance_inherits_to(int instanceSlotVal, long connId);

    private native int jd_Inheritance_position(int instanceSlotVal, long connId);

    /**
     * Plain query: no transmitter is passed, so only checkedInt stands between the native result
     * and the caller.
     */
    public int d_Inheritance_access_kind(long connId) {
        try {
            lock();
            return checkedInt(jd_Inheritance_access_kind(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Inheritance_is_virtual(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Inheritance_is_virtual(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Inheritance_derives_from(long connId) {
        try {
            lock();
            return checkedLong(jd_Inheritance_derives_from(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Inheritance_inherits_to(long connId) {
        try {
            lock();
            return checkedLong(jd_Inheritance_inherits_to(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Inheritance_position(long connId) {
        try {
            lock();
            return checkedInt(jd_Inheritance_position(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native String jd_Meta_Object_name(int instanceSlotVal,
                                              long connId);

    private native String jd_Meta_Object_comment(int instanceSlotVal,
                                                  long connId);

    private native long jd_Meta_Object_defined_in(int instanceSlotVal,
                                                   long connId);

    private native long jd_Meta_Object_id(int instanceSlotVal,
                                           long connId);

    private native int jd_Meta_Object_is_type(int instanceSlotVal,
                                               long connId);

    private native int jd_Meta_Object_is_class(int instanceSlotVal,
                                                long connId);

    private native int jd_Meta_Object_is_module(int instanceSlotVal,
                                                long connId);

    private native boolean jd_Meta_Object_is_namespace(int instanceSlotVal,
                                                long connId);

    private native void jd_Meta_Object_set_comment(int instanceSlotVal,
                                                    long connId,
                                                    String comment);

    private native int jd_Meta_Object_asType(int intanceSlotVal,
                                                    long connId);

    /**
     * The result is assigned inside try and returned after finally. That is the same as returning
     * inside try, because checkedString has already run while the lock was held.
     */
    public String d_Meta_Object_name(long connId) {
        String val;
        try {
            lock();
            val = checkedString(jd_Meta_Object_name(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public String d_Meta_Object_comment(long connId) {
        String val;
        try {
            lock();
            val = checkedString(jd_Meta_Object_comment(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    /**
     * The only method here that declares asException. The shown body throws it nowhere directly,
     * so it can only come from the helpers it calls.
     */
    public long d_Meta_Object_defined_in(long connId) throws asException {
        long val;
        try {
            lock();
            val = checkedLong(jd_Meta_Object_defined_in(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public long d_Meta_Object_id(long connId) {
        long val;
        try {
            lock();
            val = checkedLong(jd_Meta_Object_id(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public int d_Meta_Object_is_type(long connId) {
        int val;
        try {
            lock();
            val = checkedInt(jd_Meta_Object_is_type(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public int d_Meta_Object_is_class(long connId) {
        int val;
        try {
            lock();
            val = checkedInt(jd_Meta_Object_is_class(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public int d_Meta_Object_is_module(long connId) {
        int val;
        try {
            lock();
            val = checkedInt(jd_Meta_Object_is_module(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    public boolean d_Meta_Object_is_namespace(long connId) {
        boolean val;
        try {
            lock();
            val = checkedBoolean(jd_Meta_Object_is_namespace(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    /**
     * Unlike the other void wrappers, localErrorCheck() runs after unlock(), outside the locked
     * region. If the native call throws, the check is skipped because the exception leaves before
     * it.
     */
    public void d_Meta_Object_set_comment(long connId, String com1) {
        try {
            lock();
            jd_Meta_Object_set_comment(slot(), connId, com1);
        } finally {
            unlock();
        }
        localErrorCheck();
    }


    /**
     * The native name is spelled with "intanceSlotVal". Only the spelling differs; the argument is
     * still slot().
     */
    public int d_Meta_Object_asType(long connId) {
        int val;
        try {
            lock();
            val = checkedInt(jd_Meta_Object_asType(slot(), connId));
        } finally {
            unlock();
        }
        return val;
    }

    private native boolean jd_Property_is_relationship(int instanceSlotVal,
                                                        long connId);

    private native int jd_Property_access_kind(int instanceSlotVal,
                                                long connId);

    private native long jd_Property_defined_in_class(int instanceSlotVal,
                                                     long connId);

    private native long jd_Property_type_of(int instanceSlotVal,
                                                      long connId);

    public boolean d_Property_is_relationship(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Property_is_relationship(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Property_access_kind(long connId) {
        try {
            lock();
            return checkedInt(jd_Property_access_kind(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Property_defined_in_class(long connId) {
        try {
            lock();
            return checkedLong(jd_Property_defined_in_class(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Property_type_of(long connId) {
        try {
            lock();
            return checkedLong(jd_Property_type_of(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native long jd_Attribute_array_size(int instanceSlotVal,
                                                 long connId);

    private native long jd_Attribute_class_type_of(int instanceSlotVal,
                                                         ASExceptionTransmitter exceptionTransmitter,
                                                         long connId);

    private native boolean jd_Attribute_default_value(int instanceSlotVal,
                                                       ASExceptionTransmitter exceptionTransmitter,
                                                       long connId,
                                                       Numeric_Value_persistor nvP);

    private native long jd_Attribute_dimension(int instanceSlotVal,
                                                long connId);

    private native long jd_Attribute_element_size(int instanceSlotVal,
                                                   long connId);

    private native boolean jd_Attribute_equals(int instanceSlotVal,
                                                ASExceptionTransmitter exceptionTransmitter,
                                                long connId,
                                                long connId_other);

    private native boolean jd_Attribute_has_default_value(int instanceSlotVal,
                                                           ASExceptionTransmitter exceptionTransmitter,
                                                           long connId);

    private native boolean jd_Attribute_is_base_class(int instanceSlotVal,
                                                       long connId);

    private native boolean jd_Attribute_is_read_only(int instanceSlotVal,
                                                      long connId);

    private native boolean jd_Attribute_is_static(int instanceSlotVal,
                                                   long connId);

    private native int jd_Attribute_position(int instanceSlotVal,
                                              long connId);

    /**
     * Query without a transmitter. The native result is passed through checkedLong under the lock.
     */
    public long d_Attribute_array_size(long connId) {
        try {
            lock();
            return checkedLong(jd_Attribute_array_size(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Follows the transmitter sequence: clear, native call, localErrorCheck,
     * handleActiveSchemaExceptions. The value is returned only if both checks pass.
     */
    public long d_Attribute_class_type_of(long connId) {
        long val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            val = jd_Attribute_class_type_of(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * The native method writes the default value into nvP, which the caller supplies. The boolean
     * result is passed through checkedBoolean.
     */
    public boolean d_Attribute_default_value(long connId, Numeric_Value_persistor nvP) {
        try {
            lock();
            // The transmitter is passed here, but this method neither clears nor handles schema
            // exceptions itself. It relies on checkedBoolean alone.
            return checkedBoolean(
                jd_Attribute_default_value(slot(), errMgr().getASExceptionTransmitter(), connId, nvP));
        } finally {
            unlock();
        }
    }

    public long d_Attribute_dimension(long connId) {
        try {
            lock();
            return checkedLong(jd_Attribute_dimension(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Attribute_element_size(long connId) {
        try {
            lock();
            return checkedLong(jd_Attribute_element_size(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Two connection ids are compared by the native side. The comparison is not done in Java.
     */
    public boolean d_Attribute_equals(long connId,
                                      long connId_other) {
        boolean val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // Runs after the clear above, so that only exceptions raised by this comparison are
            // handled below.
            val = jd_Attribute_equals(slot(), errMgr().getASExceptionTransmitter(), connId, connId_other);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Same transmitter sequence as d_Attribute_equals. A schema exception raised by the native
     * side is surfaced by handleActiveSchemaExceptions, after the general check.
     */
    public boolean d_Attribute_has_default_value(long connId) {
        boolean val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            val = jd_Attribute_has_default_value(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    public boolean d_Attribute_is_base_class(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Attribute_is_base_class(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Attribute_is_read_only(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Attribute_is_read_only(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Attribute_is_static(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Attribute_is_static(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Attribute_position(long connId) {
        try {
            lock();
            return checkedInt(jd_Attribute_position(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native int jd_Relationship_copy_mode(int instanceSlotVal,
                                                  long connId);

    private native long jd_Relationship_encoded_assoc_number(int instanceSlotVal,
                                                              long connId);

    private native long jd_Relationship_inverse(int instanceSlotVal,
                                                 ASExceptionTransmitter exceptionTransmitter,
                                                 long connId);

    private native boolean jd_Relationship_is_bidirectional(int instanceSlotVal,
                                                             ASExceptionTransmitter exceptionTransmitter,
                                                             long connId);

    private native boolean jd_Relationship_is_inline(int instanceSlotVal,
                                                      long connId);

    private native boolean jd_Relationship_is_relationship(int instanceSlotVal,
                                                            long connId);

    private native boolean jd_Relationship_is_short(int instanceSlotVal,
                                                     long connId);

    private native boolean jd_Relationship_is_to_many(int instanceSlotVal,
                                                       long connId);

    private native long jd_Relationship_other_class(int instanceSlotVal,
                                                    ASExceptionTransmitter exceptionTransmitter,
                                                    long connId);

    private native int jd_Relationship_propagation(int instanceSlotVal,
                                                    long connId);

    private native int jd_Relationship_rel_kind(int instanceSlotVal,
                                                 long connId);

    private native int jd_Relationship_versioning(int instanceSlotVal,
                                                   long connId);

    /**
     * Query without a transmitter. The int result is passed through checkedInt under the lock.
     */
    public int d_Relationship_copy_mode(long connId) {
        try {
            lock();
            return checkedInt(jd_Relationship_copy_mode(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Relationship_encoded_assoc_number(long connId) {
        try {
            lock();
            return checkedLong(jd_Relationship_encoded_assoc_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Transmitter sequence. Schema exceptions recorded while resolving the inverse are raised
     * after localErrorCheck.
     */
    public long d_Relationship_inverse(long connId) {
        long val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            val = jd_Relationship_inverse(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Same clear/call/check/handle order as d_Relationship_inverse, all of it under the lock.
     */
    public boolean d_Relationship_is_bidirectional(long connId) {
        boolean val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            val = jd_Relationship_is_bidirectional(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    public boolean d_Relationship_is_inline(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Relationship_is_inline(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Relationship_is_relationship(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Relationship_is_relationship(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Relationship_is_short(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Relationship_is_short(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Relationship_is_to_many(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Relationship_is_to_many(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Transmitter sequence again. The returned id is given back only if no general error and no
     * schema exception was reported.
     */
    public long d_Relationship_other_class(long connId) {
        long val;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            val = jd_Relationship_other_class(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    public int d_Relationship_propagation(long connId) {
        try {
            lock();
            return checkedInt(jd_Relationship_propagation(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Relationship_rel_kind(long connId) {
        try {
            lock();
            return checkedInt(jd_Relationship_rel_kind(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Relationship_versioning(long connId) {
        try {
            lock();
            return checkedInt(jd_Relationship_versioning(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native long jd_Class_sub_class_list_begin(int instanceSlotVal,
                                                       long connId);

    private native long jd_Class_base_class_list_begin(int instanceSlotVal,
                                                        long connId);

    private native long jd_Class_defines_attribute_begin(int instanceSlotVal,
                                                          long connId);

    private native long jd_Class_defines_relationship_begin(int instanceSlotVal,
                                                             long connId);


    private native long jd_Class_resolve_attribute(int instanceSlotVal,
                                                           long connId, String nameToMatch);

    private native long jd_Class_resolve_relationship(int instanceSlotVal,
                                                  long connId, String nameToMatch);

    private native boolean jd_Class_persistent_capable(int instanceSlotVal,
                                                        long connId);

    private native boolean jd_Class_has_extent(int instanceSlotVal,
                                                long connId);

    private native long jd_Class_resolve(int instanceSlotVal,
                                                  long connId, String name, int isLatestVersion, String namespace);

    private native long jd_Class_defines_begin(int instanceSlotVal,
                                                long connId);

    private native long jd_Class_attributes_plus_inherited_begin(int instanceSlotVal,
                                                                  long connId);

    private native long jd_Class_base_classes_plus_inherited_begin(int instanceSlotVal,
                                                                    long connId);

    private native long jd_Class_attribute_at_position1(int instanceSlotVal,
                                                         ASExceptionTransmitter exceptionTransmitter,
                                                         long connId,
                                                         long connId_pos);

    private native long jd_Class_attribute_at_position2(int instanceSlotVal,
                                                         ASExceptionTransmitter exceptionTransmitter,
                                                         long connId,
                                                         int pos);

    private native long jd_Class_attribute_with_id(int instanceSlotVal,
                                                    long connId,
                                                    long IDtoMatch);

    private native int jd_Class_number_of_attributes(int instanceSlotVal,
                                                      long connId);

    private native long jd_Class_position_in_class1(int instanceSlotVal,
                                                     long connId,
                                                     String memName);

    private native long jd_Class_position_in_class2(int instanceSlotVal,
                                                     long connId,
                                                     long attr);

    private native boolean jd_Class_is_internal(int instanceSlotVal,
                                                 long connId);

    private native boolean jd_Class_is_deleted(int instanceSlotVal,
                                                long connId);

    private native boolean jd_Class_has_base_class(int instanceSlotVal,
                                                    long connId,
                                                    String name);

    private native boolean jd_Class_has_public_table(int instanceSlotVal,
                                                     long connId);


    private native long jd_Class_shape_number(int instanceSlotVal,
                                                     long connId);

    private native long jd_Class_next_shape(int instanceSlotVal,
                                                     long connId);

    private native long jd_Class_previous_shape(int instanceSlotVal,
                                                     long connId);

    private native int jd_Class_version_number(int instanceSlotVal,
                                                 long connId);

    private native long jd_Class_latest_version(int instanceSlotVal,
                                                 long connId);

    private native void jd_Class_disable_root_descent(int instanceSlotVal,
                                                      long connId);

    private native void jd_Class_enable_root_descent(int instanceSlotVal,
                                                     long connId);

    private native boolean jd_Class_root_descent_is_enabled(int instanceSlotVal,
                                                            long connId);

    /**
     * Returns a long produced by the native side as the start of the list. How the list is walked
     * afterwards is not defined in this class.
     */
    public long d_Class_sub_class_list_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_sub_class_list_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_base_class_list_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_base_class_list_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_defines_attribute_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_defines_attribute_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_defines_relationship_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_defines_relationship_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * nameToMatch is passed to the native side as it is, with no Java-side check for null or
     * empty.
     */
    public long d_Class_resolve_attribute(long connId, String nameToMatch) {
        try {
            lock();
            return checkedLong(jd_Class_resolve_attribute(slot(), connId, nameToMatch));
        } finally {
            unlock();
        }
    }

    public long d_Class_resolve_relationship(long connId, String nameToMatch) {
        try {
            lock();
            return checkedLong(jd_Class_resolve_relationship(slot(), connId, nameToMatch));
        } finally {
            unlock();
        }
    }

    public boolean d_Class_persistent_capable(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_persistent_capable(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Class_has_extent(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_has_extent(slot(), connId));
        } finally {
            unlock();
        }
    }
    /**
     * isLatestVersion is an int, not a boolean, and it is passed through unchanged. namespace is
     * passed as given, including null.
     */
    public long d_Class_resolve(long connId, String name, int isLatestVersion, String namespace) {
        try {
            lock();
            return checkedLong(jd_Class_resolve(slot(), connId, name, isLatestVersion, namespace));
        } finally {
            unlock();
        }
    }

    public long d_Class_defines_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_defines_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_attributes_plus_inherited_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_attributes_plus_inherited_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_base_classes_plus_inherited_begin(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_base_classes_plus_inherited_begin(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Overload taking a position id. It maps to the native method with suffix 1.
     */
    public long d_Class_attribute_at_position(long connId,
                                              long connId_pos) {
        try {
            lock();
            // The transmitter is passed, but exceptions are not cleared or handled around this
            // call. Only checkedLong is applied to the result.
            return checkedLong(jd_Class_attribute_at_position1(slot(), errMgr().getASExceptionTransmitter(),
                    connId, connId_pos));
        } finally {
            unlock();
        }
    }

    /**
     * Overload taking an int position. It maps to the native method with suffix 2. Java picks
     * between the overloads by the static type of the second argument, so an int literal selects
     * this one.
     */
    public long d_Class_attribute_at_position(long connId,
                                              int pos) {
        try {
            lock();
            return checkedLong(jd_Class_attribute_at_position2(slot(), errMgr().getASExceptionTransmitter(),
                    connId, pos));
        } finally {
            unlock();
        }
    }

    public long d_Class_attribute_with_id(long connId,
                                          long IDtoMatch) {
        try {
            lock();
            return checkedLong(jd_Class_attribute_with_id(slot(), connId, IDtoMatch));
        } finally {
            unlock();
        }
    }

    public int d_Class_number_of_attributes(long connId) {
        try {
            lock();
            return checkedInt(jd_Class_number_of_attributes(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * Lookup by member name. It maps to the native method with suffix 1.
     */
    public long d_Class_position_in_class(long connId,
                                          String memName) {
        try {
            lock();
            return checkedLong(jd_Class_position_in_class1(slot(), connId, memName));
        } finally {
            unlock();
        }
    }

    /**
     * Lookup by attribute id, chosen when the second argument is a long. It maps to the native
     * method with suffix 2.
     */
    public long d_Class_position_in_class(long connId,
                                          long attr) {
        try {
            lock();
            return checkedLong(jd_Class_position_in_class2(slot(), connId, attr));
        } finally {
            unlock();
        }
    }

    private native long jd_Class_defined_in_namespace(int instanceSlotVal,
                                                       long connId);

    /**
     * Same lock/check/unlock shape as the other class queries. The result is a long id passed
     * through checkedLong.
     */
    public long d_Class_defined_in_namespace(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_defined_in_namespace(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native String jd_Class_namespace_name(int instanceSlotVal,
                                                  ASExceptionTransmitter exceptionTransmitter,
                                                  long connId);

}
