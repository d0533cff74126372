/*
 * Keeps the class holders gathered from one starting class, ordered so that every holder comes
 * before the holders of its subclasses. addClass creates each holder and inserts it where that
 * order holds. Lookups scan the list and compare Class references. Holders call back here for
 * other holders and for the SchemaManager.
 */
package com.dorvevik.pm.sm;

import java.util.Vector;

public class SMClasses {

	/**
	 * Each holder precedes the holders of its subclasses; addToSortedClasses keeps this true.
	 */
	private Vector classHolders = new Vector();
	/**
	 * Used only to title the debug report.
	 */
	private Class startingPointClass;

	private SchemaManager schemaManager;

	public SMClasses(SchemaManager schemaManager, Class startingPointClass) {
		this.schemaManager = schemaManager;
		this.startingPointClass = startingPointClass;
	}

	public SMClassHolder addClass(Class javaClass) {
		return addToSortedClasses(javaClass);
	}


	public java.util.Enumeration elements() {
		return classHolders.elements();
	}

	public Vector classHolders() {
		// Returns the live Vector, so a caller's changes alter the set and can break its ordering.
		return classHolders;
	}

	public boolean contains(Class javaClass) {
		java.util.Enumeration e = elements();
		while (e.hasMoreElements()) {
			SMClassHolder holder = (SMClassHolder) e.nextElement();
			if (holder.getJavaClass() == javaClass) {
				return true;
			}
		}
		return false;
	}

	public SMClassHolder getHolderFor(Class javaClass) {

		// Linear scan by Class identity that returns the first match or null; addClass does not
		// check for duplicates, so the first match is the most recently added holder for the
		// class.
		java.util.Enumeration e = elements();
		while (e.hasMoreElements()) {
			SMClassHolder holder = (SMClassHolder) e.nextElement();
			if (holder.getJavaClass() == javaClass) {
				return holder;
			}

		}
		return null;
	}

	/**
	 * Each element must be an SMClassHolder; holders not in the set are skipped without notice.
	 */
	public void removeClasses(Vector classesToRemove) {
		java.util.Enumeration classesToProcess = classesToRemove.elements();
		while (classesToProcess.hasMoreElements()) {
			SMClassHolder classHolder = (SMClassHolder) classesToProcess.nextElement();
			out("    REMOVING CLASSHOLDER for : " + classHolder.getJavaClassName());
			removeClass(classHolder);
		}
	}







	void report() {
		java.util.Enumeration en = classHolders.elements();
		out("\n***** Transitive Persistence Closure for Class: " + startingPointClass.getName() + " *****");
		while (en.hasMoreElements()) {
			out("<" + en.nextElement() + ">");
		}
	}

	SchemaManager schemaManager() {
		return schemaManager;
	}







	// private ----------------------------------------------------------------------------------------------------------------------
	// inserts the new holder ahead of the first holder whose class is a subclass of it
	private SMClassHolder addToSortedClasses(Class javaClass) {
		// The new holder goes before the first holder whose class is the same as javaClass or a
		// subclass of it. With [A, D] where D extends B, adding B passes A, matches D and gives
		// [A, B, D]. With no match it is appended, and any superclass already present sits
		// earlier.
		for (int i=0; i<classHolders.size(); i++) {
			SMClassHolder holder = (SMClassHolder)classHolders.elementAt(i);
			if (javaClass.isAssignableFrom(holder.getJavaClass())) {
				SMClassHolder newHolder = new SMClassHolder(this,javaClass,schemaManager);
		        classHolders.insertElementAt( newHolder, i);
				return newHolder;
			}
		}
		SMClassHolder newHolder = new SMClassHolder(this,javaClass,schemaManager);
		classHolders.addElement(newHolder);
		return newHolder;
	}

	private boolean removeClass(SMClassHolder smHolder) {
		// Vector.removeElement drops only the first equal element; removeClasses ignores the
		// result.
		return classHolders.removeElement(smHolder);
	}






	private void out(Object o) {
		if (SchemaManager.isSMDebugOn()){
			schemaManager.connection.getOutStream().println(o);
		}
	}


}
