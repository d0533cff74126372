package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.attribute_Iterator_persistor;

	/**
	 * This class is part of the java binding to the Objectivity for Java schema library.
	 * No user application code should reference this class.
	 */
public class attribute_Iterator extends asIterator {

    /**
     * The persistor does the iteration and this class only forwards to it, so the traversal order
     * and the end of iteration are whatever the persistor reports.
     */
    public attribute_Iterator(attribute_Iterator_persistor pers) {
	    super(pers);
    }

	public boolean hasNext() {
	    return this.getPersistor().hasNext();
    }
	 
	/**
	 * Returned object should be cast to d_Attribute
	 */
	public Object next() {
	    // Returns Object so that this class matches java.util.Iterator, and callers cast each
	    // element to d_Attribute.
	    return this.getPersistor().next();
    }

	/**
	 * This is an optional method defined in the java.util.Iterator interface.
	 * It is part of the standard Java collection classes although it is not
	 * required as part of the Iterator.
	 * It is not implemented for these Iteration classes.
	 */
	   public void remove() {
		   throw new UnsupportedOperationException();
	   }
}
