/*
 * Implements the engine's native calls for class objects, their attributes, string and VArray
 * views, and relationships, each addressed by a long handle that Engine.handle issues. Attribute
 * calls first resolve a Member by list index, by Class_Position or by name, optionally narrowed to
 * an array element, and then read or write through shared helpers. Failed lookups raise an error
 * code through the transmitter and return 0, null or false. Views keep pending changes until an
 * update call writes them. Auto-update is turned off by adding the context's federation to the
 * manualUpdate set, and back on by removing it.
 */
package com.dorvevik.pm;

import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.List;
import oojava.Engine;
import oojava.Engine.Context;
import oojava.Schema;
import oojava.Schema.ClassDef;
import oojava.Schema.Member;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for the dynamic schema API (as.app): class objects and the
 * values of their attributes; one group of the chain that ExternalInterfaceNatives extends, over
 * the meta objects of ActiveSchemaNatives.
 * An attribute's position is its index among the members of the class object's class (a
 * SchemaDescriptorNatives.Position for a Class_Position).
 */
class ClassObjectNatives extends SchemaDescriptorNatives {
    ClassObjectNatives() {}

    static final int INVALID_SHAPE = 15576;
    static final int ACCESS_TO_MANY_AS_TO_ONE = 15578;
    static final int SET_TO_MANY_AS_TO_ONE = 15580;
    static final int SUB_ASSOC_ERROR = 15587;
    static final int ATTRIBUTE_OUT_OF_RANGE = 15603;
    static final int STRING_BOUNDS_ERROR = 15610;
    static final int NOT_OPTIMIZED_STRING = 15615;
    static final int WRONG_CATEGORY_OF_NEW_OBJECT = 15616;

    // Class objects: made empty, for a stored object under one of its classes, as copies

    static long jClass_Object_create0(ExternalInterface self, int slot, ASExceptionTransmitter t) {
        return Engine.handle(new ClassObject(0, null));
    }

    /** A class object for the stored object, read under the class, which must be one that the object is of. */
    static long classObjectAs(ASExceptionTransmitter t, int slot, long id, ClassDef def) {
        Engine.Federation fd = Engine.context(slot).fd;
        long h = classObject(t, slot, id);
        if (h == 0)
            return 0;
        if (!fd.schema.isKindOf(fd.get(id).typeN, def.shape)) {
            Engine.release(h);
            return raise(t, INVALID_SHAPE, "object " + Long.toHexString(id) + " is not a " + def.className, "object_id", id, "shape_number",
                fd.get(id).typeN, "class_of", def);
        }
        co(h).def = def;
        return h;
    }

    static long jClass_Object_create2(ExternalInterface self, int slot, ASExceptionTransmitter t, long id, long classDescriptor) {
        return classObjectAs(t, slot, id, (ClassDef) of(classDescriptor));
    }

    static long jClass_Object_create3(ExternalInterface self, int slot, ASExceptionTransmitter t, long id, long number, long module) {
        long c = jd_Module_resolve_class2(self, slot, t, module, number);
        return c == 0 ? 0 : classObjectAs(t, slot, id, (ClassDef) of(c));
    }

    static long jClass_Object_create4(ExternalInterface self, int slot, ASExceptionTransmitter t, long other) {
        long h = jClass_Object_create0(self, slot, t);
        return jClass_Object_set(self, slot, t, h, other);
    }

    /** The class object stands for the other's object from now on. */
    static long jClass_Object_set(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long other) {
        co(h).id = co(other).id;
        co(h).def = co(other).def;
        co(h).field = co(other).field;
        return h;
    }

    /** Clustering priorities and the garbage-collectable container flag leave the placement as it is. */
    static long jClass_Object_new_persistent_object1(ExternalInterface self, int slot, ASExceptionTransmitter t, long classDescriptor,
                                                     ooId near, boolean initializeBasic, int clusteringPriorities, boolean gcContainer) {
        return jClass_Object_new_persistent_object2(self, slot, t, classDescriptor, near, initializeBasic);
    }

    /** A new container of a container class, in the database of the near object (near nothing, the first database). */
    static long jClass_Object_new_persistent_container_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long classDescriptor,
                                                              ooId near, boolean initializeBasic, String systemName, long hash,
                                                              long initPages, long percentGrow) {
        Context c = Engine.context(slot);
        ClassDef def = (ClassDef) of(classDescriptor);
        if (!c.fd.schema.isKindOf(def.shape, 1002))
            return raise(t, WRONG_CATEGORY_OF_NEW_OBJECT, def.className + " is not a class of containers", "formal_category", "container",
                "actual_category", c.fd.schema.isKindOf(def.shape, 1001) ? "basic object" : "non-persistent object");
        long db = ExternalInterfaceNatives.id(near) & ~0xFFFFFFFFFFFFL;
        List<Engine.Obj> dbs = c.fd.children(0);
        if (db == 0 && !dbs.isEmpty())
            db = dbs.get(0).id;
        if (db == 0 || c.fd.get(db) == null)
            return raise(t, FAILED_TO_CREATE_OBJECT, "no database to place a new " + def.className + " in", "class_of", def, "near_handle",
                ExternalInterfaceNatives.id(near));
        long id = ExternalInterfaceNatives.jooContObj_new(self, slot, db, def.shape, systemName, hash, initPages, percentGrow);
        if (id == -1)
            return 0;
        if (initializeBasic)
            initialize(c.fd.schema, def, c.fd.get(id));
        return Engine.handle(new ClassObject(id, def));
    }

    // Attributes by position

    /** The members of the class object's class by position, as d_Attribute.position gives them. */
    static List<Member> positions(long h) {
        return co(h).def == null ? List.of() : co(h).def.members;
    }

    /** The member at the position of the class object, of one of the kinds; null, and the error raised, when there is none. */
    static Member at(ASExceptionTransmitter t, int slot, long h, int position, int... kinds) {
        List<Member> all = positions(h);
        if (position >= 0 && position < all.size())
            return ofKind(t, all.get(position), kinds);
        return outOfRange(t, h, position);
    }

    static Member outOfRange(ASExceptionTransmitter t, long h, int position) {
        raise(t, ATTRIBUTE_OUT_OF_RANGE, "no attribute at position " + position + (co(h).def == null ? "" : " of " + co(h).def.className),
            "class_of", co(h).def, "position_of", position);
        return null;
    }

    /** The member at a Class_Position, which must be one of the class object's class or its bases. */
    static Member atClassPosition(ASExceptionTransmitter t, int slot, long h, long position, int... kinds) {
        Member m = position(position).member();
        if (co(h).def != null && find(Engine.context(slot).fd.schema, co(h).def, m.name) == m)
            return ofKind(t, m, kinds);
        return outOfRange(t, h, jd_Attribute_position(null, slot, meta(m)));
    }

    static long jClass_Object_position_in_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        Member m = co(h).def == null ? null : find(Engine.context(slot).fd.schema, co(h).def, name);
        return m == null ? 0 : Engine.handle(new Position(co(h).def, m));
    }

    static long jClass_Object_resolve_attribute(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        return meta(co(h).def == null ? null : find(Engine.context(slot).fd.schema, co(h).def, name));
    }

    static String jClass_Object_get_attributeName_from_attributePosition(ExternalInterface self, int slot, ASExceptionTransmitter t, long h,
                                                                          int position) {
        Member m = at(t, slot, h, position, 1, 2, 3, 4, 5, 6, 7, 8);
        return m == null ? null : m.name;
    }

    static String jClass_Object_get_attributeName_from_Class_Position(ExternalInterface self, int slot, ASExceptionTransmitter t, long h,
                                                                      long position) {
        Member m = atClassPosition(t, slot, h, position, 1, 2, 3, 4, 5, 6, 7, 8);
        return m == null ? null : m.name;
    }

    static boolean jClass_Object_get_numeric_value1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                    Numeric_Value_persistor nv) {
        return numeric(slot, h, at(t, slot, h, position, 1), 0, nv);
    }

    static boolean jClass_Object_get_numeric_value2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                    long index, Numeric_Value_persistor nv) {
        return numeric(slot, h, inArray(t, at(t, slot, h, position, 1), index), index, nv);
    }

    static boolean jClass_Object_get_numeric_value3(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long position,
                                                    long index, Numeric_Value_persistor nv) {
        return numeric(slot, h, inArray(t, atClassPosition(t, slot, h, position, 1), index), index, nv);
    }

    static int jClass_Object_set_numeric_value1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, int type,
                                                long value) {
        return setNumeric(slot, h, at(t, slot, h, position, 1), 0, type, value);
    }

    static int jClass_Object_set_numeric_value2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, long index,
                                                int type, long value) {
        return setNumeric(slot, h, inArray(t, at(t, slot, h, position, 1), index), index, type, value);
    }

    static int jClass_Object_set_numeric_value3(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long position, int type,
                                                long value) {
        return setNumeric(slot, h, atClassPosition(t, slot, h, position, 1), 0, type, value);
    }

    static int jClass_Object_set_numeric_value4(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long position, long index,
                                                int type, long value) {
        return setNumeric(slot, h, inArray(t, atClassPosition(t, slot, h, position, 1), index), index, type, value);
    }

    static int jClass_Object_nset_numeric_value2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long index,
                                                 int type, long value) {
        return setNumeric(slot, h, inArray(t, named(t, slot, h, name, 1), index), index, type, value);
    }

    static long jClass_Object_get_class_obj1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position) {
        return classObject(t, slot, h, at(t, slot, h, position, 8), 0);
    }

    static long jClass_Object_get_class_obj2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, long index) {
        return classObject(t, slot, h, inArray(t, at(t, slot, h, position, 8), index), index);
    }

    static long jClass_Object_get_class_obj3(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long position, long index) {
        return classObject(t, slot, h, inArray(t, atClassPosition(t, slot, h, position, 8), index), index);
    }

    /** Fills the oid with the object that the reference refers to; a null reference leaves it null. */
    static void reference(int slot, long h, Member m, long index, ooId oid) {
        ExternalInterfaceRefBindingNatives.fill(Engine.context(slot), referenced(slot, h, m, index), oid);
    }

    static void jClass_Object_get_ooId1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, ooId oid) {
        reference(slot, h, at(t, slot, h, position, 8), 0, oid);
    }

    static void jClass_Object_get_ooId2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, long index, ooId oid) {
        reference(slot, h, inArray(t, at(t, slot, h, position, 8), index), index, oid);
    }

    static void jClass_Object_get_ooId3(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long position, long index, ooId oid) {
        reference(slot, h, inArray(t, atClassPosition(t, slot, h, position, 8), index), index, oid);
    }

    static void jClass_Object_nget_ooId(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long index, ooId oid) {
        reference(slot, h, inArray(t, named(t, slot, h, name, 8), index), index, oid);
    }

    static int jClass_Object_set_ooId1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, ooId oid) {
        return setReference(t, slot, h, at(t, slot, h, position, 8), 0, oid);
    }

    static int jClass_Object_set_ooId2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, long index, ooId oid) {
        return setReference(t, slot, h, inArray(t, at(t, slot, h, position, 8), index), index, oid);
    }

    static int jClass_Object_set_ooId3(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long position, ooId oid) {
        return setReference(t, slot, h, atClassPosition(t, slot, h, position, 8), 0, oid);
    }

    static int jClass_Object_set_ooId4(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long position, long index, ooId oid) {
        return setReference(t, slot, h, inArray(t, atClassPosition(t, slot, h, position, 8), index), index, oid);
    }

    static int jClass_Object_nset_ooId2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long index, ooId oid) {
        return setReference(t, slot, h, inArray(t, named(t, slot, h, name, 8), index), index, oid);
    }

    static long jClass_Object_get_relationship1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position) {
        Member m = at(t, slot, h, position, 6, 7);
        return m == null ? 0 : Engine.handle(new Links(h, m));
    }

    static long jClass_Object_get_relationship2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long position) {
        Member m = atClassPosition(t, slot, h, position, 6, 7);
        return m == null ? 0 : Engine.handle(new Links(h, m));
    }

    static long jClass_Object_get_string1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position) {
        return string(t, slot, at(t, slot, h, position, 2), h);
    }

    static long jClass_Object_get_string2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, long index) {
        return string(t, slot, inArray(t, at(t, slot, h, position, 2), index), h);
    }

    static long jClass_Object_get_string3(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long position, long index) {
        return string(t, slot, inArray(t, atClassPosition(t, slot, h, position, 2), index), h);
    }

    static long jClass_Object_get_varray1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position) {
        return varray(at(t, slot, h, position, 3, 5), h);
    }

    static long jClass_Object_get_varray2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, long index) {
        return varray(inArray(t, at(t, slot, h, position, 3, 5), index), h);
    }

    static long jClass_Object_get_varray3(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long position, long index) {
        return varray(inArray(t, atClassPosition(t, slot, h, position, 3, 5), index), h);
    }

    // Values: copies of views, views set to another's attribute, updates; the kind of a value

    static long copyView(long h) {
        return Engine.handle(((Value) of(h)).copy());
    }

    /** The view stands for the other's attribute from now on. */
    static long assignView(long h, long other) {
        Value v = (Value) of(h), o = (Value) of(other);
        v.owner = o.owner;
        v.member = o.member;
        v.pending = o.pending;
        return h;
    }

    /** Writes the change that the view keeps, if any. */
    static int writePending(int slot, long h) {
        Value v = (Value) of(h);
        if (v.pending != null)
            put(slot, v, v.pending);
        v.pending = null;
        return 1;
    }

    static boolean jPersistent_Data_Object_is_class_object(ExternalInterface self, int slot, long h) {
        return of(h) instanceof ClassObject;
    }

    static boolean jPersistent_Data_Object_is_varray_object(ExternalInterface self, int slot, long h) {
        return of(h) instanceof Elements;
    }

    static boolean jPersistent_Data_Object_is_relationship_object(ExternalInterface self, int slot, long h) {
        return of(h) instanceof Links;
    }

    static void jPersistent_Data_Object_enable_auto_update(ExternalInterface self, int slot) {
        manualUpdate.remove(Engine.context(slot).fd);
    }

    static void jPersistent_Data_Object_disable_auto_update(ExternalInterface self, int slot) {
        manualUpdate.add(Engine.context(slot).fd);
    }

    static boolean jPersistent_Data_Object_auto_update_is_enabled(ExternalInterface self, int slot) {
        return !manualUpdate.contains(Engine.context(slot).fd);
    }

    // Strings: UTF-8 strings and VStrings are read and written whole, optimized strings also by character

    /** A string value of no attribute, until it is set to another's. */
    static long jString_Value_create1(ExternalInterface self, int slot, ASExceptionTransmitter t) {
        return Engine.handle(new Text(0, null));
    }

    static long jString_Value_create2(ExternalInterface self, int slot, ASExceptionTransmitter t, long other) {
        return copyView(other);
    }

    static long jString_Value_set(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long other) {
        return assignView(h, other);
    }

    static String jString_Value_getVString(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return jString_Value_getUTF8String(self, slot, t, h);
    }

    static void jString_Value_setVString(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String value) {
        jString_Value_setUTF8String(self, slot, t, h, value);
    }

    static int jString_Value_update(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return writePending(slot, h);
    }

    /** An optimized string's view of a string value, which must be of an optimized string. */
    static long jOptimized_String_Value_create(ExternalInterface self, int slot, ASExceptionTransmitter t, long string) {
        if (jString_Value_type(self, slot, string) != 3)
            return raise(t, NOT_OPTIMIZED_STRING, "attribute " + text(string).member.name + " is not an optimized string", "type_of",
                typeOf(Engine.context(slot).fd.schema, text(string).member));
        return copyView(string);
    }

    static long jOptimized_String_Value_cp_create(ExternalInterface self, int slot, ASExceptionTransmitter t, long other) {
        return copyView(other);
    }

    /** Whether the index is one of the string's characters; else StringBoundsError. */
    static boolean inString(ASExceptionTransmitter t, long h, String s, long index) {
        if (index >= 0 && index < s.length())
            return true;
        raise(t, STRING_BOUNDS_ERROR, "index " + index + " is out of the string's " + s.length() + " characters", "optimized_string_of", of(h),
            "actual_index", index, "string_length", s.length());
        return false;
    }

    static char jOptimized_String_Value_charAt(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long index) {
        String s = jString_Value_getUTF8String(self, slot, t, h);
        return inString(t, h, s, index) ? s.charAt((int) index) : 0;
    }

    static void jOptimized_String_Value_setCharAt(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long index, char c) {
        StringBuilder s = new StringBuilder(jString_Value_getUTF8String(self, slot, t, h));
        if (inString(t, h, s.toString(), index)) {
            s.setCharAt((int) index, c);
            jString_Value_setUTF8String(self, slot, t, h, s.toString());
        }
    }

    /** The N of the attribute's class "ooString(N)". */
    static long jOptimized_String_Value_fixed_length(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return Long.parseLong(Engine.context(slot).fd.schema.byNumber(text(h).member.type).className.replaceAll(OPTIMIZED_STRING, "$1"));
    }

    static long jOptimized_String_Value_length(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return jString_Value_getUTF8String(self, slot, t, h).length();
    }

    /** Cuts the string, or pads it with NUL characters. */
    static int jOptimized_String_Value_resize(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long length) {
        StringBuilder s = new StringBuilder(jString_Value_getUTF8String(self, slot, t, h));
        s.setLength((int) length);
        jString_Value_setUTF8String(self, slot, t, h, s.toString());
        return 1;
    }

    static int jOptimized_String_Value_update(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return writePending(slot, h);
    }

    static void jOptimized_String_Value_set(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String value) {
        jString_Value_setUTF8String(self, slot, t, h, value);
    }

    static String jOptimized_String_Value_get_copy(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return jString_Value_getUTF8String(self, slot, t, h);
    }

    static void jOptimized_String_Value_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    // VArrays: the ooId forms are those of a VArray of references

    static long jVArray_Object_create2(ExternalInterface self, int slot, ASExceptionTransmitter t, long other) {
        return copyView(other);
    }

    static long jVArray_Object_set(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long other) {
        return assignView(h, other);
    }

    static int jVArray_Object_set_ooId(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long index, ooId oid) {
        long id = inBounds(t, slot, h, 5, index) ? target(t, slot, oid) : -1;
        if (id == -1)
            return 0;
        long[] ids = (long[]) resized(array(slot, h), jVArray_Object_size(self, slot, t, h));
        ids[(int) index] = id;
        write(slot, elements(h), ids);
        return 1;
    }

    static int jVArray_Object_extend2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, ooId oid) {
        if (!holds(t, h, 5) || target(t, slot, oid) == -1)
            return 0;
        long size = jVArray_Object_size(self, slot, t, h);
        jVArray_Object_resize(self, slot, t, h, size + 1);
        return jVArray_Object_set_ooId(self, slot, t, h, size, oid);
    }

    static long referenceAt(ASExceptionTransmitter t, int slot, long h, long index) {
        return inBounds(t, slot, h, 5, index) ? ((long[]) array(slot, h))[(int) index] : 0;
    }

    static void jVArray_Object_get_ooId(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long index, ooId oid) {
        ExternalInterfaceRefBindingNatives.fill(Engine.context(slot), referenceAt(t, slot, h, index), oid);
    }

    static long jVArray_Object_get_class_obj(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long index) {
        long id = referenceAt(t, slot, h, index);
        return id == 0 ? 0 : classObject(t, slot, id);
    }

    static boolean jVArray_Object_is_empty(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return jVArray_Object_size(self, slot, t, h) == 0;
    }

    static long jVArray_Object_type_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return meta(typeOf(Engine.context(slot).fd.schema, elements(h).member));
    }

    static int jVArray_Object_update(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return writePending(slot, h);
    }

    // Relationships

    static long jRelationship_Object_create1(ExternalInterface self, int slot, ASExceptionTransmitter t, long other) {
        return copyView(other);
    }

    static long jRelationship_Object_set(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long other) {
        return assignView(h, other);
    }

    static List<Long> relatedBy(int slot, long h) {
        return related(Engine.context(slot), co(links(h).owner).id, links(h).member);
    }

    static int jRelationship_Object_clear(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        Context c = Engine.context(slot);
        Links l = links(h);
        for (long id : List.copyOf(relatedBy(slot, h)))
            unlink(c, co(l.owner).id, l.member, id, inverse(c.fd.schema, l.member));
        return 1;
    }

    static boolean jRelationship_Object_exists(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return !relatedBy(slot, h).isEmpty();
    }

    /** Relates a to-one relationship to the object, in place of the one it had. */
    static int jRelationship_Object_form(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, ooId oid) {
        if (links(h).member.toMany)
            return raise(t, SET_TO_MANY_AS_TO_ONE, links(h).member.name + " is a to-many relationship");
        return jRelationship_Object_add(self, slot, t, h, oid);
    }

    static void jRelationship_Object_get_ooId(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, ooId oid) {
        if (links(h).member.toMany)
            raise(t, ACCESS_TO_MANY_AS_TO_ONE, links(h).member.name + " is a to-many relationship");
        else if (!relatedBy(slot, h).isEmpty())
            ExternalInterfaceRefBindingNatives.fill(Engine.context(slot), relatedBy(slot, h).get(0), oid);
    }

    /** An iterator over the related objects. */
    static long jRelationship_Object_get_iterator(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        Engine.Federation fd = Engine.context(slot).fd;
        return Engine.handle(new Engine.Cursor(relatedBy(slot, h).stream().map(fd::get).filter(o -> o != null).toList()));
    }

    static long jRelationship_Object_other_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return meta(Engine.context(slot).fd.schema.byNumber(links(h).member.type));
    }

    static long jRelationship_Object_relationship(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return meta(links(h).member);
    }

    /** Ends the relationship to the object; each object is related once, whatever the number. */
    static int jRelationship_Object_remove(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, ooId oid, long number) {
        Context c = Engine.context(slot);
        Links l = links(h);
        long id = ExternalInterfaceNatives.id(oid);
        if (!relatedBy(slot, h).contains(id))
            return raise(t, SUB_ASSOC_ERROR, Long.toHexString(id) + " is not related by " + l.member.name);
        unlink(c, co(l.owner).id, l.member, id, inverse(c.fd.schema, l.member));
        return 1;
    }

    /** The capacity given, at least the number of related objects. */
    static int jRelationship_Object_capacity(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return Math.max(links(h).capacity, relatedBy(slot, h).size());
    }

    static int jRelationship_Object_setCapacity(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int capacity) {
        links(h).capacity = capacity;
        return 1;
    }
}
