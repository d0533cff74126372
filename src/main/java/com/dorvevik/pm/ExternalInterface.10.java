package com.dorvevik.pm;
import com.dorvevik.pm.sm.PersistentClassInfo;
import java.util.concurrent.locks.ReentrantLock;

/** Used internally for JNI calls. */
public final class ExternalInterface extends Binding {
   /**
    * One lock per instance; it is reentrant, so a method that calls another wrapper while holding
    * it does not deadlock.
    */
   private ReentrantLock lock = new ReentrantLock();
   /**
    * Starts at -1; methods read it only through slot(), never directly, and pass that value as the
    * first argument of every native call.
    */
   private int slot = -1;

   public int OtiClassRef_save(long c_id) {
      try {
         // lock() is inside the try, so if it throws, the finally still calls unlock(). The same
         // pattern repeats in every wrapper below.
         lock();
         // checkedInt wraps the native result and applies the Binding check for the int return.
         // Methods returning long, String or boolean use the matching checked helper.
         return checkedInt(jOtiClassRef_save(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public int OtiClassRef_change(long c_id, long classNumber, long schema_c_id) {
      try {
         lock();
         return checkedInt(jOtiClassRef_change(slot(), c_id, classNumber, schema_c_id));
      } finally {
         unlock();
      }
   }

   public int OtiClassRef_setChangeBase(long c_id, long newMemberId, long oldMemberId, boolean toDerived) {
      try {
         lock();
         return checkedInt(jOtiClassRef_setChangeBase(slot(), c_id, newMemberId, oldMemberId, toDerived));
      } finally {
         unlock();
      }
   }

   public int OtiClassRef_findShape(long c_id, long shapeNumber) {
      try {
         lock();
         return checkedInt(jOtiClassRef_findShape(slot(), c_id, shapeNumber));
      } finally {
         unlock();
      }
   }

   public String OtiClass_className(long c_id) {
      try {
         lock();
         return checkedString(jOtiClass_className(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public String OtiClass_rawClassName(long c_id) {
      try {
         lock();
         return checkedString(jOtiClass_rawClassName(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public String OtiClass_qualifiedName(long c_id) {
      try {
         lock();
         return checkedString(jOtiClass_qualifiedName(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_versionNumber(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_versionNumber(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public String OtiClass_fullName(long c_id) {
      try {
         lock();
         return checkedString(jOtiClass_fullName(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public String OtiClass_namespaceName(long c_id) {
      try {
         lock();
         return checkedString(jOtiClass_namespaceName(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_classNumber(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_classNumber(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_shapeNumber(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_shapeNumber(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public int OtiClass_classType(long c_id) {
      try {
         lock();
         return checkedInt(jOtiClass_classType(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_memberCount(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_memberCount(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_highestID(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_highestID(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public boolean OtiClass_isUndefined(long c_id) {
      try {
         lock();
         return checkedBoolean(jOtiClass_isUndefined(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public boolean OtiClass_isPersistent(long c_id) {
      try {
         lock();
         return checkedBoolean(jOtiClass_isPersistent(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public boolean OtiClass_mustBePersistent(long c_id) {
      try {
         lock();
         return checkedBoolean(jOtiClass_mustBePersistent(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_size(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_size(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_alignment(long c_id) {
      try {
         lock();
         return checkedLong(jOtiClass_alignment(slot(), c_id));
      } finally {
         unlock();
      }
   }

   public void OtiClass_markMustBePersistent(long c_id, boolean mark) {
      try {
         lock();
         jOtiClass_markMustBePersistent(slot(), c_id, mark);
         // Void natives have no result for a checked helper to wrap, so the error check runs on
         // its own, after the call and before the lock is released, so it reads this call's state.
         localErrorCheck();
      } finally {
         unlock();
      }
   }

   public void OtiClass_setUndefined(long c_id, boolean undefined) {
      try {
         lock();
         jOtiClass_setUndefined(slot(), c_id, undefined);
         localErrorCheck();
      } finally {
         unlock();
      }
   }

   public void OtiClass_setNonPersistent(long c_id) {
      try {
         lock();
         jOtiClass_setNonPersistent(slot(), c_id);
         localErrorCheck();
      } finally {
         unlock();
      }
   }

   /**
    * The Name and ID variants take the same position and member to insert; they differ only in how
    * the existing member is identified, by name or by id.
    */
   public int OtiClass_addMemberBeforeName(long c_id, long am_id, String existingMemberName) {
      try {
         lock();
         return checkedInt(jOtiClass_addMemberBeforeName(slot(), c_id, am_id, existingMemberName));
      } finally {
         unlock();
      }
   }

   public int OtiClass_addMemberBeforeID(long c_id, long am_id, long existingMember) {
      try {
         lock();
         return checkedInt(jOtiClass_addMemberBeforeID(slot(), c_id, am_id, existingMember));
      } finally {
         unlock();
      }
   }

   public int OtiClass_addMemberAfterName(long c_id, long am_id, String existingMemberName) {
      try {
         lock();
         return checkedInt(jOtiClass_addMemberAfterName(slot(), c_id, am_id, existingMemberName));
      } finally {
         unlock();
      }
   }

   public int OtiClass_addMemberAfterID(long c_id, long am_id, long existingMember) {
      try {
         lock();
         return checkedInt(jOtiClass_addMemberAfterID(slot(), c_id, am_id, existingMember));
      } finally {
         unlock();
      }
   }

   public void OtiClass_updateMemberVisibility(long c_id, long memberId, int visibility) {
      try {
         lock();
         // Unlike the other void wrappers, this one does not call localErrorCheck after the native
         // call.
         jOtiClass_updateMemberVisibility(slot(), c_id, memberId, visibility);
      } finally {
         unlock();
      }
   }

   public int OtiClass_deleteMemberID(long c_id, long existingMember) {
      try {
         lock();
         return checkedInt(jOtiClass_deleteMemberID(slot(), c_id, existingMember));
      } finally {
         unlock();
      }
   }

   public int OtiClass_deleteMemberName(long c_id, String existingMemberName) {
      try {
         lock();
         return checkedInt(jOtiClass_deleteMemberName(slot(), c_id, existingMemberName));
      } finally {
         unlock();
      }
   }

   /**
    * Pos, Name and ID variants identify the member by int position, by name or by long id. The
    * same three-way pattern repeats for each descriptor kind below.
    */
   public int OtiClass_memberTypePos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedInt(jOtiClass_memberTypePos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public int OtiClass_memberTypeName(long c_id, String name) {
      try {
         lock();
         return checkedInt(jOtiClass_memberTypeName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public int OtiClass_memberTypeID(long c_id, long id) {
      try {
         lock();
         return checkedInt(jOtiClass_memberTypeID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_basicDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_basicDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_basicDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_basicDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_basicDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_basicDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_embeddedDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_embeddedDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_embeddedDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_embeddedDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_embeddedDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_embeddedDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_biAssocDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_biAssocDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_biAssocDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_biAssocDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_biAssocDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_biAssocDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_uniAssocDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_uniAssocDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_uniAssocDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_uniAssocDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_uniAssocDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_uniAssocDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayBasicDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayBasicDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayBasicDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayBasicDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayBasicDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayBasicDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayStructDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayStructDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayStructDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayStructDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayStructDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayStructDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayOidDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayOidDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayOidDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayOidDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_varrayOidDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_varrayOidDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_oidDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_oidDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_oidDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_oidDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_oidDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_oidDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   public long OtiClass_member(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_member(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_memberPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_memberPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_methodDescPos(long c_id, int memberPosition) {
      try {
         lock();
         return checkedLong(jOtiClass_methodDescPos(slot(), c_id, memberPosition));
      } finally {
         unlock();
      }
   }

   public long OtiClass_methodDescName(long c_id, String name) {
      try {
         lock();
         return checkedLong(jOtiClass_methodDescName(slot(), c_id, name));
      } finally {
         unlock();
      }
   }

   public long OtiClass_methodDescID(long c_id, long id) {
      try {
         lock();
         return checkedLong(jOtiClass_methodDescID(slot(), c_id, id));
      } finally {
         unlock();
      }
   }

   /**
    * Builds three forms of the class name before locking: rawName with every '#' replaced by '_',
    * the text after the last '#', and the text before it. The string work needs no lock, so it
    * happens before the lock is taken, and only the native call runs under it.
    */
   public int OtiClassRef_create(long c_id, long schema_id, String name, long builtinNumber,
                                 boolean versionOkay) {
      // Substitute package scope operator with underscore.
      String rawName = name.replace('#', '_');
      // Split package-qualified name
      int splitIndex = name.lastIndexOf('#');
      // lastIndexOf returns -1 when there is no '#', so substring(0) yields the whole name. For
      // "a#b#C" the split index is 3, the class part is "C" and the package part is "a#b", still
      // holding its inner '#'. A null name throws before the lock is taken.
      String classNameOnly = name.substring(splitIndex + 1);
      String packageNameOnly = "";
      // A test of greater than zero rather than not equal to -1 means a leading '#' (index 0)
      // leaves the package empty. For "#Foo" the package is "" and the class is "Foo", the same as
      // an unqualified "Foo".
      if (splitIndex > 0) {
         packageNameOnly = name.substring(0, splitIndex);
      }
      try {
         lock();
         return checkedInt(jOtiClassRef_create2(slot(), c_id, schema_id, rawName, classNameOnly, packageNameOnly,
                                                builtinNumber, versionOkay));
      } finally {
         unlock();
      }
   }

   /**
    * Looks up a class reference by name. The package-qualified form is tried first and the
    * raw-name form second.
    */
   public int OtiClassRef_findName(long c_id, long schema_id, String name, int versionNumber, int mode) {
      // Substitute package scope operator with underscore.
      String rawName = name.replace('#', '_');
      // Split package-qualified name
      int splitIndex = name.lastIndexOf('#');
      // Same split as in OtiClassRef_create. For "pkg#Cls" the split index is 3, giving rawName
      // "pkg_Cls", class "Cls" and package "pkg"; with no '#' the class part is the whole name and
      // the package part is "".
      String classNameOnly = name.substring(splitIndex + 1);
      String packageNameOnly = "";
      if (splitIndex > 0) {
         packageNameOnly = name.substring(0, splitIndex);
      }
      try {
         lock();
         // Try the package-qualified lookup first, then fall back to the raw name.
         int result = 0;
         // A result of exactly 1 counts as found; any other value, including an error code that
         // checkedInt lets through, triggers the second lookup with only the raw name. The
         // fallback still runs under the same lock, so no other call on this instance can run
         // between the two native lookups.
         result = checkedInt(jOtiClassRef_findName2(slot(), c_id, schema_id, rawName, classNameOnly, packageNameOnly,
                                                    versionNumber, mode));
         if (result != 1) {
            // The fallback passes rawName, where '#' has already become '_', so a qualified name
            // is looked up in its flattened form. Its result is returned unchanged even when it is
            // also not 1.
            result = checkedInt(jOtiClassRef_findName(slot(), c_id, schema_id, rawName, versionNumber, mode));
         }
         return result;
      } finally {
         unlock();
      }
   }

   public int OtiClassRef_findNumber(long c_id, long schema_id, long classNumber, int mode) {
      try {
         lock();
         return checkedInt(jOtiClassRef_findNumber(slot(), c_id, schema_id, classNumber, mode));
      } finally {
         unlock();
      }
   }

   /**
    * Takes no class id and passes only the slot; the returned long is the id that the OtiClassRef
    * and OtiClass methods take as c_id.
    */
   public long OtiClassRef_new() {
      try {
         lock();
         return checkedLong(jOtiClassRef_new(slot()));
      } finally {
         unlock();
      }
   }

   /**
    * Declarations for native methods, each taking the slot as its first argument. Only some of
    * them have public wrappers in this class.
    */
   private native long jOtiClassRef_new(int slot);

   private native void jOtiClassRef_close(int slot, long c_id);

   private native int jOtiClassRef_create(int slot, long c_id, long schema_id, String name, long builtinNumber,
                                          boolean versionOkay);

   private native int jOtiClassRef_create2(int slot, long c_id, long schema_id, String rawName,
                                           String classNameOnly, String packageNameOnly, long builtinNumber,
                                           boolean versionOkay);

   private native int jOtiClassRef_findName(int slot, long c_id, long schema_id, String name, int versionNumber,
                                            int mode);

   private native int jOtiClassRef_findName2(int slot, long c_id, long schema_id, String rawName,
                                             String classNameOnly, String packageNameOnly, int versionNumber,
                                             int mode);

   private native int jOtiClassRef_findNumber(int slot, long c_id, long schema_id, long classNumber, int mode);

   private native int jOtiClassRef_findShape(int slot, long c_id, long shapeNumber);

   private native int jOtiClassRef_findNameNoSchema(int slot, int schema_id, String name);

   private native int jOtiClassRef_findNumberNoSchema(int slot, int schema_id, long classNumber);

   private native int jOtiClassRef_access(int slot, long c_id, int mode);

   private native int jOtiClassRef_save(int slot, long c_id);

   private native int jOtiClassRef_change(int slot, long c_id, long classNumber, long schema_c_id);

   private native int jOtiClassRef_setChangeBase(int slot, long c_id, long newMemberId, long oldMemberId,
                                                 boolean toDerived);

   private native String jOtiClass_className(int slot, long c_id);

   private native String jOtiClass_rawClassName(int slot, long c_id);

   private native String jOtiClass_qualifiedName(int slot, long c_id);

   private native long jOtiClass_versionNumber(int slot, long c_id);

   private native String jOtiClass_fullName(int slot, long c_id);

   private native String jOtiClass_namespaceName(int slot, long c_id);

   private native long jOtiClass_classNumber(int slot, long c_id);

   private native int jOtiClass_classType(int slot, long c_id);

   private native long jOtiClass_shapeNumber(int slot, long c_id);

   private native long jOtiClass_memberCount(int slot, long c_id);

   private native long jOtiClass_highestID(int slot, long c_id);

   private native boolean jOtiClass_isUndefined(int slot, long c_id);

   private native boolean jOtiClass_isPersistent(int slot, long c_id);

   private native boolean jOtiClass_mustBePersistent(int slot, long c_id);

   private native long jOtiClass_size(int slot, long c_id);

   private native long jOtiClass_alignment(int slot, long c_id);

   private native void jOtiClass_markMustBePersistent(int slot, long c_id, boolean mark);

   private native void jOtiClass_setUndefined(int slot, long c_id, boolean undefined);

   private native void jOtiClass_setNonPersistent(int slot, long c_id);

   private native int jOtiClass_addMemberBeforeName(int slot, long c_id, long am_id, String existingMemberName);

   private native int jOtiClass_addMemberBeforeID(int slot, long c_id, long am_id, long existingMember);

   private native int jOtiClass_addMemberAfterName(int slot, long c_id, long am_id, String existingMemberName);

   private native int jOtiClass_addMemberAfterID(int slot, long c_id, long am_id, long existingMember);

   private native int jOtiClass_deleteMemberID(int slot, long c_id, long existingMember);

   private native void jOtiClass_updateMemberVisibility(int slot, long c_id, long memberId, int visi);

   private native int jOtiClass_deleteMemberName(int slot, long c_id, String existingMemberName);

   private native int jOtiClass_memberTypePos(int slot, long c_id, int memberPosition);

   private native int jOtiClass_memberTypeName(int slot, long c_id, String name);

   private native int jOtiClass_memberTypeID(int slot, long c_id, long id);

   private native long jOtiClass_basicDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_basicDescName(int slot, long c_id, String name);

   private native long jOtiClass_basicDescID(int slot, long c_id, long id);

   private native long jOtiClass_embeddedDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_embeddedDescName(int slot, long c_id, String name);

   private native long jOtiClass_embeddedDescID(int slot, long c_id, long id);

   private native long jOtiClass_biAssocDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_biAssocDescName(int slot, long c_id, String name);

   private native long jOtiClass_biAssocDescID(int slot, long c_id, long id);

   private native long jOtiClass_uniAssocDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_uniAssocDescName(int slot, long c_id, String name);

   private native long jOtiClass_uniAssocDescID(int slot, long c_id, long id);

   private native long jOtiClass_varrayBasicDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_varrayBasicDescName(int slot, long c_id, String name);

   private native long jOtiClass_varrayBasicDescID(int slot, long c_id, long id);

   private native long jOtiClass_varrayStructDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_varrayStructDescName(int slot, long c_id, String name);

   private native long jOtiClass_varrayStructDescID(int slot, long c_id, long id);

   private native long jOtiClass_varrayOidDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_varrayOidDescName(int slot, long c_id, String name);

   private native long jOtiClass_varrayOidDescID(int slot, long c_id, long id);

   private native long jOtiClass_oidDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_oidDescName(int slot, long c_id, String name);

   private native long jOtiClass_oidDescID(int slot, long c_id, long id);

   private native long jOtiClass_member(int slot, long c_id, String name);

   private native long jOtiClass_memberPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_methodDescPos(int slot, long c_id, int memberPosition);

   private native long jOtiClass_methodDescName(int slot, long c_id, String name);

   private native long jOtiClass_methodDescID(int slot, long c_id, long id);

   private native long jSchemaManager_createClassMap(int slot, long classNumber, long shapeNumber,
                                                     String schemaClassName, String packageQualifiedClassName,
                                                     Class jClass, PersistentClassInfo pInfo);

   private native void jSchemaManager_deleteClassMap(int slot, long classMapId);

   private native long[] jSchemaManager_getListOfRelMaps(int slot, long classMapId);

   private native long jSchemaManager_initSchemaUpdateList(int slot);

   private native void jSchemaManager_delete(int slot, long classMapId);

   private native boolean jSchemaManager_loadSchema(int slot);

   private native void jSchemaManager_logSchemaModification(int slot, String msg);

   public long SchemaManager_createClassMap(long classNumber, long shapeNumber, String schemaClassName,
                                            String packageQualifiedClassName,
                                            Class jClass, PersistentClassInfo pInfo) {
      try {
         lock();
         // jClass and pInfo are Java objects handed to native code as is; the class map id comes
         // back as a long and goes through checkedLong.
         return checkedLong(jSchemaManager_createClassMap(slot(), classNumber, shapeNumber, schemaClassName,
                                                          packageQualifiedClassName, jClass, pInfo));
      } finally {
         unlock();
      }
   }

   public void SchemaManager_deleteClassMap(long classMapId) {
      try {
         lock();
         jSchemaManager_deleteClassMap(slot(), classMapId);
         // Void call, so the error check runs separately, still under the lock.
         localErrorCheck();
      } finally {
         unlock();
      }
   }

   public long[] SchemaManager_getListOfRelMaps(long classMapId) {
      try {
         lock();
         // The array is held until localErrorCheck has run, so a native error is surfaced before
         // the caller receives the array.
         long[] answer = jSchemaManager_getListOfRelMaps(slot(), classMapId);
         localErrorCheck();
         return answer;
      } finally {
         unlock();
      }
   }

   public long SchemaManager_initSchemaUpdateList() {
      try {
         lock();
         return checkedLong(jSchemaManager_initSchemaUpdateList(slot()));
      } finally {
         unlock();
      }
   }

   private native int jSchemaManager_getNumberOfClasses(int slot);

}
