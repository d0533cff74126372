package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Attribute_persistor;

/**
 * This class represents an attribute of a class. See {@link ObjySchema ObjySchema}
 * for more information on classes.
 * <p>
 * An attribute has a name and a type. The type may by primitive like an integer or
 * a string or it may be a reference to another class.
 * <p>
 * In addition there may be additional information if the attribute is
 * referring to an array
 * or list of primitives or object references.
 */
public class d_Attribute extends d_Property {

	/**
	 *  @exclude
	 */
	public d_Attribute(d_Attribute_persistor pers) {
	    super (pers);
    }

	/**
	 * Returns the number of elements in the attribute array.
	 */
	public long array_size() {
	    // Each accessor here casts the persistor to d_Attribute_persistor, so the object must have
	    // been built with that persistor type.
	    d_Attribute_persistor p = (d_Attribute_persistor) this.getPersistor();
	    return p.array_size();
    }

	/**
	 * Returns the class that defines the attribute.
	 */
	public d_Class class_type_of() {
	    d_Attribute_persistor p = (d_Attribute_persistor) this.getPersistor();
	    return p.class_type_of();
    }

	/**
	 * Returns the default value for a primitive attribute. If the attribute is a reference
	 * or the default isn't defined, an ObjyRuntimeException is thrown.
	 */
	public Numeric_Value default_value() {
	    d_Attribute_persistor p = (d_Attribute_persistor) this.getPersistor();
	    // Throws ObjyRuntimeException for a reference attribute or when no default exists, so
	    // check has_default_value first.
	    return p.default_value();
    }

	/**
	 * Returns the dimension of the attribute. This is always 0 for a non-array object.
	 */
	public long dimension() {
	    d_Attribute_persistor p = (d_Attribute_persistor) this.getPersistor();
	    return p.dimension();
    }

	/**
	 * Returns the number of bytes in the attribute array.
	 */
	public long element_size() {
	    d_Attribute_persistor p = (d_Attribute_persistor) this.getPersistor();
	    // Returns the size in bytes, while array_size returns a count of elements.
	    return p.element_size();
    }

	/**
	 * Returns TRUE if the two attributes are type equivalent.
	 */
	public boolean equals(d_Attribute other) {
	   d_Attribute_persistor p = (d_Attribute_persistor) this.getPersistor();
	   // A null other throws NullPointerException before any comparison is made.
	   return p.equals((d_Attribute_persistor) other.getPersistor());
    }

    /**
	 * Returns TRUE if a default value is defined for this attribute.
	 */
	public boolean has_default_value() {
	    d_Attribute_persistor p = (d_Attribute_persistor)this.getPersistor();
	    return p.has_default_value();
    }

    /**
	 * Returns true if the attribute is a member of a base class.
	 */
	public boolean is_base_class() {
	    d_Attribute_persistor p = (d_Attribute_persistor)this.getPersistor();
	    return p.is_base_class();
    }

	/**
	 * Returns TRUE if the attribute is read_only.
	 */
	public boolean is_read_only() {
	    d_Attribute_persistor p = (d_Attribute_persistor)this.getPersistor();
	    return p.is_read_only();
    }

	/**
	 * Returns TRUE if the attribute is a static member of a class.
	 */
	public boolean is_static() {
	    d_Attribute_persistor p = (d_Attribute_persistor) this.getPersistor();
	    return p.is_static();
    }

	/**
	 * Returns the position of the attribute in the class. This is a 0 based index and is only valid for non-static attributes.
	 */
	public int position() {
	    d_Attribute_persistor p = (d_Attribute_persistor) this.getPersistor();
	    // The index starts at 0 and is only meaningful for non-static attributes.
	    return p.position();
    }



}
