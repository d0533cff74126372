/*
 * Tests that stored classes are described through SchemaUtilities and SchemaClass, and that their
 * objects can be read, written, created and deleted. The first test stores an Item through its
 * Java class and commits. It then resolves the schema class by type name and federation number,
 * checks the field types, and changes the stored object through a Class_Object, and a second
 * session confirms the change. The second test defines "Crate" through proposals and checks its
 * VArray typing and the life cycle of its instances.
 */
package com.dorvevik.spark.schema;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.d_Access_Kind;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.as.app.ooBaseType;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ooContObj;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

class SparkSchemaTest extends OpenConnection {
    public static class Item extends ooObj {
        String label;
        int qty;
        double price;
        long[] codes;
        Date made;
        byte grade;

        public Item() {}

        /**
         * fetch() runs before the field is read; the second session in the first test reads qty
         * through this method, not the field.
         */
        int qty() {
            fetch();
            return qty;
        }
    }

    /**
     * The package has its dots replaced by underscores, then "::" and the nested class's binary
     * name.
     */
    private static final String TYPE = "com_dorvevik_spark_schema::SparkSchemaTest$Item";

    @Test
    void storedClassesAreDescribedAndTheirObjectsReadWrittenCreatedAndDeleted() {
        Session session = begun();
        ooContObj cont = new ooContObj();
        session.getFD().newDB("shop").addContainer(cont, "items", 0, 5, 10);
        Item pen = new Item();
        pen.label = "pen";
        pen.qty = 3;
        pen.codes = new long[] {7, 9};
        pen.made = new Date(0);
        cont.cluster(pen);
        // The oid string outlives the commit and reopens the same object, as a Class_Object and
        // from another session.
        String oid = pen.getOid().getStoreString();
        session.commit();

        session.begin();
        long fd = session.getFD().getNumber();
        SchemaClass item = SchemaUtilities.getSchemaClassForTypeName(TYPE, fd);
        Map<String, String> fields = new TreeMap<>();
        for (FieldDescriptor f : item.getSparkAttributes())
            fields.put(f.name, f.ooTypeName + (f.isArray ? "[]" : ""));
        // price and grade were never set, yet they are listed, so every declared field is
        // expected; Map equality ignores the TreeMap's order.
        assertEquals(Map.of("label", "ooSTRING", "qty", "ooINT32", "price", "ooFLOAT64", "codes", "ooINT64[]", "made", "ooDATE",
            "grade", "ooINT8"), fields);
        // A long[] field is reported as the boxed Long[] class, and its elements come back as Long
        // values.
        assertEquals(Long[].class.getName(), SchemaUtilities.getTypeOfProperty("codes", TYPE));
        assertThrows(SchemaException.class, () -> SchemaUtilities.getTypeOfProperty("colour", TYPE));

        Class_Object stored = Class_Object.class_object_from_oid(oid);
        assertEquals("pen", item.getProperty(stored, "label"));
        assertArrayEquals(new Object[] {7L, 9L}, (Object[]) item.getProperty(stored, "codes"));
        // grade was never set, but it still yields a value, and that value's class name matches
        // the declared property type.
        assertEquals(item.getProperty(stored, "grade").getClass().getName(), item.getPropertyType("grade"));
        item.setProperty(stored, "qty", 4);
        // An int attribute refuses null.
        assertThrows(IllegalArgumentException.class, () -> item.setProperty(stored, "qty", null));
        Class_Object ink = item.createInstance();
        item.setProperty(ink, "label", "ink");
        assertTrue(item.hasData(session.getFD()));
        session.commit();

        Session other = begun();
        assertEquals(4, ((Item) other.getFD().objectFrom(oid)).qty());
        item.deleteAllInstances(other.getFD());
        assertFalse(item.hasData(other.getFD()));
        other.commit();
    }

    @Test
    void aClassWithoutNamespaceIsScannedAndItsVArraysTyped() {
        Session session = begun();
        session.getFD().newDB("crates");
        session.commit();
        // Proposed with no namespace, so it is resolved by the bare name "Crate".
        Proposed_Class crate = d_Module.top_level().propose_new_class("Crate");
        crate.add_base_class(0, d_Access_Kind.d_PUBLIC, "ooObj");
        crate.add_varray_attribute(d_Module.LAST, d_Access_Kind.d_PUBLIC, "weights", 0, ooBaseType.ooFLOAT64);
        d_Module.top_level().activate_proposals();

        session.begin();
        long fd = session.getFD().getNumber();
        SchemaClass crates = SchemaUtilities.getSchemaClassForTypeName("Crate", fd);
        assertEquals(Double[].class.getName(), SchemaUtilities.getTypeOfProperty("weights", "Crate"));
        // weights is the only attribute, so the first one the iterator returns is the VArray.
        assertTrue(crates.getSparkAttributes().iterator().next().isArray);
        assertFalse(crates.hasData(session.getFD()));
        crates.createInstance();
        assertTrue(crates.hasData(session.getFD()));
        crates.deleteAllInstances(session.getFD());
        assertFalse(crates.hasData(session.getFD()));
        session.commit();
    }
}
