package com.dorvevik.pm;

import com.dorvevik.as.asException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Final binding that routes schema calls for classes and modules to native methods. Nearly every
 * public method follows one pattern: take lock(), pass slot() as the first native argument, run
 * the native call, then check for errors, and release the lock in finally. The value the method
 * returns is read before the finally block runs.
 */
public final class ExternalInterface extends Binding {
    /**
     * The same lock object serves every call on this instance, so the native calls made through
     * one ExternalInterface do not overlap. Because it is reentrant, a thread that already holds
     * it can call another wrapper without deadlocking.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Starts at -1 and is never assigned in this class. The native methods get the value returned
     * by slot(), not this field directly.
     */
    private int slot = -1;

    /**
     * Returns the namespace name of the class identified by connId. Schema exceptions are cleared
     * before the native call and handled after it, so errors recorded by an earlier call are not
     * reported here.
     */
    public String d_Class_namespace_name(long connId) throws asException {
        try {
            lock();
            // Clearing must happen before the native call runs. If it were removed, exceptions
            // left over from a previous call would be raised as if this call had caused them.
            errMgr().clearActiveSchemaExceptions();
            String val = jd_Class_namespace_name(slot(), errMgr().getASExceptionTransmitter(), connId);
            // The local error check runs before the active schema exceptions are handled. Any
            // failure it reports therefore comes out ahead of a pending schema exception.
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            // The unlock sits in finally so the lock is released even when a check throws. The
            // returned value was already captured in val.
            unlock();
        }
    }

    private native String jd_Class_raw_class_name(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    /**
     * Same clear, call, check and handle sequence as d_Class_namespace_name, but for the raw class
     * name.
     */
    public String d_Class_raw_class_name(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String val = jd_Class_raw_class_name(slot(), errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    /**
     * Boolean queries like this one skip the schema-exception clear and handle steps. The native
     * result is passed only through checkedBoolean, and no transmitter goes to the native side.
     */
    public boolean d_Class_is_internal(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_is_internal(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Class_is_deleted(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_is_deleted(slot(), connId));
        } finally {
            unlock();
        }
    }

    public boolean d_Class_has_base_class(long connId, String nameToMatch) {
        try {
            lock();
            return checkedBoolean(jd_Class_has_base_class(slot(), connId, nameToMatch));
        } finally {
            unlock();
        }
    }

    public boolean d_Class_has_public_table(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_has_public_table(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * The shape queries and the version queries below use the same short form as the boolean
     * queries: a native call wrapped in checkedLong or checkedInt under the lock.
     */
    public long d_Class_shape_number(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_shape_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_next_shape(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_next_shape(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_previous_shape(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_previous_shape(slot(), connId));
        } finally {
            unlock();
        }
    }

    public int d_Class_version_number(long connId) {
        try {
            lock();
            return checkedInt(jd_Class_version_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    public long d_Class_latest_version(long connId) {
        try {
            lock();
            return checkedLong(jd_Class_latest_version(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * This method and d_Class_enable_root_descent return nothing. A failure can only surface
     * through localErrorCheck.
     */
    public void d_Class_disable_root_descent(long connId) {
        try {
            lock();
            jd_Class_disable_root_descent(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public void d_Class_enable_root_descent(long connId) {
        try {
            lock();
            jd_Class_enable_root_descent(slot(), connId);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public boolean d_Class_root_descent_is_enabled(long connId) {
        try {
            lock();
            return checkedBoolean(jd_Class_root_descent_is_enabled(slot(), connId));
        } finally {
            unlock();
        }
    }

    /**
     * The native side receives the caller's ooId object staticooId and writes the result into it.
     * No value is returned.
     */
    private native void jd_Class_get_static_ooId(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            ooId staticooId);

    /**
     * Fills oid in place. The caller must pass an ooId it owns and read the result from it after
     * the call returns.
     */
    public void d_Class_get_static_ooId(long connId, ooId oid)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jd_Class_get_static_ooId(slot(), errMgr().getASExceptionTransmitter(),
                    connId, oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    /**
     * Returns a native status code rather than throwing on every failure. Callers must inspect the
     * returned int.
     */
    private native int jd_Class_set_static_ooId(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            ooId staticooId);

    /**
     * This method declares no asException, unlike its getter counterpart. Any exception raised
     * through handleActiveSchemaExceptions must therefore be unchecked here.
     */
    public int d_Class_set_static_ooId(long connId, ooId oid) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int status = jd_Class_set_static_ooId(slot(),
                    errMgr().getASExceptionTransmitter(), connId, oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key, String name, int version, String namespaceName);

    /**
     * Resolves a module by name, version and namespace name. Both strings are passed to the native
     * layer as they are.
     */
    public long d_Module_resolve(long connId, String name, int version, String namespaceName) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name, version, namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_top_level(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key);

    /**
     * Takes a key rather than a connId, but uses the same locked sequence as the other module
     * calls.
     */
    public long d_Module_top_level(long key) {
        try {
            lock();
            long val;
            errMgr().clearActiveSchemaExceptions();
            val = jd_Module_top_level(slot(), errMgr().getASExceptionTransmitter(), key);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return val;
        } finally {
            unlock();
        }
    }
    
    
    private native long jd_Module_defines_begin(int slot, long connId);

    /**
     * This wrapper and d_Module_defines_types_begin call the native method without lock(),
     * unlock() or schema-exception handling. Only checkedLong is applied to the result.
     */
    public long d_Module_defines_begin(long connId) {
        return checkedLong(jd_Module_defines_begin(slot(), connId));
    }

    private native long jd_Module_defines_types_begin(int slot, long connId);

    public long d_Module_defines_types_begin(long connId) {
        return checkedLong(jd_Module_defines_types_begin(slot(), connId));
    }

    private native long jd_Module_namespaces_begin(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    /**
     * Returns a handle to the beginning of the namespace iteration for the module given by connId.
     */
    public long d_Module_namespaces_begin(long connId) {
        try {
            lock();
            long val;
            errMgr().clearActiveSchemaExceptions();
            val = jd_Module_namespaces_begin(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_is_top_level(int slot, long connid);

    /**
     * Returns an int from the native layer, not a boolean. The value is passed through checkedInt.
     */
    public int d_Module_is_top_level(long connid) {
        try {
            lock();
            return checkedInt(jd_Module_is_top_level(slot(), connid));
        } finally {
            unlock();
        } 
    }
    
    
    private native int jd_Module_delete_namespace(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId, long connId_nspace, boolean delElem);

    /**
     * Deletes the namespace given by connId_nspace from the module given by connId. The del flag
     * is passed through as delElem and the native status is returned.
     */
    public int d_Module_delete_namespace(long connId, long connId_nspace, boolean del)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int status = jd_Module_delete_namespace(slot(),
                    errMgr().getASExceptionTransmitter(), connId, connId_nspace, del);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_namespace(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String name);

    public long d_Module_resolve_namespace(long connId, String name)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_namespace(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_type1(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key, String name);

    /**
     * Overloaded by argument type. The String form calls jd_Module_resolve_type1, and the long
     * typeNumber form below calls jd_Module_resolve_type2.
     */
    public long d_Module_resolve_type(long connId, String name)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_type1(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_type2(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            long typeNumber);

    public long d_Module_resolve_type(long connId, long typeNumber)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_type2(slot(),
                    errMgr().getASExceptionTransmitter(), connId, typeNumber);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_class1(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            String name, int version, String namespaceName);

    /**
     * Returns the class proxy given the name of the class.
     * 
     * @param name
     *            Name of the class for which the proxy is returned.
     * @return class proxy.
     */
    public long d_Module_resolve_class(long connId, String name, int version, String namespaceName) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_class1(slot(), errMgr().getASExceptionTransmitter(),
                    connId, name, version, namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_class2(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            long classNumber);

    /**
     * Returns the class proxy given a class number.
     * 
     * @param classNumber
     *            Class number for which the proxy is returned.
     * @return class proxy.
     */
    public long d_Module_resolve_class(long connId, long classNumber) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_class2(slot(), errMgr().getASExceptionTransmitter(), connId,
                    classNumber);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_module(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            String name);

    /**
     * Returns the module proxy given the name of the module.
     * 
     * @param name
     *            Module name for which the proxy is returned.
     * @return module proxy.
     */
    public long d_Module_resolve_module(long connId, String name) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_module(slot(), errMgr().getASExceptionTransmitter(),
                    connId, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_resolve_proposed_class(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String name);

    /**
     * Returns the proposed class proxy given the name of the class.
     * 
     * @param name
     *            Class name for which the proxy is returned.
     * @return proposed class proxy.
     */
    public long d_Module_resolve_proposed_class(long connId, String name) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_resolve_proposed_class(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_add_module(int slot,
            ASExceptionTransmitter asExceptionTransmitter, String name,
            long schemaNumber);

    /**
     * Add a module with given name to the schema.
     * 
     * @param name
     *            Name of the module.
     * @param schemaNumber
     *            Schema number.
     * @return module proxy.
     */
    public long d_Module_add_module(String name, long schemaNumber) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_add_module(slot(), errMgr().getASExceptionTransmitter(), name,
                    schemaNumber);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_propose_new_class1(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String className, long classNumber, String namespaceName);

    /**
     * Proposes a new class for activation in the current schema.
     * 
     * @param className
     *            Name of the class to propose.
     * @param fixedClassNumber
     *            Class number to assign to the new class.
     * @return proposed class proxy.
     */
    public long d_Module_propose_new_class(long connId, String className,
            long fixedClassNumber, String namespaceName) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_propose_new_class1(slot(),
                    errMgr().getASExceptionTransmitter(), connId, className, fixedClassNumber,
                    namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_propose_new_class2(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            long definitionToPropose);

    /**
     * Proposes a class from a pre-built class definition.
     * 
     * @param newClass_connId
     *            Proposed class definition.
     * @return proposed class proxy.
     */
    public long d_Module_propose_new_class(long connId, long newClass_connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_propose_new_class2(slot(),
                    errMgr().getASExceptionTransmitter(), connId, newClass_connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_propose_evolved_class(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String className, long newClassNumber, boolean typeNumberSpecified, String namespaceName);

    /**
     * Proposes an evolved class for activation in the current schema.
     * 
     * @param className
     *            Name of the class to propose.
     * @return proposed class proxy.
     */
    public long d_Module_propose_evolved_class(long connId, String className, long newClassNumber, String namespaceName)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_propose_evolved_class(slot(),
                    errMgr().getASExceptionTransmitter(), connId, className,
                    newClassNumber, false, namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_propose_versioned_class(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String className, long newClassNumber, boolean typeNumberSpecified, String namespaceName);

    /**
     * Proposes a new version of a class for activation in the current schema.
     * 
     * @param className
     *            Name of the class to propose.
     * @return proposed class proxy
     */
    public long d_Module_propose_versioned_class(long connId, String className, long newClassNumber,
            String namespaceName) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_propose_versioned_class(slot(),
                    errMgr().getASExceptionTransmitter(), connId, className,
                    newClassNumber, false, namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_proposed_classes_begin(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    /**
     * Returns an iterator for proposed classes.
     * 
     * @return an iterator enumerating the proposed classes to be activated.
     */
    public long d_Module_proposed_classes_begin(long connId)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_proposed_classes_begin(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_named_modules_begin(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    public long d_Module_named_modules_begin(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_named_modules_begin(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_named_modules_end(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    public long d_Module_named_modules_end(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_named_modules_end(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_lock_schema(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            long key, long oldKey);

    /**
     * Locks this schema (module).
     * 
     * @param key
     *            Lock key.
     * @param oldKey
     *            Previous lock key.
     * @return status returned by the native layer.
     */
    public int d_Module_lock_schema(long connId, long key, long oldKey)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_lock_schema(slot(),
                    errMgr().getASExceptionTransmitter(), connId, key,
                    oldKey);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_unlock_schema(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            long key);

    /**
     * Unlocks this schema (module).
     * 
     * @param key
     *            Lock key.
     * @return status returned by the native layer.
     */
    public int d_Module_unlock_schema(long connId, long key)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_unlock_schema(slot(),
                    errMgr().getASExceptionTransmitter(), connId, key);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native boolean jd_Module_schema_is_locked(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key);

    /**
     * Determines whether a schema is locked.
     * 
     * @return true if locked.
     */
    public boolean d_Module_schema_is_locked(long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean val = jd_Module_schema_is_locked(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_schema_number(int slot, long connId);

    /**
     * Get the schema number of the schema.
     * 
     * @return schema number.
     */
    public long d_Module_schema_number(long connId) {
        try {
            lock();
            return checkedLong(jd_Module_schema_number(slot(), connId));
        } finally {
            unlock();
        }
    }

    private native long jd_Module_next_type_number(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key);

    /**
     * Get the next available type number (within this schema.)
     * 
     * @return type number.
     */
    public long d_Module_next_type_number(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_next_type_number(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jd_Module_next_assoc_number(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key);

    /**
     * Get the next available association number (within this schema.)
     * 
     * @return association number.
     */
    public long d_Module_next_assoc_number(long connId) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jd_Module_next_assoc_number(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native void jd_Module_clear_proposals(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key);

    /**
     * Clears (deletes) all recently proposed classes.
     */
    public void d_Module_clear_proposals(long connId) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jd_Module_clear_proposals(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    private native int jd_Module_set_next_type_number(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            long nextTypeNumber);

    /**
     * Set the next type number.
     * 
     * @param tn
     *            Proposed type number.
     * @return status returned by the native layer.
     */
    public int d_Module_set_next_type_number(long connId, long tn) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_set_next_type_number(slot(),
                    errMgr().getASExceptionTransmitter(), connId, tn);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_set_next_assoc_number(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            long proposedAssocNumber);

    /**
     * Set the next association number.
     * 
     * @param an
     *            Proposed association number.
     * @return status returned by the native layer.
     */
    public int d_Module_set_next_assoc_number(long connId, long an) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_set_next_assoc_number(slot(),
                    errMgr().getASExceptionTransmitter(), connId, an);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_delete_proposal(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String name);

    /**
     * Overloaded with the namespace form below. Both call native methods named
     * jd_Module_delete_proposal, which are told apart by their parameter lists.
     */
    public int d_Module_delete_proposal(long connId, String name) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int status = jd_Module_delete_proposal(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }
    
    private native int jd_Module_delete_proposal(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            String name, String namespaceName);

    public int d_Module_delete_proposal(long connId, String name, String namespaceName) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int status = jd_Module_delete_proposal(slot(),
                    errMgr().getASExceptionTransmitter(), connId, name, namespaceName);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return status;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_activate_proposals(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            long transactionConnId, long dModSessionConnId, int modeOption,
            int waitOption, int indexModeOption, boolean alsoActivateSubmodules);

    /**
     * Reads both connection ids from dModSession before taking the lock. A null session, or a null
     * transaction(), throws before lock() runs, and the lock is not touched.
     */
    public int d_Module_activate_proposals(long connId, final SessionPersistor dModSession,
            final int modeOption, final int waitOption,
            final int indexModeOption, boolean alsoActivateSubmodules) throws asException {
        // The transaction's connection id is read once at this point. The native call then uses
        // this value even if the session changes afterward.
        final long transactionConnId = dModSession.transaction().connectionId();
        final long dModSessionConnId = dModSession.fdConnectionId();
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // modeOption, waitOption and indexModeOption are passed to the native layer as raw
            // ints. No range check is done on this side.
            int val = jd_Module_activate_proposals(slot(),
                    errMgr().getASExceptionTransmitter(), connId,
                    transactionConnId, dModSessionConnId, modeOption, waitOption,
                    indexModeOption, alsoActivateSubmodules);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }
    
    private native int jd_Module_activate_remote_schema_changes(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId,
            long numberOfActivatedShapes, boolean alsoActivateSubmodules);
    
    /**
     * numberOfActivatedShapes is forwarded unchanged. The alsoActivateSubmodules flag extends the
     * activation to submodules in the same way as in d_Module_activate_proposals.
     */
    public int d_Module_activate_remote_schema_changes(long connId, long numberOfActivatedShapes, boolean alsoActivateSubmodules) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_activate_remote_schema_changes(slot(),
                    errMgr().getASExceptionTransmitter(), connId, numberOfActivatedShapes, alsoActivateSubmodules);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native int jd_Module_sanitize(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long key,
            long dModSessionConnId);

    /**
     * Like d_Module_activate_proposals, this reads the session connection id outside the locked
     * region. dModSession must be non-null.
     */
    public int d_Module_sanitize(long key, final SessionPersistor dModSession)
            throws asException {
        final long dModSessionConnId = dModSession.fdConnectionId();
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int val = jd_Module_sanitize(slot(),
                    errMgr().getASExceptionTransmitter(), key, dModSessionConnId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jTop_Level_Module_named_modules_begin(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

    /**
     * Returns a handle to the beginning of the top-level module's named modules. It follows the
     * same locked clear, call, check and handle pattern.
     */
    public long Top_Level_Module_named_modules_begin(long connId)
            throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long val = jTop_Level_Module_named_modules_begin(slot(),
                    errMgr().getASExceptionTransmitter(), connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return val;
        } finally {
            unlock();
        }
    }

    private native long jTop_Level_Module_named_modules_end(int slot,
            ASExceptionTransmitter asExceptionTransmitter, long connId);

}
