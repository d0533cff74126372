package com.dorvevik.spark.schema;

import com.dorvevik.as.app.d_Class;

/**
 * Describes a type of element.
 *
 */
public class ElementType
{
    private long typeId;
    private String packageName;
    private String className;

    /**
     * Constructor
     *
     * @param dClass
     *            the dClass mapped from ElementType.
     */
    public ElementType(d_Class dClass)
    {
        // The shape number becomes the type id, kept as a long.
        setTypeId(dClass.shape_number());
        String namespace = dClass.namespace_name();
        // A null namespace becomes "", which getFullClassName then treats as having no package.
        if(namespace == null) setPackageName("");
        else {
        	namespace = namespace.replaceAll("_", ".");
        	setPackageName(namespace);
        }
        setClassName(dClass.name());
    }

    /**
     * Set the object shape of the ElementType.
     *
     * @param shapeNumber
     *            the shape number of the ElementType.
     */
    private void setTypeId(long shapeNumber)
    {
        this.typeId = shapeNumber;
    }

    /**
     * Get the object shape of the ElementType.
     *
     * @return the shape number of the ElementType.
     */
    public long getTypeId()
    {
        return typeId;
    }

    /**
     * Set the package name of ElementType.
     *
     * @param packageName
     *            the package name of the element type.
     */
    private void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    /**
     * Get the full class name of ElementType, the package name and the class
     * name joined by a dot.
     *
     * @return the full class name of the element type.
     */
    public String getFullClassName()
    {
        StringBuilder fullClassName = new StringBuilder();

        // Leaving out an empty package avoids a leading dot: "" with "Foo" gives "Foo", while
        // "a.b" with "Foo" gives "a.b.Foo".
        if(!packageName.equals(""))
        {
            fullClassName.append(packageName).append(".");
        }

        // A null className is appended as the text "null".
        fullClassName.append(className);

        return fullClassName.toString();
    }

    /**
     * Get the package name of ElementType.
     *
     * @return the package name of the element type.
     */
    public String getPackageName()
    {
        return packageName;
    }

    /**
     * Set the class name of ElementType.
     *
     * @param className
     *            The class name of the element type.
     */
    private void setClassName(String className)
    {
        this.className = className;
    }

    /**
     * Get the class name of ElementType.
     *
     * @return the class name of the element type.
     */
    public String getClassName()
    {
        return className;
    }

    @Override
    public String toString()
    {
        return this.getFullClassName();
    }

}
