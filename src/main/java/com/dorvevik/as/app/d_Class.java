package com.dorvevik.as.app;

import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.asapp.d_Attribute_persistor;
import com.dorvevik.pm.asapp.d_Class_persistor;

	/**
	 * This class represents a "C++" like class. See {@link ObjySchema ObjySchema}
	 * for more information on using classes in Objectivity for Java.
	 * <p>
	 * A class has a name, zero of more base classes, and zero of more attributes.
	 * <p>
	 * In addition, you can obtain information on the class inheritance hierachy by using 
	 * {@link base_classes_plus_inherited base_classes_plus_inherited} or
	 * {@link sub_class_list sub_class_list}
	 */
public final class d_Class extends d_Type implements d_Scope {

	/**
	 *  @exclude
	 */
	public d_Class(d_Class_persistor pers) {
		super(pers);
	}

	/**
	 * Return an iterator that iterates over the list of immediate inherited classes
	 * of this class. Only associations from public classes are returned by this function.
	 */
	public java.util.Iterator sub_class_list() {
	    // Each call builds a fresh iterator from the persistor rather than reusing a shared one.
	    d_Class_persistor p = (d_Class_persistor) this.getPersistor();
		// This is special cased so it builds its own structure
	    return p.sub_class_list_begin();
	}

	/**
	 * Returns an iterator that iterates over the list of base classes
	 * from which this class derives.
	 */
	public java.util.Iterator base_class_list() {
	    d_Class_persistor p = (d_Class_persistor) this.getPersistor();
		// This is special cased so it builds its own structure
	    return p.base_class_list_begin();
	}

	/**
	 * Returns an iterator that iterates over the list of
	 * attributes defined by this class.
	 * The Objects returned by the iteration can be case into ojbect_ref&lt;d_Attribute_Internal&gt;.
	 */
	public java.util.Iterator defines_attribute() {
	    d_Class_persistor p = (d_Class_persistor) this.getPersistor();
		// This is special cased so it builds its own structure
	    return p.defines_attribute_begin();
	}

	/**
	 * Returns a iterator that iterates over a list of relationship defined by
	 * this class.
	 */
	public java.util.Iterator defines_relationship() {
	    d_Class_persistor p = (d_Class_persistor) this.getPersistor();
		// This is special cased so it builds its own structure
	    return p.defines_relationship_begin();
	}

	/**
	 * Returns the attribute with the name namestring. If the attribute is
	 * not found, an ObjyRuntimeException is thrown.
	 */
	public d_Attribute resolve_attribute(String nameToMatch) {
		d_Class_persistor p = (d_Class_persistor) this.getPersistor();
	    // Throws ObjyRuntimeException when no attribute has that name, instead of returning null.
	    return p.resolve_attribute(nameToMatch);
	}


	/**
	 * Returns the relationship with the name namestring. If the relationship is
	 * not found, an ObjyRuntimeException is thrown.
	 */
	public d_Relationship resolve_relationship(String nameToMatch) {
	    d_Class_persistor p = (d_Class_persistor) this.getPersistor();
	    return p.resolve_relationship(nameToMatch);
	}

	/**
	 * Returns TRUE if the class is a persistent class.
	 */
	public boolean persistent_capable() {
	    d_Class_persistor p = (d_Class_persistor) this.getPersistor();
	    return p.persistent_capable();
	}

	/**
	 * Returns TRUE if the class has an extent.
	 */
	public boolean has_extent() {
	    d_Class_persistor p = (d_Class_persistor) this.getPersistor();
	    return p.has_extent();
	}
	
	/**
	 * Returns an iterator that iterates over the list of non-static attributes
	 * defined in the class and the attributes inherited from the base classes.
	 */
	public java.util.Iterator attributes_plus_inherited() {
		d_Class_persistor p = (d_Class_persistor) this.getPersistor();
	    // Includes inherited attributes but skips static ones, which is the same set that
	    // number_of_attributes counts.
	    return p.attributes_plus_inherited_begin();
	}

	/**
	 * Returns an iterator that iterates over the list of base classes
	 * of this class including base classes inherited by the base classes.
	 */
	public java.util.Iterator base_classes_plus_inherited() {
	    d_Class_persistor p = (d_Class_persistor) this.getPersistor();
	    return p.base_classes_plus_inherited_begin();
	}


	/**
	 * Returns the attribute given the position_in_class of the attribute.
	 */
	public d_Attribute attribute_at_position(Class_Position pos) {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    // Passes the persistor of pos, so a null pos throws NullPointerException.
	    return ip.attribute_at_position(pos.getPersistor());
	}

	/**
	 * Returns the attribute given the position of the attribute.
	 */
	public d_Attribute attribute_at_position(int pos) {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    // Takes a plain int position, while the overload above takes a Class_Position.
	    return ip.attribute_at_position(pos);
	}

	/**
	 * Returns the attribute with the attribute id attrID.
	 */
	public d_Attribute attribute_with_id(long IDtoMatch) {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.attribute_with_id(IDtoMatch);
	}

	/**
	 * Returns the number of non-static attributes defined in the class and
	 * the base classes.
	 */
	public int number_of_attributes() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.number_of_attributes();
	}

	/**
	 * Returns the position_in_class of the attribute given the attribute name in
	 * string form.
	 */
	public Class_Position position_in_class(String attr) {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.position_in_class(attr);
	}

	/**
	 * Returns the position_in_class of the given attribute.
	 */
	public Class_Position position_in_class(d_Attribute attr) {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    // The attribute's persistor is cast, so attr must be backed by a d_Attribute_persistor.
	    return ip.position_in_class((d_Attribute_persistor) attr.getPersistor());
	}


	/**
	 * Returns true if the class is internal.
	 */
	public boolean is_internal() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.is_internal();
	}

	/**
	 * Returns true if this class has been marked for deletion.
	 */
	public boolean is_deleted() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.is_deleted();
	}

	/**
	 * Returns TRUE if the class has a base class with
	 * the name namestring.
	 */
	public boolean has_base_class(String nameToMatch) {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.has_base_class(nameToMatch);
	}

	/**
	 * Returns TRUE if this class has a public table.
	 */
	public boolean has_public_table() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.has_public_table();
	}
	
	/**
	 * Returns the shape number enabling you to differentiate between classes have
	 * the same name.
	 */
	public long shape_number() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.shape_number();
	}


	/**
	 * Returns the next shape class. This should not be normally called by the
	 * user application. It is only used to traverse the list of shapes 'next_shape'.
	 */
	public d_Class next_shape() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    // Moves through the chain of shapes for classes that share a name, and shape_number tells
	    // the entries apart.
	    return ip.next_shape();
	}


	/**
	 * Returns the previous shape. This should not be normally called by the
	 * user application. It is only used to traverse the list 'previous_shape'.
	 */
	public d_Class previous_shape() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.previous_shape();
	}

	/**
	 * Returns the version number of the d_Class object.
	 */
	public int version_number() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.version_number();
	}


	/**
	 * Returns the latest version of the d_Class object.
	 */
	public d_Class latest_version() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.latest_version();
	}

	/**
	 *  @exclude
	 */
	public void enable_root_descent() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    ip.enable_root_descent();
	}
	/**
	 *  @exclude
	 */
	public void disable_root_descent() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    ip.disable_root_descent();
	}

	/**
	 *  @exclude
	 */
	public boolean root_descent_is_enabled() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.root_descent_is_enabled();
	}

	/**
	 *  @exclude
	 * This is implemented to satisy the interface.
	 */
	public d_Meta_Object resolve(String nameToMatch) {
		// Passes version 0 and a null namespace, while the two-argument form passes the caller's
		// version.
		return resolve(nameToMatch, 0, null);
	}

	/**
	 *  @exclude
	 */
	// This is implemented to satisy the interface.
	public d_Meta_Object resolve(String nameToMatch, int version) {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    // A null namespace is passed on unchanged to the persistor.
	    return ip.resolve(nameToMatch, version, null);
	}

	/**
	 *  @exclude
	 */
	// This is implemented to satisy the interface.
	public d_Meta_Object resolve(String nameToMatch, int version, String namespace) {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.resolve(nameToMatch, version, namespace);
	}

	/**
	 *  @exclude
	 */
	public final java.util.Iterator defines() {
	    d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
	    return ip.defines_begin();
	}

	/**
	 * Returns the namespace this class is defined in.
	 */
	public Namespace defined_in_namespace() {
		d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
		return ip.defined_in_namespace();
	}

	/**
	 * Returns the namespace name of this class.
	 */	
	public String namespace_name() {
		d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
		return ip.namespace_name();
	}

	/**
	 * Returns the class name without the namespace.
	 */	
	public String raw_class_name() {
		d_Class_persistor ip = (d_Class_persistor) this.getPersistor();
		return ip.raw_class_name();
	}
	
	/**
	 *  @exclude
	 */
	   public ooId get_static_ooId() {
		    d_Class_persistor p = (d_Class_persistor) this.getPersistor();
			// Access to the static ooId always goes through the persistor, and this class keeps no
			// copy of it.
			return p.get_static_ooId();
	   }

	/**
	 *  @exclude
	 */
	   public void set_static_ooId(ooId oid) {
		    d_Class_persistor p = (d_Class_persistor) this.getPersistor();
			 p.set_static_ooId(oid);
	   }

}
