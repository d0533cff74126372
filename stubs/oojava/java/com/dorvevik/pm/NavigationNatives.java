package com.dorvevik.pm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import oojava.Engine;
import oojava.Engine.Context;
import oojava.Navigation;
import oojava.Navigation.Edge;
import oojava.Predicate;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for graph storage (IGBinding); one group of the chain that
 * ExternalInterfaceNatives extends. The navigation natives are those of ExternalInterface.RABinding
 * (ExternalInterfaceRABindingNatives). A vertex is a stored object whose connector was
 * initialized: it keeps an edge chunk (Engine.Obj.state), one entry per edge wired to it with
 * the edge object, its type, the vertex at the other end, the kind as seen from this vertex and
 * the weight. Connector ids and chunk ids are the vertex's own id; edge handles are the edge
 * objects' ids. Edges and vertices come back as the application's objects.
 */
class NavigationNatives {
    /** Error id of an index outside a chunk (IndexOutOfBoundsException). */
    private static final long OUT_OF_RANGE = 92;
    /** The index given for no edge. */
    private static final int NO_INDEX = 0xFFFF;

    NavigationNatives() {}

    /** The object, or null after reporting that it does not exist. */
    static Engine.Obj object(Context c, long id) {
        Engine.Obj o = c.fd.get(id);
        if (o == null)
            Engine.error(c, Engine.OBJECT_NOT_FOUND, "object " + Long.toHexString(id) + " not found");
        return o;
    }

    /** The edge chunk of the vertex, or null after reporting that there is no such vertex. */
    private static List<Edge> edges(Context c, long vertex) {
        Engine.Obj o = object(c, vertex);
        if (o != null && Navigation.edges(o) == null)
            Engine.error(c, Engine.FAILED, "object " + Long.toHexString(vertex) + " is no vertex: its connector is not initialized");
        return o == null ? null : Navigation.edges(o);
    }

    /** The application's object with this id, or null. */
    private static Object target(Context c, long id) {
        Engine.Obj o = c.fd.get(id);
        return o == null ? null : ooObjPersistor.cpp_provideObjStatic(id, o.typeN);
    }

    // Vertices

    static long jInfiniteGraph_getConnIdByVertex(int slot, long vertexId) {
        return object(Engine.context(slot), vertexId) == null ? 0 : vertexId;
    }

    static long jInfiniteGraph_getVertexIdByConn(int slot, long connId) {
        return object(Engine.context(slot), connId) == null ? 0 : connId;
    }

    static Object jInfiniteGraph_getVertexByConn(int slot, long connId) {
        Context c = Engine.context(slot);
        return object(c, connId) == null ? null : target(c, connId);
    }

    static int jInfiniteGraph_getVertexTypeByConn(int slot, long connId) {
        Context c = Engine.context(slot);
        return edges(c, connId) == null ? 0 : ((Long) c.fd.get(connId).state.get(Navigation.VERTEX_TYPE)).intValue();
    }

    /** Gives the object an empty edge chunk, unless it has one, and keeps its vertex type. */
    static void jInfiniteGraph_initializeVertexConnector(int slot, long connId, long vertexType, boolean preCreate, int storage) {
        Context c = Engine.context(slot);
        if (object(c, connId) == null)
            return;
        Engine.Obj v = c.fd.write(c, connId);
        v.state.putIfAbsent(Navigation.EDGES, new ArrayList<Edge>());
        v.state.put(Navigation.VERTEX_TYPE, vertexType);
    }

    static void jInfiniteGraph_lockEdgeArrays(int slot, long a, long b) {
        Context c = Engine.context(slot);
        if (Engine.lock(c, a, 1))
            Engine.lock(c, b, 1);
    }

    // Edges

    /** The kind of an edge as seen from its other end. */
    private static int mirror(int kind) {
        return kind == Navigation.INCOMING ? Navigation.OUTGOING : kind == Navigation.OUTGOING ? Navigation.INCOMING : kind;
    }

    /** Wires the edge object between the two vertices: an entry in the chunk of each, the kind as seen from a. */
    static void jInfiniteGraph_connectEdge(int slot, long a, long b, long edge, short weight, int kind, int storage) {
        Context c = Engine.context(slot);
        if (edges(c, a) == null || edges(c, b) == null || object(c, edge) == null)
            return;
        long type = c.fd.get(edge).typeN;
        Navigation.edges(c.fd.write(c, a)).add(new Edge(edge, type, b, kind, weight));
        Navigation.edges(c.fd.write(c, b)).add(new Edge(edge, type, a, mirror(kind), weight));
    }

    /**
     * Wires one end: an entry for the edge to the peer in the vertex's chunk; type 0 takes the
     * edge object's type. When either vertex cannot be opened the edge cannot be wired.
     */
    static void jInfiniteGraph_connectEdgeEndpoint(int slot, long vertex, long peer, long edge, long type, short weight, int kind, int storage) {
        Context c = Engine.context(slot);
        if (Navigation.edges(c.fd.get(vertex)) == null || c.fd.get(peer) == null) {
            Engine.error(c, Engine.FAILED, "Unable to open edge endpoints.");
            return;
        }
        if (object(c, edge) != null)
            Navigation.edges(c.fd.write(c, vertex)).add(new Edge(edge, type != 0 ? type : c.fd.get(edge).typeN, peer, kind, weight));
    }

    /** Unwires the edge from every vertex and deletes the edge object; the ids deleted. */
    static long[] jInfiniteGraph_removeEdge(int slot, long edge) {
        Context c = Engine.context(slot);
        if (object(c, edge) == null)
            return new long[0];
        unwire(c, edge);
        ExternalInterfaceNatives.jooObj_delete(null, slot, edge);
        return new long[] {edge};
    }

    private static void unwire(Context c, long edge) {
        for (Engine.Obj v : c.fd.select(o -> Navigation.edges(o) != null && Navigation.edges(o).stream().anyMatch(e -> e.edge() == edge)))
            Navigation.edges(c.fd.write(c, v.id)).removeIf(e -> e.edge() == edge);
    }

    /** Deletes the vertex and the edges wired to it; the ids deleted, the vertex's first. */
    static long[] jInfiniteGraph_removeVertex(int slot, long vertex) {
        Context c = Engine.context(slot);
        if (object(c, vertex) == null)
            return new long[0];
        List<Long> deleted = new ArrayList<>(List.of(vertex));
        List<Edge> edges = Navigation.edges(c.fd.get(vertex));
        for (Edge e : edges == null ? List.<Edge>of() : new ArrayList<>(edges))
            if (!deleted.contains(e.edge())) {
                unwire(c, e.edge());
                if (c.fd.get(e.edge()) != null)
                    ExternalInterfaceNatives.jooObj_delete(null, slot, e.edge());
                deleted.add(e.edge());
            }
        ExternalInterfaceNatives.jooObj_delete(null, slot, vertex);
        return deleted.stream().mapToLong(Long::longValue).toArray();
    }

    static int jInfiniteGraph_getEdgeCount(int slot, long vertex) {
        List<Edge> edges = edges(Engine.context(slot), vertex);
        return edges == null ? 0 : edges.size();
    }

    /** 0 with the edge's index in the vertex's chunk, or -1 when the vertex has no such edge. */
    static long jInfiniteGraph_findEdgeIndex(int slot, long vertex, long edge, int[] index) {
        List<Integer> at = select(Engine.context(slot), vertex, 0, 0, null, null);
        List<Edge> edges = Navigation.edges(Engine.context(slot).fd.get(vertex));
        for (int i : at)
            if (edges.get(i).edge() == edge) {
                index[0] = i;
                return 0;
            }
        return -1;
    }

    static long jInfiniteGraph_findPeerEdge(int slot, long vertex, long edge, int[] index) {
        return jInfiniteGraph_findEdgeIndex(slot, vertex, edge, index);
    }

    // Neighbours: the entries of a vertex's chunk that lead to a vertex, or that are of a type, pass a predicate and are of a kind

    /**
     * The indexes of the entries of the vertex's chunk to the peer (0: any) whose edge is of the
     * type (0: any), passes the predicate over the edge object's stored fields (null: any) and is
     * of one of the kinds (null, empty or -1: any).
     */
    private static List<Integer> select(Context c, long vertex, long peer, long type, String predicate, int[] kinds) {
        List<Integer> at = new ArrayList<>();
        List<Edge> edges = edges(c, vertex);
        Predicate p;
        try {
            p = new Predicate(predicate, type, null);
        } catch (Predicate.SetupError e) {
            Engine.error(c, QueryNatives.EXPRESSION_SETUP, e.getMessage());
            return at;
        }
        for (int i = 0; edges != null && i < edges.size(); i++) {
            Edge e = edges.get(i);
            Engine.Obj edge = c.fd.get(e.edge());
            if ((peer == 0 || e.peer() == peer) && (type == 0 || c.fd.schema.isKindOf(e.type(), type)) && ofKind(e.kind(), kinds)
                && p.holds(edge == null ? Map.of() : edge.fields))
                at.add(i);
        }
        return at;
    }

    private static boolean ofKind(int kind, int[] kinds) {
        if (kinds == null || kinds.length == 0)
            return true;
        for (int k : kinds)
            if (k == -1 || k == kind)
                return true;
        return false;
    }

    /** What an entry gives: 0 its edge id, 1 its peer id, 2 its edge object, 3 its peer object. */
    private static Object[] give(Context c, long vertex, List<Integer> at, int what, long[] chunkIds, int[] indexes, long[] edgeIds) {
        List<Edge> edges = Navigation.edges(c.fd.get(vertex));
        Object[] out = new Object[at.size()];
        for (int i = 0; i < out.length; i++) {
            Edge e = edges.get(at.get(i));
            out[i] = what == 0 ? (Object) e.edge() : what == 1 ? (Object) e.peer() : target(c, what == 2 ? e.edge() : e.peer());
            if (chunkIds != null && i < chunkIds.length)
                chunkIds[i] = vertex;
            if (indexes != null && i < indexes.length)
                indexes[i] = at.get(i);
            if (edgeIds != null && i < edgeIds.length)
                edgeIds[i] = e.edge();
        }
        return out;
    }

    private static long[] ids(Object[] ids) {
        long[] out = new long[ids.length];
        for (int i = 0; i < ids.length; i++)
            out[i] = (Long) ids[i];
        return out;
    }

    static boolean jInfiniteGraph_isNeighbor(int slot, long vertex, long neighbor) {
        return !select(Engine.context(slot), vertex, neighbor, 0, null, null).isEmpty();
    }

    /** The first edge to the neighbour, its index filled; 0 when there is none. */
    static long jInfiniteGraph_getEdgeHandleToNeighbor(int slot, long vertex, long neighbor, int[] index) {
        Context c = Engine.context(slot);
        long[] found = ids(give(c, vertex, first(select(c, vertex, neighbor, 0, null, null)), 0, null, index, null));
        return found.length == 0 ? 0 : found[0];
    }

    static Object jInfiniteGraph_getEdgeToNeighbor(int slot, long vertex, long neighbor, long[] chunkId, int[] index) {
        Context c = Engine.context(slot);
        Object[] found = give(c, vertex, first(select(c, vertex, neighbor, 0, null, null)), 2, chunkId, index, null);
        return found.length == 0 ? null : found[0];
    }

    static long jInfiniteGraph_getQualifiedEdgeToNeighbor(int slot, long vertex, long neighbor, long type, String predicate) {
        Context c = Engine.context(slot);
        long[] found = ids(give(c, vertex, first(select(c, vertex, neighbor, type, predicate, null)), 0, null, null, null));
        return found.length == 0 ? 0 : found[0];
    }

    private static List<Integer> first(List<Integer> at) {
        return at.isEmpty() ? at : at.subList(0, 1);
    }

    static long[] jInfiniteGraph_getEdgeHandleToNeighbors(int slot, long vertex, long[] neighbors, int[] indexes) {
        long[] out = new long[neighbors.length];
        int[] index = new int[1];
        for (int i = 0; i < out.length; i++) {
            index[0] = NO_INDEX;
            out[i] = jInfiniteGraph_getEdgeHandleToNeighbor(slot, vertex, neighbors[i], index);
            indexes[i] = index[0];
        }
        return out;
    }

    static Object[] jInfiniteGraph_getEdgeToNeighbors(int slot, long vertex, long[] neighbors, long[] chunkIds, int[] indexes) {
        Object[] out = new Object[neighbors.length];
        long[] chunk = new long[1];
        int[] index = new int[1];
        for (int i = 0; i < out.length; i++) {
            index[0] = NO_INDEX;
            out[i] = jInfiniteGraph_getEdgeToNeighbor(slot, vertex, neighbors[i], chunk, index);
            chunkIds[i] = chunk[0];
            indexes[i] = index[0];
        }
        return out;
    }

    static long[] jInfiniteGraph_getQualifiedEdgeToNeighbors(int slot, long vertex, long[] neighbors, long[] types, String[] predicates) {
        long[] out = new long[neighbors.length];
        for (int i = 0; i < out.length; i++)
            out[i] = jInfiniteGraph_getQualifiedEdgeToNeighbor(slot, vertex, neighbors[i], types[i], predicates[i]);
        return out;
    }

    static long[] jInfiniteGraph_getAllEdgeHandlesToNeighbor(int slot, long vertex, long neighbor, long type, String predicate, int[] kinds, int[] indexes) {
        Context c = Engine.context(slot);
        return ids(give(c, vertex, select(c, vertex, neighbor, type, predicate, kinds), 0, null, indexes, null));
    }

    static Object[] jInfiniteGraph_getAllEdgesToNeighbor(int slot, long vertex, long neighbor, long type, String predicate, int[] kinds, long[] chunkIds, int[] indexes) {
        Context c = Engine.context(slot);
        return give(c, vertex, select(c, vertex, neighbor, type, predicate, kinds), 2, chunkIds, indexes, null);
    }

    static long[] jInfiniteGraph_getAllEdgeHandles(int slot, long vertex, long type, String predicate, int[] kinds, int[] indexes) {
        return jInfiniteGraph_getAllEdgeHandlesToNeighbor(slot, vertex, 0, type, predicate, kinds, indexes);
    }

    static Object[] jInfiniteGraph_getAllEdges(int slot, long vertex, long type, String predicate, int[] kinds, long[] chunkIds, int[] indexes) {
        return jInfiniteGraph_getAllEdgesToNeighbor(slot, vertex, 0, type, predicate, kinds, chunkIds, indexes);
    }

    /** The vertex at the other end of each edge that matches. */
    static long[] jInfiniteGraph_getAllNeighborHandles(int slot, long vertex, long type, String predicate, int[] kinds) {
        Context c = Engine.context(slot);
        return ids(give(c, vertex, select(c, vertex, 0, type, predicate, kinds), 1, null, null, null));
    }

    static Object[] jInfiniteGraph_getAllNeighbors(int slot, long vertex, long type, String predicate, int[] kinds, long[] neighborIds) {
        Context c = Engine.context(slot);
        List<Integer> at = select(c, vertex, 0, type, predicate, kinds);
        long[] ids = ids(give(c, vertex, at, 1, null, null, null));
        System.arraycopy(ids, 0, neighborIds, 0, Math.min(ids.length, neighborIds.length));
        return give(c, vertex, at, 3, null, null, null);
    }

    /** A hop from the vertex: an edge that matches, with the vertex it leads to; the handles are the edges'. */
    static long[] jInfiniteGraph_getAllHopHandles(int slot, long vertex, long type, String predicate, int[] kinds, int[] indexes) {
        return jInfiniteGraph_getAllEdgeHandles(slot, vertex, type, predicate, kinds, indexes);
    }

    /** The vertex each hop leads to, with the chunk, the index and the edge of the hop filled. */
    static Object[] jInfiniteGraph_getAllHops(int slot, long vertex, long type, String predicate, int[] kinds, long[] chunkIds, int[] indexes, long[] edgeIds) {
        Context c = Engine.context(slot);
        return give(c, vertex, select(c, vertex, 0, type, predicate, kinds), 3, chunkIds, indexes, edgeIds);
    }

    // Edge iterators: over entries of a vertex's chunk, taken when the iterator is made

    static final class EdgeCursor {
        final long vertex;
        final List<Edge> edges = new ArrayList<>();
        final List<Integer> indexes;
        int next;

        EdgeCursor(Context c, long vertex, List<Integer> at) {
            this.vertex = vertex;
            this.indexes = at;
            for (int i : at)
                edges.add(Navigation.edges(c.fd.get(vertex)).get(i));
        }

        /** The next entry, or null at the end. */
        Edge next() {
            return next < edges.size() ? edges.get(next++) : null;
        }

        int index() {
            return indexes.get(next - 1);
        }

        /** The vertex at one end of the entry's edge: where it comes from, or where it goes to. */
        long end(Edge e, boolean from) {
            boolean here = (e.kind() == Navigation.INCOMING) != from;
            return here ? vertex : e.peer();
        }
    }

    private static long cursor(Context c, long vertex, List<Integer> at) {
        return edges(c, vertex) == null ? 0 : Engine.handle(new EdgeCursor(c, vertex, at));
    }

    static long jInfiniteGraph_createEdgeIteratorForTarget(int slot, long vertex, long target) {
        Context c = Engine.context(slot);
        return cursor(c, vertex, select(c, vertex, target, 0, null, null));
    }

    static long jInfiniteGraph_createEdgeIterator(int slot, long vertex) {
        Context c = Engine.context(slot);
        return cursor(c, vertex, select(c, vertex, 0, 0, null, null));
    }

    static long jInfiniteGraph_createEdgeIteratorForQualification(int slot, long vertex, long type, String predicate, int[] kinds) {
        Context c = Engine.context(slot);
        return cursor(c, vertex, select(c, vertex, 0, type, predicate, kinds));
    }

    private static EdgeCursor cursor(long handle) {
        return (EdgeCursor) Engine.handle(handle);
    }

    /** The next edge's id, its index filled; 0 at the end. */
    static long jEdgeIterator_nextEdgeIndex(int slot, long handle, int[] index) {
        Edge e = cursor(handle).next();
        index[0] = e == null ? NO_INDEX : cursor(handle).index();
        return e == null ? 0 : e.edge();
    }

    /** The next edge, with its source vertex and index filled; null (source 0) at the end. */
    static Object jEdgeIterator_nextEdge(int slot, long handle, long[] source, int[] index) {
        EdgeCursor it = cursor(handle);
        Edge e = it.next();
        source[0] = e == null ? 0 : it.vertex;
        index[0] = e == null ? NO_INDEX : it.index();
        return e == null ? null : target(Engine.context(slot), e.edge());
    }

    /** The vertex the next edge goes to, or (reverse) comes from; 0 at the end. */
    static long jEdgeIterator_nextVertexIndex(int slot, long handle, boolean reverse) {
        EdgeCursor it = cursor(handle);
        Edge e = it.next();
        return e == null ? 0 : it.end(e, reverse);
    }

    static Object jEdgeIterator_nextVertex(int slot, long handle, boolean reverse, long[] id) {
        id[0] = jEdgeIterator_nextVertexIndex(slot, handle, reverse);
        return id[0] == 0 ? null : target(Engine.context(slot), id[0]);
    }

    /** The vertex at the other end of the next edge; 0 at the end. */
    static long jEdgeIterator_nextVertexIndexByEdge(int slot, long handle) {
        Edge e = cursor(handle).next();
        return e == null ? 0 : e.peer();
    }

    static Object jEdgeIterator_nextVertexByEdge(int slot, long handle, long[] id) {
        id[0] = jEdgeIterator_nextVertexIndexByEdge(slot, handle);
        return id[0] == 0 ? null : target(Engine.context(slot), id[0]);
    }

    /** The next hop of one edge: {the vertex, the vertex it leads to}, indexes {its index, none}; null at the end. */
    static long[] jEdgeIterator_nextHopIndex(int slot, long handle, int[] indexes) {
        EdgeCursor it = cursor(handle);
        Edge e = it.next();
        java.util.Arrays.fill(indexes, e == null ? 0 : NO_INDEX);
        if (e == null)
            return null;
        indexes[0] = it.index();
        return new long[] {it.vertex, e.peer()};
    }

    /** The next hop as {its edge, the vertex it leads to}, with its source, indexes and edge id filled; null at the end. */
    static Object[] jEdgeIterator_nextHop(int slot, long handle, long[] source, int[] indexes, long[] edgeId) {
        long[] hop = jEdgeIterator_nextHopIndex(slot, handle, indexes);
        EdgeCursor it = cursor(handle);
        source[0] = hop == null ? 0 : it.vertex;
        edgeId[0] = hop == null ? 0 : it.edges.get(it.next - 1).edge();
        Context c = Engine.context(slot);
        return hop == null ? null : new Object[] {target(c, edgeId[0]), target(c, hop[1])};
    }

    static void jEdgeIterator_close(int slot, long handle) {
        Engine.release(handle);
    }

    // Edge chunks: a chunk id is its vertex's id

    /** The entry at the index, or null after reporting it out of range. */
    private static Edge at(Context c, long chunk, int index) {
        List<Edge> edges = edges(c, chunk);
        if (edges != null && (index < 0 || index >= edges.size()))
            Engine.error(c, OUT_OF_RANGE, "index " + index + " is outside the edge chunk of " + edges.size());
        return edges == null || index < 0 || index >= edges.size() ? null : edges.get(index);
    }

    static int jFlexibleEdgeChunk_getSize(int slot, long chunk) {
        return jInfiniteGraph_getEdgeCount(slot, chunk);
    }

    static Object jFlexibleEdgeChunk_getEdgeAt(int slot, long chunk, int index) {
        Context c = Engine.context(slot);
        Edge e = at(c, chunk, index);
        return e == null ? null : target(c, e.edge());
    }

    static long jFlexibleEdgeChunk_getEdgeIdAt(int slot, long chunk, int index) {
        Edge e = at(Engine.context(slot), chunk, index);
        return e == null ? 0 : e.edge();
    }

    static long jFlexibleEdgeChunk_getEdgeTypeAt(int slot, long chunk, int index) {
        Edge e = at(Engine.context(slot), chunk, index);
        return e == null ? 0 : e.type();
    }

    static Object jFlexibleEdgeChunk_getPeerAt(int slot, long chunk, int index) {
        Context c = Engine.context(slot);
        Edge e = at(c, chunk, index);
        return e == null ? null : target(c, e.peer());
    }

    static long jFlexibleEdgeChunk_getPeerIdAt(int slot, long chunk, int index) {
        Edge e = at(Engine.context(slot), chunk, index);
        return e == null ? 0 : e.peer();
    }

    static int jFlexibleEdgeChunk_getKindAt(int slot, long chunk, int index) {
        Edge e = at(Engine.context(slot), chunk, index);
        return e == null ? 0 : e.kind();
    }

    static short jFlexibleEdgeChunk_getWeightAt(int slot, long chunk, int index) {
        Edge e = at(Engine.context(slot), chunk, index);
        return e == null ? 0 : e.weight();
    }

    static void jFlexibleEdgeChunk_setWeightAt(int slot, long chunk, int index, short weight) {
        Context c = Engine.context(slot);
        Edge e = at(c, chunk, index);
        if (e != null)
            Navigation.edges(c.fd.write(c, chunk)).set(index, new Edge(e.edge(), e.type(), e.peer(), e.kind(), weight));
    }

    // Databases' hosts and tasks: tasks are stored objects

    static String jPipelineManager_getHostnameForDatabaseId(int slot, int db) {
        Context c = Engine.context(slot);
        long id = Engine.id(db, 0, 0, 0);
        return object(c, id) == null ? null : (String) c.fd.setting(id, Engine.HOST);
    }

    static void jPipelineManager_deleteTasks(int slot, long[] tasks) {
        for (long task : tasks)
            if (object(Engine.context(slot), task) != null)
                ExternalInterfaceNatives.jooObj_delete(null, slot, task);
    }
}
