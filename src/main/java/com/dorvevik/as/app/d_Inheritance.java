package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Inheritance_persistor;

/**
 * This class represents object type inheritance. See  {@link ObjySchema ObjySchema}.
 * <p>
 * Object inheritance relationships between types define the inheritance structure.
 * <p>
 * An inheritance does not exist by itself but is only accessible through
 * a function of either d_Class or d_Property.
 * <p>
 */
public final class d_Inheritance {

	/**
	 *  @exclude
	 */
	private d_Inheritance() {
	}

	/**
	 *  @exclude
	 */
	public d_Inheritance(d_Inheritance_persistor pers) {
		// This class keeps its own persistor field instead of extending d_Meta_Object.
		_persistor = pers;
	}


	/**
	 * Returns the access kind of the inheritance which could be d_PUBLIC, d_PROTECTED or d_PRIVATE.
	 */
	public d_Access_Kind access_kind() {
	    d_Inheritance_persistor p = this.getPersistor();
	    // The raw kernel integer is mapped to a shared constant, and an unknown value throws
	    // ObjyRuntimeException.
	    return d_Access_Kind.kernelEnum2d_Access_Kind(p.access_kind());
	}

	/**
	 * Returns true if the inheritance is declared as being virtual or false otherwise.
	 */
	public boolean is_virtual() {
	    d_Inheritance_persistor p = this.getPersistor();
	    return p.is_virtual();	    
	}

	/**
	 * Returns the d_Class that is the declared super class in the inheritance relationship.
	 */
	public d_Class derives_from() {
	    d_Inheritance_persistor p = this.getPersistor();
	    return p.derives_from();	    
	}

	/**
	 * Returns the d_Class that the inheritance declared inherits_to.
	 */
	public d_Class inherits_to() {
	    d_Inheritance_persistor p = this.getPersistor();
	    return p.inherits_to();	    
	}

	/**
	 * Returns the position_in_class of this inheritance in the inherits_to.
	 */
	public int position() {
	    d_Inheritance_persistor p = this.getPersistor();
	    // This is the position of the inheritance within the inherits_to class, not an attribute
	    // position.
	    return p.position();	    
	}

	/**
	 * Returns the persistor of this inheritance.
	 */
	public d_Inheritance_persistor getPersistor() {
		return _persistor;
	}	
	
	/**
	 * Sets the persistor to the new value.
	 */
	public void setPersistor(d_Inheritance_persistor pers) {
		// Replacing the persistor changes what every accessor reports from then on, and a null
		// persistor makes each of them throw.
		_persistor = pers;
	}	

	private d_Inheritance_persistor 		_persistor;
}
