package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.base_class_plus_inherited_Iterator_persistor;

/**
 * This class is part of the java binding to the Objectivity for Java schema library.
 * No user application code should reference this class.
 */
public class base_class_plus_inherited_Iterator extends asIterator {

    /**
     * Wraps the persistor that walks the base classes together with their own inherited bases, and
     * every call below is forwarded to it.
     */
    public base_class_plus_inherited_Iterator(base_class_plus_inherited_Iterator_persistor pers) {
	    super(pers);
    }

	public boolean hasNext() {
	    return this.getPersistor().hasNext();
    }
	 
	/**
	 * Returned object should be cast to d_Class
	 */
	public Object next() {
	    // Elements come back as Object to fit java.util.Iterator, and callers cast each one to
	    // d_Class.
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
