package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.attribute_plus_inherited_Iterator_persistor;

	/**
	 * This class is part of the java binding to the Objectivity for Java schema library.
	 * No user application code should reference this class.
	 */
public class attribute_plus_inherited_Iterator extends asIterator {

    /**
     * Wraps the persistor that walks both the declared attributes and the inherited ones, and
     * every call below is forwarded to it.
     */
    public attribute_plus_inherited_Iterator(attribute_plus_inherited_Iterator_persistor pers) {
	    super(pers);
    }

	public boolean hasNext() {
	    return this.getPersistor().hasNext();
    }
	 
	/**
	 * Returned object should be cast to d_Attribute_Internal
	 */
	public Object next() {
	    // Elements come back as Object to fit java.util.Iterator, and callers cast each one to
	    // d_Attribute_Internal rather than d_Attribute.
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
