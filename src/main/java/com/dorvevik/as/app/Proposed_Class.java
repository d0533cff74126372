/*
 * Wraps a persistor object that holds a proposed class definition and forwards every query and
 * edit to it. Each method gets the persistor from the d_Meta_Object base, casts it to
 * Proposed_Class_persistor and calls the matching persistor method, so this class keeps no state
 * of its own. Enum arguments (d_Access_Kind, ooBaseType and the Rel_ types) are turned into ints
 * with intValue() before each call. Overloads without a namespace either pass null or call a
 * persistor overload that has no namespace parameter. The constructors are what attach the
 * persistor, and every other method expects the attached one to be a Proposed_Class_persistor.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.Access;
import com.dorvevik.pm.asapp.Proposed_Class_persistor;
import com.dorvevik.pm.asapp.d_Property_persistor;

import java.util.Iterator;

/**
 * Declared final and has no fields, so every value it reports is read from the persistor at the
 * time of the call.
 */
public final class Proposed_Class extends d_Meta_Object
{	
	/** constructor to create a new Proposed_Class with name */
	public Proposed_Class(String name)
	{
		// The wrapper is built first with no persistor, so that this can be handed to the Access
		// factory on the next line.
		super(); // Create an empty D_Meta_Object
		// The new persistor receives this wrapper, the name and a type number of 0L, which is the
		// only difference from the two-argument constructor.
		setPersistor(Access.new_Proposed_Class_persistor(this, name, 0L));
	}

	/** constructor to create a new Proposed_Class with name and type number */
	public Proposed_Class(String name, long typeNum) {
		super(); //Create an empty D_Meta_Object
		// Same sequence as the name-only constructor, except that typeNum is passed to the factory
		// in place of 0L.
		setPersistor(Access.new_Proposed_Class_persistor(this, name, typeNum));
	}

	/** constructor for persistor */
	public Proposed_Class(Proposed_Class_persistor pers)
	{
		// Does not call Access; the given persistor goes to the d_Meta_Object constructor as it
		// is.
		super(pers);
	}
	
	/** Check if the Proposed_Class is persistent_capable */
	public boolean persistent_capable()
	{
		// The cast throws ClassCastException if the attached persistor is not a
		// Proposed_Class_persistor, and every method below repeats this same cast.
		Proposed_Class_persistor thePersistor = (Proposed_Class_persistor)this.getPersistor();
		return thePersistor.persistent_capable();
	}
	
	/** get an iterator over the base classes */
	public Iterator base_class_list(){
		// Returns the persistor's iterator as it is; because it is a raw Iterator, callers must
		// cast each element themselves.
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		return persAsPCPers.base_class_list_begin();
	}
	
	/** get an iterator over the defined properties */
	public Iterator defines_property()
	{
		// Also a raw Iterator, taken from defines_property_begin on the persistor.
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		return persAsPCPers.defines_property_begin();
	}
	
	/** Get the module in which the Proposed_Class is proposed */
	public d_Module proposed_in_module()
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// The wrapper adds no lookup of its own; the module object comes straight from the
		// persistor.
		return persAsPCPers.proposed_in_module();
	}
	
	/** Returns the previous name of the class */
	public String previous_name()
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Read from the persistor on each call, so the value is current after a rename.
		return persAsPCPers.previous_name();
	}

	public String namespace_name() {
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Returned as the persistor gives it; rename(newName, namespace) is the method in this
		// class that takes a namespace for the class itself.
		return p.namespace_name();
	}

	public String previous_namespace_name() {
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Counterpart of previous_name for the namespace, and also read fresh from the persistor
		// with nothing cached here.
		return p.previous_namespace_name();
	}

	/** resolve a property definition by name */
	public Proposed_Property resolve_property(String nameToMatch)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Looks up by name only; unlike resolve_base_class, there is no overload that takes a
		// namespace.
		return persAsPCPers.resolve_property(nameToMatch);
	}

	public Proposed_Base_Class resolve_base_class(String nameToMatch) {
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Passes null as the namespace, so resolve_base_class("Base") makes the same persistor
		// call as resolve_base_class("Base", null).
		return p.resolve_base_class(nameToMatch, null);
	}

	public Proposed_Base_Class resolve_base_class(String nameToMatch, String namespace) {
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Both overloads reach the same persistor method; this one forwards the caller's namespace
		// unchanged.
		return p.resolve_base_class(nameToMatch, namespace);
	}

	/** Get the total number of attribute positions */
	public int number_of_attribute_positions()
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Returned as an int exactly as the persistor computes it.
		return persAsPCPers.number_of_attribute_positions();
	}
	
	/** Get the total number of direct bases */
	public int number_of_base_classes()
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Also returned as an int straight from the persistor, with no filtering in the wrapper.
		return persAsPCPers.number_of_base_classes();
	}
	
	/** Get the position of a property in the class */
	public Class_Position position_in_class(String name)
	{
		Proposed_Class_persistor thePersistor = (Proposed_Class_persistor)this.getPersistor();
		// Maps a property name to the Class_Position object the persistor returns.
		return thePersistor.position_in_class(name);
	}

	/** Get the specified shape number of the class */
	public long specified_shape_number() {
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// A long value held by the persistor, which is separate from the typeNum given to the
		// two-argument constructor.
		return persAsPCPers.specified_shape_number();
	}

	/** Check whether a public table has been added */
	public boolean has_added_public_table() {
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Answers from the persistor's has_added_virtual_table call, not from a method named for
		// public tables.
		return persAsPCPers.has_added_virtual_table();
	}

	/** Check if the Proposed_Class has been deleted */
	public boolean is_deleted() {
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Reports the flag the persistor keeps, so it reflects a call to delete_class made through
		// any wrapper that shares this persistor.
		return p.is_deleted();
	}	

	/** delete a class */
	public void delete_class()
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// The wrapper does nothing beyond the delegation; is_deleted is how callers read the
		// result back.
		p.delete_class();
	}
	
	/**
	 * add a basic attribute to class.
	 */
	public void add_basic_attribute(int position, d_Access_Kind visibility, String name, long arraySize, ooBaseType btype)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// visibility and btype are converted with intValue() before the call, so a null for either
		// throws NullPointerException here rather than in the persistor.
		persAsPCPers.add_basic_attribute(position, visibility.intValue(), name, arraySize, btype.intValue());
	}
	
	
	/**
	 * add a basic attribute to class.
	 * @param defaultVal is double
	 */
	public void add_basic_attribute(int position, d_Access_Kind visibility, String name, long arraySize, ooBaseType btype, double defaultVal)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Same as the five-argument form, plus a double default that is forwarded to the
		// persistor's double overload.
		persAsPCPers.add_basic_attribute(position, visibility.intValue(), name, arraySize, btype.intValue(), defaultVal);
	}
	
	/**
	 * add a basic attribute to class.
	 * @param defaultVal is long
	 */
	public void add_basic_attribute(int position, d_Access_Kind visibility, String name, long arraySize,ooBaseType btype, long defaultVal)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Java picks this overload over the double one for an int literal: for example,
		// add_basic_attribute(0, v, "n", 1L, t, 5) calls this one, because long is more specific
		// than double.
		persAsPCPers.add_basic_attribute(position, visibility.intValue(), name, arraySize, btype.intValue(), defaultVal);
	}
    public void add_basic_attribute(int position, d_Access_Kind visibility, String name, long arraySize, Numeric_Value default_nv) {
        // No ooBaseType is passed; instead the persistor receives the persistor of default_nv, so
        // a null default_nv throws NullPointerException.
        Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
        persAsPCPers.add_basic_attribute(position, visibility.intValue(), name, arraySize, default_nv.getPersistor());
    }
		
	/** add an embedded class attribute */
	public void add_embedded_class_attribute(int position, d_Access_Kind visibility, String name, long arraySize, String embeddedClassName)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Calls the persistor overload that has no namespace parameter instead of passing null,
		// unlike add_base_class.
		persAsPCPers.add_embedded_class_attribute(position, visibility.intValue(), name, arraySize, embeddedClassName);
	}

	public void add_embedded_class_attribute(int position, d_Access_Kind visibility, String name, long arraySize, String embeddedClassName, String namespace)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// The namespace is forwarded as its own argument, after embeddedClassName.
		persAsPCPers.add_embedded_class_attribute(position, visibility.intValue(), name, arraySize, embeddedClassName, namespace);
	}

	/** add a unidirectional relationship */
	public void add_unidirectional_relationship(int position, d_Access_Kind visibility, String name, String destinationClassName, boolean isInline, boolean isShort, boolean isToMany, Rel_Copy copyMode, Rel_Versioning versioning, Rel_Propagation propagation)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// When no association number is given, 0L is passed; visibility and the three Rel_ values
		// are all converted with intValue().
		p.add_unidirectional_relationship(position, visibility.intValue(), name, destinationClassName, isInline, isShort, isToMany, copyMode.intValue(), versioning.intValue(), propagation.intValue(), 0L);
	}

	public void add_unidirectional_relationship(int position, d_Access_Kind visibility, String name, String destinationClassName, String namespace, boolean isInline, boolean isShort, boolean isToMany, Rel_Copy copyMode, Rel_Versioning versioning, Rel_Propagation propagation)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Namespace form of the call above; the namespace goes right after destinationClassName,
		// and the association number is again 0L.
		p.add_unidirectional_relationship(position, visibility.intValue(), name, destinationClassName, namespace, isInline, isShort, isToMany, copyMode.intValue(), versioning.intValue(), propagation.intValue(), 0L);
	}

	public void add_unidirectional_relationship(int position, d_Access_Kind visibility, String name, String destinationClassName, boolean isInline, boolean isShort, boolean isToMany, Rel_Copy copyMode, Rel_Versioning versioning, Rel_Propagation propagation, long specifiedAssocNum)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// The caller's specifiedAssocNum replaces the 0L that the shorter overload uses.
		p.add_unidirectional_relationship(position, visibility.intValue(), name, destinationClassName, isInline, isShort, isToMany, copyMode.intValue(), versioning.intValue(), propagation.intValue(), specifiedAssocNum);
	}

	public void add_unidirectional_relationship(int position, d_Access_Kind visibility, String name, String destinationClassName, String namespace, boolean isInline, boolean isShort, boolean isToMany, Rel_Copy copyMode, Rel_Versioning versioning, Rel_Propagation propagation, long specifiedAssocNum)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Takes both a namespace and an association number; the other three unidirectional
		// overloads differ from it by leaving one or both of these out.
		p.add_unidirectional_relationship(position, visibility.intValue(), name, destinationClassName, namespace, isInline, isShort, isToMany, copyMode.intValue(), versioning.intValue(), propagation.intValue(), specifiedAssocNum);
	}

	/** add a bidirectional relationship */
	public void add_bidirectional_relationship(int position, d_Access_Kind visibility, String name, String destinationClassName, boolean isInline, boolean isShort, boolean isToMany, Rel_Copy copyMode, Rel_Versioning versioning, Rel_Propagation propagation, String inverseName, boolean inverseIsToMany)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Same as the unidirectional form, with inverseName and inverseIsToMany inserted after
		// propagation, and 0L as the association number.
		p.add_bidirectional_relationship(position, visibility.intValue(), name, destinationClassName, isInline, isShort, isToMany, copyMode.intValue(), versioning.intValue(), propagation.intValue(), inverseName, inverseIsToMany, 0L);
	}

	public void add_bidirectional_relationship(int position, d_Access_Kind visibility, String name, String destinationClassName, String namespace, boolean isInline, boolean isShort, boolean isToMany, Rel_Copy copyMode, Rel_Versioning versioning, Rel_Propagation propagation, String inverseName, boolean inverseIsToMany)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Namespace variant, placed after destinationClassName as in the unidirectional overloads;
		// the association number is still 0L.
		p.add_bidirectional_relationship(position, visibility.intValue(), name, destinationClassName, namespace, isInline, isShort, isToMany, copyMode.intValue(), versioning.intValue(), propagation.intValue(), inverseName, inverseIsToMany, 0L);
	}

	public void add_bidirectional_relationship(int position, d_Access_Kind visibility, String name, String destinationClassName, boolean isInline, boolean isShort, boolean isToMany, Rel_Copy copyMode, Rel_Versioning versioning, Rel_Propagation propagation, String inverseName, boolean inverseIsToMany, long specifiedAssocNum)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Forwards the caller's specifiedAssocNum in place of 0L.
		p.add_bidirectional_relationship(position, visibility.intValue(), name, destinationClassName, isInline, isShort, isToMany, copyMode.intValue(), versioning.intValue(), propagation.intValue(), inverseName, inverseIsToMany, specifiedAssocNum);
	}

	public void add_bidirectional_relationship(int position, d_Access_Kind visibility, String name, String destinationClassName, String namespace, boolean isInline, boolean isShort, boolean isToMany, Rel_Copy copyMode, Rel_Versioning versioning, Rel_Propagation propagation, String inverseName, boolean inverseIsToMany, long specifiedAssocNum)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// The full form: namespace and association number are both supplied by the caller.
		p.add_bidirectional_relationship(position, visibility.intValue(), name, destinationClassName, namespace, isInline, isShort, isToMany, copyMode.intValue(), versioning.intValue(), propagation.intValue(), inverseName, inverseIsToMany, specifiedAssocNum);
	}

	/** add a referential attribute */
	public void add_ref_attribute(int position, d_Access_Kind visibility, String name, long arraySize, String referencedClassName, boolean isShort)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Here isShort comes after referencedClassName, but in the reference add_varray_attribute
		// overload it comes before the name, so the argument order differs between the two.
		persAsPCPers.add_ref_attribute(position, visibility.intValue(), name, arraySize, referencedClassName, isShort);

	}

	public void add_ref_attribute(int position, d_Access_Kind visibility, String name, long arraySize, String referencedClassName, String namespace, boolean isShort)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// The namespace sits between referencedClassName and isShort.
		persAsPCPers.add_ref_attribute(position, visibility.intValue(), name, arraySize, referencedClassName, namespace, isShort);
	}
	
	/** add a varray of basic type attribute */
	public void add_varray_attribute(int position, d_Access_Kind visibility, String name, long arraySize, ooBaseType btype)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// The add_varray_attribute overloads are told apart by parameter types: ooBaseType for
		// basic values, String for an embedded class, and boolean followed by String for
		// references.
		persAsPCPers.add_varray_attribute(position, visibility.intValue(), name, arraySize, btype.intValue());
	}


	/** add a varray attribute for embedded class */
	public void add_varray_attribute(int position, d_Access_Kind visibility, String name, long arraySize, String embeddedClassName)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Calls the persistor overload without a namespace instead of passing null.
		persAsPCPers.add_varray_attribute(position, visibility.intValue(), name, arraySize, embeddedClassName);
	}

	public void add_varray_attribute(int position, d_Access_Kind visibility, String name, long arraySize, String embeddedClassName, String namespace)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// The namespace is forwarded after embeddedClassName.
		persAsPCPers.add_varray_attribute(position, visibility.intValue(), name, arraySize, embeddedClassName, namespace);
	}

	/** add a varray attribute for reference */
	public void add_varray_attribute(int position, d_Access_Kind visibility, String name, long arraySize, boolean isShort, String referencedClassName)

	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Putting the boolean isShort before the class name keeps this signature distinct from the
		// embedded-class overload, which has a String in that slot.
		persAsPCPers.add_varray_attribute(position, visibility.intValue(), name, arraySize, isShort, referencedClassName);
	}

	public void add_varray_attribute(int position, d_Access_Kind visibility, String name, long arraySize, boolean isShort, String referencedClassName, String namespace)

	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// Same as above, with the namespace added at the end.
		persAsPCPers.add_varray_attribute(position, visibility.intValue(), name, arraySize, isShort, referencedClassName, namespace);
	}

	/** add a base class */
	public void add_base_class(int position, d_Access_Kind visibility, String name)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Passes null as the namespace, so it makes the same persistor call as
		// add_base_class(position, visibility, name, null).
		p.add_base_class(position, visibility.intValue(), name, null);
	}

	public void add_base_class(int position, d_Access_Kind visibility, String name, String namespace)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Forwards the caller's namespace, which may itself be null.
		p.add_base_class(position, visibility.intValue(), name, namespace);
	}

	/** add a new property */
	public void add_property(int position, d_Access_Kind visibility, d_Property newProperty)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// The new property's persistor is cast to d_Property_persistor, so a property backed by
		// any other persistor type throws ClassCastException.
		persAsPCPers.add_property(position, visibility.intValue(), (d_Property_persistor)newProperty.getPersistor());
	}
	
	/** delete a property */
	public void delete_property(String propName)
	{
		Proposed_Class_persistor thePersistor = (Proposed_Class_persistor)this.getPersistor();
		// Removes by name only; there is no namespace overload for properties.
		thePersistor.delete_property(propName);
	}
	
	/** delete a base class */
	public void delete_base_class(String baseClassName)
	{
		Proposed_Class_persistor thePersistor = (Proposed_Class_persistor)this.getPersistor();
		// Unlike move_base_class and change_base_class, this one-argument form calls a separate
		// persistor overload instead of passing a null namespace.
		thePersistor.delete_base_class(baseClassName);
	}

	public void delete_base_class(String baseClassName, String namespace)
	{
		Proposed_Class_persistor thePersistor = (Proposed_Class_persistor)this.getPersistor();
		// The namespace is forwarded to the persistor's two-argument delete_base_class.
		thePersistor.delete_base_class(baseClassName, namespace);
	}
		
	/** change the order of a property definiton */
	public void move_property(String propName, int newPos)
	{
		Proposed_Class_persistor persAsPCPers = (Proposed_Class_persistor)this.getPersistor();
		// newPos is passed without a range check; any limit on it is applied by the persistor.
		persAsPCPers.move_property(propName, newPos);
	}

	/** change the order of a base class */
	public void move_base_class(String bcName, int newPos)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Passes null as the namespace, the same as move_base_class(bcName, newPos, null).
		p.move_base_class(bcName, newPos, null);
	}

	public void move_base_class(String bcName, int newPos, String namespace)
	{
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// newPos is forwarded unchecked here as well.
		p.move_base_class(bcName, newPos, namespace);
	}
	
	/** Rename a base_class */
	public void change_base_class(String previousName, String name) {
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Passes null as the namespace; only the four-argument form gives separate previous and
		// new namespaces.
		p.change_base_class(previousName, name, null);
	}

	/** Rename a base_class */
	public void change_base_class(String previousName, String name, String namespace) {
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// A single namespace is forwarded along with the old and new names.
		p.change_base_class(previousName, name, namespace);
	}
	
	/** Rename a base_class */
	public void change_base_class(String previousName, String previousNamespace, String name, String namespace) {
		Proposed_Class_persistor p = (Proposed_Class_persistor)this.getPersistor();
		// Forwards both previousNamespace and namespace, which the shorter overloads cannot
		// express.
		p.change_base_class(previousName, previousNamespace, name, namespace);
	}
	
	/** Rename the class to newName */
	public void rename(String newName)
	{
		Proposed_Class_persistor thePersistor = (Proposed_Class_persistor)this.getPersistor();
		// Passes null as the namespace, so rename("X") makes the same persistor call as
		// rename("X", null).
		thePersistor.rename(newName, null);
	}

	public void rename(String newName, String namespace)
	{
		Proposed_Class_persistor thePersistor = (Proposed_Class_persistor)this.getPersistor();
		// The namespace is passed along with the new name.
		thePersistor.rename(newName, namespace);
	}

	/** Adds a public table to the class */
	public void add_public_table() {
		Proposed_Class_persistor thePersistor	= (Proposed_Class_persistor)this.getPersistor();
		// What this call changes is then reported by has_added_public_table, through the
		// persistor.
		thePersistor.add_public_table();
	}
	
	
	/** Compare the persistor of this Proposed_Class to that of other */
	public boolean equals(Proposed_Class other)
	{
		// This overloads equals and does not override Object.equals, so collections and
		// equals(Object) calls do not use it; a null other throws NullPointerException.
		Proposed_Class_persistor thePersistor		= (Proposed_Class_persistor)this.getPersistor();
		Proposed_Class_persistor thePersistorToEqual	= (Proposed_Class_persistor)other.getPersistor();
		// The result depends only on the persistors' own equals, not on the wrapper objects.
		return thePersistor.equals(thePersistorToEqual);
	}
	
    public void set_language(int language) {
        // Takes a plain int rather than an enum, so no intValue() conversion happens here.
        Proposed_Class_persistor thePersistor = (Proposed_Class_persistor)this.getPersistor();
        thePersistor.set_language(language);
    }
}
