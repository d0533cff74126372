package com.dorvevik.db.app.storage;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.Session;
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

    @Test
    void partitionsHoldImagesOfDatabasesSeenByAnotherSession() {
        Session session = begun();
        ooFDObj fd = session.getFD();
        ooAPObj east = fd.newAP("east", "lockhost", "hostA", "/data/east.fdb", "hostA", boot, "hostA", "/data/east.jnl");
        ooAPObj west = fd.newAP("west", "lockhost", "hostB", "/data/west.fdb");
        ooDBObj orders = fd.newDB("orders");
        orders.replicate(east, "hostA", "/data/east/orders.db", 2);
        orders.replicate(west, "hostB", "/data/west/orders.db", 1);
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
        assertEquals("orders.db", db.getImageFileName(e));
        assertEquals(List.of("east", "west"), names(db.containingImage()));

        ooAPObj w = fd2.lookupAP("west");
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
        assertNull(session.getFD().getBootAP());
        ooAPObj ap = session.getFD().newAP("east", "lockhost", "hostA", "/data/east.fdb");
        session.abort();
        assertThrows(ObjectIsDeadException.class, ap::getName);
        session.begin();
        assertFalse(session.getFD().hasAP("east"));
        session.commit();
    }

    @Test
    void refusedPartitionAndImageChanges() {
        Session session = begun();
        ooFDObj fd = session.getFD();
        ooAPObj east = fd.newAP("east", "lockhost", "hostA", "/data/east.fdb");
        ooAPObj west = fd.newAP("west", "lockhost", "hostB", "/data/west.fdb");
        ooDBObj orders = fd.newDB("orders");
        orders.replicate(east, "hostA", "/data/east/orders.db", 1);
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
        east.nameObj(note, "first");
        assertSame(note, east.lookupObj("first"));
        assertEquals("first", east.lookupObjName(note));
        east.unnameObj(note);
        assertThrows(ObjyRuntimeException.class, () -> east.lookupObj("first"));
        session.commit();
    }
}
