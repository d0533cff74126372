/*
 * Tests persistent Java objects: clustering and writing at commit, reading back in another
 * session, aborts, copy, move and delete, read-only databases, locks, reopening the connection,
 * and placement-managed persistence. The Person class reads its fields only after fetch() and
 * changes them only after markModified(), which is what lets loaded objects fill their fields and
 * lets changes be written at commit. Note adds a preWrite hook that fails once. The tests share
 * the inherited connection, and two of them close it and open it again.
 */
package com.dorvevik.db.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.DatabaseIsReadOnlyException;
import com.dorvevik.db.LockNotGrantedException;
import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.iapp.PreWriteInfo;
import com.dorvevik.db.iapp.UpdateCacheOnPersistence;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class PersistentObjectTest extends OpenConnection {
    /**
     * Every accessor fetches before reading and every setter marks modified before writing;
     * skipping either would leave a loaded object unfilled or a change unwritten.
     */
    public static class Person extends ooObj {
        private int age;
        private String name;
        private double height;
        private Person friend;

        public Person() {}

        Person(String name, int age, double height) {
            this.name = name;
            this.age = age;
            this.height = height;
        }

        String name() {
            fetch();
            return name;
        }

        int age() {
            fetch();
            return age;
        }

        double height() {
            fetch();
            return height;
        }

        Person friend() {
            fetch();
            return friend;
        }

        void age(int age) {
            markModified();
            this.age = age;
        }

        void friend(Person friend) {
            markModified();
            this.friend = friend;
        }
    }

    /** Written as soon as it is persisted; its first preWrite fails. */
    public static class Note extends Person implements UpdateCacheOnPersistence {
        /**
         * Kept only in memory, so the first preWrite on an instance throws and every later one
         * passes.
         */
        private boolean written;

        @Override
        public void preWrite(PreWriteInfo info) {
            if (!written) {
                written = true;
                throw new IllegalStateException("first write refused");
            }
        }
    }

    /**
     * Creates a new database with the given name, holding a container named "people".
     */
    ooContObj container(Session session, String db) {
        ooContObj cont = new ooContObj();
        session.getFD().newDB(db).addContainer(cont, "people", 0, 5, 10);
        return cont;
    }

    @Test
    void objectsArePersistedWrittenAtCommitAndReadBack() {
        Session session = begun();
        ooContObj cont = container(session, "people");
        Person ann = new Person("Ann", 41, 1.68);
        // Bob is never clustered himself, yet the reader finds him persistent, so he is stored
        // through ann's reference.
        ann.friend(new Person("Bob", 39, 1.80));
        cont.cluster(ann);
        assertTrue(ann.isPersistent());
        ooId oid = ann.getOid();
        String oidString = oid.getStoreString();
        session.commit();

        Session other = begun();
        Person read = (Person) other.getFD().objectFrom(oidString);
        // The other session loads a different Java instance of the same stored object.
        assertNotSame(ann, read);
        assertEquals("Ann", read.name());
        assertEquals(41, read.age());
        assertEquals(1.68, read.height());
        assertEquals("Bob", read.friend().name());
        // friend is Person's only reference field, so it is element 0 of getReferenceOids.
        assertEquals(read.friend().getOid().getStoreString(), read.getReferenceOids()[0].getStoreString());
        assertTrue(read.friend().isPersistent());
        read.age(42);
        other.commit();

        // The first session is joined and begun again after the other commits, so it reads the 42
        // written there.
        session.join();
        session.begin();
        assertEquals(42, ((Person) session.getFD().objectFrom(oidString)).age());
        session.commit();
    }

    @Test
    void anAbortedUpdateIsDropped() {
        Session session = begun();
        Person ann = new Person("Ann", 41, 1.68);
        container(session, "people").cluster(ann);
        session.commit();
        session.begin();
        ann.age(50);
        session.abort();
        session.begin();
        // After the abort, the Java field still holds 50; markFetchRequired makes the next
        // accessor reload the stored 41.
        ann.markFetchRequired();
        assertEquals(41, ann.age());
        session.commit();
    }

    @Test
    void objectsAreCopiedMovedAndDeleted() {
        Session session = begun();
        ooContObj cont = container(session, "people");
        Person ann = new Person("Ann", 41, 1.68);
        cont.cluster(ann);
        // The copy gets a new oid but the same field values.
        Person copy = (Person) ann.copy(ann);
        assertNotEquals(ann.getOid().getStoreString(), copy.getOid().getStoreString());
        assertEquals("Ann", copy.name());

        Person bob = new Person("Bob", 39, 1.80);
        cont.cluster(bob);
        bob.friend(copy);
        session.commit();
        session.begin();
        ooContObj elsewhere = new ooContObj();
        ooDBObj db = session.getFD().lookupDB("people");
        db.addContainer(elsewhere, "elsewhere", 0, 5, 10);
        // After the move, bob's reference still reaches the copy, now in the container named
        // elsewhere.
        copy.move(elsewhere);
        assertEquals("elsewhere", copy.getContainer().getName());
        String bobOid = bob.getOid().getStoreString();
        session.commit();

        session.begin();
        String oid = ann.getOid().getStoreString();
        ann.delete();
        // A deleted object is dead, and its accessor's fetch throws ObjectIsDeadException.
        assertTrue(ann.isDead());
        assertThrows(ObjectIsDeadException.class, ann::name);
        session.commit();

        Session other = begun();
        assertThrows(ObjectNotFoundException.class, () -> other.getFD().objectFrom(oid));
        // The copy is the only Person in elsewhere, so the first result of the scan is it.
        assertEquals("Ann", ((Person) other.getFD().lookupDB("people").lookupContainer("elsewhere").scan(Person.class.getName()).next()).name());
        assertEquals("elsewhere", ((Person) other.getFD().objectFrom(bobOid)).friend().getContainer().getName());
        other.commit();
    }

    @Test
    void anObjectOfAReadOnlyDatabaseIsNotUpdated() {
        Session session = begun();
        Person ann = new Person("Ann", 41, 1.68);
        container(session, "people").cluster(ann);
        session.commit();
        session.begin();
        ooDBObj db = session.getFD().lookupDB("people");
        // Once the database is read-only, the change is refused and the transaction is aborted.
        db.setReadOnly(true);
        assertTrue(db.isReadOnly());
        assertThrows(DatabaseIsReadOnlyException.class, () -> ann.age(1));
        session.abort();
    }

    @Test
    void anObjectLockedByOneSessionIsRefusedToAnother() {
        Session session = begun();
        Person ann = new Person("Ann", 41, 1.68);
        container(session, "people").cluster(ann);
        session.commit();
        String oid = ann.getOid().getStoreString();

        session.begin();
        // The first session holds a write lock, so a change through the other session is refused
        // with LockNotGrantedException.
        ann.lock(Transaction.WRITE);
        Session other = begun();
        Person same = (Person) other.getFD().objectFrom(oid);
        assertThrows(LockNotGrantedException.class, () -> same.age(1));
        other.abort();
    }

    @Test
    void aClassAlreadyInTheSchemaIsReadBackAfterTheConnectionReopens() throws Exception {
        Session session = begun();
        Person ann = new Person("Ann", 41, 1.68);
        container(session, "people").cluster(ann);
        String oid = ann.getOid().getStoreString();
        session.commit();
        // Reopening the connection checks that a class already in the schema is read back by name.
        connection.close();

        connection = Connection.open(boot, Database.openReadWrite);
        Session later = begun();
        assertEquals("Ann", ((Person) later.getFD().objectFrom(oid)).name());
        later.commit();
    }

    @Test
    void objectsArePlacedOnlyInAPlacementManagedFederation() throws Exception {
        Session plain = begun();
        // Without a placement setting in the boot file, persist() with no target is refused.
        assertThrows(ObjyRuntimeException.class, () -> new Person("Eve", 1, 1.0).persist());
        plain.abort();
        connection.close();
        // The new boot file holds one line, placement=byPurpose, which turns on placement-managed
        // storage.
        connection = Connection.open(Files.writeString(dir.resolve("placed.boot"), "placement=byPurpose\n").toString(), Database.openReadWrite);

        Session session = begun();
        Person ann = new Person("Ann", 41, 1.68);
        ann.persist();
        Person bob = new Person("Bob", 39, 1.80);
        // Placing bob near ann puts him in ann's container, and the "kids" purpose puts cy and di
        // in the same container, named kids.
        bob.persist(new PlacementConditions(ann, null));
        Person cy = new Person("Cy", 7, 1.20);
        cy.persist(new PlacementConditions("kids"));
        Person di = new Person("Di", 5, 1.10);
        session.persist(di, session.getFD(), "kids");
        // Naming an object that was never persisted still stores it, as the read of its age 60
        // shows.
        session.getFD().nameObj(new Person("Ed", 60, 1.75), "ed");
        assertEquals(ann.getContainer().getOid().getStoreString(), bob.getContainer().getOid().getStoreString());
        assertEquals("kids", cy.getContainer().getName());
        assertEquals(cy.getContainer().getOid().getStoreString(), di.getContainer().getOid().getStoreString());
        // Binding a root is refused in this federation.
        assertThrows(ObjyRuntimeException.class, () -> session.getFD().bind(ann, "ann"));
        Note note = new Note();
        // The first preWrite throws, yet the note keeps an oid and is written at commit because
        // the second preWrite passes.
        assertThrows(IllegalStateException.class, note::persist);
        note.friend(ann);
        String[] oids = {ann.getOid().getStoreString(), bob.getOid().getStoreString(), di.getOid().getStoreString(), note.getOid().getStoreString()};
        session.commit();

        Session other = begun();
        assertEquals("Ann", ((Person) other.getFD().objectFrom(oids[0])).name());
        assertEquals("Bob", ((Person) other.getFD().objectFrom(oids[1])).name());
        assertEquals("Di", ((Person) other.getFD().objectFrom(oids[2])).name());
        assertEquals("Ann", ((Person) other.getFD().objectFrom(oids[3])).friend().name());
        assertEquals(60, ((Person) other.getFD().lookupObj("ed")).age());
        other.commit();
        session.join();
        session.begin();
        // cy was read after the join and begin, and still gives the age it was created with.
        assertEquals(7, cy.age());
        session.commit();
    }
}
