/*
 * Tests indexes on a container, a database and the federation over the Item class from QueryTest,
 * each in a session opened by begun(). A helper makes a named container, creating its database
 * only when the federation lacks it, so steps can share the "shop" database. Each test adds an
 * index, commits, begins again and then checks what hasIndex, indexConsistent, scans and commits
 * report. It also checks the exceptions expected for a reused index name, a repeated unique key,
 * an unsuitable key field and a drop of an absent index.
 */
package com.dorvevik.query;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.query.QueryTest.Item;
import java.util.List;
import org.junit.jupiter.api.Test;

class IndexTest extends OpenConnection {
    /**
     * The fully qualified class name of Item, which is the form that scan and index calls take for
     * the class argument.
     */
    static final String ITEM = Item.class.getName();

    /**
     * Returns a new container of the given name; the numeric arguments are passed unchanged, as in
     * QueryTest.store.
     */
    ooContObj container(Session session, String db, String name) {
        // The hasDB check lets a later call add another container, such as b, to an existing shop
        // instead of creating the database again.
        ooDBObj d = session.getFD().hasDB(db) ? session.getFD().lookupDB(db) : session.getFD().newDB(db);
        ooContObj cont = new ooContObj();
        d.addContainer(cont, name, 0, 5, 10);
        return cont;
    }

    @Test
    void anIndexIsAddedFoundUsedByScansAndDropped() {
        Session session = begun();
        ooContObj cont = container(session, "shop", "a");
        cont.cluster(new Item("pens", 3, 2.5));
        cont.cluster(new Item("ink", 0, 7.0));
        // Kept so the same predicate can be run after the index exists, checking that the index
        // leaves the result unchanged.
        List<String> before = QueryTest.names(cont.scan(ITEM, "count < 5 && name != 'x'"));
        cont.addIndex("byName", ITEM, "name, count");
        session.commit();

        // A second session reads the data back through lookups, so these assertions check that the
        // index survived the commit.
        Session other = begun();
        ooContObj again = other.getFD().lookupDB("shop").lookupContainer("a");
        assertTrue(again.hasIndex("byName"));
        assertTrue(again.indexConsistent("byName"));
        assertEquals(before, QueryTest.names(again.scan(ITEM, "count < 5 && name != 'x'")));
        // A scan by the base class ooObj also yields both Items, and contains() lists the same two
        // objects.
        assertEquals(List.of("ink", "pens"), QueryTest.names(again.scan(ooObj.class.getName())));
        assertEquals(List.of("ink", "pens"), QueryTest.names(again.contains()));
        // A second ink is added after the index was built, and the index is then reported
        // inconsistent; the test expects the predicate scan to find both inks and the index to
        // report consistent afterwards.
        again.cluster(new Item("ink", 0, 8.0));
        assertFalse(again.indexConsistent("byName"));
        assertEquals(List.of("ink", "ink"), QueryTest.names(again.scan(ITEM, "name == 'ink'")));
        assertTrue(again.indexConsistent("byName"));
        // Adding an index under a name already in use throws, and so does dropping a name that is
        // no longer there.
        assertThrows(ObjyRuntimeException.class, () -> again.addIndex("byName", ITEM, "name"));
        again.dropIndex("byName");
        assertFalse(again.hasIndex("byName"));
        assertThrows(ObjyRuntimeException.class, () -> again.dropIndex("byName"));
        other.commit();
    }

    @Test
    void aUniqueIndexRefusesADuplicateKeyUntilItIsDropped() {
        Session session = begun();
        ooContObj cont = container(session, "shop", "a");
        cont.cluster(new Item("pens", 3, 2.5));
        cont.addUniqueIndex("unique", ITEM, "name");
        session.commit();

        // The same container handle is reused after the session begins again.
        session.begin();
        // A second pens in container a breaks the unique name index; the failure is expected at
        // commit, not at cluster, and abort discards it.
        cont.cluster(new Item("pens", 4, 1.0));
        assertThrows(ObjyRuntimeException.class, session::commit);
        session.abort();

        session.begin();
        Item other = new Item("other", 1, 1.0);
        cont.cluster(other);
        // A pens in container b of the same database commits, so this unique index covers only
        // container a.
        container(session, "shop", "b").cluster(new Item("pens", 1, 1.0));
        session.commit();
        session.begin();
        // Renaming an existing object to a taken key fails when the object is written, before any
        // commit.
        other.rename("pens");
        assertThrows(ObjyRuntimeException.class, other::write);
        session.abort();

        session.begin();
        // After the drop the duplicate commits; rebuilding the unique index then fails on the two
        // pens and leaves no index behind.
        cont.dropIndex("unique");
        cont.cluster(new Item("pens", 4, 1.0));
        session.commit();
        session.begin();
        assertThrows(ObjyRuntimeException.class, () -> cont.addUniqueIndex("unique", ITEM, "name"));
        assertFalse(cont.hasIndex("unique"));
        session.commit();
    }

    @Test
    void databaseAndFederationIndexesCoverTheirScope() {
        Session session = begun();
        ooFDObj fd = session.getFD();
        ooContObj a = container(session, "shop", "a");
        ooContObj c = container(session, "other", "c");
        a.cluster(new Item("pens", 3, 2.5));
        c.cluster(new Item("nib", 5, 1.0));
        ooDBObj shop = fd.lookupDB("shop");
        // hasIndex on the federation does not report the database's index, as the
        // !fd.hasIndex("names") check shows.
        shop.addUniqueIndex("names", ITEM, "name");
        fd.addUniqueIndex("counts", ITEM, "count");
        assertTrue(shop.hasIndex("names") && fd.hasIndex("counts") && !fd.hasIndex("names"));
        session.commit();

        session.begin();
        // This pens is in database other, outside shop's name index, and count 1 is not yet used,
        // so the commit succeeds.
        c.cluster(new Item("pens", 1, 1.0));
        session.commit();
        session.begin();
        // This pens has an unused count of 2 but sits in shop, where the database-wide name index
        // already holds pens.
        container(session, "shop", "b").cluster(new Item("pens", 2, 1.0));
        assertThrows(ObjyRuntimeException.class, session::commit);
        session.abort();
        session.begin();
        // The name tape is new, but count 5 repeats nib's count in another database, which the
        // federation-wide index refuses.
        a.cluster(new Item("tape", 5, 1.0));
        assertThrows(ObjyRuntimeException.class, session::commit);
        session.abort();

        session.begin();
        assertTrue(shop.indexConsistent("names"));
        shop.dropIndex("names");
        fd.dropIndex("counts");
        assertFalse(shop.hasIndex("names") || fd.hasIndex("counts"));
        session.commit();
    }

    @Test
    void anIndexOnAFieldTheClassLacksIsRefused() {
        Session session = begun();
        ooContObj cont = container(session, "shop", "a");
        cont.cluster(new Item("pens", 3, 2.5));
        // The reference field part is refused too, so a field that the class declares can still be
        // rejected as a key.
        assertThrows(ObjyRuntimeException.class, () -> cont.addIndex("bad", ITEM, "colour"));
        assertThrows(ObjyRuntimeException.class, () -> cont.addIndex("bad", ITEM, "part"));
        assertFalse(cont.hasIndex("bad"));
    }
}
