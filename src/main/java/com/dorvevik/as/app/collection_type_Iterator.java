package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.collection_type_Iterator_persistor;

public class collection_type_Iterator extends asIterator {

    /**
     * Forwards every call to the persistor, which decides the element type and when iteration
     * ends.
     */
    public collection_type_Iterator(collection_type_Iterator_persistor pers) {
	    super(pers);
    }

	public boolean hasNext() {
	    return this.getPersistor().hasNext();
    }
	 
	public Object next() {
	    return this.getPersistor().next();
    }

	/**
	 * This is an optional method defined in the java.util.Iterator interface.
	 * It is part of the standard Java collection classes although it is not
	 * required as part of the Iterator.
	 * It is not implemented for these Iteration classes.
	 */
	   public void remove() {
		   // Removal is never supported, so a caller cannot change the schema through this
		   // iterator.
		   throw new UnsupportedOperationException();
	   }
}
