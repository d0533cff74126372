package com.dorvevik.pm;

import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import oojava.Engine;
import oojava.Schema;
import oojava.Schema.ClassDef;
import oojava.Schema.Member;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for the dynamic schema API (as.app): the description of the
 * schema: modules, classes, members, types and their iterators; one group of the chain that
 * ExternalInterfaceNatives extends, over the meta objects of ActiveSchemaNatives.
 * A member's position is its index among its class's members, the base class member first; a
 * Class_Position names a member of the class or, a deep position, of one of its bases. A lock on
 * the schema is a key kept per module.
 */
class SchemaDescriptorNatives extends ActiveSchemaNatives {
    SchemaDescriptorNatives() {}

    static final int CONVERT_DEEP_POSITION_TO_INT = 15564;

    /** Comments set on meta objects; the locks, root descent and static oids by module or class. */
    static final Map<Object, String> comments = new HashMap<>();
    static final Map<Module, Long> locks = new HashMap<>();
    static final Set<List<Object>> noRootDescent = new HashSet<>();
    static final Map<List<Object>, Long> staticOids = new HashMap<>();

    /** A base class of a class: the derived class and its base class member. */
    record Inheritance(ClassDef derived, Member base) {}

    /** The position of a member asked for in a class. */
    record Position(ClassDef def, Member member) {}

    /** A position in a proposed class: the index of a member among its base classes and members. */
    record ProposedPosition(int index) {}

    static Module moduleOf(long h) {
        return (Module) of(h);
    }

    static Schema schemaOf(int slot) {
        return Engine.context(slot).fd.schema;
    }

    static ClassDef classOf(long h) {
        return (ClassDef) of(h);
    }

    static Member memberOf(long h) {
        return (Member) of(h);
    }

    static List<Object> key(int slot, ClassDef c) {
        return List.of(schemaOf(slot), c.number);
    }

    // Meta objects

    static synchronized String jd_Meta_Object_comment(ExternalInterface self, int slot, long h) {
        return comments.getOrDefault(of(h), "");
    }

    static synchronized void jd_Meta_Object_set_comment(ExternalInterface self, int slot, long h, String comment) {
        comments.put(of(h), comment);
    }

    /** A member is defined in its class, the top level module in nothing, everything else in the module. */
    static long jd_Meta_Object_defined_in(ExternalInterface self, int slot, long h) {
        Object m = of(h);
        return m instanceof Member mm ? meta(mm.owner) : m instanceof Module ? 0 : meta(module(slot));
    }

    static long jd_Meta_Object_id(ExternalInterface self, int slot, long h) {
        Object m = of(h);
        return m instanceof Member mm ? mm.id : m instanceof ClassDef c ? c.number : d_Meta_Object.NO_ID;
    }

    static int jd_Meta_Object_is_type(ExternalInterface self, int slot, long h) {
        Object m = of(h);
        return m instanceof ClassDef || m instanceof Builtin || m instanceof BasicType || m instanceof RefType || m instanceof VArrayType
            || m instanceof RelType ? 1 : 0;
    }

    static int jd_Meta_Object_is_class(ExternalInterface self, int slot, long h) {
        return of(h) instanceof ClassDef || of(h) instanceof Builtin ? 1 : 0;
    }

    static int jd_Meta_Object_is_module(ExternalInterface self, int slot, long h) {
        return of(h) instanceof Module ? 1 : 0;
    }

    static boolean jd_Meta_Object_is_namespace(ExternalInterface self, int slot, long h) {
        return of(h) instanceof NamespaceDef;
    }

    // The module: lookups, namespaces, numbers and the schema lock

    /** The namespaces of the schema's classes. */
    static List<NamespaceDef> namespaces(Schema schema) {
        Set<NamespaceDef> all = new LinkedHashSet<>();
        for (ClassDef c : schema.all())
            if (c.persistent && !c.namespace.isEmpty())
                all.add(new NamespaceDef(schema, c.namespace));
        return new ArrayList<>(all);
    }

    /** The types of the schema: its classes, then the types that their members use. */
    static List<Object> types(Schema schema) {
        Set<Object> all = new LinkedHashSet<>(schema.all());
        for (ClassDef c : schema.all())
            for (Member m : c.members)
                if (m.kind != 9)
                    all.add(typeOf(schema, m));
        return new ArrayList<>(all);
    }

    /** A class of the module by name, else a namespace with the name; 0 for none. */
    static long jd_Module_resolve(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, int version, String namespace) {
        Schema schema = moduleOf(h).schema;
        ClassDef c = byName(schema, name, namespace);
        if (c != null)
            return meta(c);
        NamespaceDef n = new NamespaceDef(schema, name);
        return namespace == null && namespaces(schema).contains(n) ? meta(n) : 0;
    }

    static long jd_Module_defines_begin(ExternalInterface self, int slot, long h) {
        return Engine.handle(new Items(moduleOf(h).schema.all()));
    }

    static long jd_Module_defines_types_begin(ExternalInterface self, int slot, long h) {
        return Engine.handle(new Items(types(moduleOf(h).schema)));
    }

    static long jd_Module_namespaces_begin(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return Engine.handle(new Items(namespaces(moduleOf(h).schema)));
    }

    static long jd_Module_resolve_namespace(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        NamespaceDef n = new NamespaceDef(moduleOf(h).schema, name);
        return namespaces(n.schema()).contains(n) ? meta(n) : 0;
    }

    /** A class by name, else a type of the schema with the name; 0 for none. */
    static long jd_Module_resolve_type1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        Schema schema = moduleOf(h).schema;
        ClassDef c = byName(schema, name, null);
        if (c != null)
            return meta(c);
        for (Object type : types(schema))
            if (name.equals(jd_Meta_Object_name(self, slot, meta(type))))
                return meta(type);
        return 0;
    }

    static long jd_Module_resolve_type2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long number) {
        return jd_Module_resolve_class2(self, slot, t, h, number);
    }

    static long jd_Module_schema_number(ExternalInterface self, int slot, long h) {
        return moduleOf(h).number;
    }

    static long jd_Module_next_type_number(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return moduleOf(h).schema.peekClassNumber();
    }

    static long jd_Module_next_assoc_number(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return moduleOf(h).schema.peekAssocNumber();
    }

    static int jd_Module_set_next_type_number(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long number) {
        return moduleOf(h).schema.setNextClassNumber(number) ? 1 : 0;
    }

    static int jd_Module_set_next_assoc_number(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long number) {
        return moduleOf(h).schema.setNextAssocNumber(number) ? 1 : 0;
    }

    /** Locks the module's schema with the key; a schema locked already takes a new key only for its old one. */
    static synchronized int jd_Module_lock_schema(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long key, long oldKey) {
        Long held = locks.get(moduleOf(h));
        if (held != null && held != oldKey)
            return 0;
        locks.put(moduleOf(h), key);
        return 1;
    }

    /** Unlocks the module's schema; a lock is refused to any key but its own. */
    static synchronized int jd_Module_unlock_schema(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long key) {
        Long held = locks.get(moduleOf(h));
        if (held != null && held != key)
            return 0;
        locks.remove(moduleOf(h));
        return 1;
    }

    static synchronized boolean jd_Module_schema_is_locked(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return locks.containsKey(moduleOf(h));
    }

    // Namespaces

    static NamespaceDef namespace(long h) {
        return (NamespaceDef) of(h);
    }

    /** The schema keeps no language of its classes: ooAsLanguageNone. */
    static int jNamespace_language(ExternalInterface self, int slot, long h) {
        return 0;
    }

    static long jNamespace_resolve(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, int version, String namespace) {
        return meta(byName(namespace(h).schema(), name, namespace(h).name()));
    }

    static long jNamespace_defines_begin(ExternalInterface self, int slot, long h) {
        NamespaceDef n = namespace(h);
        return Engine.handle(new Items(n.schema().all().stream().filter(c -> c.persistent && c.namespace.equals(n.name())).toList()));
    }

    /** A namespace is deleted once no class of the schema is in it. */
    static boolean jNamespace_is_deleted(ExternalInterface self, int slot, long h) {
        return !namespaces(namespace(h).schema()).contains(namespace(h));
    }

    // Classes

    static List<ClassDef> bases(Schema schema, ClassDef c) {
        List<ClassDef> all = new ArrayList<>();
        for (ClassDef b = base(schema, c); b != null; b = base(schema, b))
            all.add(b);
        return all;
    }

    static long jd_Class_sub_class_list_begin(ExternalInterface self, int slot, long h) {
        List<Inheritance> subs = new ArrayList<>();
        for (ClassDef k : schemaOf(slot).all())
            for (Member m : k.members)
                if (m.superClass && m.type == classOf(h).number)
                    subs.add(new Inheritance(k, m));
        return Engine.handle(new Items(subs));
    }

    static long jd_Class_base_class_list_begin(ExternalInterface self, int slot, long h) {
        return Engine.handle(new Items(classOf(h).members.stream().filter(m -> m.superClass).map(m -> new Inheritance(classOf(h), m)).toList()));
    }

    static long jd_Class_base_classes_plus_inherited_begin(ExternalInterface self, int slot, long h) {
        return Engine.handle(new Items(bases(schemaOf(slot), classOf(h))));
    }

    /** The class's attributes: its members but relationships and methods, the base class member too. */
    static long jd_Class_defines_attribute_begin(ExternalInterface self, int slot, long h) {
        return Engine.handle(new Items(classOf(h).members.stream().filter(ActiveSchemaNatives::isAttribute).toList()));
    }

    static long jd_Class_defines_begin(ExternalInterface self, int slot, long h) {
        return Engine.handle(new Items(classOf(h).members));
    }

    /** A member of the class or of its bases by name; 0 for none. */
    static long jd_Class_resolve(ExternalInterface self, int slot, long h, String name, int version, String namespace) {
        return meta(find(schemaOf(slot), classOf(h), name));
    }

    static long jd_Class_resolve_attribute(ExternalInterface self, int slot, long h, String name) {
        Member m = find(schemaOf(slot), classOf(h), name);
        return m != null && m.kind != 9 ? meta(m) : 0;
    }

    static long jd_Class_resolve_relationship(ExternalInterface self, int slot, long h, String name) {
        Member m = find(schemaOf(slot), classOf(h), name);
        return m != null && (m.kind == 6 || m.kind == 7) ? meta(m) : 0;
    }

    static long jd_Class_attribute_at_position1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long position) {
        return meta(((Position) of(position)).member());
    }

    /** The member at the position; 0 past the end (the wrapper handles no exception here). */
    static long jd_Class_attribute_at_position2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position) {
        List<Member> members = classOf(h).members;
        return position >= 0 && position < members.size() ? meta(members.get(position)) : 0;
    }

    static long jd_Class_attribute_with_id(ExternalInterface self, int slot, long h, long id) {
        int position = classOf(h).position(id);
        return position < 0 ? 0 : meta(classOf(h).members.get(position));
    }

    static int jd_Class_number_of_attributes(ExternalInterface self, int slot, long h) {
        return classOf(h).members.size();
    }

    static long position(int slot, long h, Member m) {
        return m != null && find(schemaOf(slot), classOf(h), m.name) == m ? Engine.handle(new Position(classOf(h), m)) : 0;
    }

    static long jd_Class_position_in_class1(ExternalInterface self, int slot, long h, String name) {
        return position(slot, h, find(schemaOf(slot), classOf(h), name));
    }

    static long jd_Class_position_in_class2(ExternalInterface self, int slot, long h, long attribute) {
        return position(slot, h, memberOf(attribute));
    }

    /** Objects of the class can be persistent when it is a class of the schema derived from ooObj; scans reach all of them. */
    static boolean jd_Class_persistent_capable(ExternalInterface self, int slot, long h) {
        return classOf(h).persistent && schemaOf(slot).isKindOf(classOf(h).shape, 1001);
    }

    static boolean jd_Class_has_extent(ExternalInterface self, int slot, long h) {
        return jd_Class_persistent_capable(self, slot, h);
    }

    static boolean jd_Class_is_internal(ExternalInterface self, int slot, long h) {
        return classOf(h).number < Schema.FIRST_USER_CLASS;
    }

    static boolean jd_Class_is_deleted(ExternalInterface self, int slot, long h) {
        return schemaOf(slot).byNumber(classOf(h).number) == null;
    }

    static boolean jd_Class_has_base_class(ExternalInterface self, int slot, long h, String name) {
        return bases(schemaOf(slot), classOf(h)).contains(byName(schemaOf(slot), name, null));
    }

    /** The stand-in's classes get no public table. */
    static boolean jd_Class_has_public_table(ExternalInterface self, int slot, long h) {
        return false;
    }

    /** The shape that evolved from this one, or 0. */
    static long jd_Class_next_shape(ExternalInterface self, int slot, long h) {
        ClassDef k = schemaOf(slot).byNumber(classOf(h).number);
        while (k != null && k.previous != classOf(h))
            k = k.previous;
        return meta(k);
    }

    /** The stand-in keeps no versions of a class: each is version 0, its latest the current shape. */
    static int jd_Class_version_number(ExternalInterface self, int slot, long h) {
        return 0;
    }

    static long jd_Class_latest_version(ExternalInterface self, int slot, long h) {
        return meta(schemaOf(slot).byNumber(classOf(h).number));
    }

    static synchronized void jd_Class_disable_root_descent(ExternalInterface self, int slot, long h) {
        noRootDescent.add(key(slot, classOf(h)));
    }

    static synchronized void jd_Class_enable_root_descent(ExternalInterface self, int slot, long h) {
        noRootDescent.remove(key(slot, classOf(h)));
    }

    static synchronized boolean jd_Class_root_descent_is_enabled(ExternalInterface self, int slot, long h) {
        return !noRootDescent.contains(key(slot, classOf(h)));
    }

    static long jd_Class_defined_in_namespace(ExternalInterface self, int slot, long h) {
        return classOf(h).namespace.isEmpty() ? 0 : meta(new NamespaceDef(schemaOf(slot), classOf(h).namespace));
    }

    static String jd_Class_raw_class_name(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return classOf(h).rawName;
    }

    static synchronized void jd_Class_get_static_ooId(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, ooId oid) {
        ExternalInterfaceNatives.fill(oid, staticOids.getOrDefault(key(slot, classOf(h)), 0L));
    }

    static synchronized int jd_Class_set_static_ooId(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, ooId oid) {
        staticOids.put(key(slot, classOf(h)), ExternalInterfaceNatives.id(oid));
        return 1;
    }

    // Class positions

    static Position position(long h) {
        return (Position) of(h);
    }

    /** A position converts to an int when its member is the class's own (or a proposed class's); a deep position, in a base, does not. */
    static boolean jClass_Position_is_convertible_to_int(ExternalInterface self, int slot, long h) {
        return of(h) instanceof ProposedPosition || position(h).def().members.contains(position(h).member());
    }

    static int jClass_Position_intValue(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        if (of(h) instanceof ProposedPosition p)
            return p.index();
        if (!jClass_Position_is_convertible_to_int(self, slot, h))
            return raise(t, CONVERT_DEEP_POSITION_TO_INT, position(h).member().name + " is in a base class of " + position(h).def().className);
        return position(h).def().members.indexOf(position(h).member());
    }

    static boolean jClass_Position_equals(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long other) {
        return of(h).equals(of(other));
    }

    static void jClass_Position_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    // Inheritance

    static Inheritance inheritance(long h) {
        return (Inheritance) of(h);
    }

    /** The d_Access_Kind of a schema visibility. */
    static int accessKind(int visibility) {
        for (int k = 0; k < VISIBILITIES.length; k++)
            if (VISIBILITIES[k] == visibility)
                return k;
        return 3;
    }

    static int jd_Inheritance_access_kind(ExternalInterface self, int slot, long h) {
        return accessKind(inheritance(h).base().visibility);
    }

    /** The stand-in's schema has no virtual base classes. */
    static boolean jd_Inheritance_is_virtual(ExternalInterface self, int slot, long h) {
        return false;
    }

    static long jd_Inheritance_derives_from(ExternalInterface self, int slot, long h) {
        return meta(schemaOf(slot).byNumber(inheritance(h).base().type));
    }

    static long jd_Inheritance_inherits_to(ExternalInterface self, int slot, long h) {
        return meta(inheritance(h).derived());
    }

    static int jd_Inheritance_position(ExternalInterface self, int slot, long h) {
        return inheritance(h).derived().members.indexOf(inheritance(h).base());
    }

    // Properties, attributes and relationships

    static int jd_Property_access_kind(ExternalInterface self, int slot, long h) {
        return accessKind(memberOf(h).visibility);
    }

    static boolean jd_Property_is_relationship(ExternalInterface self, int slot, long h) {
        return memberOf(h).kind == 6 || memberOf(h).kind == 7;
    }

    static long jd_Attribute_array_size(ExternalInterface self, int slot, long h) {
        return memberOf(h).arraySize;
    }

    /** The class of an embedded class attribute; 0 for other attributes. */
    static long jd_Attribute_class_type_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return memberOf(h).kind == 2 ? meta(typeOf(schemaOf(slot), memberOf(h))) : 0;
    }

    static boolean jd_Attribute_default_value(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, Numeric_Value_persistor nv) {
        Member m = memberOf(h);
        if (m.defaultValue == null)
            return false;
        nv.setType(baseType((int) m.type));
        nv.setValue(bits(m.defaultValue));
        return true;
    }

    static boolean jd_Attribute_has_default_value(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return memberOf(h).defaultValue != null;
    }

    /** The number of elements: the array size of a fixed array, else 1. */
    static long jd_Attribute_dimension(ExternalInterface self, int slot, long h) {
        return Math.max(memberOf(h).arraySize, 1);
    }

    /** The bytes of one element: a basic value's size; other values are kept by an oid in store-long form. */
    static long jd_Attribute_element_size(ExternalInterface self, int slot, long h) {
        Member m = memberOf(h);
        if (m.kind != 1 && m.kind != 3)
            return 8;
        return switch ((int) m.type) {
            case 1, 2, 3, 19 -> 1;
            case 4, 5, 17 -> 2;
            case 6, 7, 8, 18 -> 4;
            default -> 8;
        };
    }

    /** The same attribute: the same member id in the same class, in any of its shapes. */
    static boolean jd_Attribute_equals(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long other) {
        Member a = memberOf(h), b = memberOf(other);
        return a == b || a.id == b.id && a.owner != null && b.owner != null && a.owner.number == b.owner.number;
    }

    static boolean jd_Attribute_is_base_class(ExternalInterface self, int slot, long h) {
        return memberOf(h).superClass;
    }

    /** The schema keeps no read-only and no static members. */
    static boolean jd_Attribute_is_read_only(ExternalInterface self, int slot, long h) {
        return false;
    }

    static boolean jd_Attribute_is_static(ExternalInterface self, int slot, long h) {
        return false;
    }

    static int jd_Attribute_position(ExternalInterface self, int slot, long h) {
        return memberOf(h).owner == null ? -1 : memberOf(h).owner.members.indexOf(memberOf(h));
    }

    static int jd_Relationship_copy_mode(ExternalInterface self, int slot, long h) {
        return memberOf(h).copyMode;
    }

    static int jd_Relationship_versioning(ExternalInterface self, int slot, long h) {
        return memberOf(h).versioning;
    }

    static int jd_Relationship_propagation(ExternalInterface self, int slot, long h) {
        return memberOf(h).propagation;
    }

    static long jd_Relationship_encoded_assoc_number(ExternalInterface self, int slot, long h) {
        return memberOf(h).assocNum;
    }

    /** The other end of a bidirectional relationship; 0 for a unidirectional one. */
    static long jd_Relationship_inverse(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        Member inverse = inverse(schemaOf(slot), memberOf(h));
        if (inverse == null && memberOf(h).kind == 7)
            return raise(t, CANT_FIND_INVERSE, "no inverse of " + memberOf(h).name + " in " + className(schemaOf(slot), memberOf(h).type),
                "relationship", memberOf(h));
        return meta(inverse);
    }

    static boolean jd_Relationship_is_bidirectional(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return memberOf(h).kind == 7;
    }

    static boolean jd_Relationship_is_relationship(ExternalInterface self, int slot, long h) {
        return jd_Property_is_relationship(self, slot, h);
    }

    static boolean jd_Relationship_is_inline(ExternalInterface self, int slot, long h) {
        return memberOf(h).inlineMode != 0;
    }

    /** The stand-in keeps every oid in store-long form: no relationship or reference is short. */
    static boolean jd_Relationship_is_short(ExternalInterface self, int slot, long h) {
        return false;
    }

    static boolean jd_Relationship_is_to_many(ExternalInterface self, int slot, long h) {
        return memberOf(h).toMany;
    }

    static long jd_Relationship_other_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return meta(schemaOf(slot).byNumber(memberOf(h).type));
    }

    // Types

    /** The type of a VArray's elements. */
    static Object elementType(VArrayType v) {
        Member m = v.member();
        return m.kind == 3 ? new BasicType(baseType((int) m.type)) : m.kind == 4 ? v.schema().byNumber(m.type) : new RefType(v.schema(), m.type);
    }

    static long jd_Type_used_in_collection_type_begin(ExternalInterface self, int slot, long h) {
        Object type = of(h);
        return Engine.handle(new Items(types(schemaOf(slot)).stream().filter(v -> v instanceof VArrayType va && type.equals(elementType(va))).toList()));
    }

    static long jd_Type_used_in_ref_type_begin(ExternalInterface self, int slot, long h) {
        Object type = of(h);
        return Engine.handle(new Items(types(schemaOf(slot)).stream()
            .filter(r -> r instanceof RefType rt && type instanceof ClassDef c && rt.classNumber() == c.number).toList()));
    }

    static long jd_Type_used_in_property_begin(ExternalInterface self, int slot, long h) {
        Schema schema = schemaOf(slot);
        List<Member> uses = new ArrayList<>();
        for (ClassDef c : schema.all())
            for (Member m : c.members)
                if (m.kind != 9 && of(h).equals(typeOf(schema, m)))
                    uses.add(m);
        return Engine.handle(new Items(uses));
    }

    /** A type of the schema is never an array itself: a fixed array is a member's array size. */
    static long jd_Type_dimension(ExternalInterface self, int slot, long h) {
        return 1;
    }

    static long jd_Type_defined_in_module(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return meta(module(slot));
    }

    static int jd_Type_is_varray_type(ExternalInterface self, int slot, long h) {
        return of(h) instanceof VArrayType ? 1 : 0;
    }

    static int jd_Type_is_varray_embedded_class_type(ExternalInterface self, int slot, long h) {
        return of(h) instanceof VArrayType v && v.member().kind == 4 ? 1 : 0;
    }

    static int jd_Type_is_varray_ref_type(ExternalInterface self, int slot, long h) {
        return of(h) instanceof VArrayType v && v.member().kind == 5 ? 1 : 0;
    }

    static int jd_Type_is_relationship_type(ExternalInterface self, int slot, long h) {
        return of(h) instanceof RelType ? 1 : 0;
    }

    static int jd_Type_is_unidirectional_relationship_type(ExternalInterface self, int slot, long h) {
        return of(h) instanceof RelType r && r.member().kind == 6 ? 1 : 0;
    }

    static int jd_Type_is_bidirectional_relationship_type(ExternalInterface self, int slot, long h) {
        return of(h) instanceof RelType r && r.member().kind == 7 ? 1 : 0;
    }

    static long jRelationship_Type_other_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return meta(schemaOf(slot).byNumber(((RelType) of(h)).member().type));
    }

    /** References of the stand-in are object references (d_Ref_Kind REF), never short. */
    static int jd_Ref_Type_ref_kind(ExternalInterface self, int slot, long h) {
        return 0;
    }

    static int jd_Ref_Type_is_short(ExternalInterface self, int slot, long h) {
        return 0;
    }

    static long jd_Collection_Type_element_type(ExternalInterface self, int slot, long h) {
        return meta(elementType((VArrayType) of(h)));
    }

    /** Every VArray is a d_Kind ARRAY. */
    static int jVArray_Basic_Type_kind(ExternalInterface self, int slot, long h) {
        return 2;
    }

    static int jVArray_Basic_Type_element_base_type(ExternalInterface self, int slot, long h) {
        return ((BasicType) elementType((VArrayType) of(h))).baseType();
    }

    static int jVArray_Embedded_Class_Type_kind(ExternalInterface self, int slot, long h) {
        return 2;
    }

    static long jVArray_Embedded_Class_Type_element_class_type(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return jd_Collection_Type_element_type(self, slot, h);
    }

    static int jVArray_Ref_Type_kind(ExternalInterface self, int slot, long h) {
        return 2;
    }

    static long jVArray_Ref_Type_element_ref_type(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return jd_Collection_Type_element_type(self, slot, h);
    }

    // Iterators: each is an Items cursor over meta object handles

    static boolean jattribute_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jattribute_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jattribute_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jbase_class_plus_inherited_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jbase_class_plus_inherited_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jbase_class_plus_inherited_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jcollection_type_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jcollection_type_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jcollection_type_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jinheritance_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jinheritance_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jinheritance_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jmeta_object_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jmeta_object_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jmeta_object_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jproperty_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jproperty_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jproperty_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jref_type_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jref_type_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jref_type_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jtype_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jtype_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jtype_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jNamespace_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jNamespace_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jNamespace_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jSTL_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jSTL_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jSTL_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }
}
