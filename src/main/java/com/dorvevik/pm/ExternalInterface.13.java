package com.dorvevik.pm;

import com.dorvevik.as.asException;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every public method here runs its native call between lock() and unlock(), and passes
 * this.slot() as the first argument. The unlock() sits in a finally block, so the same thread
 * releases the lock even when the native call or an error check throws.
 */
public final class ExternalInterface extends Binding {

    // a java lock object
    private ReentrantLock lock = new ReentrantLock();
    /**
     * The slot starts at -1. The methods read it through slot(), not through this field.
     */
    private int slot = -1;


    // end of list of named modules.
    public long Top_Level_Module_named_modules_end(long connId) throws asException {
        try {
            // lock() is called inside the try rather than before it. So unlock() in the finally
            // block also runs if lock() itself throws.
            lock();
            errMgr().clearActiveSchemaExceptions();
            // Schema exceptions must be cleared before the native call. The transmitter then
            // gathers only what this call reports. If the clear is dropped, a leftover exception
            // from an earlier call on this object would be raised here.
            long val = jTop_Level_Module_named_modules_end(this.slot(), errMgr().getASExceptionTransmitter(), connId);
            // localErrorCheck() runs first and handleActiveSchemaExceptions() second. Any error
            // from the local check therefore surfaces before the gathered schema exceptions are
            // handled. The value is returned only after both checks pass.
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    /**
     * These natives take no exception transmitter. Their public wrappers check the result with
     * checkedLong, checkedInt or checkedBoolean instead of going through the schema exception
     * clear and handle steps.
     */
    private native long jd_Type_used_in_collection_type_begin(int slot, long connId);
    private native long jd_Type_used_in_ref_type_begin(int slot, long connId);
    private native long jd_Type_used_in_property_begin(int slot, long connId);
    private native long jd_Type_dimension(int slot, long connId);
    private native long jd_Type_type_number(int slot, long connId);
    /**
     * This native takes the transmitter, so its wrapper follows the clear, call, localErrorCheck,
     * handle order. The wrapper declares asException.
     */
    private native long jd_Type_defined_in_module(int slot, ASExceptionTransmitter ator, long connId);
    private native int jd_Type_is_basic_type(int slot, long connId);
    private native int jd_Type_is_varray_type(int slot, long connId);
    private native int jd_Type_is_varray_basic_type(int slot, long connId);
    private native int jd_Type_is_varray_embedded_class_type(int slot, long connId);
    private native int jd_Type_is_varray_ref_type(int slot, long connId);
    private native int jd_Type_is_relationship_type(int slot, long connId);
    private native int jd_Type_is_unidirectional_relationship_type(int slot, long connId);
    private native int jd_Type_is_bidirectional_relationship_type(int slot, long connId);
    private native int jd_Type_is_ref_type(int slot, long connId);
    private native int jd_Type_is_string_type(int slot, long connId);

    public long d_Type_used_in_collection_type_begin(long connId) {
        try {
            lock();
            long l = jd_Type_used_in_collection_type_begin(this.slot(), connId);
            // The raw native result is returned only through checkedLong. No schema exception
            // clear or handle runs for this call.
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    public long d_Type_used_in_ref_type_begin(long connId) {
        try {
            lock();
            long l = jd_Type_used_in_ref_type_begin(this.slot(), connId);
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    public long d_Type_used_in_property_begin(long connId) {
        try {
            lock();
            long l = jd_Type_used_in_property_begin(this.slot(), connId);
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    public long d_Type_dimension(long connId) {
        try {
            lock();
            long l = jd_Type_dimension(this.slot(), connId);
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    public long d_Type_type_number(long connId) {
        try {
            lock();
            long l = jd_Type_type_number(this.slot(), connId);
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    public long d_Type_defined_in_module(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Type_defined_in_module(this.slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    public int d_Type_is_basic_type(long connId) {
        try {
            lock();
            // The result is an int, not a boolean. It is returned only through checkedInt.
            int l = jd_Type_is_basic_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_varray_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_basic_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_varray_basic_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_embedded_class_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_varray_embedded_class_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_ref_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_varray_ref_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_relationship_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_relationship_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_unidirectional_relationship_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_unidirectional_relationship_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_bidirectional_relationship_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_bidirectional_relationship_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_ref_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_ref_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int d_Type_is_string_type(long connId) {
        try {
            lock();
            int l = jd_Type_is_string_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    private native int jBasic_Type_base_type(int slot, long connId);
    /**
     * The base type is returned as an int code through checkedInt.
     */
    public int Basic_Type_base_type(long connId) {
        try {
            lock();
            int l = jBasic_Type_base_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    private native long jRelationship_Type_other_class(int slot, ASExceptionTransmitter ator, long connId);
    /**
     * This uses the transmitter pattern. The returned long is the native result unchanged by
     * checkedLong.
     */
    public long Relationship_Type_other_class(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jRelationship_Type_other_class(this.slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    private native int jd_Ref_Type_ref_kind(int slot, long connId);
    private native long jd_Ref_Type_referenced_type(int slot, ASExceptionTransmitter ator, long connId);
    private native int jd_Ref_Type_is_short(int slot, long connId);

    public int d_Ref_Type_ref_kind(long connId) {
        try {
            lock();
            int l = jd_Ref_Type_ref_kind(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    /**
     * This uses the same clear, call, check, handle order as the other descriptor-returning
     * methods.
     */
    public long d_Ref_Type_referenced_type(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Ref_Type_referenced_type(this.slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    public int d_Ref_Type_is_short(long connId) {
        try {
            lock();
            int l = jd_Ref_Type_is_short(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    /**
     * This native takes no transmitter. Its wrapper still runs localErrorCheck, but it skips the
     * schema exception clear and handle steps.
     */
    private native long jd_Collection_Type_element_type(int slot, long connId);
    public long d_Collection_Type_element_type(long connId) {
        try {
            lock();
            long val = jd_Collection_Type_element_type(this.slot(), connId);
            // Only the local error check runs here. Nothing clears or handles schema exceptions
            // around this call, and the value is returned unchecked by checkedLong.
            localErrorCheck();
            return val;

        } finally {
            unlock();
        }
    }

    private native int jVArray_Basic_Type_kind(int slot, long connId);
    private native int jVArray_Basic_Type_element_base_type(int slot, long connId);

    public int VArray_Basic_Type_kind(long connId) {
        try {
            lock();
            int l = jVArray_Basic_Type_kind(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    public int VArray_Basic_Type_element_base_type(long connId) {
        try {
            lock();
            int l = jVArray_Basic_Type_element_base_type(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    private native int jVArray_Embedded_Class_Type_kind(int slot, long connId);
    private native long jVArray_Embedded_Class_Type_element_class_type(int slot, ASExceptionTransmitter ator, long connId);

    public int VArray_Embedded_Class_Type_kind(long connId) {
        try {
            lock();
            int l = jVArray_Embedded_Class_Type_kind(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    /**
     * The element class type comes back as a raw long after both error checks.
     */
    public long VArray_Embedded_Class_Type_element_class_type(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jVArray_Embedded_Class_Type_element_class_type(this.slot(), errMgr().getASExceptionTransmitter(),  connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    private native int jVArray_Ref_Type_kind(int slot, long connId);
    private native long jVArray_Ref_Type_element_ref_type(int slot, ASExceptionTransmitter ator, long connId);

    public int VArray_Ref_Type_kind(long connId) {
        try {
            lock();
            int l = jVArray_Ref_Type_kind(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    /**
     * The element ref type comes back as a raw long after both error checks.
     */
    public long VArray_Ref_Type_element_ref_type(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jVArray_Ref_Type_element_ref_type(this.slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    private native int jNamespace_language(int slot, long connId);
    public int Namespace_language(long connId) {
        try {
            lock();
            int l = jNamespace_language(this.slot(), connId);
            return checkedInt(l);

        } finally {
            unlock();
        }
    }

    /**
     * isLatestVersion is passed as an int, not a boolean. typeName and namespace are handed to the
     * native call unchanged.
     */
    private native long jNamespace_resolve(int slot, ASExceptionTransmitter ator, long connId, String typeName, int isLatestVersion, String namespace);
    /**
     * This wrapper uses the same clear, call, check, handle order as the other transmitter-based
     * calls. Unlike some of them, it declares no checked asException.
     */
    public long Namespace_resolve(long connId, String typeName, int isLatestVersion, String namespace) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jNamespace_resolve(this.slot(), errMgr().getASExceptionTransmitter(), connId, typeName, isLatestVersion, namespace);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;

        } finally {
            unlock();
        }
    }

    private native long jNamespace_defines_begin(int slot, long connId);
    public long Namespace_defines_begin(long connId) {
        try {
            lock();
            long l = jNamespace_defines_begin(this.slot(), connId);
            return checkedLong(l);

        } finally {
            unlock();
        }
    }

    /**
     * The result is a boolean passed through checkedBoolean. That separates it from the
     * int-returning type predicates above.
     */
    private native boolean jNamespace_is_deleted(int slot, long connId);
    public boolean Namespace_is_deleted(long connId) {
        try {
            lock();
            boolean b = jNamespace_is_deleted(this.slot(), connId);
            return checkedBoolean(b);

        } finally {
            unlock();
        }
    }

    private native boolean jPersistent_Data_Object_is_class_object(int slot, long connId);
    private native boolean jPersistent_Data_Object_is_varray_object(int slot, long connId);
    private native boolean jPersistent_Data_Object_is_relationship_object(int slot, long connId);
    /**
     * Auto-update enable, disable and query take only the slot, not a connId. They act without
     * naming a connection value.
     */
    private native void jPersistent_Data_Object_enable_auto_update(int slot);
    private native void jPersistent_Data_Object_disable_auto_update(int slot);
    private native boolean jPersistent_Data_Object_auto_update_is_enabled(int slot);

    public boolean Persistent_Data_Object_is_class_object(long connId) {
        try {
            lock();
            boolean b = jPersistent_Data_Object_is_class_object(this.slot(), connId);
            return checkedBoolean(b);

        } finally {
            unlock();
        }
    }

    public boolean Persistent_Data_Object_is_varray_object(long connId) {
        try {
            lock();
            boolean b = jPersistent_Data_Object_is_varray_object(this.slot(), connId);
            return checkedBoolean(b);

        } finally {
            unlock();
        }
    }

    public boolean Persistent_Data_Object_is_relationship_object(long connId) {
        try {
            lock();
            boolean b = jPersistent_Data_Object_is_relationship_object(this.slot(), connId);
            return checkedBoolean(b);

        } finally {
            unlock();
        }
    }

    /**
     * Nothing is returned, so no result check runs. Only the lock and unlock wrap this call.
     */
    public void Persistent_Data_Object_enable_auto_update() {
        try {
            lock();
            jPersistent_Data_Object_enable_auto_update(this.slot());

        } finally {
            unlock();
        }
    }

    public void Persistent_Data_Object_disable_auto_update() {
        try {
            lock();
            jPersistent_Data_Object_disable_auto_update(this.slot());

        } finally {
            unlock();
        }
    }
    /**
     * The query result passes through checkedBoolean before it is returned.
     */
    public boolean Persistent_Data_Object_auto_update_is_enabled() {
        try {
            lock();
            boolean b = jPersistent_Data_Object_auto_update_is_enabled(this.slot());
            return checkedBoolean(b);

        } finally {
            unlock();
        }
    }

    /**
     * The create overloads differ only in which ids and descriptors they pass. Each takes the
     * transmitter, so every wrapper clears, checks and handles schema exceptions.
     */
    private native long jClass_Object_create0(int slot, ASExceptionTransmitter ator);
    private native long jClass_Object_create1(int slot, ASExceptionTransmitter ator, long connId_assocObj);
    private native long jClass_Object_create2(int slot, ASExceptionTransmitter ator, long connId_assocObj, long classDescriptor);
    private native long jClass_Object_create3(int slot, ASExceptionTransmitter ator, long connId_assocObj, long ooTypeNumber, long moduleDescriptor);
    private native long jClass_Object_create4(int slot, ASExceptionTransmitter ator, long connId_otherCO);
    /**
     * clusteringPriorities and oogcCont exist only in this overload. The shorter
     * new_persistent_object2 omits both.
     */
    private native long jClass_Object_new_persistent_object1(int slot, ASExceptionTransmitter ator,long classDescriptor, ooId nearObj, boolean initializeBasic,
                                                                                                                                int clusteringPriorities, boolean oogcCont);
    private native long jClass_Object_new_persistent_object2(int slot, ASExceptionTransmitter ator,long classDescriptor, ooId nearObj, boolean initializeBasic);
    /**
     * hash, initPages and percentGrow are passed as longs. systemName is forwarded to the native
     * call unchanged.
     */
    private native long jClass_Object_new_persistent_container_object(int slot, ASExceptionTransmitter ator,long classDescriptor, ooId nearObj,
                                                                      boolean initializeBasic, String systemName, long hash, long initPages, long percentGrow);
    private native long jClass_Object_set(int slot, ASExceptionTransmitter ator, long connId, long connId_otherCO);
    private native long jClass_Object_type_of(int slot, ASExceptionTransmitter ator, long connId);
    private native long jClass_Object_contained_in(int slot, ASExceptionTransmitter ator,long connId);
    /**
     * Natives with a void result write into the supplied ooId instead of returning a value.
     */
    private native void jClass_Object_objectID(int slot, ASExceptionTransmitter ator,long connId, ooId oidObj);
    private native long jClass_Object_position_in_class(int slot, ASExceptionTransmitter ator,long connId, String attributeName);
    private native long jClass_Object_resolve_attribute(int slot, ASExceptionTransmitter ator,long connId, String attributeName);
    /**
     * These natives return a boolean and deliver the numeric value through the
     * Numeric_Value_persistor argument.
     */
    private native boolean jClass_Object_get_numeric_value1(int slot, ASExceptionTransmitter ator,long connId, int attributePosition, Numeric_Value_persistor val);
    private native boolean jClass_Object_get_numeric_value2(int slot, ASExceptionTransmitter ator,long connId, int attributePosition, long classDescriptor, Numeric_Value_persistor val);
    private native boolean jClass_Object_get_numeric_value3(int slot, ASExceptionTransmitter ator,long connId, long classDescriptor, long attributeDescriptor, Numeric_Value_persistor val);
    private native boolean jClass_Object_nget_numeric_value(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long classDescriptor, Numeric_Value_persistor val);
    private native int jClass_Object_set_numeric_value1(int slot, ASExceptionTransmitter ator,long connId, int attributePosition, int valueType, long value);
    private native int jClass_Object_set_numeric_value2(int slot, ASExceptionTransmitter ator,long connId, int attributePosition,long classDescriptor, int valueType, long value);
    private native int jClass_Object_set_numeric_value3(int slot, ASExceptionTransmitter ator,long connId, long classDescriptor, int valueType, long value);
    private native int jClass_Object_set_numeric_value4(int slot, ASExceptionTransmitter ator, long connId, long classDescriptor, long attributeDescriptor, int valueType, long value);
    private native int jClass_Object_nset_numeric_value1(int slot, ASExceptionTransmitter ator, long connId, String attributeName, int valueType, long value);
    private native int jClass_Object_nset_numeric_value2(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long classDescriptor, int valueType, long value);
    private native long jClass_Object_get_class_obj1(int slot, ASExceptionTransmitter ator, long connId, int attributePosition);
    private native long jClass_Object_get_class_obj2(int slot, ASExceptionTransmitter ator, long connId, int attributePosition, long vectorSize);
    private native long jClass_Object_get_class_obj3(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor, long fromPosition);
    private native long jClass_Object_nget_class_obj(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long fromPosition);
    private native void jClass_Object_get_ooId1(int slot, ASExceptionTransmitter ator, long connId, int attributePosition, ooId objectId);
    private native void jClass_Object_get_ooId2(int slot, ASExceptionTransmitter ator, long connId, int attributePosition, long vectorSize, ooId objectId);
    private native void jClass_Object_get_ooId3(int slot, ASExceptionTransmitter ator, long connId, long attrDescriptor, long fromPostion, ooId objectId);
    private native void jClass_Object_nget_ooId(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long fromPostion, ooId objectId);
    private native int jClass_Object_set_ooId1(int slot, ASExceptionTransmitter ator, long connId, int position, ooId objectId);
    private native int jClass_Object_set_ooId2(int slot, ASExceptionTransmitter ator, long connId, int position, long vectorSize, ooId objectId);
    private native int jClass_Object_set_ooId3(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor, ooId objectId);
    private native int jClass_Object_set_ooId4(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor, long vectorSize, ooId objectId);
    private native int jClass_Object_nset_ooId1(int slot, ASExceptionTransmitter ator, long connId, String attributeName, ooId objectId);
    private native int jClass_Object_nset_ooId2(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long vectorSize, ooId objectId);
    private native long jClass_Object_get_relationship1(int slot, ASExceptionTransmitter ator, long connId, int attributePosition);
    private native long jClass_Object_get_relationship2(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor);
    private native long jClass_Object_nget_relationship(int slot, ASExceptionTransmitter ator, long connId, String attributeName);
    private native long jClass_Object_get_string1(int slot, ASExceptionTransmitter ator, long connId, int attributePosition);
    private native long jClass_Object_get_string2(int slot, ASExceptionTransmitter ator, long connId, int attributePosition, long vectorSize);
    private native long jClass_Object_get_string3(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor, long fromPosition);
    private native long jClass_Object_nget_string(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long fromPosition);
    private native long jClass_Object_get_varray1(int slot, ASExceptionTransmitter ator, long connId, int attributePosition);
    private native long jClass_Object_get_varray2(int slot, ASExceptionTransmitter ator, long connId, int attributePosition, long vectorSize);
    private native long jClass_Object_get_varray3(int slot, ASExceptionTransmitter ator, long connId, long attributeDescriptor, long fromPostion);
    private native long jClass_Object_nget_varray(int slot, ASExceptionTransmitter ator, long connId, String attributeName, long fromPostion);
    private native String jClass_Object_get_attributeName_from_attributePosition(int slot, ASExceptionTransmitter ator, long connId, int attributePosition);
    private native String jClass_Object_get_attributeName_from_Class_Position(int slot, ASExceptionTransmitter ator, long connId, long positionInClass);
    /**
     * This native takes no transmitter, so any wrapper for it would have no schema exception
     * handling to run.
     */
    private native void jClass_Object_destruct(int slot, long connId);

    /**
     * The no-argument create passes only the slot and the transmitter to the native call.
     */
    public long Class_Object_create() {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_create0(this.slot(), errMgr().getASExceptionTransmitter());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This calls create4 with another object's connId. The "cp" name marks it apart from the other
     * create overloads, whose first argument is an associated object's connId.
     */
    public long Class_Object_cp_create(long connId_otherCO) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_create4(this.slot(), errMgr().getASExceptionTransmitter(), connId_otherCO);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This passes the connId of an associated object to create1.
     */
    public long Class_Object_create(long connId_assocObj) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_create1(this.slot(), errMgr().getASExceptionTransmitter(), connId_assocObj);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This passes an associated object's connId together with a class descriptor to create2.
     */
    public long Class_Object_create(long connId_assocObj, long classDescriptor) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_create2(this.slot(), errMgr().getASExceptionTransmitter(), connId_assocObj, classDescriptor);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This passes the associated connId, a type number and a module descriptor to create3, in that
     * order.
     */
    public long Class_Object_create(long connId_assocObj, long ooTypeNumber, long moduleDescriptor) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_create3(this.slot(), errMgr().getASExceptionTransmitter(), connId_assocObj, ooTypeNumber, moduleDescriptor);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This forwards nearObj, the clustering priorities and the oogcCont flag to
     * new_persistent_object1 unchanged.
     */
    public long Class_Object_new_persistent_object(long classDescriptor, ooId nearObj, boolean initializeBasic, int clusteringPriorities, boolean oogcCont) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_new_persistent_object1(this.slot(), errMgr().getASExceptionTransmitter(), classDescriptor, nearObj, initializeBasic, clusteringPriorities, oogcCont);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This variant omits clustering priorities and the oogcCont flag, and calls
     * new_persistent_object2.
     */
    public long Class_Object_new_persistent_object(long classDescriptor, ooId nearObj, boolean initializeBasic) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_new_persistent_object2(this.slot(), errMgr().getASExceptionTransmitter(), classDescriptor, nearObj, initializeBasic);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This creates a container object. All sizing and hash arguments go straight to the native
     * call.
     */
    public long Class_Object_new_persistent_container_object(long classDescriptor, ooId nearObj, boolean initializeBasic, String systemName, long hash, long initPages, long percentGrow) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long l = jClass_Object_new_persistent_container_object(this.slot(), errMgr().getASExceptionTransmitter(), classDescriptor, nearObj, initializeBasic,systemName, hash,initPages, percentGrow);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return l;

        } finally {
            unlock();
        }
    }

    /**
     * This returns the connId from the native set call. Callers should take the returned value
     * rather than assume connId is reused.
     */
    public long Class_Object_set(long connId, long connId_otherCO) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long newCO_connId = jClass_Object_set(this.slot(), errMgr().getASExceptionTransmitter(), connId, connId_otherCO);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return newCO_connId;

        } finally {
            unlock();
        }
    }
}
