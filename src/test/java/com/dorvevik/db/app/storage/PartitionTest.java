/*
 * Tests partitions and database images: creating partitions, replicating a database into them with
 * weights, seeing them from another session, moving the containing partition and deleting images,
 * refused changes, naming objects in a partition's scope, quorum from image weights, online state
 * and the tie-breaker, and keeping or undoing settings by commit and abort. ordersInEast sets the
 * shared fields session, fd, east and west for the tests that call it. The other tests declare
 * locals of the same names that hide those fields.
 */
package com.dorvevik.db.app.storage;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.Transaction;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooObj;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class PartitionTest extends OpenConnection {
    public static class Note extends ooObj {
        public Note() {}
    }

    /** The names of the partitions or databases that the iterator gives. */
    static List<String> names(Iterator it) {
        List<String> names = new ArrayList<>();
        while (it.hasNext()) {
            Object next = it.next();
            names.add(next instanceof ooAPObj ? ((ooAPObj) next).getName() : ((ooDBObj) next).getName());
        }
        return names;
    }

    Session session;
    ooFDObj fd;
    ooAPObj east, west;

    /** Begins a session with the partitions east and west and a database orders with an image of the weight in east. */
    ooDBObj ordersInEast(long weight) {
        session = begun();
        fd = session.getFD();
        // Both partitions share one lock host but live on different hosts. Only east gets an image
        // of orders here, so west holds none until a test replicates to it.
        east = fd.newAP("east", "lockhost", "hostA", "/data/east.fdb");
        west = fd.newAP("west", "lockhost", "hostB", "/data/west.fdb");
        ooDBObj orders = fd.newDB("orders");
        orders.replicate(east, "hostA", "/data/east/orders.db", weight);
        return orders;
    }

    @Test
    void partitionsHoldImagesOfDatabasesSeenByAnotherSession() {
        Session session = begun();
        ooFDObj fd = session.getFD();
        // This longer form gives east the boot file path boot and a journal path. That is why
        // getBootAP later names east and getBootFilePath returns boot.
        ooAPObj east = fd.newAP("east", "lockhost", "hostA", "/data/east.fdb", "hostA", boot, "hostA", "/data/east.jnl");
        ooAPObj west = fd.newAP("west", "lockhost", "hostB", "/data/west.fdb");
        ooDBObj orders = fd.newDB("orders");
        orders.replicate(east, "hostA", "/data/east/orders.db", 2);
        orders.replicate(west, "hostB", "/data/west/orders.db", 1);
        // Kept as a string so the other session can reach east by its id.
        String eastOid = east.getOid().getStoreString();
        session.commit();

        Session other = begun();
        ooFDObj fd2 = other.getFD();
        ooAPObj e = fd2.lookupAP("east");
        assertEquals(boot, e.getBootFilePath());
        assertEquals("east", fd2.getBootAP().getName());
        assertEquals("east", ((ooAPObj) fd2.objectFrom(eastOid)).getName());
        assertEquals(List.of("east", "west"), names(fd2.containedAPs()));
        ooDBObj db = fd2.lookupDB("orders");
        assertEquals(2, db.getImageCount());
        assertEquals("east", db.getContainingPartition().getName());
        // Only the last segment of the image path is returned.
        assertEquals("orders.db", db.getImageFileName(e));
        assertEquals(List.of("east", "west"), names(db.containingImage()));

        ooAPObj w = fd2.lookupAP("west");
        // The move to west comes before east's image is deleted. In the refused-changes test, both
        // moving to a partition without an image and deleting the only image are refused.
        db.changePartition(w);
        db.deleteImage(e);
        assertFalse(db.hasImageIn(e));
        assertEquals("west", db.getContainingPartition().getName());
        assertEquals(List.of("orders"), names(w.imagesContainedIn()));
        other.commit();
    }

    @Test
    void aPartitionMadeInAnAbortedTransactionIsGone() {
        Session session = begun();
        // With no partition yet, getBootAP returns null.
        assertNull(session.getFD().getBootAP());
        ooAPObj ap = session.getFD().newAP("east", "lockhost", "hostA", "/data/east.fdb");
        session.abort();
        // Abort kills the in-memory handle, so any use of it throws ObjectIsDeadException.
        assertThrows(ObjectIsDeadException.class, ap::getName);
        session.begin();
        assertFalse(session.getFD().hasAP("east"));
        session.commit();
    }

    @Test
    void refusedPartitionAndImageChanges() {
        ooDBObj orders = ordersInEast(1);
        // Each of these is refused: a duplicate name, an unknown name, a second image in east, a
        // move to west which has no image, deleting the only image, and deleting east. east stays
        // usable afterwards. west holds no image and can be deleted, after which its handle is
        // dead.
        assertThrows(ObjyRuntimeException.class, () -> fd.newAP("east", "lockhost", "hostC", "/data/c.fdb"));
        assertThrows(ObjyRuntimeException.class, () -> fd.lookupAP("north"));
        assertThrows(ObjyRuntimeException.class, () -> orders.replicate(east, "hostA", "/data/east/again.db", 1));
        assertThrows(ObjyRuntimeException.class, () -> orders.changePartition(west));
        assertThrows(ObjyRuntimeException.class, () -> orders.deleteImage(east));
        assertThrows(ObjyRuntimeException.class, east::delete);
        assertEquals("east", east.getName());
        west.delete();
        assertThrows(ObjectIsDeadException.class, west::getName);
        session.commit();
    }

    @Test
    void objectsAreNamedInAPartitionsScope() {
        Session session = begun();
        ooAPObj east = session.getFD().newAP("east", "lockhost", "hostA", "/data/east.fdb");
        ooContObj cont = new ooContObj();
        session.getFD().newDB("notes").addContainer(cont, "notes", 0, 5, 10);
        Note note = new Note();
        cont.cluster(note);
        // The name is resolved only through east; after unnameObj the lookup throws.
        east.nameObj(note, "first");
        assertSame(note, east.lookupObj("first"));
        assertEquals("first", east.lookupObjName(note));
        east.unnameObj(note);
        assertThrows(ObjyRuntimeException.class, () -> east.lookupObj("first"));
        session.commit();
    }

    @Test
    void quorumFollowsImageWeightsOnlinePartitionsAndTheTieBreaker() {
        // Weights are east 2 and west 1, 3 in all. With both partitions online, availability is 3
        // and orders is available. With east offline only west's 1 counts, which is not a quorum.
        ooDBObj orders = ordersInEast(2);
        ooAPObj north = fd.newAP("north", "lockhost", "hostC", "/data/north.fdb");
        orders.replicate(west, "hostB", "/data/west/orders.db", 1);
        assertTrue(orders.isAvailable());
        assertEquals(3, orders.availability());
        west.ensureAllImagesInQuorums();

        east.setOnline(false);
        assertFalse(east.isAccessible());
        assertFalse(orders.isImageAvailable(east));
        assertFalse(orders.isImageAccessible(east));
        assertTrue(orders.isImageAccessible(west));
        assertEquals(1, orders.availability());
        assertFalse(orders.isAvailable());
        assertThrows(ObjyRuntimeException.class, () -> orders.ensureImageInQuorum(west));
        assertThrows(ObjyRuntimeException.class, west::ensureAllImagesInQuorums);
        // A READ negotiation fails without a quorum until non-quorum reads are allowed. It then
        // succeeds as a non-quorum read, while WRITE is still refused.
        assertThrows(ObjyRuntimeException.class, () -> orders.negotiateQuorum(Transaction.READ));
        orders.setNonQuorumReadAllowed(true);
        orders.negotiateQuorum(Transaction.READ);
        assertTrue(orders.isNonQuorumRead());
        assertThrows(ObjyRuntimeException.class, () -> orders.negotiateQuorum(Transaction.WRITE));

        // Weights are now 2 and 2. West alone, holding 2 of 4, is still unavailable until the
        // online north is made tie-breaker; then WRITE negotiates with a real quorum.
        orders.setImageWeight(west, 2);
        assertFalse(orders.isAvailable());
        orders.setTieBreaker(north);
        assertEquals("north", orders.getTieBreaker().getName());
        orders.ensureImageInQuorum(west);
        orders.negotiateQuorum(Transaction.WRITE);
        assertFalse(orders.isNonQuorumRead());
        // With the tie-breaker offline, west's 2 of 4 is again not enough.
        north.setOnline(false);
        assertFalse(orders.isAvailable());
        orders.setTieBreaker(null);
        assertNull(orders.getTieBreaker());
        session.commit();
    }

    @Test
    void readImageTieBreakerAndNonQuorumReadsAreKeptByCommitAndUndoneByAbort() {
        ooDBObj orders = ordersInEast(1);
        assertNull(orders.getReadImage());
        // Refused because west holds no image of orders yet.
        assertThrows(ObjyRuntimeException.class, () -> orders.setReadImage(west));
        orders.setReadImage(east);
        orders.setTieBreaker(west);
        session.commit();

        session.begin();
        orders.replicate(west, "hostB", "/data/west/orders.db", 1);
        orders.setReadImage(west);
        orders.setTieBreaker(null);
        orders.setNonQuorumReadAllowed(true);
        east.setOnline(false);
        // Abort undoes the replication to west, the read image, tie-breaker and non-quorum
        // changes, and east going offline; the next transaction sees the committed values.
        session.abort();

        session.begin();
        assertEquals("east", orders.getReadImage().getName());
        assertEquals("west", orders.getTieBreaker().getName());
        assertFalse(orders.isNonQuorumReadAllowed());
        assertTrue(east.isAccessible());
        // West must hold an image before east's can be deleted. Deleting the image that served as
        // read image leaves getReadImage null.
        orders.replicate(west, "hostB", "/data/west/orders.db", 1);
        orders.deleteImage(east);
        assertNull(orders.getReadImage());
        session.commit();
    }
}
