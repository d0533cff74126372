package com.dorvevik.pm;
import com.dorvevik.pm.tmi.OtiBasicDesc;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiMethodDesc;
import com.dorvevik.pm.tmi.OtiOidDesc;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.tmi.OtiVArrayBasicDesc;
import com.dorvevik.pm.tmi.OtiVArrayOidDesc;
import com.dorvevik.pm.tmi.OtiVArrayStructDesc;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every public method follows one pattern: take the lock, call the matching native method with
 * slot(), pass the result through a checked* helper or call localErrorCheck(), then release the
 * lock in finally. New wrappers should keep this pattern so that no two native calls on one
 * instance overlap.
 */
public final class ExternalInterface extends Binding {
  /**
   * A ReentrantLock lets a thread that already holds it take it again. A wrapper can therefore be
   * called from code that is already inside another wrapper on the same instance without
   * deadlocking.
   */
  private ReentrantLock lock = new ReentrantLock();
  /**
   * -1 is the starting value until something assigns a slot. Every native call receives the slot
   * through slot() rather than reading this field directly.
   */
  private int slot = -1;

  //region OtiAssocDesc Native Methods
  private native long jOtiAssocDesc_otherClass(int slot, long connId);

  private native boolean jOtiAssocDesc_isDefined(int slot, long connId);

  private native boolean jOtiAssocDesc_toMany(int slot, long connId);

  private native byte jOtiAssocDesc_inlineMode(int slot, long connId);

  private native byte jOtiAssocDesc_copyMode(int slot, long connId);

  private native byte jOtiAssocDesc_versioning(int slot, long connId);

  private native byte jOtiAssocDesc_propagation(int slot, long connId);

  private native byte jOtiAssocDesc_inhibit(int slot, long connId);
  //endregion

  //region OtiAssocDesc Public Methods
  public long OtiAssocDesc_assocNum(long connId) {
    // unlock() is in finally so the lock is released even when the native call or checkedLong
    // throws. Every wrapper below repeats this shape.
    try {
      lock();
      // The native result is passed through checkedLong while the lock is still held. Any check
      // made on it therefore happens before another thread can make a native call on this
      // instance.
      return checkedLong(jOtiAssocDesc_assocNum(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiAssocDesc_encodedAssocNum(long connId) {
    try {
      lock();
      return checkedLong(jOtiAssocDesc_encodedAssocNum(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiAssocDesc_otherClass(long connId) {
    try {
      lock();
      return checkedLong(jOtiAssocDesc_otherClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public boolean OtiAssocDesc_isDefined(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiAssocDesc_isDefined(slot(), connId));
    } finally {
      unlock();
    }
  }

  public boolean OtiAssocDesc_toMany(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiAssocDesc_toMany(slot(), connId));
    } finally {
      unlock();
    }
  }

  public byte OtiAssocDesc_inlineMode(long connId) {
    try {
      lock();
      return checkedByte(jOtiAssocDesc_inlineMode(slot(), connId));
    } finally {
      unlock();
    }
  }

  public byte OtiAssocDesc_copyMode(long connId) {
    try {
      lock();
      return checkedByte(jOtiAssocDesc_copyMode(slot(), connId));
    } finally {
      unlock();
    }
  }

  public byte OtiAssocDesc_versioning(long connId) {
    try {
      lock();
      return checkedByte(jOtiAssocDesc_versioning(slot(), connId));
    } finally {
      unlock();
    }
  }

  public byte OtiAssocDesc_propagation(long connId) {
    try {
      lock();
      return checkedByte(jOtiAssocDesc_propagation(slot(), connId));
    } finally {
      unlock();
    }
  }

  public byte OtiAssocDesc_inhibit(long connId) {
    try {
      lock();
      return checkedByte(jOtiAssocDesc_inhibit(slot(), connId));
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiBasicDesc Native Methods
  private native long jOtiBasicDesc_create(int slot, OtiBasicDesc sBasicDesc, String savedName,
                                           int type, long arraySizes, int visibility, long classNumber,
                                           boolean isKey);

  private native void jOtiBasicDesc_close(int slot, long connId, String savedName,
                                          long namePtr);

  private native int jOtiBasicDesc_baseType(int slot, long connId);

  private native long jOtiBasicDesc_arraySize(int slot, long connId);
  //endregion

  //region OtiBasicDesc Public Methods
  public long OtiBasicDesc_create(OtiBasicDesc sBasicDesc, String savedName,
                                  int type, long arraySizes, int visibility, long classNumber,
                                  boolean isKey) {
    try {
      lock();
      // Arguments go to the native side in the same order as this method's parameters, with slot()
      // added first. Reordering either signature without the other would mismatch values of the
      // same type, such as the several long and int arguments.
      return checkedLong(jOtiBasicDesc_create(slot(), sBasicDesc, savedName, type, arraySizes,
          visibility, classNumber, isKey));
    } finally {
      unlock();
    }
  }

  public void OtiBasicDesc_close(long connId, String savedName, long namePtr) {
    try {
      lock();
      // A void native call has no result to wrap in a checked* helper. localErrorCheck() follows
      // it instead, still under the lock, so the check concerns this call and not one made later
      // by another thread.
      jOtiBasicDesc_close(slot(), connId, savedName, namePtr);
      // This check must stay before unlock() in the finally block. Moving it outside the locked
      // region would let another thread's native call run between this call and its check.
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public int OtiBasicDesc_baseType(long connId) {
    try {
      lock();
      return checkedInt(jOtiBasicDesc_baseType(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiBasicDesc_arraySize(long connId) {
    try {
      lock();
      return checkedLong(jOtiBasicDesc_arraySize(slot(), connId));
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiBiAssocDesc Native Methods

  private native long jOtiBiAssocDesc_create(int slot, OtiBiAssocDesc psMemDescriptor,
                                             String memberName, long relationshipName, long classNumber,
                                             boolean inverseExists, long inverseMemberNumber,
                                             int memberRole, boolean isVArray, boolean hasPath,
                                             byte inlineMode, byte copyMode, byte versioning,
                                             byte propagation, byte inhibit, int visibility,
                                             long classNumberInSchema, boolean transientVersionable);

  /**
   * This name starts with a lowercase "jotiBiAssocDesc" and the wrapper below calls it by that
   * exact spelling. Native methods are bound by name, so both must change together.
   */
  private native int jotiBiAssocDesc_direction(int slot, long connId);

  private native long jOtiBiAssocDesc_otherMember(int slot, long connId);

  private native boolean jOtiBiAssocDesc_otherToMany(int slot, long connId);

  private native void jOtiBiAssocDesc_close(int slot, long connId);
  //endregion

  //region OtiBiAssocDesc Public Methods
  public long OtiBiAssocDesc_create(OtiBiAssocDesc psMemDescriptor, String memberName,
                                    long relationshipName, long classNumber,
                                    boolean inverseExists, long inverseMemberNumber,
                                    int memberRole, boolean isVArray, boolean hasPath,
                                    byte inlineMode, byte copyMode, byte versioning,
                                    byte propagation, byte inhibit, int visibility,
                                    long classNumberInSchema, boolean transientVersionable) {

    try {
      lock();
      // The long argument list is passed through unchanged and in declaration order. Adjacent byte
      // parameters, from inlineMode to inhibit, cannot be told apart by type, so swapping two
      // would still compile.
      return checkedLong(jOtiBiAssocDesc_create(slot(), psMemDescriptor, memberName,
          relationshipName, classNumber, inverseExists, inverseMemberNumber, memberRole,
          isVArray, hasPath, inlineMode, copyMode, versioning, propagation, inhibit,
          visibility, classNumberInSchema, transientVersionable));

    } finally {
      unlock();
    }
  }

  public int OtiBiAssocDesc_direction(long connId) {
    try {
      lock();
      // This call uses the lowercase-prefixed native name declared above.
      return checkedInt(jotiBiAssocDesc_direction(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiBiAssocDesc_otherMember(long connId) {
    try {
      lock();
      return checkedLong(jOtiBiAssocDesc_otherMember(slot(), connId));
    } finally {
      unlock();
    }
  }

  public boolean OtiBiAssocDesc_otherToMany(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiBiAssocDesc_otherToMany(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiBiAssocDesc_close(long connId) {
    try {
      lock();
      // Closing goes through the same lock as every other call on this instance, so it never runs
      // at the same time as another native call made through this object.
      jOtiBiAssocDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiEmbeddedDesc Native Methods
  private native long jOtiEmbeddedDesc_create(int slot, OtiEmbeddedDesc psEmbeddedDesc,
                                              String memberName, long relationshipName,
                                              boolean isClassDefinition, long arraySizes,
                                              int memberVisibility, long classNumber,
                                              boolean transientVersionable);

  private native boolean jOtiEmbeddedDesc_isSuperClass(int slot, long connId);

  private native long jOtiEmbeddedDesc_embeddedClass(int slot, long connId);

  private native long jOtiEmbeddedDesc_embeddedShape(int slot, long connId);

  private native long jOtiEmbeddedDesc_arraySize(int slot, long connId);

  private native void jOtiEmbeddedDesc_close(int slot, long connId);
  //endregion

  //region OtiEmbeddedDesc Public Methods
  public long OtiEmbeddedDesc_create(OtiEmbeddedDesc psEmbeddedDesc, String memberName,
                                     long relationshipName, boolean isClassDefinition, long arraySizes,
                                     int memberVisibility, long classNumber, boolean transientVersionable) {
    try {
      lock();
      return checkedLong(jOtiEmbeddedDesc_create(slot(), psEmbeddedDesc, memberName,
          relationshipName, isClassDefinition, arraySizes, memberVisibility, classNumber,
          transientVersionable));
    } finally {
      unlock();
    }
  }

  public boolean OtiEmbeddedDesc_isSuperClass(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiEmbeddedDesc_isSuperClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiEmbeddedDesc_embeddedClass(long connId) {
    try {
      lock();
      return checkedLong(jOtiEmbeddedDesc_embeddedClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiEmbeddedDesc_embeddedShape(long connId) {
    try {
      lock();
      return checkedLong(jOtiEmbeddedDesc_embeddedShape(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiEmbeddedDesc_arraySize(long connId) {
    try {
      lock();
      return checkedLong(jOtiEmbeddedDesc_arraySize(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiEmbeddedDesc_close(long connId) {
    try {
      lock();
      jOtiEmbeddedDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiExtension Native Methods
  private native int jOtiExtension_activateEvolvedSchema(int slot, long schemaNumber,
                                                         long schemaPtr);

  private native int jOtiExtension_updateRuntimeSchema(int slot, long typeNumber,
                                                       long updateListOptima);

  private native int jOtiExtension_removeFromRuntimeSchema(int slot, long schemaClassList);

  private native void jOtiExtension_clearUpdateList(int slot, long updateList);

  private native int jOtiExtension_zeroMembersVArray(int slot, long classNumber);
  //endregion

  //region OtiExtension Public Methods
  public int OtiExtension_activateEvolvedSchema(long schemaNumber, long schemaPtr) {
    try {
      lock();
      return checkedInt(jOtiExtension_activateEvolvedSchema(slot(), schemaNumber, schemaPtr));
    } finally {
      unlock();
    }
  }

  public int OtiExtension_updateRuntimeSchema(long typeNumber, long updateListOptima) {
    try {
      lock();
      return checkedInt(jOtiExtension_updateRuntimeSchema(slot(), typeNumber, updateListOptima));
    } finally {
      unlock();
    }
  }

  public int OtiExtension_removeFromRuntimeSchema(long schemaClassList) {
    try {
      lock();
      return checkedInt(jOtiExtension_removeFromRuntimeSchema(slot(), schemaClassList));
    } finally {
      unlock();
    }
  }

  public void OtiExtension_clearUpdateList(long updateList) {
    try {
      lock();
      // A void native call is checked with localErrorCheck() while the lock is held, like the
      // close methods.
      jOtiExtension_clearUpdateList(slot(), updateList);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public int OtiExtension_zeroMembersVArray(long classNumber) {
    try {
      lock();
      return checkedInt(jOtiExtension_zeroMembersVArray(slot(), classNumber));
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiMethodDesc Native Methods
  private native long jOtiMethodDesc_create(int slot, OtiMethodDesc
      psMethodDescriptor, String memberName, int methodType, int visibility,
                                            long relationshipName, boolean isClassDefinition);

  private native int jOtiMethodDesc_methodType(int slot, long connId);

  private native void jOtiMethodDesc_close(int slot, long connId);
  //endregion

  //region OtiMethodDesc Public Methods
  public long OtiMethodDesc_create(OtiMethodDesc psMethodDescriptor, String memberName, int methodType,
                                   int visibility, long relationshipName, boolean isClassDefinition) {
    try {
      lock();
      return checkedLong(jOtiMethodDesc_create(slot(), psMethodDescriptor, memberName, methodType, visibility, relationshipName, isClassDefinition));
    } finally {
      unlock();
    }
  }

  public int OtiMethodDesc_methodType(long connId) {
    try {
      lock();
      return checkedInt(jOtiMethodDesc_methodType(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiMethodDesc_close(long connId) {
    try {
      lock();
      jOtiMethodDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiOidDesc Native Methods
  private native long jOtiOidDesc_create(int slot, OtiOidDesc psOidDesc, String memberName,
                                          long referencedClass, boolean isShortOid,
                                          long arraySize, int visibility, long classNumber,
                                          boolean transientVersionable);

  private native boolean jOtiOidDesc_isShortOid(int slot, long connId);

  private native long jOtiOidDesc_referencedClass(int slot, long connId);

  private native long jOtiOidDesc_arraySize(int slot, long connId);

  private native void jOtiOidDesc_close(int slot, long connId);
  //endregion

  //region OtiOidDesc Public Methods
  public long OtiOidDesc_create(OtiOidDesc psOidDesc, String memberName,
                                long referencedClass, boolean isShortOid, long arraySize,
                                int visibility, long attributeNumber, boolean transientVersionable) {
    try {
      lock();
      // The parameter attributeNumber is passed in the position the native declaration names
      // classNumber. Only the position decides which native argument receives it.
      return checkedLong(jOtiOidDesc_create(slot(), psOidDesc, memberName, referencedClass,
          isShortOid, arraySize, visibility, attributeNumber, transientVersionable));
    } finally {
      unlock();
    }
  }

  public boolean OtiOidDesc_isShortOid(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiOidDesc_isShortOid(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiOidDesc_referencedClass(long connId) {
    try {
      lock();
      return checkedLong(jOtiOidDesc_referencedClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiOidDesc_arraySize(long connId) {
    try {
      lock();
      return checkedLong(jOtiOidDesc_arraySize(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiOidDesc_close(long connId) {
    try {
      lock();
      jOtiOidDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiUniAssocDesc Native Methods
  private native long jOtiUniAssocDesc_create(int slot, OtiUniAssocDesc psMemDescriptor,
                                              String memberName, long relationshipName,
                                              long relatedClass, boolean isVArray,
                                              byte inlineMode, byte copyMode, byte versioning,
                                              byte propagation, byte inhibit, int visibility,
                                              long classNumberInSchema, boolean transientVersionable);

  private native void jOtiUniAssocDesc_close(int slot, long connId);
  //endregion

  //region OtiUniAssocDesc Public Methods
  public long OtiUniAssocDesc_create(OtiUniAssocDesc psMemDescriptor, String memberName,
                                     long relationshipName, long relatedClass, boolean isVArray,
                                     byte inlineMode, byte copyMode, byte versioning,
                                     byte propagation, byte inhibit, int visibility,
                                     long classNumberInSchema, boolean transientVersionable) {

    try {
      lock();
      return checkedLong(jOtiUniAssocDesc_create(slot(), psMemDescriptor, memberName,
          relationshipName, relatedClass, isVArray, inlineMode, copyMode,
          versioning, propagation, inhibit, visibility, classNumberInSchema, transientVersionable));
    } finally {
      unlock();
    }
  }

  public void OtiUniAssocDesc_close(long connId) {
    try {
      lock();
      jOtiUniAssocDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiVArrayBasicDesc Native Methods
  private native long jOtiVArrayBasicDesc_create(int slot, OtiVArrayBasicDesc psVArrayDesc,
                                                 String memberName, int basicType,
                                                 long elementArraySize, boolean vArrayIsLV,
                                                 long vArrayArraySize, int visibility,
                                                 long classNumber, boolean isKey);

  private native int jOtiVArrayBasicDesc_elementType(int slot, long connId);

  private native void jOtiVArrayBasicDesc_close(int slot, long connId);
  //endregion



  //region OtiVArrayBasicDesc Public Methods
  public long OtiVArrayBasicDesc_create(OtiVArrayBasicDesc psVArrayDesc, String memberName,
                                        int basicType, long elementArraySize, boolean vArrayIsLV,
                                        long vArrayArraySize, int visibility, long classNumber,
                                        boolean isKey) {
    try {
      lock();
      // vArrayIsLV and isKey are both booleans in this list, as are several longs. The compiler
      // cannot catch a swap between arguments of the same type.
      return checkedLong(jOtiVArrayBasicDesc_create(slot(), psVArrayDesc, memberName, basicType,
          elementArraySize, vArrayIsLV, vArrayArraySize, visibility, classNumber, isKey));
    } finally {
      unlock();
    }
  }

  public int OtiVArrayBasicDesc_elementType(long connId) {
    try {
      lock();
      return checkedInt(jOtiVArrayBasicDesc_elementType(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayBasicDesc_close(long connId) {
    try {
      lock();
      jOtiVArrayBasicDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiVArrayDesc Native Methods
  private native boolean jOtiVArrayDesc_isLVArray(int slot, long connId);

  private native long jOtiVArrayDesc_elementArraySize(int slot, long connId);

  private native long jOtiVArrayDesc_varrayArraySize(int slot, long connId);
  //endregion

  //region OtiVArrayDesc Public Methods
  public boolean OtiVArrayDesc_isLVArray(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiVArrayDesc_isLVArray(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayDesc_elementArraySize(long connId) {
    try {
      lock();
      return checkedLong(jOtiVArrayDesc_elementArraySize(slot(), connId));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayDesc_varrayArraySize(long connId) {
    try {
      lock();
      return checkedLong(jOtiVArrayDesc_varrayArraySize(slot(), connId));
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiVArrayOidDesc Native Methods
  private native long jOtiVArrayOidDesc_create(int slot, OtiVArrayOidDesc psVArrayDesc,
                                               String memberName, long referencedClass,
                                               boolean isShortOid, long elementArraySize,
                                               boolean vArrayIsLV, long vArrayArraySize,
                                               int visibility, long classNumber,
                                               boolean transientVersionable);

  private native long jOtiVArrayOidDesc_referencedClass(int slot, long connId);

  private native boolean jOtiVArrayOidDesc_isShortOid(int slot, long connId);

  private native void jOtiVArrayOidDesc_close(int slot, long connId);
  //endregion

  //region OtiVArrayOidDesc Public Methods
  public long OtiVArrayOidDesc_create(OtiVArrayOidDesc psVArrayDesc, String memberName,
                                      long referencedClass, boolean isShortOid, long elementArraySize,
                                      boolean vArrayIsLV, long vArrayArraySize, int visibility,
                                      long classNumber, boolean transientVersionable) {
    try {
      lock();
      // The argument order must match the jOtiVArrayOidDesc_create declaration exactly, with
      // slot() first.
      return checkedLong(jOtiVArrayOidDesc_create(slot(), psVArrayDesc, memberName, referencedClass,
          isShortOid, elementArraySize, vArrayIsLV, vArrayArraySize, visibility, classNumber, transientVersionable));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayOidDesc_referencedClass(long connId) {
    try {
      lock();
      return checkedLong(jOtiVArrayOidDesc_referencedClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public boolean OtiVArrayOidDesc_isShortOid(long connId) {
    try {
      lock();
      return checkedBoolean(jOtiVArrayOidDesc_isShortOid(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayOidDesc_close(long connId) {
    try {
      lock();
      jOtiVArrayOidDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiVArrayStructDesc Native Methods
  private native long jOtiVArrayStructDesc_create(int slot, OtiVArrayStructDesc psVArrayStructDesc,
                                                  String memberName,
                                                  long classNumberInSchemaOfStruct,
                                                  long elementArraySize, boolean vArrayIsLV,
                                                  long vArrayArraySize, int visibility,
                                                  long classNumber, boolean transientVersionable);

  private native long jOtiVArrayStructDesc_elementClass(int slot, long connId);

  private native void jOtiVArrayStructDesc_close(int slot, long connId);
  //endregion

  //region OtiVArrayStructDesc Public Methods
  public long OtiVArrayStructDesc_create(OtiVArrayStructDesc psVArrayStructDesc, String memberName,
                                          long classNumberInSchemaOfStruct,
                                          long elementArraySize, boolean vArrayIsLV,
                                          long vArrayArraySize, int visibility,
                                          long classNumber, boolean transientVersionable) {
    try {
      lock();
      return checkedLong(jOtiVArrayStructDesc_create(slot(), psVArrayStructDesc, memberName,
          classNumberInSchemaOfStruct, elementArraySize, vArrayIsLV, vArrayArraySize,
          visibility, classNumber, transientVersionable));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayStructDesc_elementClass(long connId) {
    try {
      lock();
      return checkedLong(jOtiVArrayStructDesc_elementClass(slot(), connId));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayStructDesc_close(long connId) {
    try {
      lock();
      jOtiVArrayStructDesc_close(slot(), connId);
      localErrorCheck();
    } finally {
      unlock();
    }

  }
  //endregion

  //region OtiSchemaRef Native Methods
  private native int jOtiSchemaRef_findName(int slot, long c_id, String schemaName, int openMora);

  private native int jOtiSchemaRef_findNumber(int slot, long c_id, long schemaNumber, int openMora);

  /**
   * This is the only native method here that takes no connection or c_id argument besides the
   * slot.
   */
  private native long jOtiSchemaRef_new(int slot);

  private native void jOtiSchemaRef_close(int slot, long c_id);

  private native void jOtiSchemaRef_ooUpdate(int slot, long c_id);
  //endregion

  //region OtiSchemaRef Public Methods
  public int OtiSchemaRef_findName(long c_id, String schemaName, int openMode) {
    try {
      lock();
      return checkedInt(jOtiSchemaRef_findName(slot(), c_id, schemaName, openMode));
    } finally {
      unlock();
    }
  }

  public int OtiSchemaRef_findNumber(long c_id, long schemaNumber, int openMode) {
    try {
      lock();
      return checkedInt(jOtiSchemaRef_findNumber(slot(), c_id, schemaNumber, openMode));
    } finally {
      unlock();
    }
  }

  /**
   * Unlike the other wrappers, this one takes no argument. Its result is still passed through
   * checkedLong under the lock.
   */
  public long OtiSchemaRef_new() {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_new(slot()));
    } finally {
      unlock();
    }
  }

  public void OtiSchemaRef_close(long c_id) {
    try {
      lock();
      jOtiSchemaRef_close(slot(), c_id);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public void OtiSchemaRef_ooUpdate(long c_id) {
    try {
      lock();
      jOtiSchemaRef_ooUpdate(slot(), c_id);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  //endregion

  //region OtiSchemaRef Native Methods
  private native String jOtiSchemaRef_schemaName(int slot, long c_id);

  private native long jOtiSchemaRef_schemaNumber(int slot, long c_id);

  private native long jOtiSchemaRef_currentClassNumber(int slot, long c_id);

  /**
   * previousClassNumber is passed straight through. Any iteration order depends entirely on the
   * native side.
   */
  private native long jOtiSchemaRef_nextClassNumber(int slot, long c_id, long previousClassNumber);

  private native long jOtiSchemaRef_currentAssocNumber(int slot, long c_id);

  private native long jOtiSchemaRef_nextAssocNumber(int slot, long c_id, long previousAssocNumber);
  //endregion

  //region OtiSchemaRef Public Methods
  public String OtiSchemaRef_schemaName(long c_id) {
    try {
      lock();
      // The returned String is passed through checkedString before the lock is released.
      return checkedString(jOtiSchemaRef_schemaName(slot(), c_id));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_schemaNumber(long c_id) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_schemaNumber(slot(), c_id));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_currentClassNumber(long c_id) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_currentClassNumber(slot(), c_id));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_nextClassNumber(long c_id, long previousClassNumber) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_nextClassNumber(slot(), c_id, previousClassNumber));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_currentAssocNumber(long c_id) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_currentAssocNumber(slot(), c_id));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_nextAssocNumber(long c_id, long previousAssocNumber) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_nextAssocNumber(slot(), c_id, previousAssocNumber));
    } finally {
      unlock();
    }
  }
  //endregion

  public void OtiClassRef_close(long c_id) {
    try {
      lock();
      // jOtiClassRef_close and jOtiClassRef_access are called here but are not declared in this
      // class's native regions. They must be reachable from this class, for example through
      // Binding, for this to compile.
      jOtiClassRef_close(slot(), c_id);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  //region OtiClassRef Public Methods
  public int OtiClassRef_access(long c_id, int openMode) {
    try {
      lock();
      // openMode is passed through unchanged, and the result goes through checkedInt under the
      // lock, as in the OtiSchemaRef find methods.
      return checkedInt(jOtiClassRef_access(slot(), c_id, openMode));
    } finally {
      unlock();
    }
  }
  //endregion

}
