package com.dorvevik.pm;

import com.dorvevik.ra.navigation.CustomQualifier;
import com.dorvevik.ra.navigation.NavigationResultHandler;
import com.dorvevik.ra.navigation.RABasedNavigator;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import oojava.Engine;
import oojava.Engine.Context;
import oojava.Navigation;
import oojava.Navigation.Path;
import oojava.Navigation.Policy;
import oojava.Navigation.Qualifier;
import oojava.Navigation.View;
import oojava.Predicate;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface.RABinding: graph views, path qualifiers, result handlers and
 * navigators, each behind a handle. A navigator walks from its origin over the edges between the
 * vertices of its view: a stored reference from one object to another, or, through an object of
 * one of the view's edge classes, a reference to the edge object and the edge object's reference
 * on to the other end; with the graph-model policy, the edges that graph storage wired instead.
 */
final class ExternalInterfaceRABindingNatives {
    private ExternalInterfaceRABindingNatives() {}

    // Graph views

    static long jGraphView(int slot) {
        return Engine.handle(new View());
    }

    static long jGraphView(int slot, long base) {
        return Engine.handle(((View) Engine.handle(base)).copy());
    }

    static void jGraphView_close(int slot, long view) {
        Engine.release(view);
    }

    static void jGraphView_includeClass(int slot, long view, long type, String predicate) {
        Navigation.Filter f = filter(slot, type, predicate);
        if (f != null)
            ((View) Engine.handle(view)).includes.add(f);
    }

    static void jGraphView_excludeClass(int slot, long view, long type, String predicate) {
        Navigation.Filter f = filter(slot, type, predicate);
        if (f != null)
            ((View) Engine.handle(view)).excludes.add(f);
    }

    static void jGraphView_includeClass(int slot, long view, long qualifier) {
        Navigation.Filter f = filter(Engine.context(slot), qualifier);
        if (f != null)
            ((View) Engine.handle(view)).includes.add(f);
    }

    static void jGraphView_excludeClass(int slot, long view, long qualifier) {
        Navigation.Filter f = filter(Engine.context(slot), qualifier);
        if (f != null)
            ((View) Engine.handle(view)).excludes.add(f);
    }

    static void jGraphView_excludeObject(int slot, long view, ooId oid) {
        ((View) Engine.handle(view)).excluded.add(ExternalInterfaceNatives.id(oid));
    }

    /** False when the view has the edge class already. */
    static boolean jGraphView_edgeClass(int slot, long view, long type, long from, long to) {
        return ((View) Engine.handle(view)).edgeClasses.putIfAbsent(type, new long[] {from, to}) == null;
    }

    private static Navigation.Filter filter(int slot, long type, String predicate) {
        Predicate p = QueryNatives.parse(Engine.context(slot), predicate, type, false);
        return p == null ? null : new Navigation.Filter(type, p);
    }

    /** The class and predicate of an object qualifier, or null after reporting that the handle is none. */
    private static Navigation.Filter filter(Context c, long qualifier) {
        Predicate p = QueryNatives.predicate(c, qualifier);
        return p == null ? null : new Navigation.Filter(p.typeN, p);
    }

    // Path qualifiers

    /** The type number 0 stands for the target's own type. */
    static long jObjectIdQualifier(int slot, ooId target, long type) {
        return Engine.handle(new Qualifier(Navigation.ID, ExternalInterfaceNatives.id(target), type, null, null, null));
    }

    static long jPredicateQualifier(int slot, String predicate, long type) {
        Predicate p = QueryNatives.parse(Engine.context(slot), predicate, type, false);
        return p == null ? 0 : Engine.handle(new Qualifier(Navigation.PREDICATE, 0, type, predicate, p, null));
    }

    static long jCustomQualifier(int slot, CustomQualifier custom) {
        return Engine.handle(new Qualifier(Navigation.CUSTOM, 0, 0, null, null, custom));
    }

    static void jQualifier_close(int slot, long qualifier) {
        Engine.release(qualifier);
    }

    /** The kind of the qualifier behind the id; -1 (undefined) for an id that is no qualifier. */
    static int jQualifier_getKind(int slot, long qualifier) {
        return Engine.handle(qualifier) instanceof Qualifier ? ((Qualifier) Engine.handle(qualifier)).kind() : -1;
    }

    static int jObjectIdQualifier_getTargetType(int slot, long qualifier) {
        Qualifier q = (Qualifier) Engine.handle(qualifier);
        Engine.Obj target = Engine.context(slot).fd.get(q.target());
        return (int) (q.type() != 0 || target == null ? q.type() : target.typeN);
    }

    static int jPredicateQualifier_getTargetType(int slot, long qualifier) {
        return (int) ((Qualifier) Engine.handle(qualifier)).type();
    }

    static void jObjectIdQualifier_getTargetId(int slot, long qualifier, ooId oid) {
        ExternalInterfaceNatives.fill(oid, ((Qualifier) Engine.handle(qualifier)).target());
        oid.typeN(jObjectIdQualifier_getTargetType(slot, qualifier));
    }

    static String jQualifier_getPredicate(int slot, long qualifier) {
        return ((Qualifier) Engine.handle(qualifier)).source();
    }

    static boolean jQualifier_qualify(int slot, long qualifier, long path) {
        return qualify(Engine.context(slot), (Qualifier) Engine.handle(qualifier), path);
    }

    /** Whether the path qualifies: it ends at the target, or at an object of the class that passes the predicate, or the application says so. */
    private static boolean qualify(Context c, Qualifier q, long path) {
        Engine.Obj end = c.fd.get(Navigation.path(path).last());
        switch (q.kind()) {
            case Navigation.ID:
                return end != null && end.id == q.target();
            case Navigation.PREDICATE:
                return end != null && c.fd.schema.isKindOf(end.typeN, q.type()) && q.predicate().holds(end.fields);
            default:
                try {
                    if (q.custom().getClass().getMethod("qualify", com.dorvevik.ra.Path.class).getDeclaringClass() == com.dorvevik.ra.PathQualifier.class) {
                        Engine.error(c, Engine.FAILED, "the custom qualifier " + q.custom().getClass().getName() + " does not define qualify");
                        return false;
                    }
                    return ((CustomQualifier) q.custom()).qualify(newPath(path));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
        }
    }

    /** The application's Path for a path handle, made as the engine makes it. */
    private static com.dorvevik.ra.Path<?> newPath(long path) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> make = com.dorvevik.ra.Path.class.getDeclaredConstructor(long.class);
        make.setAccessible(true);
        return (com.dorvevik.ra.Path<?>) make.newInstance(path);
    }

    // Result handlers

    static long jNavigatorResultHandler(int slot, NavigationResultHandler handler, boolean queuePaths) {
        return Engine.handle(new Navigation.Handler(handler, queuePaths));
    }

    static void jNavigatorResultHandler_close(int slot, long handler) {
        Engine.release(handler);
    }

    // Navigators

    /** A navigator's settings, and the paths it made. */
    static final class Navigator {
        Context c;
        long origin, view, resultQualifier, handler, pathQualifier;
        int guide;
        RABasedNavigator navigator;
        final List<Policy> policies = new ArrayList<>();
        final List<Long> paths = new ArrayList<>();
        /** The vertex and the edge qualifiers: a step's vertex, and its edge object, passes one of each when any are given. */
        final List<Navigation.Filter> vertexFilters = new ArrayList<>(), edgeFilters = new ArrayList<>();
        boolean stopped;

        long setting(String kind, long none) {
            for (Policy p : policies)
                if (p.kind().equals(kind))
                    return p.value();
            return none;
        }

        /** Whether the step {edge, vertex} passes the vertex and the edge qualifiers. */
        boolean passes(long[] step) {
            return passes(vertexFilters, step[1]) && passes(edgeFilters, step[0]);
        }

        private boolean passes(List<Navigation.Filter> filters, long id) {
            Engine.Obj o = c.fd.get(id);
            return filters.isEmpty() || o != null && filters.stream().anyMatch(f -> f.test(c.fd.schema, o));
        }
    }

    static long jNavigator(int slot, ooId origin, long view, long resultQualifier, long handler, long[] policies, long pathQualifier,
                           int guide, long[] vertexQualifiers, long[] edgeQualifiers, RABasedNavigator navigator) {
        Context c = Engine.context(slot);
        Navigator n = new Navigator();
        n.c = c;
        n.origin = ExternalInterfaceNatives.id(origin);
        if (c.fd.get(n.origin) == null) {
            Engine.error(c, Engine.OBJECT_NOT_FOUND, "the origin " + origin.printShortString() + " of the navigation does not exist");
            return 0;
        }
        if (!filters(c, vertexQualifiers, n.vertexFilters) || !filters(c, edgeQualifiers, n.edgeFilters))
            return 0;
        for (long p : policies == null ? new long[0] : policies) {
            if (!(Engine.handle(p) instanceof Policy)) {
                Engine.error(c, Engine.FAILED, "no navigation policy " + p);
                return 0;
            }
            n.policies.add((Policy) Engine.handle(p));
        }
        n.view = view;
        n.resultQualifier = resultQualifier;
        n.handler = handler;
        n.pathQualifier = pathQualifier;
        n.guide = guide;
        n.navigator = navigator;
        return Engine.handle(n);
    }

    /** Adds the filter of each object qualifier given (0: none); false after reporting a handle that is none. */
    private static boolean filters(Context c, long[] qualifiers, List<Navigation.Filter> filters) {
        for (long q : qualifiers == null ? new long[0] : qualifiers)
            if (q != 0) {
                Navigation.Filter f = filter(c, q);
                if (f == null)
                    return false;
                filters.add(f);
            }
        return true;
    }

    static void jNavigator_close(int slot, long navigator) {
        for (long p : ((Navigator) Engine.handle(navigator)).paths)
            Engine.release(p);
        Engine.release(navigator);
    }

    static void jNavigator_stop(int slot, long navigator) {
        ((Navigator) Engine.handle(navigator)).stopped = true;
    }

    static long jNavigator_getPathQualifier(int slot, long navigator) {
        return ((Navigator) Engine.handle(navigator)).pathQualifier;
    }

    static long jNavigator_getResultQualifier(int slot, long navigator) {
        return ((Navigator) Engine.handle(navigator)).resultQualifier;
    }

    static long jNavigator_getResultHandler(int slot, long navigator) {
        return ((Navigator) Engine.handle(navigator)).handler;
    }

    static long jNavigator_getGuide(int slot, long navigator) {
        return ((Navigator) Engine.handle(navigator)).guide;
    }

    /**
     * Walks the paths from the origin, breadth first (guides 0 and 2) or depth first (1 and 3),
     * and hands each path that passes the path qualifier and the result qualifier (each when
     * given) to the result handler, or queues them for it; then tells it the navigation finished.
     * A path takes no step (from, edge, to) twice. The policies: the edge kinds followed, the
     * path depth, the number of results, no vertex revisited, the fanout of a vertex followed,
     * the paths waiting at once, the depth beyond the shortest result (a multiple of it), and the
     * graph-storage model; the memory, one-way and distributed policies change nothing here.
     */
    static void jNavigator_start(int slot, long navigator) {
        Navigator n = (Navigator) Engine.handle(navigator);
        Context c = n.c;
        View view = (View) Engine.handle(n.view);
        Navigation.Handler handler = (Navigation.Handler) Engine.handle(n.handler);
        Qualifier resultQualifier = (Qualifier) Engine.handle(n.resultQualifier);
        Qualifier pathQualifier = (Qualifier) Engine.handle(n.pathQualifier);
        boolean breadthFirst = n.guide % 2 == 0, noRevisit = n.setting("NoRevisit", 0) != 0, graphModel = n.setting("UseIGModel", 0) != 0;
        long flags = n.setting("EdgeTraversal", Navigation.DEFAULT_FLAGS), maxDepth = n.setting("MaximumPathDepth", Long.MAX_VALUE);
        long maxResults = n.setting("MaximumResultCount", Long.MAX_VALUE), fanout = n.setting("FanoutLimit", Long.MAX_VALUE);
        long breadth = n.setting("MaximumBreadth", Long.MAX_VALUE), beyond = n.setting("PathDepthBeyondShortest", 0);
        long shortest = Long.MAX_VALUE, results = 0;
        List<Long> queued = new ArrayList<>();
        Deque<Path> todo = new ArrayDeque<>();
        todo.add(new Path(new long[] {n.origin}, new long[] {0}));
        n.stopped = false;
        while (!todo.isEmpty() && !n.stopped) {
            Path p = breadthFirst ? todo.pollFirst() : todo.pollLast();
            long depth = p.size() - 1;
            if (beyond > 0 && shortest != Long.MAX_VALUE && depth > shortest * beyond)
                continue;
            if (depth > 0) {
                long id = Engine.handle(p);
                n.paths.add(id);
                if (pathQualifier != null && !qualify(c, pathQualifier, id))
                    continue;
                if (resultQualifier == null || qualify(c, resultQualifier, id)) {
                    shortest = Math.min(shortest, depth);
                    if (handler.queuePaths())
                        queued.add(id);
                    else
                        ((NavigationResultHandler) handler.handler()).handleResultPath(path(id), n.navigator);
                    if (++results >= maxResults)
                        break;
                }
            }
            List<long[]> steps = depth < maxDepth ? steps(n, view, p.last(), flags, graphModel) : List.of();
            if (steps.size() > fanout)
                continue;
            List<Path> next = new ArrayList<>();
            for (long[] s : steps)
                if (!(noRevisit && p.visits(s[1])) && !p.has(p.last(), s[0], s[1]))
                    next.add(p.plus(s[0], s[1]));
            if (!breadthFirst)
                Collections.reverse(next);
            for (Path q : next)
                if (todo.size() < breadth)
                    todo.add(q);
        }
        NavigationResultHandler h = (NavigationResultHandler) handler.handler();
        if (!queued.isEmpty())
            h.handleResultPaths(pathObjects(queued), n.navigator);
        h.handleNavigatorFinished(n.navigator);
    }

    private static com.dorvevik.ra.Path<?> path(long id) {
        try {
            return newPath(id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The queued paths, each as the ids of its vertices from the origin on. */
    private static com.dorvevik.ra.PathObjects[] pathObjects(List<Long> paths) {
        try {
            java.lang.reflect.Constructor<com.dorvevik.ra.PathObjects> make = com.dorvevik.ra.PathObjects.class.getDeclaredConstructor();
            make.setAccessible(true);
            com.dorvevik.ra.PathObjects[] all = new com.dorvevik.ra.PathObjects[paths.size()];
            for (int i = 0; i < all.length; i++) {
                all[i] = make.newInstance();
                all[i].setPathObjectArray(Navigation.path(paths.get(i)).vertices().clone());
            }
            return all;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The steps {edge, vertex} from a vertex to the vertices of the view, over the edge kinds that
     * the flags allow, that pass the navigator's vertex and edge qualifiers.
     */
    private static List<long[]> steps(Navigator n, View view, long from, long flags, boolean graphModel) {
        Engine.Federation fd = n.c.fd;
        List<long[]> steps = new ArrayList<>();
        if (graphModel) {
            List<Navigation.Edge> edges = Navigation.edges(fd.get(from));
            for (Navigation.Edge e : edges == null ? List.<Navigation.Edge>of() : edges)
                if ((flags & 1 << e.kind()) != 0)
                    steps.add(new long[] {e.edge(), e.peer()});
        } else {
            if ((flags & 1 << Navigation.OUTGOING) != 0)
                for (long to : references(fd.get(from))) {
                    Engine.Obj target = fd.get(to);
                    long[] ends = target == null ? null : view.edgeEnds(fd.schema, target);
                    if (ends == null)
                        steps.add(new long[] {0, to});
                    else if (fd.schema.isKindOf(fd.get(from).typeN, ends[0]))
                        for (long end : references(target))
                            if (fd.get(end) != null && fd.schema.isKindOf(fd.get(end).typeN, ends[1]))
                                steps.add(new long[] {to, end});
                }
            if ((flags & 1 << Navigation.INCOMING) != 0)
                for (Engine.Obj by : fd.select(o -> references(o).contains(from))) {
                    long[] ends = view.edgeEnds(fd.schema, by);
                    if (ends == null)
                        steps.add(new long[] {0, by.id});
                    else if (fd.schema.isKindOf(fd.get(from).typeN, ends[1]))
                        for (Engine.Obj start : fd.select(o -> references(o).contains(by.id) && fd.schema.isKindOf(o.typeN, ends[0])))
                            steps.add(new long[] {by.id, start.id});
                }
        }
        steps.removeIf(s -> fd.get(s[1]) == null || !view.keeps(fd.schema, fd.get(s[1])) || !n.passes(s));
        return steps;
    }

    /** The ids that an object's stored fields refer to, in the order of the fields' names, arrays of references included. */
    static List<Long> references(Engine.Obj o) {
        List<Long> ids = new ArrayList<>();
        if (o != null)
            for (Object value : new java.util.TreeMap<>(o.fields).values())
                collect(value, ids);
        return ids;
    }

    private static void collect(Object value, List<Long> ids) {
        if (value instanceof ObjectBuffer.Reference)
            ids.add(((ObjectBuffer.Reference) value).id());
        else if (value instanceof Object[])
            for (Object element : (Object[]) ((Object[]) value)[1])
                collect(element, ids);
    }
}
