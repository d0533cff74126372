/*
 * Collects the persistent classes reachable from one starting class into an SMClasses set, for
 * later schema phases. processClass is the recursive step: it adds a class, then chases its
 * superclasses, its related persistent classes from the info table, and the types of its
 * persistent fields and relationships, with alreadySeen stopping repeat visits. getSMClasses then
 * makes three passes over the finished set: it records descendants per class, sets evolution
 * dependents, and checks that each bidirectional relationship matches its other side. The classes
 * field and the nonSessionConnection used for class lookups are shared by all these steps.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.util.IdentitySet;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

class PhaseI extends SMPhases {
    /**
     * Filled by processClass and returned by getSMClasses; every pass after the traversal reads
     * it.
     */
    private SMClasses classes;
    private NonSessionConnection nonSessionConnection = new NonSessionConnection();

    PhaseI(SchemaManager schemaManager) {
        super(schemaManager);
    }

    /**
     * The traversal must finish first: the descendant pass compares every gathered pair, and
     * relationship checks look up the other side's holder and info, which are only present once
     * its class has been processed.
     */
    SMClasses getSMClasses(String pqClassName) {
        Class startingPointClass = SMBasic.getAssertedPersistentClass(pqClassName);
        classes = new SMClasses(getSchemaManager(), startingPointClass);
        processClass(startingPointClass, 0);
        determineKnownDirectSubclasses();
        determinePotentialEvolutionDependents();
        validateAllRelationships();
        return classes;
    }

    public void processClass(Class javaClass, int level) {
        // The level is raised on entry and passed unchanged to every recursive call, so it counts
        // traversal depth and only sets debug indentation.
        level++;
        if (alreadySeen(javaClass)) {
            out("already seen: " + javaClass.getName(), level);
            return;
        }
        out("STARTED: " + javaClass.getName(), level);

        // The class is added before any recursion, so a cycle that leads back to it (a field typed
        // as its own class, or a two-way relationship) is stopped by alreadySeen.
        SMClassHolder smh = classes.addClass(javaClass);
        processSuperclasses(javaClass, level);
        processSubclasses(javaClass, level);
        processFields(smh, level);
        out("ENDED: " + javaClass.getName(), level);
    }

    private void processSubclasses(Class javaClass, int level) {
        // Classes with no entry in the info table have no known related infos, so nothing is
        // chased.
        PersistentClassInfo pinfo = getInfoFromTableOrNull(javaClass.getName());
        if (pinfo == null) return;
        Vector allSubInfos = pinfo.allRelatedPersistentInfos();  // vector of info
        // The returned list includes this class's own info, so it is removed; the log count and
        // the loop then cover only the other classes.
        allSubInfos.removeElement(pinfo);
        if (allSubInfos.size() == 0) {
            out("No subinfos to process for class: " + javaClass.getName(), level);
        } else {
            out("Start processing " + allSubInfos.size() + " subinfos for: " + javaClass.getName(), level);
        }
        Enumeration en = allSubInfos.elements();
        while (en.hasMoreElements()) {
            Class subclass = ((PersistentClassInfo) en.nextElement()).getJavaClass();
            processClass(subclass, level);
        }
    }

    private void processSuperclasses(Class javaClass, int level) {
        Class superJavaClass = javaClass.getSuperclass();
        // In deployment mode, a superclass that already has an info entry is not walked, so its
        // ancestors are not added to the set.
        if (getSchemaManager().isDeploymentMode()) {
            if (getInfoFromTableOrNull(superJavaClass.getName()) != null) {
                out("superclass already seen - short-circuit processing: " + superJavaClass.getName(), level);
                return;
            }
        }
        // Stops the upward walk at the common persistent root and at Object, so neither is ever
        // added as a schema class.
        if ((superJavaClass == Object.class) || (superJavaClass == ooObj.class)) {
            return;
        } else {
            processClass(superJavaClass, level);
        }
    }

    private void processFields(SMClassHolder smh, int level) {
        Vector flds = smh.getPersistentFields(); // vector of java reflection fields
        Enumeration en = flds.elements();
        while (en.hasMoreElements()) {
            processField(smh, (Field) en.nextElement(), level);
        }
    }

    /**
     * Relationship fields chase their other class. Any other field chases its ultimate component
     * type, for example the element type of an array, but only when that type is Persistent.
     * Primitives, interfaces other than PooObj, and special types are skipped.
     */
    private void processField(SMClassHolder smh, Field fld, int level) {
        if (SMBasic.isRelationship(fld.getType())) {
            Relationship relInfo = provideRelationshipInfoWithBasicValidation(smh, fld);
            Class relOtherClass = nonSessionConnection.findClass(relInfo.getOtherClass());
            out("Relationship: {" + fld.getName() + "} triggered chase of type: [" + relOtherClass.getName() + "]", level);
            processClass(relOtherClass, level);
        } else {
            Class javaType = SMBasic.getUltimateComponentType(fld);
            if (javaType.isPrimitive()) {
                return;
            }
            if (javaType.isInterface()) {
                if (javaType == PooObj.class) {
                    // PooObj is the one interface that is rejected instead of skipped.
                    throw new NonPersistentClassException(
                            "Class \"" + smh.getJavaClassName() + "\" field \"" + fld.getName() +
                                    "\" type must be persistent capable", javaType.getName());
                }
                return;
            }
            if (SMBasic.isSpecialType(javaType)) {
                return;
            }
            if (!(Persistent.class.isAssignableFrom(javaType))) {
                // The cause is wrapped, so callers see NotSupportedSchemaClassException and not
                // the bare NonPersistentClassException.
                throw new NotSupportedSchemaClassException(
                        new NonPersistentClassException(
                                "Class \"" + smh.getJavaClassName() + "\" field \"" + fld.getName() +
                                        "\" type must be persistent capable", javaType.getName()));
            }
            out("Field: <" + fld.getName() + "> triggered chase of type: [" + javaType.getName() + "]", level);
            processClass(javaType, level);
        }
    }

    private void throwBadRelationship(String baseMessage, String declaringClassName, String relFieldName, String badRelOtherClassName) throws NonPersistentClassException {
        // Always throws; the method has no normal return. The message names the relationship
        // method that is derived from the field name, for example field "owner" gives
        // "owner_Relationship".
        throw new NonPersistentClassException("Class \"" + declaringClassName + "\" relationship method \"" + relFieldName + "_Relationship\"" + " related to class type \"" + badRelOtherClassName + "\" " + baseMessage, badRelOtherClassName);
    }

    private void assertRelationshipOtherRelMatches(SMClassHolder classHolder, Relationship relInfo) {
        String className = classHolder.getJavaClassName();
        // Unidirectional relationships have no other side to check, so they pass without any
        // lookup.
        if (relInfo.isBidirectional()) {
            if (relInfo.getOtherMember() == null) {
                throw new ObjySchemaException("Malformed Relationship Definition for class " + className + ": other member name is null");
            }
            if (relInfo.getOtherMember().length() == 0) {
                throw new ObjySchemaException("Malformed Relationship Definition for class " + className + ": other member name is empty string");
            }
            SMClassHolder otherClassHolder = classHolder.getHolderFor(relInfo.getOtherClass());
            if (otherClassHolder == null) {
                throw new ObjySchemaException("couldn't find class " + relInfo.getOtherClass());
            }
            // The other class must have a relationship info cached under the name given as the
            // other member; without one, the two sides could not be paired.
            Relationship otherRelInfo = otherClassHolder.getRelationshipInfo(relInfo.getOtherMember());
            if (otherRelInfo == null) {
                throw new ObjySchemaException("Malformed Relationship Definition for class " + className +
                        ": other class \"" + relInfo.getOtherClass() + "\" has no relationship member \"" + relInfo.getOtherMember() + "\"");
            }
            relInfo.assertOtherRelMatches(className, otherRelInfo);
        }
    }

    /**
     * Relationship infos are cached on the holder by field name, so a field reached more than once
     * is created and checked only once.
     */
    private Relationship provideRelationshipInfoWithBasicValidation(SMClassHolder smh, Field fld) {
        Relationship relInfo = null;
        relInfo = smh.getRelationshipInfo(fld.getName());
        if (relInfo != null)
            return relInfo;
        relInfo = createRelationshipInfo(fld.getDeclaringClass(), fld.getName());

        Class relOtherClass = nonSessionConnection.findClass(relInfo.getOtherClass());
        // The other class must be a concrete persistent class: checks for primitive, interface and
        // Persistent run in that order, and the first one to fail throws.
        if (relOtherClass.isPrimitive()) {
            throwBadRelationship("must not be a primitive", smh.getJavaClassName(), fld.getName(), relOtherClass.getName());
        }
        if (relOtherClass.isInterface()) {
            throwBadRelationship("must not be an interface", smh.getJavaClassName(), fld.getName(), relOtherClass.getName());
        }
        if (!(Persistent.class.isAssignableFrom(relOtherClass))) {
            throwBadRelationship("must implement Persistent", smh.getJavaClassName(), fld.getName(), relOtherClass.getName());
        }
        relInfo.assertValidMember(smh.getJavaClassName(), fld.getType(), fld.getName());
        // Caching happens only after every check has passed, so a holder never stores a
        // relationship that failed validation.
        smh.addRelationshipInfo(fld.getName(), relInfo);
        return relInfo;
    }

    /**
     * Reads the field and its matching no-argument "<member>_Relationship" method by reflection.
     * It then obtains the Relationship object through the connection, using a descriptor built
     * from that method's return type.
     */
    private Relationship createRelationshipInfo(Class jclass, String memberName) {

        if (memberName == null) {
            throw new ObjySchemaException("Malformed Relationship Definition for class " + jclass.getName() + ": other member name is null");
        }
        if (memberName == "") {
            throw new ObjySchemaException("Malformed Relationship Definition for class " + jclass.getName() + ": other member name is empty string");
        }

        Field fld = null;
        try {
            fld = jclass.getDeclaredField(memberName);
        } catch (NoSuchFieldException e) {
            throw new ObjySchemaException("Did not find expected relationship field member " + memberName + " for class " + jclass.getName());
        }

        String methodName = memberName + "_Relationship";
        java.lang.reflect.Method method = null;
        try {
            // Any failure to find the method, including a missing class that surfaces as
            // NoClassDefFoundError, becomes an ObjySchemaException.
            method = jclass.getDeclaredMethod(methodName, null);
        } catch (Exception e) {
            throw new ObjySchemaException("Did not find expected relationship method " + methodName + " for class " + jclass.getName());
        } catch (java.lang.NoClassDefFoundError err) {
            throw new ObjySchemaException("Error finding class " + err.getMessage());
        }

        // Builds a method descriptor with no arguments. For example, a return type com.a.Rel gives
        // "()Lcom/a/Rel;".
        String signature = "()L" + method.getReturnType().getName().replace('.', '/') + ";"; //dot to slash
        Relationship relinfo = null;
        try {
            relinfo = invokeRelInfoMethod(jclass, methodName, signature);
        } catch (Exception e) {
            throw new ObjySchemaException("Did not find expected relationship method " + methodName + " for class " + jclass.getName());
        }
        // An access control of 0 means none was set, so it is taken from the Java field's
        // modifiers instead.
        if (relinfo.getAccessControl() == 0) {
            relinfo.setAccessControl(SMBasic.tmiVisibilityFor(fld.getModifiers()));
        }
        return relinfo;
    }

    private Relationship invokeRelInfoMethod(Class cls, String methodName, String returnTypename) {
        return nonSessionConnection.SchemaManager_invokeRelInfoMethod(cls, methodName, returnTypename);
    }

    /**
     * Built-in types count as seen even before they are added, so their structure is never
     * traversed. Otherwise membership in the gathered set decides.
     */
    private boolean alreadySeen(Class javaClass) {
        PersistentClassInfo info = getInfoFromTableOrNull(javaClass.getName());
        if (info != null) {
            if (info.isBuiltin()) {
                return true;
            }
        }
        return classes.contains(javaClass);
    }

    private void determineAllSuperclasses() {
        Enumeration en = classes.elements();
        while (en.hasMoreElements()) {
            ((SMClassHolder) en.nextElement()).determineAllSuperclasses();
        }
    }

    /**
     * Despite the name, every descendant is recorded, not just direct ones.
     */
    private void determineKnownDirectSubclasses() {
        // This loop compares every pair of classes, so it does size² checks. Each holder receives
        // an IdentitySet of all gathered classes whose superclass chain passes through it.
        Vector classHolders = classes.classHolders();
        int size = classHolders.size();
        for (int i = 0; i < size; i++) {
            SMClassHolder smh1 = (SMClassHolder) classHolders.get(i);
            Class superclass = smh1.getJavaClass();
            IdentitySet answer = new IdentitySet();
            for (int j = 0; j < size; j++) {
                SMClassHolder smh2 = (SMClassHolder) classHolders.get(j);
                Class candidateSubclass = smh2.getJavaClass();
                if (isSubclassOf(superclass, candidateSubclass)) {
                    answer.addElement(smh2);
                }
            }
            smh1.setAllKnownSubclasses(answer);
        }
    }

    private void determinePotentialEvolutionDependents() {
        Enumeration classHolders = classes.elements();
        while (classHolders.hasMoreElements()) {
            SMClassHolder smh1 = (SMClassHolder) classHolders.nextElement();
            smh1.setPotentialEvolutionDependents();
        }
    }

    private void validateAllRelationships() {
        Enumeration c = classes.elements();
        while (c.hasMoreElements()) {
            SMClassHolder smh = (SMClassHolder) c.nextElement();
            Enumeration relInfos = smh.getRelationshipInfos();
            while (relInfos.hasMoreElements()) {
                Relationship relInfo = (Relationship) relInfos.nextElement();
                assertRelationshipOtherRelMatches(smh, relInfo);
            }
        }
    }

    /**
     * The walk starts at the candidate's superclass, so a class is never its own subclass. For C
     * extends B extends A, the chain B, A matches A, but isSubclassOf(C, C) is false.
     */
    private boolean isSubclassOf(Class superclass, Class candidateSubclass) {
        Class c = candidateSubclass.getSuperclass();
        while (c != null) {
            if (c == superclass)
                return true;
            c = c.getSuperclass();
        }
        return false;
    }

    /**
     * Prints only when schema-manager debugging is on. The prefix is the level in parentheses plus
     * two spaces per level, so level 2 gives "(2)    " before the message.
     */
    private void out(Object o, int level) {
        if (SMBasic.isSMDebugOn()) {
            String str = "(" + level + ")";
            for (int i = 0; i < level; i++) {
                str = str + "  ";
            }
            out(str + o);
        }
    }
}
