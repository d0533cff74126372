/*
 * Persistor for varray types whose elements are references. kind() forwards to the connection.
 * element_ref_type() resolves the element reference type into its metadata object while holding
 * the session monitor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Ref_Type;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

/**
 * VArray_Ref_Type SessionPersistor class
 *
 */
public final class VArray_Ref_Type_persistor extends d_Collection_Type_persistor {

	public VArray_Ref_Type_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}

	public int kind()
	{
		return connection().VArray_Ref_Type_kind(connectionId()) ;
	}

        public d_Ref_Type element_ref_type() throws asException
        {
                try {
                        session().lockMonitor();
                        long connId = connection().VArray_Ref_Type_element_ref_type(connectionId());
                        // A connection id of 0 means no element type, so null is returned. The
                        // finally block still unlocks the monitor.
                        if ( connId == 0 ) return null;
                        d_Meta_Object_persistor pers = session().provide_d_Meta_Object( connId );
                        return ( d_Ref_Type) pers.getTarget();
                 }
                 finally {
                        session().unlockMonitor();
                 }
        }



}
