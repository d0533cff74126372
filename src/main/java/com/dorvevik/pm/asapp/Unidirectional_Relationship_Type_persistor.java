/*
 * Persistor for unidirectional relationship types. It adds nothing, so other_class() and the rest
 * come unchanged from Relationship_Type_persistor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
 * Unidirectional_Relationship_Type SessionPersistor class
 *
 */
public final class Unidirectional_Relationship_Type_persistor extends
		Relationship_Type_persistor {

	public Unidirectional_Relationship_Type_persistor(SessionPersistor sp, long connId) {
		super(sp, connId);
	}

}
