package com.dorvevik.spark.schema;

/**
 * ClassDescriptor is a type descriptor interface for schema classes, which are
 * generated for Spark ResultState datasets.
 */
public interface ClassDescriptor
{
    /**
     * Returns the namespace
     * @return namespace name
     */
    String getNamespace();

    /**
     * Returns the type name of given object.
     * @return type name
     */
    String getName();

    /**
     * Returns the shape id for the object.
     * @return shape id of object type.
     */
    int getTypeNumber();
}
