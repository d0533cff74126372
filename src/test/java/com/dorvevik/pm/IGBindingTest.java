/*
 * Tests IGBinding, which wires persistent Person vertices and Knows edges by their ids. The
 * @BeforeEach setup clusters three people and two edges, initialises a connector for each person,
 * and connects ann to bob and ann to cat as outgoing edges with weights 3 and 5. It then commits
 * and begins again, so each test starts in a fresh transaction on committed data. Tests cover
 * neighbour queries, slot access through chunk and index pairs, edge iteration, removal undone by
 * abort, refusal of unwired endpoints, and navigation with the graph-model policy.
 */
package com.dorvevik.pm;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.ra.GraphView;
import com.dorvevik.ra.Path;
import com.dorvevik.ra.navigation.Guide;
import com.dorvevik.ra.navigation.NavigationResultHandler;
import com.dorvevik.ra.navigation.Navigator;
import com.dorvevik.ra.navigation.RABasedNavigator;
import com.dorvevik.ra.navigation.policies.EdgeTraversalPolicy;
import com.dorvevik.ra.navigation.policies.NoRevisitPolicy;
import com.dorvevik.ra.navigation.policies.UseIGModelPolicy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IGBindingTest extends OpenConnection {
    /** Edge kinds as seen from the vertex that an edge is wired from. */
    static final int INCOMING = 0, OUTGOING = 1, BIDIRECTIONAL = 2;

    public static class Person extends ooObj {
        String name;

        public Person() {}

        Person(String name) {
            this.name = name;
        }
    }

    public static class Knows extends ooObj {
        int since;

        public Knows() {}

        Knows(int since) {
            this.since = since;
        }
    }

    Session session;
    ooContObj cont;
    IGBinding graph;
    Person ann, bob, cat;
    Knows annBob, annCat;
    /** Their ids. */
    long a, b, c, ab, ac;

    /**
     * The store long of the object id is the id that every IGBinding call takes.
     */
    static long id(ooObj o) {
        return o.getOid().getStoreLong();
    }

    /** ann knows bob since 2001 (weight 3) and cat since 2015 (weight 5). */
    @BeforeEach
    void people() {
        session = begun();
        cont = new ooContObj();
        session.getFD().newDB("people").addContainer(cont, "people", 0, 5, 10);
        ann = new Person("ann");
        bob = new Person("bob");
        cat = new Person("cat");
        annBob = new Knows(2001);
        annCat = new Knows(2015);
        for (ooObj o : new ooObj[] {ann, bob, cat, annBob, annCat})
            cont.cluster(o);
        a = id(ann);
        b = id(bob);
        c = id(cat);
        ab = id(annBob);
        ac = id(annCat);
        graph = new IGBinding(session);
        for (Person p : new Person[] {ann, bob, cat})
            graph.initializeVertexConnector(graph.getConnectorId(id(p)), p.getOid().getTypeN(), false, 0);
        // Wired OUTGOING from a, so seen from b the edge is incoming: b's INCOMING neighbour list
        // is [a] and its OUTGOING list is empty.
        graph.connectEdge(a, b, ab, (short) 3, OUTGOING, 0);
        graph.connectEdge(a, c, ac, (short) 5, OUTGOING, 0);
        session.commit();
        session.begin();
    }

    @Test
    void verticesAreWiredWithEdgesThatAreFoundAndChangedAndKept() {
        assertEquals(2, graph.getEdgeCount(a));
        assertTrue(graph.isNeighbor(b, a));
        assertFalse(graph.isNeighbor(b, c));
        long[] ids = new long[2];
        // A kind filter of -1 returns both neighbours, and ids is filled in the same order as the
        // returned objects.
        assertArrayEquals(new Object[] {bob, cat}, graph.getAllNeighbors(a, 0, null, new int[] {-1}, ids));
        assertArrayEquals(new long[] {b, c}, ids);
        assertArrayEquals(new long[] {a}, graph.getAllNeighborHandles(b, 0, null, new int[] {INCOMING}));
        assertArrayEquals(new long[0], graph.getAllNeighborHandles(b, 0, null, new int[] {OUTGOING}));
        // The qualifier is checked against the edge object's since field. annCat's 2015 passes, so
        // ac is returned; annBob's 2001 fails, so 0 is returned.
        assertEquals(ac, graph.getQualifiedEdgeToNeighbor(a, c, 0, "since > 2010"));
        assertEquals(0, graph.getQualifiedEdgeToNeighbor(a, b, 0, "since > 2010"));

        // chunk and index are out-parameters: getEdgeToNeighbor stores the slot's location, and
        // the next calls read and write that slot by it.
        long[] chunk = new long[1];
        int[] index = new int[1];
        assertSame(annCat, graph.getEdgeToNeighbor(a, c, chunk, index));
        assertEquals(5, graph.getWeightAt(chunk[0], index[0]));
        graph.setWeightAt(chunk[0], index[0], (short) 7);
        assertSame(cat, graph.getPeerAt(chunk[0], index[0]));
        // Slot 2 in that chunk is refused with IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, () -> graph.getEdgeIdAt(chunk[0], 2));

        // The iterator is a long handle; the loop reads until null and the handle is closed
        // afterwards.
        long it = graph.createEdgeIterator(a);
        long[] next = new long[1];
        List<Object> met = new ArrayList<>();
        for (Object o; (o = graph.getHandleIterNextVertexByEdge(it, next)) != null; )
            met.add(o);
        graph.handleItrClose(it);
        assertEquals(List.of(bob, cat), met);
        session.commit();

        Session other = begun();
        IGBinding seen = new IGBinding(other);
        // The weight 7 set before commit is seen by a fresh IGBinding in another session at the
        // same chunk and index.
        assertEquals(7, seen.getWeightAt(chunk[0], index[0]));
        assertEquals(1, seen.getEdgeCount(c));
        other.commit();
    }

    @Test
    void removingAVertexUnwiresItsPeersAndDeletesItsEdgesUnlessAborted() {
        // Removing ann kills her and her edges and unwires bob. A later query on a throws, and the
        // abort restores bob's single edge.
        graph.removeVertex(a);
        assertTrue(ann.isDead());
        assertTrue(annBob.isDead());
        assertEquals(0, graph.getEdgeCount(b));
        assertThrows(ObjectNotFoundException.class, () -> graph.getEdgeCount(a));
        session.abort();

        session.begin();
        assertEquals(1, graph.getEdgeCount(b));
        // Removing one edge leaves ann with only the edge to cat.
        graph.removeEdge(ab);
        assertFalse(graph.isNeighbor(a, b));
        assertEquals(1, graph.getEdgeCount(a));
        session.commit();
    }

    @Test
    void anEdgeThatCannotBeWiredIsDeletedOnlyWhenAnEndpointIsGone() {
        Knows orphan = new Knows(2020);
        cont.cluster(orphan);
        String orphanOid = orphan.getOid().getStoreString();
        long o = id(orphan), type = orphan.getOid().getTypeN();
        Person dan = new Person("dan");
        cont.cluster(dan);
        // dan has no initialised connector, so wiring fails. The orphan edge object is still there
        // afterwards.
        ObjyRuntimeException e = assertThrows(ObjyRuntimeException.class, () -> graph.connectEdgeEndpoint(id(dan), a, o, type, (short) 1, OUTGOING, 0));
        assertEquals("Unable to open edge endpoints.", e.getMessage());
        assertSame(orphan, session.getFD().objectFrom(orphanOid));

        // Once bob is deleted, wiring to b fails and the orphan edge object is deleted, while
        // ann's two edges are untouched.
        bob.delete();
        assertThrows(ObjyRuntimeException.class, () -> graph.connectEdgeEndpoint(a, b, o, type, (short) 1, OUTGOING, 0));
        assertThrows(ObjectNotFoundException.class, () -> session.getFD().objectFrom(orphanOid));
        assertEquals(2, graph.getEdgeCount(a));
    }

    @Test
    void aNavigatorWithTheGraphModelPolicyFollowsTheWiredEdgesOfTheKindsAllowed() {
        Knows bobCat = new Knows(2020);
        cont.cluster(bobCat);
        // With bob–cat bidirectional, from ann every vertex is reached along both orders. From bob
        // only cat is reachable, since ann's edge is incoming at bob, unless ALLOW_INCOMING is
        // added.
        graph.connectEdge(b, c, id(bobCat), (short) 1, BIDIRECTIONAL, 0);
        assertEquals(List.of("ann-bob", "ann-cat", "ann-bob-cat", "ann-cat-bob"), navigate(ann));
        assertEquals(List.of("bob-cat"), navigate(bob));
        assertEquals(List.of("bob-ann", "bob-cat", "bob-ann-cat", "bob-cat-ann"),
            navigate(bob, new EdgeTraversalPolicy((byte) (EdgeTraversalPolicy.ALLOW_INCOMING | EdgeTraversalPolicy.DEFAULT))));
    }

    /** The paths from the origin over wired edges, without revisiting a vertex, breadth first. */
    List<String> navigate(Person origin, EdgeTraversalPolicy... traversal) {
        List<String> paths = new ArrayList<>();
        NavigationResultHandler names = new NavigationResultHandler(false) {
            @Override
            public void handleResultPath(Path result, Navigator navigator) {
                List<String> path = new ArrayList<>();
                for (int i = 0; i < result.size(); i++)
                    path.add(((Person) session.getFD().objectFrom(result.getRelatedObject(i))).name);
                paths.add(String.join("-", path));
            }
        };
        // Caller-supplied traversal policies come first, followed by UseIGModelPolicy and
        // NoRevisitPolicy.
        List<com.dorvevik.ra.navigation.policies.NavigationPolicy> policies = new ArrayList<>(List.of(traversal));
        policies.add(new UseIGModelPolicy());
        policies.add(new NoRevisitPolicy());
        new RABasedNavigator(origin, new GraphView(), null, names, policies, null, Guide.SIMPLE_BREADTH_FIRST, null, null).start();
        return paths;
    }
}
