package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Property_persistor;

/**
 * Base for proposed properties; each query casts the persistor to Proposed_Property_persistor, so
 * subclasses must pass a persistor of that type or a subtype.
 */
public abstract class Proposed_Property extends d_Meta_Object {

	/** constructor */
	public Proposed_Property(Proposed_Property_persistor pers)
	{
		super(pers);
	}
	
	/**	get the access of a property */
	public d_Access_Kind access_kind()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		// Kernel int converted back to d_Access_Kind; change_access sends the reverse via
		// intValue.
		return d_Access_Kind.kernelEnum2d_Access_Kind(p.access_kind());
	}

	/** check if the property is basic_type */
	public boolean is_basic_type()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.is_basic_type();
	}
	
	/** check if the property is relationship_type */
	public boolean is_relationship_type()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.is_relationship_type();
	}

	/** check if the property is ref_type */
	public boolean is_ref_type()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.is_ref_type();
	}
	
	/** check is the property isEmbeddedClass */
	public boolean is_embedded_class_type()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.is_embedded_class_type();
	}

	/** check is the collection is variable size array */
	public boolean is_varray_type()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.is_varray_type();
	}
	
	/** check is the collection is a variable size array of basic values */
	public boolean is_varray_basic_type()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.is_varray_basic_type();
	}
		
	/** check is the collection is a variable size array of embedded values */
	public boolean is_varray_embedded_class_type()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.is_varray_embedded_class_type();
	}
	
	/** check is the collection is a variable size array of reference values */
	public boolean is_varray_ref_type()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.is_varray_ref_type();
	}
	
	/** get the array_size */
	public long array_size()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.array_size();
	}

	/** Returns the previous name of the property */
	public String previous_name()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.previous_name();
	}

	/** rename the property */
	public void rename(String newName)
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		p.rename(newName);
	}
	
	/**	Change property's access to visibility */
	public void change_access(d_Access_Kind visibility)
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		// A null visibility throws NullPointerException before the persistor is called.
		p.change_access(visibility.intValue());
	}
	
	/** get the Proposed_Class which the property is defined. */
	public Proposed_Class defined_in_class()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.defined_in_class();
	}
	
	/** get the position of an Proposed_Property */
	public int position()
	{
		Proposed_Property_persistor p = (Proposed_Property_persistor)this.getPersistor();
		return p.position();
	}

	/** Compare the persistor of this Proposed_Property to that of other */
	public boolean equals(Proposed_Property other)
	{
		Proposed_Property_persistor thePersistor		= (Proposed_Property_persistor)this.getPersistor();
		Proposed_Property_persistor thePersistorToEqual	= (Proposed_Property_persistor)other.getPersistor();
		return thePersistor.equals(thePersistorToEqual);
	}
}
