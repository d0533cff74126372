/*
 * Persistor for varray types whose elements are a basic type. kind() and element_base_type() each
 * return the integer the connection reports for this connection id, with no locking and no status
 * check.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
 * VArray_Basic_Type SessionPersistor class
 *
 */
public final class VArray_Basic_Type_persistor extends d_Collection_Type_persistor {

	public VArray_Basic_Type_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}

	public int kind()
	{
		return connection().VArray_Basic_Type_kind(connectionId());
	}

	public int element_base_type()
	{
		return connection().VArray_Basic_Type_element_base_type(connectionId());
	}

}
