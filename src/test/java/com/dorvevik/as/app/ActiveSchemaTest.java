/*
 * Exercises the active schema API against a federation opened per test by OpenConnection: stored
 * objects are read and written through Class_Object by attribute name, classes are proposed,
 * activated and evolved through d_Module, and the schema is walked through its d_ meta objects.
 * Each test commits its transaction before proposing or activating classes and begins a new one
 * afterwards. proposeShelvesAndBooks supplies the Shelf and Book classes that most tests share,
 * and names turns a meta object iterator into a list of names so that order can be asserted.
 */
package com.dorvevik.as.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.as.AlreadyProposedInClass;
import com.dorvevik.as.AttributeTypeError;
import com.dorvevik.as.ConvertDeepPositionToInt;
import com.dorvevik.as.FailedToFindClassByNumberError;
import com.dorvevik.as.FailedToFindMemberByNameError;
import com.dorvevik.as.NameAlreadyInModule;
import com.dorvevik.as.NonPersistentClassObject;
import com.dorvevik.as.VArrayBoundsError;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ooContObj;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class ActiveSchemaTest extends OpenConnection {
    /**
     * Application class whose stored objects the schema calls describe; each accessor calls
     * fetch() before reading its field, so values written through Class_Object by another session
     * are seen.
     */
    public static class Part extends ooObj {
        String name;
        int count;
        double weight;
        Part next;

        public Part() {}

        Part(String name, int count, double weight, Part next) {
            this.name = name;
            this.count = count;
            this.weight = weight;
            this.next = next;
        }

        int count() {
            fetch();
            return count;
        }

        String name() {
            fetch();
            return name;
        }

        Part next() {
            fetch();
            return next;
        }
    }

    /**
     * Keeps the iterator's order, so assertions on the list also check the order in which the
     * schema returns members.
     */
    static List<String> names(Iterator<?> it) {
        List<String> out = new ArrayList<>();
        while (it.hasNext())
            out.add(((d_Meta_Object) it.next()).name());
        return out;
    }

    @Test
    void objectsOfAnApplicationClassAreDescribedReadWrittenAndCreated() {
        Session session = begun();
        ooContObj cont = new ooContObj();
        // The nut that bolt points to is never clustered itself, yet a later assertion reads it
        // through the stored next reference.
        session.getFD().newDB("parts").addContainer(cont, "all", 0, 5, 10);
        Part bolt = new Part("bolt", 12, 2.5, new Part("nut", 40, 0.5, null));
        cont.cluster(bolt);
        String oid = bolt.getOid().getStoreString();
        session.commit();

        session.begin();
        d_Class part = d_Module.top_level().resolve_class("ActiveSchemaTest$Part", 0, "com_dorvevik_as_app");
        // Attributes come back in field declaration order.
        assertEquals(List.of("name", "count", "weight", "next"), names(part.attributes_plus_inherited()));
        Class_Object co = Class_Object.class_object_from_oid(oid);
        assertEquals(12, co.nget_numeric("count").intValue());
        // The stored weight is 2.5, so it compares below a Numeric_Value of 3.
        assertTrue(co.nget_numeric("weight").compareTo(new Numeric_Value(3)) < 0);
        assertThrows(ObjyRuntimeException.class, () -> new Numeric_Value("\u8000", ooBaseType.ooCHAR));
        assertEquals("bolt", co.nget_string("name").toString());
        assertEquals("nut", co.nget_class_obj("next").nget_string("name").toString());
        // These writes change the stored bolt, which washer.next() reads back in the other
        // session.
        co.nset_numeric("count", new Numeric_Value(13));
        co.nget_string("name").set("big bolt");

        Class_Object made = Class_Object.new_persistent_object(part, co.objectID(), false);
        made.nset_numeric("count", new Numeric_Value(7));
        made.nget_string("name").set("washer");
        // Sets washer's next reference to the stored bolt.
        made.nset_ooId("next", co.objectID());
        String madeOid = made.objectID().getStoreString();
        session.commit();

        // Reads the object made through the schema with the application class, from a second
        // session.
        Session other = begun();
        Part washer = (Part) other.getFD().objectFrom(madeOid);
        assertEquals(7, washer.count());
        assertEquals("washer", washer.name());
        assertEquals(13, washer.next().count());
        assertEquals("big bolt", washer.next().name());
        other.commit();
    }

    private static final d_Access_Kind PUBLIC = d_Access_Kind.d_PUBLIC;

    /** Proposes and activates Shelf (level, slots, to-many books) and Book (title, to-one shelf). */
    static void proposeShelvesAndBooks() {
        d_Module top = d_Module.top_level();
        Proposed_Class shelf = top.propose_new_class("Shelf");
        shelf.add_base_class(0, PUBLIC, "ooObj");
        shelf.add_basic_attribute(d_Module.LAST, PUBLIC, "level", 0, ooBaseType.ooINT16);
        shelf.add_varray_attribute(d_Module.LAST, PUBLIC, "slots", 0, ooBaseType.ooFLOAT64);
        // The inverse named here, shelf, must match the relationship that Book declares below,
        // which names books as its inverse.
        shelf.add_bidirectional_relationship(d_Module.LAST, PUBLIC, "books", "Book", false, false, true, Rel_Copy.NONE,
            Rel_Versioning.NONE, Rel_Propagation.LOCK_NO_DELETE_NO, "shelf", false);
        Proposed_Class book = top.propose_new_class("Book");
        book.add_base_class(0, PUBLIC, "ooObj");
        book.add_embedded_class_attribute(d_Module.LAST, PUBLIC, "title", 0, "ooUtf8String");
        book.add_bidirectional_relationship(d_Module.LAST, PUBLIC, "shelf", "Shelf", false, false, false, Rel_Copy.NONE,
            Rel_Versioning.NONE, Rel_Propagation.LOCK_NO_DELETE_NO, "books", true);
        // Both classes are activated together, so each relationship can resolve the other class.
        top.activate_proposals();
    }

    @Test
    void proposedClassesAreActivatedAndTheirObjectsHoldVArraysAndRelationships() {
        Session session = begun();
        com.dorvevik.db.app.ooId db = session.getFD().newDB("library").getOid();
        session.commit();
        // Proposals are made and activated while the session has no transaction open.
        proposeShelvesAndBooks();

        session.begin();
        d_Module top = d_Module.top_level();
        Class_Object shelf = Class_Object.new_persistent_object(top.resolve_class("Shelf"), db, true);
        shelf.nset_numeric("level", new Numeric_Value(2));
        VArray_Object slots = shelf.nget_varray("slots");
        slots.extend(new Numeric_Value(1.5));
        slots.extend(new Numeric_Value(4));
        Class_Object dune = Class_Object.new_persistent_object(top.resolve_class("Book"), shelf.objectID(), true);
        dune.nget_string("title").set("Dune");
        Class_Object emma = Class_Object.new_persistent_object(top.resolve_class("Book"), shelf.objectID(), true);
        // Only dune is added from the shelf's side and only emma from the book's side; the
        // assertions after the commit show that both sides end up filled.
        shelf.nget_relationship("books").add(dune.objectID());
        emma.nget_relationship("shelf").add(shelf.objectID());
        String oid = shelf.objectID().getStoreString();
        session.commit();

        session.begin();
        Class_Object again = Class_Object.class_object_from_oid(oid);
        // A Numeric_Value built from an int is stored as the attribute's declared type, INT16.
        assertEquals(ooBaseType.ooINT16, again.nget_numeric("level").type());
        assertEquals(2, again.nget_numeric("level").intValue());
        VArray_Object read = again.nget_varray("slots");
        assertEquals(2, read.size());
        // The second element of slots, index 1, was extended from the int 4 and reads back as the
        // double 4.0.
        assertEquals(4.0, read.get_numeric(1).doubleValue());
        assertEquals(2, again.nget_relationship("books").size());
        assertTrue(again.nget_relationship("books").includes(emma.objectID()));
        assertEquals(oid, Class_Object.class_object_from_oid(dune.objectID().getStoreString())
            .nget_relationship("shelf").get_class_obj().objectID().getStoreString());
        session.commit();
    }

    @Test
    void anEvolvedClassReadsItsOldObjectsUnderTheNewShape() {
        Session session = begun();
        com.dorvevik.db.app.ooId db = session.getFD().newDB("library").getOid();
        session.commit();
        proposeShelvesAndBooks();
        session.begin();
        d_Module top = d_Module.top_level();
        Class_Object dune = Class_Object.new_persistent_object(top.resolve_class("Book"), db, true);
        dune.nget_string("title").set("Dune");
        String oid = dune.objectID().getStoreString();
        long oldShape = top.resolve_class("Book").shape_number();
        session.commit();

        Proposed_Class book = top.propose_evolved_class("Book");
        // The trailing 100L gives pages its value for objects stored before the evolution.
        book.add_basic_attribute(d_Module.LAST, PUBLIC, "pages", 0, ooBaseType.ooINT32, 100L);
        book.delete_property("title");
        top.activate_proposals();

        session.begin();
        d_Class evolved = top.resolve_class("Book");
        // The evolved class keeps a link to the shape the object was stored under.
        assertEquals(oldShape, evolved.previous_shape().shape_number());
        assertEquals(List.of("shelf"), names(evolved.defines_relationship()));
        Class_Object old = Class_Object.class_object_from_oid(oid);
        // Dune was stored without pages, so it reads the value given when pages was added.
        assertEquals(100, old.nget_numeric("pages").intValue());
        assertThrows(FailedToFindMemberByNameError.class, () -> old.nget_string("title"));
        session.commit();
    }

    @Test
    void misusesAreRefusedWithTheDynamicSchemaExceptions() {
        Session session = begun();
        com.dorvevik.db.app.ooId db = session.getFD().newDB("library").getOid();
        session.commit();
        proposeShelvesAndBooks();
        d_Module top = d_Module.top_level();
        assertThrows(NameAlreadyInModule.class, () -> top.propose_new_class("Book"));
        Proposed_Class loose = top.propose_new_class("Loose");
        loose.add_basic_attribute(d_Module.LAST, PUBLIC, "x", 0, ooBaseType.ooINT32);
        // Proposing the same attribute name twice in one class is refused even with a different
        // type.
        assertThrows(AlreadyProposedInClass.class, () -> loose.add_basic_attribute(d_Module.LAST, PUBLIC, "x", 0, ooBaseType.ooINT64));
        top.activate_proposals();

        session.begin();
        assertThrows(FailedToFindClassByNumberError.class, () -> top.resolve_class(999999999L));
        // Loose was proposed without an ooObj base, so no persistent object of it can be made.
        assertThrows(NonPersistentClassObject.class, () -> Class_Object.new_persistent_object(top.resolve_class("Loose"), db, true));
        Class_Object shelf = Class_Object.new_persistent_object(top.resolve_class("Shelf"), db, true);
        assertThrows(AttributeTypeError.class, () -> shelf.nget_string("level"));
        // Slots is empty on a new shelf, so index 0 is out of bounds.
        assertThrows(VArrayBoundsError.class, () -> shelf.nget_varray("slots").get_numeric(0));
        session.commit();
    }

    @Test
    void aModuleIsWalkedThroughItsClassesAttributesBasesAndRelationships() {
        Session session = begun();
        ooContObj cont = new ooContObj();
        session.getFD().newDB("parts").addContainer(cont, "all", 0, 5, 10);
        cont.cluster(new Part("bolt", 12, 2.5, null));
        session.commit();
        proposeShelvesAndBooks();

        session.begin();
        d_Module top = d_Module.top_level();
        assertTrue(names(top.defines()).containsAll(List.of("ActiveSchemaTest$Part", "Shelf", "Book")));
        d_Class shelf = (d_Class) top.resolve("Shelf");
        // The base class comes first, as an attribute of its own, followed by level and then
        // slots.
        Iterator<?> attributes = shelf.defines_attribute();
        d_Attribute base = (d_Attribute) attributes.next();
        assertTrue(base.is_base_class());
        d_Attribute level = (d_Attribute) attributes.next();
        // Level sits at position 1 because the base class takes position 0.
        assertEquals(List.of("level", 1, d_Access_Kind.d_PUBLIC, ooBaseType.ooINT16),
            List.of(level.name(), level.position(), level.access_kind(), ((Basic_Type) level.type_of()).base_type()));
        assertSame(shelf, level.defined_in());
        assertEquals(ooBaseType.ooFLOAT64, ((VArray_Basic_Type) ((d_Attribute) attributes.next()).type_of()).element_base_type());
        assertFalse(attributes.hasNext());
        // Four counts the base class, level, slots and the books relationship, so valid positions
        // run from 0 to 3 and position 4 yields null.
        assertEquals(4, shelf.number_of_attributes());
        assertSame(level, shelf.attribute_at_position(1));
        assertNull(shelf.attribute_at_position(4));

        d_Inheritance inheritance = (d_Inheritance) shelf.base_class_list().next();
        assertSame(shelf, inheritance.inherits_to());
        // The inheritance link and the base class attribute lead to the same class object.
        assertSame(base.class_type_of(), inheritance.derives_from());
        assertEquals(List.of("ooObj"), names(shelf.base_classes_plus_inherited()));

        assertEquals(List.of("books"), names(shelf.defines_relationship()));
        d_Relationship books = shelf.resolve_relationship("books");
        assertTrue(books.is_to_many() && books.is_bidirectional() && books.type_of().is_bidirectional_relationship_type());
        assertSame(top.resolve_class("Book"), books.other_class());
        assertEquals("shelf", books.inverse().name());
        // Following the inverse twice returns the same relationship object.
        assertSame(books, books.inverse().inverse());

        d_Class part = top.resolve_class("ActiveSchemaTest$Part", 0, "com_dorvevik_as_app");
        Namespace namespace = part.defined_in_namespace();
        // Application classes are placed in a namespace that the module lists.
        assertTrue(names(top.namespaces()).contains(namespace.name()));
        assertSame(part, namespace.resolve("ActiveSchemaTest$Part"));
        assertEquals(List.of("level"), names(level.type_of().used_in_property()));
        session.commit();
    }

    @Test
    void lookupsPositionsNumbersAndTheSchemaLockKeepToTheSchema() {
        Session session = begun();
        session.commit();
        proposeShelvesAndBooks();
        d_Module top = d_Module.top_level();
        long next = top.next_type_number();
        // The next type number can be raised; lowering it back to next is refused.
        top.set_next_type_number(next + 10);
        assertThrows(ObjyRuntimeException.class, () -> top.set_next_type_number(next));
        Proposed_Class rack = top.propose_new_class("Rack");
        rack.add_base_class(0, PUBLIC, "Shelf");
        rack.add_basic_attribute(d_Module.LAST, PUBLIC, "height", 0, ooBaseType.ooINT32);
        top.activate_proposals();

        session.begin();
        d_Class racks = top.resolve_class("Rack");
        // Rack takes the raised number, next + 10.
        assertEquals(next + 10, racks.type_number());
        assertNull(top.resolve_class("Nothing"));
        assertNull(top.resolve_type("Nothing"));
        assertNull(racks.resolve_attribute("nothing"));
        assertTrue(racks.has_base_class("ooObj"));
        assertSame(racks, ((d_Inheritance) top.resolve_class("Shelf").sub_class_list().next()).inherits_to());
        // Height is at position 1 in Rack, after its Shelf base at 0.
        assertEquals(1, racks.position_in_class("height").intValue());
        // Level is inherited through Shelf, so its position has more than one level and cannot be
        // turned into an int.
        Class_Position deep = racks.position_in_class("level");
        assertFalse(deep.is_convertible_to_int());
        assertThrows(ConvertDeepPositionToInt.class, deep::intValue);

        top.lock_schema(7);
        assertTrue(top.schema_is_locked());
        // While the schema is locked under key 7, locking or unlocking with key 8 is refused.
        assertThrows(ObjyRuntimeException.class, () -> top.lock_schema(8));
        assertThrows(ObjyRuntimeException.class, () -> top.unlock_schema(8));
        // With the current key 7 given, the lock moves to key 9, which the unlock that follows
        // then releases.
        top.lock_schema(9, 7);
        top.unlock_schema(9);
        assertFalse(top.schema_is_locked());
        session.commit();
    }
}
