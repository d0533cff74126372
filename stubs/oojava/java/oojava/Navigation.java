package oojava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * What navigation and graph storage keep behind their handles: graph views, path qualifiers,
 * policies, result handlers, navigators, the paths they find, and the edge chunk of each vertex
 * that graph storage wired.
 */
public final class Navigation {
    /** Edge kinds as graph storage numbers them (kind ordinals); a traversal policy's flag for a kind is 1 << kind. */
    public static final int INCOMING = 0, OUTGOING = 1, BIDIRECTIONAL = 2;
    /** The traversal flags when no edge traversal policy is given: outgoing and bidirectional edges. */
    public static final int DEFAULT_FLAGS = 1 << OUTGOING | 1 << BIDIRECTIONAL;
    /** The key of a vertex's edge chunk in Engine.Obj.state. */
    public static final String EDGES = "edges";
    /** The key of the vertex type given when a vertex connector is initialized. */
    public static final String VERTEX_TYPE = "vertexType";

    private Navigation() {}

    /** One entry of a vertex's edge chunk: the edge object, its type, the vertex at the other end. */
    public record Edge(long edge, long type, long peer, int kind, short weight) {}

    /** The edge chunk of a wired vertex, or null. */
    @SuppressWarnings("unchecked")
    public static ArrayList<Edge> edges(Engine.Obj vertex) {
        return vertex == null ? null : (ArrayList<Edge>) vertex.state.get(EDGES);
    }

    /** Objects of a class (and its subclasses) that pass a predicate. */
    public record Filter(long type, Predicate predicate) {
        public boolean test(Schema schema, Engine.Obj o) {
            return schema.isKindOf(o.typeN, type) && predicate.holds(o.fields);
        }
    }

    /** A graph view: the classes it keeps and leaves out, the objects it leaves out, its edge classes. */
    public static final class View {
        public final List<Filter> includes = new ArrayList<>();
        public final List<Filter> excludes = new ArrayList<>();
        public final Set<Long> excluded = new HashSet<>();
        /** Edge class type to its {from type, to type}. */
        public final Map<Long, long[]> edgeClasses = new HashMap<>();

        public View copy() {
            View v = new View();
            v.includes.addAll(includes);
            v.excludes.addAll(excludes);
            v.excluded.addAll(excluded);
            v.edgeClasses.putAll(edgeClasses);
            return v;
        }

        /** The ends {from type, to type} if the object is of one of the view's edge classes, else null. */
        public long[] edgeEnds(Schema schema, Engine.Obj o) {
            for (Map.Entry<Long, long[]> e : edgeClasses.entrySet())
                if (schema.isKindOf(o.typeN, e.getKey()))
                    return e.getValue();
            return null;
        }

        /** Whether the object is a vertex of the view. */
        public boolean keeps(Schema schema, Engine.Obj o) {
            if (excluded.contains(o.id) || edgeEnds(schema, o) != null || excludes.stream().anyMatch(f -> f.test(schema, o)))
                return false;
            return includes.isEmpty() || includes.stream().anyMatch(f -> f.test(schema, o));
        }
    }

    /** Qualifier kinds, as the navigation API numbers them. */
    public static final int ID = 0, PREDICATE = 1, CUSTOM = 2;

    /** A path qualifier: of an object id, of a class and predicate, or the application's own. */
    public record Qualifier(int kind, long target, long type, String source, Predicate predicate, Object custom) {}

    /** A navigation policy: its kind (the policy class's name) and its one setting. */
    public record Policy(String kind, long value) {}

    public static long policy(String kind, long value) {
        return Engine.handle(new Policy(kind, value));
    }

    public static long value(long policy) {
        return ((Policy) Engine.handle(policy)).value();
    }

    /** A result handler: the application's handler, and whether it takes the paths queued. */
    public record Handler(Object handler, boolean queuePaths) {}

    /** A path from the origin: vertex i is reached over edge i; edge 0 is none (0). */
    public record Path(long[] vertices, long[] edges) {
        public long size() {
            return vertices.length;
        }

        public long last() {
            return vertices[vertices.length - 1];
        }

        public Path plus(long edge, long vertex) {
            long[] v = java.util.Arrays.copyOf(vertices, vertices.length + 1);
            long[] e = java.util.Arrays.copyOf(edges, edges.length + 1);
            v[vertices.length] = vertex;
            e[edges.length] = edge;
            return new Path(v, e);
        }

        /** Whether the path has a step from one vertex to another over the edge already. */
        public boolean has(long from, long edge, long to) {
            for (int i = 1; i < vertices.length; i++)
                if (vertices[i - 1] == from && edges[i] == edge && vertices[i] == to)
                    return true;
            return false;
        }

        public boolean visits(long vertex) {
            for (long v : vertices)
                if (v == vertex)
                    return true;
            return false;
        }
    }

    public static Path path(long handle) {
        return (Path) Engine.handle(handle);
    }

    /** Fills an ooId (any class with DB, OC, page, slot and typeN setters) with an id and its type, as the engine does. */
    public static void fill(Object oid, long id, long typeN) {
        try {
            Object[][] parts = {{"DB", (int) (id >>> 48)}, {"OC", (int) (id >>> 32) & 0xFFFF}, {"page", (int) (id >>> 16) & 0xFFFF}, {"slot", (int) id & 0xFFFF}};
            for (Object[] p : parts) {
                java.lang.reflect.Method m = oid.getClass().getDeclaredMethod((String) p[0], int.class);
                m.setAccessible(true);
                m.invoke(oid, p[1]);
            }
            java.lang.reflect.Method m = oid.getClass().getDeclaredMethod("typeN", long.class);
            m.setAccessible(true);
            m.invoke(oid, typeN);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
