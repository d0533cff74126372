/*
 * Exposes one type's metadata by calling the connection with this object's connectionId() as the
 * key. The three used_in_* methods ask the connection for a cursor id, wrap it in an iterator
 * persistor and its public iterator, and link the two. Scalar and flag queries hand back the
 * connection's answer directly. Only defined_in_module() takes the session monitor, since it
 * resolves the returned id into a meta-object through the session.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.collection_type_Iterator;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.as.app.property_Iterator;
import com.dorvevik.as.app.ref_type_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

import java.util.Iterator;

/**
 * Declares no fields of its own, so all state is whatever d_Meta_Object_persistor holds.
 */
public abstract class d_Type_persistor extends d_Meta_Object_persistor {
	

	public d_Type_persistor(SessionPersistor sessionP, long connId)
    {
        super(sessionP, connId);
    }
	
	/**
	 * A cursor id of 0 means there is no cursor, and null comes back rather than an empty
	 * Iterator, so callers must null-check before calling hasNext().
	 */
	public Iterator used_in_collection_type_begin() {
		long connId = connection().d_Type_used_in_collection_type_begin(this.connectionId());         
        if ( connId == 0 )
            return null;
        else {
            collection_type_Iterator_persistor iterP = new collection_type_Iterator_persistor(this.session(), connId);
            collection_type_Iterator iterT = new collection_type_Iterator(iterP);
            // The persistor needs a back-link to the public iterator it drives, and setTarget can
            // only run once both objects exist, so these three steps keep this order.
            iterP.setTarget(iterT);
            return iterT;
        }
	}

	/**
	 * Same null-on-0 rule and persistor/iterator pairing as used_in_collection_type_begin, for
	 * ref_type entries.
	 */
	public Iterator used_in_ref_type_begin() {
		long connId = connection().d_Type_used_in_ref_type_begin(this.connectionId());         
        if ( connId == 0 )
            return null;
        else {
            ref_type_Iterator_persistor iterP = new ref_type_Iterator_persistor(this.session(), connId);
            ref_type_Iterator iterT = new ref_type_Iterator(iterP);
            iterP.setTarget(iterT);
            return iterT;
        }
	}

	/**
	 * Same null-on-0 rule and pairing as the other used_in_* methods, for property entries.
	 */
	public Iterator used_in_property_begin() {
		long connId = connection().d_Type_used_in_property_begin(this.connectionId());         
        if ( connId == 0 )
            return null;
        else {
            property_Iterator_persistor iterP = new property_Iterator_persistor(this.session(), connId);
            property_Iterator iterT = new property_Iterator(iterP);
            iterP.setTarget(iterT);
            return iterT;
        }
	}

	/**
	 * Read straight from the connection, without the session monitor and without checks.
	 */
	public long dimension() {
		return connection().d_Type_dimension(this.connectionId());
	}

	public long type_number() {
		return connection().d_Type_type_number(this.connectionId());
	}

	/**
	 * The monitor is held across both the connection call and provide_d_Meta_Object, and finally
	 * releases it on the null return and on any exception too. The cast assumes the target for
	 * that id is a d_Module; any other target throws ClassCastException.
	 */
	public d_Module defined_in_module() throws asException {
		try {
            this.session().lockMonitor();
            long connId = connection().d_Type_defined_in_module(this.connectionId());
            if ( connId == 0 ) {
                return null;
            } else {
                d_Meta_Object_persistor pers = this.session().provide_d_Meta_Object(connId);
                return (d_Module) pers.getTarget();
            }
        } finally {
            this.session().unlockMonitor();
        } 
	}

	/**
	 * Any nonzero int counts as true: 1 or 2 both give true, and only 0 gives false. Every is_*
	 * method below maps the same way.
	 */
	public boolean is_basic_type() {
		int boolAsInt = connection().d_Type_is_basic_type(this.connectionId());
        if ( boolAsInt == 0 ) return false;
        else return true;
	}

	public boolean is_varray_type() {
		int boolAsInt = connection().d_Type_is_varray_type(this.connectionId());
        if ( boolAsInt == 0 ) return false;
        else return true;
	}

	public boolean is_varray_basic_type() {
		int boolAsInt = connection().d_Type_is_varray_basic_type(this.connectionId());
        if ( boolAsInt == 0 ) return false;
        else return true;
	}

	public boolean is_varray_embedded_class_type() {
		int boolAsInt = connection().d_Type_is_varray_embedded_class_type(this.connectionId());
        if ( boolAsInt == 0 ) return false;
        else return true;
	}

	public boolean is_varray_ref_type() {
		int boolAsInt = connection().d_Type_is_varray_ref_type(this.connectionId());
        if ( boolAsInt == 0 ) return false;
        else return true;
	}

	public boolean is_relationship_type() {
		int boolAsInt = connection().d_Type_is_relationship_type(this.connectionId());
        if ( boolAsInt == 0 ) return false;
        else return true;
	}

	public boolean is_unidirectional_relationship_type() {
		int boolAsInt = connection().d_Type_is_unidirectional_relationship_type(this.connectionId());
        if ( boolAsInt == 0 ) return false;
        else return true;
	}

	public boolean is_bidirectional_relationship_type() {
		int boolAsInt = connection().d_Type_is_bidirectional_relationship_type(this.connectionId());
        if ( boolAsInt == 0 ) return false;
        else return true;
	}

	public boolean is_ref_type() {
		int boolAsInt = connection().d_Type_is_ref_type(this.connectionId());
        if ( boolAsInt == 0 ) return false;
        else return true;
	}

	public boolean is_string_type() {
		int boolAsInt = connection().d_Type_is_string_type(this.connectionId());
        if ( boolAsInt == 0 ) return false;
        else return true;
	}
    

}
