/*
 * Holds what schema management learns about one persistent Java class: its schema name, whether
 * the schema already has it, its holder superclasses, its subclasses, its relationships and the
 * evolution flags derived from them. Holders live in a shared SMClasses set. This class asks that
 * set to turn classes and class names into other holders. setConversionEvolutionNeeded spreads its
 * flag only through the subclass and evolution-dependent lists as they stand when it is called, so
 * those lists need to be filled first, by setAllKnownSubclasses and
 * setPotentialEvolutionDependents.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooGCContObj;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.tmi.OtiClassRef;
import com.dorvevik.pm.util.IdentitySet;

public class SMClassHolder {
	
	// Miscellaneous
	private SMClasses smClasses;

	// ========  Class Info
	private Class javaClass;
	private String javaClassName;
	private String schemaClassName;
	/**
	 * Computed once in the constructor and never refreshed afterwards.
	 */
	private boolean alreadyInSchema = false;
	/**
	 * Filled lazily by getPersistentFields; null means it has not been computed yet.
	 */
	private java.util.Vector persistentFields;

	/**
	 * Holders of ancestor classes with the root-most first, filled by determineAllSuperclasses;
	 * only toString reads it here.
	 */
	private java.util.Vector allSuperclasses = new java.util.Vector();	// SMClassHolder
	/**
	 * Replaced wholesale by setAllKnownSubclasses; every holder in it receives
	 * conversionEvolutionNeeded when this holder does.
	 */
	private IdentitySet allKnownSubclasses = new IdentitySet(); // SMClassHolder

	/**
	 * Related holders found by setPotentialEvolutionDependents through inline, bidirectional,
	 * to-many relationships; they and their known subclasses inherit conversion evolution from
	 * this holder.
	 */
	private java.util.Vector allEvolutionDependentClasses = new java.util.Vector();	// SMClassHolder
	private ClassMatchInfo classMatchInfo;

	// == Action required
	private boolean conversionEvolutionNeeded = false;	// if true, will create new evolved class
		/**
		 * Copied from the ClassMatchInfo by setClassMatchInfo; this flag and the next each make
		 * isEvolutionNeeded true without any conversion.
		 */
		private boolean nonConversionAccessChange = false;
		private boolean nonConversionAssocChange = false;
	private boolean changeBaseNeeded = false;			// if true, changes base class
	private boolean toDerived = false;
	/**
	 * Set on the other side of a relationship by another holder's setPotentialEvolutionDependents.
	 */
	private boolean evolutionDependent = false;

	// ======== Relationship Info
	private java.util.Hashtable relInfos = new java.util.Hashtable();   // fldname -> relInfo

	private OtiClassRef classRef = null;
	private OtiClassRef oldClassRef = null;

	//-------------------------------------------------------------------------------------------------------





	//-------------------------------------------------------------------------------------------------------
	// CTOR
	//-------------------------------------------------------------------------------------------------------
	public SMClassHolder(SMClasses smClasses, Class javaClass, SchemaManager schemaManager) {
		this.smClasses = smClasses;
		this.javaClass = javaClass;
		// The schema is asked only here, so a holder built before its class enters the schema
		// keeps reporting false.
		this.alreadyInSchema = schemaManager.classExistsInSchema(javaClass);
		this.javaClassName = javaClass.getName();
		// The schema name comes from SchemaManager's static mapping of the Java name, so the two
		// names always correspond.
		this.schemaClassName = com.dorvevik.pm.sm.SchemaManager.schemaNameFor(javaClassName);
	}






	//-------------------------------------------------------------------------------------------------------
	// HOLDER STUFF
	//-------------------------------------------------------------------------------------------------------
	public SMClassHolder getHolderFor(String _javaClassName) {
		Class _javaClass = null;
		try {
			// A name that cannot be loaded gives null rather than an exception, and so does a
			// loaded class that has no holder in the set.
			_javaClass = NonSessionConnection.forName(_javaClassName);
		} catch (ClassNotFoundException e) {
			return null;
		}
		return smClasses.getHolderFor(_javaClass);
	}

	public Class getJavaClass() { return javaClass; }
	public String getJavaClassName() { return javaClassName; }
	public String getSchemaClassName() { return schemaClassName; }
	public OtiClassRef getClassRef() { return classRef; }
	public OtiClassRef getOldClassRef() { return oldClassRef; }
	public ClassMatchInfo getClassMatchInfo() { return classMatchInfo; }

	public boolean isAlreadyInSchema() { return alreadyInSchema; }

	public boolean isEvolutionNeeded() {
		// True when any of these three flags is set; changeBaseNeeded, toDerived and
		// evolutionDependent do not count. Example: a ClassMatchInfo reporting only an access
		// change makes this true while isConversionEvolutionNeeded stays false.
		if (conversionEvolutionNeeded) return true;
		if (nonConversionAccessChange) return true;
		if (nonConversionAssocChange) return true;
		return false;
	}

	public boolean isConversionEvolutionNeeded() { return conversionEvolutionNeeded; }
	public boolean isChangeBaseNeeded() { return changeBaseNeeded; }
	/**
	 * Also writes the flag to the debug stream when SM debug is on.
	 */
	public boolean isToDerived() { out("toDerived: " + toDerived); return toDerived; }
	public boolean isNonConversionAccessChange() { return nonConversionAccessChange; }
	public boolean isNonConversionAssocChange() { return nonConversionAssocChange; }
	public boolean isEvolutionDependent() { return evolutionDependent; }







	//-------------------------------------------------------------------------------------------------------
	// INFO - STUFF THIS ONTO THE HOLDER
	//-------------------------------------------------------------------------------------------------------
	public void setClassRef(OtiClassRef classRef) {this.classRef = classRef;}
	public void setOldClassRef(OtiClassRef oldClassRef) {this.oldClassRef = oldClassRef;}
	public void setConversionEvolutionNeeded() {
		// Only holders already in the subclass and dependent lists are marked; holders added to
		// those lists after this call are not.
		this.conversionEvolutionNeeded = true;
		// subclasses and evolution dependents are flagged as well
		setDependentsForConversionEvolution();
		// Runs after the subclasses are marked; each evolution dependent also passes the flag to
		// its own known subclasses.
		setEvolutionDependentsForConversionEvolution();
	}

	public void setChangeBaseNeeded() { changeBaseNeeded = true; }
	public void setToDerived() { toDerived = true; }
	public void setEvolutionDependent(boolean _evolutionDependent) { evolutionDependent = _evolutionDependent; }
	public void setClassMatchInfo(ClassMatchInfo classMatchInfo) {
		this.classMatchInfo = classMatchInfo;
		// classMatchInfo must be non-null because its flags are read at once; both flags are
		// overwritten on each call, so a later info that reports no change clears them.
		nonConversionAssocChange = classMatchInfo.isOtiNonConversionAssocChange();
		nonConversionAccessChange= classMatchInfo.isOtiNonConversionAccessChange();
	}

	// ============================
	void setPotentialEvolutionDependents() {
		// Walks every relationship recorded for this holder, in Hashtable order, which is not
		// fixed.
		java.util.Enumeration en = this.getRelationshipInfos();
		while (en.hasMoreElements()) {
			out("Processing class " + this.getJavaClassName() + " relinfos:");
			Relationship relInfo = (Relationship) en.nextElement();
			// The other class is resolved by name and looked up for its schema class number before
			// any holder lookup.
			long cn = smClasses.schemaManager().getClassNumberForClass(NonSessionConnection.findClass(relInfo.getOtherClass()));
			if (cn > 0 && cn < 1000000) {
				continue; // isPredefined
			}
			// This lookup returns null if the name cannot be loaded or has no holder; such classes
			// are skipped.
			SMClassHolder otherSmh = getHolderFor(relInfo.getOtherClass());
			if (otherSmh == null) {
				continue;
			}
			out("  -> found rel to otherclass " + otherSmh.getJavaClassName());
			// Only an inline, bidirectional relationship with a to-many end on either side adds
			// the other holder as an evolution dependent. An inline, bidirectional one-to-one
			// relationship is not added.
			if (
			relInfo.isInline()
			&&
			relInfo.isBidirectional()
			&&
			(
			relInfo.isToMany()
			|| relInfo.isOtherToMany()
			)
			)
			{
				out("Class: \"" + this.getJavaClassName() + "\"");
				out("  -> relationship \"" + relInfo.getMemberName() + "\" is Inline/Bi/Tomany - other class \"" + relInfo.getOtherClass() + "\" is evolution dependent.");
				// No duplicate check: two qualifying relationships to the same class add its
				// holder twice, and marking it twice ends the same as marking it once.
				this.addEvolutionDependentClass(otherSmh);
			}
			// every non-predefined related class is marked evolution dependent
			otherSmh.setEvolutionDependent(true);
		}

	}


	// ========================




	public void setAllKnownSubclasses(IdentitySet subclasses) {
		// Keeps the caller's set itself, so later changes to that set change which subclasses this
		// holder will mark.
		this.allKnownSubclasses = subclasses;
	}

	// ============================
	// Relationship Info
	void addRelationshipInfo(String fieldName, Relationship rel) {
		// A second relationship for the same field name replaces the first; Hashtable throws
		// NullPointerException for a null name or relationship.
		relInfos.put(fieldName, rel);
	}

	public Relationship getRelationshipInfo(String fieldName) {
		// Null when no relationship was recorded for the field.
		return (Relationship) relInfos.get(fieldName);
	}

	java.util.Enumeration getRelationshipInfos() {
		return relInfos.elements();
	}





	//-------------------------------------------------------------------------------------------------------
	// INFO STUFF
	//-------------------------------------------------------------------------------------------------------
	public String toString() {
		// Builds a multi-line debug description; the superclass, subclass and relationship
		// sections appear only when non-empty, and relationships come out in Hashtable key order.
		StringBuffer answer = new StringBuffer();
		answer.append(this.javaClassName + "/" + this.schemaClassName + "\n");
		answer.append("\tin schema: " + this.isAlreadyInSchema() + "\n");
		answer.append("\tconversion evolution: " + this.isConversionEvolutionNeeded() + "\n");
		answer.append("\tnon-conver assoc chg: " + this.isNonConversionAssocChange() + "\n");
		answer.append("\tnon-conver acces chg: " + this.isNonConversionAccessChange() + "\n");
		answer.append("\thas a classmatchinfo: " + (this.classMatchInfo != null) + "\n");

		if (allSuperclasses.size() != 0) {
			answer.append("\tSuperclasses\n");
			answer.append("\t------------\n");
			java.util.Enumeration en = allSuperclasses.elements();
			while (en.hasMoreElements()) {
				SMClassHolder smh = (SMClassHolder)en.nextElement();
				try {
					answer.append("\t\t" + smh.getJavaClass().getName() + "\n");
				} catch (NullPointerException npe) {
					throw npe;
				}
			}
		}

		if (allKnownSubclasses.size() != 0) {
			answer.append("\tSubclasses\n");
			answer.append("\t------------\n");
			java.util.Enumeration en = allKnownSubclasses.elements();
			while (en.hasMoreElements()) {
				SMClassHolder smh = (SMClassHolder)en.nextElement();
				answer.append("\t\t" + smh.getJavaClass().getName() + "\n");
			}
		}

		if (relInfos.size() != 0) {
			answer.append("\tRelationships\n");
			answer.append("\t------------\n");
			java.util.Enumeration en = relInfos.keys();
			while (en.hasMoreElements()) {
				String fieldName = (String)en.nextElement();
				Relationship rel = (Relationship) relInfos.get(fieldName);
				answer.append("\t\t");
				answer.append("fld: " + fieldName + " other: " + rel.getOtherClass() + "/" + rel.getOtherMember());
				answer.append(" inline: " + rel.isInline() + "\n");
			}
		}
		return answer.toString();


	}

	java.util.Vector getPersistentFields() {
		if (persistentFields == null) {
			// Computed on the first call and cached; later calls return the same Vector object, so
			// changes a caller makes to it show up in every later result.
			persistentFields = com.dorvevik.pm.sm.SMBasic.getPersistentFields(this.getJavaClass());
		}
		return persistentFields;
	}






	//-------------------------------------------------------------------------------------------------------
	// PRIVATES
	//-------------------------------------------------------------------------------------------------------
	private void addEvolutionDependentClass(SMClassHolder inboundClass) {
		this.allEvolutionDependentClasses.add(inboundClass);
	}

	private void setDependentsForConversionEvolution() {
		// when the HOLDER is marked for conversion evolution, then
		// we must also mark all the subclasses for conversion evolution.
		java.util.Enumeration en = allKnownSubclasses.elements();
		while (en.hasMoreElements()) {
			SMClassHolder smh = (SMClassHolder) en.nextElement();
			out("  dependent \"" + smh.getJavaClassName() + "\" being marked for evolution.");
			// Set directly rather than through setConversionEvolutionNeeded, so a subclass's own
			// evolution dependents are not visited here.
			smh.conversionEvolutionNeeded = true;
		}
	}

	private void setEvolutionDependentsForConversionEvolution() {
		// when the HOLDER is marked for conversion evolution, then
		// we must also mark all the evolution dependents (and their subclasses) for conversion evolution.
		java.util.Enumeration en = allEvolutionDependentClasses.elements();
		while (en.hasMoreElements()) {
			SMClassHolder smh = (SMClassHolder)en.nextElement();
			out("  evolution dependent \"" + smh.getJavaClassName() + "\" being marked for evolution.");
			// Set directly, so the dependent's own evolution dependents are not followed; only its
			// known subclasses are marked by the next call.
			smh.conversionEvolutionNeeded = true;
			smh.setDependentsForConversionEvolution();
		}
	}






	//-------------------------------------------------------------------------------------------------------
	// WORK
	//-------------------------------------------------------------------------------------------------------
	void determineAllSuperclasses() {
		// Walks upward from the direct superclass until it reaches Object or one of the three
		// database root classes; those roots and anything above them are never recorded.
		Class superJavaClass = javaClass.getSuperclass();
		while (
		superJavaClass != Object.class
		&& superJavaClass != ooObj.class
		&& superJavaClass != ooContObj.class
		&& superJavaClass != ooGCContObj.class
		) {
			SMClassHolder smch = smClasses.getHolderFor(superJavaClass);
			// smch is null for superclasses that have no holder in the set.
			if (smch != null) {
				// Inserting at index 0 puts the root-most ancestor first. For C extends B extends
				// A extends ooObj, B is inserted and then A, giving [A, B]. Ancestors without a
				// holder are skipped, but the walk continues past them.
				allSuperclasses.insertElementAt(smch,0);
			}
			superJavaClass = superJavaClass.getSuperclass();
		}
	}

	private void out(Object o) {
		// Printed only when SM debug is on, to the output stream of the schema manager's
		// connection.
		if (SMBasic.isSMDebugOn()) {
			smClasses.schemaManager().connection.getOutStream().println(o);
		}
	}






}
