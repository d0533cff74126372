package com.dorvevik.pm;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every public method below follows one pattern: lock(), clear pending schema exceptions, call the
 * native method with slot() and the error manager's transmitter, run localErrorCheck(), then
 * handleActiveSchemaExceptions(), and unlock() in a finally block. New wrappers should keep this
 * order so that the error handling steps see only what their own native call reported.
 */
public final class ExternalInterface extends Binding {

    private ReentrantLock lock = new ReentrantLock();
    private int slot = -1;
    
    /**
     * Fills the caller-supplied nvP rather than returning the value; the boolean comes straight
     * from the native call.
     */
    public boolean VArray_Object_get_numeric_value(long connId, long index, Numeric_Value_persistor nvP) {
        boolean returnVal = false;
        try {
            lock();
            // Clearing first means handleActiveSchemaExceptions() below acts only on exceptions
            // raised during this call, not on ones left over from an earlier call on the same
            // error manager.
            errMgr().clearActiveSchemaExceptions();
            // slot() is read while the lock is held, so the native call and the error checks all
            // run under one lock hold.
            returnVal = jVArray_Object_get_numeric_value(slot(), errMgr().getASExceptionTransmitter(), connId, index, nvP);
            // localErrorCheck() runs before handleActiveSchemaExceptions(). If it throws, the
            // schema exceptions are not handled here, but the finally block still unlocks.
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            // unlock() is in finally, so the lock is released even when the native call or either
            // error check throws. Any new early return or throw inside the try keeps this
            // guarantee.
            unlock();
        }
        // returnVal is returned only when no check threw. The false it starts with is never
        // returned on the error path, because an exception skips this line.
        return returnVal;
    }

    
    
    private native long jVArray_Object_get_class_obj(int slot, ASExceptionTransmitter exc,long connId, long index );
    public long VArray_Object_get_class_obj(long connId, long index) {
        long returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jVArray_Object_get_class_obj(slot(), errMgr().getASExceptionTransmitter(),connId, index);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    
    
    private native void jVArray_Object_get_ooId(int slot, ASExceptionTransmitter exc,long connId, long index, ooId oid );
    /**
     * The ooId is an out-parameter that the native call fills in place. Callers must pass a
     * non-null instance they own.
     */
    public void VArray_Object_get_ooId(long connId, long index, ooId oid) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jVArray_Object_get_ooId(slot(), errMgr().getASExceptionTransmitter(),connId, index, oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();

        }
    }

    private native long jVArray_Object_get_string(int slot, ASExceptionTransmitter exc,long connId, long index );
    public long VArray_Object_get_string(long connId, long index) {
        long returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jVArray_Object_get_string(slot(), errMgr().getASExceptionTransmitter(),connId, index);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    private native int jVArray_Object_set_numeric_value(int slot, ASExceptionTransmitter exc,long connId, long index, int type, long value );
    public int VArray_Object_set_numeric_value(long connId, long index, Numeric_Value_persistor nvalP) {
        int status = 0;
        try {
            lock() ;
            errMgr().clearActiveSchemaExceptions();
            // The persistor is split into type() and longValue() before the native call, so the
            // native side receives two primitives, not the object. Both accessors run inside the
            // try, so a failure in either still unlocks.
            status = jVArray_Object_set_numeric_value(slot(), errMgr().getASExceptionTransmitter(),connId, index, nvalP.type(), nvalP.longValue());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }

    private native int jVArray_Object_set_ooId(int slot, ASExceptionTransmitter exc,long connId, long index, ooId oid );
    public int VArray_Object_set_ooId(long connId, long index, ooId oid) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jVArray_Object_set_ooId(slot(), errMgr().getASExceptionTransmitter(),connId, index, oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }

    private native boolean jVArray_Object_is_empty(int slot, ASExceptionTransmitter exc,long connId);
    public boolean VArray_Object_is_empty(long connId) {
        boolean returnVal = false;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jVArray_Object_is_empty(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } 
        finally {
                unlock();
        }
        return returnVal;
    }

    private native void jVArray_Object_replace_element_at(int slot, ASExceptionTransmitter exc,long connId,
                        long index, int type, long value);
    private native void jVArray_Object_replace_element_at(int slot, ASExceptionTransmitter exc,long connId,
                        long index, int type, long value, long extra);
    /**
     * Calls the six-argument native overload only. The seven-argument overload with the extra long
     * is not used by this wrapper.
     */
    public void VArray_Object_replace_element_at(long connId, long index, Numeric_Value_persistor nvalP) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // Uses the same type/longValue split as VArray_Object_set_numeric_value.
            jVArray_Object_replace_element_at(slot(), errMgr().getASExceptionTransmitter(),connId, index, nvalP.type(), nvalP.longValue());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    private native int jVArray_Object_resize(int slot, ASExceptionTransmitter exc,long connId, long newSize);
    public int VArray_Object_resize(long connId, long newSize) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jVArray_Object_resize(slot(), errMgr().getASExceptionTransmitter(),connId, newSize);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        }
        finally {
            unlock();
        }
        return status;
    }

    private native long jVArray_Object_size(int slot, ASExceptionTransmitter exc,long connId);
    public long VArray_Object_size(long connId) {
        long returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jVArray_Object_size(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    private native long jVArray_Object_type_of(int slot, ASExceptionTransmitter exc,long connId);
    public long VArray_Object_type_of(long connId) {
        long d_Type_connId = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            d_Type_connId = jVArray_Object_type_of(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return d_Type_connId;
    }

    private native int jVArray_Object_update(int slot, ASExceptionTransmitter exc,long connId);
    public int VArray_Object_update(long connId) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jVArray_Object_update(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }

    /**
     * Destruct natives take no exception transmitter.
     */
    private native void jVArray_Object_destruct(int slot, long connId);
    public void VArray_Object_destruct(long connId) {
        try {
            // Unlike the other wrappers, this does not clear or handle active schema exceptions.
            // Only localErrorCheck() runs after the native call, so schema exceptions already
            // pending stay pending.
            lock();
            jVArray_Object_destruct(slot(),connId);
            localErrorCheck();
        } 
        finally {
            unlock();
        }
    }

    // Relationship public interface
    // constructors
    private native long jRelationship_Object_create0(int slot, ASExceptionTransmitter exc);
    public long Relationship_Object_create() {
        // Left unassigned on purpose. The compiler accepts it because, if the try block throws,
        // the method exits before the return, so connId is always assigned whenever it is
        // returned.
        long connId ;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId = jRelationship_Object_create0(slot(), errMgr().getASExceptionTransmitter());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId;
    }

    private native long jRelationship_Object_create1(int slot, ASExceptionTransmitter exc,long connId_otherRO);
    public long Relationship_Object_create(long connId_otherRO) {
        // Same definite-assignment reasoning as the no-argument constructor wrapper above.
        long connId;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId = jRelationship_Object_create1(slot(), errMgr().getASExceptionTransmitter(),connId_otherRO);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId;
    }

    private native long jRelationship_Object_set(int slot, ASExceptionTransmitter exc,long connId,long connId_otherRO);
    /**
     * Returns the connection id produced by the native set call, which callers should use from
     * then on. The 0 it starts with is returned only if the native call itself returns it.
     */
    public long Relationship_Object_set(long connId, long connId_otherRO) {
        long newRO_connId = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            newRO_connId = jRelationship_Object_set(slot(), errMgr().getASExceptionTransmitter(),connId,connId_otherRO);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } 
        finally {
            unlock();
        }
        return newRO_connId;
        
    }

    //functions
    private native int jRelationship_Object_add(int slot, ASExceptionTransmitter exc,long connId, ooId oid);
    public int Relationship_Object_add(long connId, ooId oid) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jRelationship_Object_add(slot(), errMgr().getASExceptionTransmitter(),connId,oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }

    private native int jRelationship_Object_clear(int slot, ASExceptionTransmitter exc,long connId);
    public int Relationship_Object_clear(long connId) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jRelationship_Object_clear(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } 
        finally {
            unlock();
        }
        return status;
    }
    private native long jRelationship_Object_contained_in(int slot, ASExceptionTransmitter exc,long connId);
    public long Relationship_Object_contained_in(long connId) {
        long connId_CO = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId_CO = jRelationship_Object_contained_in(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId_CO;
    }

    private native boolean jRelationship_Object_exists(int slot, ASExceptionTransmitter exc,long connId);
    public boolean Relationship_Object_exists(long connId) {
        boolean returnVal = false;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jRelationship_Object_exists(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    private native int jRelationship_Object_form(int slot, ASExceptionTransmitter exc,long connId,ooId oid);
    public int Relationship_Object_form(long connId, ooId oid) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jRelationship_Object_form(slot(), errMgr().getASExceptionTransmitter(),connId,oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        }
        finally {
            unlock();
        }
        return status;
    }

    private native long jRelationship_Object_get_class_obj(int slot, ASExceptionTransmitter exc,long connId);
    public long Relationship_Object_get_class_obj(long connId ) {
        long connId_CO = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId_CO = jRelationship_Object_get_class_obj(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId_CO;
    }

    private native long jRelationship_Object_get_iterator(int slot, ASExceptionTransmitter exc,long connId);
    public long Relationship_Object_get_iterator(long connId ) {
        long connId_Itr = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId_Itr = jRelationship_Object_get_iterator(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId_Itr;
    }

    private native void jRelationship_Object_get_ooId(int slot, ASExceptionTransmitter exc,long connId,ooId oid);
    public void Relationship_Object_get_ooId(long connId, ooId oid) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jRelationship_Object_get_ooId(slot(), errMgr().getASExceptionTransmitter(),connId,oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        }  finally {
            unlock();
        }

    }

    private native boolean jRelationship_Object_includes(int slot, ASExceptionTransmitter exc,long connId,ooId oid );
    public boolean Relationship_Object_includes(long connId, ooId oid) {
        boolean returnVal = false;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jRelationship_Object_includes(slot(), errMgr().getASExceptionTransmitter(),connId,oid);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    private native long jRelationship_Object_other_class(int slot, ASExceptionTransmitter exc,long connId);
    public long Relationship_Object_other_class(long connId) {
        long connId_dC = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId_dC = jRelationship_Object_other_class(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId_dC;
    }

    private native long jRelationship_Object_relationship(int slot, ASExceptionTransmitter exc,long connId);
    public long Relationship_Object_relationship(long connId) {
        long connId_dR = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId_dR = jRelationship_Object_relationship(slot(), errMgr().getASExceptionTransmitter(),connId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId_dR;
    }

    private native int jRelationship_Object_remove(int slot, ASExceptionTransmitter exc,long connId,ooId oid,long num );
    /**
     * num is passed through unchanged. How many matches are removed is decided by the native call.
     */
    public int Relationship_Object_remove(long connId, ooId oid, long num) {
        int status = 0;
        try {
            lock() ;
            errMgr().clearActiveSchemaExceptions();
            status = jRelationship_Object_remove(slot(), errMgr().getASExceptionTransmitter(),connId,oid,num);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }


    private native int jRelationship_Object_capacity(int slot, ASExceptionTransmitter exc,long connId);
    public int Relationship_Object_capacity( long connId) {
        int returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jRelationship_Object_capacity(slot(), errMgr().getASExceptionTransmitter(),connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally
        {
            unlock();
        }
        return returnVal ;
    }
    
    private native int jRelationship_Object_size(int slot, ASExceptionTransmitter exc,long connId);
    public int Relationship_Object_size(long connId) {
        int returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jRelationship_Object_size(slot(), errMgr().getASExceptionTransmitter(),connId  );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal ;
    }
    
    private native int jRelationship_Object_setCapacity(int slot, ASExceptionTransmitter exc,long connId,int newCapacity );
    /**
     * newCapacity is an int, unlike the long sizes used by the VArray calls.
     */
    public int Relationship_Object_setCapacity(long connId, int newCapacity){
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jRelationship_Object_setCapacity(slot(), errMgr().getASExceptionTransmitter(),connId,newCapacity );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        }
        finally {
            unlock();
        }
        return status;
    }
    
    
    private native void jRelationship_Object_destruct(int slot, long connId);
    /**
     * Same reduced error handling as VArray_Object_destruct: there is no transmitter and no schema
     * exception handling.
     */
    public void Relationship_Object_destruct(long connId) {
        try {
            lock();
            jRelationship_Object_destruct(slot(),connId);
            localErrorCheck();
        } 
        finally {
            unlock();
        }
    }


    // String_Value public interface
    private native long jString_Value_create1( int slot, ASExceptionTransmitter exc );
    public long String_Value_create() {
        long connId=0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId = jString_Value_create1( slot(), errMgr().getASExceptionTransmitter() );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId;
    }

    private native long jString_Value_create2( int slot, ASExceptionTransmitter exc, long connId_otherSV );
    public long String_Value_create( long connId_otherSV ) {
        long connId;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId = jString_Value_create2( slot(), errMgr().getASExceptionTransmitter(), connId_otherSV );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId;
    }

    private native long jString_Value_set( int slot, ASExceptionTransmitter exc, long connId, long connId_otherSV );
    public long String_Value_set( long connId, long connId_otherSV ) {
        long newSV_connId = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            newSV_connId = jString_Value_set( slot(), errMgr().getASExceptionTransmitter(),
                                              connId, connId_otherSV );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return newSV_connId;
    }

    private native int jString_Value_type( int slot, long connId );
    /**
     * Returns from inside the try. The finally block still runs unlock() after checkedInt has
     * produced the value.
     */
    public int String_Value_type( long connId ) {
        try {
            lock();

            // This native takes no transmitter and is not wrapped by schema exception clearing or
            // handling. Its result goes through checkedInt instead of localErrorCheck().
            return checkedInt( jString_Value_type( slot(), connId ));
        } finally {
            unlock();
        }
    }

    private native String jString_Value_getVString( int slot, ASExceptionTransmitter exc, long connId );
    public String String_Value_getVString( long connId ) {
        // The empty string is only a placeholder. It is overwritten by whatever the native call
        // returns, or never returned if a check throws.
        String returnVal = "";
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jString_Value_getVString( slot(), errMgr().getASExceptionTransmitter(), connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal ;
    }

    private native String jString_Value_getUTF8String( int slot, ASExceptionTransmitter exc, long connId );
    public String String_Value_getUTF8String( long connId ) {
        // Same placeholder reasoning as in String_Value_getVString.
        String returnVal = "";
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jString_Value_getUTF8String( slot(), errMgr().getASExceptionTransmitter(), connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal ;
    }

    private native void jString_Value_setVString( int slot, ASExceptionTransmitter exc, long connId, String newStr );
    /**
     * newStr is handed to the native call unchanged. No null or empty check is done on the Java
     * side.
     */
    public void String_Value_setVString( long connId, String newStr ) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jString_Value_setVString( slot(), errMgr().getASExceptionTransmitter(), connId, newStr );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    private native void jString_Value_setUTF8String( int slot, ASExceptionTransmitter exc, long connId, String newStr );
    /**
     * The UTF-8 variant follows the same lock and error sequence as String_Value_setVString.
     */
    public void String_Value_setUTF8String( long connId, String newStr ) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jString_Value_setUTF8String( slot(), errMgr().getASExceptionTransmitter(), connId, newStr );
            localErrorCheck();
        errMgr().handleActiveSchemaExceptions();
    } finally {
        unlock();
    }
    }

    private native int jString_Value_update( int slot, ASExceptionTransmitter exc, long connId );
    public int String_Value_update( long connId ) {
        int status = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            status = jString_Value_update( slot(), errMgr().getASExceptionTransmitter(), connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return status;
    }

    private native void jString_Value_destruct( int slot, long connId );
    /**
     * Same reduced error handling as the other destruct wrappers.
     */
    public void String_Value_destruct( long connId ) {
        try {
            lock();
            jString_Value_destruct( slot(), connId );
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    // Optimized_String_Value public interface
    private native long jOptimized_String_Value_create( int slot, ASExceptionTransmitter exc, long connId_SV );
    /**
     * Builds from an existing String_Value connection id. Compare
     * Optimized_String_Value_cp_create, which takes another optimized value's id.
     */
    public long Optimized_String_Value_create( long connId_SV ) {
        long connId = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId= jOptimized_String_Value_create( slot(), errMgr().getASExceptionTransmitter(), connId_SV );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return connId;
    }

    private native long jOptimized_String_Value_cp_create( int slot, ASExceptionTransmitter exc, long connId_otherOSV);
    public long Optimized_String_Value_cp_create( long connId_otherOSV) {
        long connId = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            connId= jOptimized_String_Value_cp_create( slot(), errMgr().getASExceptionTransmitter(), connId_otherOSV);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally
        {
            unlock();
        }
        return connId;
    }

    private native char jOptimized_String_Value_charAt( int slot, ASExceptionTransmitter exc, long connId, long charIdx );
    /**
     * charIdx is a long, and nothing is bounds-checked here. Any range error has to come back
     * through the error checks. The char returned is a single UTF-16 unit.
     */
    public char Optimized_String_Value_charAt( long connId, long charIdx ) {
        // A zero char is returned only when the native call returns it. On error the method throws
        // before reaching the return.
        char returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jOptimized_String_Value_charAt( slot(), errMgr().getASExceptionTransmitter(),
                                                        connId, charIdx );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal;
    }

    private native void jOptimized_String_Value_setCharAt( int slot, ASExceptionTransmitter exc, long connId, long charIdx, char c );
    /**
     * Writes a single char at charIdx with the same lock and error sequence. No range check is
     * done in Java.
     */
    public void Optimized_String_Value_setCharAt( long connId, long charIdx, char c ) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jOptimized_String_Value_setCharAt( slot(), errMgr().getASExceptionTransmitter(),
                                               connId, charIdx, c );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    private native long jOptimized_String_Value_fixed_length( int slot, ASExceptionTransmitter exc, long connId );
    /**
     * fixed_length and length are separate native queries, and their results are not compared or
     * related here.
     */
    public long Optimized_String_Value_fixed_length( long connId ) {
        long returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jOptimized_String_Value_fixed_length( slot(), errMgr().getASExceptionTransmitter(),
                                                              connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal ;
    }

    private native long jOptimized_String_Value_length( int slot, ASExceptionTransmitter exc, long connId );
    public long Optimized_String_Value_length( long connId ) {
        long returnVal = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            returnVal = jOptimized_String_Value_length( slot(), errMgr().getASExceptionTransmitter(),
                                        connId );
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
        return returnVal ;
    }

    private native int jOptimized_String_Value_resize( int slot, ASExceptionTransmitter exc, long connId, long newSize );


}
