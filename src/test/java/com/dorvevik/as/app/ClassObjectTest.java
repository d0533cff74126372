/*
 * Tests reading and writing persistent objects by attribute position and by name through the
 * dynamic Class_Object, Relationship_Object, VArray_Object and string value types. The first test
 * builds objects from a Java class, changes them dynamically, and reads them back as Java objects
 * in a second session. The second test forms and clears relationships on classes proposed
 * elsewhere. The third test proposes a class with fixed and variable strings and a fixed array.
 * Each test commits its work, then reopens it by oid string in a new transaction to check what was
 * stored.
 */
package com.dorvevik.as.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.as.ArrayBoundsError;
import com.dorvevik.as.AttributeOutOfRange;
import com.dorvevik.as.AttributeTypeError;
import com.dorvevik.as.BadVArrayType;
import com.dorvevik.as.DynRelAccessError;
import com.dorvevik.as.NotOptimizedStringType;
import com.dorvevik.as.StringBoundsError;
import com.dorvevik.as.SubAssocError;
import com.dorvevik.as.VArrayBoundsError;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.internal.VArray;
import org.junit.jupiter.api.Test;

class ClassObjectTest extends OpenConnection {
    /**
     * A persistent Java class whose declared fields appear to Class_Object as positions 1 to 4, in
     * this order: name, count, next, parts.
     */
    public static class Part extends ooObj {
        String name;
        int count;
        Part next;
        VArray<Part> parts;

        public Part() {}

        Part(String name, int count) {
            this.name = name;
            this.count = count;
        }

        /**
         * Calls fetch() so that fields of an object loaded in another session are filled before
         * they are read.
         */
        Part read() {
            fetch();
            return this;
        }
    }

    @Test
    void valuesSetByPositionAreReadBackThroughTheApplicationClass() {
        Session session = begun();
        ooContObj cont = new ooContObj();
        session.getFD().newDB("parts").addContainer(cont, "all", 0, 5, 10);
        Part bolt = new Part("bolt", 12), nut = new Part("nut", 40);
        cont.cluster(bolt);
        cont.cluster(nut);
        // The VArray is tied to bolt's field named "parts", so extending it through VArray_Object
        // below changes that field.
        bolt.parts = new VArray<>(bolt, "parts");
        // The oid is kept as a string so that a later session, which cannot share this Java
        // object, can load the stored object.
        String oid = bolt.getOid().getStoreString();
        session.commit();

        session.begin();
        // The class is resolved by its nested-class name in the named module, which gives
        // Class_Object a description of Part's fields.
        d_Class part = d_Module.top_level().resolve_class("ClassObjectTest$Part", 0, "com_dorvevik_as_app");
        Class_Object co = new Class_Object(bolt, part);
        // Position 1 holds name and position 2 holds count, matching the field order of Part.
        assertEquals("bolt", co.get_string(1).toString());
        assertEquals(12, co.get_numeric(2).intValue());
        // position_in_class resolves "count" to position 2; the new value 13 is what the second
        // session reads back.
        co.set_numeric(co.position_in_class("count"), new Numeric_Value(13));
        // Position 3 is the next reference, so nut becomes bolt's next and can be read by name
        // through get_class_obj.
        co.set_ooId(3, nut.getOid());
        assertEquals("nut", co.get_class_obj(3).nget_string("name").toString());
        VArray_Object parts = co.get_varray(4);
        // After one extend the VArray holds a single element, so index 0 is nut and index 1 is out
        // of bounds.
        parts.extend(nut.getOid());
        assertEquals(nut.getOid().getStoreString(), parts.get_ooId(0).getStoreString());
        assertThrows(VArrayBoundsError.class, () -> parts.get_ooId(1));
        // The VArray holds references, so a numeric read of an element is refused even at a valid
        // index.
        assertThrows(BadVArrayType.class, () -> parts.get_numeric(0));
        // Position 0 is not a numeric attribute, and position 5 is past the last field, 4; the
        // exception reports both the position and the class.
        assertThrows(AttributeTypeError.class, () -> co.get_numeric(0));
        AttributeOutOfRange outOfRange = assertThrows(AttributeOutOfRange.class, () -> co.get_numeric(5));
        assertEquals(5, outOfRange.position_of());
        assertEquals("ClassObjectTest$Part", outOfRange.class_of().name());
        session.commit();

        Session other = begun();
        // A separate session loads the object through the Java class to check that the dynamic
        // writes were stored.
        Part read = ((Part) other.getFD().objectFrom(oid)).read();
        assertEquals(13, read.count);
        assertEquals("nut", read.next.read().name);
        assertEquals("nut", read.parts.get(0).read().name);
        other.commit();
    }

    @Test
    void relationshipObjectsAreFormedRemovedAndTellWhetherTheyExist() {
        Session session = begun();
        ooId db = session.getFD().newDB("library").getOid();
        session.commit();
        // The Shelf and Book classes resolved below come from this proposal, activated outside any
        // transaction.
        ActiveSchemaTest.proposeShelvesAndBooks();

        session.begin();
        d_Module top = d_Module.top_level();
        Class_Object shelf = Class_Object.new_persistent_object(top.resolve_class("Shelf"), db, true);
        Class_Object dune = Class_Object.new_persistent_object(top.resolve_class("Book"), db, true);
        // The Book's shelf relationship starts empty; forming it also makes the Shelf's books
        // relationship, at position 3, include the book.
        Relationship_Object onShelf = dune.nget_relationship("shelf");
        assertFalse(onShelf.exists());
        onShelf.form(shelf.objectID());
        assertTrue(onShelf.exists());
        assertEquals(shelf.objectID().getStoreString(), onShelf.get_ooId().getStoreString());
        Relationship_Object books = shelf.get_relationship(3);
        assertTrue(books.includes(dune.objectID()));
        // Forming is refused on the shelf's books relationship, and a second remove of the same
        // book is refused because it is no longer there.
        assertThrows(DynRelAccessError.class, () -> books.form(dune.objectID()));
        books.remove(dune.objectID());
        assertThrows(SubAssocError.class, () -> books.remove(dune.objectID()));
        // The relationship is formed again so that the committed state has it for the next
        // transaction to find.
        onShelf.form(shelf.objectID());
        String oid = dune.objectID().getStoreString();
        session.commit();

        session.begin();
        Relationship_Object again = Class_Object.class_object_from_oid(oid).nget_relationship("shelf");
        assertTrue(again.exists());
        // Clearing the book's side also empties the shelf's books relationship, which is why its
        // size is 0.
        again.clear();
        assertFalse(again.exists());
        assertEquals(0, shelf.nget_relationship("books").size());
        session.commit();
    }

    @Test
    void stringsKeepTheKindAskedForAndFixedArraysTheirElements() {
        Session session = begun();
        ooId db = session.getFD().newDB("labels").getOid();
        session.commit();
        d_Module top = d_Module.top_level();
        Proposed_Class label = top.propose_new_class("Label");
        label.add_base_class(0, d_Access_Kind.d_PUBLIC, "ooObj");
        // "ooString(8)" gives code a fixed length of 8 characters, while note is a variable
        // string.
        label.add_embedded_class_attribute(d_Module.LAST, d_Access_Kind.d_PUBLIC, "code", 0, "ooString(8)");
        label.add_embedded_class_attribute(d_Module.LAST, d_Access_Kind.d_PUBLIC, "note", 0, "ooVString");
        // marks is an array of 3 32-bit integers, so its valid indexes are 0 to 2.
        label.add_basic_attribute(d_Module.LAST, d_Access_Kind.d_PUBLIC, "marks", 3, ooBaseType.ooINT32);
        top.activate_proposals();

        session.begin();
        Class_Object co = Class_Object.new_persistent_object(top.resolve_class("Label"), db, true);
        assertTrue(co.nget_string("note").is_vstring());
        // Only an optimized string can be wrapped; set("abc") then setCharAt(1, 'x') stores "axc".
        Optimized_String_Value code = new Optimized_String_Value(co.nget_string("code"));
        code.set("abc");
        code.setCharAt(1, 'x');
        assertEquals(8, code.fixed_length());
        // The text is 3 characters long, so index 3 is out of bounds even though the fixed length
        // is 8.
        assertThrows(StringBoundsError.class, () -> code.charAt(3));
        assertThrows(NotOptimizedStringType.class, () -> new Optimized_String_Value(co.nget_string("note")));
        co.nset_numeric("marks", 2, new Numeric_Value(7));
        assertThrows(ArrayBoundsError.class, () -> co.nget_numeric("marks", 3));

        // With auto update off, set() changes only the local value: a fresh read still gives ""
        // until update() writes "draft".
        Persistent_Data_Object.disable_auto_update();
        String_Value note = co.nget_string("note");
        note.set("draft");
        assertEquals("", co.nget_string("note").toString());
        note.update();
        Persistent_Data_Object.enable_auto_update();
        // The copy takes its text from note through set(note), independent of the stored object.
        String_Value copy = new String_Value(new String_Value());
        copy.set(note);
        assertEquals("draft", copy.toString());
        String oid = co.objectID().getStoreString();
        session.commit();

        session.begin();
        Class_Object again = Class_Object.class_object_from_oid(oid);
        assertEquals("axc", new Optimized_String_Value(again.nget_string("code")).toString());
        assertEquals("draft", again.nget_string("note").toString());
        assertEquals(7, again.nget_numeric("marks", 2).intValue());
        // An array element that was never set reads back as 0.
        assertEquals(0, again.nget_numeric("marks", 0).intValue());
        session.commit();
    }
}
