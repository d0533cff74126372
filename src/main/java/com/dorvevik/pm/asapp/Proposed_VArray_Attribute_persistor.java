/*
 * Exposes the element settings of a proposed variable-array attribute by forwarding each call,
 * with this persistor's connection id, to the matching connection method. The getters return the
 * connection's answer unchanged. The two change methods treat a status of 0 as failure and throw
 * ObjyRuntimeException, so a caller sees either success or an exception.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

/**
 * Proposed_VArray_Attribute SessionPersistor class
 *
 */
public class Proposed_VArray_Attribute_persistor extends Proposed_Collection_Attribute_persistor {

	public Proposed_VArray_Attribute_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}

	public String element_embedded_class_name() {
		return connection().Proposed_VArray_Attribute_element_embedded_class_name(connectionId());
	}
	public String element_referenced_class_name() {
		return connection().Proposed_VArray_Attribute_element_referenced_class_name(connectionId());
	}
	public int element_base_type() {
		return connection().Proposed_VArray_Attribute_element_base_type(connectionId());
	}
	public boolean element_is_short() {
		return connection().Proposed_VArray_Attribute_element_is_short(connectionId());
	}

	public void change_element_base_type(int newType) {

		// Only a status of exactly 0 counts as failure. Any other value, negative ones included,
		// is taken as success, and the same holds in change_element_short.
		int stat = connection().Proposed_VArray_Attribute_change_element_base_type(connectionId(), newType);
		if (stat == 0) {
			throw new ObjyRuntimeException("Proposed_VArray_Attribute.change_element_base_type() failed.");
		}

		return;
	}

	public void change_element_short(boolean isShort) {

		int stat = connection().Proposed_VArray_Attribute_change_element_short(connectionId(), isShort);
		if (stat == 0) {
			throw new ObjyRuntimeException("Proposed_VArray_Attribute.change_element_short() failed.");
		}

		return;
	}
}
