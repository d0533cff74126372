package com.dorvevik.pm;

import com.dorvevik.pm.sm.PersistentClassInfo;
import com.dorvevik.pm.tmi.OtiBasicDesc;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiMethodDesc;
import com.dorvevik.pm.tmi.OtiOidDesc;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.tmi.OtiVArrayBasicDesc;
import com.dorvevik.pm.tmi.OtiVArrayOidDesc;
import com.dorvevik.pm.tmi.OtiVArrayStructDesc;
import java.util.ArrayList;
import java.util.List;
import oojava.ClassMap;
import oojava.Engine;
import oojava.Schema;
import oojava.Schema.ClassDef;
import oojava.Schema.Member;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The schema natives of ExternalInterface: schema and class references, member descriptors and
 * class maps, over the federation's oojava.Schema. ExternalInterfaceNatives extends this class,
 * and the natives of ExternalInterface are grouped by area along the chain of superclasses; the
 * bridge binds the static methods of them all. A class reference handle stands for a
 * ClassRef, a member descriptor handle for the Member itself.
 */
class SchemaNatives extends RelationshipNatives {
    SchemaNatives() {}

    /** What a class reference handle stands for: the class it found or created. */
    static final class ClassRef {
        ClassDef def;
    }

    private static Schema schema(int slot) {
        return Engine.context(slot).fd.schema;
    }

    private static ClassDef def(long classRef) {
        return ((ClassRef) Engine.handle(classRef)).def;
    }

    private static Member member(long handle) {
        return (Member) Engine.handle(handle);
    }

    /** The handle of a member, made once. */
    private static long handle(Member m) {
        if (m == null)
            return 0;
        if (m.handle == 0)
            m.handle = Engine.handle(m);
        return m.handle;
    }

    private static int found(ClassRef ref, ClassDef def) {
        ref.def = def;
        return def == null ? 0 : 1;
    }

    // The schema and its update lists

    static boolean jSchemaManager_fdUsesNewCatalogs(ExternalInterface self, int slot) {
        return true;
    }

    static boolean jSchemaManager_loadSchema(ExternalInterface self, int slot) {
        return true;
    }

    static long jSchemaManager_initSchemaUpdateList(ExternalInterface self, int slot) {
        return Engine.handle(new ArrayList<Long>());
    }

    static void jSchemaManager_delete(ExternalInterface self, int slot, long list) {
        Engine.release(list);
    }

    static long jOtiSchemaRef_new(ExternalInterface self, int slot) {
        return Engine.handle(schema(slot));
    }

    static int jOtiSchemaRef_findName(ExternalInterface self, int slot, long ref, String name, int mode) {
        return 1;
    }

    static int jOtiSchemaRef_findNumber(ExternalInterface self, int slot, long ref, long number, int mode) {
        return 1;
    }

    static void jOtiSchemaRef_ooUpdate(ExternalInterface self, int slot, long ref) {
    }

    static void jOtiSchemaRef_close(ExternalInterface self, int slot, long ref) {
        Engine.release(ref);
    }

    static int jOtiExtension_updateRuntimeSchema(ExternalInterface self, int slot, long typeNumber, long updateList) {
        return 1;
    }

    static int jOtiExtension_activateEvolvedSchema(ExternalInterface self, int slot, long schemaNumber, long schemaPtr) {
        return 1;
    }

    static int jOtiExtension_removeFromRuntimeSchema(ExternalInterface self, int slot, long list) {
        return 1;
    }

    static void jOtiExtension_clearUpdateList(ExternalInterface self, int slot, long list) {
    }

    // The registered classes, and the base classes of one

    private static List<ClassDef> userClasses(int slot) {
        List<ClassDef> user = new ArrayList<>();
        for (ClassDef c : schema(slot).all())
            if (c.number >= Schema.FIRST_USER_CLASS)
                user.add(c);
        return user;
    }

    static int jSchemaManager_getNumberOfClasses(ExternalInterface self, int slot) {
        return userClasses(slot).size();
    }

    /** Fills the array with the qualified names of the registered classes. */
    static void jSchemaManager_getListOfClasses(ExternalInterface self, int slot, String[] names) {
        List<ClassDef> user = userClasses(slot);
        for (int i = 0; i < names.length && i < user.size(); i++)
            names[i] = user.get(i).qualifiedName();
    }

    /** The shapes of the class's base classes, the direct base first; null for a root. */
    static long[] jSchemaManager_getAllSuperClassShapes(ExternalInterface self, int slot, long shape) {
        List<Long> bases = new ArrayList<>();
        for (long b = schema(slot).base(shape); b != 0; b = schema(slot).base(b))
            bases.add(b);
        return bases.isEmpty() ? null : bases.stream().mapToLong(Long::longValue).toArray();
    }

    static String[] jSchemaManager_getSuperClassNamesFromClassHierarchy(ExternalInterface self, int slot, long shape, int length) {
        long[] bases = jSchemaManager_getAllSuperClassShapes(self, slot, shape);
        String[] names = new String[length];
        for (int i = 0; i < length && bases != null && i < bases.length; i++)
            names[i] = schema(slot).byShape(bases[i]).qualifiedName();
        return names;
    }

    // Class maps: a builtin class enters the schema with its first class map

    static long jSchemaManager_createClassMap(ExternalInterface self, int slot, long classNumber, long shapeNumber, String schemaClassName,
                                              String packageQualifiedClassName, Class<?> javaClass, PersistentClassInfo info) {
        schema(slot).builtin(classNumber, schemaClassName);
        return Engine.handle(new ClassMap(classNumber, shapeNumber, javaClass));
    }

    static void jSchemaManager_deleteClassMap(ExternalInterface self, int slot, long classMap) {
        Engine.release(classMap);
    }

    /** The relationship maps of a class map: the association numbers of the class's relationships. */
    static long[] jSchemaManager_getListOfRelMaps(ExternalInterface self, int slot, long classMap) {
        ClassDef def = schema(slot).byNumber(((ClassMap) Engine.handle(classMap)).classNumber);
        List<Long> maps = new ArrayList<>();
        if (def != null)
            for (Member m : def.members)
                if (m.assocNum != 0)
                    maps.add(m.assocNum);
        return maps.stream().mapToLong(Long::longValue).toArray();
    }

    // Class references

    static long jOtiClassRef_new(ExternalInterface self, int slot) {
        return Engine.handle(new ClassRef());
    }

    static void jOtiClassRef_close(ExternalInterface self, int slot, long ref) {
        Engine.release(ref);
    }

    static int jOtiClassRef_findName2(ExternalInterface self, int slot, long ref, long schemaRef, String rawName, String className,
                                      String namespace, int version, int mode) {
        return found((ClassRef) Engine.handle(ref), schema(slot).byName(rawName));
    }

    static int jOtiClassRef_findName(ExternalInterface self, int slot, long ref, long schemaRef, String name, int version, int mode) {
        return found((ClassRef) Engine.handle(ref), schema(slot).byName(name));
    }

    static int jOtiClassRef_findNumber(ExternalInterface self, int slot, long ref, long schemaRef, long number, int mode) {
        return found((ClassRef) Engine.handle(ref), schema(slot).byNumber(number));
    }

    static int jOtiClassRef_findShape(ExternalInterface self, int slot, long ref, long shape) {
        return found((ClassRef) Engine.handle(ref), schema(slot).byShape(shape));
    }

    /** A new class; an abort of the schema transaction drops it again. */
    static int jOtiClassRef_create2(ExternalInterface self, int slot, long ref, long schemaRef, String rawName, String className,
                                    String namespace, long builtinNumber, boolean versionOkay) {
        Schema schema = schema(slot);
        if (schema.byName(rawName) != null)
            return 0;
        ClassDef def = schema.create(rawName, className, namespace, builtinNumber);
        Engine.changed(Engine.context(slot), () -> schema.remove(def));
        return found((ClassRef) Engine.handle(ref), def);
    }

    /**
     * A change reference: the class gets a new shape, whose members the caller adds; objects of
     * the old shape are read as objects of the class. An abort of the schema transaction takes
     * the change back.
     */
    static int jOtiClassRef_change(ExternalInterface self, int slot, long ref, long classNumber, long schemaRef) {
        Schema schema = schema(slot);
        ClassDef old = schema.byNumber(classNumber);
        if (old == null)
            return 0;
        Engine.changed(Engine.context(slot), () -> schema.restore(old));
        return found((ClassRef) Engine.handle(ref), schema.evolve(classNumber));
    }

    /** The new shape's base member takes the old one's place; both must be base class members. */
    static int jOtiClassRef_setChangeBase(ExternalInterface self, int slot, long ref, long newMemberId, long oldMemberId, boolean toDerived) {
        ClassDef previous = def(ref).previous;
        Member base = byId(ref, newMemberId);
        Member oldBase = previous == null ? null : previous.members.get(Math.max(previous.position(oldMemberId), 0));
        return base != null && base.superClass && oldBase != null && oldBase.superClass ? 1 : 0;
    }

    static int jOtiClassRef_access(ExternalInterface self, int slot, long ref, int mode) {
        return 1;
    }

    static int jOtiClassRef_save(ExternalInterface self, int slot, long ref) {
        return 1;
    }

    // What a class reference tells of its class

    static String jOtiClass_className(ExternalInterface self, int slot, long ref) {
        return def(ref).className;
    }

    static String jOtiClass_rawClassName(ExternalInterface self, int slot, long ref) {
        return def(ref).rawName;
    }

    static String jOtiClass_qualifiedName(ExternalInterface self, int slot, long ref) {
        return def(ref).qualifiedName();
    }

    static String jOtiClass_fullName(ExternalInterface self, int slot, long ref) {
        return def(ref).qualifiedName();
    }

    static String jOtiClass_namespaceName(ExternalInterface self, int slot, long ref) {
        return def(ref).namespace;
    }

    static long jOtiClass_versionNumber(ExternalInterface self, int slot, long ref) {
        return 0;
    }

    static long jOtiClass_classNumber(ExternalInterface self, int slot, long ref) {
        return def(ref).number;
    }

    static long jOtiClass_shapeNumber(ExternalInterface self, int slot, long ref) {
        return def(ref).shape;
    }

    static long jOtiClass_memberCount(ExternalInterface self, int slot, long ref) {
        return def(ref).members.size();
    }

    static long jOtiClass_highestID(ExternalInterface self, int slot, long ref) {
        return def(ref).highestId();
    }

    static boolean jOtiClass_isPersistent(ExternalInterface self, int slot, long ref) {
        return def(ref).persistent;
    }

    static boolean jOtiClass_isUndefined(ExternalInterface self, int slot, long ref) {
        return false;
    }

    static void jOtiClass_setNonPersistent(ExternalInterface self, int slot, long ref) {
        def(ref).persistent = false;
    }

    /** Adds the member before the member with the given id, or first for id 0. */
    static int jOtiClass_addMemberBeforeID(ExternalInterface self, int slot, long ref, long member, long existing) {
        ClassDef def = def(ref);
        Member m = member(member);
        if (m.id == 0)
            m.id = def.highestId() + 1;
        int at = existing == 0 ? 0 : def.position(existing);
        def.members.add(Math.max(at, 0), m);
        m.owner = def;
        linkBack(slot, m);
        return 1;
    }

    /** Adds the member after the member with the given id, or last for id 0. */
    static int jOtiClass_addMemberAfterID(ExternalInterface self, int slot, long ref, long member, long existing) {
        ClassDef def = def(ref);
        Member m = member(member);
        if (m.id == 0)
            m.id = def.highestId() + 1;
        int at = existing == 0 ? -1 : def.position(existing);
        def.members.add(at < 0 ? def.members.size() : at + 1, m);
        m.owner = def;
        linkBack(slot, m);
        return 1;
    }

    /**
     * An end that names its inverse links it back when the inverse was made first, before its
     * other class and member were known (the first end of a new pair).
     */
    private static void linkBack(int slot, Member m) {
        Member inverse = inverse(schema(slot), m);
        if (inverse != null && inverse.type == 0) {
            inverse.type = m.owner.number;
            inverse.otherMember = m.id;
        }
    }

    /** A member's new visibility, when only the access of a class's fields changed; an abort takes it back. */
    static void jOtiClass_updateMemberVisibility(ExternalInterface self, int slot, long ref, long id, int visibility) {
        Member m = byId(ref, id);
        int old = m.visibility;
        m.visibility = visibility;
        Engine.changed(Engine.context(slot), () -> m.visibility = old);
    }

    static int jOtiClass_deleteMemberID(ExternalInterface self, int slot, long ref, long id) {
        return def(ref).members.removeIf(m -> m.id == id) ? 1 : 0;
    }

    static int jOtiClass_deleteMemberName(ExternalInterface self, int slot, long ref, String name) {
        return def(ref).members.removeIf(m -> m.name.equals(name)) ? 1 : 0;
    }

    private static Member at(long ref, int position) {
        List<Member> members = def(ref).members;
        return position >= 0 && position < members.size() ? members.get(position) : null;
    }

    private static Member byId(long ref, long id) {
        int position = def(ref).position(id);
        return position < 0 ? null : def(ref).members.get(position);
    }

    /** The member's kind, 0 when there is none. */
    private static int kind(Member m) {
        return m == null ? 0 : m.kind;
    }

    /** The member's handle when it is of the kind asked for, else 0. */
    private static long of(Member m, int kind) {
        return m != null && m.kind == kind ? handle(m) : 0;
    }

    static int jOtiClass_memberTypePos(ExternalInterface self, int slot, long ref, int position) {
        return kind(at(ref, position));
    }

    static int jOtiClass_memberTypeName(ExternalInterface self, int slot, long ref, String name) {
        return kind(def(ref).member(name));
    }

    static int jOtiClass_memberTypeID(ExternalInterface self, int slot, long ref, long id) {
        return kind(byId(ref, id));
    }

    static long jOtiClass_member(ExternalInterface self, int slot, long ref, String name) {
        return handle(def(ref).member(name));
    }

    static long jOtiClass_memberPos(ExternalInterface self, int slot, long ref, int position) {
        return handle(at(ref, position));
    }

    static long jOtiClass_basicDescPos(ExternalInterface self, int slot, long ref, int position) {
        return of(at(ref, position), 1);
    }

    static long jOtiClass_basicDescName(ExternalInterface self, int slot, long ref, String name) {
        return of(def(ref).member(name), 1);
    }

    static long jOtiClass_basicDescID(ExternalInterface self, int slot, long ref, long id) {
        return of(byId(ref, id), 1);
    }

    static long jOtiClass_embeddedDescPos(ExternalInterface self, int slot, long ref, int position) {
        return of(at(ref, position), 2);
    }

    static long jOtiClass_embeddedDescName(ExternalInterface self, int slot, long ref, String name) {
        return of(def(ref).member(name), 2);
    }

    static long jOtiClass_embeddedDescID(ExternalInterface self, int slot, long ref, long id) {
        return of(byId(ref, id), 2);
    }

    static long jOtiClass_varrayBasicDescPos(ExternalInterface self, int slot, long ref, int position) {
        return of(at(ref, position), 3);
    }

    static long jOtiClass_varrayStructDescPos(ExternalInterface self, int slot, long ref, int position) {
        return of(at(ref, position), 4);
    }

    static long jOtiClass_varrayOidDescPos(ExternalInterface self, int slot, long ref, int position) {
        return of(at(ref, position), 5);
    }

    static long jOtiClass_uniAssocDescPos(ExternalInterface self, int slot, long ref, int position) {
        return of(at(ref, position), 6);
    }

    static long jOtiClass_uniAssocDescName(ExternalInterface self, int slot, long ref, String name) {
        return of(def(ref).member(name), 6);
    }

    static long jOtiClass_biAssocDescPos(ExternalInterface self, int slot, long ref, int position) {
        return of(at(ref, position), 7);
    }

    static long jOtiClass_biAssocDescName(ExternalInterface self, int slot, long ref, String name) {
        return of(def(ref).member(name), 7);
    }

    static long jOtiClass_oidDescPos(ExternalInterface self, int slot, long ref, int position) {
        return of(at(ref, position), 8);
    }

    static long jOtiClass_oidDescName(ExternalInterface self, int slot, long ref, String name) {
        return of(def(ref).member(name), 8);
    }

    static long jOtiClass_oidDescID(ExternalInterface self, int slot, long ref, long id) {
        return of(byId(ref, id), 8);
    }

    // Member descriptors

    private static long describe(Member m, int visibility, long id, boolean internal) {
        m.visibility = visibility;
        m.id = id;
        m.internal = internal;
        return handle(m);
    }

    static long jOtiBasicDesc_create(ExternalInterface self, int slot, OtiBasicDesc desc, String name, int type, long arraySize,
                                     int visibility, long id, boolean internal) {
        Member m = new Member(1, name, type);
        m.arraySize = arraySize;
        return describe(m, visibility, id, internal);
    }

    static long jOtiEmbeddedDesc_create(ExternalInterface self, int slot, OtiEmbeddedDesc desc, String name, long classNumber,
                                        boolean superClass, long arraySize, int visibility, long id, boolean internal) {
        Member m = new Member(2, name, classNumber);
        m.superClass = superClass;
        m.arraySize = arraySize;
        return describe(m, visibility, id, internal);
    }

    static long jOtiOidDesc_create(ExternalInterface self, int slot, OtiOidDesc desc, String name, long referencedClass, boolean shortOid,
                                   long arraySize, int visibility, long id, boolean internal) {
        Member m = new Member(8, name, referencedClass);
        m.arraySize = arraySize;
        return describe(m, visibility, id, internal);
    }

    static long jOtiVArrayBasicDesc_create(ExternalInterface self, int slot, OtiVArrayBasicDesc desc, String name, int basicType,
                                           long elementArraySize, boolean lv, long arraySize, int visibility, long id, boolean internal) {
        return describe(new Member(3, name, basicType), visibility, id, internal);
    }

    static long jOtiVArrayStructDesc_create(ExternalInterface self, int slot, OtiVArrayStructDesc desc, String name, long structClass,
                                            long elementArraySize, boolean lv, long arraySize, int visibility, long id, boolean internal) {
        return describe(new Member(4, name, structClass), visibility, id, internal);
    }

    static long jOtiVArrayOidDesc_create(ExternalInterface self, int slot, OtiVArrayOidDesc desc, String name, long referencedClass,
                                         boolean shortOid, long elementArraySize, boolean lv, long arraySize, int visibility, long id,
                                         boolean internal) {
        return describe(new Member(5, name, referencedClass), visibility, id, internal);
    }

    static long jOtiMethodDesc_create(ExternalInterface self, int slot, OtiMethodDesc desc, String name, int methodType, int visibility,
                                      long relationshipName, boolean classDefinition) {
        return describe(new Member(9, name, methodType), visibility, 0, false);
    }

    private static long association(int slot, Member m, boolean toMany, byte inline, byte copy, byte versioning, byte propagation,
                                    byte inhibit, int visibility, long id) {
        m.toMany = toMany;
        m.inlineMode = inline;
        m.copyMode = copy;
        m.versioning = versioning;
        m.propagation = propagation;
        m.inhibit = inhibit;
        m.assocNum = schema(slot).nextAssocNumber();
        return describe(m, visibility, id, false);
    }

    static long jOtiUniAssocDesc_create(ExternalInterface self, int slot, OtiUniAssocDesc desc, String name, long relationshipName,
                                        long relatedClass, boolean toMany, byte inline, byte copy, byte versioning, byte propagation,
                                        byte inhibit, int visibility, long id, boolean transientVersionable) {
        return association(slot, new Member(6, name, relatedClass), toMany, inline, copy, versioning, propagation, inhibit, visibility, id);
    }

    static long jOtiBiAssocDesc_create(ExternalInterface self, int slot, OtiBiAssocDesc desc, String name, long relationshipName,
                                       long relatedClass, boolean inverseExists, long inverseMember, int direction, boolean toMany,
                                       boolean otherToMany, byte inline, byte copy, byte versioning, byte propagation, byte inhibit,
                                       int visibility, long id, boolean transientVersionable) {
        Member m = new Member(7, name, relatedClass);
        m.otherMember = inverseMember;
        m.otherToMany = otherToMany;
        m.direction = direction;
        return association(slot, m, toMany, inline, copy, versioning, propagation, inhibit, visibility, id);
    }

    static String jOtiAbstractMember_memberName(ExternalInterface self, int slot, long member) {
        return member(member).name;
    }

    static int jOtiAbstractMember_memberType(ExternalInterface self, int slot, long member) {
        return kind(member(member));
    }

    static int jOtiAbstractMember_visibility(ExternalInterface self, int slot, long member) {
        return member(member).visibility;
    }

    static long jOtiAbstractMember_memberID(ExternalInterface self, int slot, long member) {
        return member(member).id;
    }

    /** The member's position in its class, -1 for none. */
    static int jOtiAbstractMember_position(ExternalInterface self, int slot, long member) {
        Member m = member(member);
        return m == null || m.owner == null ? -1 : m.owner.members.indexOf(m);
    }

    static boolean jOtiAbstractMember_isInternal(ExternalInterface self, int slot, long member) {
        return member(member).internal;
    }

    static String jOtiAbstractDesc_getAnnotation(ExternalInterface self, int slot, long member, long original) {
        String a = member(member).annotation;
        return a == null ? "" : a;
    }

    static void jOtiAbstractDesc_setAnnotation(ExternalInterface self, int slot, long member, long original, String annotation) {
        member(member).annotation = annotation;
    }

    static int jOtiBasicDesc_baseType(ExternalInterface self, int slot, long member) {
        return (int) member(member).type;
    }

    static long jOtiBasicDesc_arraySize(ExternalInterface self, int slot, long member) {
        return member(member).arraySize;
    }

    static boolean jOtiEmbeddedDesc_isSuperClass(ExternalInterface self, int slot, long member) {
        return member(member).superClass;
    }

    static long jOtiEmbeddedDesc_embeddedClass(ExternalInterface self, int slot, long member) {
        return member(member).type;
    }

    static long jOtiEmbeddedDesc_embeddedShape(ExternalInterface self, int slot, long member) {
        ClassDef c = schema(slot).byNumber(member(member).type);
        return c == null ? member(member).type : c.shape;
    }

    static long jOtiEmbeddedDesc_arraySize(ExternalInterface self, int slot, long member) {
        return member(member).arraySize;
    }

    static long jOtiOidDesc_referencedClass(ExternalInterface self, int slot, long member) {
        return member(member).type;
    }

    static long jOtiOidDesc_arraySize(ExternalInterface self, int slot, long member) {
        return member(member).arraySize;
    }

    static int jOtiVArrayBasicDesc_elementType(ExternalInterface self, int slot, long member) {
        return (int) member(member).type;
    }

    static long jOtiVArrayStructDesc_elementClass(ExternalInterface self, int slot, long member) {
        return member(member).type;
    }

    static long jOtiVArrayOidDesc_referencedClass(ExternalInterface self, int slot, long member) {
        return member(member).type;
    }

    static long jOtiAssocDesc_assocNum(ExternalInterface self, int slot, long member) {
        return member(member).assocNum;
    }

    static long jOtiAssocDesc_otherClass(ExternalInterface self, int slot, long member) {
        return member(member).type;
    }

    static boolean jOtiAssocDesc_toMany(ExternalInterface self, int slot, long member) {
        return member(member).toMany;
    }

    static byte jOtiAssocDesc_inlineMode(ExternalInterface self, int slot, long member) {
        return member(member).inlineMode;
    }

    static byte jOtiAssocDesc_copyMode(ExternalInterface self, int slot, long member) {
        return member(member).copyMode;
    }

    static byte jOtiAssocDesc_versioning(ExternalInterface self, int slot, long member) {
        return member(member).versioning;
    }

    static byte jOtiAssocDesc_propagation(ExternalInterface self, int slot, long member) {
        return member(member).propagation;
    }

    static byte jOtiAssocDesc_inhibit(ExternalInterface self, int slot, long member) {
        return member(member).inhibit;
    }

    static long jOtiBiAssocDesc_otherMember(ExternalInterface self, int slot, long member) {
        return member(member).otherMember;
    }

    static boolean jOtiBiAssocDesc_otherToMany(ExternalInterface self, int slot, long member) {
        return member(member).otherToMany;
    }

    static int jotiBiAssocDesc_direction(ExternalInterface self, int slot, long member) {
        return member(member).direction;
    }
}
