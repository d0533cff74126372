package com.dorvevik.spark.schema;

import com.dorvevik.as.app.ooBaseType;

/**
 * Fields are public and mutable, and nothing here checks them for null.
 */
public class FieldDescriptor {
    public static final String ooSTRING = "ooSTRING";
    public static final String ooDATE = "ooDATE";

    public String name;
    public String ooTypeName;
    public boolean isArray;

    /**
     * Constructor
     *
     * @param name
     *            field name
     * @param ooTypeName
     *            type name of the field
     * @param isArray
     *            true if the field is a list or set
     */
    public FieldDescriptor(String name, String ooTypeName, boolean isArray) {
        this.name = name;
        this.ooTypeName = ooTypeName;
        this.isArray = isArray;
    }

    public FieldDescriptor(String name, ooBaseType ooType, boolean isArray) {
        // The type is stored by its toString text, so it can be compared with ooSTRING or ooDATE;
        // a null ooType throws NullPointerException.
        this(name, ooType.toString(), isArray);
    }
}
