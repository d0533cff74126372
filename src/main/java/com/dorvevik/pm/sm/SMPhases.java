/*
 * Gives schema-management helpers one place to reach the SchemaManager. Each method here forwards
 * its call unchanged to the manager given at construction. The calls cover class references,
 * persistent class info, the new and changed class lists, schema upgrade, and warnings and
 * messages. out prints debug text through the manager's connection.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.app.Relationship;
import com.dorvevik.pm.tmi.OtiClassRef;

/**
	A class that serves as a base for all classes used for SMx helpers.
*/
class SMPhases extends SMBasic {

	/**
	 * Set only by the one-argument constructor; every forwarding method below dereferences it.
	 */
	private SchemaManager schemaManager;

	SMPhases(SchemaManager schemaManager) {
		this.schemaManager = schemaManager;
	}

	/**
	 * Leaves schemaManager null, so an instance built this way throws NullPointerException from
	 * any forwarding method.
	 */
	SMPhases() { super(); }

	///////////////////////////////////////////////////////////////////////////////////////////////////////////





	// ==== Access to core stuff
	SchemaManager getSchemaManager() {
		return schemaManager;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////






	// ==== SchemaManager Access
	OtiClassRef getTrackedClassRef(String schemaClassName,int access) {
		// access is passed on unchanged; SchemaManager decides what it means.
		return schemaManager.getTrackedClassRef(schemaClassName, access);
	}

	OtiClassRef getTrackedClassRef(long classNumber,int access) {
		return schemaManager.getTrackedClassRef(classNumber, access);
	}

	OtiClassRef getTrackedChangeClassRef(long classNumber) {
		return schemaManager.getTrackedChangeClassRef(classNumber);
	}

	OtiClassRef getTrackedClassRefFromShape(long shapeNumber) {
		return schemaManager.getTrackedClassRefFromShape(shapeNumber);
	}

	OtiClassRef getTrackedCreatedClassRef(String schemaClassName) {
		return schemaManager.getTrackedCreatedClassRef(schemaClassName);
	}

	void deleteTrackedClassRef(OtiClassRef classRef) {
		schemaManager.deleteTrackedClassRef(classRef);
	}

	SchemaPolicy getSchemaPolicy() {
		return schemaManager.getSchemaPolicy();
	}

	PersistentClassInfo createPersistentClassInfo(OtiClassRef classRef,String schemaClassName,String packageQualifiedClassName) {
		return schemaManager.createPersistentClassInfo(classRef,schemaClassName,packageQualifiedClassName);
	}

	void addPersistentInfo(PersistentClassInfo info) {
		schemaManager.addPersistentInfo(info);
	}

	void addToNewClasses(long classNumber,PersistentClassInfo info) {
		schemaManager.addToNewClasses(classNumber,info);
	}

	void addToChangedClasses(long classNumber,PersistentClassInfo info) {
		schemaManager.addToChangedClasses(classNumber,info);
	}

	long setRelationshipMemberAndAssocId(OtiClassRef classRef,Relationship relInfo) {
		// Returns whatever long the manager produces for this class reference and relationship.
		return schemaManager.setRelationshipMemberAndAssocId(classRef,relInfo);
	}

	void upgradeSchema() {
		schemaManager.upgradeSchema();
	}

	PersistentClassInfo getInfoFromTableOrNull(String packageQualifiedClassName) {
		return schemaManager.getInfoFromTableOrNull(packageQualifiedClassName);
	}

	String schemaClassMismatchDescription() {
		// Reads the manager's single mismatch description, which setSchemaClassMismatchDescription
		// overwrites, so all helpers on one manager share one text.
		return schemaManager.getSchemaClassMismatchDescription();
	}

	void setSchemaClassMismatchDescription(String str) {
		schemaManager.setSchemaClassMismatchDescription(str);
	}

	void warn(String msg) {
		schemaManager.warn(msg);
	}

	void inform(String msg) {
		schemaManager.inform(msg);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////






	// ==== Utility
	void out(Object o) {
		// Printed only when SM debug is on, to the output stream of the manager's connection.
		if (isSMDebugOn()){
			schemaManager.connection.getOutStream().println(o);
		}
	}



}
