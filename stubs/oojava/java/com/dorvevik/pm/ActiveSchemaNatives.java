package com.dorvevik.pm;

import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oojava.Engine;
import oojava.Engine.Context;
import oojava.Schema;
import oojava.Schema.ClassDef;
import oojava.Schema.Member;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for the dynamic schema API (as.app): modules, class
 * descriptors, class objects, proposed classes; one group of the chain that
 * ExternalInterfaceNatives extends.
 * The meta objects are views of the federation's oojava.Schema: a d_Class is a ClassDef (one
 * shape of a class), a d_Attribute or d_Relationship a Member, and the types of members small
 * records; each has one handle. A class object is a view of a stored Engine.Obj whose fields it
 * reads and writes by attribute name, boxed as the Java classes' fields are, so that objects
 * stored by Java classes are read through it and the other way round. Values of attributes
 * (strings, VArrays, relationships) are views of one attribute of a class object. Failures go
 * back through the ASExceptionTransmitter as an exception handle with the code that
 * ErrorManager maps to the com.dorvevik.as exception.
 */
class ActiveSchemaNatives extends NavigationNatives {
    ActiveSchemaNatives() {}

    // Exception codes (com.dorvevik.as)
    static final int FAILED_TO_FIND_CLASS_BY_NUMBER = 15551;
    static final int NAME_ALREADY_IN_MODULE = 15561;
    static final int NAME_NOT_IN_MODULE = 15562;
    static final int NAME_ALREADY_PROPOSED = 15563;
    static final int ATTRIBUTE_TYPE_ERROR = 15569;
    static final int ARRAY_BOUNDS_ERROR = 15570;
    static final int VARRAY_BOUNDS_ERROR = 15571;
    static final int BAD_VARRAY_TYPE = 15577;
    static final int NON_PERSISTENT_CLASS_OBJECT = 15593;
    static final int FAILED_TO_OPEN_OBJECT = 15594;
    static final int ADD_ASSOC_ERROR = 15586;
    static final int CANT_FIND_INVERSE = 15606;
    static final int FAILED_TO_FIND_MEMBER = 15619;
    static final int FAILED_TO_CREATE_OBJECT = 15620;
    static final int ALREADY_PROPOSED_IN_CLASS = 15622;
    static final int INHERITS_FROM_SELF = 15592;
    static final int PROPOSE_EVOLUTION_OF_INTERNAL = 15608;
    static final int PROPOSE_EVOL_AND_VERS = 15617;

    /** An exception on its way to Java: its code, message and what its getters answer, by getter name. */
    record Failure(int code, String message, Map<String, Object> info) {}

    /**
     * Hands an exception to the Java side, with what its getters answer as pairs of getter name and
     * value (a meta object, a number, a string, ...); returns 0, the value that goes with a failure.
     */
    static int raise(ASExceptionTransmitter t, int code, String message, Object... info) {
        Map<String, Object> answers = new HashMap<>();
        for (int i = 0; i + 1 < info.length; i += 2)
            answers.put((String) info[i], info[i + 1]);
        t.setException(Engine.handle(new Failure(code, message, answers)));
        return 0;
    }

    static int jasException_code(ExternalInterface self, int slot, long pd) {
        return ((Failure) Engine.handle(pd)).code();
    }

    static String jasException_message(ExternalInterface self, int slot, long pd) {
        return ((Failure) Engine.handle(pd)).message();
    }

    static void jasException_destruct(ExternalInterface self, int slot, long pd) {
        Engine.release(pd);
    }

    // The meta objects and their handles

    /**
     * A module of a federation's schema, with the classes proposed in it: the top level module, or
     * a module named in it (with its number), which shares its schema.
     */
    static final class Module {
        final Schema schema;
        final List<Proposal> proposals = new ArrayList<>();
        String name;
        /** Its schema number: 0 for the top level module. */
        long number;
        final List<Module> named = new ArrayList<>();

        Module(Schema schema) {
            this.schema = schema;
        }
    }

    /** Member types: a basic type (ooBaseType code), a builtin class (strings, dates), a reference, a VArray, a relationship. */
    record BasicType(int baseType) {}
    record Builtin(long number) {}
    record RefType(Schema schema, long classNumber) {}
    record VArrayType(Schema schema, Member member) {}
    record RelType(Schema schema, Member member) {}
    /** A namespace of the schema's classes. */
    record NamespaceDef(Schema schema, String name) {}

    /** The element types of the array classes of Java fields (9114 long[] ... 9121 double[]), as schema basic types. */
    static final long[] ARRAY_ELEMENTS = {15, 6, 4, 2, 19, 17, 8, 9};

    /**
     * The class of a Java array field's values, entered into the schema when first asked for: its
     * one attribute "arrayValue" is a VArray of the elements; null for a number of no such class.
     */
    static ClassDef arrayClass(Schema schema, long number) {
        if (number < 9114 || number > 9121)
            return null;
        schema.builtin(number, NAMES.get(number));
        ClassDef c = schema.byNumber(number);
        synchronized (c) {
            if (c.member("arrayValue") == null) {
                Member m = new Member(3, "arrayValue", ARRAY_ELEMENTS[(int) (number - 9114)]);
                m.owner = c;
                c.members.add(m);
            }
        }
        return c;
    }

    static final Map<Schema, Module> modules = new HashMap<>();
    static final Map<Object, Long> metaHandles = new HashMap<>();

    /** The one handle of a meta object; 0 for none. */
    static synchronized long meta(Object m) {
        return m == null ? 0 : metaHandles.computeIfAbsent(m, Engine::handle);
    }

    static synchronized Module module(int slot) {
        return modules.computeIfAbsent(Engine.context(slot).fd.schema, Module::new);
    }

    private static Schema schema(int slot) {
        return Engine.context(slot).fd.schema;
    }

    static Object of(long h) {
        return Engine.handle(h);
    }

    private static ClassDef def(long h) {
        return (ClassDef) of(h);
    }

    private static Member member(long h) {
        return (Member) of(h);
    }

    static int jd_Meta_Object_asType(ExternalInterface self, int slot, long h) {
        Object m = of(h);
        if (m instanceof ClassDef || m instanceof Builtin)
            return 2;
        if (m instanceof Module)
            return 4;
        if (m instanceof NamespaceDef)
            return 41;
        if (m instanceof RefType)
            return 11;
        if (m instanceof Member mm)
            return mm.kind == 6 || mm.kind == 7 ? 16 : 15;
        if (m instanceof BasicType)
            return 18;
        if (m instanceof RelType r)
            return r.member().kind == 6 ? 20 : 21;
        if (m instanceof VArrayType v)
            return v.member().kind == 3 ? 22 : v.member().kind == 4 ? 23 : 24;
        if (m instanceof Proposal)
            return 34;
        if (m instanceof Proposed p)
            return p.member.superClass ? 35 : PROPOSED_TYPES[p.member.kind];
        return 0;
    }

    /** The builtin classes that the stand-in names: strings, and the arrays and dates of Java fields. */
    static final Map<Long, String> NAMES = Map.ofEntries(
        Map.entry(5005L, "ooVString"), Map.entry(5013L, "ooUtf8String"), Map.entry(9108L, "oojDate"), Map.entry(9109L, "oojTime"), Map.entry(9110L, "oojTimestamp"),
        Map.entry(9113L, "oojArrayOfObject"), Map.entry(9114L, "oojArrayOfInt64"), Map.entry(9115L, "oojArrayOfInt32"),
        Map.entry(9116L, "oojArrayOfInt16"), Map.entry(9117L, "oojArrayOfInt8"), Map.entry(9118L, "oojArrayOfBoolean"),
        Map.entry(9119L, "oojArrayOfCharacter"), Map.entry(9120L, "oojArrayOfFloat"), Map.entry(9121L, "oojArrayOfDouble"));

    static String jd_Meta_Object_name(ExternalInterface self, int slot, long h) {
        Object m = of(h);
        if (m instanceof ClassDef c)
            return c.className;
        if (m instanceof Member mm)
            return mm.name;
        if (m instanceof Module mod)
            return moduleName(slot, mod);
        if (m instanceof BasicType b)
            return com.dorvevik.as.app.ooBaseType.kernelEnum2ooBaseType(b.baseType()).toString();
        if (m instanceof Builtin s)
            return NAMES.get(s.number());
        if (m instanceof RefType r)
            return "ooRef(" + className(r.schema(), r.classNumber()) + ")";
        if (m instanceof Proposal p)
            return p.name;
        if (m instanceof NamespaceDef n)
            return n.name();
        if (m instanceof Proposed p)
            return p.member.superClass ? p.className() : p.member.name;
        return "";
    }

    /** A named module's name; the top level module is named by the federation's boot file. */
    static String moduleName(int slot, Module m) {
        return m.name != null ? m.name : new java.io.File(Engine.context(slot).fd.bootFile).getName();
    }

    static String className(Schema schema, long number) {
        ClassDef c = schema.byNumber(number);
        return c != null ? c.className : NAMES.getOrDefault(number, "");
    }

    // The module: classes by name and by number

    static long jd_Module_top_level(ExternalInterface self, int slot, ASExceptionTransmitter t, long key) {
        return meta(module(slot));
    }

    /**
     * The current shape of the persistent class with the name: a qualified name "namespace::class"
     * or a raw name, or, with a namespace, the class name in it; without one, a class of the
     * global namespace.
     */
    static ClassDef byName(Schema schema, String name, String namespace) {
        for (ClassDef c : schema.all())
            if (c.persistent && (namespace != null ? namespace.equals(c.namespace) && name.equals(c.className)
                : name.equals(c.qualifiedName()) || name.equals(c.rawName) || c.namespace.isEmpty() && name.equals(c.className)))
                return c;
        return null;
    }

    static long jd_Module_resolve_class1(ExternalInterface self, int slot, ASExceptionTransmitter t, long key, String name, int version,
                                         String namespace) {
        return meta(byName(schema(slot), name, namespace));
    }

    /** The class with the number, or the shape of a class with the number as shape. */
    static long jd_Module_resolve_class2(ExternalInterface self, int slot, ASExceptionTransmitter t, long key, long number) {
        Schema schema = schema(slot);
        ClassDef c = schema.byNumber(number) != null ? schema.byNumber(number) : schema.byShape(number);
        if (c == null)
            return raise(t, FAILED_TO_FIND_CLASS_BY_NUMBER, "no class with number " + number, "type_number", number);
        return meta(c);
    }

    // Classes

    /** The base class of a class shape, or null. */
    static ClassDef base(Schema schema, ClassDef c) {
        for (Member m : c.members)
            if (m.superClass)
                return schema.byNumber(m.type);
        return null;
    }

    static boolean isAttribute(Member m) {
        return m.kind != 6 && m.kind != 7 && m.kind != 9;
    }

    /** The attributes of the class and of its bases, the bases' first; base class members left out. */
    static List<Member> attributesPlusInherited(Schema schema, ClassDef c) {
        List<Member> all = new ArrayList<>();
        ClassDef b = base(schema, c);
        if (b != null)
            all.addAll(attributesPlusInherited(schema, b));
        for (Member m : c.members)
            if (isAttribute(m) && !m.superClass)
                all.add(m);
        return all;
    }

    /** The member with the name in the class or its bases, or null. */
    static Member find(Schema schema, ClassDef c, String name) {
        for (ClassDef k = c; k != null; k = base(schema, k))
            for (Member m : k.members)
                if (!m.superClass && m.name.equals(name))
                    return m;
        return null;
    }

    /** A cursor over meta object handles, for every kind of iterator. */
    static final class Items {
        final List<Long> handles = new ArrayList<>();
        int next;

        Items(List<?> metas) {
            for (Object m : metas)
                handles.add(meta(m));
        }

        boolean hasNext() {
            return next < handles.size();
        }

        long next() {
            return hasNext() ? handles.get(next++) : 0;
        }
    }

    static Items items(long h) {
        return (Items) of(h);
    }

    static long jd_Class_attributes_plus_inherited_begin(ExternalInterface self, int slot, long h) {
        return Engine.handle(new Items(attributesPlusInherited(schema(slot), def(h))));
    }

    static long jd_Class_defines_relationship_begin(ExternalInterface self, int slot, long h) {
        return Engine.handle(new Items(def(h).members.stream().filter(m -> m.kind == 6 || m.kind == 7).toList()));
    }

    static boolean jattribute_plus_inherited_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jattribute_plus_inherited_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jattribute_plus_inherited_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jrelationship_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jrelationship_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jrelationship_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static String jd_Class_namespace_name(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return of(h) instanceof ClassDef c ? c.namespace : "";
    }

    static long jd_Class_shape_number(ExternalInterface self, int slot, long h) {
        return def(h).shape;
    }

    /** The shape that this one evolved from, or 0. */
    static long jd_Class_previous_shape(ExternalInterface self, int slot, long h) {
        return meta(def(h).previous);
    }

    // Types and members

    static long jd_Type_type_number(ExternalInterface self, int slot, long h) {
        Object m = of(h);
        return m instanceof ClassDef c ? c.number : m instanceof Builtin s ? s.number() : m instanceof RefType r ? r.classNumber() : 0;
    }

    static int jd_Type_is_basic_type(ExternalInterface self, int slot, long h) {
        return of(h) instanceof BasicType ? 1 : 0;
    }

    static int jd_Type_is_string_type(ExternalInterface self, int slot, long h) {
        return !(of(h) instanceof RefType) && stringKind(schema(slot), jd_Type_type_number(self, slot, h)) != 0 ? 1 : 0;
    }

    static int jd_Type_is_ref_type(ExternalInterface self, int slot, long h) {
        return of(h) instanceof RefType ? 1 : 0;
    }

    static int jd_Type_is_varray_basic_type(ExternalInterface self, int slot, long h) {
        return of(h) instanceof VArrayType v && v.member().kind == 3 ? 1 : 0;
    }

    static int jBasic_Type_base_type(ExternalInterface self, int slot, long h) {
        return ((BasicType) of(h)).baseType();
    }

    static long jd_Ref_Type_referenced_type(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        RefType r = (RefType) of(h);
        ClassDef c = r.schema().byNumber(r.classNumber()) != null ? r.schema().byNumber(r.classNumber()) : arrayClass(r.schema(), r.classNumber());
        return meta(c != null ? c : new Builtin(r.classNumber()));
    }

    /** The type of a member. */
    static Object typeOf(Schema schema, Member m) {
        switch (m.kind) {
        case 1:
            return new BasicType(baseType((int) m.type));
        case 2:
            return schema.byNumber(m.type) != null ? schema.byNumber(m.type) : new Builtin(m.type);
        case 3: case 4: case 5:
            return new VArrayType(schema, m);
        case 6: case 7:
            return new RelType(schema, m);
        default:
            return new RefType(schema, m.type);
        }
    }

    static long jd_Property_type_of(ExternalInterface self, int slot, long h) {
        return meta(typeOf(schema(slot), member(h)));
    }

    static long jd_Property_defined_in_class(ExternalInterface self, int slot, long h) {
        return meta(member(h).owner);
    }

    // Basic types: the schema's type codes (those of Java fields) and the ooBaseType codes

    /** The ooBaseType code of a schema basic type. */
    static int baseType(int tmi) {
        return switch (tmi) {
            case 15 -> 23;
            case 16 -> 24;
            case 17 -> 25;
            case 18 -> 26;
            case 19 -> 27;
            default -> tmi;
        };
    }

    /** The schema basic type of an ooBaseType code. */
    static int tmiType(int baseType) {
        return switch (baseType) {
            case 23 -> 15;
            case 24 -> 16;
            case 25 -> 17;
            case 26 -> 18;
            case 27 -> 19;
            default -> baseType;
        };
    }

    /** A stored value as the bits of a Numeric_Value. */
    static long bits(Object value) {
        if (value instanceof Float f)
            return Float.floatToIntBits(f);
        if (value instanceof Double d)
            return Double.doubleToLongBits(d);
        if (value instanceof Boolean b)
            return b ? 1 : 0;
        if (value instanceof Character c)
            return c;
        return value == null ? 0 : ((Number) value).longValue();
    }

    /** The value of a Numeric_Value, converted and boxed for a member of the schema basic type. */
    static Object box(int tmi, int type, long value) {
        double d = type == Numeric_Value_persistor.NTYPE_FLOAT32 ? Float.intBitsToFloat((int) value)
            : type == Numeric_Value_persistor.NTYPE_FLOAT64 ? Double.longBitsToDouble(value) : value;
        long l = type == Numeric_Value_persistor.NTYPE_FLOAT32 || type == Numeric_Value_persistor.NTYPE_FLOAT64 ? (long) d : value;
        return switch (tmi) {
            case 2 -> (byte) l;
            case 3, 4 -> (short) l;
            case 5, 6, 18 -> (int) l;
            case 8 -> (float) d;
            case 9 -> d;
            case 1, 17 -> (char) l;
            case 19 -> l != 0;
            default -> l;
        };
    }

    /** The zero of the schema basic type, boxed. */
    static Object zero(int tmi) {
        return box(tmi, Numeric_Value_persistor.NTYPE_INT64, 0);
    }

    /** Numeric values compare by value: integers exactly, floating point values as doubles. */
    static int compareNumeric(int t1, long v1, int t2, long v2) {
        boolean f1 = t1 == Numeric_Value_persistor.NTYPE_FLOAT32 || t1 == Numeric_Value_persistor.NTYPE_FLOAT64;
        boolean f2 = t2 == Numeric_Value_persistor.NTYPE_FLOAT32 || t2 == Numeric_Value_persistor.NTYPE_FLOAT64;
        if (!f1 && !f2)
            return Long.compare(v1, v2);
        return Double.compare((Double) box(9, t1, v1), (Double) box(9, t2, v2));
    }

    // Class objects: views of stored objects

    /** A class object: the stored object it stands for (0 for none) and the class shape it is read under. */
    static final class ClassObject {
        long id;
        ClassDef def;
        /** For the value of a Java array field: the field of the object that holds the array. */
        String field;

        ClassObject(long id, ClassDef def) {
            this.id = id;
            this.def = def;
        }
    }

    static ClassObject co(long h) {
        return (ClassObject) of(h);
    }

    /** A class object for a stored object, read under the current shape of its class; 0 when there is no such object. */
    static long classObject(ASExceptionTransmitter t, int slot, long id) {
        Context c = Engine.context(slot);
        Engine.Obj o = c.fd.get(id);
        if (o == null)
            return raise(t, FAILED_TO_OPEN_OBJECT, "no object " + Long.toHexString(id) + " to open", "mode", ooPM.oocRead);
        return Engine.handle(new ClassObject(id, c.fd.schema.byShape(c.fd.schema.current(o.typeN))));
    }

    static long jClass_Object_create1(ExternalInterface self, int slot, ASExceptionTransmitter t, long id) {
        return classObject(t, slot, id);
    }

    static void jClass_Object_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static void jClass_Object_objectID(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, ooId oid) {
        long id = co(h).id;
        ExternalInterfaceNatives.fill(oid, id);
        Engine.Obj o = id == 0 ? null : Engine.context(slot).fd.get(id);
        oid.typeN(o == null ? 0 : o.typeN);
    }

    static long jClass_Object_type_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return meta(co(h).def);
    }

    static long jClass_Object_new_persistent_object2(ExternalInterface self, int slot, ASExceptionTransmitter t, long classDescriptor,
                                                     ooId near, boolean initializeBasic) {
        Context c = Engine.context(slot);
        ClassDef def = def(classDescriptor);
        if (!c.fd.schema.isKindOf(def.shape, 1001) || c.fd.schema.isKindOf(def.shape, 1002))
            return raise(t, NON_PERSISTENT_CLASS_OBJECT, def.className + " is not a class of basic persistent objects", "class_of", def);
        long container = placeNear(c, ExternalInterfaceNatives.id(near));
        if (container == 0)
            return raise(t, FAILED_TO_CREATE_OBJECT, "nowhere to place a new " + def.className, "class_of", def, "near_handle",
                ExternalInterfaceNatives.id(near));
        Engine.Obj o = c.fd.newObject(c, container, def.shape);
        if (initializeBasic)
            initialize(c.fd.schema, def, o);
        return Engine.handle(new ClassObject(o.id, def));
    }

    /** Gives the basic members of a new object their first values. */
    static void initialize(Schema schema, ClassDef def, Engine.Obj o) {
        for (Member m : attributesPlusInherited(schema, def))
            if (m.kind == 1)
                o.fields.put(m.name, initial(m));
    }

    /**
     * The container that a new object goes to near the given id: the container of an object, a
     * container itself, the default container of a database; near nothing (0), the default
     * container of the first database. 0 when there is none.
     */
    static long placeNear(Context c, long near) {
        if (near == 0) {
            List<Engine.Obj> dbs = c.fd.children(0);
            if (dbs.isEmpty())
                return 0;
            near = dbs.get(0).id;
        }
        return c.fd.get(near) == null ? 0 : containerNear(c, near);
    }

    /** The container that an object placed near the given one goes to; near a database, its default container. */
    static long containerNear(Context c, long near) {
        return Engine.isDatabase(near) ? namedContainer(c, near, ooPM.DEFAULT_CONT_NAME, ooPM.oocDefaultContObjTypeN) : near & ~0xFFFFFFFFL;
    }

    /** The database's container of the name, made of the type on first use. */
    static long namedContainer(Context c, long db, String name, long typeN) {
        Engine.Obj cont = c.fd.named(c.fd.children((int) (db >>> 48)), name);
        return cont != null ? cont.id : c.fd.newContainer(c, (int) (db >>> 48), typeN, name).id;
    }

    /** The value a basic member starts with: its default, else zero. */
    static Object initial(Member m) {
        return m.defaultValue != null ? m.defaultValue : zero((int) m.type);
    }

    /** The member of the class object with the name; null, and the error raised, when there is none of the kinds. */
    static Member named(ASExceptionTransmitter t, int slot, long h, String name, int... kinds) {
        ClassObject o = co(h);
        Member m = o.def == null ? null : find(schema(slot), o.def, name);
        if (m == null) {
            raise(t, FAILED_TO_FIND_MEMBER, "no attribute " + name + (o.def == null ? "" : " in " + o.def.className), "class_of", o.def,
                "member_name", name);
            return null;
        }
        return ofKind(t, m, kinds);
    }

    /** The ooAsType of each kind of member's type, as an AttributeTypeError gives it: basic, class, VArrays, relationships, reference. */
    static final int[] FORMAL_TYPES = {0, 18, 3, 22, 23, 24, 20, 21, 11, 0};

    static Member ofKind(ASExceptionTransmitter t, Member m, int... kinds) {
        for (int k : kinds)
            if (m.kind == k && !m.superClass)
                return m;
        raise(t, ATTRIBUTE_TYPE_ERROR, "attribute " + m.name + " is not of the type asked for", "class_of", m.owner, "attribute_of", m,
            "formal_type", FORMAL_TYPES[m.kind]);
        return null;
    }

    /** The stored value of an attribute of the class object. */
    static Object stored(int slot, long h, Member m) {
        Engine.Obj o = Engine.context(slot).fd.get(co(h).id);
        Object v = o == null ? null : o.fields.get(co(h).field != null ? co(h).field : m.name);
        return v == null && m.kind == 1 ? initial(m) : v;
    }

    /** The stored object of the class object, locked and saved for an abort, to change; null when refused. */
    static Engine.Obj writing(int slot, long id) {
        Context c = Engine.context(slot);
        return Engine.lock(c, id, 1) ? c.fd.write(c, id) : null;
    }

    static void store(int slot, long h, Member m, Object value) {
        Engine.Obj o = writing(slot, co(h).id);
        if (o != null)
            o.fields.put(co(h).field != null ? co(h).field : m.name, value);
    }

    /**
     * The member, when the index is one of its fixed-size array (a member that is no array has
     * the one element 0; -1 stands for it too); else null, and the error raised.
     */
    static Member inArray(ASExceptionTransmitter t, Member m, long index) {
        if (m == null || index >= -1 && index < Math.max(1, m.arraySize))
            return m;
        raise(t, ARRAY_BOUNDS_ERROR, "index " + index + " is out of the " + Math.max(1, m.arraySize) + " elements of " + m.name, "attribute_of", m,
            "actual_index", index);
        return null;
    }

    /** The stored element at the index of a member; a fixed-size array is kept as an Object[]. */
    static Object element(int slot, long h, Member m, long index) {
        Object v = stored(slot, h, m);
        if (m.arraySize > 1 && v instanceof Object[] a)
            v = a[(int) Math.max(index, 0)];
        return v == null && m.kind == 1 ? initial(m) : v;
    }

    static void storeElement(int slot, long h, Member m, long index, Object value) {
        if (m.arraySize > 1) {
            Object[] a = stored(slot, h, m) instanceof Object[] old ? old.clone() : new Object[(int) m.arraySize];
            a[(int) Math.max(index, 0)] = value;
            value = a;
        }
        store(slot, h, m, value);
    }

    static boolean numeric(int slot, long h, Member m, long index, Numeric_Value_persistor nv) {
        if (m == null)
            return false;
        nv.setType(baseType((int) m.type));
        nv.setValue(bits(element(slot, h, m, index)));
        return true;
    }

    static int setNumeric(int slot, long h, Member m, long index, int type, long value) {
        if (m == null)
            return 0;
        storeElement(slot, h, m, index, box((int) m.type, type, value));
        return 1;
    }

    static boolean jClass_Object_nget_numeric_value(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long index,
                                                    Numeric_Value_persistor nv) {
        return numeric(slot, h, inArray(t, named(t, slot, h, name, 1), index), index, nv);
    }

    static int jClass_Object_nset_numeric_value1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, int type,
                                                 long value) {
        return setNumeric(slot, h, named(t, slot, h, name, 1), 0, type, value);
    }

    // References

    static long referenced(int slot, long h, Member m, long index) {
        return m != null && element(slot, h, m, index) instanceof ObjectBuffer.Reference r ? r.id() : 0;
    }

    /** The object that a reference attribute refers to; for a Java array field, its array value. */
    static long classObject(ASExceptionTransmitter t, int slot, long h, Member m, long index) {
        ClassDef array = m == null ? null : arrayClass(schema(slot), m.type);
        if (array != null && stored(slot, h, m) != null) {
            ClassObject value = new ClassObject(co(h).id, array);
            value.field = m.name;
            return Engine.handle(value);
        }
        long id = referenced(slot, h, m, index);
        return id == 0 ? 0 : classObject(t, slot, id);
    }

    static long jClass_Object_nget_class_obj(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long index) {
        return classObject(t, slot, h, inArray(t, named(t, slot, h, name, 8), index), index);
    }

    /** The id of the oid's object, 0 for a null oid; -1, and the error raised, when there is no such object. */
    static long target(ASExceptionTransmitter t, int slot, ooId oid) {
        long id = ExternalInterfaceNatives.id(oid);
        if (id != 0 && Engine.context(slot).fd.get(id) == null) {
            raise(t, FAILED_TO_OPEN_OBJECT, "no object " + Long.toHexString(id) + " to refer to", "mode", ooPM.oocRead);
            return -1;
        }
        return id;
    }

    /** Stores a reference to the object of the oid, or null for a null oid; the object must exist. */
    static int setReference(ASExceptionTransmitter t, int slot, long h, Member m, long index, ooId oid) {
        long id = m == null ? -1 : target(t, slot, oid);
        if (id == -1)
            return 0;
        storeElement(slot, h, m, index, id == 0 ? null : new ObjectBuffer.Reference(id));
        return 1;
    }

    static int jClass_Object_nset_ooId1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, ooId oid) {
        return setReference(t, slot, h, named(t, slot, h, name, 8), 0, oid);
    }

    // Values of attributes: views of one attribute of a class object (strings, VArrays,
    // relationships). With auto-update off, a change through a string or a VArray is kept by
    // its view until the view's update.

    static class Value implements Cloneable {
        long owner;
        Member member;
        /** The value changed and not yet written, or null. */
        Object pending;

        Value(long owner, Member member) {
            this.owner = owner;
            this.member = member;
        }

        Value copy() {
            try {
                return (Value) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The federations whose auto-update is off: the setting is shared by the sessions of a connection. */
    static final java.util.Set<Engine.Federation> manualUpdate = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /**
     * The value of the view's attribute: a VArray of references is kept as the Java binding
     * keeps it (ExternalInterfaceVArrayBindingNatives), and read as a long[] of ids.
     */
    static Object read(int slot, Value v) {
        if (v.pending != null)
            return v.pending;
        if (v.member.kind != 5)
            return stored(slot, v.owner, v.member);
        List<Long> ids = ExternalInterfaceVArrayBindingNatives.read(Engine.context(slot), co(v.owner).id, v.member.name);
        return ids == null ? null : ids.stream().mapToLong(Long::longValue).toArray();
    }

    static void write(int slot, Value v, Object value) {
        if (manualUpdate.contains(Engine.context(slot).fd))
            v.pending = value;
        else
            put(slot, v, value);
    }

    static void put(int slot, Value v, Object value) {
        if (v.member.kind != 5) {
            store(slot, v.owner, v.member, value);
            return;
        }
        Engine.Obj o = writing(slot, co(v.owner).id);
        if (o != null)
            o.state.put("varray " + v.member.name, new ArrayList<>(java.util.Arrays.stream((long[]) value).boxed().toList()));
    }

    // Strings: a view of a string attribute of a class object

    static final class Text extends Value {
        Text(long owner, Member member) {
            super(owner, member);
        }
    }

    static Text text(long h) {
        return (Text) of(h);
    }

    /**
     * The kind (ooAsStringType) of a string class: 1 ooVString, 2 ooUtf8String, 3 an optimized
     * string of fixed length N, the class "ooString(N)"; 0 for a class that is no string.
     */
    static int stringKind(Schema schema, long number) {
        ClassDef c = schema.byNumber(number);
        return number == 5005 ? 1 : number == 5013 ? 2 : c != null && c.className.matches(OPTIMIZED_STRING) ? 3 : 0;
    }

    static final String OPTIMIZED_STRING = "ooString\\((\\d+)\\)";

    /** The string class of the name, an optimized one entered into the schema when first asked for; 0 for none. */
    static long stringClass(Schema schema, String name) {
        if (name.matches(OPTIMIZED_STRING)) {
            synchronized (schema) {
                ClassDef c = schema.byName(name);
                if (c == null) {
                    c = schema.create(name, name, "", 0);
                    c.persistent = false;
                }
                return c.number;
            }
        }
        return name.equals(NAMES.get(5005L)) ? 5005 : name.equals(NAMES.get(5013L)) ? 5013 : 0;
    }

    static long string(ASExceptionTransmitter t, int slot, Member m, long owner) {
        if (m == null)
            return 0;
        if (m.kind != 2 || stringKind(schema(slot), m.type) == 0)
            return raise(t, ATTRIBUTE_TYPE_ERROR, "attribute " + m.name + " is not a string", "class_of", m.owner, "attribute_of", m,
                "formal_type", FORMAL_TYPES[m.kind]);
        return Engine.handle(new Text(owner, m));
    }

    static long jClass_Object_nget_string(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long index) {
        return string(t, slot, inArray(t, named(t, slot, h, name, 2), index), h);
    }

    /** The kind of string that the attribute's class is: strings of Java fields are UTF-8 strings. */
    static int jString_Value_type(ExternalInterface self, int slot, long h) {
        return stringKind(schema(slot), text(h).member.type);
    }

    static String jString_Value_getUTF8String(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        Object v = read(slot, text(h));
        return v == null ? "" : v.toString();
    }

    static void jString_Value_setUTF8String(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String value) {
        write(slot, text(h), value);
    }

    static void jString_Value_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    // VArrays of basic values (kept as a Java array) and of references: a view of a VArray attribute of a class object

    static final class Elements extends Value {
        Elements(long owner, Member member) {
            super(owner, member);
        }
    }

    static Elements elements(long h) {
        return (Elements) of(h);
    }

    /** The Java type of the elements of a schema basic type. */
    static Class<?> javaType(int tmi) {
        return switch (tmi) {
            case 2 -> byte.class;
            case 3, 4 -> short.class;
            case 5, 6, 18 -> int.class;
            case 8 -> float.class;
            case 9 -> double.class;
            case 1, 17 -> char.class;
            case 19 -> boolean.class;
            default -> long.class;
        };
    }

    static Object array(int slot, long h) {
        Elements e = elements(h);
        Object a = read(slot, e);
        return a != null ? a : java.lang.reflect.Array.newInstance(javaType((int) e.member.type), 0);
    }

    /** Whether the VArray's elements are of the kind (3 basic values, 5 references); else BadVArrayType. */
    static boolean holds(ASExceptionTransmitter t, long h, int kind) {
        if (elements(h).member.kind == kind)
            return true;
        raise(t, BAD_VARRAY_TYPE, "the VArray " + elements(h).member.name + " does not hold " + (kind == 3 ? "basic values" : "references"),
            "formal_type", FORMAL_TYPES[elements(h).member.kind]);
        return false;
    }

    static boolean inBounds(ASExceptionTransmitter t, int slot, long h, int kind, long index) {
        if (!holds(t, h, kind))
            return false;
        long size = java.lang.reflect.Array.getLength(array(slot, h));
        if (index >= 0 && index < size)
            return true;
        raise(t, VARRAY_BOUNDS_ERROR, "index " + index + " is out of the VArray's " + size + " elements", "attribute_of", elements(h).member,
            "actual_index", index, "varray_size", size);
        return false;
    }

    static long varray(Member m, long owner) {
        return m == null ? 0 : Engine.handle(new Elements(owner, m));
    }

    static long jClass_Object_nget_varray(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long index) {
        return varray(inArray(t, named(t, slot, h, name, 3, 5), index), h);
    }

    static long jVArray_Object_size(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return java.lang.reflect.Array.getLength(array(slot, h));
    }

    static boolean jVArray_Object_get_numeric_value(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long index,
                                                    Numeric_Value_persistor nv) {
        if (!inBounds(t, slot, h, 3, index))
            return false;
        nv.setType(baseType((int) elements(h).member.type));
        nv.setValue(bits(java.lang.reflect.Array.get(array(slot, h), (int) index)));
        return true;
    }

    static int jVArray_Object_set_numeric_value(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long index, int type,
                                                long value) {
        if (!inBounds(t, slot, h, 3, index))
            return 0;
        Elements e = elements(h);
        Object a = resized(array(slot, h), jVArray_Object_size(self, slot, t, h));
        java.lang.reflect.Array.set(a, (int) index, box((int) e.member.type, type, value));
        write(slot, e, a);
        return 1;
    }

    /** A copy of the elements with the size: new elements are zero. The stored array is never changed in place. */
    static Object resized(Object a, long size) {
        Object copy = java.lang.reflect.Array.newInstance(a.getClass().getComponentType(), (int) size);
        System.arraycopy(a, 0, copy, 0, (int) Math.min(size, java.lang.reflect.Array.getLength(a)));
        return copy;
    }

    static int jVArray_Object_resize(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long size) {
        write(slot, elements(h), resized(array(slot, h), size));
        return 1;
    }

    static int jVArray_Object_extend_Numeric_Value(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int type, long value) {
        if (!holds(t, h, 3))
            return 0;
        long size = jVArray_Object_size(self, slot, t, h);
        jVArray_Object_resize(self, slot, t, h, size + 1);
        return jVArray_Object_set_numeric_value(self, slot, t, h, size, type, value);
    }

    static void jVArray_Object_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    // Relationships: a view of a relationship of a class object. An object keeps the ids it is
    // related to by an association in its state under "assoc:" and the association number.

    static final class Links extends Value {
        /** The capacity that the caller gave. */
        int capacity;

        Links(long owner, Member member) {
            super(owner, member);
        }
    }

    static Links links(long h) {
        return (Links) of(h);
    }

    /** The other end of a bidirectional relationship, in the related class; else null. */
    static Member inverse(Schema schema, Member m) {
        ClassDef other = m.kind == 7 ? schema.byNumber(m.type) : null;
        if (other != null)
            for (Member o : other.members)
                if (o.kind == 7 && o.id == m.otherMember)
                    return o;
        return null;
    }

    /** The ids the object is related to by the member's end, kept as RelationshipNatives keeps them. */
    static List<Long> related(Context c, long id, Member m) {
        return RelationshipNatives.related(c, id, m.assocNum);
    }

    /** The ids to change, once the object is locked for update; a refused lock changes nothing. */
    static List<Long> changing(Context c, long id, Member m) {
        return Engine.lock(c, id, 1) ? RelationshipNatives.changing(c, id, m.assocNum) : new ArrayList<>();
    }

    /** Drops the link from the object to the other by the end, and the link back by the inverse end. */
    static void unlink(Context c, long from, Member m, long to, Member inverse) {
        changing(c, from, m).removeIf(id -> id == to);
        if (inverse != null)
            changing(c, to, inverse).removeIf(id -> id == from);
    }

    /** Links the object to the other: a to-one end lets its old partner go, and so does a to-one inverse end. */
    static void link(Context c, long from, Member m, long to) {
        Member inverse = inverse(c.fd.schema, m);
        if (related(c, from, m).contains(to))
            return;
        if (!m.toMany)
            for (long old : List.copyOf(related(c, from, m)))
                unlink(c, from, m, old, inverse);
        if (inverse != null && !inverse.toMany)
            for (long old : List.copyOf(related(c, to, inverse)))
                unlink(c, to, inverse, old, m);
        changing(c, from, m).add(to);
        if (inverse != null)
            changing(c, to, inverse).add(from);
    }

    static long jClass_Object_nget_relationship(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        Member m = named(t, slot, h, name, 6, 7);
        return m == null ? 0 : Engine.handle(new Links(h, m));
    }

    static int jRelationship_Object_add(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, ooId oid) {
        Context c = Engine.context(slot);
        Links l = links(h);
        Engine.Obj to = c.fd.get(ExternalInterfaceNatives.id(oid));
        if (to == null)
            return raise(t, ADD_ASSOC_ERROR, "no object " + Long.toHexString(ExternalInterfaceNatives.id(oid)) + " to relate to");
        if (!c.fd.schema.isKindOf(to.typeN, c.fd.schema.byNumber(l.member.type).shape))
            return raise(t, ADD_ASSOC_ERROR, Long.toHexString(to.id) + " is not a " + className(c.fd.schema, l.member.type));
        link(c, co(l.owner).id, l.member, to.id);
        return 1;
    }

    static int jRelationship_Object_size(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        Links l = links(h);
        return related(Engine.context(slot), co(l.owner).id, l.member).size();
    }

    static boolean jRelationship_Object_includes(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, ooId oid) {
        Links l = links(h);
        return related(Engine.context(slot), co(l.owner).id, l.member).contains(ExternalInterfaceNatives.id(oid));
    }

    /** The object of a to-one relationship, or 0. */
    static long jRelationship_Object_get_class_obj(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        Links l = links(h);
        List<Long> ids = related(Engine.context(slot), co(l.owner).id, l.member);
        return ids.isEmpty() ? 0 : classObject(t, slot, ids.get(0));
    }

    static void jRelationship_Object_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    // Proposed classes: new classes and new shapes of classes, made when the module's proposals are activated

    static final class Proposal {
        final Schema schema;
        String name;
        String namespace;
        /** The name and namespace that the class had when it was proposed. */
        final String previousName;
        final String previousNamespace;
        /** The class evolved, or null for a new class. */
        final ClassDef evolves;
        /** The number that the caller gave, 0 for none. */
        final long number;
        /** The module that it is proposed in, once it is. */
        Module module;
        boolean versioned;
        boolean deleted;
        boolean publicTable;
        /** Its base classes and properties, in position order. */
        final List<Proposed> members = new ArrayList<>();

        Proposal(Schema schema, String name, String namespace, ClassDef evolves, long number) {
            this.schema = schema;
            this.name = previousName = name;
            this.namespace = previousNamespace = namespace == null ? "" : namespace;
            this.evolves = evolves;
            this.number = number;
        }

        Proposed named(String name) {
            for (Proposed m : members)
                if (!m.member.superClass && m.member.name.equals(name))
                    return m;
            return null;
        }
    }

    /**
     * A base class or property of a proposal: its member (a new one when it is renamed), what it was
     * called when it was proposed, and, when it names its class (a base, embedded, referenced or
     * related class), that class's name and namespace and, for a relationship, the inverse's name.
     */
    static final class Proposed {
        final Proposal owner;
        Member member;
        String[] target;
        boolean isShort;
        final String previousName;
        final String previousNamespace;

        Proposed(Proposal owner, Member member, String... target) {
            this.owner = owner;
            this.member = member;
            this.target = target.length > 0 ? target : null;
            previousName = member.superClass ? className() : member.name;
            previousNamespace = member.superClass ? namespace() : "";
        }

        /** The name of the class that the member names. */
        String className() {
            return target != null ? target[0] : ActiveSchemaNatives.className(owner.schema, member.type);
        }

        String namespace() {
            if (target != null)
                return target[1] == null ? "" : target[1];
            ClassDef c = owner.schema.byNumber(member.type);
            return c == null ? "" : c.namespace;
        }
    }

    /** The meta object type of a proposed member of each kind: basic, embedded, VArrays, relationships, reference. */
    static final int[] PROPOSED_TYPES = {0, 36, 37, 40, 40, 40, 38, 38, 39, 0};

    static Proposal proposal(long h) {
        return (Proposal) of(h);
    }

    static Proposal proposed(Module module, String name, String namespace) {
        for (Proposal p : module.proposals)
            if (p.name.equals(name) && p.namespace.equals(namespace == null ? "" : namespace))
                return p;
        return null;
    }

    /** Proposes a new class in the module; neither the schema nor the module's proposals may have its name. */
    static long proposeNew(ASExceptionTransmitter t, int slot, Module module, Proposal p) {
        if (byName(module.schema, p.name, p.namespace) != null)
            return raise(t, NAME_ALREADY_IN_MODULE, "a class " + p.name + " is already in the schema", "class_name", p.name, "module_name",
                moduleName(slot, module));
        if (proposed(module, p.name, p.namespace) != null)
            return raise(t, NAME_ALREADY_PROPOSED, "a class " + p.name + " is already proposed", "class_name", p.name, "module_name",
                moduleName(slot, module));
        p.module = module;
        module.proposals.add(p);
        return meta(p);
    }

    static long jd_Module_propose_new_class1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long number,
                                             String namespace) {
        Module module = (Module) of(h);
        return proposeNew(t, slot, module, new Proposal(module.schema, name, namespace, null, number));
    }

    /**
     * A proposal to evolve, or to version, a class of the application's: it starts with the class's
     * members, ids kept. A class is proposed once, and not both evolved and versioned.
     */
    static long proposeChanged(ASExceptionTransmitter t, int slot, long h, String name, long number, String namespace, boolean versioned) {
        Module module = (Module) of(h);
        ClassDef c = byName(module.schema, name, namespace);
        if (c == null)
            return raise(t, NAME_NOT_IN_MODULE, "no class " + name + " in the schema", "class_name", name, "module_name", moduleName(slot, module));
        if (c.number < Schema.FIRST_USER_CLASS)
            return raise(t, PROPOSE_EVOLUTION_OF_INTERNAL, c.className + " is an internal class", "class_name", c.className);
        for (Proposal p : module.proposals)
            if (p.evolves != null && p.evolves.number == c.number)
                return p.versioned != versioned ? raise(t, PROPOSE_EVOL_AND_VERS, c.className + " is proposed both evolved and versioned",
                    "module_name", moduleName(slot, module))
                    : raise(t, NAME_ALREADY_PROPOSED, "class " + name + " is already proposed", "class_name", name, "module_name",
                        moduleName(slot, module));
        Proposal p = new Proposal(module.schema, c.className, c.namespace, c, number);
        p.versioned = versioned;
        for (Member m : c.members)
            p.members.add(new Proposed(p, copy(m, m.name)));
        p.module = module;
        module.proposals.add(p);
        return meta(p);
    }

    static long jd_Module_propose_evolved_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long number,
                                                boolean numberSpecified, String namespace) {
        return proposeChanged(t, slot, h, name, number, namespace, false);
    }

    /** A copy of the member under the name. */
    static Member copy(Member m, String name) {
        Member c = new Member(m.kind, name, m.type);
        c.superClass = m.superClass;
        c.arraySize = m.arraySize;
        c.visibility = m.visibility;
        c.id = m.id;
        c.internal = m.internal;
        c.annotation = m.annotation;
        c.toMany = m.toMany;
        c.otherMember = m.otherMember;
        c.otherToMany = m.otherToMany;
        c.direction = m.direction;
        c.inlineMode = m.inlineMode;
        c.copyMode = m.copyMode;
        c.versioning = m.versioning;
        c.propagation = m.propagation;
        c.inhibit = m.inhibit;
        c.assocNum = m.assocNum;
        c.defaultValue = m.defaultValue;
        return c;
    }

    /** The schema's visibilities (1 public, 2 private, 3 protected) by d_Access_Kind (public, protected, private, invalid). */
    static final int[] VISIBILITIES = {1, 3, 2, 0};

    static int propose(ASExceptionTransmitter t, long h, int position, int accessKind, Member m, String... target) {
        return propose(t, h, position, accessKind, false, m, target);
    }

    /** Adds a member to the proposal at the position (at the end for a position out of range). */
    static int propose(ASExceptionTransmitter t, long h, int position, int accessKind, boolean isShort, Member m, String... target) {
        Proposal p = proposal(h);
        if (!m.superClass && p.named(m.name) != null)
            return raise(t, ALREADY_PROPOSED_IN_CLASS, p.name + " already has a property " + m.name, "class_name", p.name, "namespace_name",
                p.namespace, "property_name", m.name);
        m.visibility = VISIBILITIES[accessKind];
        Proposed added = new Proposed(p, m, target);
        added.isShort = isShort;
        p.members.add(position < 0 || position > p.members.size() ? p.members.size() : position, added);
        return 1;
    }

    static Member basic(String name, long arraySize, int baseType) {
        Member m = new Member(1, name, tmiType(baseType));
        m.arraySize = arraySize;
        return m;
    }

    static int jProposed_Class_add_basic_attribute(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                   int visibility, String name, long arraySize, int baseType) {
        return propose(t, h, position, visibility, basic(name, arraySize, baseType));
    }

    /** A basic attribute whose default is given as a Numeric_Value of the type. */
    static int proposeBasic(ASExceptionTransmitter t, long h, int position, int visibility, String name, long arraySize, int baseType,
                            int type, long defaultValue) {
        Member m = basic(name, arraySize, baseType);
        m.defaultValue = box((int) m.type, type, defaultValue);
        return propose(t, h, position, visibility, m);
    }

    static int jProposed_Class_add_basic_attribute2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                    int visibility, String name, long arraySize, int baseType, long defaultValue) {
        return proposeBasic(t, h, position, visibility, name, arraySize, baseType, Numeric_Value_persistor.NTYPE_INT64, defaultValue);
    }

    static int jProposed_Class_add_base_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, int visibility,
                                              String name, String namespace) {
        Proposal p = proposal(h);
        if (name.equals(p.name) && (namespace == null || namespace.equals(p.namespace)))
            return raise(t, INHERITS_FROM_SELF, p.name + " cannot be its own base class", "proposed_class_of", p);
        Member m = new Member(2, "", 0);
        m.superClass = true;
        return propose(t, h, position, visibility, m, name, namespace);
    }

    /** A string attribute is an embedded attribute of the string class. */
    static int jProposed_Class_add_embedded_class_attribute(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                            int visibility, String name, long arraySize, String className) {
        long number = stringClass(schema(slot), className);
        if (number != 0)
            return propose(t, h, position, visibility, new Member(2, name, number));
        return raise(t, NAME_NOT_IN_MODULE, "no embeddable class " + className, "class_name", className, "module_name",
            proposal(h).module == null ? null : moduleName(slot, proposal(h).module));
    }

    static int jProposed_Class_add_varray_attribute1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                     int visibility, String name, long maxElements, int baseType) {
        return propose(t, h, position, visibility, new Member(3, name, tmiType(baseType)));
    }

    /** A relationship member of the kind (6 unidirectional, 7 bidirectional), its class to be named. */
    static Member association(int kind, String name, boolean inline, boolean toMany, int copy, int versioning, int propagation, long assocNum) {
        Member m = new Member(kind, name, 0);
        m.toMany = toMany;
        m.inlineMode = (byte) (inline ? 1 : 0);
        m.copyMode = (byte) copy;
        m.versioning = (byte) versioning;
        m.propagation = (byte) propagation;
        m.assocNum = assocNum;
        return m;
    }

    static int jProposed_Class_add_bidirectional_relationship(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                              int visibility, String name, String className, boolean inline, boolean isShort,
                                                              boolean toMany, int copy, int versioning, int propagation, String inverseName,
                                                              boolean inverseToMany, long assocNum) {
        Member m = association(7, name, inline, toMany, copy, versioning, propagation, assocNum);
        m.otherToMany = inverseToMany;
        return propose(t, h, position, visibility, isShort, m, className, null, inverseName);
    }

    /** The proposal's property with the name; null, and the error raised, when it has none. */
    static Proposed property(ASExceptionTransmitter t, long h, String name) {
        Proposal p = proposal(h);
        Proposed m = p.named(name);
        if (m == null)
            raise(t, FAILED_TO_FIND_MEMBER, p.name + " has no property " + name, "class_of", p.evolves, "member_name", name);
        return m;
    }

    static int jProposed_Class_delete_property(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        Proposed m = property(t, h, name);
        return m != null && proposal(h).members.remove(m) ? 1 : 0;
    }

    /** A class of the schema, or a class that the module proposes, with the name; else null. */
    static Object target(Module module, String name, String namespace) {
        ClassDef c = byName(module.schema, name, namespace);
        if (c != null)
            return c;
        for (Proposal p : module.proposals)
            if (!p.deleted && p.name.equals(name) && (namespace == null || namespace.equals(p.namespace)))
                return p;
        return null;
    }

    /** A relationship member of a class or of a proposal with the name, or null. */
    static Member relationship(Schema schema, Object owner, String name) {
        Proposed proposed = owner instanceof Proposal p ? p.named(name) : null;
        Member m = proposed != null ? proposed.member : owner instanceof ClassDef c ? find(schema, c, name) : null;
        return m != null && m.kind == 7 ? m : null;
    }

    static String rawName(Proposal p) {
        return p.namespace.isEmpty() ? p.name : p.namespace + "_" + p.name;
    }

    /**
     * Applies the module's proposals, after checking that the classes that members name, and the
     * inverses of relationships, are there: new classes are made, evolved classes get a new shape
     * (renamed, with their members renamed, moved, deleted or added and their bases changed),
     * deleted classes leave the schema, and the objects of a class keep their values under the
     * new names of its members. An abort of the transaction takes it back.
     */
    static int jd_Module_activate_proposals(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long transaction, long session,
                                            int mode, int wait, int indexMode, boolean submodules) {
        Context c = Engine.context(slot);
        Module module = (Module) of(h);
        Schema schema = module.schema;
        Map<Proposed, Object> targets = new HashMap<>();
        for (Proposal p : module.proposals)
            for (Proposed m : p.members)
                if (m.target != null && !p.deleted) {
                    Object target = target(module, m.target[0], m.target[1]);
                    if (target == null)
                        return raise(t, NAME_NOT_IN_MODULE, "no class " + m.target[0] + " for " + p.name, "class_name", m.target[0],
                            "module_name", moduleName(slot, module));
                    if (m.member.kind == 7 && relationship(schema, target, m.target[2]) == null)
                        return raise(t, CANT_FIND_INVERSE, "no inverse " + m.target[2] + " for " + m.member.name, "relationship", m.member);
                    targets.put(m, target);
                }
        Map<Proposal, ClassDef> made = new HashMap<>();
        Map<Proposed, Member> members = new HashMap<>();
        for (Proposal p : module.proposals) {
            ClassDef old = p.evolves == null ? null : schema.byNumber(p.evolves.number);
            if (p.deleted) {
                if (old != null) {
                    schema.remove(old);
                    Engine.changed(c, () -> schema.restore(old));
                }
                continue;
            }
            ClassDef def = old == null ? schema.create(rawName(p), p.name, p.namespace, 0)
                : schema.evolve(old.number, p.previousName.equals(p.name) && p.previousNamespace.equals(p.namespace) ? old.rawName : rawName(p),
                    p.name, p.namespace);
            Engine.changed(c, old == null ? () -> schema.remove(def) : () -> schema.restore(old));
            for (Proposed m : p.members) {
                if (m.member.id == 0)
                    m.member.id = def.highestId() + 1;
                if ((m.member.kind == 6 || m.member.kind == 7) && m.member.assocNum == 0)
                    m.member.assocNum = schema.nextAssocNumber();
                Member member = copy(m.member, m.member.name);
                member.owner = def;
                def.members.add(member);
                members.put(m, member);
            }
            made.put(p, def);
            if (old != null)
                keepValues(c, old, def);
        }
        for (Map.Entry<Proposed, Object> e : targets.entrySet()) {
            Member m = members.get(e.getKey());
            Object target = e.getValue();
            m.type = (target instanceof Proposal tp ? made.get(tp) : (ClassDef) target).number;
            if (m.kind == 7)
                m.otherMember = relationship(schema, target, e.getKey().target[2]).id;
        }
        module.proposals.clear();
        return 1;
    }

    /**
     * The stored objects of an evolved class, and of the classes derived from it, keep their values
     * under the new names of its members and drop those of its deleted members; each object is
     * saved first for an abort.
     */
    static void keepValues(Context c, ClassDef old, ClassDef def) {
        Map<String, String> renamed = new HashMap<>();
        for (Member m : old.members) {
            int at = def.position(m.id);
            if (!m.superClass && (at < 0 || !def.members.get(at).name.equals(m.name)))
                renamed.put(m.name, at < 0 ? null : def.members.get(at).name);
        }
        if (renamed.isEmpty())
            return;
        for (Engine.Obj o : c.fd.select(o -> c.fd.schema.isKindOf(o.typeN, def.shape))) {
            Engine.Obj w = c.fd.write(c, o.id);
            Map<String, Object> values = new HashMap<>();
            renamed.forEach((from, to) -> {
                Object v = w.fields.remove(from);
                if (to != null && v != null)
                    values.put(to, v);
            });
            w.fields.putAll(values);
        }
    }
}
