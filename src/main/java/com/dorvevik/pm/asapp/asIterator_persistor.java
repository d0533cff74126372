/*
 * Base for iterator persistors. It binds a session and a connection id, leaves hasNext, next and
 * finalize to subclasses, and holds the application-level object paired with the persistor.
 * asType() asks the connection for the kind code of this iterator handle.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

/**
 * asIterator SessionPersistor class
 *
 */
public abstract class asIterator_persistor extends ASJPersistor {
        private Object target;

	public asIterator_persistor(SessionPersistor sp, long connId) {
		session(sp);
		connectionId(connId);
	}
	
	public abstract boolean hasNext();
	public abstract Object next();
        @Override
	public abstract void finalize();

	/**
	 * Integer iterator kind codes numbered 1 to 5. asType() returns the connection's code for this
	 * handle.
	 */
	public final static int STL_iterator_t = 1;
	public final static int meta_object_iterator_t = 2;
	public final static int type_iterator_t = 3;
	public final static int attribute_plus_inherited_iterator_t = 4;
	public final static int base_class_plus_inherited_iterator_t = 5;

	int asType() {
		return connection().asIterator_asType(connectionId());
        }

        public Object getTarget() {
                return target;
        }

        public void setTarget(Object tar) {
                target = tar;
        }
}
