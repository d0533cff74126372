package com.dorvevik.pm;

import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.internal.QueryResultHandler;
import com.dorvevik.pm.sm.SMBasic;
import com.dorvevik.query.expression.Expression;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import oojava.Engine;
import oojava.Engine.Context;
import oojava.Predicate;
import oojava.Schema;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for predicate scans, object qualifiers, queries, parallel
 * scans and indexes; one group of the chain that ExternalInterfaceNatives extends.
 * <p>
 * A predicate (oojava.Predicate) is tested on the stored field values of each object of the
 * class within the scope, when the scan, query or count is made. An object qualifier's handle
 * and a query's handle both stand for a Predicate, which keeps the values of its variables.
 * A query runs over the whole federation, or one container; its result handler hears of each
 * result (the query's number, in the order of a multiple query, and name) until it returns true,
 * which ends the run, and then of the end. A parallel scan with a splitter takes the objects of
 * the databases, containers and objects that the splitter finds applicable.
 * An index is its key description, an object of the container it is named in: its class, its
 * unique flag, its key fields and the scopes it was created for. Keys are read from the stored
 * fields, so scans give the same results with and without an index; a unique index refuses an
 * object whose key another object of its scope has, when the index is made and when an object
 * is written.
 */
class QueryNatives extends PartitionNatives {
    /** Error ids that the project's ErrorManager maps to its exceptions. */
    static final long EXPRESSION_SETUP = 8011;
    static final long EXPRESSION_EVALUATION = 8012;

    QueryNatives() {}

    // Predicates

    /** The member names of the class and its base classes. */
    static Set<String> members(Schema schema, long typeN) {
        Set<String> names = new HashSet<>();
        for (long t = typeN; t != 0; t = schema.base(t)) {
            Schema.ClassDef def = schema.byShape(t);
            if (def != null)
                for (Schema.Member m : def.members)
                    if (!m.superClass)
                        names.add(m.name);
        }
        return names;
    }

    /** The predicate over the class; null, with error 8011 registered, when it cannot be set up. */
    static Predicate parse(Context c, String source, long typeN, boolean withVariables) {
        try {
            Predicate p = new Predicate(source, typeN, members(c.fd.schema, typeN));
            if (withVariables || p.variables.isEmpty())
                return p;
            Engine.error(c, EXPRESSION_SETUP, "bad predicate \"" + source + "\": the class has no attribute " + p.variables.iterator().next());
        } catch (Predicate.SetupError e) {
            Engine.error(c, EXPRESSION_SETUP, e.getMessage());
        }
        return null;
    }

    /** The predicate behind a qualifier's or query's handle; null, with an error registered, if none. */
    static Predicate predicate(Context c, long handle) {
        Object p = Engine.handle(handle);
        if (p instanceof Predicate[])
            p = ((Predicate[]) p)[0];
        if (p instanceof Predicate)
            return (Predicate) p;
        Engine.error(c, EXPRESSION_SETUP, "no predicate behind handle " + handle);
        return null;
    }

    /** Key descriptions and key fields are the engine's own objects: predicates never qualify them. */
    static boolean internal(Engine.Obj o) {
        return o != null && (o.typeN == ooPM.oocKeyDescTypeN || o.typeN == ooPM.oocKeyFieldTypeN);
    }

    static Object stored(Engine.Obj o, String field) {
        Object v = o.fields.get(field);
        return v instanceof ObjectBuffer.Reference ? new Predicate.Ref(((ObjectBuffer.Reference) v).id()) : v;
    }

    /**
     * The candidates of the predicate's class that satisfy it (all when it is null); null, with
     * error 8012 registered, when it cannot be evaluated.
     */
    static List<Engine.Obj> matching(Context c, List<Engine.Obj> candidates, Predicate p) {
        List<Engine.Obj> out = new ArrayList<>();
        try {
            for (Engine.Obj o : candidates)
                if (!internal(o) && (p == null || c.fd.schema.isKindOf(o.typeN, p.typeN) && p.test(name -> stored(o, name))))
                    out.add(o);
        } catch (Predicate.EvaluationError e) {
            Engine.error(c, EXPRESSION_EVALUATION, e.getMessage());
            return null;
        }
        return out;
    }

    private static long cursor(List<Engine.Obj> objects) {
        return objects == null ? -1 : Engine.handle(new Engine.Cursor(objects));
    }

    private static long scan(int slot, long scope, long typeN, String source) {
        Context c = Engine.context(slot);
        Predicate p = parse(c, source, typeN, false);
        return p == null ? -1 : cursor(matching(c, ExternalInterfaceNatives.within(c, scope, typeN), p));
    }

    private static long scanWith(int slot, long scope, long qualifier, long typeN) {
        Context c = Engine.context(slot);
        Predicate p = predicate(c, qualifier);
        return p == null ? -1 : cursor(matching(c, ExternalInterfaceNatives.within(c, scope, typeN), p));
    }

    static ooId oid(Engine.Obj o) {
        return new ooId(o.db(), o.oc(), o.page(), o.slotNumber(), o.typeN);
    }

    // Predicate scans of a container, a database and the federation

    static long jooContObjScanPredItr(ExternalInterface self, int slot, long cont, long typeN, int access, String predicate, boolean optimized) {
        return scan(slot, cont, typeN, predicate);
    }

    static long jooDBObjScanPredItr(ExternalInterface self, int slot, long db, long typeN, int access, String predicate, boolean optimized) {
        return scan(slot, db, typeN, predicate);
    }

    static long jDatabaseScanPredItr(ExternalInterface self, int slot, long fd, long typeN, int access, String predicate, boolean optimized) {
        return scan(slot, fd, typeN, predicate);
    }

    static long jooContObjScanWithEOQItr(ExternalInterface self, int slot, long cont, long qualifier, long typeN) {
        return scanWith(slot, cont, qualifier, typeN);
    }

    static long jooDBObjScanWithEOQItr(ExternalInterface self, int slot, long db, long qualifier, long typeN) {
        return scanWith(slot, db, qualifier, typeN);
    }

    static long jDatabaseScanWithEOQItr(ExternalInterface self, int slot, long fd, long qualifier, long typeN) {
        return scanWith(slot, fd, qualifier, typeN);
    }

    // Parallel scans: without a splitter, the scan of the whole scope

    /**
     * The candidates that the splitter takes. It hears of the start of the scan (the scope, and
     * the predicate's handle as an Expression, or null) and of its end, and is asked about each
     * database and container that holds candidates, and about each candidate.
     */
    private static List<Engine.Obj> split(Context c, long scope, List<Engine.Obj> candidates, QuerySplitter qs, long expression) {
        SessionPersistor sp = SessionPersistor.getCurrentPers();
        Engine.Obj s = c.fd.get(scope);
        qs.initScan(new ooId(s.db(), s.oc(), s.page(), s.slotNumber(), s.typeN), 0, expression == 0 ? null : new Expression(expression));
        Map<Long, Boolean> applicable = new HashMap<>();
        List<Engine.Obj> out = new ArrayList<>();
        for (Engine.Obj o : candidates) {
            long db = o.id & ~0xFFFFFFFFFFFFL;
            long cont = o.id & ~0xFFFFFFFFL;
            if (!applicable.containsKey(db))
                applicable.put(db, qs.applicableDB(sp.provideDB(db).getTarget(), true));
            if (applicable.get(db) && !applicable.containsKey(cont))
                applicable.put(cont, qs.applicableCont((ooContObj) sp.provideCont(cont).getTarget()));
            if (applicable.get(db) && applicable.get(cont) && qs.applicableObject(oid(o)))
                out.add(o);
        }
        qs.endScan();
        return out;
    }

    private static long parallel(int slot, long scope, long typeN, Predicate p, long expression, QuerySplitter qs) {
        Context c = Engine.context(slot);
        List<Engine.Obj> candidates = ExternalInterfaceNatives.within(c, scope, typeN);
        return cursor(matching(c, qs == null ? candidates : split(c, scope, candidates, qs, expression), p));
    }

    private static long parallel(int slot, long scope, long typeN, String source, QuerySplitter qs) {
        Context c = Engine.context(slot);
        Predicate p = parse(c, source, typeN, false);
        if (p == null)
            return -1;
        long h = Engine.handle(p);
        try {
            return parallel(slot, scope, typeN, p, h, qs);
        } finally {
            Engine.release(h);
        }
    }

    private static long parallelWith(int slot, long scope, long qualifier, long typeN, QuerySplitter qs) {
        Predicate p = predicate(Engine.context(slot), qualifier);
        return p == null ? -1 : parallel(slot, scope, typeN, p, qualifier, qs);
    }

    static long jooDBObjParallelScanItr(ExternalInterface self, int slot, long db, long typeN, QuerySplitter qs, String scopeName) {
        return parallel(slot, db, typeN, null, 0, qs);
    }

    static long jooDBObjParallelScanPredItr(ExternalInterface self, int slot, long db, long typeN, String predicate, QuerySplitter qs, String scopeName) {
        return parallel(slot, db, typeN, predicate, qs);
    }

    static long jooDBObjParallelScanEOQItr(ExternalInterface self, int slot, long db, long qualifier, long typeN, QuerySplitter qs, String scopeName) {
        return parallelWith(slot, db, qualifier, typeN, qs);
    }

    static long jDatabaseParallelScanItr(ExternalInterface self, int slot, long fd, long typeN, QuerySplitter qs, String scopeName) {
        return parallel(slot, fd, typeN, null, 0, qs);
    }

    static long jDatabaseParallelScanPredItr(ExternalInterface self, int slot, long fd, long typeN, String predicate, QuerySplitter qs, String scopeName) {
        return parallel(slot, fd, typeN, predicate, qs);
    }

    static long jDatabaseParallelScanEOQItr(ExternalInterface self, int slot, long fd, long qualifier, long typeN, QuerySplitter qs, String scopeName) {
        return parallelWith(slot, fd, qualifier, typeN, qs);
    }

    // Object qualifiers

    private static long qualifier(Context c, long typeN, String source) {
        Predicate p = parse(c, source, typeN, true);
        return p == null ? -1 : Engine.handle(p);
    }

    /** A class's type number by its Java name (the schema's raw name is made from it), or 0. */
    private static long typeOf(Schema schema, String className) {
        Schema.ClassDef def = schema.byName(SMBasic.schemaNameFor(className));
        return def == null ? 0 : def.shape;
    }

    static long jooObjectQualifier(ExternalInterface self, int slot, String className, String predicate) {
        Context c = Engine.context(slot);
        long typeN = className == null ? 0 : typeOf(c.fd.schema, className);
        if (typeN != 0)
            return qualifier(c, typeN, predicate);
        Engine.error(c, EXPRESSION_SETUP, "no class " + className + " in the schema");
        return -1;
    }

    static long jooObjectQualifier(ExternalInterface self, int slot, long typeN, String predicate) {
        return qualifier(Engine.context(slot), typeN, predicate);
    }

    /** Whether the stored object is of the predicate's class and satisfies it. */
    private static boolean qualifies(Context c, long id, Predicate p) {
        Engine.Obj o = c.fd.get(id);
        if (o == null) {
            Engine.error(c, Engine.OBJECT_NOT_FOUND, "object " + Long.toHexString(id) + " not found");
            return false;
        }
        List<Engine.Obj> found = matching(c, List.of(o), p);
        return found != null && !found.isEmpty();
    }

    static boolean jooObjectQualifier_qualify(ExternalInterface self, int slot, long id, long qualifier) {
        Context c = Engine.context(slot);
        Predicate p = predicate(c, qualifier);
        return p != null && qualifies(c, id, p);
    }

    static void jooObjectQualifier_close(ExternalInterface self, int slot, long qualifier) {
        Engine.release(qualifier);
    }

    // Variables of qualifiers and queries

    private static void set(int slot, long handle, String name, Object value) {
        Context c = Engine.context(slot);
        Predicate p = predicate(c, handle);
        try {
            if (p != null)
                p.set(name, value);
        } catch (Predicate.SetupError e) {
            Engine.error(c, EXPRESSION_SETUP, e.getMessage());
        }
    }

    private static Instant local(int year, int month, int day, int hours, int minutes, int seconds, int millis) {
        return LocalDateTime.of(year, month, day, hours, minutes, seconds, millis * 1000000).atZone(ZoneId.systemDefault()).toInstant();
    }

    static void jooObjectQualifier_setBoolVarValue(ExternalInterface self, int slot, long h, String name, boolean value) {
        set(slot, h, name, value);
    }

    static void jooObjectQualifier_setIntVarValue(ExternalInterface self, int slot, long h, String name, long value) {
        set(slot, h, name, value);
    }

    static void jooObjectQualifier_setUIntVarValue(ExternalInterface self, int slot, long h, String name, long value) {
        set(slot, h, name, value);
    }

    static void jooObjectQualifier_setFloat64VarValue(ExternalInterface self, int slot, long h, String name, float value) {
        set(slot, h, name, (double) value);
    }

    static void jooObjectQualifier_setStringVarValue(ExternalInterface self, int slot, long h, String name, String value) {
        set(slot, h, name, value);
    }

    static void jooObjectQualifier_setDateVarValue(ExternalInterface self, int slot, long h, String name, int year, int month, int day) {
        set(slot, h, name, local(year, month, day, 0, 0, 0, 0));
    }

    static void jooObjectQualifier_setTimeVarValue(ExternalInterface self, int slot, long h, String name, int hours, int minutes, int seconds, int millis) {
        set(slot, h, name, local(1970, 1, 1, hours, minutes, seconds, millis));
    }

    static void jooObjectQualifier_setDateTimeVarValue(ExternalInterface self, int slot, long h, String name, int year, int month, int day,
                                                       int hours, int minutes, int seconds, int millis) {
        set(slot, h, name, local(year, month, day, hours, minutes, seconds, millis));
    }

    static void jooObjectQualifier_setIntervalVarValue(ExternalInterface self, int slot, long h, String name, long millis) {
        set(slot, h, name, millis);
    }

    static void jooObjectQualifier_setRefVarValue(ExternalInterface self, int slot, long h, String name, long id) {
        set(slot, h, name, new Predicate.Ref(id));
    }

    static void jQuery_setBoolVarValue(ExternalInterface self, int slot, long h, String name, boolean value) {
        set(slot, h, name, value);
    }

    static void jQuery_setIntVarValue(ExternalInterface self, int slot, long h, String name, long value) {
        set(slot, h, name, value);
    }

    static void jQuery_setUIntVarValue(ExternalInterface self, int slot, long h, String name, long value) {
        set(slot, h, name, value);
    }

    static void jQuery_setFloat64VarValue(ExternalInterface self, int slot, long h, String name, float value) {
        set(slot, h, name, (double) value);
    }

    static void jQuery_setStringVarValue(ExternalInterface self, int slot, long h, String name, String value) {
        set(slot, h, name, value);
    }

    static void jQuery_setDateVarValue(ExternalInterface self, int slot, long h, String name, int year, int month, int day) {
        set(slot, h, name, local(year, month, day, 0, 0, 0, 0));
    }

    static void jQuery_setTimeVarValue(ExternalInterface self, int slot, long h, String name, int hours, int minutes, int seconds, int millis) {
        set(slot, h, name, local(1970, 1, 1, hours, minutes, seconds, millis));
    }

    static void jQuery_setDateTimeVarValue(ExternalInterface self, int slot, long h, String name, int year, int month, int day,
                                           int hours, int minutes, int seconds, int millis) {
        set(slot, h, name, local(year, month, day, hours, minutes, seconds, millis));
    }

    static void jQuery_setIntervalVarValue(ExternalInterface self, int slot, long h, String name, long millis) {
        set(slot, h, name, millis);
    }

    static void jQuery_setRefVarValue(ExternalInterface self, int slot, long h, String name, long id) {
        set(slot, h, name, new Predicate.Ref(id));
    }

    // Queries over the federation or one container, and their result handlers

    static long jQuery_createQueryObject(int slot, long typeN, String predicate) {
        return qualifier(Engine.context(slot), typeN, predicate);
    }

    /** The query's results within the scope; null, with an error registered, when it cannot be run. */
    private static List<Engine.Obj> results(Context c, long query, long scope) {
        Predicate p = predicate(c, query);
        return p == null ? null : matching(c, ExternalInterfaceNatives.within(c, scope, p.typeN), p);
    }

    private static long container(ooId oid) {
        return Engine.id(oid.getDB(), oid.getOC(), 0, 0);
    }

    /** Tells the handler of the results, only the first when single; true when the handler ended the run. */
    private static boolean report(QueryResultHandler handler, long number, String name, List<Engine.Obj> found, boolean single) {
        for (Engine.Obj o : found) {
            if (handler.onQueryResult(number, name, oid(o)))
                return true;
            if (single)
                break;
        }
        return false;
    }

    private static void execute(Context c, long query, long scope, long handler) {
        List<Engine.Obj> found = results(c, query, scope);
        if (found == null)
            return;
        QueryResultHandler h = (QueryResultHandler) Engine.handle(handler);
        report(h, 0, null, found, false);
        h.onQueryEnd();
    }

    static void jQuery_execute(int slot, long query, long handler, int maxPreferenceRank) {
        execute(Engine.context(slot), query, Engine.FD, handler);
    }

    static void jQuery_executeWithinContainer(int slot, long query, ooId cont, long handler) {
        execute(Engine.context(slot), query, container(cont), handler);
    }

    static int jQuery_getCount(int slot, long query, int maxPreferenceRank) {
        List<Engine.Obj> found = results(Engine.context(slot), query, Engine.FD);
        return found == null ? 0 : found.size();
    }

    /** Tells the handler of the containers of the federation; with skipEmpty, only of those that hold objects of the query's class. */
    static void jQuery_getContainers(int slot, long query, long handler, boolean skipEmpty, int maxPreferenceRank) {
        Context c = Engine.context(slot);
        Predicate p = predicate(c, query);
        if (p == null)
            return;
        Set<Long> holding = new HashSet<>();
        for (Engine.Obj o : ExternalInterfaceNatives.within(c, Engine.FD, p.typeN))
            holding.add(o.id & ~0xFFFFFFFFL);
        List<Engine.Obj> conts = c.fd.select(o -> Engine.isContainer(o.id) && (!skipEmpty || holding.contains(o.id)));
        QueryResultHandler h = (QueryResultHandler) Engine.handle(handler);
        report(h, 0, null, conts, false);
        h.onQueryEnd();
    }

    static void jQuery_cleanup(int slot, long query) {
        Engine.release(query);
    }

    static long jQueryScanItr(ExternalInterface self, int slot, long query, long maxPreferenceRank) {
        return cursor(results(Engine.context(slot), query, Engine.FD));
    }

    static long jQueryScanItr(ExternalInterface self, int slot, long query, ooId cont) {
        return cursor(results(Engine.context(slot), query, container(cont)));
    }

    static long jQueryResultHandler(ExternalInterface self, int slot, QueryResultHandler handler) {
        return Engine.handle(handler);
    }

    static void jQueryResultHandler_close(ExternalInterface self, int slot, long handler) {
        Engine.release(handler);
    }

    /** A multiple query is the list of its queries' handles with their names. */
    static long jMultipleQuery_createMultipleQueryObject(int slot) {
        return Engine.handle(new ArrayList<Object[]>());
    }

    @SuppressWarnings("unchecked")
    private static List<Object[]> queries(long multiple) {
        return (List<Object[]>) Engine.handle(multiple);
    }

    static void jMultipleQuery_addQuery(int slot, long multiple, long query) {
        queries(multiple).add(new Object[] {query, null});
    }

    static void jMultipleQuery_addQuery(int slot, long multiple, long query, String name) {
        queries(multiple).add(new Object[] {query, name});
    }

    /** Runs the queries in the order they were added; the handler hears each one's number and name. */
    static void jMultipleQuery_execute(int slot, long multiple, long handler, boolean singleResultPerQuery, int maxPreferenceRank) {
        Context c = Engine.context(slot);
        QueryResultHandler h = (QueryResultHandler) Engine.handle(handler);
        List<Object[]> queries = queries(multiple);
        for (int i = 0; i < queries.size(); i++) {
            List<Engine.Obj> found = results(c, (Long) queries.get(i)[0], Engine.FD);
            if (found == null)
                return;
            if (report(h, i, (String) queries.get(i)[1], found, singleResultPerQuery))
                break;
        }
        h.onQueryEnd();
    }

    static void jMultipleQuery_clear(int slot, long multiple) {
        queries(multiple).clear();
    }

    static void jMultipleQuery_cleanup(int slot, long multiple) {
        Engine.release(multiple);
    }

    // The query object of ooQueryPersistor: a predicate set up after it is made

    static long jooQuery(ExternalInterface self, int slot) {
        return Engine.handle(new Predicate[1]);
    }

    static void jooQuery_setup(ExternalInterface self, int slot, String predicate, long typeN, long query) {
        ((Predicate[]) Engine.handle(query))[0] = parse(Engine.context(slot), predicate, typeN, true);
    }

    static boolean jooQuery_evaluate(ExternalInterface self, int slot, long id, long query) {
        Context c = Engine.context(slot);
        Predicate p = predicate(c, query);
        return p != null && qualifies(c, id, p);
    }

    static void jooQuery_close(ExternalInterface self, int slot, long query) {
        Engine.release(query);
    }

    // Indexes: key descriptions with their key fields

    static long jooKeyDescCont(ExternalInterface self, int slot, long cont, long typeN, boolean unique) {
        Context c = Engine.context(slot);
        Engine.Obj desc = c.fd.newObject(c, cont & ~0xFFFFFFFFL, ooPM.oocKeyDescTypeN);
        desc.fields.put("class", typeN);
        desc.fields.put("unique", unique);
        desc.state.put("fields", new ArrayList<String>());
        desc.state.put("scopes", new ArrayList<Long>());
        return desc.id;
    }

    /** A key field names a member of the class, given as "member" or "class::member". */
    static long jooKeyField(ExternalInterface self, int slot, long desc, long typeN, String member) {
        Context c = Engine.context(slot);
        int qualified = member.lastIndexOf("::");
        String name = qualified < 0 ? member : member.substring(qualified + 2);
        Engine.Obj field = c.fd.newObject(c, desc & ~0xFFFFFFFFL, ooPM.oocKeyFieldTypeN);
        field.fields.put("name", name);
        field.fields.put("desc", desc);
        return field.id;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Engine.Obj desc, String kind) {
        return (List<T>) desc.state.get(kind);
    }

    /** 1 when the field is added to the key. */
    static int jooKeyDesc_addField(ExternalInterface self, int slot, long desc, long field) {
        Context c = Engine.context(slot);
        Engine.Obj f = c.fd.get(field);
        Engine.Obj d = c.fd.write(c, desc);
        if (f == null || d == null)
            return 0;
        list(d, "fields").add((String) f.fields.get("name"));
        return 1;
    }

    /** The object's key; null while the object has no stored value for a key field (it was never written). */
    private static List<Object> key(Engine.Obj desc, Engine.Obj o) {
        List<Object> key = new ArrayList<>();
        for (Object field : list(desc, "fields")) {
            if (!o.fields.containsKey(field))
                return null;
            key.add(Predicate.normal(stored(o, (String) field)));
        }
        return key;
    }

    /** An object of the index's scope whose key another one has, or null. */
    private static Engine.Obj duplicate(Context c, Engine.Obj desc, long scope) {
        Set<List<Object>> keys = new HashSet<>();
        for (Engine.Obj o : ExternalInterfaceNatives.within(c, scope, (Long) desc.fields.get("class"))) {
            List<Object> key = key(desc, o);
            if (key != null && !keys.add(key))
                return o;
        }
        return null;
    }

    /** 1 when the index is made for the scope; 0 when unique keys are asked for and the scope has a key twice. */
    private static int createIndex(int slot, long desc, long scope) {
        Context c = Engine.context(slot);
        Engine.Obj d = c.fd.get(desc);
        if (d == null || (Boolean) d.fields.get("unique") && duplicate(c, d, scope) != null)
            return 0;
        list(c.fd.write(c, desc), "scopes").add(scope);
        return 1;
    }

    /** 1 when the index of the scope is dropped; the key description goes with its last index. */
    private static int dropIndex(int slot, long desc, long scope) {
        Context c = Engine.context(slot);
        Engine.Obj d = c.fd.get(desc);
        if (d == null || !list(c.fd.write(c, desc), "scopes").remove(Long.valueOf(scope)))
            return 0;
        if (list(d, "scopes").isEmpty()) {
            for (Engine.Obj f : c.fd.select(o -> o.typeN == ooPM.oocKeyFieldTypeN && Long.valueOf(desc).equals(o.fields.get("desc"))))
                c.fd.remove(c, f.id);
            c.fd.remove(c, desc);
        }
        return 1;
    }

    static int jooKeyDesc_createIndexCont(ExternalInterface self, int slot, long desc, long scope) {
        return createIndex(slot, desc, scope);
    }

    static int jooKeyDesc_createIndexDB(ExternalInterface self, int slot, long desc, long scope) {
        return createIndex(slot, desc, scope);
    }

    static int jooKeyDesc_createIndexFD(ExternalInterface self, int slot, long desc, long scope) {
        return createIndex(slot, desc, scope);
    }

    static int jooKeyDesc_dropIndexCont(ExternalInterface self, int slot, long desc, long scope) {
        return dropIndex(slot, desc, scope);
    }

    static int jooKeyDesc_dropIndexDB(ExternalInterface self, int slot, long desc, long scope) {
        return dropIndex(slot, desc, scope);
    }

    static int jooKeyDesc_dropIndexFD(ExternalInterface self, int slot, long desc, long scope) {
        return dropIndex(slot, desc, scope);
    }

    /** 1 when every object of the index's scopes has a key, unique if so asked. */
    static int jooKeyDesc_isConsistent(ExternalInterface self, int slot, long desc) {
        Context c = Engine.context(slot);
        Engine.Obj d = c.fd.get(desc);
        if (d == null)
            return 0;
        for (Object scope : list(d, "scopes")) {
            if ((Boolean) d.fields.get("unique") && duplicate(c, d, (Long) scope) != null)
                return 0;
            for (Engine.Obj o : ExternalInterfaceNatives.within(c, (Long) scope, (Long) d.fields.get("class")))
                if (key(d, o) == null)
                    return 0;
        }
        return 1;
    }

    /**
     * Whether a unique index refuses the object as it is stored now, because another object of
     * the index's scope has its key; if so, the refusal is registered as an error.
     */
    static boolean duplicateKey(Context c, Engine.Obj o) {
        for (Engine.Obj d : c.fd.select(x -> x.typeN == ooPM.oocKeyDescTypeN && (Boolean) x.fields.get("unique")
            && c.fd.schema.isKindOf(o.typeN, (Long) x.fields.get("class")))) {
            List<Object> key = key(d, o);
            for (Object scope : key == null ? List.of() : list(d, "scopes")) {
                List<Engine.Obj> peers = ExternalInterfaceNatives.within(c, (Long) scope, (Long) d.fields.get("class"));
                if (peers.stream().anyMatch(p -> p.id == o.id) && peers.stream().anyMatch(p -> p.id != o.id && key.equals(key(d, p)))) {
                    Engine.error(c, Engine.FAILED, "unique index: another object has the key " + key);
                    return true;
                }
            }
        }
        return false;
    }

    /** The indexes read the stored fields, which the write before this call has brought up to date. */
    static int jooObj_ooUpdateIndexes(ExternalInterface self, int slot, long id) {
        Context c = Engine.context(slot);
        Engine.Obj o = c.fd.get(id);
        return o != null && !duplicateKey(c, o) ? 1 : 0;
    }
}
