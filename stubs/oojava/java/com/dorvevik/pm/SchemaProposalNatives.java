/*
 * Implements, over in-memory lists, the natives that let a caller propose new or changed classes
 * in a module, edit the base classes and properties of each proposal, and read the fields that
 * schema-related exceptions carry. A long handle is turned back into its Module, Proposal,
 * Proposed or Failure through of or Engine.handle, and results go out as meta handles from meta. A
 * proposal keeps its base classes and properties in one ordered members list, told apart by each
 * member's superClass flag, so positions, moves and the count of attribute positions cover both
 * kinds together. Iterators over proposals, named modules and members are Items wrapped in engine
 * handles, and the matching destruct native gives each back through Engine.release. The exception
 * getters look up a key in the Failure's info map: when the key is absent, text gives null, flag
 * gives false, and numeric gives false and leaves the value unset.
 */
package com.dorvevik.pm;

import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import oojava.Engine;
import oojava.Schema;
import oojava.Schema.ClassDef;
import oojava.Schema.Member;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for the dynamic schema API (as.app): proposals, module
 * changes, and the information that as exceptions carry; one group of the chain that
 * ExternalInterfaceNatives extends, over the meta objects of ActiveSchemaNatives.
 * A proposed class is a Proposal and each of its base classes and properties a Proposed; nothing
 * changes in the schema until the module's proposals are activated. Named modules share the top
 * level module's schema, each with proposals of its own.
 */
class SchemaProposalNatives extends ClassObjectNatives {
    SchemaProposalNatives() {}

    // The module: proposals

    static Module moduleOf(long h) {
        return (Module) of(h);
    }

    static long jd_Module_propose_new_class2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long definition) {
        return proposeNew(t, slot, moduleOf(h), proposal(definition));
    }

    static long jd_Module_propose_versioned_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long number,
                                                  boolean numberSpecified, String namespace) {
        return proposeChanged(t, slot, h, name, number, namespace, true);
    }

    static long jd_Module_proposed_classes_begin(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return Engine.handle(new Items(moduleOf(h).proposals));
    }

    /** The proposal with the name, or with the qualified name "namespace::class"; 0 for none. */
    static long jd_Module_resolve_proposed_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        for (Proposal p : moduleOf(h).proposals)
            if (name.equals(p.name) || name.equals(p.namespace + "::" + p.name))
                return meta(p);
        return 0;
    }

    static int jd_Module_delete_proposal(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        return jd_Module_delete_proposal(self, slot, t, h, name, null);
    }

    static int jd_Module_delete_proposal(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, String namespace) {
        return moduleOf(h).proposals.remove(proposed(moduleOf(h), name, namespace)) ? 1 : 0;
    }

    static void jd_Module_clear_proposals(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        moduleOf(h).proposals.clear();
    }

    /**
     * Proposes to delete the classes of the namespace (with delElem), which then go when the
     * proposals are activated; without delElem, a namespace that still has classes is kept.
     */
    static int jd_Module_delete_namespace(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long namespace, boolean delElem) {
        Module module = moduleOf(h);
        String name = jd_Meta_Object_name(self, slot, namespace);
        for (ClassDef c : module.schema.all())
            if (c.persistent && c.namespace.equals(name) && c.number >= Schema.FIRST_USER_CLASS) {
                if (!delElem || proposed(module, c.className, c.namespace) == null
                    && proposeChanged(t, slot, h, c.className, 0, c.namespace, false) == 0)
                    return 0;
                proposed(module, c.className, c.namespace).deleted = true;
            }
        return 1;
    }

    /** The schema is one for every session of the process: no change made elsewhere waits to be activated. */
    static int jd_Module_activate_remote_schema_changes(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, long activated,
                                                        boolean submodules) {
        return 1;
    }

    // Named modules

    /**
     * A new module named in the top level module, with the number given or the next free one; 0
     * for no name or a name already used. An abort of the transaction takes it back.
     */
    static long jd_Module_add_module(ExternalInterface self, int slot, ASExceptionTransmitter t, String name, long number) {
        Module top = module(slot);
        if (name == null || name.isEmpty() || jd_Module_resolve_module(self, slot, t, meta(top), name) != 0)
            return 0;
        long next = 1;
        for (Module other : top.named)
            next = Math.max(next, other.number + 1);
        Module m = new Module(top.schema);
        m.name = name;
        m.number = number != 0 ? number : next;
        top.named.add(m);
        Engine.changed(Engine.context(slot), () -> top.named.remove(m));
        return meta(m);
    }

    static long jd_Module_resolve_module(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        for (Module m : moduleOf(h).named)
            if (m.name.equals(name))
                return meta(m);
        return 0;
    }

    static int jd_Module_is_top_level(ExternalInterface self, int slot, long h) {
        return moduleOf(h).name == null ? 1 : 0;
    }

    static long jd_Module_named_modules_begin(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return Engine.handle(new Items(moduleOf(h).named));
    }

    static long jTop_Level_Module_named_modules_begin(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return jd_Module_named_modules_begin(self, slot, t, h);
    }

    static boolean jmodule_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jmodule_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jmodule_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jproposed_class_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jproposed_class_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jproposed_class_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jproposed_base_class_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jproposed_base_class_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jproposed_base_class_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    static boolean jproposed_property_Iterator_hasNext(ExternalInterface self, int slot, long h) {
        return items(h).hasNext();
    }

    static long jproposed_property_Iterator_next(ExternalInterface self, int slot, long h) {
        return items(h).next();
    }

    static void jproposed_property_Iterator_destruct(ExternalInterface self, int slot, long h) {
        Engine.release(h);
    }

    // Proposed classes

    /** A proposal of a new class that no module has yet; the module's propose_new_class takes it. */
    static long jProposed_Class_create(ExternalInterface self, int slot, ASExceptionTransmitter t, String name, long number) {
        return meta(new Proposal(module(slot).schema, name, null, null, number));
    }

    /** Its base classes, or its properties. */
    static List<Proposed> members(long h, boolean bases) {
        List<Proposed> out = new ArrayList<>();
        for (Proposed m : proposal(h).members)
            if (m.member.superClass == bases)
                out.add(m);
        return out;
    }

    /** A proposal with a base class that is, or derives from, the class of persistent objects (ooObj). */
    static boolean persistentCapable(Proposal p) {
        for (Proposed m : p.members)
            if (m.member.superClass && persistentCapable(p, m))
                return true;
        return false;
    }

    static boolean persistentCapable(Proposal p, Proposed base) {
        Object c = base.target == null ? p.schema.byNumber(base.member.type)
            : p.module != null ? target(p.module, base.target[0], base.target[1]) : byName(p.schema, base.target[0], base.target[1]);
        return c instanceof ClassDef d ? d.persistent && p.schema.isKindOf(d.shape, 1001) : c instanceof Proposal other && persistentCapable(other);
    }

    static boolean jProposed_Class_persistent_capable(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return persistentCapable(proposal(h));
    }

    static long jProposed_Class_position_in_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        Proposed m = proposal(h).named(name);
        return m == null ? 0 : Engine.handle(new ProposedPosition(proposal(h).members.indexOf(m)));
    }

    /** Adds a copy of a property of a class; the class that it is added to gives it its id and association number. */
    static int jProposed_Class_add_property(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, int visibility,
                                            long property) {
        Member m = copy((Member) of(property), ((Member) of(property)).name);
        m.id = 0;
        m.assocNum = 0;
        return propose(t, h, position, visibility, m);
    }

    /** The base class with the name (and the namespace, when one is given); null when the proposal has none. */
    static Proposed base(long h, String name, String namespace) {
        for (Proposed m : members(h, true))
            if (m.className().equals(name) && (namespace == null || namespace.equals(m.namespace())))
                return m;
        return null;
    }

    static int jProposed_Class_delete_base_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        return jProposed_Class_delete_base_class(self, slot, t, h, name, null);
    }

    static int jProposed_Class_delete_base_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name,
                                                 String namespace) {
        return proposal(h).members.remove(base(h, name, namespace)) ? 1 : 0;
    }

    static int jProposed_Class_change_base_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name,
                                                 String newName, String newNamespace) {
        return jProposed_Class_change_base_class(self, slot, t, h, name, null, newName, newNamespace);
    }

    /** The base class with the name becomes the class with the new name, in its place. */
    static int jProposed_Class_change_base_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name,
                                                 String namespace, String newName, String newNamespace) {
        Proposed m = base(h, name, namespace);
        if (m == null)
            return 0;
        m.target = new String[] {newName, newNamespace};
        return 1;
    }

    /** Moves a member to the position among the proposal's base classes and properties (the end for a position out of range). */
    static int move(long h, Proposed m, long position) {
        List<Proposed> all = proposal(h).members;
        if (m == null || !all.remove(m))
            return 0;
        all.add(position < 0 || position > all.size() ? all.size() : (int) position, m);
        return 1;
    }

    static int jProposed_Class_move_base_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long position,
                                               String namespace) {
        return move(h, base(h, name, namespace), position);
    }

    static int jProposed_Class_move_property(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, long position) {
        return move(h, property(t, h, name), position);
    }

    /** Renames the proposed class (a null namespace keeps its namespace); no other class or proposal may have the new name. */
    static int jProposed_Class_rename(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name, String namespace) {
        Proposal p = proposal(h);
        String space = namespace == null ? p.namespace : namespace;
        ClassDef other = byName(p.schema, name, space);
        if (other != null && (p.evolves == null || other.number != p.evolves.number))
            return raise(t, NAME_ALREADY_IN_MODULE, "a class " + name + " is already in the schema", "class_name", name, "module_name",
                p.module == null ? null : moduleName(slot, p.module));
        if (p.module != null && proposed(p.module, name, space) != null && proposed(p.module, name, space) != p)
            return raise(t, NAME_ALREADY_PROPOSED, "a class " + name + " is already proposed", "class_name", name, "module_name",
                moduleName(slot, p.module));
        p.name = name;
        p.namespace = space;
        return 1;
    }

    static int jProposed_Class_add_public_table(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        proposal(h).publicTable = true;
        return 1;
    }

    static int jProposed_Class_has_added_virtual_table(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return proposal(h).publicTable ? 1 : 0;
    }

    /** The stand-in's schema keeps no language for a class. */
    static void jProposed_Class_set_language(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int language) {}

    static boolean jProposed_Class_is_deleted(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return proposal(h).deleted;
    }

    /** Proposes to delete the class: a class of the schema leaves it when the proposals are activated, a new class is not made. */
    static int jProposed_Class_delete_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        proposal(h).deleted = true;
        return 1;
    }

    static long jProposed_Class_base_class_list_begin(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return Engine.handle(new Items(members(h, true)));
    }

    static long jProposed_Class_defines_property_begin(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return Engine.handle(new Items(members(h, false)));
    }

    static long jProposed_Class_proposed_in_module(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return meta(proposal(h).module);
    }

    static String jProposed_Class_previous_name(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return proposal(h).previousName;
    }

    static String jProposed_Class_namespace_name(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return proposal(h).namespace;
    }

    static String jProposed_Class_previous_namespace_name(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return proposal(h).previousNamespace;
    }

    static long jProposed_Class_resolve_property(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name) {
        return meta(proposal(h).named(name));
    }

    static long jProposed_Class_resolve_base_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, String name,
                                                   String namespace) {
        return meta(base(h, name, namespace));
    }

    static int jProposed_Class_number_of_attribute_positions(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return proposal(h).members.size();
    }

    static int jProposed_Class_number_of_base_classes(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return members(h, true).size();
    }

    static long jProposed_Class_specified_shape_number(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return proposal(h).number;
    }

    static int jProposed_Class_add_basic_attribute1(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                    int visibility, String name, long arraySize, int baseType, double defaultValue) {
        return proposeBasic(t, h, position, visibility, name, arraySize, baseType, Numeric_Value_persistor.NTYPE_FLOAT64,
            Double.doubleToLongBits(defaultValue));
    }

    /** A basic attribute of the type of its default, a Numeric_Value. */
    static int jProposed_Class_add_basic_attribute4(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                    int visibility, String name, long arraySize, int type, long defaultValue) {
        return proposeBasic(t, h, position, visibility, name, arraySize, type, type, defaultValue);
    }

    static int jProposed_Class_add_embedded_class_attribute(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                            int visibility, String name, long arraySize, String className, String namespace) {
        return jProposed_Class_add_embedded_class_attribute(self, slot, t, h, position, visibility, name, arraySize, className);
    }

    static int jProposed_Class_add_ref_attribute(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, int visibility,
                                                 String name, long arraySize, String className, boolean isShort) {
        return jProposed_Class_add_ref_attribute(self, slot, t, h, position, visibility, name, arraySize, className, null, isShort);
    }

    static int jProposed_Class_add_ref_attribute(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position, int visibility,
                                                 String name, long arraySize, String className, String namespace, boolean isShort) {
        Member m = new Member(8, name, 0);
        m.arraySize = arraySize;
        return propose(t, h, position, visibility, isShort, m, className, namespace);
    }

    static int jProposed_Class_add_varray_attribute2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                     int visibility, String name, long maxElements, String className) {
        return jProposed_Class_add_varray_attribute2(self, slot, t, h, position, visibility, name, maxElements, className, null);
    }

    /** A VArray of embedded objects of the class. */
    static int jProposed_Class_add_varray_attribute2(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                     int visibility, String name, long maxElements, String className, String namespace) {
        return propose(t, h, position, visibility, new Member(4, name, 0), className, namespace);
    }

    static int jProposed_Class_add_varray_attribute3(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                     int visibility, String name, long maxElements, boolean isShort, String className) {
        return jProposed_Class_add_varray_attribute3(self, slot, t, h, position, visibility, name, maxElements, isShort, className, null);
    }

    /** A VArray of references to objects of the class. */
    static int jProposed_Class_add_varray_attribute3(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                     int visibility, String name, long maxElements, boolean isShort, String className,
                                                     String namespace) {
        return propose(t, h, position, visibility, isShort, new Member(5, name, 0), className, namespace);
    }

    static int jProposed_Class_add_unidirectional_relationship(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                               int visibility, String name, String className, boolean inline, boolean isShort,
                                                               boolean toMany, int copy, int versioning, int propagation, long assocNum) {
        return jProposed_Class_add_unidirectional_relationship(self, slot, t, h, position, visibility, name, className, null, inline, isShort,
            toMany, copy, versioning, propagation, assocNum);
    }

    static int jProposed_Class_add_unidirectional_relationship(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                               int visibility, String name, String className, String namespace, boolean inline,
                                                               boolean isShort, boolean toMany, int copy, int versioning, int propagation,
                                                               long assocNum) {
        return propose(t, h, position, visibility, isShort, association(6, name, inline, toMany, copy, versioning, propagation, assocNum),
            className, namespace);
    }

    static int jProposed_Class_add_bidirectional_relationship(ExternalInterface self, int slot, ASExceptionTransmitter t, long h, int position,
                                                              int visibility, String name, String className, String namespace, boolean inline,
                                                              boolean isShort, boolean toMany, int copy, int versioning, int propagation,
                                                              String inverseName, boolean inverseToMany, long assocNum) {
        Member m = association(7, name, inline, toMany, copy, versioning, propagation, assocNum);
        m.otherToMany = inverseToMany;
        return propose(t, h, position, visibility, isShort, m, className, namespace, inverseName);
    }

    // Proposed base classes and properties

    static Proposed proposedMember(long h) {
        return (Proposed) of(h);
    }

    static Member described(long h) {
        return proposedMember(h).member;
    }

    static int jProposed_Property_access_kind(ExternalInterface self, int slot, long h) {
        return accessKind(described(h).visibility);
    }

    static boolean jProposed_Property_is_basic_type(ExternalInterface self, int slot, long h) {
        return described(h).kind == 1;
    }

    static boolean jProposed_Property_is_relationship_type(ExternalInterface self, int slot, long h) {
        return described(h).kind == 6 || described(h).kind == 7;
    }

    static boolean jProposed_Property_is_ref_type(ExternalInterface self, int slot, long h) {
        return described(h).kind == 8;
    }

    static boolean jProposed_Property_is_embedded_class_type(ExternalInterface self, int slot, long h) {
        return described(h).kind == 2;
    }

    static boolean jProposed_Property_is_varray_type(ExternalInterface self, int slot, long h) {
        return described(h).kind >= 3 && described(h).kind <= 5;
    }

    static boolean jProposed_Property_is_varray_basic_type(ExternalInterface self, int slot, long h) {
        return described(h).kind == 3;
    }

    static boolean jProposed_Property_is_varray_embedded_class_type(ExternalInterface self, int slot, long h) {
        return described(h).kind == 4;
    }

    static boolean jProposed_Property_is_varray_ref_type(ExternalInterface self, int slot, long h) {
        return described(h).kind == 5;
    }

    static long jProposed_Property_array_size(ExternalInterface self, int slot, long h) {
        return described(h).arraySize;
    }

    static String jProposed_Property_previous_name(ExternalInterface self, int slot, long h) {
        return proposedMember(h).previousName;
    }

    /** Renames the property, unless its class has another one with the name. */
    static int jProposed_Property_rename(ExternalInterface self, int slot, long h, String name) {
        Proposed m = proposedMember(h);
        if (m.owner.named(name) != null && m.owner.named(name) != m)
            return 0;
        m.member = copy(m.member, name);
        return 1;
    }

    static int jProposed_Property_change_access(ExternalInterface self, int slot, long h, int accessKind) {
        described(h).visibility = VISIBILITIES[accessKind];
        return 1;
    }

    static long jProposed_Property_defined_in_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return meta(proposedMember(h).owner);
    }

    static int jProposed_Property_position(ExternalInterface self, int slot, long h) {
        return proposedMember(h).owner.members.indexOf(proposedMember(h));
    }

    static int jProposed_Attribute_change_array_size(ExternalInterface self, int slot, long h, long size) {
        described(h).arraySize = size;
        return 1;
    }

    static int jProposed_Basic_Attribute_base_type(ExternalInterface self, int slot, long h) {
        return baseType((int) described(h).type);
    }

    static boolean jProposed_Basic_Attribute_has_default_value(ExternalInterface self, int slot, long h) {
        return described(h).defaultValue != null;
    }

    static boolean jProposed_Basic_Attribute_default_value(ExternalInterface self, int slot, ASExceptionTransmitter t, long h,
                                                           Numeric_Value_persistor nv) {
        Member m = described(h);
        if (m.defaultValue == null)
            return false;
        nv.setType(baseType((int) m.type));
        nv.setValue(bits(m.defaultValue));
        return true;
    }

    /** A new base type; a default value is converted to it. */
    static int jProposed_Basic_Attribute_change_base_type(ExternalInterface self, int slot, long h, int baseType) {
        Member m = described(h);
        if (m.defaultValue != null)
            m.defaultValue = box(tmiType(baseType), baseType((int) m.type), bits(m.defaultValue));
        m.type = tmiType(baseType);
        return 1;
    }

    /** A VArray is a collection of the kind ARRAY. */
    static int jProposed_Collection_Attribute_kind(ExternalInterface self, int slot, long h) {
        return 2;
    }

    static int jProposed_VArray_Attribute_element_base_type(ExternalInterface self, int slot, long h) {
        return described(h).kind == 3 ? baseType((int) described(h).type) : 0;
    }

    static int jProposed_VArray_Attribute_change_element_base_type(ExternalInterface self, int slot, long h, int baseType) {
        if (described(h).kind != 3)
            return 0;
        described(h).type = tmiType(baseType);
        return 1;
    }

    static String jProposed_VArray_Attribute_element_embedded_class_name(ExternalInterface self, int slot, long h) {
        return described(h).kind == 4 ? proposedMember(h).className() : null;
    }

    static String jProposed_VArray_Attribute_element_referenced_class_name(ExternalInterface self, int slot, long h) {
        return described(h).kind == 5 ? proposedMember(h).className() : null;
    }

    static boolean jProposed_VArray_Attribute_element_is_short(ExternalInterface self, int slot, long h) {
        return proposedMember(h).isShort;
    }

    static int jProposed_VArray_Attribute_change_element_short(ExternalInterface self, int slot, long h, boolean isShort) {
        proposedMember(h).isShort = isShort;
        return 1;
    }

    static String jProposed_Embedded_Class_Attribute_embedded_class_name(ExternalInterface self, int slot, long h) {
        return proposedMember(h).className();
    }

    static String jProposed_Ref_Attribute_referenced_class_name(ExternalInterface self, int slot, long h) {
        return proposedMember(h).className();
    }

    static boolean jProposed_Ref_Attribute_is_short(ExternalInterface self, int slot, long h) {
        return proposedMember(h).isShort;
    }

    static int jProposed_Ref_Attribute_change_short(ExternalInterface self, int slot, long h, boolean isShort) {
        proposedMember(h).isShort = isShort;
        return 1;
    }

    static String jProposed_Relationship_related_class_name(ExternalInterface self, int slot, long h) {
        return proposedMember(h).className();
    }

    static boolean jProposed_Relationship_is_relationship_type(ExternalInterface self, int slot, long h) {
        return true;
    }

    static boolean jProposed_Relationship_is_bidirectional(ExternalInterface self, int slot, long h) {
        return described(h).kind == 7;
    }

    static boolean jProposed_Relationship_is_inline(ExternalInterface self, int slot, long h) {
        return described(h).inlineMode != 0;
    }

    static boolean jProposed_Relationship_is_short(ExternalInterface self, int slot, long h) {
        return proposedMember(h).isShort;
    }

    static boolean jProposed_Relationship_is_to_many(ExternalInterface self, int slot, long h) {
        return described(h).toMany;
    }

    static int jProposed_Relationship_copy_mode(ExternalInterface self, int slot, long h) {
        return described(h).copyMode;
    }

    static int jProposed_Relationship_versioning(ExternalInterface self, int slot, long h) {
        return described(h).versioning;
    }

    static int jProposed_Relationship_propagation(ExternalInterface self, int slot, long h) {
        return described(h).propagation;
    }

    /** The inverse's name: the one given, or, for a relationship of an evolved class, that of its inverse in the related class. */
    static String jProposed_Relationship_inverse_name(ExternalInterface self, int slot, long h) {
        Proposed m = proposedMember(h);
        Member inverse = m.target == null ? inverse(m.owner.schema, m.member) : null;
        return m.target != null ? m.target[2] : inverse == null ? null : inverse.name;
    }

    static boolean jProposed_Relationship_inverse_is_to_many(ExternalInterface self, int slot, long h) {
        return described(h).otherToMany;
    }

    static long jProposed_Relationship_specified_assoc_number(ExternalInterface self, int slot, long h) {
        return described(h).assocNum;
    }

    static int jProposed_Relationship_change_inline(ExternalInterface self, int slot, long h, boolean inline) {
        described(h).inlineMode = (byte) (inline ? 1 : 0);
        return 1;
    }

    static int jProposed_Relationship_change_short(ExternalInterface self, int slot, long h, boolean isShort) {
        proposedMember(h).isShort = isShort;
        return 1;
    }

    static int jProposed_Relationship_change_copy_mode(ExternalInterface self, int slot, long h, int mode) {
        described(h).copyMode = (byte) mode;
        return 1;
    }

    static int jProposed_Relationship_change_propagation(ExternalInterface self, int slot, long h, int mode) {
        described(h).propagation = (byte) mode;
        return 1;
    }

    static int jProposed_Relationship_change_versioning(ExternalInterface self, int slot, long h, int mode) {
        described(h).versioning = (byte) mode;
        return 1;
    }

    static int jProposed_Base_Class_access_kind(ExternalInterface self, int slot, long h) {
        return accessKind(described(h).visibility);
    }

    static int jProposed_Base_Class_persistent_capable(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return persistentCapable(proposedMember(h).owner, proposedMember(h)) ? 1 : 0;
    }

    static int jProposed_Base_Class_position(ExternalInterface self, int slot, long h) {
        return jProposed_Property_position(self, slot, h);
    }

    static long jProposed_Base_Class_defined_in_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long h) {
        return meta(proposedMember(h).owner);
    }

    static int jProposed_Base_Class_change_access(ExternalInterface self, int slot, long h, int accessKind) {
        return jProposed_Property_change_access(self, slot, h, accessKind);
    }

    static String jProposed_Base_Class_previous_name(ExternalInterface self, int slot, long h) {
        return proposedMember(h).previousName;
    }

    static String jProposed_Base_Class_namespace_name(ExternalInterface self, int slot, long h) {
        return proposedMember(h).namespace();
    }

    static String jProposed_Base_Class_previous_namespace_name(ExternalInterface self, int slot, long h) {
        return proposedMember(h).previousNamespace;
    }

    // What the as exceptions carry: each getter answers from the values that the raise gave

    static Map<String, Object> info(long pd) {
        return ((Failure) Engine.handle(pd)).info();
    }

    /** A number, or the handle of a meta object; 0 for none. */
    static long number(long pd, String getter) {
        Object v = info(pd).get(getter);
        return v instanceof Number n ? n.longValue() : meta(v);
    }

    static String text(long pd, String getter) {
        return (String) info(pd).get(getter);
    }

    static boolean flag(long pd, String getter) {
        return Boolean.TRUE.equals(info(pd).get(getter));
    }

    /** A numeric value, given as its ooBaseType and bits. */
    static boolean numeric(long pd, String getter, Numeric_Value_persistor nv) {
        if (!(info(pd).get(getter) instanceof long[] v))
            return false;
        nv.setType((int) v[0]);
        nv.setValue(v[1]);
        return true;
    }

    static long jAccessDeletedAttribute_class_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_object");
    }

    static long jAccessDeletedAttribute_attribute_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "attribute_of");
    }

    static long jAddAssocError_relationship_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "relationship_object");
    }

    static long jAddProposedBaseClassError_proposed_base_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_base_class_of");
    }

    static long jAddProposedBaseClassError_proposed_derived_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_derived_class_of");
    }

    static int jAddProposedBaseClassError_position(ExternalInterface self, int slot, long pd) {
        return (int) number(pd, "position");
    }

    static long jAddProposedPropertyErrorHi_proposed_property_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_property_of");
    }

    static long jAddProposedPropertyErrorHi_proposed_embedding_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_embedding_class_of");
    }

    static int jAddProposedPropertyErrorHi_position(ExternalInterface self, int slot, long pd) {
        return (int) number(pd, "position");
    }

    static long jAddProposedPropertyErrorLo_proposed_property_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_property_of");
    }

    static long jAddProposedPropertyErrorLo_proposed_embedding_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_embedding_class_of");
    }

    static int jAddProposedPropertyErrorLo_position(ExternalInterface self, int slot, long pd) {
        return (int) number(pd, "position");
    }

    static String jAlreadyProposedInClass_class_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "class_name");
    }

    static String jAlreadyProposedInClass_namespace_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "namespace_name");
    }

    static String jAlreadyProposedInClass_property_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "property_name");
    }

    static long jArrayBoundsError_class_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_object");
    }

    static long jArrayBoundsError_attribute_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "attribute_of");
    }

    static long jArrayBoundsError_actual_index(ExternalInterface self, int slot, long pd) {
        return number(pd, "actual_index");
    }

    static long jAssignToMO_meta_object_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "meta_object_of");
    }

    static long jAttributeOutOfRange_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_of");
    }

    static int jAttributeOutOfRange_position_of(ExternalInterface self, int slot, long pd) {
        return (int) number(pd, "position_of");
    }

    static long jAttributeTypeError_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_of");
    }

    static long jAttributeTypeError_attribute_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "attribute_of");
    }

    static int jAttributeTypeError_formal_type(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return (int) number(pd, "formal_type");
    }

    static int jBadProposedVArrayElementType_proposed_type(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return (int) number(pd, "proposed_type");
    }

    static int jBadProposedVArrayElementType_visibility(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return (int) number(pd, "visibility");
    }

    static long jBadProposedVArrayElementType_array_size(ExternalInterface self, int slot, long pd) {
        return number(pd, "array_size");
    }

    static String jBadProposedVArrayElementType_proposed_attribute_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "proposed_attribute_name");
    }

    static String jBadProposedVArrayElementType_other_class_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "other_class_name");
    }

    static long jBadVArrayType_varray_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "varray_object");
    }

    static int jBadVArrayType_formal_type(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return (int) number(pd, "formal_type");
    }

    static long jBasicModifyError_class_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_object");
    }

    static long jBasicModifyError_attribute_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "attribute_of");
    }

    static long jCantAddModule_error_code(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "error_code");
    }

    static int jCantAddModule_module_number(ExternalInterface self, int slot, long pd) {
        return (int) number(pd, "module_number");
    }

    static String jCantAddModule_module_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "module_name");
    }

    static String jCantFindModule_module_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "module_name");
    }

    static long jCantFindRelInverse_relationship(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "relationship");
    }

    static String jCantOpenModule_module_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "module_name");
    }

    static int jConstructNumericValueError_base_type(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return (int) number(pd, "base_type");
    }

    static int jConstructNumericValueError_actual_type(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return (int) number(pd, "actual_type");
    }

    static boolean jDefaultValueForUnevolvedClass_value(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd,
                                                        Numeric_Value_persistor nv) {
        return numeric(pd, "value", nv);
    }

    static long jDefaultValueForUnevolvedClass_proposed_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_class_of");
    }

    static String jDefaultValueForUnevolvedClass_attribute_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "attribute_name");
    }

    static long jDelAssocError_relationship_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "relationship_object");
    }

    static long jDeletedClassObjectDependency_persistent_data_object_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "persistent_data_object_of");
    }

    static long jDynRelAccessError_relationship_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "relationship_object");
    }

    static long jFailedToCreatePersistentObject_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_of");
    }

    static void jFailedToCreatePersistentObject_near_handle(ExternalInterface self, int slot, long pd, ooId oid) {
        ExternalInterfaceNatives.fill(oid, number(pd, "near_handle"));
    }

    static long jFailedToFindClassByNameError_module(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "module");
    }

    static String jFailedToFindClassByNameError_class_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "class_name");
    }

    static long jFailedToFindClassByNumberError_type_number(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "type_number");
    }

    static long jFailedToFindMemberByNameError_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_of");
    }

    static String jFailedToFindMemberByNameError_member_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "member_name");
    }

    static long jFailedToOpenObject_class_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_object");
    }

    static int jFailedToOpenObject_mode(ExternalInterface self, int slot, long pd) {
        return (int) number(pd, "mode");
    }

    static String jFailedToReopenFD_fd_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "fd_name");
    }

    static int jFailedToReopenFD_mode(ExternalInterface self, int slot, long pd) {
        return (int) number(pd, "mode");
    }

    static long jGetAssocError_relationship_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "relationship_object");
    }

    static boolean jIllegalCategoryOfClassObject_is_FD(ExternalInterface self, int slot, long pd) {
        return flag(pd, "is_FD");
    }

    static boolean jIllegalCategoryOfClassObject_is_DB(ExternalInterface self, int slot, long pd) {
        return flag(pd, "is_DB");
    }

    static boolean jIllegalCategoryOfClassObject_is_AP(ExternalInterface self, int slot, long pd) {
        return flag(pd, "is_AP");
    }

    static void jIllegalCategoryOfClassObject_oid_of(ExternalInterface self, int slot, long pd, ooId oid) {
        ExternalInterfaceNatives.fill(oid, number(pd, "oid_of"));
    }

    static boolean jIllegalNumericCompare_value0(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd,
                                                 Numeric_Value_persistor nv) {
        return numeric(pd, "value0", nv);
    }

    static boolean jIllegalNumericCompare_value1(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd,
                                                 Numeric_Value_persistor nv) {
        return numeric(pd, "value1", nv);
    }

    static boolean jIllegalNumericConvert_value(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd,
                                                Numeric_Value_persistor nv) {
        return numeric(pd, "value", nv);
    }

    static int jIllegalNumericConvert_destination_type(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return (int) number(pd, "destination_type");
    }

    static void jInactiveTransactionOpen_object_id(ExternalInterface self, int slot, long pd, ooId oid) {
        ExternalInterfaceNatives.fill(oid, number(pd, "object_id"));
    }

    static long jInheritsFromSelfError_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_of");
    }

    static long jInheritsFromSelfError_proposed_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_class_of");
    }

    static long jInitItrError_relationship(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "relationship");
    }

    static void jInvalidHandle_reference_object_of(ExternalInterface self, int slot, long pd, ooId oid) {
        ExternalInterfaceNatives.fill(oid, number(pd, "reference_object_of"));
    }

    static void jInvalidShape_object_id(ExternalInterface self, int slot, long pd, ooId oid) {
        ExternalInterfaceNatives.fill(oid, number(pd, "object_id"));
    }

    static long jInvalidShape_shape_number(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "shape_number");
    }

    static long jInvalidShape_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_of");
    }

    static String jModuleInitError_module_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "module_name");
    }

    static String jNameAlreadyInModule_class_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "class_name");
    }

    static String jNameAlreadyInModule_module_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "module_name");
    }

    static String jNameAlreadyProposedInModule_class_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "class_name");
    }

    static String jNameAlreadyProposedInModule_module_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "module_name");
    }

    static String jNameNotInModule_class_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "class_name");
    }

    static String jNameNotInModule_module_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "module_name");
    }

    static long jNonHandleClassObject_class_object_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_object_of");
    }

    static long jNonPersistentClassObject_class_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "class_of");
    }

    static long jNotOptimizedStringType_type_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "type_of");
    }

    static long jProposeBadRel_proposed_relationship_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_relationship_of");
    }

    static long jProposeDynShortRel_proposed_relationship_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_relationship_of");
    }

    static String jProposeEvolAndVers_module_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "module_name");
    }

    static String jProposeEvolutionOfInternal_class_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "class_name");
    }

    static long jProposeVArrayPersistentError_proposed_attribute_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_attribute_of");
    }

    static int jProposedBasicAttributeTypeError_base_type(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return (int) number(pd, "base_type");
    }

    static long jProposedBasicAttributeTypeError_proposed_class(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "proposed_class");
    }

    static int jProposedBasicAttributeTypeError_access_kind(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return (int) number(pd, "access_kind");
    }

    static long jProposedBasicAttributeTypeError_array_size(ExternalInterface self, int slot, long pd) {
        return number(pd, "array_size");
    }

    static int jProposedBasicAttributeTypeError_position(ExternalInterface self, int slot, long pd) {
        return (int) number(pd, "position");
    }

    static String jProposedBasicAttributeTypeError_attribute_name(ExternalInterface self, int slot, long pd) {
        return text(pd, "attribute_name");
    }

    static long jSetAssocError_relationship_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "relationship_object");
    }

    static long jStringBoundsError_optimized_string_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "optimized_string_of");
    }

    static long jStringBoundsError_actual_index(ExternalInterface self, int slot, long pd) {
        return number(pd, "actual_index");
    }

    static long jStringBoundsError_string_length(ExternalInterface self, int slot, long pd) {
        return number(pd, "string_length");
    }

    static long jSubAssocError_relationship_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "relationship_object");
    }

    static String jUnnamedObjectError_context_of(ExternalInterface self, int slot, long pd) {
        return text(pd, "context_of");
    }

    static long jVArrayBoundsError_varray_object(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "varray_object");
    }

    static long jVArrayBoundsError_attribute_of(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "attribute_of");
    }

    static long jVArrayBoundsError_actual_index(ExternalInterface self, int slot, long pd) {
        return number(pd, "actual_index");
    }

    static long jVArrayBoundsError_varray_size(ExternalInterface self, int slot, long pd) {
        return number(pd, "varray_size");
    }

    static String jWrongCategoryOfNewObject_actual_category(ExternalInterface self, int slot, long pd) {
        return text(pd, "actual_category");
    }

    static String jWrongCategoryOfNewObject_formal_category(ExternalInterface self, int slot, long pd) {
        return text(pd, "formal_category");
    }

    static long jWrongStringType_string_value(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return number(pd, "string_value");
    }

    static int jWrongStringType_formal_type(ExternalInterface self, int slot, ASExceptionTransmitter t, long pd) {
        return (int) number(pd, "formal_type");
    }
}
