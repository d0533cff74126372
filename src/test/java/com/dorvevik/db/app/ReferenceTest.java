/*
 * Checks how a Holder stores links to Item objects through an untyped soft ooReference, a typed
 * Ref and a VArray, and reads them back. container() registers Holder with a target class for its
 * soft field, then makes a fresh database and container. holder() clusters a Holder and binds its
 * Ref and VArray to it. The tests cover reading links back in a second session, a transient Ref
 * target being made persistent, an aborted change being rolled back, and bad indexes, deleted
 * targets, unknown field names and another session's write lock being refused.
 */
package com.dorvevik.db.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.LockNotGrantedException;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.internal.Ref;
import com.dorvevik.db.internal.VArray;
import java.util.HashMap;
import org.junit.jupiter.api.Test;

class ReferenceTest extends OpenConnection {
    public static class Item extends ooObj {
        private String label;

        public Item() {}

        Item(String label) {
            this.label = label;
        }

        /**
         * Calls fetch() before returning the field, since Items are reached through references in
         * a later session.
         */
        String label() {
            fetch();
            return label;
        }
    }

    public static class Holder extends ooObj {
        private ooReference soft;
        private Ref<Item> best;
        private VArray<Item> items;

        public Holder() {}
    }

    /** A container in a new database; Holder's ooReference field refers to Items. */
    ooContObj container(Session session) {
        // Keys are Holder field names and values are target class names; the untyped ooReference
        // field "soft" is declared here to point at Item, before any database exists.
        HashMap<String, String> targets = new HashMap<>();
        targets.put("soft", Item.class.getName());
        connection.registerClass(Holder.class.getName(), targets);
        ooContObj cont = new ooContObj();
        session.getFD().newDB("refs").addContainer(cont, "things", 0, 5, 10);
        return cont;
    }

    /** A persistent holder with its Ref and a VArray of the given size. */
    Holder holder(ooContObj cont, int size) {
        Holder h = new Holder();
        // The holder is clustered before its Ref and VArray are built, so both are made on a
        // persistent owner.
        cont.cluster(h);
        // Ref and VArray are bound to their owner by field name; a name with no matching field,
        // like "nothing" in refusedReadsAndWrites, fails on getObject().
        h.best = new Ref<>(h, "best");
        h.items = new VArray<>(h, "items");
        // resize gives exactly size slots, and a slot never set reads back as null.
        h.items.resize(size);
        return h;
    }

    @Test
    void referencesArePersistedAndReadBackInAnotherSession() {
        Session session = begun();
        ooContObj cont = container(session);
        Item a = new Item("a"), b = new Item("b");
        cont.cluster(a);
        cont.cluster(b);
        Holder h = holder(cont, 2);
        h.soft = new ooReference(a, ooReference.SOFT);
        // soft is set by plain assignment, so the holder is marked modified explicitly; the Ref
        // and VArray below change through their own methods.
        h.markModified();
        h.best.setObject(b);
        h.items.set(1, a);
        // The OID's store string is taken before commit and is how the second session finds the
        // same holder.
        String oid = h.getOid().getStoreString();
        session.commit();

        Session other = begun();
        Holder read = (Holder) other.getFD().objectFrom(oid);
        read.fetch();
        assertEquals("a", ((Item) read.soft.get()).label());
        assertEquals("b", read.best.getObject().label());
        assertEquals(2, read.items.size());
        // With size 2 and only index 1 set, slot 0 comes back null.
        assertNull(read.items.get(0));
        assertEquals("a", read.items.get(1).label());
        other.commit();
    }

    @Test
    void aTransientTargetIsClusteredAndAnAbortedChangeIsDropped() {
        Session session = begun();
        Holder h = holder(container(session), 1);
        Item c = new Item("c");
        h.best.setObject(c);
        // Setting a Ref to a transient Item made that Item persistent, so it has an OID that
        // setOid can use.
        assertTrue(c.isPersistent());
        h.items.setOid(0, c.getOid());
        session.commit();

        session.begin();
        h.best.setObject(null);
        h.items.resize(3);
        // Both the cleared Ref and the resize to 3 are aborted, so after the next begin the Ref
        // still names c and the array holds just c.
        session.abort();
        session.begin();
        assertEquals(c.getOid(), h.best.getOid());
        assertArrayEquals(new Object[] {c}, h.items.toArray());
        assertEquals(0, h.items.indexOf(c, 0));
        session.commit();
    }

    @Test
    void refusedReadsAndWrites() {
        Session session = begun();
        ooContObj cont = container(session);
        Holder h = holder(cont, 1);
        Item gone = new Item("gone");
        cont.cluster(gone);
        ooId goneOid = gone.getOid();
        gone.delete();
        // The array has size 1, so index 1 is past the end.
        assertThrows(IndexOutOfBoundsException.class, () -> h.items.get(1));
        // goneOid was taken before the delete, so it names an object that no longer exists.
        assertThrows(ObjectNotFoundException.class, () -> h.items.setOid(0, goneOid));
        assertThrows(ObjyRuntimeException.class, () -> new Ref<Item>(h, "nothing").getObject());
        session.commit();

        session.begin();
        // The first session keeps its write lock on h while a second session reads the same
        // holder.
        h.lock(Transaction.WRITE);
        String oid = h.getOid().getStoreString();
        Session other = begun();
        Holder same = (Holder) other.getFD().objectFrom(oid);
        same.fetch();
        // Reading the holder in the second session works, but writing an element is refused while
        // the first session holds the write lock.
        assertThrows(LockNotGrantedException.class, () -> same.items.set(0, null));
        other.abort();
    }
}
