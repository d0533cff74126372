/*
 * Tests persistent collections: tree and hash lists, sets and maps, their scalable X variants, and
 * ooMap. Each test fills collections in one session, binds each one under a name in the federated
 * database, commits, and reads them back by name in a second session. container() makes the
 * storage, and kept() clusters a collection there and binds its name, which is what lets lookup
 * find it later. Further tests cover an ooCompare comparator, iterator removal and index range
 * errors, ooRemoveAll across plain and X collections, tree depth, and an abort that drops changes.
 */
package com.dorvevik.db.util;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ooContObj;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class CollectionTest extends OpenConnection {
    public static class Item extends ooObj {
        private String name;

        public Item() {}

        Item(String name) {
            this.name = name;
        }

        /**
         * Calls fetch() before reading the field. The tests read names only through this method,
         * including on items obtained in a second session.
         */
        String name() {
            fetch();
            return name;
        }
    }

    /** Orders and hashes items by name. */
    public static class ByName extends ooCompare {
        public ByName() {}

        /**
         * Casts both arguments to Item, so a collection ordered by this comparator must hold only
         * Items. Order is String.compareTo on the names, so "a" < "b" < "c".
         */
        @Override
        public int compare(Object a, Object b) {
            return ((Item) a).name().compareTo(((Item) b).name());
        }

        /**
         * Equal names give equal hashes, matching compare. This is what lets a fresh Item("k")
         * find the entry stored under another Item("k").
         */
        @Override
        public int hash(Object o) {
            return ((Item) o).name().hashCode();
        }
    }

    static ooContObj container(Session session) {
        ooContObj cont = new ooContObj();
        // Creates a database named "things" holding a container named "items", using the given
        // numbers.
        session.getFD().newDB("things").addContainer(cont, "items", 0, 5, 10);
        return cont;
    }

    static List<String> names(Iterator<?> it) {
        List<String> out = new ArrayList<>();
        while (it.hasNext())
            out.add(((Item) it.next()).name());
        return out;
    }

    /**
     * Clusters into cont first so the collection is persistent, then binds it under name for a
     * later lookup. It returns the argument with its own type so callers keep the concrete
     * collection class.
     */
    static <T extends ooObj> T kept(ooContObj cont, ooFDObj fd, String name, T collection) throws Exception {
        cont.cluster(collection);
        fd.bind(collection, name);
        return collection;
    }

    @Test
    void collectionsAreFilledCommittedAndReadBackInAnotherSession() throws Exception {
        Session session = begun();
        ooFDObj fd = session.getFD();
        ooContObj cont = container(session);
        Item a = new Item("a"), b = new Item("b"), c = new Item("c");
        ooTreeList list = kept(cont, fd, "list", new ooTreeList());
        list.add(b);
        list.add(a);
        // Inserting at index 0 puts c first, so the list reads c, b, a.
        list.add(0, c);
        ooTreeSet set = kept(cont, fd, "set", new ooTreeSet());
        set.add(a);
        set.add(b);
        // A duplicate add returns false and the set keeps two entries.
        assertFalse(set.add(a));
        ooTreeMap tree = kept(cont, fd, "tree", new ooTreeMap());
        tree.put(a, b);
        ooHashSet hashSet = kept(cont, fd, "hashSet", new ooHashSet());
        hashSet.add(c);
        ooHashMap hash = kept(cont, fd, "hash", new ooHashMap());
        hash.put(a, c);
        // A null value is stored with its key: later containsKey is true while get returns null.
        hash.put(b, null);
        ooMap map = kept(cont, fd, "map", new ooMap());
        map.add(a, "first");
        map.add(b, "second");
        session.commit();

        Session other = begun();
        ooFDObj otherFd = other.getFD();
        ooTreeList l = (ooTreeList) otherFd.lookup("list");
        assertEquals(List.of("c", "b", "a"), names(l.ooIterator()));
        assertEquals("b", ((Item) l.get(1)).name());
        Item readA = (Item) l.get(2);
        assertEquals(2, l.indexOf(readA));
        // With 1 as the second argument, readA, which sits at index 2, is not found and the result
        // is -1.
        assertEquals(-1, l.lastIndexOf(readA, 1));
        ooTreeSet s = (ooTreeSet) otherFd.lookup("set");
        assertEquals(2, s.size());
        assertTrue(s.contains(readA));
        // l.get(0) is c, which was never added to the set.
        assertFalse(s.contains(l.get(0)));
        ooTreeMap t = (ooTreeMap) otherFd.lookup("tree");
        assertEquals("b", ((Item) t.get(readA)).name());
        assertEquals(List.of("a"), names(t.keySet().ooIterator()));
        assertEquals(List.of("b"), names(t.values().ooIterator()));
        assertTrue(((ooHashSet) otherFd.lookup("hashSet")).contains(l.get(0)));
        ooHashMap h = (ooHashMap) otherFd.lookup("hash");
        assertEquals("c", ((Item) h.get(readA)).name());
        assertTrue(h.containsKey(l.get(1)));
        assertNull(h.get(l.get(1)));
        assertEquals(List.of("a", "b"), names(h.keyIterator()));
        ooMap m = (ooMap) otherFd.lookup("map");
        // The item read through the list and the one returned by the map are expected to be the
        // same object.
        assertSame(readA, m.lookup("first"));
        assertEquals(List.of("first", "second"), new ArrayList<Object>(toList(m.keys())));
        assertEquals(List.of("a", "b"), names(m.elements()));
        m.remove("first");
        assertFalse(m.isMember("first"));
        other.commit();
    }

    static List<Object> toList(Iterator<?> it) {
        List<Object> out = new ArrayList<>();
        it.forEachRemaining(out::add);
        return out;
    }

    @Test
    void aComparatorOrdersAndMatchesByItsCallbacks() throws Exception {
        Session session = begun();
        ooFDObj fd = session.getFD();
        ooContObj cont = container(session);
        ByName byName = new ByName();
        cont.cluster(byName);
        ooTreeSet set = new ooTreeSet();
        // The comparator is set before binding and before any add, so every add is ordered and
        // matched by name.
        set._comparator = byName;
        kept(cont, fd, "set", set);
        for (String name : List.of("c", "a", "b"))
            set.add(new Item(name));
        // A distinct Item named "a" is refused because the comparator finds it equal to the stored
        // one.
        assertFalse(set.add(new Item("a")));
        ooHashMap map = new ooHashMap();
        map._comparator = byName;
        kept(cont, fd, "map", map);
        map.put(new Item("k"), new Item("v"));
        ooTreeSetX setX = new ooTreeSetX();
        setX._comparator = byName;
        kept(cont, fd, "setX", setX);
        for (String name : List.of("z", "x", "y"))
            setX.add(new Item(name));
        session.commit();

        Session other = begun();
        ooTreeSet s = (ooTreeSet) other.getFD().lookup("set");
        assertEquals(List.of("a", "b", "c"), names(s.ooIterator()));
        // A fresh Item("b") that was never stored is found and removed, so matching is by name,
        // not by identity.
        assertTrue(s.contains(new Item("b")));
        assertTrue(s.remove(new Item("b")));
        assertEquals(List.of("a", "c"), names(s.ooIterator()));
        assertEquals("v", ((Item) ((ooHashMap) other.getFD().lookup("map")).get(new Item("k"))).name());
        ooTreeSetX x = (ooTreeSetX) other.getFD().lookup("setX");
        assertEquals(List.of("x", "y", "z"), names(x.ooIterator()));
        assertEquals("y", ((Item) x.get(new Item("y"))).name());
        assertTrue(x.contains(new Item("z")));
        other.commit();
    }

    @Test
    void theScalableVariantsKeepTheirEntries() throws Exception {
        Session session = begun();
        ooFDObj fd = session.getFD();
        ooContObj cont = container(session);
        Item a = new Item("a"), b = new Item("b"), c = new Item("c");
        ooTreeListX list = kept(cont, fd, "list", new ooTreeListX());
        list.add(a);
        list.addLast(c);
        list.add(1, b);
        ooTreeMapX tree = kept(cont, fd, "tree", new ooTreeMapX());
        assertNull(tree.put(a, b));
        // put returns the previous value: null the first time, then b.
        assertSame(b, tree.put(a, c));
        ooHashSetX hashSet = kept(cont, fd, "hashSet", new ooHashSetX());
        hashSet.add(a);
        hashSet.add(b);
        ooHashMapX hash = kept(cont, fd, "hash", new ooHashMapX());
        hash.put(b, a);
        session.commit();

        Session other = begun();
        ooTreeListX l = (ooTreeListX) other.getFD().lookup("list");
        assertEquals(List.of("a", "b", "c"), names(l.ooIterator()));
        // add(1, b) went between a and c, so index 2 holds c, which removeObject returns.
        assertEquals("c", ((Item) l.removeObject(2)).name());
        Item readA = (Item) l.get(0), readB = (Item) l.get(1);
        ooTreeMapX t = (ooTreeMapX) other.getFD().lookup("tree");
        assertEquals("c", ((Item) t.get(readA)).name());
        assertEquals("c", ((Item) t.removeObject(readA)).name());
        assertTrue(t.isEmpty());
        ooHashSetX hs = (ooHashSetX) other.getFD().lookup("hashSet");
        assertEquals(2, hs.size());
        assertSame(readA, hs.removeObject(readA));
        assertEquals(List.of("b"), names(hs.ooIterator()));
        ooHashMapX h = (ooHashMapX) other.getFD().lookup("hash");
        assertSame(readA, h.get(readB));
        assertTrue(h.containsValue(readA));
        assertEquals(List.of("a"), names(h.valueIterator()));
        // Storing null keeps the key present while get returns null.
        h.put(readA, null);
        assertTrue(h.containsKey(readA));
        assertNull(h.get(readA));
        other.commit();
    }

    @Test
    void iteratorsRemoveAndIndexesOutOfRangeAreRefused() throws Exception {
        Session session = begun();
        ooContObj cont = container(session);
        ooTreeList list = kept(cont, session.getFD(), "list", new ooTreeList());
        for (String name : List.of("a", "b", "c"))
            list.add(new Item(name));
        // remove() drops the last element returned, b. next() then yields c, and close() ends the
        // iterator.
        ooCollectionIterator it = list.ooIterator();
        it.next();
        it.next();
        it.remove();
        assertEquals("c", ((Item) it.next()).name());
        it.close();
        assertEquals(List.of("a", "c"), names(list.ooIterator()));
        // Only two items remain, so index 2 is out of range.
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(2));
        ooTreeListX listX = kept(cont, session.getFD(), "listX", new ooTreeListX());
        // The X list is empty, so inserting at index 1 is refused and indexOf finds nothing.
        assertThrows(IndexOutOfBoundsException.class, () -> listX.add(1, new Item("d")));
        assertEquals(-1, listX.indexOf(list.get(0), 3, false));
        session.commit();
    }

    @Test
    void removeAllTakesOutTheItemsOfAPlainOrAnXCollection() throws Exception {
        Session session = begun();
        ooContObj cont = container(session);
        Item a = new Item("a"), b = new Item("b"), c = new Item("c");
        ooCollection plain = kept(cont, session.getFD(), "plain", new ooTreeList()), x = kept(cont, session.getFD(), "x", new ooTreeSetX());
        plain.add(a);
        x.add(b);
        // Each receiver starts with a, b and c. Removing x's b returns true, removing plain's a
        // returns true, and removing x again returns false because b is already gone, leaving only
        // c.
        for (ooCollection receiver : List.of(new ooTreeList(), new ooHashSet(), new ooTreeListX(), new ooHashSetX())) {
            cont.cluster(receiver);
            for (Item i : List.of(a, b, c))
                receiver.add(i);
            assertTrue(receiver.ooRemoveAll(x));
            assertTrue(receiver.ooRemoveAll(plain));
            assertFalse(receiver.ooRemoveAll(x));
            assertEquals(List.of("c"), names(receiver.ooIterator()));
        }
        session.commit();
    }

    @Test
    void theDepthOfATreeFollowsItsElements() throws Exception {
        Session session = begun();
        ooTreeListX list = new ooTreeListX();
        // Set before the list is made persistent. With this setting the test expects depth 1 when
        // empty and depth 3 after five adds.
        list._numberOfElements = 2;
        kept(container(session), session.getFD(), "list", list);
        assertEquals(1, list.depth());
        for (String name : List.of("a", "b", "c", "d", "e"))
            list.add(new Item(name));
        assertEquals(3, list.depth());
        session.commit();
    }

    @Test
    void anAbortedChangeToACollectionIsDropped() throws Exception {
        Session session = begun();
        ooHashSet set = kept(container(session), session.getFD(), "set", new ooHashSet());
        Item a = new Item("a");
        set.add(a);
        session.commit();
        session.begin();
        set.remove(a);
        set.add(new Item("b"));
        // The abort restores the committed contents: a is back and b is gone.
        session.abort();
        session.begin();
        assertEquals(List.of("a"), names(set.ooIterator()));
        session.commit();
    }
}
