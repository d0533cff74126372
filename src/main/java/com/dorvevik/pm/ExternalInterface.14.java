package com.dorvevik.pm;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Java face of the native schema calls. Every public method here runs the same fixed sequence:
 * lock, clear pending schema exceptions, make one native call, check for local errors, raise
 * schema exceptions, and unlock in finally. New entry points should keep that order so errors
 * never leak from one call into the next.
 */
public final class ExternalInterface extends Binding {
	/**
	 * Reentrant, so a thread that already holds this lock can take it again without blocking
	 * itself.
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Starts at -1 and is not assigned anywhere in this class. The native calls receive
	 * this.slot() rather than reading this field directly.
	 */
	private int slot = -1;

	/**
	 * Return the Class Object that describes the constructed object.
	 * 
	 * @param connId
	 * @return long d_Class connId
	 */
	public long Class_Object_type_of(long connId) {
		try {
			// Taken inside the try, so the finally block also runs if lock() itself throws.
			this.lock();
			// Clears exceptions left over from an earlier call, so the handle step below reports
			// only what this native call queued.
			this.errMgr().clearActiveSchemaExceptions();
			// The transmitter is how the native side queues schema exceptions. The return value is
			// a native handle, not a Java object reference.
			long d_Class_connId = this.jClass_Object_type_of(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId);
			// Runs before the schema exceptions are raised, so a local error is reported ahead of
			// any queued schema exception.
			this.localErrorCheck();
			// This can throw after the native call has finished, in which case the value below is
			// never returned. The lock is still released by finally.
			this.errMgr().handleActiveSchemaExceptions();
			return d_Class_connId;
		} finally {
			// Runs on every exit path, including exceptions from the two checks above, so a failed
			// call never leaves the lock held.
			this.unlock();
		}

	}
	
	/**
	 * Returns the ClassObject that describes the class (d_Class) in which this object
	 * is contained.
	 * 
	 * @param connId
	 * @return long ClassObject_connId
	 */
	public long Class_Object_contained_in(long connId) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Same sequence as Class_Object_type_of, but it asks for the class that contains
			// connId.
			long ClassObj_connId = this.jClass_Object_contained_in(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return ClassObj_connId;
		} finally {
			this.unlock();
		}
	}
	
	/** 
	 * Object ID of this object.
	 * 
	 * @param connId  Identifier for this object
	 * @param oid       Object ID of this object
	 */
	public void Class_Object_objectID(long connId, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// There is no return value. The result is written into the caller's oid, so the caller
			// owns that object and must pass one in.
			this.jClass_Object_objectID(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Returns the position of the attribute name within the memory object.
	 * 
	 * @param connId
	 * @param memName
	 * @return long d_pos of the attribute
	 */
	public long Class_Object_position_in_class(long connId, String memName) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The result is named ClassObj_connId, but it is the attribute position the native
			// side returns for memName.
			long ClassObj_connId = this.jClass_Object_position_in_class(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, memName);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return ClassObj_connId;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Resolves the attribute named memName.
	 * 
	 * @param connId
	 * @param memName
	 * @return long
	 */
	public long Class_Object_resolve_attribute(long connId, String memName) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Returns the native handle for the resolved attribute. The position-based overloads
			// below can take it as classPos_connId.
			long ClassObj_connId = this.jClass_Object_resolve_attribute(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, memName);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return ClassObj_connId;
		} finally {
			this.unlock();
		}

	}

	// Four methods to access numeric_value object
	/**
	 * Reads the typed numeric value at position attributePos in this memory
	 * object into nvP.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param nvP
	 * @return boolean
	 */
	public boolean Class_Object_get_numeric_value(long connId,
			int attributePos, Numeric_Value_persistor nvP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The native variant is chosen by Java overload: suffix 1 takes an int position, 2
			// adds fixedArrayIndex, and 3 takes a long class position. Keep each overload calling
			// its own suffix.
			boolean returnVal = this.jClass_Object_get_numeric_value1(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, attributePos, nvP);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Reads the typed numeric value at position attributePos in this memory
	 * object into nvP.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param fixedArrayIndex
	 * @param nvP
	 * @return boolean
	 */
	public boolean Class_Object_get_numeric_value(long connId,
			int attributePos, long fixedArrayIndex, Numeric_Value_persistor nvP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The long fixedArrayIndex picks one element of a fixed-size array attribute.
			boolean returnVal = this.jClass_Object_get_numeric_value2(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, attributePos, fixedArrayIndex, nvP);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Reads the typed numeric value at the class position in this memory
	 * object into nvP.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param fixedArrayIndex
	 * @param nvP
	 * @return boolean
	 */
	public boolean Class_Object_get_numeric_value(long connId,
			long classPos_connId, long fixedArrayIndex,
			Numeric_Value_persistor nvP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Here a long classPos_connId replaces the int attributePos. Java tells the overloads
			// apart only by that parameter's type, so an int argument here binds to the int
			// overload instead.
			boolean returnVal = this.jClass_Object_get_numeric_value3(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, classPos_connId, fixedArrayIndex, nvP);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Reads the typed numeric value of the named attribute in this memory
	 * object into nvP.
	 * 
	 * @param connId
	 * @param name
	 * @param fixedArrayIndex
	 * @param nvP
	 * @return boolean
	 */
	public boolean Class_Object_nget_numeric_value(long connId, String name,
			long fixedArrayIndex, Numeric_Value_persistor nvP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Looks the attribute up by name on the native side. That costs one lookup per call,
			// whereas the position overloads reuse a known position.
			boolean returnVal = this.jClass_Object_nget_numeric_value(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, name, fixedArrayIndex, nvP);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the numeric value at position attributePos from the type and value
	 * held in nvalP.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_set_numeric_value(long connId, int attributePos,
			Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The persistor is split into a type code and a long before crossing to native code.
			// Only nvalP.type() and nvalP.longValue() reach the native side, so the value must be
			// representable through longValue().
			int status = this.jClass_Object_set_numeric_value1(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, attributePos, nvalP.type(), nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	// set numeric value
	/**
	 * Sets the numeric value at position attributePos and fixedArrayIndex from
	 * the type and value held in nvalP.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param fixedArrayIndex
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_set_numeric_value(long connId, int attributePos,
			long fixedArrayIndex, Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Same split as the overload above, with the element index inserted before the type
			// and value.
			int status = this.jClass_Object_set_numeric_value2(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, attributePos, fixedArrayIndex, nvalP.type(),
					nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the numeric value at the class position from the type and value
	 * held in nvalP.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_set_numeric_value(long connId,
			long classPos_connId, Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Same as the int-position set, except the target is given by a class-position handle.
			int status = this.jClass_Object_set_numeric_value3(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, classPos_connId, nvalP.type(), nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the numeric value at the class position and fixedArrayIndex from
	 * the type and value held in nvalP.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param fixedArrayIndex
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_set_numeric_value(long connId,
			long classPos_connId, long fixedArrayIndex,
			Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			int status = this.jClass_Object_set_numeric_value4(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, classPos_connId, fixedArrayIndex, nvalP.type(),
					nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the numeric value of the named attribute from the type and value
	 * held in nvalP.
	 * 
	 * @param connId
	 * @param memName
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_nset_numeric_value(long connId, String memName,
			Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The name-based set carries the same type and long pair as the position-based sets.
			int status = this.jClass_Object_nset_numeric_value1(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, memName, nvalP.type(), nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the numeric value of the named attribute at fixedArrayIndex from
	 * the type and value held in nvalP.
	 * 
	 * @param connId
	 * @param memName
	 * @param fixedArrayIndex
	 * @param nvalP
	 * @return status
	 */
	public int Class_Object_nset_numeric_value(long connId, String memName,
			long fixedArrayIndex, Numeric_Value_persistor nvalP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Same as the overload above, with fixedArrayIndex selecting one array element.
			int status = this.jClass_Object_nset_numeric_value2(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId, memName, fixedArrayIndex, nvalP.type(),
					nvalP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	// Four methods to get the class_obj id of an attribute.
	/**
	 * Retrieves the class object held in the attribute at attributePos of the
	 * object identified by connId.
	 */
	public long Class_Object_get_class_obj(long connId, int attributePos) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Returns a native handle to the embedded class object, not a copy made on the Java
			// side.
			long returnVal = this.jClass_Object_get_class_obj1(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the class object held in the attribute at attributePos and
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_get_class_obj(long connId, int attributePos,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same native handle result as suffix 1, taken from a single array element.
			long returnVal = this.jClass_Object_get_class_obj2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the class object held in the attribute at the class position
	 * and fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_get_class_obj(long connId, long classPos_connId,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same lookup, addressed through a class-position handle.
			long returnVal = this.jClass_Object_get_class_obj3(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the class object held in the named attribute at
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_nget_class_obj(long connId, String name,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This is the only name-based form, and it always takes fixedArrayIndex.
			long returnVal = this.jClass_Object_nget_class_obj(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, name,
					fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Gets the name of the attribute at the given attribute position.
	 * 
	 * @param connId
	 * @param attributePos
	 * @return String attributeName
	 */
	public String Class_Object_get_attributeName_from_attributePosition(
			long connId, int attributePos) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The attribute name is produced by the native call and returned unchanged.
			String returnVal = this
					.jClass_Object_get_attributeName_from_attributePosition(
							this.slot(),
							this.errMgr().getASExceptionTransmitter(), connId,
							attributePos);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Gets the name of the attribute at the given class position.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @return String attributeName
	 */
	public String Class_Object_get_attributeName_from_Class_Position(
			long connId, long classPos_connId) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same as the method above, but the attribute is addressed by a class-position
			// handle.
			String returnVal = this
					.jClass_Object_get_attributeName_from_Class_Position(
							this.slot(),
							this.errMgr().getASExceptionTransmitter(), connId,
							classPos_connId);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	// Four methods to get ooId of an attribute.
	/**
	 * Retrieves the object identifier held in attribute attributePos of the
	 * constructed object.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param oid       ooId that is filled with the identifier
	 */
	public void Class_Object_get_ooId(long connId, int attributePos, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// oid is an output argument. It must be created by the caller before the call.
			this.jClass_Object_get_ooId1(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the object identifier held in attribute attributePos at
	 * fixedArrayIndex of the constructed object.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param fixedArrayIndex
	 * @param oid       ooId that is filled with the identifier
	 */
	public void Class_Object_get_ooId(long connId, int attributePos,
			long fixedArrayIndex, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same as the overload above, with an array element index.
			this.jClass_Object_get_ooId2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the object identifier held at the class position and
	 * fixedArrayIndex of the constructed object.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param fixedArrayIndex
	 * @param oid               ooId that is filled with the identifier
	 */
	public void Class_Object_get_ooId(long connId, long classPos_connId,
			long fixedArrayIndex, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This addresses the attribute by class-position handle plus element index.
			this.jClass_Object_get_ooId3(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the object identifier held in the named attribute at
	 * fixedArrayIndex of the constructed object.
	 * 
	 * @param connId
	 * @param name
	 * @param fixedArrayIndex
	 * @param oid ooId that is filled with the identifier
	 */
	public void Class_Object_nget_ooId(long connId, String name,
			long fixedArrayIndex, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same output convention as the other ooId getters, with the attribute looked up
			// by name.
			this.jClass_Object_nget_ooId(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, name,
					fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the attribute at attributePos of this object to the value held in
	 * oid.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param oid
	 * @return status
	 */
	public int Class_Object_set_ooId(long connId, int attributePos, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Unlike the getters, the set forms return an int status from the native side and read
			// oid as input.
			int status = this
					.jClass_Object_set_ooId1(
							this.slot(),
							this.errMgr().getASExceptionTransmitter(), connId,
							attributePos, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the attribute at attributePos and fixedArrayIndex of this object to
	 * the value held in oid.
	 * 
	 * @param connId
	 * @param attributePos
	 * @param fixedArrayIndex
	 * @param oid
	 * @return status
	 */
	public int Class_Object_set_ooId(long connId, int attributePos,
			long fixedArrayIndex, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same as set_ooId1, plus fixedArrayIndex.
			int status = this.jClass_Object_set_ooId2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the attribute at the class position of this object to the value
	 * held in oid.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param oid
	 * @return status
	 */
	public int Class_Object_set_ooId(long connId, long classPos_connId,
			ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This is the class-position form with no array index.
			int status = this.jClass_Object_set_ooId3(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the attribute at the class position and fixedArrayIndex of this
	 * object to the value held in oid.
	 * 
	 * @param connId
	 * @param classPos_connId
	 * @param fixedArrayIndex 
	 * @param oid
	 * @return status
	 */
	public int Class_Object_set_ooId(long connId, long classPos_connId, long fixedArrayIndex,
			ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This is the class-position form with an array index.
			int status = this.jClass_Object_set_ooId4(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the named attribute of this object to the value held in oid.
	 * 
	 * @param connId
	 * @param memName
	 * @param oid
	 * @return status
	 */
	public int Class_Object_nset_ooId(long connId, String memName, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This is the name-based form with no array index.
			int status = this
					.jClass_Object_nset_ooId1(this.slot(),
							this.errMgr().getASExceptionTransmitter(), connId,
							memName, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the named attribute at fixedArrayIndex of this object to the value
	 * held in oid.
	 * 
	 * @param connId
	 * @param memName
	 * @param fixedArrayIndex
	 * @param oid
	 * @return status
	 */
	public int Class_Object_nset_ooId(long connId, String memName,
			long fixedArrayIndex, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// This is the name-based form with an array index.
			int status = this
					.jClass_Object_nset_ooId2(this.slot(),
							this.errMgr().getASExceptionTransmitter(), connId,
							memName, fixedArrayIndex, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	// Three methods to get a relationship.
	/**
	 * Retrieves the relationship held in the attribute at attributePos of the
	 * object identified by connId.
	 */
	public long Class_Object_get_relationship(long connId, int attributePos) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The relationship getters have no fixedArrayIndex variant except through the forms
			// shown here.
			long returnVal = this.jClass_Object_get_relationship1(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the relationship held at the class position of the object
	 * identified by connId.
	 */
	public long Class_Object_get_relationship(long connId, long classPos_connId) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The relationship is addressed by a class-position handle.
			long returnVal = this.jClass_Object_get_relationship2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the relationship held in the named attribute of the object
	 * identified by connId.
	 */
	public long Class_Object_nget_relationship(long connId, String name) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The relationship is addressed by attribute name.
			long returnVal = this.jClass_Object_nget_relationship(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, name);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the d_String object held in the attribute at attributePos of
	 * the object identified by connId.
	 */
	public long Class_Object_get_string(long connId, int attributePos) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Returns a native handle to the d_String object, not a Java String.
			long returnVal = this.jClass_Object_get_string1(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the d_String object held in the attribute at attributePos and
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_get_string(long connId, int attributePos,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, for one element of a fixed array attribute.
			long returnVal = this.jClass_Object_get_string2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the d_String object held at the class position and
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_get_string(long connId, long classPos_connId,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, addressed by a class-position handle.
			long returnVal = this.jClass_Object_get_string3(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the d_String object held in the named attribute at
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_nget_string(long connId, String name,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, addressed by name.
			long returnVal = this.jClass_Object_nget_string(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, name,
					fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	// Four methods to get a varray.
	/**
	 * Retrieves the VArray_Object held in the attribute at attributePos of the
	 * object identified by connId.
	 */
	public long Class_Object_get_varray(long connId, int attributePos) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// Returns a native handle to the VArray_Object.
			long returnVal = this.jClass_Object_get_varray1(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the VArray_Object held in the attribute at attributePos and
	 * fixedArrayIndex of the object identified by connId.
	 */
	public long Class_Object_get_varray(long connId, int attributePos,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, for one element of a fixed array attribute.
			long returnVal = this.jClass_Object_get_varray2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					attributePos, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the VArray_Object held at the class position and
	 * fixedArrayIndex of the object identified by connId.
	 * 
	 */
	public long Class_Object_get_varray(long connId, long classPos_connId,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, addressed by a class-position handle.
			long returnVal = this.jClass_Object_get_varray3(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					classPos_connId, fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Retrieves the VArray_Object held in the named attribute at
	 * fixedArrayIndex of the object identified by connId.
	 * 
	 */
	public long Class_Object_nget_varray(long connId, String name,
			long fixedArrayIndex) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// The same, addressed by name.
			long returnVal = this.jClass_Object_nget_varray(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, name,
					fixedArrayIndex);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return returnVal;
		} finally {
			this.unlock();
		}

	}
	
	/**
	 * Destroys the native object identified by connId. No result is returned.
	 * 
	 * @param connId is the connection identifier that represents a C++ object.
	 */
	public void Class_Object_destruct(long connId) {
		try {
			this.lock();
			// Unlike every other call, this one passes no exception transmitter and does not clear
			// or raise schema exceptions. Only the local error check runs afterwards. connId
			// should not be used after this call.
			this.jClass_Object_destruct(this.slot(), connId);
			this.localErrorCheck();
		} finally {
			this.unlock();
		}

	}

	/**
	 * Creates a new VArray_Object instance.
	 * 
	 * @return long VArray_Object.id
	 */
	private native long jVArray_Object_create1(int slot,
			ASExceptionTransmitter transmitter);

	/**
	 * Creates an empty native varray. The caller owns the returned handle.
	 */
	public long VArray_Object_create() {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			long connId = this.jVArray_Object_create1(this.slot(),
					this.errMgr().getASExceptionTransmitter());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return connId;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Creates a new VArray_Object instance from the other VArray_Object
	 * instance identified by connId_otherVO.
	 * 
	 * @param connId_otherVO the id of another VArray_Object instance
	 * @return long VArray_Object.id
	 */
	private native long jVArray_Object_create2(int slot,
			ASExceptionTransmitter transmitter, long connId_otherVO);

	/**
	 * Builds a new native varray from connId_otherVO. The caller owns the returned handle.
	 */
	public long VArray_Object_create(long connId_otherVO) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			long connId = this.jVArray_Object_create2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId_otherVO);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return connId;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Sets the VArray_Object identified by connId from the other VArray_Object.
	 * 
	 * @param connId       The VArray_Object that is set
	 * @param connId_otherVO The VArray_Object that is read
	 * @return long VArray_Object.id
	 */
	private native long jVArray_Object_set(int slot,
			ASExceptionTransmitter transmitter, long connId,
			long connId_otherVO);

	/**
	 * Assigns connId_otherVO into connId and returns the resulting handle. Callers should use the
	 * returned value rather than assume it equals connId.
	 */
	public long VArray_Object_set(long connId, long connId_otherVO) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			long newVO_connId = this.jVArray_Object_set(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					connId_otherVO);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return newVO_connId;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Returns the ClassObject that describes the class (d_Class) in which this
	 * object is contained.
	 * 
	 * @param connId
	 * @return long ClassObject connId
	 */
	private native long jVArray_Object_contained_in(int slot,
			ASExceptionTransmitter transmitter, long connId);

	/**
	 * The varray counterpart of Class_Object_contained_in.
	 */
	public long VArray_Object_contained_in(long connId) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			long ClassObj_connId = this.jVArray_Object_contained_in(
					this.slot(), this.errMgr().getASExceptionTransmitter(),
					connId);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return ClassObj_connId;
		} finally {
			this.unlock();
		}

	}

	/**
	 * Takes the persistor as a type code plus a long, like the numeric setters.
	 */
	private native int jVArray_Object_extend_Numeric_Value(int slot,
			ASExceptionTransmitter transmitter, long connId, int type,
			long value);

	/**
	 * Extends this array with the element given by the type and value held in
	 * newElemP.
	 * 
	 * @param connId
	 * @param newElemP
	 * @return status
	 */
	public int VArray_Object_extend(long connId,
			Numeric_Value_persistor newElemP) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			// newElemP is read before the native call. A null value therefore throws inside the
			// try, and the lock is still released.
			int status = this.jVArray_Object_extend_Numeric_Value(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId,
					newElemP.type(), newElemP.longValue());
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	// extend with ooId
	private native int jVArray_Object_extend2(int slot,
			ASExceptionTransmitter transmitter, long connId, ooId oid);

	/**
	 * Appends an object identifier. oid is input here, not filled in.
	 */
	public int VArray_Object_extend(long connId, ooId oid) {
		try {
			this.lock();
			this.errMgr().clearActiveSchemaExceptions();
			int status = this.jVArray_Object_extend2(this.slot(),
					this.errMgr().getASExceptionTransmitter(), connId, oid);
			this.localErrorCheck();
			this.errMgr().handleActiveSchemaExceptions();
			return status;
		} finally {
			this.unlock();
		}

	}

	/**
	 * @param slot
	 * @param transmitter
	 * @param connId
	 *            is the identifier for a C++ VArray_Object instance.
	 * @param classPos_connId
	 *            is the identifier for a class position.
	 * @param nvP
	 *            is filled with the numeric value read.
	 * @return boolean
	 */
	private native boolean jVArray_Object_get_numeric_value(int slot,
			ASExceptionTransmitter transmitter, long connId,
			long classPos_connId, Numeric_Value_persistor nvP);
	
}
