/*
 * Tests graph navigation over City objects linked by arrays of roads, always starting from city a.
 * Before each test a fixture stores four cities and the roads a->b, a->c, b->d, c->d and d->a in
 * one container; some tests then replace a's roads with Ferry edge objects. navigate() runs an
 * RABasedNavigator with a view, result and path qualifiers, a guide and policies. Each run returns
 * a Collect handler whose path strings are compared in the order received, along with a count of
 * finish callbacks.
 */
package com.dorvevik.ra;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.ExpressionSetupException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.pm.ooId;
import com.dorvevik.query.ObjectQualifier;
import com.dorvevik.ra.navigation.CustomQualifier;
import com.dorvevik.ra.navigation.Guide;
import com.dorvevik.ra.navigation.NavigationResultHandler;
import com.dorvevik.ra.navigation.Navigator;
import com.dorvevik.ra.navigation.ObjectIdQualifier;
import com.dorvevik.ra.navigation.PredicateQualifier;
import com.dorvevik.ra.navigation.RABasedNavigator;
import com.dorvevik.ra.navigation.policies.EdgeTraversalPolicy;
import com.dorvevik.ra.navigation.policies.MaximumPathDepthPolicy;
import com.dorvevik.ra.navigation.policies.MaximumResultCountPolicy;
import com.dorvevik.ra.navigation.policies.NavigationPolicy;
import com.dorvevik.ra.navigation.policies.NoRevisitPolicy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NavigationTest extends OpenConnection {
    public static class City extends ooObj {
        String name;
        int population;
        /**
         * Typed as ooObj so that a road can be either a City or a Ferry; the empty default means a
         * city has no outgoing roads.
         */
        ooObj[] roads = {};

        public City() {}

        City(String name, int population) {
            this.name = name;
            this.population = population;
        }

        void roads(ooObj... roads) {
            markModified();
            this.roads = roads;
        }
    }

    /** A ferry line: the city it leaves from refers to it, and it refers to the city it goes to. */
    public static class Ferry extends ooObj {
        /**
         * The city reached through this ferry; price is what Collect prints and what the
         * under-fifty qualifier tests.
         */
        City to;
        int price;

        public Ferry() {}

        Ferry(City to, int price) {
            this.to = to;
            this.price = price;
        }
    }

    /** Each result path as the names of its cities, or as 'name(edge price)' where an edge object leads to a city. */
    static class Collect extends NavigationResultHandler {
        final Session session;
        final List<String> paths = new ArrayList<>();
        int finished;

        Collect(Session session) {
            // false selects delivery of one path at a time through handleResultPath; the queuing
            // handler passes true and receives batches through handleResultPaths instead.
            super(false);
            this.session = session;
        }

        @Override
        public void handleResultPath(Path result, Navigator navigator) {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < result.size(); i++) {
                // Each position yields the city's oid and the oid of the edge object used to reach
                // it; that edge is null for a plain road and for the start.
                City city = (City) session.getFD().objectFrom(result.getRelatedObject(i));
                ooId edge = result.getEdgeObject(i);
                // The dash is left off the first city, so a, then -d, then (40) builds a-d(40).
                names.append(i == 0 ? "" : "-").append(city.name);
                if (!edge.isNull())
                    names.append("(").append(((Ferry) session.getFD().objectFrom(edge)).price).append(")");
            }
            paths.add(names.toString());
        }

        @Override
        public void handleNavigatorFinished(Navigator navigator) {
            // Counts finish callbacks; every run here expects exactly one.
            finished++;
        }
    }

    /**
     * Set by cities() before each test and shared by navigate(), Collect and the custom qualifier.
     */
    Session session;
    City a, b, c, d;

    /** a -> b, a -> c, b -> d, c -> d, d -> a. */
    @BeforeEach
    void cities() {
        session = begun();
        ooContObj cont = new ooContObj();
        session.getFD().newDB("map").addContainer(cont, "cities", 0, 5, 10);
        a = new City("a", 100);
        b = new City("b", 5000);
        c = new City("c", 20);
        d = new City("d", 3000);
        for (City city : new City[] {a, b, c, d})
            cont.cluster(city);
        // Roads are set after clustering, and roads() marks each city modified as it replaces the
        // array.
        a.roads(b, c);
        b.roads(d);
        c.roads(d);
        d.roads(a);
    }

    /**
     * The two trailing nulls are the City and Ferry qualifier arrays that the object qualifier
     * test passes directly.
     */
    Collect navigate(GraphView view, PathQualifier result, PathQualifier path, Guide guide, NavigationPolicy... policies) {
        Collect found = new Collect(session);
        new RABasedNavigator(a, view, result, found, List.of(policies), path, guide, null, null).start();
        return found;
    }

    @Test
    void aNavigatorHandsOnThePathsToTheObjectsThatQualify() {
        // b (5000) and d (3000) qualify, and d is reported on both routes, so NoRevisit only keeps
        // a single path from returning to a city.
        Collect found = navigate(new GraphView(), new PredicateQualifier("population > 1000", City.class.getName()), null,
            Guide.SIMPLE_BREADTH_FIRST, new NoRevisitPolicy());
        assertEquals(List.of("a-b", "a-b-d", "a-c-d"), found.paths);
        assertEquals(1, found.finished);
    }

    @Test
    void theGuideAndThePoliciesShapeTheWalk() {
        // With no result qualifier every path past the start is reported, and depth 2 stops before
        // d->a. Breadth first gives both one-road paths first, while depth first finishes the b
        // branch before c.
        assertEquals(List.of("a-b", "a-c", "a-b-d", "a-c-d"),
            navigate(new GraphView(), null, null, Guide.SIMPLE_BREADTH_FIRST, new MaximumPathDepthPolicy(2)).paths);
        assertEquals(List.of("a-b", "a-b-d", "a-c", "a-c-d"),
            navigate(new GraphView(), null, null, Guide.SIMPLE_DEPTH_FIRST, new MaximumPathDepthPolicy(2)).paths);
        // Without NoRevisit a path may come back to a city, but takes no road twice.
        assertEquals(List.of("a-b-d-a", "a-c-d-a"),
            navigate(new GraphView(), new ObjectIdQualifier(a), null, Guide.SIMPLE_BREADTH_FIRST).paths);
        // With no guide and a default MaximumResultCountPolicy, the walk ends after one result.
        assertEquals(List.of("a-b"), navigate(new GraphView(), null, null, null, new MaximumResultCountPolicy()).paths);
        // The expected paths follow only roads that point into the current city: d's road to a
        // gives a-d, and the roads from b and c to d give a-d-b and a-d-c.
        assertEquals(List.of("a-d", "a-d-b", "a-d-c"), navigate(new GraphView(), null, null, Guide.SIMPLE_BREADTH_FIRST,
            new EdgeTraversalPolicy(EdgeTraversalPolicy.ALLOW_INCOMING), new NoRevisitPolicy()).paths);
    }

    @Test
    void theViewChoosesTheVerticesAndItsEdgeClassesLeadThroughEdgeObjects() {
        GraphView view = new GraphView();
        // Only c (20) is under 50, so the c branch disappears.
        view.excludeClass(City.class.getName(), "population < 50");
        assertEquals(List.of("a-b", "a-b-d"), navigate(view, null, null, Guide.SIMPLE_BREADTH_FIRST, new NoRevisitPolicy()).paths);
        // The copy still excludes c, since a-c stays absent, and it also excludes d by oid.
        GraphView narrower = new GraphView(view);
        narrower.excludeObject((ooId) d.getOid());
        assertEquals(List.of("a-b"), navigate(narrower, null, null, Guide.SIMPLE_BREADTH_FIRST, new NoRevisitPolicy()).paths);

        Ferry ferry = new Ferry(d, 40);
        // The ferry is stored with a.cluster and replaces b in a's roads, so b is no longer
        // reachable.
        a.cluster(ferry);
        a.roads(ferry, c);
        GraphView ferries = new GraphView();
        // Registering an edge class returns true the first time and false for a repeat.
        assertTrue(ferries.edgeClass(Ferry.class.getName(), City.class.getName(), City.class.getName()));
        assertFalse(ferries.edgeClass(Ferry.class.getName(), City.class.getName(), City.class.getName()));
        // a->ferry->d becomes the single step a-d with the ferry as edge object.
        assertEquals(List.of("a-d(40)", "a-c", "a-c-d"), navigate(ferries, null, null, Guide.SIMPLE_BREADTH_FIRST, new NoRevisitPolicy()).paths);
    }

    @Test
    void objectQualifiersChooseTheVerticesOfAViewAndTheVerticesAndEdgesThatANavigatorPasses() {
        GraphView big = new GraphView();
        // Including only cities over 50 drops c, giving the same result as the exclusion above.
        big.includeClass(new ObjectQualifier(City.class.getName(), "population > 50"));
        assertEquals(List.of("a-b", "a-b-d"), navigate(big, null, null, Guide.SIMPLE_BREADTH_FIRST, new NoRevisitPolicy()).paths);
        GraphView notB = new GraphView();
        notB.excludeClass(new ObjectQualifier(City.class.getName(), "name == \"b\""));
        assertEquals(List.of("a-c", "a-c-d"), navigate(notB, null, null, Guide.SIMPLE_BREADTH_FIRST, new NoRevisitPolicy()).paths);

        Ferry cheap = new Ferry(d, 40), dear = new Ferry(b, 60);
        a.cluster(cheap);
        a.cluster(dear);
        a.roads(cheap, dear, c);
        GraphView ferries = new GraphView();
        ferries.edgeClass(Ferry.class.getName(), City.class.getName(), City.class.getName());
        // The City qualifiers passed as the eighth argument leave out b (5000), which only the
        // dear ferry reaches, while d (3000) stays. Without them a-b(60) would also appear.
        ObjectQualifier[] small = {new ObjectQualifier(City.class.getName(), "population < 4000")};
        ObjectQualifier[] underFifty = {new ObjectQualifier(Ferry.class.getName(), "price < 50")};
        Collect found = new Collect(session);
        new RABasedNavigator(a, ferries, null, found, List.of(new NoRevisitPolicy()), null, Guide.SIMPLE_BREADTH_FIRST, small, null).start();
        assertEquals(List.of("a-d(40)", "a-c", "a-c-d"), found.paths);
        found = new Collect(session);
        // The Ferry qualifiers passed as the ninth argument let only the cheap ferry through; a-c
        // is missing as well, so the plain road to c is not followed either.
        new RABasedNavigator(a, ferries, null, found, List.of(new NoRevisitPolicy()), null, Guide.SIMPLE_BREADTH_FIRST, null, underFifty).start();
        assertEquals(List.of("a-d(40)"), found.paths);
        Collect same = new Collect(session);
        // A handler built from same's getId delivers into same.paths, as the assertion checks.
        new RABasedNavigator(a, ferries, null, new NavigationResultHandler(same.getId()), List.of(new NoRevisitPolicy()), null, Guide.SIMPLE_BREADTH_FIRST, null, underFifty).start();
        assertEquals(List.of("a-d(40)"), same.paths);
    }

    @Test
    void qualifiersPruneAndTestPathsAndAHandlerCanStopOrTakeThePathsQueued() {
        // The path qualifier rejects any path that ends at c, so a-c-d is never reached either.
        CustomQualifier notThroughC = new CustomQualifier() {
            @Override
            public boolean qualify(Path path) {
                return !((City) session.getFD().objectFrom(path.getRelatedObject(path.size() - 1))).name.equals("c");
            }
        };
        assertEquals(List.of("a-b", "a-b-d"), navigate(new GraphView(), null, notThroughC, Guide.SIMPLE_BREADTH_FIRST, new NoRevisitPolicy()).paths);

        ObjectIdQualifier toD = new ObjectIdQualifier(d);
        List<Boolean> toDs = new ArrayList<>();
        // Stopping at the third path leaves a-c-d unreported, yet the finish callback still runs
        // once.
        Collect stopping = new Collect(session) {
            @Override
            public void handleResultPath(Path result, Navigator navigator) {
                super.handleResultPath(result, navigator);
                toDs.add(toD.qualify(result));
                if (toDs.size() == 3)
                    navigator.stop();
            }
        };
        new RABasedNavigator(a, new GraphView(), null, stopping, null, null, Guide.SIMPLE_BREADTH_FIRST, null, null).start();
        assertEquals(List.of("a-b", "a-c", "a-b-d"), stopping.paths);
        assertEquals(List.of(false, false, true), toDs);
        assertEquals(1, stopping.finished);

        List<List<Long>> queued = new ArrayList<>();
        // true selects batch delivery of PathObjects, recorded here as the store longs of each
        // path's cities.
        NavigationResultHandler queue = new NavigationResultHandler(true) {
            @Override
            public void handleResultPaths(PathObjects[] paths, Navigator navigator) {
                for (PathObjects p : paths)
                    queued.add(java.util.Arrays.stream(p.getPathObjectArray()).boxed().toList());
            }
        };
        new RABasedNavigator(a, new GraphView(), toD, queue, List.of(new NoRevisitPolicy()), null, Guide.SIMPLE_BREADTH_FIRST, null, null).start();
        long[] ids = {a.getOid().getStoreLong(), b.getOid().getStoreLong(), c.getOid().getStoreLong(), d.getOid().getStoreLong()};
        // Only paths ending at d qualify, and NoRevisit stops the loop back to a, leaving a-b-d
        // and a-c-d.
        assertEquals(List.of(List.of(ids[0], ids[1], ids[3]), List.of(ids[0], ids[2], ids[3])), queued);

        // An incomplete predicate fails when the qualifier is constructed.
        assertThrows(ExpressionSetupException.class, () -> new PredicateQualifier("population >", City.class.getName()));
    }
}
