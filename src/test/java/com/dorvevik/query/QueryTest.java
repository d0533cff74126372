/*
 * Tests predicate scans, object qualifiers, queries, multiple queries and parallel scans over Item
 * objects. A fixture stores four items in three containers across two databases, and names() turns
 * any returned iterator into a sorted list of item names for comparison. Results records each
 * query callback as number, name and item name, keeping the order of delivery. Some tests commit
 * the fixture and read it in a second session, while others work in the session that built it.
 * Predicates use ==, !=, <, >=, &&, || and ! with quoted strings and named variables bound by
 * typed setters.
 */
package com.dorvevik.query;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.ExpressionEvaluationException;
import com.dorvevik.db.ExpressionSetupException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.ooIdPQ;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.internal.MultipleQuery;
import com.dorvevik.db.internal.Query;
import com.dorvevik.db.internal.QueryResultHandler;
import com.dorvevik.query.expression.Expression;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class QueryTest extends OpenConnection {
    /**
     * The persistent type whose fields the predicates and index keys name; name() calls fetch()
     * before reading, and rename() and count() call markModified() before writing.
     */
    public static class Item extends ooObj {
        private String name;
        private int count;
        private double price;
        private boolean sold;
        /**
         * A date-time field compared against Date and Timestamp variables in the variable test.
         */
        private java.util.Date made;
        /**
         * Null unless set, so "part == null" matches every item except the one whose part is set
         * to pens.
         */
        private Item part;

        public Item() {}

        public Item(String name, int count, double price) {
            this.name = name;
            this.count = count;
            this.price = price;
        }

        /**
         * Called on objects that come back from iterators or from oids, so fetch() runs before the
         * field is read.
         */
        String name() {
            fetch();
            return name;
        }

        void rename(String name) {
            markModified();
            this.name = name;
        }

        void count(int count) {
            markModified();
            this.count = count;
        }
    }

    static final String ITEM = Item.class.getName();

    /** The names of the items, in order. */
    static List<String> names(Iterator it) {
        List<String> names = new ArrayList<>();
        while (it.hasNext())
            names.add(((Item) it.next()).name());
        // A null comparator sorts the names in natural order, so expected lists are written
        // alphabetically, for example ink before pens; duplicates are kept, giving ink, ink.
        names.sort(null);
        return names;
    }

    /** Two databases; the first with two containers: pens (3, 2.5), ink (0, 7.0) | paper (12, 0.1); the second: nib (5, 1.0). */
    ooContObj[] store(Session session) {
        // The containers are returned in the order a, b, c, and callers take index 0 for the shop
        // container holding pens and ink. Only pens, paper and nib have a count above zero, which
        // several expectations rely on.
        ooDBObj db = session.getFD().newDB("shop");
        ooContObj a = new ooContObj(), b = new ooContObj(), c = new ooContObj();
        db.addContainer(a, "a", 0, 5, 10);
        db.addContainer(b, "b", 0, 5, 10);
        session.getFD().newDB("other").addContainer(c, "c", 0, 5, 10);
        a.cluster(new Item("pens", 3, 2.5));
        a.cluster(new Item("ink", 0, 7.0));
        b.cluster(new Item("paper", 12, 0.1));
        c.cluster(new Item("nib", 5, 1.0));
        return new ooContObj[] {a, b, c};
    }

    /** Collects what a query reports. */
    static class Results extends QueryResultHandler {
        /**
         * Each entry is queryNumber:queryName:itemName; a query added without a name reports null,
         * as in 0:null:paper.
         */
        final List<String> seen = new ArrayList<>();
        boolean ended;
        /**
         * onQueryResult returns true once seen reaches this size; the default is never reached
         * here, and with 2 the test expects exactly two results, so returning true stops the
         * query.
         */
        int stopAfter = Integer.MAX_VALUE;

        @Override
        public boolean onQueryResult(long queryNumber, String queryName, com.dorvevik.pm.ooId oid) {
            // The reported oid is turned back into an Item through the federation of the current
            // session.
            Item item = (Item) Session.getCurrent().getFD().objectFrom(oid);
            seen.add(queryNumber + ":" + queryName + ":" + item.name());
            return seen.size() >= stopAfter;
        }

        @Override
        public void onQueryEnd() {
            ended = true;
        }
    }

    @Test
    void scansQualifiersAndQueriesFindTheObjectsThatSatisfyAPredicate() {
        Session session = begun();
        store(session);
        session.commit();

        Session other = begun();
        ooDBObj shop = other.getFD().lookupDB("shop");
        ooContObj a = shop.lookupContainer("a");
        // pens (count 3) passes both tests, while ink fails count > 0.
        assertEquals(List.of("pens"), names(a.scan(ITEM, "count > 0 && name != 'ink'")));
        // In shop, ink qualifies by price 7.0 and paper by count 12, with sold false by default;
        // pens meets neither.
        assertEquals(List.of("ink", "paper"), names(shop.scan(ITEM, "price >= 7 || (count == 12 && !sold)")));
        assertEquals(List.of("nib", "paper", "pens"), names(other.getFD().scan(ITEM, "count > 0")));

        // The variable limit is bound before use, and the same qualifier serves at federation and
        // database scope. price < 2 keeps paper (0.1) and nib (1.0), and shop scope drops nib.
        ObjectQualifier cheap = new ObjectQualifier(ITEM, "price < limit");
        cheap.setFloat64VarValue("limit", 2);
        assertEquals(List.of("nib", "paper"), names(other.getFD().scan(ITEM, cheap)));
        assertEquals(List.of("paper"), names(shop.scan(ITEM, cheap)));
        // ink costs 7.0, so it fails price < 2; the qualifier is closed once the test is done with
        // it.
        assertFalse(cheap.doesQualify((Item) a.scan(ITEM, "name == \"ink\"").next()));
        cheap.close();

        Query query = new Query(ITEM, "count >= least");
        query.setIntVarValue("least", 5);
        // count >= 5 matches paper (12) and nib (5), and getCount reports the same two.
        assertEquals(List.of("nib", "paper"), names(query.execute()));
        assertEquals(2, query.getCount());
        // Restricting execution to container a leaves pens, the only item there with a count
        // between 1 and 4.
        assertEquals(List.of("pens"), names(new Query(ITEM, "count < 5 && count > 0").executeWithinContainer((com.dorvevik.pm.ooId) a.getOid())));
        Results results = new Results();
        query.execute(results);
        // The list is not sorted, so this also checks the delivery order; a single query reports
        // number 0 and no name.
        assertEquals(List.of("0:null:paper", "0:null:nib"), results.seen);
        assertTrue(results.ended);
        Results again = new Results();
        // A handler built from again's getPtrAsLong value delivers into again.seen, as the next
        // assertion checks.
        query.execute(new QueryResultHandler(again.getPtrAsLong()));
        assertEquals(List.of("0:null:paper", "0:null:nib"), again.seen);
        other.commit();
    }

    @Test
    void aMultipleQueryReportsEachQueryByNumberAndNameUntilTheHandlerStops() {
        Session session = begun();
        store(session);
        // The items are not committed, yet both queries find them. Queries are numbered in the
        // order they are added, and the unsorted list shows every result of query 0 before query
        // 1.
        MultipleQuery queries = new MultipleQuery();
        queries.addQuery(new Query(ITEM, "count == 0"), "empty");
        queries.addQuery(new Query(ITEM));
        Results all = new Results();
        queries.execute(all);
        assertEquals(List.of("0:empty:ink", "1:null:pens", "1:null:ink", "1:null:paper", "1:null:nib"), all.seen);

        Results first = new Results();
        // With these arguments the test expects only the first result of each query.
        queries.execute(first, true, MultipleQuery.NO_MAX_PREFERENCE_RANK);
        assertEquals(List.of("0:empty:ink", "1:null:pens"), first.seen);

        Results stopped = new Results();
        stopped.stopAfter = 2;
        // The handler returns true on its second result; delivery stops there and onQueryEnd is
        // still called.
        queries.execute(stopped);
        assertEquals(2, stopped.seen.size());
        assertTrue(stopped.ended);
    }

    @Test
    void aPredicateScanSeesChangesNotYetCommitted() {
        Session session = begun();
        ooContObj a = store(session)[0];
        session.commit();
        session.begin();
        // ink's count becomes 4 without a commit; the scan already sees it, and abort then
        // discards the change.
        Item ink = (Item) a.scan(ITEM, "name == 'ink'").next();
        ink.count(4);
        assertEquals(List.of("ink", "pens"), names(a.scan(ITEM, "count > 0")));
        session.abort();
    }

    @Test
    void variablesOfEachKindAndReferencesAreCompared() {
        Session session = begun();
        ooContObj a = store(session)[0];
        Item pens = (Item) a.scan(ITEM, "name == 'pens'").next();
        Item set = new Item("set", 1, 9.0);
        set.part = pens;
        // made is 100 ms after midnight of the day, inside the range from day up to later, which
        // is half a second after midnight.
        set.made = new java.util.Date(Date.valueOf("2020-05-17").getTime() + 100);
        a.cluster(set);

        // Each clause uses a variable of a different type; set is the only item whose part is pens
        // and whose made falls in the range.
        ObjectQualifier q = new ObjectQualifier(ITEM, "part == whole && made >= day && made < later && sold == no && name != none");
        q.setRefVarValue("whole", pens);
        q.setDateVarValue("day", Date.valueOf("2020-05-17"));
        q.setDateTimeVarValue("later", java.sql.Timestamp.valueOf("2020-05-17 00:00:00.5"));
        q.setBoolVarValue("no", false);
        q.setStringVarValue("none", "");
        assertEquals(List.of("set"), names(a.scan(ITEM, q)));
        assertEquals(List.of("ink", "paper", "pens"), names(session.getFD().lookupDB("shop").scan(ITEM, "part == null")));
        Query unsold = new Query(ITEM, "sold == flag");
        unsold.setBoolVarValue("flag", false);
        // All five items, set included, have sold false.
        assertEquals(5, unsold.getCount());
        Query early = new Query(ITEM, "name == 'set' && made < later");
        early.setDateTimeVarValue("later", java.sql.Timestamp.valueOf("2020-05-17 00:00:00.5"));
        assertEquals(1, early.getCount());
    }

    @Test
    void badPredicatesAndMissingVariablesAreRefused() {
        Session session = begun();
        ooContObj a = store(session)[0];
        // A dangling operator, a single =, an unterminated string and an unknown field fail at
        // setup. Comparing a string with a number and using a bare int as the condition fail at
        // evaluation.
        assertThrows(ExpressionSetupException.class, () -> a.scan(ITEM, "count >"));
        assertThrows(ExpressionSetupException.class, () -> a.scan(ITEM, "count = 3"));
        assertThrows(ExpressionSetupException.class, () -> a.scan(ITEM, "name == 'ink"));
        assertThrows(ExpressionSetupException.class, () -> a.scan(ITEM, "colour == 3"));
        assertThrows(ExpressionEvaluationException.class, () -> a.scan(ITEM, "name > 3"));
        assertThrows(ExpressionEvaluationException.class, () -> a.scan(ITEM, "count"));

        ObjectQualifier q = new ObjectQualifier(ITEM, "count > least");
        // An unbound variable fails at evaluation; after a name the predicate lacks is bound, the
        // next scan fails at setup instead.
        assertThrows(ExpressionEvaluationException.class, () -> a.scan(ITEM, q));
        q.setIntVarValue("most", 3);
        assertThrows(ExpressionSetupException.class, () -> a.scan(ITEM, q));
        assertThrows(ExpressionSetupException.class, () -> new ObjectQualifier("no.such.Class", "count > 1"));
    }

    @Test
    void aParallelScanTakesWhatTheSplitterFindsApplicable() {
        Session session = begun();
        store(session);
        List<String> heard = new ArrayList<>();
        // The splitter records its init and end calls, and its stepping methods all return false.
        // It accepts every object but only database shop and container a, so the scans below see
        // just pens and ink.
        QuerySplitter onlyA = new QuerySplitter() {
            public void initScan(ooId scope, long flags, Expression expression) {
                // Reports whether a predicate expression was supplied: false for the null
                // predicate and true for "count > 0".
                heard.add("init " + (expression != null));
            }

            public void endScan() {
                heard.add("end");
            }

            public boolean nextRange(ooIdPQ start, ooIdPQ stop) {
                return false;
            }

            public boolean nextDB(boolean eof) {
                return false;
            }

            public boolean nextCont() {
                return false;
            }

            public boolean applicableObject(ooId oid) {
                return true;
            }

            public boolean applicableDB(ooDBObj db, boolean isUserDB) {
                return db.getName().equals("shop");
            }

            public boolean applicableCont(ooContObj cont) {
                return cont.getName().equals("a");
            }
        };
        // The cast picks the overload that takes a predicate string, and passing null means no
        // predicate.
        assertEquals(List.of("ink", "pens"), names(session.getFD().parallelScan(ITEM, (String) null, onlyA)));
        assertEquals(List.of("pens"), names(session.getFD().parallelScan(ITEM, "count > 0", onlyA)));
        assertEquals(List.of("init false", "end", "init true", "end"), heard);
        // Without a splitter the scan covers its whole scope: the federation here and only shop on
        // the next line.
        assertEquals(List.of("nib", "paper", "pens"), names(session.getFD().parallelScan(ITEM, "count > 0")));
        assertEquals(List.of("paper", "pens"), names(session.getFD().lookupDB("shop").parallelScan(ITEM, "count > 0")));
    }
}
