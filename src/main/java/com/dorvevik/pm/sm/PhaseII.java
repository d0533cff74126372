package com.dorvevik.pm.sm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.ooPM;
import com.dorvevik.pm.tmi.OtiBasicDesc;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiClassRef;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiMember;
import com.dorvevik.pm.tmi.OtiOidDesc;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.tmi.OtiVArrayBasicDesc;
import com.dorvevik.pm.tmi.OtiVArrayOidDesc;
import com.dorvevik.pm.tmi.OtiVArrayStructDesc;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * Inspect Java and Schema Classes - COMPARISON
 * 
 * This class attempts to compare the Java Class with the Objy Schema Class (if
 * one is present) and determine if evolution or conversion is needed.
 * 
 * <P>
 * 
 * Failures are thrown: a)
 * NotSupportedSchemaClassException - attempts to do full conversion checks on
 * NotSupported class types
 * 
 * b) ObjySchemaException - programmer attempts to change the schema class when
 * that is not allowed
 * 
 * @see NotSupportedSchemaClassException
 * 
 * Output: 1)
 * SMClasses should contain all SMClassHolders which need conversion 2) their
 * change flags should be set. Holders that do not need work are removed.
 * 
 */
class PhaseII extends SMPhases {

  PhaseII(SchemaManager schemaManager) {
    super(schemaManager);
  }

  /**
   * Main executive for Phase II
   * 
   * evolution
   */
  void processClassesForEvolution(SMClasses smClasses) {

    Enumeration classesToProcess = smClasses.elements();

    // holders that need no further processing
    java.util.Vector classesToRemove = new Vector();

    while (classesToProcess.hasMoreElements()) {
      SMClassHolder classHolder = (SMClassHolder) classesToProcess.nextElement();
      out("PhaseII: processing " + classHolder.getJavaClassName());
    }

    // The first loop used up the enumeration, so a fresh one is needed.
    classesToProcess = smClasses.elements();

    while (classesToProcess.hasMoreElements()) {

      SMClassHolder classHolder = (SMClassHolder) classesToProcess.nextElement();

      // A holder already present in the table that is not evolution dependent
      // needs no further processing.
      if (getInfoFromTableOrNull(classHolder.getJavaClassName()) != null && !classHolder.isEvolutionDependent()) {
        out("PhaseII: REMOVING CLASSHOLDER for " + classHolder.getJavaClassName());
        classesToRemove.add(classHolder);
        continue;
      }

      if (classHolder.isAlreadyInSchema()) {
        markClassIfEvolutionRequired(classHolder);
      }
    }
    // use the smclasses object to effect the deletion...
    smClasses.removeClasses(classesToRemove);
  }

  /*********************************************************************************************************************/

  /*
   * changes for some are identified. Set the appropriate markers so that the right
   * action can be take in phase III
   */
  private void markClassIfEvolutionRequired(SMClassHolder classHolder) throws ObjySchemaException {
    String packageQualifiedClassName = classHolder.getJavaClassName();

    // A holder already marked for conversion skips the structural compare. The change still has to
    // be allowed by policy.
    if (classHolder.isConversionEvolutionNeeded()) {
      assertChangeClassAllowed();
      warn("SM: Conversion change (possible superclass or related class change) detected for "
          + packageQualifiedClassName);
    } else {
      // Compare the class structure between that persistently saved and that now in
      // java
      ClassMatchInfo classMatchReturn = assertSchemaClassMatches(classHolder);

      // One possible change: the schema class may have changed.
      if (classMatchReturn.isOtiConversion()) {
        // assertChangeClassAllowed throws before any flag is set, so a change that is not allowed
        // leaves the holder untouched.
        assertChangeClassAllowed();
        classHolder.setConversionEvolutionNeeded();
      }
      // Another possible change: a class may have non-inline Objy members but they
      // may have changed access (eg public, private, etc.)
      if (classMatchReturn.isOtiNonConversionAccessChange()) {
        assertChangeClassAllowed();
        // Access and association changes store the same ClassMatchInfo, so setting it a second
        // time changes nothing.
        classHolder.setClassMatchInfo(classMatchReturn);
      }

      // Another possible change: new non-inline relationship fields
      if (classMatchReturn.isOtiNonConversionAssocChange()) {
        assertChangeClassAllowed();
        classHolder.setClassMatchInfo(classMatchReturn);
      }
    }
  }

  /*********************************************************************************************************************/

  /*
   * Check Schema Policy configuration settings. If not set to allow changing if
   * not allowed throw an ObjySchemaException.
   */
  private void assertChangeClassAllowed() {
    // Deployment mode is checked first, so its message wins even when the policy would also refuse
    // the change.
    if (getSchemaManager().isDeploymentMode()) {
      throw new ObjySchemaException("Deployment Mode setting disallows schema to be changed.  ");
    }

    if (getSchemaPolicy().changeClassAllowed == false) {
      throw new ObjySchemaException("Schema policy setting disallows classes to be changed.  "
          + schemaClassMismatchDescription());
    }
  }

  /*
   * Compare the java class with its schema class and report the kind of change
   * found
   */
  private ClassMatchInfo assertSchemaClassMatches(SMClassHolder classHolder) {
    ClassMatchInfo classCompareValue = new ClassMatchInfo();

    String PQClassName = classHolder.getJavaClassName();

    // In deployment mode nothing is compared and an empty result is returned, so no change flags
    // get set.
    if (getSchemaManager().isDeploymentMode()) {
      warn("SM: DEPLOYMENT MODE - no schema comparison for CLASS " + PQClassName);
      return classCompareValue;
    }

    OtiClassRef classRef = null;
    String schemaClassName = null;
    schemaClassName = schemaNameFor(PQClassName);
    classRef = getTrackedClassRef(schemaClassName, 1);

    // The class ref is accessed before its members are read. Every exit below calls save() and
    // then deleteTrackedClassRef, in that order.
    classRef.access(1);
    try {
      assertSupportedSchemaClass(classRef);
    } catch (NotSupportedSchemaClassException nssce) {
      classRef.save();
      deleteTrackedClassRef(classRef);
      throw nssce;
    }

    Class superclass = NonSessionConnection.findClass(PQClassName).getSuperclass();
    // getSuperclass returns null for java.lang.Object, interfaces and primitives.
    if (superclass == null) {
      classRef.save();
      deleteTrackedClassRef(classRef);
      throw new ObjySchemaException("System error - Superclass of " + PQClassName + " is null");
    }

    // A superclass mismatch is reported as a conversion rather than passed on. The callee has
    // already saved and released its own refs before it throws.
    try {
      assertSuperclassTypeNAndNameMatches(classHolder, classRef, PQClassName, superclass.getName());
    } catch (ObjySchemaException e) {
      warn("SM: schema class change detected for " + PQClassName + " - " + schemaClassMismatchDescription());
      classRef.save();
      deleteTrackedClassRef(classRef);
      return classCompareValue.setOtiConversion();
    }

    // Java Class number of fields should be >= to the schema class number of
    // members
    if (compareNumberOfFields(classRef, classHolder, classCompareValue).isOtiConversion()) {
      warn("SM: schema class change detected for " + PQClassName);
      classRef.save();
      deleteTrackedClassRef(classRef);
      return classCompareValue; // requires revision
    }

    // Java Class member order must match the schema class member order
    if (checkMemberOrder(classRef, classHolder, classCompareValue).isOtiConversion()) {
      classRef.save();
      deleteTrackedClassRef(classRef);
      return classCompareValue; // requires revision
    }

    // Java Class members must compare to the schema class members
    if (compareMembers(classRef, classHolder, classCompareValue).isOtiConversion()) {
      classRef.save();
      deleteTrackedClassRef(classRef);
      return classCompareValue; // requires revision
    }

    if (classCompareValue.isOtiNoChange()) {
      out("SM: No schema class differences detected for " + PQClassName);
    }

    classRef.save();
    deleteTrackedClassRef(classRef);
    return classCompareValue;
  }

  /*********************************************************************************************************************************************/

  /*
   * Structural Compare
   */
  // java # fields >= the Schema class number of fields
  private ClassMatchInfo compareNumberOfFields(OtiClassRef classRef, SMClassHolder classHolder,
      ClassMatchInfo classCompareValue) {
    String PQClassName = classHolder.getJavaClassName();
    Vector flds = classHolder.getPersistentFields();
    int numberOfJavaFields = flds.size();
    // Not to count the superclass (0th member) as a field
    long numberOfSchemaFields = classRef.memberCount() - 1;

    // Check #java fields vs. #schema fields
    if (numberOfJavaFields < numberOfSchemaFields) // Java has less fields than
    // Schema
    {
      setSchemaClassMismatchDescription(
          "SM: " + PQClassName + " - number of fields differs between Java class and Schema Class. ["
              + numberOfJavaFields + "/" + numberOfSchemaFields + "]");
      warn(schemaClassMismatchDescription());
      return classCompareValue.setOtiConversion();
    } else if (numberOfJavaFields > numberOfSchemaFields) // Java has more
    {
      setSchemaClassMismatchDescription(
          "SM: " + PQClassName + " - number of fields differs between Java class and Schema Class. ["
              + numberOfJavaFields + "/" + numberOfSchemaFields + "]");
      warn(schemaClassMismatchDescription());
      // Returns early when a new field is not a non-inline relationship. In that case the count is
      // not compared against the difference.
      int newDyAssocFields = checkNewJavaFields(classRef, classHolder, flds, classCompareValue);
      if (classCompareValue.isOtiConversion()) {
        return classCompareValue;
      }

      // Each extra Java field must be a new non-inline relationship. Example: schema {a, b, c} and
      // Java {a, b, r1, r2} give a difference of 1 but a count of 2, so one schema member has no
      // Java field any more.
      if (newDyAssocFields != numberOfJavaFields - numberOfSchemaFields) {
        setSchemaClassMismatchDescription("SM: " + PQClassName + " - schema field members have been deleted");
        warn(schemaClassMismatchDescription());
        return classCompareValue.setOtiConversion();
      }
    }

    return classCompareValue;
  }

  /*********************************************************************************************************************************************/

  // Make sure java member order == schema member order
  // schema persistent data is position dependent...
  private ClassMatchInfo checkMemberOrder(OtiClassRef classRef, SMClassHolder classHolder,
      ClassMatchInfo classCompareValue) {
    String PQClassName = classHolder.getJavaClassName();
    Field fld = null;

    Vector flds = classHolder.getPersistentFields();
    long memberCount = classRef.memberCount();
    int javaClassMemberPhysicalPosition = 0; // not set until found in java class
    // This counter advances separately from mem because non-inline associations have no slot in
    // the Java layout and are skipped, just as findMemberPhysicalPositionInJavaClass skips them.
    // Example: schema [super, a, r (non-inline), b] expects a at 1 and b at 2, which matches Java
    // fields [a, r, b].
    int schemaClassMemberPhysicalPosition = 1; // starts at 1 since 0 is superClass

    for (int mem = 1; mem < memberCount; mem++) {
      int memberType = classRef.memberType(mem);
      switch (memberType) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 8: {
        OtiMember member = classRef.memberPos(mem);
        String memberName = member.memberName();
        javaClassMemberPhysicalPosition = findMemberPhysicalPositionInJavaClass(classHolder, flds, memberName);
        if (javaClassMemberPhysicalPosition != schemaClassMemberPhysicalPosition) {
          warn("SM: class member reordering detected for " + PQClassName);
          return classCompareValue.setOtiConversion();
        }
        schemaClassMemberPhysicalPosition++; // prep for next inline member
        break;
      }
      case 6: {
        OtiUniAssocDesc member = classRef.uniAssoc(mem);
        String memberName = member.memberName();

        if (member.inlineMode() != 0) // Inline member of Relationship
        {

          javaClassMemberPhysicalPosition = findMemberPhysicalPositionInJavaClass(classHolder, flds, memberName);
          if (javaClassMemberPhysicalPosition != schemaClassMemberPhysicalPosition) {
            warn("SM: class member reordering detected for " + PQClassName);
            return classCompareValue.setOtiConversion();
          }
          schemaClassMemberPhysicalPosition++; // prep for next inline member
        }
        break;
      }
      case 7: {
        OtiBiAssocDesc member = classRef.biAssoc(mem);
        String memberName = member.memberName();
        if (member.inlineMode() != 0) // Inline member of Relationship
        {
          javaClassMemberPhysicalPosition = findMemberPhysicalPositionInJavaClass(classHolder, flds, memberName);
          if (javaClassMemberPhysicalPosition != schemaClassMemberPhysicalPosition) {
            warn("SM: class member reordering detected for " + PQClassName);
            return classCompareValue.setOtiConversion();
          }
          schemaClassMemberPhysicalPosition++; // prep for next inline member
        }
        break;
      }
      // Members of other types are not looked up in Java but still take a slot, so the members
      // after them are expected one position later.
      default: {
        schemaClassMemberPhysicalPosition++; // prep for next inline member
      }
      } // switch( memberType )
    } // for fields

    return classCompareValue;
  } // checkMemberOrder()

  /*********************************************************************************************************************************************/

  // make sure attributes compare (data types, sizes)
  private ClassMatchInfo compareMembers(OtiClassRef classRef, SMClassHolder classHolder,
      ClassMatchInfo classCompareValue) {

    String PQClassName = classHolder.getJavaClassName();
    Class javaClass = classHolder.getJavaClass();
    long memberCount = classRef.memberCount();

    // OVER SCHEMA MEMBERS -
    for (int mem = 1; mem < memberCount; mem++) // skip the first member since this is the superclass
    {
      MemberComparison result;
      Field fld = null;
      String memberName = null;

      int memberType = classRef.memberType(mem);

      switch (memberType) {
      case 1: {
        OtiBasicDesc member = classRef.basic(mem);

        memberName = member.memberName();
        try {
          // getDeclaredField finds only fields declared by this class, not inherited ones. A
          // schema member without such a field forces conversion.
          fld = javaClass.getDeclaredField(memberName);
        } catch (NoSuchFieldException e) {
          return classCompareValue.setOtiConversion(); // requires revision
        }
        result = member.compare(fld);
        break;
      }
      case 2: {
        OtiEmbeddedDesc member = classRef.embedded(mem);

        memberName = member.memberName();
        try {
          fld = javaClass.getDeclaredField(memberName);
        } catch (NoSuchFieldException e) {
          return classCompareValue.setOtiConversion(); // requires revision
        }
        result = member.compare(fld);
        break;
      }
      case 3: {
        OtiVArrayBasicDesc member = classRef.varrayBasic(mem);

        memberName = member.memberName();
        try {
          fld = javaClass.getDeclaredField(memberName);
        } catch (NoSuchFieldException e) {
          return classCompareValue.setOtiConversion(); // requires revision
        }
        result = member.compare(fld);
        break;
      }
      case 4: {
        OtiVArrayStructDesc member = classRef.varrayStruct(mem);

        memberName = member.memberName();
        try {
          fld = javaClass.getDeclaredField(memberName);
        } catch (NoSuchFieldException e) {
          return classCompareValue.setOtiConversion(); // requires revision
        }
        result = member.compare(fld);
        break;
      }
      case 5: {
        OtiVArrayOidDesc member = classRef.varrayOid(mem);

        memberName = member.memberName();
        try {
          fld = javaClass.getDeclaredField(memberName);
        } catch (NoSuchFieldException e) {
          return classCompareValue.setOtiConversion(); // requires revision
        }
        result = member.compare(fld);
        break;
      }
      case 6: {
        OtiUniAssocDesc member = classRef.uniAssoc(mem);
        memberName = member.memberName();
        try {
          fld = javaClass.getDeclaredField(memberName);
        } catch (NoSuchFieldException e) {
          return classCompareValue.setOtiConversion(); // requires revision
        }
        result = member.compare(fld, classHolder); // included classHolder for verifications...

        // Unless conversion is needed, the schema memberID and assocNum (and, for bidirectional
        // associations, the direction below) are copied onto the holder's relationship info for
        // this field. This relies on the holder having relationship info under the field name.
        if (result.changeRequired() != 1) {
          Relationship relInfo = classHolder.getRelationshipInfo(fld.getName());
          relInfo.setMemberIDAndAssocNum(member.memberID(), member.assocNum());
        }
        break;
      }
      case 7: {
        OtiBiAssocDesc member = classRef.biAssoc(mem);
        memberName = member.memberName();
        try {
          fld = javaClass.getDeclaredField(memberName);
        } catch (NoSuchFieldException e) {
          return classCompareValue.setOtiConversion(); // requires revision
        }
        result = member.compare(fld, classHolder); // included classHolder for verifications...

        if (result.changeRequired() != 1) {
          Relationship relInfo = classHolder.getRelationshipInfo(fld.getName());
          relInfo.setMemberIDAndAssocNum(member.memberID(), member.assocNum());
          relInfo.setDirection(member.direction());

        }
        break;
      }
      case 8: {
        OtiOidDesc member = classRef.oid(mem);

        memberName = member.memberName();
        try {
          fld = javaClass.getDeclaredField(memberName);
        } catch (NoSuchFieldException e) {
          return classCompareValue.setOtiConversion(); // requires revision
        }
        result = member.compare(fld);
        break;
      }
      default: {
        setSchemaClassMismatchDescription(PQClassName + ": Not directly supported Objy type in Java Binding"
            + " ==> position: " + mem + " type : " + classRef.memberType(mem));
        warn(schemaClassMismatchDescription());
        return classCompareValue.setOtiConversion(); // requires
        // revision
      }
      }
      // switch

      if (result.changeRequired() != 0) {
        setSchemaClassMismatchDescription("class : " + PQClassName + " pos: " + mem + " name: " + memberName);
        warn(schemaClassMismatchDescription());
        result.warn(getSchemaManager());

        // now determine if we need to convert or only record an access change

        if (result.changeRequired() == 1) {
          return classCompareValue.setOtiConversion(); // requires revision
        } else if (result.changeRequired() == 2) {
          classCompareValue.setOtiNonConversionAccessChange();
        }
      }
    }

    return classCompareValue;
  }// compareMembers()

  /**********************************************************************************************************************
   * *
   * 
   * Validate Superclass
   * 
   **********************************************************************************************************************/

  private void assertSuperclassTypeNAndNameMatches(SMClassHolder classHolder, OtiClassRef classRef, String PQClassName,
      String superclassName) {
    String superclassSchemaName = schemaNameFor(superclassName);
    OtiClassRef superclassRefOfJavaClass = null;
    boolean needToSaveSuper = false;
    try {
      superclassRefOfJavaClass = getTrackedClassRef(superclassSchemaName, 1);
    } catch (ObjyRuntimeException e) {
      setSchemaClassMismatchDescription(
          "superclass " + superclassSchemaName + " of " + PQClassName + " not found in schema");

      // The caller turns this exception into a conversion, so the change-base flag is the only
      // mark left that says why.
      classHolder.setChangeBaseNeeded();
      throw new ObjySchemaException(schemaClassMismatchDescription());
    }

    superclassRefOfJavaClass.access(1);
    needToSaveSuper = true;

    long superShapeN = superclassRefOfJavaClass.shapeNumber();
    String schemaSuperclassName = null;
    boolean needToSaveEmbedded = false;
    OtiClassRef embeddedRef;
    // The schema must hold the superclass as an embedded member at position 0. Otherwise this
    // falls through to the "has no superclass" error.
    int memberType = classRef.memberType(0);
    if ((memberType == 2)) {
      OtiEmbeddedDesc embeddedMem = classRef.embedded(0);
      if (embeddedMem.isSuperClass()) {
        long shapeN = embeddedMem.embeddedShape();

        embeddedRef = getTrackedClassRefFromShape(shapeN);
        embeddedRef.access(1);
        needToSaveEmbedded = true;

        // build up and compare the schema superclass NAME...
        String namespaceName = embeddedRef.namespaceName();
        // A non-empty namespace gives "namespace_class", for example "app" and "Foo" give
        // "app_Foo". Otherwise the raw class name is used.
        schemaSuperclassName = namespaceName.length() != 0 ? namespaceName + "_" + embeddedRef.className()
            : embeddedRef.rawClassName();

        if (
        // java.lang.Object maps to the schema root ooObj
        (superclassName.equals("java.lang.Object") && schemaSuperclassName.equals("ooObj"))
            || superclassName.equals(qualifiedNameFor(schemaSuperclassName)))

        {
          // The names agree but the shape numbers differ. Here the base is not flagged for change,
          // which is the difference from the name-mismatch branch.
          if (superShapeN != shapeN) {
            setSchemaClassMismatchDescription(PQClassName + ": " + "TypeN of Java superclass \"" + superclassName + "\"("
                + superShapeN + ") differs from that of Schema superclass \"" + qualifiedNameFor(schemaSuperclassName)
                + "\"(" + shapeN + ").");

            // The needToSave flags make sure each ref is saved at most once before it is released.
            if (needToSaveEmbedded) {
              needToSaveEmbedded = false;
              embeddedRef.save();
            }
            deleteTrackedClassRef(embeddedRef);

            if (needToSaveSuper) {
              needToSaveSuper = false;
              superclassRefOfJavaClass.save();
            }
            deleteTrackedClassRef(superclassRefOfJavaClass);
            throw new ObjySchemaException(schemaClassMismatchDescription());
          }
        } else // if names don't match
        {
          setSchemaClassMismatchDescription(
              PQClassName + ": " + "Java superclass \"" + superclassName + "\" differs from Schema superclass \""
                  + qualifiedNameFor(schemaSuperclassName) + "\".");
          classHolder.setChangeBaseNeeded();

          if (needToSaveEmbedded) {
            needToSaveEmbedded = false;
            embeddedRef.save();
          }
          deleteTrackedClassRef(embeddedRef);

          if (needToSaveSuper) {
            needToSaveSuper = false;
            superclassRefOfJavaClass.save();
          }
          deleteTrackedClassRef(superclassRefOfJavaClass);
          throw new ObjySchemaException(schemaClassMismatchDescription());
        }
        // success...
        if (needToSaveSuper) {
          superclassRefOfJavaClass.save();
        }
        deleteTrackedClassRef(superclassRefOfJavaClass);

        if (needToSaveEmbedded) {
          embeddedRef.save();
        }
        deleteTrackedClassRef(embeddedRef);
        return;
      }
    }

    setSchemaClassMismatchDescription(
        PQClassName + ": " + "Schema class " + "\"" + schemaNameFor(PQClassName) + "\"" + " has no superclass.");

    // if we get this far, then no embedded superclass was found in the SCHEMA...
    superclassRefOfJavaClass.save();
    needToSaveSuper = false;
    deleteTrackedClassRef(superclassRefOfJavaClass);
    throw new ObjySchemaException(schemaClassMismatchDescription());
  } // assertSuperclassTypeNAndNameMatches()

  /******************************************************************************************************************************/

  private void assertSupportedSchemaClass(OtiClassRef classRef)
      throws NotSupportedSchemaClassException, ObjySchemaException {

    long classNumber = classRef.classNumber();
    // These two class numbers are accepted with no member checks.
    if (classNumber == ooPM.oocObjTypeN) {
      return;
    } else if (classNumber == ooPM.oocContObjTypeN) {
      return;
    }

    String schemaClassName = classRef.rawClassName();

    String errHeader = schemaClassName + ": Tried to access unsupported class - ";

    if (classRef.isPersistent() == false) {
      throw new NotSupportedSchemaClassException(new ObjySchemaException(errHeader + "class is NOT persistent."));
    }

    // Position 1 holding an embedded superclass means a second base class after the one at
    // position 0.
    classRef.memberType(1);
    if ((classRef.memberType(1) == 2)) {
      OtiEmbeddedDesc member = classRef.embedded(1);
      if (member.isSuperClass()) {
        // Check whether the embedded member is a superclass
        throw new NotSupportedSchemaClassException(
            new ObjySchemaException(errHeader + "class has more than one superclasses."));
      }
    }

    long memberCount = classRef.memberCount();

    for (int mem = 1; mem < memberCount; mem++) // skip the first member since this is the superclass
    {
      int memberType = classRef.memberType(mem);
      switch (memberType) {
      case 2: {
        OtiEmbeddedDesc member = classRef.embedded(mem);
        // Only these embedded classes are accepted. Any other embedded member rejects the whole
        // class.
        switch ((int) member.embeddedClass()) {
        case 5005:
        case 5013:
        case 5036:
        case 5037:
        case 5038:

        case 9070:
        case 9071:
        case 9072:

        case 9085:
        case 9086:
        case 9087:
          break;
        default:
          throw new NotSupportedSchemaClassException(
              new ObjySchemaException(errHeader + "class is not a valid embedded member: " + member.memberName()));
        }
        break;
      }
      case 5: {
        classRef.varrayOid(mem);
        // ok...
        break;
      }
      case 4: {
        OtiVArrayStructDesc member = classRef.varrayStruct(mem);
        // allow for ooId only
        if (member.elementClass() != ooPM.oocIdTypeN && member.elementClass() != ooPM.oocShortIdTypeN) {
          throw new NotSupportedSchemaClassException(
              new ObjySchemaException(errHeader + "class has VArrayStruct member of non-ooId elements: "
                  + member.memberName()));
        }
        break;
      }
      case 6: {
        OtiUniAssocDesc member = classRef.uniAssoc(mem);
        // An association with inlineMode 1 is thrown as a plain ObjySchemaException rather than a
        // NotSupportedSchemaClassException.
        if (member.inlineMode() == 1) {
          throw new ObjySchemaException(
              errHeader + "class has undefined relationship: " + member.memberName());
        }
        break;
      }
      case 7: {
        OtiBiAssocDesc member = classRef.biAssoc(mem);
        if (member.inlineMode() == 1) {
          throw new ObjySchemaException(
              errHeader + "class has undefined relationship: " + member.memberName());
        }
        break;
      }
      // the rest should be OK - if not, they will still cause problems in the other
      // checks...
      default: {
        // do nothing
      }
      }
      // switch
    }
  } // assertSupportedSchemaClass()

  /**********************************************************************************************************************************************/

  // cross reference java fields to schema members by name; returns the number of
  // new non-inline relationship fields
  private int checkNewJavaFields(OtiClassRef classRef, SMClassHolder classHolder, Vector flds, ClassMatchInfo info) {

    String PQClassName = classHolder.getJavaClassName();
    Field fld;
    boolean newFieldRequiresConversion = false;
    int count = 0;

    for (Enumeration e = flds.elements(); e.hasMoreElements();) // for all java fields
    {
      fld = (Field) e.nextElement();
      long memberCount = classRef.memberCount();
      boolean fieldAlreadyExists = false;

      for (int mem = 1; mem < memberCount && !fieldAlreadyExists; mem++) // skip the first member since this is the superclass
      {
        // Find the java field in the Schema class member list
        int memberType = classRef.memberType(mem);

        switch (memberType) {
        case 6: {
          OtiUniAssocDesc member = classRef.uniAssoc(mem);

          if (fld.getName().equals(member.memberName())) {
            fieldAlreadyExists = true;
          }
          break;
        }
        case 7: {
          OtiBiAssocDesc member = classRef.biAssoc(mem);

          if (fld.getName().equals(member.memberName())) {
            fieldAlreadyExists = true;
          }
          break;
        }

        case 1: {
          OtiBasicDesc member = classRef.basic(mem);

          if (fld.getName().equals(member.memberName())) {
            fieldAlreadyExists = true;
          }
          break;
        }
        case 2: {
          OtiEmbeddedDesc member = classRef.embedded(mem);

          if (fld.getName().equals(member.memberName())) {
            fieldAlreadyExists = true;
          }
          break;
        }
        case 3: {
          OtiVArrayBasicDesc member = classRef.varrayBasic(mem);

          if (fld.getName().equals(member.memberName())) {
            fieldAlreadyExists = true;
          }
          break;
        }
        case 4: {
          OtiVArrayStructDesc member = classRef.varrayStruct(mem);

          if (fld.getName().equals(member.memberName())) {
            fieldAlreadyExists = true;
          }
          break;
        }
        case 5: {
          OtiVArrayOidDesc member = classRef.varrayOid(mem);

          if (fld.getName().equals(member.memberName())) {
            fieldAlreadyExists = true;
          }
          break;
        }
        case 8: {
          OtiOidDesc member = classRef.oid(mem);

          if (fld.getName().equals(member.memberName())) {
            fieldAlreadyExists = true;
          }
          break;
        }

        // An unreadable member type stops the scan at once and returns the count so far. The
        // caller sees the conversion flag before it uses that count.
        default: // unknown or NotSupported type of Member
        {
          info.setOtiConversion(); // requires revision
          return count;
        }
        } // switch
      } // fields

      // A field matches a schema member of any type by name alone. Its type is checked later in
      // compareMembers.
      if (fieldAlreadyExists) {
        fieldAlreadyExists = false;
        continue;
      } else if (isDynamicRelationship(classHolder, fld)) {
        info.setOtiNonConversionAssocChange();
        setSchemaClassMismatchDescription(
            "SM: " + PQClassName + " - new non-inline assoc field \"" + fld.getName() + "\" detected. ");

        warn(schemaClassMismatchDescription());

        info.addDyAssoc(fld);

        count++;
      } else {
        // java field not in schema class
        info.setOtiConversion(); // requires revision
        setSchemaClassMismatchDescription(
            "SM: " + PQClassName + " - new member field \"" + fld.getName() + "\" detected. ");

        warn(schemaClassMismatchDescription());
        newFieldRequiresConversion = true;
      }
    }

    return count;
  } // checkNewJavaFields()

  /*****************************************************************************/

  private int findMemberPhysicalPositionInJavaClass(SMClassHolder classHolder, Vector flds, String memberName) {
    int physicalPosition = 0;
    int numberOfFields = flds.size();
    for (int i = 0; i < numberOfFields; ++i) {
      Field fld = (Field) flds.elementAt(i);
      String fldName = fld.getName();
      if (memberName.equals(fldName)) {
        return physicalPosition + 1; // +1 because 0th pos is reserved for superclass
      } else {
        // only inline relationship fields take a physical position
        Relationship relInfo = classHolder.getRelationshipInfo(fldName);
        if (relInfo != null) {
          if (relInfo.isInline() == true)
            physicalPosition++;
        } else {
          physicalPosition++;
        }
      }
    }
    return -1; // not found, thus java!=schema
  }
} // PhaseII
