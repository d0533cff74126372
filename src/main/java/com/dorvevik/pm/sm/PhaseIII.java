/*
 * Gives every gathered class holder a class reference in the schema and makes sure each class has
 * a PersistentClassInfo. Each class falls into one of three cases: new classes get a newly created
 * reference, evolving classes get a change reference (with a base-class move checked when needed),
 * and unchanged classes reuse the existing reference. New and changed infos are recorded for later
 * processing. Unchanged classes get their class map and relationship ids now, and their references
 * are released and cleared from the holder.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.ObjyError;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.tmi.OtiClassRef;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;

import java.util.Enumeration;

class PhaseIII extends SMPhases {

    PhaseIII(SchemaManager schemaManager) {
        super(schemaManager);
    }

    /**
     * For each holder the reference is prepared first, opened and saved. The info is then looked
     * up or created, and the class is recorded under its class number as new, changed, or finished
     * now.
     */
    void provideClassRefsAndInfosForClassList(SMClasses classes) {

        Enumeration classesToProcess = classes.elements();

        while (classesToProcess.hasMoreElements()) {
            SMClassHolder classHolder = (SMClassHolder) classesToProcess.nextElement();

            if (!classHolder.isAlreadyInSchema()) {
                out("Pass III: NEW class " + classHolder.getJavaClassName());
                createClassRefForNewClass(classHolder);
            } else if (classHolder.isEvolutionNeeded()) {
                // assertUserClass is expected to fail for built-in types; its error is replaced
                // with one saying a built-in type would be evolved.
                try {
                    getSchemaManager().assertUserClass(classHolder.getJavaClass());
                } catch (ObjyError e) {
                    throw new ObjyError("System error: Attempting to evolve system built-in type " + classHolder.getSchemaClassName());
                }
                if (classHolder.isConversionEvolutionNeeded()) {
                    out("Pass III: CONVERSION EVOLUTION of class " + classHolder.getSchemaClassName());
                    createClassRefForEvolvingClass(classHolder);
                    // The base change is checked only after createClassRefForEvolvingClass,
                    // because that method is what stores the old class reference the check reads.
                    if (classHolder.isChangeBaseNeeded()) {
                        assertLegalBaseChange(classHolder);
                    }
                } else {
                    if (classHolder.isNonConversionAccessChange()) {
                        out("Pass III: NONCONVERSION EVOLUTION - member access change in class " + classHolder.getJavaClassName());
                    }
                    if (classHolder.isNonConversionAssocChange()) {
                        out("Pass III: NONCONVERSION EVOLUTION - adding non-inline association(s) to class " + classHolder.getJavaClassName());
                    }
                    createClassRefForExistingClass(classHolder);
                }
            } else {
                out("Pass III: NO CHANGE for class " + classHolder.getJavaClassName());
                createClassRefForExistingClass(classHolder);
            }

            OtiClassRef classRef = classHolder.getClassRef();
            // open for read
            classRef.access(1);

            // An info entry is created only when missing. Its schema name comes from
            // schemaNameFor, the same mapping the existing-class path uses to look the reference
            // up.
            PersistentClassInfo info = getSchemaManager().getInfoFromTableOrNull(classHolder.getJavaClass());
            if (info == null) {
                info = createPersistentClassInfo(classRef,
                        schemaNameFor(classHolder.getJavaClassName()),
                        classHolder.getJavaClassName()
                );
                addPersistentInfo(info);
            }
            if (!classHolder.isAlreadyInSchema()) { // new class
                addToNewClasses(info.getClassNumber(), info);
                classRef.save();

            } else if (classHolder.isEvolutionNeeded()) { // evolving class
                addToChangedClasses(info.getClassNumber(), info);
                classRef.save();

            } else { // unchanged class
                // Only unchanged classes are completed here; new and changed infos are only
                // recorded in their collections, so any class map for them is not built in this
                // method.
                setClassMap(info);
                setRelationshipInfoMemberAndAssocIds(classHolder, classRef);
                classRef.save();
                // ask schemamanager to remove clasref from active collection, but not destroy.
                deleteTrackedClassRef(classRef);
                classHolder.setClassRef(null);
            }
        } // end while classesToProcess
    }

    /*
     * Checks that the new base class is a direct sub- or superclass of the previous base class.
     */
    private void assertLegalBaseChange(SMClassHolder classHolder) {
        // The old reference is stored by createClassRefForEvolvingClass; its first embedded
        // member's shape identifies the superclass recorded in the schema.
        OtiClassRef oldClassRef = classHolder.getOldClassRef();
        oldClassRef.access(1);

        // now we can get the superclass from the embedded desc on the oldRef
        OtiEmbeddedDesc embeddedMem = oldClassRef.embedded(0);
        long shapeN = embeddedMem.embeddedShape();
        OtiClassRef embeddedRef = getTrackedClassRefFromShape(shapeN);
        embeddedRef.access(1);
        String schemaSuperclassName = embeddedRef.qualifiedName();
        embeddedRef.save(); // close but do not destroy
        deleteTrackedClassRef(embeddedRef);

        // The schema name read back is mapped to a Java class name so that the class can be loaded
        // and its hierarchy compared.
        String oldSuperclassName = qualifiedNameFor4(schemaSuperclassName);
        Class oldSuperclass = null;
        boolean classFound = false;
        try {
            oldSuperclass = NonSessionConnection.forName(oldSuperclassName);
            classFound = true;
        } catch (ClassNotFoundException e) {
            classFound = false;
        }
        if (!classFound) {
            throw new ObjySchemaException(
                    "Couldn't find Class: " +
                            oldSuperclassName +
                            " for base class change");
        }

        // now check that the new base class is a direct sub- or superclass of the old one
        Class newSuperclass = classHolder.getJavaClass().getSuperclass();
        Class oldSupersSuper = null;
        Class newSupersSuper = null;
        try {
            // A direct superclass of Object is treated as ooObj on both sides, so a class
            // extending Object and one extending ooObj count as being at the same level.
            oldSupersSuper = (oldSuperclass.getSuperclass() == Class.forName("java.lang.Object")) ? Class.forName("com.dorvevik.db.app.ooObj") : oldSuperclass.getSuperclass();
            newSupersSuper = (newSuperclass.getSuperclass() == Class.forName("java.lang.Object")) ? Class.forName("com.dorvevik.db.app.ooObj") : newSuperclass.getSuperclass();
        } catch (ClassNotFoundException e) {
            throw new ObjySchemaException("Fatal Schema Error - should never happen");
        }
        // Only a move of exactly one level is legal. For old base B and new base C extends B, C's
        // superclass is B, so the class is marked derived. For old base C extends B and new base
        // B, C's superclass is B, which equals the new base, so the move is up. Any other move
        // throws.
        if (newSupersSuper == oldSuperclass) { // new base derives from old base
            classHolder.setToDerived();
            inform("SM: CHANGING BASE CLASS for \"" +
                    classHolder.getJavaClass().getName() +
                    "\" - please convert affected objects by running Transaction.upgrade() and ooFDObj.upgradeObjects() before attempting further evolution of this class");
            out(" -> setChangeBase() toDerived: TRUE");

        } else if (oldSupersSuper == newSuperclass) { // new base is the old base's superclass
            inform("SM: CHANGING BASE CLASS for \"" +
                    classHolder.getJavaClass().getName() +
                    "\" - please convert affected objects by running Transaction.upgrade() and ooFDObj.upgradeObjects() before attempting further evolution of this class");
            out(" -> setChangeBase() toDerived: FALSE");
        } else {
            throw new ObjySchemaException(
                    "ILLEGAL BASE CLASS CHANGE for \"" +
                            classHolder.getJavaClass().getName() +
                            "\" - new base class MUST be a direct sub- or super- class of previous base class");
        }
        oldClassRef.save(); // close but do not destroy
    }

    private void setClassMap(PersistentClassInfo info) {
        info.createClassMap();
    }

    /**
     * Each relationship must resolve to a member and association id in the existing class; a
     * result of 0 means it is not there, and the change is refused.
     */
    private void setRelationshipInfoMemberAndAssocIds(SMClassHolder classHolder, OtiClassRef classRef) {
        Enumeration relInfos = classHolder.getRelationshipInfos();
        while (relInfos.hasMoreElements()) {
            Relationship relInfo = (Relationship) relInfos.nextElement();
            if (setRelationshipMemberAndAssocId(classRef, relInfo) == 0) {
                throw new ObjySchemaException("Association \"" + relInfo.getMemberName() + "\" should exist in class \"" + classHolder.getJavaClassName() + "\"");
            }
            relInfo.setDefined(true);
        }
    }

    /**
     * NOT CALLABLE IN DEPLOYMENT MODE
     * - when using deployment mode - no new classes are allowed
     */
    private void createClassRefForNewClass(SMClassHolder classHolder) {
        String packageQualifiedClassName = classHolder.getJavaClass().getName();

        // Deployment mode is checked first, then the schema policy; either one refuses a new class
        // before the schema is touched.
        if (getSchemaManager().isDeploymentMode()) {
            throw new ObjySchemaException("Deployment Mode setting disallows classes to be added.  Could not add class " + packageQualifiedClassName);
        }
        if (!getSchemaPolicy().createClassAllowed) {
            throw new ObjySchemaException("Schema policy setting disallows classes to be added.  Could not add class " + packageQualifiedClassName);
        }
        String schemaClassName = schemaNameFor(packageQualifiedClassName);
        // Rejects a name with an underscore when its schema name is just the dotted name with dots
        // turned into underscores. For example, if "a.b_c" maps to "a_b_c", it is rejected and the
        // class must be registered under an explicit schema name.
        if (packageQualifiedClassName.indexOf("_") != -1 &&
                schemaClassName.equals(packageQualifiedClassName.replace('.', '_'))
        ) {
            throw new ObjySchemaException(packageQualifiedClassName + " has an underscore in name\nuse setSchemaClassName() and registerClass()");
        }
        // The schema is upgraded before the new reference is created. The second name form uses
        // '#' as its separator, which is turned into '.' only for the message.
        upgradeSchema();
        String schemaClassName2 = schemaNameFor2(packageQualifiedClassName);
        OtiClassRef classRef = getTrackedCreatedClassRef(schemaClassName2);
        classRef.access(2);
        inform("SM: adding new class to schema named " + packageQualifiedClassName + " as " + schemaClassName2.replace('#', '.'));
        out("SM: " + packageQualifiedClassName + " new classNumber: " + classRef.classNumber());
        classHolder.setClassRef(classRef);

        classRef.save(); // now ready - close but do not destroy
    }

    private void createClassRefForExistingClass(SMClassHolder classHolder) {
        OtiClassRef classRef = null;
        String packageQualifiedClassName = classHolder.getJavaClass().getName();
        String schemaClassName = schemaNameFor(packageQualifiedClassName);
        // The existing reference is found by its schema name alone; the class number is not
        // involved on this path.
        classRef = getTrackedClassRef(schemaClassName, 1); // read-only
        classRef.access(1);
        classHolder.setClassRef(classRef);

        classRef.save(); // close but do not destroy
    }

    private void createClassRefForEvolvingClass(SMClassHolder classHolder) {
        OtiClassRef classRef = null;
        String schemaClassName = null;

        String packageQualifiedClassName = classHolder.getJavaClass().getName();
        schemaClassName = schemaNameFor(packageQualifiedClassName);

        inform("SM: changing schema class definition of " + packageQualifiedClassName);

        // The current reference is kept as the old reference, and its class number and shape
        // number are read before the change reference replaces it.
        classRef = getTrackedClassRef(schemaClassName, 1); // read-only
        classRef.access(2);
        long classNumber = classRef.classNumber();
        long oldShapeNumber = classRef.shapeNumber();
        // get a change ref for the class being evolved
        upgradeSchema();
        OtiClassRef newClassRef = getTrackedChangeClassRef(classNumber);
        newClassRef.access(2);
        long newShapeNumber = newClassRef.shapeNumber();
        out("SM: changing shapeNumber from " + oldShapeNumber + " to " + newShapeNumber);
        classHolder.setOldClassRef(classRef);
        classHolder.setClassRef(newClassRef);
        // Both references are saved but kept: the holder still holds the new one, and
        // assertLegalBaseChange may still read the old one.
        newClassRef.save(); // close change ref, do not destroy
        classRef.save(); // close but do not destroy
    }

}
