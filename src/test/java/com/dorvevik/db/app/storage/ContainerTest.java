/*
 * Exercises containers inside a database: creating plain, garbage-collected and GC-roots
 * containers, finding and iterating them from a second session, placement by a cluster strategy,
 * deletion with and without propagation along the Box–Item relationship, file, host, path and page
 * figures for internal and external containers, and refusal on a read-only database. Each test
 * begins a session with the inherited begun(), builds objects, commits, and checks what a later
 * transaction or another session sees.
 */
package com.dorvevik.db.app.storage;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.DatabaseIsReadOnlyException;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.OneToMany;
import com.dorvevik.db.app.OneToOne;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ContainerTest extends OpenConnection {

    /** A box with a label; deleting it deletes its items. */
    public static class Box extends ooObj {
        private String label;
        private ToManyRelationship items;

        /**
         * Defines the to-many side named items, pointing at Item's box field. The deletion test
         * depends on this definition to remove an Item when its Box is deleted with propagation.
         */
        public static OneToMany items_Relationship() {
            return new OneToMany("items", Item.class.getName(), "box", (byte) 1, (byte) 1, true, false, (byte) 0);
        }
    }

    public static class Item extends ooObj {
        private ToOneRelationship box;

        /**
         * The inverse to-one side, naming items as its partner on Box.
         */
        public static OneToOne box_Relationship() {
            return new OneToOne("box", Box.class.getName(), "items", (byte) 0);
        }
    }

    /**
     * Casts each element to ooContObj, so the iterator must yield containers. It consumes the
     * iterator, so an iterator can be passed here only once.
     */
    static List<String> names(Iterator conts) {
        List<String> names = new ArrayList<>();
        while (conts.hasNext())
            names.add(((ooContObj) conts.next()).getName());
        return names;
    }

    @Test
    void containersAreCreatedFoundAndIterated() {
        Session session = begun();
        ooDBObj db = session.getFD().newDB("store");
        db.addContainer(new ooContObj(), "plain", 0, 5, 10);
        db.addContainer(new ooGCContObj(), "collected", 0, 5, 10);
        db.addContainer(new ooGCRootsContObj(), "rooted", 0, 5, 10);
        // Read before commit so the later check can expect the default container's name alongside
        // the three added ones.
        String defaults = db.getDefaultContainer().getName();
        session.commit();

        Session other = begun();
        ooDBObj again = other.getFD().lookupDB("store");
        assertEquals("plain", again.lookupContainer("plain").getName());
        assertTrue(again.lookupContainer("collected") instanceof ooGCContObj);
        assertTrue(again.lookupContainer("rooted") instanceof ooGCRootsContObj);
        assertTrue(again.getDefaultContainer() instanceof ooDefaultContObj);
        // containsAll rather than equals, so neither order nor any extra containers affect the
        // check.
        assertTrue(names(again.contains()).containsAll(List.of("plain", "collected", "rooted", defaults)));
        other.commit();
    }

    @Test
    void theDefaultClusterStrategyPlacesAContainerInADatabase() {
        Session session = begun();
        ooDBObj db = session.getFD().newDB("placed");
        ooContObj cont = new ooContObj();
        session.setClusterStrategy(new DefaultClusterStrategy());
        db.cluster(cont);
        assertTrue(cont.isPersistent());
        // Shifting the 64-bit store id right by 48 keeps its top 16 bits, which are expected to
        // equal the database number.
        assertEquals(db.getNumber(), cont.getOid().getStoreLong() >>> 48);
        assertTrue(names(db.contains()).contains(cont.getName()));
        // An object of a type the library makes itself goes to the container of the object it is placed near.
        Box box = new Box();
        cont.cluster(box);
        // Compares only the high 32 bits, the database-and-container part of the id. The object's
        // own low part may differ from the container's.
        long placed = new ClusterStrategy().requestClusterNative(box.getOid().getTypeN(), box.getOid());
        assertEquals(cont.getOid().getStoreLong() >>> 32, placed >>> 32);
    }

    @Test
    void aContainerThatDoesNotExistIsRefused() {
        ooDBObj db = begun().getFD().newDB("empty");
        assertFalse(db.hasContainer("nothing"));
        assertThrows(ObjectNotFoundException.class, () -> db.lookupContainer("nothing"));
    }

    @Test
    void aDeletedContainerIsGoneAndOnlyDeletePropagatesToTheObjectsRelatedToItsOwn() {
        Session session = begun();
        ooDBObj db = session.getFD().newDB("boxes");
        ooContObj boxes = new ooContObj(), loose = new ooContObj(), items = new ooContObj();
        db.addContainer(boxes, "boxes", 0, 5, 10);
        db.addContainer(loose, "loose", 0, 5, 10);
        db.addContainer(items, "items", 0, 5, 10);
        Box box = new Box(), kept = new Box();
        Item inside = new Item(), left = new Item();
        boxes.cluster(box);
        loose.cluster(kept);
        items.cluster(inside);
        items.cluster(left);
        box.items.add(inside);
        kept.items.add(left);
        // Store strings are captured before commit so the other session can look the items up by
        // id once their boxes are gone.
        String insideOid = inside.getOid().getStoreString(), leftOid = left.getOid().getStoreString();
        session.commit();

        session.begin();
        // inside is related to box in "boxes", so the propagating delete removes it too. left
        // belongs to kept, whose container is removed with deleteNoProp, so left survives.
        db.lookupContainer("boxes").delete();
        db.lookupContainer("loose").deleteNoProp();
        assertFalse(db.hasContainer("boxes"));
        session.commit();

        Session other = begun();
        ooDBObj again = other.getFD().lookupDB("boxes");
        // Exact equality: after both deletions, iterating the database yields only the "items"
        // container.
        assertEquals(List.of("items"), names(again.contains()));
        assertThrows(ObjectNotFoundException.class, () -> again.lookupContainer("loose"));
        assertThrows(ObjectNotFoundException.class, () -> other.getFD().objectFrom(insideOid));
        assertNotNull(other.getFD().objectFrom(leftOid));
        other.commit();
    }

    @Test
    void filesHostsPathsAndPagesFollowWhatTheDatabaseAndContainerWereGiven() throws Exception {
        Session session = begun();
        // Host, path and page size 8192 given here are what the internal container later reports.
        // The internal container has an empty file name and takes the database's host and path.
        ooDBObj db = session.getFD().newDB("files", 0, 0, "dbhost", "/data/files.DB", 1, 0, 8192);
        ooContObj inner = new ooContObj(), outer = new ooContObj();
        db.addContainer(inner, 0, "inner", 2, 50);
        // Passing a null host makes the external container report the local host name, as checked
        // two lines below.
        db.addExternalContainer(outer, 0, "outer", 1, 100, null, "/ext/outer.DB", 4096);
        assertEquals(List.of("dbhost", "/data/files.DB", "files.DB"), List.of(db.getHostName(), db.getPathName(), db.getFileName()));
        assertEquals(List.of("", "dbhost", "/data/files.DB"), List.of(inner.getFileName(), inner.getHostName(), inner.getPathName()));
        assertEquals(List.of("outer.DB", InetAddress.getLocalHost().getHostName()), List.of(outer.getFileName(), outer.getHostName()));
        assertEquals(List.of(false, true, 1), List.of(inner.isExternal(), outer.isExternal(), db.numberOfExternalContainers()));
        Box big = new Box();
        // A 10000-character label cannot fit in a single 4096-byte page, which is why outer is
        // expected to use 3 logical pages and 4 pages in all.
        big.label = "x".repeat(10000);
        outer.cluster(big);
        session.commit();

        session.begin();
        assertEquals(List.of(8192, 4096), List.of(inner.getPageSize(), outer.getPageSize()));
        assertEquals(List.of(3L, 4L, 2L), List.of(outer.getNumLogicalPages(), outer.getPageCount(), inner.getPageCount()));
        big.delete();
        session.commit();
        session.begin();
        // After big is deleted and committed, outer has 0 logical pages in use. Its counted
        // logical pages stay at 3 and its page count stays at 4.
        assertEquals(List.of(0L, 3L, 4L), List.of(outer.getNumLogicalPages(), outer.getCountLogicalPages(), outer.getPageCount()));
        // Renames the database and moves it; the file name follows the last segment of the new
        // path.
        db.change("moved", "newhost", "/new/moved.DB", false, null);
        outer.changeExternalContainerLocation("exthost", "/new/outer.DB", false);
        assertEquals(List.of("moved", "newhost", "moved.DB"), List.of(db.getName(), db.getHostName(), db.getFileName()));
        assertEquals(List.of("exthost", "/new/outer.DB"), List.of(outer.getHostName(), outer.getPathName()));
        session.commit();
    }

    @Test
    void aReadOnlyDatabaseRefusesANewContainer() {
        ooDBObj db = begun().getFD().newDB("frozen");
        db.setReadOnly(true);
        // The read-only flag set in the same transaction already refuses a new container.
        assertThrows(DatabaseIsReadOnlyException.class, () -> db.addContainer(new ooContObj(), "late", 0, 5, 10));
    }
}
