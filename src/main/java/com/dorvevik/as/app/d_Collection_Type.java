package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Collection_Type_persistor;

	/**
	 * This class represents a generic collection of value or objects. See  {@link ObjySchema ObjySchema}.
	 * <p>
	 * A collection may be of type
	 * {@link d_Kind#LIST d_Kind.LIST}
	 * {@link d_Kind#ARRAY d_Kind.ARRAY}
	 * {@link d_Kind#BAG d_Kind.BAG}.
	 * <p>
	 */
public abstract class d_Collection_Type extends Attribute_Type {	
	/**
	 *  @exclude
	 */
	   public d_Collection_Type(d_Collection_Type_persistor pers) {
		   // Subclasses must supply a d_Collection_Type_persistor, because element_type casts to
		   // that type.
		   super(pers);
	   }
   
	/**
         * Returns the type of this collection.
         * @return Type of this collection. 
	 */
	public abstract d_Kind kind();

	/**
         * Returns the type of the elements in the collection.
       

         * @return type of the elements in the collection
	 */
	public d_Type element_type(){
		// The persistor cast throws ClassCastException if the object was built with a different
		// persistor type.
		return ((d_Collection_Type_persistor) this.getPersistor()).element_type();
	}
}
