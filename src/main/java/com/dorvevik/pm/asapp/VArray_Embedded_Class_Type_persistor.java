/*
 * Persistor for varray types whose elements are embedded classes. kind() forwards to the
 * connection. element_class_type() resolves the element class into its metadata object while
 * holding the session monitor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

/**
 * VArray_Embedded_Class_Type SessionPersistor class
 *
 */
public final class VArray_Embedded_Class_Type_persistor extends
		d_Collection_Type_persistor {

	public VArray_Embedded_Class_Type_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}

	public int kind()
	{
		return connection().VArray_Embedded_Class_Type_kind(connectionId());
	}

        public d_Class element_class_type() throws asException
        {
                try {
                        session().lockMonitor();

                        long connId = connection().VArray_Embedded_Class_Type_element_class_type(connectionId());
                        // A connection id of 0 means no element class, so null is returned. The
                        // finally block still unlocks the monitor.
                        if ( connId == 0 ) return null;

                        d_Meta_Object_persistor pers = session().provide_d_Meta_Object( connId );
                        return ( d_Class ) pers.getTarget();
                }
                finally {
                        session().unlockMonitor();
                }
        }


}
