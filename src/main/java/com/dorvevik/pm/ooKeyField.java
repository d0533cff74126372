/*
 * Wraps a stored key field. One constructor binds an existing connection id, and the other creates
 * a field for a class member under a key description, in that description's session. Queries go to
 * the connection by this field's id.
 */
package com.dorvevik.pm;

final class ooKeyField extends ooObjPersistor {

	ooKeyField(SessionPersistor sp, long connId) {
		super();
		session(sp);
		connectionId(connId);
	}

	ooKeyField(ooKeyDesc keyDesc, String className, String memberName) {
		super();
		session(keyDesc.session());
		connectionId(connection().ooKeyField(keyDesc.connectionId(), 
							shapeNumberFor(className), memberName));
		cont().markContainer(true);
	}

	public String getName() {
		return connection().ooKeyField_getName(connectionId());
	}

	public long getTypeNumber() {
		return connection().ooKeyField_getTypeN(connectionId());
	}

	public int isConsistent() {
		return connection().ooKeyField_isConsistent(connectionId());
	}

	public int isNamed(String name) {
		return connection().ooKeyField_isNamed(connectionId(), name);
	}
}
