/*
 * Tests schema evolution through proposals on the top-level module: new classes, renamed classes
 * and attributes, added references and relationships, moved and deleted properties, and a changed
 * base class. Each proposal is activated with activate_proposals() outside a transaction, and the
 * result is checked by resolving classes and reading objects that were stored before the change.
 * The helper objectOfNewClass creates a fresh database and an object of a newly proposed class,
 * and stores the database oid in a field that later code uses to create more objects. Another test
 * shows that a refused activation leaves the proposals and the current session as they were.
 */
package com.dorvevik.as.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.as.FailedToFindMemberByNameError;
import com.dorvevik.as.NameNotInModule;
import com.dorvevik.as.NonPersistentClassObject;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class ProposalTest extends OpenConnection {
    private static final d_Access_Kind PUBLIC = d_Access_Kind.d_PUBLIC;

    /**
     * Collects the name() of each element, so it is used only with iterators over schema meta
     * objects.
     */
    static List<String> names(Iterator<?> it) {
        List<String> out = new ArrayList<>();
        while (it.hasNext())
            out.add(((d_Meta_Object) it.next()).name());
        return out;
    }

    /**
     * Set by objectOfNewClass and used by the tests to create further objects in the same
     * database.
     */
    private ooId db;

    /**
     * A new database, the new class with the attributes (32-bit integers), activated, and the oid of
     * an object of the class whose last attribute is 4.
     */
    private String objectOfNewClass(String className, String... attributes) {
        Session session = begun();
        db = session.getFD().newDB("zoo").getOid();
        session.commit();
        d_Module top = d_Module.top_level();
        Proposed_Class proposed = top.propose_new_class(className);
        proposed.add_base_class(0, PUBLIC, "ooObj");
        for (String attribute : attributes)
            proposed.add_basic_attribute(d_Module.LAST, PUBLIC, attribute, 0, ooBaseType.ooINT32);
        // Activation happens between transactions; the session is begun again afterwards to create
        // the object.
        top.activate_proposals();
        session.begin();
        Class_Object object = Class_Object.new_persistent_object(top.resolve_class(className), db, true);
        // Only the last attribute is set to 4, which is the value the evolution tests expect to
        // survive.
        object.nset_numeric(attributes[attributes.length - 1], new Numeric_Value(4));
        String oid = object.objectID().getStoreString();
        session.commit();
        return oid;
    }

    @Test
    void aRenameAndAReferenceAttributeAreCarriedThroughActivation() {
        String oid = objectOfNewClass("Car", "wheels");
        d_Module top = d_Module.top_level();
        // Both renames are only proposed, so the previous names are still reported and Vehicle
        // cannot be resolved until activation.
        Proposed_Class vehicle = top.propose_evolved_class("Car");
        vehicle.rename("Vehicle");
        vehicle.resolve_property("wheels").rename("axles");
        vehicle.add_ref_attribute(d_Module.LAST, PUBLIC, "driver", 0, "Driver", false);
        // Driver is proposed in the same batch, so the driver reference resolves when the batch is
        // activated; compare Nowhere in the refused-activation test.
        top.propose_new_class("Driver").add_base_class(0, PUBLIC, "ooObj");
        assertEquals("Car", vehicle.previous_name());
        assertEquals("wheels", vehicle.resolve_property("axles").previous_name());
        assertNull(top.resolve_class("Vehicle"));
        top.activate_proposals();

        Session other = begun();
        assertNull(top.resolve_class("Car"));
        assertEquals(List.of("axles", "driver"), names(top.resolve_class("Vehicle").attributes_plus_inherited()));
        // The object stored as a Car is read as a Vehicle, and its wheels value 4 appears under
        // the new name axles.
        Class_Object read = Class_Object.class_object_from_oid(oid);
        assertEquals(4, read.nget_numeric("axles").intValue());
        Class_Object driver = Class_Object.new_persistent_object(top.resolve_class("Driver"), db, true);
        read.nset_ooId("driver", driver.objectID());
        assertEquals(driver.objectID().getStoreString(), read.nget_class_obj("driver").objectID().getStoreString());
        other.commit();
    }

    @Test
    void membersAreMovedDeletedAndRelatedAndTheBaseIsChanged() {
        String oid = objectOfNewClass("Pet", "tail", "age", "legs");
        d_Module top = d_Module.top_level();
        Proposed_Class pet = top.propose_evolved_class("Pet");
        pet.move_property("legs", 1);
        pet.delete_property("age");
        // friends is a relationship from Pet to Pet, and the assertion below checks that it is
        // to-many.
        pet.add_unidirectional_relationship(d_Module.LAST, PUBLIC, "friends", "Pet", false, false, true, Rel_Copy.NONE,
            Rel_Versioning.NONE, Rel_Propagation.LOCK_NO_DELETE_NO);
        Proposed_Relationship friends = (Proposed_Relationship) pet.resolve_property("friends");
        assertEquals("Pet", friends.related_class_name());
        assertTrue(friends.is_to_many());
        // Starting from tail, age, legs, the move and the deletion leave legs, tail, with friends
        // appended last.
        assertEquals(List.of("legs", "tail", "friends"), names(pet.defines_property()));
        top.activate_proposals();

        Session session = Session.getCurrent();
        session.begin();
        // attributes_plus_inherited lists only legs and tail, not the friends relationship.
        assertEquals(List.of("legs", "tail"), names(top.resolve_class("Pet").attributes_plus_inherited()));
        Class_Object rex = Class_Object.class_object_from_oid(oid);
        // The 4 stored in legs is kept through the move, and the deleted age can no longer be
        // found by name.
        assertEquals(4, rex.nget_numeric("legs").intValue());
        assertThrows(FailedToFindMemberByNameError.class, () -> rex.nget_numeric("age"));
        Class_Object pal = Class_Object.new_persistent_object(top.resolve_class("Pet"), db, true);
        rex.nget_relationship("friends").add(pal.objectID());
        assertTrue(rex.nget_relationship("friends").includes(pal.objectID()));
        session.commit();

        // Plain has no ooObj base, so moving Pet onto Plain makes Pet lack persistence capability,
        // and creating a persistent Pet is then refused.
        top.propose_new_class("Plain");
        Proposed_Class moved = top.propose_evolved_class("Pet");
        moved.change_base_class("ooObj", "Plain");
        assertFalse(moved.persistent_capable());
        top.activate_proposals();
        session.begin();
        assertThrows(NonPersistentClassObject.class, () -> Class_Object.new_persistent_object(top.resolve_class("Pet"), db, true));
        session.commit();
    }

    @Test
    void aRefusedActivationKeepsTheCallersSessionAndItsProposalCanBeWithdrawn() {
        Session session = begun();
        session.commit();
        d_Module top = d_Module.top_level();
        // The reference to the unknown class Nowhere makes the whole activation fail, and the
        // exception names that class and the module.
        top.propose_new_class("Stray").add_ref_attribute(d_Module.LAST, PUBLIC, "owner", 0, "Nowhere", false);
        top.propose_new_class("Kept");
        NameNotInModule refused = assertThrows(NameNotInModule.class, () -> top.activate_proposals());
        assertEquals("Nowhere", refused.class_name());
        assertEquals("test.boot", refused.module_name());
        // The refusal keeps the same current session and both proposals, in the order they were
        // made.
        assertSame(session, Session.getCurrent());
        assertEquals(List.of("Stray", "Kept"), names(top.proposed_classes()));

        // Withdrawing only the faulty proposal lets Kept be activated alone.
        top.delete_proposal("Stray");
        top.activate_proposals();
        assertNull(top.resolve_class("Stray"));
        assertNotNull(top.resolve_class("Kept"));
        assertSame(session, Session.getCurrent());
    }

    @Test
    void modulesAreNamedInTheTopLevelModule() {
        begun().commit();
        d_Module top = d_Module.top_level();
        d_Module parts = d_Module.add_module("parts");
        // A second add_module with an existing name returns null instead of a module.
        assertNull(d_Module.add_module("parts"));
        assertTrue(top.is_top_level());
        assertFalse(parts.is_top_level());
        assertEquals(List.of("parts"), names(top.named_modules()));
        assertEquals("parts", top.resolve_module("parts").name());
        assertNull(top.resolve_module("tools"));
    }
}
