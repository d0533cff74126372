/*
 * Checks schema evolution, where a Java class is mapped onto a stored schema class with a
 * different shape. storeV1 maps GadgetV1 to a chosen schema name, stores one object in a new
 * "gadgets" database and returns its OID string. reopenedAs closes and reopens the connection and
 * maps another Java class to that same name, so reading the OID back goes through the changed
 * shape. The tests cover added and dropped fields, a change of access, legal and illegal base
 * changes, a policy that forbids change, and loading and dropping stored classes. Each test uses
 * its own schema name.
 */
package com.dorvevik.db.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.d_Access_Kind;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.storage.ooContObj;
import org.junit.jupiter.api.Test;

class SchemaTest extends OpenConnection {
    /** Two versions of one schema class "Gadget": the second adds a field and drops one. */
    public static class GadgetV1 extends ooObj {
        /**
         * Shares label and size with GadgetV2; serial exists only here and weight only there.
         */
        String label;
        int size;
        long serial;

        public GadgetV1() {}
    }

    public static class GadgetV2 extends ooObj {
        String label;
        int size;
        double weight;

        public GadgetV2() {}

        String label() {
            fetch();
            return label;
        }
    }

    /** GadgetV1 with its size made public: a change of access only. */
    public static class GadgetV1Public extends ooObj {
        String label;
        public int size;
        long serial;

        public GadgetV1Public() {}
    }

    public static class Maker extends ooObj {
        String maker;

        public Maker() {}
    }

    /**
     * An extra level below Maker, which places BrandedGadget's base two steps below ooObj.
     */
    public static class Brand extends Maker {
        public Brand() {}
    }

    /** Its base derives from the old base (ooObj): a legal base change. */
    public static class MadeGadget extends Maker {
        String label;
        int size;

        public MadeGadget() {}
    }

    /** Its base is two steps below the old base: an illegal base change. */
    public static class BrandedGadget extends Brand {
        String label;
        int size;

        public BrandedGadget() {}
    }

    private String storeV1(String schemaName) {
        // The mapping is set before the session, so the object is stored under schemaName rather
        // than the Java class name.
        connection.setSchemaClassName(GadgetV1.class.getName(), schemaName);
        Session session = begun();
        ooContObj cont = new ooContObj();
        session.getFD().newDB("gadgets").addContainer(cont, "all", 0, 5, 10);
        GadgetV1 g = new GadgetV1();
        g.label = "spinner";
        g.size = 3;
        g.serial = 77;
        cont.cluster(g);
        String oid = g.getOid().getStoreString();
        session.commit();
        return oid;
    }

    /** A session on the connection opened again, where the class takes the stored class's schema name. */
    private Session reopenedAs(Class<?> cls, String schemaName) throws Exception {
        connection.close();
        connection = Connection.open(boot, Database.openReadWrite);
        // The mapping is set before the session begins, so the first read of the stored object
        // goes through cls.
        connection.setSchemaClassName(cls.getName(), schemaName);
        return begun();
    }

    @Test
    void aChangedClassIsEvolvedAndItsOldObjectsReadUnderTheNewShape() throws Exception {
        String oid = storeV1("Gadget");
        Session session = reopenedAs(GadgetV2.class, "Gadget");
        GadgetV2 g = (GadgetV2) session.getFD().objectFrom(oid);
        assertEquals("spinner", g.label());
        assertEquals(3, g.size);
        // size is carried over, the added weight reads as its default 0.0, and the dropped serial
        // has nowhere to go.
        assertEquals(0.0, g.weight);
        GadgetV2 h = new GadgetV2();
        g.getContainer().cluster(h);
        // g is marked modified and committed; the next transaction finds both objects by scanning
        // for GadgetV2, and both OIDs carry the same type number.
        g.markModified();
        session.commit();

        session.begin();
        assertEquals(2, NamingTest.all(session.getFD().lookupDB("gadgets").lookupContainer("all").scan(GadgetV2.class.getName())).size());
        assertEquals(h.getOid().getTypeN(), ((GadgetV2) session.getFD().objectFrom(oid)).getOid().getTypeN());
        session.commit();
    }

    @Test
    void anAccessChangeIsKeptInTheSchema() throws Exception {
        String oid = storeV1("Gauge");
        Session session = reopenedAs(GadgetV1Public.class, "Gauge");
        GadgetV1Public g = (GadgetV1Public) session.getFD().objectFrom(oid);
        g.fetch();
        assertEquals(3, g.size);
        // The schema class is looked up by its schema name through the top-level module, and
        // size's access must now be public.
        assertEquals(d_Access_Kind.d_PUBLIC, d_Module.top_level().resolve_class("Gauge").resolve_attribute("size").access_kind());
        session.commit();
    }

    @Test
    void aBaseClassChangesOnlyToADirectSubOrSuperclassOfTheOldBase() throws Exception {
        String oid = storeV1("Widget");
        Session session = reopenedAs(BrandedGadget.class, "Widget");
        // The base change is refused when the stored object is read, and abort ends that session
        // before the connection is reused.
        assertThrows(ObjySchemaException.class, () -> session.getFD().objectFrom(oid));
        session.abort();
        // The same connection still registers an unrelated class, then takes a legal base change.
        connection.registerClass(GadgetV2.class.getName());
        // MadeGadget's base Maker derives from ooObj, so this mapping is taken: label is kept and
        // the added maker field reads null.
        connection.setSchemaClassName(MadeGadget.class.getName(), "Widget");
        Session later = begun();
        MadeGadget g = (MadeGadget) later.getFD().objectFrom(oid);
        g.fetch();
        assertEquals("spinner", g.label);
        assertNull(g.maker);
        later.commit();
    }

    /** Stored classes are registered again, those without a Java class passed over; registered ones can be dropped. */
    @Test
    void storedClassesAreLoadedFromTheSchemaAndDropped() throws Exception {
        connection.registerClass(PersistentObjectTest.Person.class.getName());
        // String is not a persistent class, so it cannot be registered.
        assertThrows(NonPersistentClassException.class, () -> connection.registerClass(String.class.getName()));
        begun().commit();
        Proposed_Class dynamic = d_Module.top_level().propose_new_class("Dynamic");
        dynamic.add_base_class(0, d_Access_Kind.d_PUBLIC, "ooObj");
        // Adds a schema class "Dynamic" with base ooObj that has no matching Java class.
        d_Module.top_level().activate_proposals();
        connection.close();

        connection = Connection.open(boot, Database.openReadWrite);
        // On the reopened connection Person is not registered until loadSchemaClasses runs, so
        // this first drop is refused.
        assertThrows(ObjySchemaException.class, () -> connection.dropClass(PersistentObjectTest.Person.class.getName()));
        connection.loadSchemaClasses(false);
        connection.dropClass(PersistentObjectTest.Person.class.getName());
        Session session = begun();
        PersistentObjectTest.Person ann = new PersistentObjectTest.Person("Ann", 41, 1.68);
        ooContObj cont = new ooContObj();
        session.getFD().newDB("people").addContainer(cont, "all", 0, 5, 10);
        cont.cluster(ann);
        session.commit();

        connection.dropAllUserClasses();
        // Dropping all user classes after the commit leaves the committed ann dead, and a later
        // drop of Person is refused.
        assertTrue(ann.isDead());
        assertThrows(ObjySchemaException.class, () -> connection.dropClass(PersistentObjectTest.Person.class.getName()));
    }

    @Test
    void aStoredClassThatFailsToLoadLeavesTheOthersLoaded() throws Exception {
        storeV1("Sprocket");
        connection.registerClass(PersistentObjectTest.Person.class.getName());
        connection.close();

        connection = Connection.open(boot, Database.openReadWrite);
        // Sprocket is mapped to a class whose base change is illegal, so it fails to load;
        // dropClass succeeding shows Person was still loaded.
        connection.setSchemaClassName(BrandedGadget.class.getName(), "Sprocket");
        connection.loadSchemaClasses(false);
        connection.dropClass(PersistentObjectTest.Person.class.getName());
    }

    @Test
    void aChangeThatThePolicyForbidsIsRefused() throws Exception {
        String oid = storeV1("Gizmo");
        connection.close();

        connection = Connection.open(boot, Database.openReadWrite);
        // The policy is set before the mapping and the session; without it, GadgetV2 would evolve
        // as in the first test.
        connection.getSchemaPolicy().setChangeClassAllowed(false);
        connection.setSchemaClassName(GadgetV2.class.getName(), "Gizmo");
        Session session = begun();
        assertThrows(ObjySchemaException.class, () -> session.getFD().objectFrom(oid));
        session.abort();
    }
}
