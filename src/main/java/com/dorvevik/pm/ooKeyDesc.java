/*
 * Wraps a stored key description for a class. It is either created in a container or database
 * scope or bound to an existing connection id. Queries and index creation or removal go to the
 * connection by this description's id. addKeyFields builds the fields one by one and deletes the
 * whole description if any field fails.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

import java.util.Enumeration;

final class ooKeyDesc extends ooIndexbase {

	ooKeyDesc(SessionPersistor sp, long connId) {
		super();
		session(sp);
		connectionId(connId);
	}

	// Creates a key description for the class within a container scope.
	ooKeyDesc(ooContObjPersistor scope, String className, boolean isUnique) {
		super();
		session(scope.session());
		// The connection call takes the class's shape number from shapeNumberFor, not the class
		// name.
		connectionId(connection().ooKeyDescCont(scope.connectionId(), 
								shapeNumberFor(className), isUnique));
		cont().markContainer(true);
	}

	// Creates a key description for the class within a database scope.
	ooKeyDesc(ooDBObjPersistor scope, String className, boolean isUnique) {
		super();
		session(scope.session());
		connectionId(connection().ooKeyDescDB(scope.connectionId(), 
							shapeNumberFor(className), isUnique));
		cont().markContainer(true);
	}

	public long getTypeNumber() {
		return connection().ooKeyDesc_getTypeN(connectionId());
	}

	public String getTypeName() {
		return connection().ooKeyDesc_getTypeName(connectionId());
	}

	public int isConsistent() {
		return connection().ooKeyDesc_isConsistent(connectionId());
	}

	public boolean isUnique() {
		return connection().ooKeyDesc_isUnique(connectionId());
	}

	public long nField() {
		return connection().ooKeyDesc_nField(connectionId());
	}

	public int removeIndex() {
		return connection().ooKeyDesc_removeIndex(connectionId());
	}

	/**
	 * Picks the connection call by scope type: a container first, then a database. Any other scope
	 * uses the FD form.
	 */
	int createIndex(HasSessionPersistor scope) {
		if (scope instanceof ooContObjPersistor)
			return connection().ooKeyDesc_createIndexCont(connectionId(), scope.connectionId());
		else if (scope instanceof ooDBObjPersistor)
			return connection().ooKeyDesc_createIndexDB(connectionId(), scope.connectionId());
		else
			return connection().ooKeyDesc_createIndexFD(connectionId(), scope.connectionId());
	}

	int dropIndex(HasSessionPersistor scope) {
		if (scope instanceof ooContObjPersistor)
			return connection().ooKeyDesc_dropIndexCont(connectionId(), scope.connectionId());
		else if (scope instanceof ooDBObjPersistor)
			return connection().ooKeyDesc_dropIndexDB(connectionId(), scope.connectionId());
		else
			return connection().ooKeyDesc_dropIndexFD(connectionId(), scope.connectionId());
	}

	// Adds a key field for each index field; on any failure the key
	// description is deleted and an exception is thrown.
	void addKeyFields(String className, IndexFieldList indexFieldList) {
		ooKeyField keyField = null;
		int fieldAddStatus = 0;

		Enumeration e = indexFieldList.elements();
		while (e.hasMoreElements()) {
			IndexField indexField = (IndexField) e.nextElement();
			// The kernel registration name is used both to create the key field and in the failure
			// message.
			String fieldName = indexField.kernelRegistrationName();

			try {
				keyField = new ooKeyField(this, className, fieldName);
			} catch (ObjyRuntimeException addFailedException) {
				// assertAddFieldFailed always throws, so keyField is never used after a failed
				// creation.
				assertAddFieldFailed(fieldName);
			}

			try {
				fieldAddStatus = connection().ooKeyDesc_addField(connectionId(), keyField.connectionId());
			} catch (ObjyRuntimeException addFailedException) {
				assertAddFieldFailed(fieldName);
			}

			// Any status other than 1 from addField counts as failure. For example, a status of 0
			// deletes the description and throws.
			if (fieldAddStatus != 1) {
				assertAddFieldFailed(fieldName);
			}
		}
	}

	/**
	 * Deletes this description before the exception is thrown, so the delete is issued before the
	 * caller sees the failure.
	 */
	private void assertAddFieldFailed(String fieldName) {
		// Issue delete on our schema key field list entry
		keyDescDelete();
		throw new ObjyRuntimeException("Can not create index, field: "
						+ fieldName + " is invalid" );
	}

	// Remove my list entry from the class
	private void keyDescDelete() {
		connection().ooObj_delete(connectionId());
	}
}
