package com.dorvevik.pm;

import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.iapp.PToManyRelationshipManager;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.sm.SMBasic;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import oojava.ClassMap;
import oojava.Engine;
import oojava.Engine.Context;
import oojava.Predicate;
import oojava.Schema;
import oojava.Schema.ClassDef;
import oojava.Schema.Member;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for relationships: to-one and to-many, inline or not, with the
 * inverse kept; one group of the chain that ExternalInterfaceNatives extends.
 * An object keeps the ids it is related to by one end of an association in its Engine.Obj.state
 * under "assoc:" and the end's association number, in order (a to-one end holds at most one).
 * The association numbers are those that the schema gave the relationship members. Populating an
 * object's relationship fields records, for each end, its inverse end and flags (End), from the
 * schema and the class's relationship method; the Assoc natives keep the inverse, the Ussoc ones not.
 */
class RelationshipNatives extends CollectionNatives {
    RelationshipNatives() {}

    static final String KEY = "assoc:";

    /** One end of an association: its cardinality, the inverse end (0 for none) and delete propagation. */
    record End(boolean toMany, long inverse, boolean inverseToMany, boolean propagatesDelete) {}

    /** The ends by association number, per schema. */
    private static final Map<Schema, Map<Long, End>> ends = new WeakHashMap<>();

    private static synchronized Map<Long, End> ends(Schema schema) {
        return ends.computeIfAbsent(schema, s -> new ConcurrentHashMap<>());
    }

    private static End end(Context c, long assoc) {
        End e = ends(c.fd.schema).get(assoc);
        if (e == null)
            Engine.error(c, Engine.FAILED, "no relationship with association number " + assoc);
        return e;
    }

    // Populating the relationship fields of an object

    /** The relationship members of the class and of its base classes, the class's own first. */
    private static List<Member> relationshipMembers(Schema schema, ClassDef def) {
        List<Member> members = new ArrayList<>();
        while (def != null) {
            ClassDef base = null;
            for (Member m : def.members) {
                if (m.kind == 6 || m.kind == 7)
                    members.add(m);
                if (m.superClass)
                    base = schema.byNumber(m.type);
            }
            def = base;
        }
        return members;
    }

    /** The relationship member of the class, or of a base class, with the given name. */
    private static Member member(Schema schema, ClassDef def, String name) {
        for (Member m : relationshipMembers(schema, def))
            if (m.name.equals(name))
                return m;
        return null;
    }

    private static List<Field> relationshipFields(Class<?> cls, Class<?> toMany, Class<?> toOne) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = cls; k != null; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers()) && (f.getType() == toMany || f.getType() == toOne)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
        return fields;
    }

    private static Relationship relationship(Field f) throws ReflectiveOperationException {
        Method m = f.getDeclaringClass().getDeclaredMethod(f.getName() + "_Relationship");
        m.setAccessible(true);
        return (Relationship) m.invoke(null);
    }

    /**
     * Gives each relationship field of a persistent object (made first if it is missing, as in an
     * object allocated without its constructor) the manager of its association. What was related
     * while the object was transient is related now through that manager, unless the session
     * holds transient relationships back.
     */
    static void jooObj_populateRelationship(ExternalInterface self, int slot, Object object, long classMap, Class<?> toMany, Class<?> toOne) {
        List<Field> fields = relationshipFields(object.getClass(), toMany, toOne);
        if (fields.isEmpty())
            return;
        Context c = Engine.context(slot);
        Schema schema = c.fd.schema;
        ClassDef def = schema.byNumber(((ClassMap) Engine.handle(classMap)).classNumber);
        Persistent owner = (Persistent) object;
        PooObj persistor = owner.getPersistor();
        try {
            for (Field f : fields) {
                Member m = member(schema, def, f.getName());
                if (m == null)
                    continue;
                Relationship rel = relationship(f);
                Member inverse = null;
                if (rel.isBidirectional()) {
                    ClassDef other = schema.byName(SMBasic.schemaNameFor(rel.getOtherClass()));
                    inverse = other == null ? null : member(schema, other, rel.getOtherMember());
                }
                ends(schema).put(m.assocNum, new End(m.toMany, inverse == null ? 0 : inverse.assocNum,
                    inverse != null && inverse.toMany, (m.propagation & 4) != 0));
                boolean both = m.kind == 7;
                Object field = f.get(object);
                if (field == null) {
                    field = f.getType().getConstructor(Persistent.class).newInstance(owner);
                    f.set(object, field);
                }
                TransientRelationshipManager tm;
                Object[] carried;
                if (field instanceof ToOneRelationship one) {
                    PToOneRelationshipManager manager = m.inlineMode != 0
                        ? Access.new_ToOneRelationshipInlineManager(both, m.assocNum, persistor)
                        : Access.new_ToOneRelationshipManager(both, m.assocNum, persistor);
                    one.setManager(manager);
                    tm = (TransientRelationshipManager) one.getTransientManager();
                    if (tm == null || !tm.notFormed())
                        continue;
                    carried = tm.toArray(new Object[0]);
                    for (Object to : carried)
                        manager.form(persistor, to);
                    one.nullTransientManager();
                } else {
                    ToManyRelationship many = (ToManyRelationship) field;
                    PToManyRelationshipManager manager = m.inlineMode != 0
                        ? Access.new_ToManyRelationshipInlineManager(both, m.assocNum, persistor)
                        : Access.new_ToManyRelationshipManager(both, m.assocNum, persistor);
                    many.setManager(manager);
                    tm = (TransientRelationshipManager) many.getTransientManager();
                    if (tm == null || !tm.notFormed())
                        continue;
                    carried = tm.toArray(new Object[0]);
                    for (Object to : carried)
                        manager.add(persistor, to);
                    many.setTransientManager(null);
                }
                for (Object to : carried) {
                    tm.terminate(owner, to);
                    if (both)
                        forgetTransient(to, rel.getOtherMember(), owner);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The inverse field of an object that was persistent already when a transient one was related
     * to it holds a transient manager for that: the link is persistent now, so it goes.
     */
    private static void forgetTransient(Object partner, String inverseField, Persistent owner) throws ReflectiveOperationException {
        Object field = fieldValue(partner.getClass(), inverseField, partner);
        if (field instanceof ToOneRelationship one && one.getTransientManager() instanceof TransientRelationshipManager tm) {
            tm.wipe(owner);
            if (!tm.exists())
                one.nullTransientManager();
        } else if (field instanceof ToManyRelationship many && many.getTransientManager() instanceof TransientRelationshipManager tm) {
            tm.wipe(owner);
            if (!tm.exists())
                many.setTransientManager(null);
        }
    }

    private static Object fieldValue(Class<?> cls, String name, Object object) throws ReflectiveOperationException {
        for (Class<?> k = cls; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException notHere) {
                // declared further up
            }
        }
        return null;
    }

    /** The relationship fields of an object made transient or dead lose their managers. */
    static void jooObj_nullRelationships(ExternalInterface self, int slot, long classMap, Object object) {
        try {
            for (Field f : relationshipFields(object.getClass(), ToManyRelationship.class, ToOneRelationship.class)) {
                Object field = f.get(object);
                if (field instanceof ToOneRelationship one)
                    one.setManager(null);
                else if (field instanceof ToManyRelationship many)
                    many.setManager(null);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of a field of the object, whatever its access. */
    static Object jRelationshipManager_returnField(Class objectClass, String fieldName, String signature, Object object) {
        try {
            return fieldValue(objectClass, fieldName, object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // The associations

    /** The ids that the object is related to by the end, in order. */
    @SuppressWarnings("unchecked")
    static List<Long> related(Context c, long from, long assoc) {
        Engine.Obj o = c.fd.get(from);
        Object ids = o == null ? null : o.state.get(KEY + assoc);
        return ids == null ? List.of() : (List<Long>) ids;
    }

    /** The object's ids for the end, to change: the object is saved first for an abort. */
    @SuppressWarnings("unchecked")
    static List<Long> changing(Context c, long id, long assoc) {
        Engine.Obj o = c.fd.write(c, id);
        return o == null ? new ArrayList<>() : (List<Long>) o.state.computeIfAbsent(KEY + assoc, k -> new ArrayList<Long>());
    }

    /** Drops the object's links by the end, and the partners' links back by the inverse end (0: none). */
    private static void unlinkAll(Context c, long from, long assoc, long inverse) {
        if (inverse != 0)
            for (long to : List.copyOf(related(c, from, assoc)))
                changing(c, to, inverse).removeIf(id -> id == from);
        changing(c, from, assoc).clear();
    }

    private static void unlink(Context c, long from, long assoc, long to, boolean both) {
        End e = end(c, assoc);
        if (e == null || !Engine.lock(c, from, 1))
            return;
        changing(c, from, assoc).removeIf(id -> id == to);
        if (both && e.inverse() != 0)
            changing(c, to, e.inverse()).removeIf(id -> id == from);
    }

    private static void clear(Context c, long from, long assoc, boolean both) {
        End e = end(c, assoc);
        if (e != null && Engine.lock(c, from, 1))
            unlinkAll(c, from, assoc, both ? e.inverse() : 0);
    }

    /**
     * Relates the object to another by the end: a to-one end lets its old partner go; with both,
     * the partner is related back by the inverse end, and a to-one inverse lets its old partner go.
     */
    private static void link(Context c, long from, long assoc, long to, boolean both) {
        End e = end(c, assoc);
        if (e == null || !Engine.lock(c, from, 1))
            return;
        long inverse = both ? e.inverse() : 0;
        if (inverse != 0 && related(c, from, assoc).contains(to))
            return;
        if (!e.toMany())
            unlinkAll(c, from, assoc, inverse);
        if (inverse != 0 && !e.inverseToMany())
            unlinkAll(c, to, inverse, assoc);
        changing(c, from, assoc).add(to);
        if (inverse != 0)
            changing(c, to, inverse).add(from);
    }

    /** Whether the object is related to the other by the end; to 0 asks for any. */
    private static boolean exists(Context c, long from, long to, long assoc) {
        List<Long> ids = related(c, from, assoc);
        return to == 0 ? !ids.isEmpty() : ids.contains(to);
    }

    private static long at(Context c, long from, long assoc, int index) {
        List<Long> ids = related(c, from, assoc);
        return index >= 0 && index < ids.size() ? ids.get(index) : -1;
    }

    private static long[] array(Context c, long from, long assoc) {
        return related(c, from, assoc).stream().mapToLong(Long::longValue).toArray();
    }

    private static long iterator(Context c, long from, long assoc) {
        List<Engine.Obj> objects = new ArrayList<>();
        for (long id : related(c, from, assoc))
            if (c.fd.get(id) != null)
                objects.add(c.fd.get(id));
        return Engine.handle(new Engine.Cursor(objects));
    }

    /**
     * Before an object is deleted: every link to it goes, and so do its own links; with
     * propagate, the objects that its delete-propagating ends lead to are deleted as well, and
     * the session hears of them.
     */
    static void dropAssociations(ExternalInterface self, int slot, long id, boolean propagate) {
        Context c = Engine.context(slot);
        Engine.Obj o = c.fd.get(id);
        if (o == null)
            return;
        List<Long> along = new ArrayList<>();
        Map<Long, End> known = ends(c.fd.schema);
        for (String key : o.state.keySet()) {
            End e = key.startsWith(KEY) ? known.get(Long.parseLong(key.substring(KEY.length()))) : null;
            if (propagate && e != null && e.propagatesDelete())
                along.addAll(related(c, id, Long.parseLong(key.substring(KEY.length()))));
        }
        for (Engine.Obj linked : c.fd.select(x -> x.id != id && x.state.entrySet().stream()
                .anyMatch(s -> s.getKey().startsWith(KEY) && ((List<?>) s.getValue()).contains(id))))
            for (Map.Entry<String, Object> s : c.fd.write(c, linked.id).state.entrySet())
                if (s.getKey().startsWith(KEY))
                    ((List<?>) s.getValue()).removeIf(v -> v.equals(id));
        along.removeIf(other -> c.fd.get(other) == null);
        for (long other : along)
            ExternalInterfaceNatives.jooObj_delete(self, slot, other);
        if (!along.isEmpty())
            self.sessionPersistor().removeObjectsAfterDelete(along.stream().mapToLong(Long::longValue).toArray());
    }

    // Existence, shared by both kinds of manager

    static boolean jRelationshipManager_existAssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        return exists(Engine.context(slot), from, to, assoc);
    }

    // To-one

    static void jToOneRelationshipManager_setAssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        link(Engine.context(slot), from, assoc, to, true);
    }

    static void jToOneRelationshipManager_setUssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        link(Engine.context(slot), from, assoc, to, false);
    }

    /** The related id, or -1. */
    static long jToOneRelationshipManager_getAssoc(ExternalInterface self, int slot, long from, long assoc) {
        return at(Engine.context(slot), from, assoc, 0);
    }

    static void jToOneRelationshipManager_delAssoc(ExternalInterface self, int slot, long from, long assoc) {
        clear(Engine.context(slot), from, assoc, true);
    }

    static void jToOneRelationshipManager_delUssoc(ExternalInterface self, int slot, long from, long assoc) {
        clear(Engine.context(slot), from, assoc, false);
    }

    static void jToOneRelationshipInlineManager_setAssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        link(Engine.context(slot), from, assoc, to, true);
    }

    static void jToOneRelationshipInlineManager_setUssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        link(Engine.context(slot), from, assoc, to, false);
    }

    static long jToOneRelationshipInlineManager_getAssoc(ExternalInterface self, int slot, long from, long assoc) {
        return at(Engine.context(slot), from, assoc, 0);
    }

    static boolean jToOneRelationshipInlineManager_existAssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        return exists(Engine.context(slot), from, to, assoc);
    }

    static void jToOneRelationshipInlineManager_delAssoc(ExternalInterface self, int slot, long from, long assoc) {
        clear(Engine.context(slot), from, assoc, true);
    }

    static void jToOneRelationshipInlineManager_delUssoc(ExternalInterface self, int slot, long from, long assoc) {
        clear(Engine.context(slot), from, assoc, false);
    }

    // To-many

    static void jToManyRelationshipManager_addAssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        link(Engine.context(slot), from, assoc, to, true);
    }

    static void jToManyRelationshipManager_addUssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        link(Engine.context(slot), from, assoc, to, false);
    }

    static void jToManyRelationshipManager_subAssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        unlink(Engine.context(slot), from, assoc, to, true);
    }

    static void jToManyRelationshipManager_subUssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        unlink(Engine.context(slot), from, assoc, to, false);
    }

    static void jToManyRelationshipManager_delAssoc(ExternalInterface self, int slot, long from, long assoc) {
        clear(Engine.context(slot), from, assoc, true);
    }

    static void jToManyRelationshipManager_delUssoc(ExternalInterface self, int slot, long from, long assoc) {
        clear(Engine.context(slot), from, assoc, false);
    }

    static long jToManyRelationshipManager_get(ExternalInterface self, int slot, long from, long assoc, int index) {
        return at(Engine.context(slot), from, assoc, index);
    }

    static int jToManyRelationshipManager_indexOf(ExternalInterface self, int slot, long from, long to, long assoc) {
        return related(Engine.context(slot), from, assoc).indexOf(to);
    }

    static long[] jToManyRelationshipManager_toArray(ExternalInterface self, int slot, long from, long assoc) {
        return array(Engine.context(slot), from, assoc);
    }

    static long jooRelationshipItr(ExternalInterface self, int slot, long from, long assoc) {
        return iterator(Engine.context(slot), from, assoc);
    }

    /** The related objects whose stored values satisfy the predicate; -1 when it cannot be read or evaluated. */
    private static long iterator(Context c, long from, long assoc, Predicate p) {
        List<Engine.Obj> objects = new ArrayList<>();
        for (long id : related(c, from, assoc))
            if (c.fd.get(id) != null)
                objects.add(c.fd.get(id));
        if (p == null)
            return -1;
        List<Engine.Obj> found = new ArrayList<>();
        try {
            for (Engine.Obj o : objects)
                if (p.test(name -> QueryNatives.stored(o, name)))
                    found.add(o);
        } catch (Predicate.EvaluationError e) {
            Engine.error(c, QueryNatives.EXPRESSION_EVALUATION, e.getMessage());
            return -1;
        }
        return Engine.handle(new Engine.Cursor(found));
    }

    private static Predicate parse(Context c, String source) {
        try {
            return new Predicate(source, 0, null);
        } catch (Predicate.SetupError e) {
            Engine.error(c, QueryNatives.EXPRESSION_SETUP, e.getMessage());
            return null;
        }
    }

    static long jooRelationshipPredItr(ExternalInterface self, int slot, long from, long assoc, int access, String predicate) {
        Context c = Engine.context(slot);
        return iterator(c, from, assoc, parse(c, predicate));
    }

    static long jooRelationshipEOQItr(ExternalInterface self, int slot, long from, long assoc, int access, long qualifier) {
        Context c = Engine.context(slot);
        return iterator(c, from, assoc, QueryNatives.predicate(c, qualifier));
    }

    static long jooRelationshipInlinePredItr(ExternalInterface self, int slot, long from, long assoc, int access, String predicate) {
        return jooRelationshipPredItr(self, slot, from, assoc, access, predicate);
    }

    static long jooRelationshipInlineEOQItr(ExternalInterface self, int slot, long from, long assoc, int access, long qualifier) {
        return jooRelationshipEOQItr(self, slot, from, assoc, access, qualifier);
    }

    static boolean jToManyRelationshipInlineManager_existAssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        return exists(Engine.context(slot), from, to, assoc);
    }

    static void jToManyRelationshipInlineManager_addAssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        link(Engine.context(slot), from, assoc, to, true);
    }

    static void jToManyRelationshipInlineManager_addUssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        link(Engine.context(slot), from, assoc, to, false);
    }

    static void jToManyRelationshipInlineManager_subAssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        unlink(Engine.context(slot), from, assoc, to, true);
    }

    static void jToManyRelationshipInlineManager_subUssoc(ExternalInterface self, int slot, long from, long to, long assoc) {
        unlink(Engine.context(slot), from, assoc, to, false);
    }

    /** The inline clear is one call for both kinds: the end knows whether it has an inverse. */
    static void jToManyRelationshipInlineManager_delAssoc(ExternalInterface self, int slot, long from, long assoc) {
        clear(Engine.context(slot), from, assoc, true);
    }

    static void jToManyRelationshipInlineManager_delUssoc(ExternalInterface self, int slot, long from, long assoc) {
        clear(Engine.context(slot), from, assoc, false);
    }

    static long jToManyRelationshipInlineManager_get(ExternalInterface self, int slot, long from, long assoc, int index) {
        return at(Engine.context(slot), from, assoc, index);
    }

    static int jToManyRelationshipInlineManager_indexOf(ExternalInterface self, int slot, long from, long to, long assoc) {
        return related(Engine.context(slot), from, assoc).indexOf(to);
    }

    static int jToManyRelationshipInlineManager_size(ExternalInterface self, int slot, long from, long assoc) {
        return related(Engine.context(slot), from, assoc).size();
    }

    static long[] jToManyRelationshipInlineManager_toArray(ExternalInterface self, int slot, long from, long assoc) {
        return array(Engine.context(slot), from, assoc);
    }

    /** Capacity means nothing to the stand-in. */
    static void jToManyRelationshipInlineManager_ensureCapacity(ExternalInterface self, int slot, long from, long assoc, int minCapacity) {
    }

    static void jToManyRelationshipInlineManager_trimToSize(ExternalInterface self, int slot, long from, long assoc) {
    }

    static long jooRelationshipInlineItr(ExternalInterface self, int slot, long from, long assoc) {
        return iterator(Engine.context(slot), from, assoc);
    }

    // The object as a vector: what it holds by all its inline to-many ends, of which the inline
    // manager's size, ensureCapacity and trimToSize are the forms for one end

    static int jooObj_size(ExternalInterface self, int slot, long from) {
        Context c = Engine.context(slot);
        Engine.Obj o = object(c, from);
        int size = 0;
        if (o != null)
            for (Member m : relationshipMembers(c.fd.schema, c.fd.schema.byShape(o.typeN)))
                if (m.toMany && m.inlineMode != 0)
                    size += related(c, from, m.assocNum).size();
        return size;
    }

    static void jooObj_ensureCapacity(ExternalInterface self, int slot, long from, int minCapacity) {
    }

    static void jooObj_trimToSize(ExternalInterface self, int slot, long from) {
    }
}
