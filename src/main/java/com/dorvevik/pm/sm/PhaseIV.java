/*
 * Builds the member layout of schema class descriptors for persistent Java classes, as one phase
 * of a schema manager run that relies on class numbers and superclass info set up in an earlier
 * phase. For each class holder it fills a fresh descriptor, rebuilds an evolved descriptor while
 * reusing member IDs from the old one, or applies in-place relationship and visibility changes.
 * Each descriptor built here starts with an unnamed embedded superclass member, followed by one
 * member per persistent field, chosen by the field's Java type. Relationship members write their
 * IDs and direction back into Relationship objects, so the inverse side built later can pair with
 * them. Descriptors are opened, filled, saved and released from tracking, and the holder's
 * reference is then cleared.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjyError;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.internal.Ref;
import com.dorvevik.db.internal.VArray;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.tmi.OtiAbstractMember;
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
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Declares no fields of its own; helpers called without a receiver, such as
 * getInfoFromTableOrNull, upgradeSchema, out, inform and the tracked-ref calls, are inherited from
 * SMPhases.
 */
class PhaseIV extends SMPhases{
    
    PhaseIV(SchemaManager smIn)
    {
        super(smIn);
    }
 
    // PHASE IV
    //
    void populateClassRefsFieldsForNewAndEvolvedClasses(SMClasses classes) {
        // Classes are handled in the order the SMClasses enumeration yields them, and that order
        // matters for bidirectional relationships: the side built first sees its inverse as not
        // yet defined (see addBiAssocMember).
        Enumeration classesToProcess = classes.elements() ;
        while (classesToProcess.hasMoreElements()) {
            SMClassHolder classHolder = (SMClassHolder)classesToProcess.nextElement() ; 
            OtiClassRef      classRef = classHolder.getClassRef() ;
            getInfoFromTableOrNull(classHolder.getJavaClass().getName());
			
            // Three paths: a class not yet in the schema gets a fresh descriptor; an existing
            // class needing conversion evolution is rebuilt from its old descriptor; an existing
            // class with only non-conversion changes is edited in place. Existing classes needing
            // no evolution are left alone.
            if (!classHolder.isAlreadyInSchema()) {
                // The fresh descriptor is opened with mode 2, filled, saved and then dropped from
                // tracking; nulling the holder's reference leaves it no longer pointing at the
                // released descriptor.
                classRef.access(2) ;   
                populateNewSchemaClass( classRef, classHolder );
                classRef.save() ;
                deleteTrackedClassRef( classRef );
                classHolder.setClassRef( null );
            } else {
                if (classHolder.isEvolutionNeeded() ) {
                    if (classHolder.isConversionEvolutionNeeded()) {
                        // The old descriptor is opened with mode 1 and the new one with mode 2,
                        // and both stay open while members are rebuilt, because each field's
                        // member ID is read from the old descriptor.
                        OtiClassRef oldClassRef = classHolder.getOldClassRef() ;
                        oldClassRef.access( 1 );    
                        classRef.access( 2 ) ;
                        populateEvolvedSchemaClass( classRef, classHolder, oldClassRef );
                        // setChangeBase reads position 0 of both descriptors, so it has to run
                        // after populateEvolvedSchemaClass has inserted the new superclass member
                        // there.
                        if (classHolder.isChangeBaseNeeded()) {
                            // Invariant: classHolder.isChangeBaseNeeded() &&
                            //            classHolder.isEvolutionNeeded()
                            setChangeBase(classRef, classHolder, oldClassRef);
                        }
                        // Both descriptors are saved before either is untracked, and only then are
                        // the holder's references cleared.
                        oldClassRef.save() ;
                        classRef.save() ;
                        deleteTrackedClassRef( oldClassRef );
                        deleteTrackedClassRef( classRef );
                        classHolder.setOldClassRef( null );
                        classHolder.setClassRef( null );
                    } else {
                        // The existing descriptor is changed in place: new relationships and
                        // member visibility are applied as flagged, then it is saved and released.
                        classRef.access( 2 ) ;
                        if (classHolder.isNonConversionAssocChange()) {
                            addNonConversionRelationships( classRef, classHolder );
                        } 
                        if (classHolder.isNonConversionAccessChange()) {  
                            updateSchemaClassVisibility( classRef, classHolder );
                        }
                        classRef.save() ;
                        deleteTrackedClassRef( classRef );
                        classHolder.setClassRef( null );
                    }
                    // Only classes that needed evolution are evicted from the Access cache; new
                    // classes skip this step.
                    Access.removeFromCache( classHolder.getJavaClass() );
                }
            }
        }
    }

    private void populateNewSchemaClass( 
                        OtiClassRef classRef, 
                         SMClassHolder classHolder) 
     throws ObjySchemaException 
    {
        out("SM: populating schema class named " + 
                classHolder.getJavaClassName() +
                " as " + classHolder.getSchemaClassName());

        // upgradeSchema is called before any member is added; each descriptor change in this phase
        // is preceded by the same call.
        upgradeSchema();
        addClassMembers( classRef, classHolder );
    }

    private void addFields(OtiClassRef classRef, SMClassHolder classHolder) {
        // Fields are added in getPersistentFields order, each with member ID 0;
        // updateSchemaClassVisibility relies on that same order when it pairs member positions
        // with fields.
        Vector flds = classHolder.getPersistentFields() ;
        int sz = flds.size() ;
        for (int i = 0 ; i < sz ; i++) {
            Field fld = (Field)flds.elementAt(i) ;
            addField( classRef, classHolder, fld, (long)0 );
        }
    }


    private void addField(OtiClassRef classRef, SMClassHolder classHolder, Field fld,
            long memberId) {

        Class javaType = fld.getType();

        // Interface-typed fields are treated as ooObj, so they go through the same type dispatch
        // below as an ooObj field would.
        if (javaType.isInterface()) {
            javaType = ooObj.class;
        }

        // An ooReference field names its target by schema name, looked up in ooReferenceMap under
        // the field's name; the name is qualified and resolved to a Class for an OID member.
        if (javaType.equals(ooReference.class)) {
            String schemaName = (String) getSchemaManager().ooReferenceMap().get(fld.getName());
            addOidMember(classRef, fld, memberId, NonSessionConnection.findClass(qualifiedNameFor(schemaName)));
        } else if (javaType.isArray() && javaType.getComponentType().equals(ooReference.class)) {
            String schemaName = (String) getSchemaManager().ooReferenceMap().get(fld.getName());
            addOidMember(classRef, fld, memberId, NonSessionConnection.findClass("[L" + qualifiedNameFor(schemaName) + ";"));
        } else if (javaType.equals(VArray.class)) {
            // VArray and Ref fields take their target from the generic type argument; the loop
            // keeps the last argument's class name, with ooObj as the fallback when no name was
            // set.
            ParameterizedType listType       = (ParameterizedType) fld.getGenericType();
            Type[] genericTypeList = listType.getActualTypeArguments();
            String actualType = null;
            for (Type genericType : genericTypeList) {
                @SuppressWarnings("unchecked")
                Class<Object> actualParameterType = (Class<Object>) genericType;
                actualType = actualParameterType.getName();
            }
            if (actualType == null) actualType = "com.dorvevik.db.app.ooObj";
            addVArrayOidMember(classRef, fld, memberId, actualType);
        } else if (javaType.equals(Ref.class)) {
            ParameterizedType listType       = (ParameterizedType) fld.getGenericType();
            Type[] genericTypeList = listType.getActualTypeArguments();
            String actualType = null;
            for (Type genericType : genericTypeList) {
                @SuppressWarnings("unchecked")
                Class<Object> actualParameterType = (Class<Object>) genericType;
                actualType = actualParameterType.getName();
            }
            if (actualType == null) actualType = "com.dorvevik.db.app.ooObj";
            addOidMember(classRef, fld, memberId, NonSessionConnection.findClass(qualifiedNameFor(actualType)));
        } else if (isRelationship(javaType)) {
            // Relationship fields get association members instead of data members, inserted after
            // previous member 0.
            addRelationship(classRef, classHolder, fld, memberId, (long)0);
        } else {
            // Any other field is dispatched on getOtiMemberType: 1 basic, 2 embedded, 3 VArray of
            // basic, 4 VArray of struct, 8 OID; any other code is reported and aborts the class
            // with NonPersistentClassException naming the Java class.
            int otiMemberType = getOtiMemberType(fld);
            switch(otiMemberType) {
                case 1: 
                 addBasicMember( classRef, fld, memberId, javaType ) ;
                 break ;
    
                case 2: 
                 addEmbeddedMember( classRef, fld, memberId, javaType ) ;
                 break ;
    
                case 3:
                 addVArrayBasicMember( classRef, fld, memberId, javaType ) ;
                 break ;
    
                case 4: 
                 addVArrayStructMember( classRef, fld, memberId, javaType ) ;
                 break ;
    
                case 8:
                addOidMember( classRef, fld, memberId, javaType ) ;
                break;
    
                default:
                inform("Unsupported member type "
                        + javaType.getName()
                        + " for field: " + fld.getName());
                throw new NonPersistentClassException(
                        "Unsupported member type "
                        + javaType.getName()
                        + " for field: " + fld.getName() , classHolder.getJavaClassName());
            }
        }
    }

    private void addClassMembers(OtiClassRef classRef, SMClassHolder classHolder) {
        // The class's own info is expected in the table; a missing superclass info is treated as a
        // system error rather than a schema error.
        PersistentClassInfo info = getInfoFromTableOrNull(classHolder.getJavaClassName());
        PersistentClassInfo superInfo = info.getSuperInfoOrNull();
        if (superInfo == null) throw new ObjyError("System error: SuperInfo should have been installed in Phase III");
        OtiEmbeddedDesc superclassMember = null;

        // add the superclass data member
        long superMemberId = (long)0;
        // The superclass becomes an unnamed embedded member typed by the superclass's class number
        // with member ID 0, inserted before position 0 so it leads the list; the fields follow it.
        superclassMember = new OtiEmbeddedDesc( classRef, "", 
                                    superInfo.getClassNumber() , 
                                    true, 0, 
                                    1, superMemberId, false) ;
        classRef.addMemberBefore(superclassMember, 0) ;

        // add the rest of the data members ...
        this.addFields(classRef, classHolder);
    }

     // Evolve Class
    private void populateEvolvedSchemaClass(
                                         OtiClassRef newClassRef, 
                                         SMClassHolder newClassHolder,
                                         OtiClassRef oldClassRef ) {
        out("SM: populating evolved schema class definition of " +
            newClassHolder.getJavaClassName());

        upgradeSchema();   

        OtiEmbeddedDesc superclassMember = null;

        // Builds the same leading superclass member as for new classes, but with member ID 1
        // unless a change of base is needed, in which case 0; e.g. isChangeBaseNeeded false gives
        // ID 1.
        PersistentClassInfo superInfo = getInfoFromTableOrNull(newClassHolder.getJavaClassName()).getSuperInfoOrNull();
        
        long superMemberId = (long)1 ;
        if (newClassHolder.isChangeBaseNeeded()) {
            superMemberId = (long)0;
        }
        superclassMember = new OtiEmbeddedDesc( newClassRef, "", 
                                    superInfo.getClassNumber() , 
                                    true, 0, 
                                    1, superMemberId, false) ;
        newClassRef.addMemberBefore(superclassMember, 0) ;
                                
        updateSchemaClassFields( newClassRef, newClassHolder, oldClassRef );
    }

    private void updateSchemaClassFields(OtiClassRef classRef, SMClassHolder classHolder,
            OtiClassRef oldClassRef) {
        Vector flds = classHolder.getPersistentFields() ;
        int sz = flds.size() ;
        for (int i = 0 ; i < sz ; i++) {
            Field fld = (Field)flds.elementAt(i) ;
            // Each field's member ID comes from the old descriptor: the matching old member's ID
            // when it may be converted, or 0 when the field is new or incompatible, so unchanged
            // fields reuse their old IDs in the new descriptor.
            long memberId = getEvolvedMemberId( oldClassRef, classHolder, fld );
            addField( classRef, classHolder, fld, memberId );
        }
    }



    private void setChangeBase(OtiClassRef newClassRef, SMClassHolder newClassHolder,
            OtiClassRef oldClassRef) {
            long oldMemberId;
            long newMemberId;
            // Position 0 in both descriptors holds the superclass embedded member; their two
            // member IDs are passed to setChangeBase together with the holder's isToDerived flag.
            OtiEmbeddedDesc oldEmbeddedMember = oldClassRef.embedded(0);
            oldMemberId = oldEmbeddedMember.memberID();
            out(" -> setChangeBase() oldMemberId: "+oldMemberId);
    
            OtiEmbeddedDesc newEmbeddedMember = newClassRef.embedded(0);
            newMemberId = newEmbeddedMember.memberID();
            out(" -> setChangeBase() newMemberId: "+newMemberId);
    
            newClassRef.setChangeBase(
                newMemberId, 
                oldMemberId,
                newClassHolder.isToDerived()
                );
    }
       

    // BASIC MEMBER CREATION
    private void addBasicMember(OtiClassRef classRef, Field fld,
            long memberId, Class javaType) {
        // The TMI type comes from the Java type and the visibility from the field's modifiers.
        OtiBasicDesc basicMember = new OtiBasicDesc(classRef, 
            fld.getName(), getTmiTypeFor(javaType), 
            0, tmiVisibilityFor(fld.getModifiers()), memberId, false) ;

        classRef.addMemberAfter(basicMember, 0) ;
        // Only boolean and char fields get an extra flag, set after the member has been attached
        // to the descriptor; other types get none.
        if (javaType.equals(boolean.class)) {
            basicMember.setMemberBoolean();
        } else if (javaType.equals(char.class)) {
            basicMember.setMemberCharacter();
            }
        }

            // EMBEDDED MEMBER CREATION
    private void addEmbeddedMember(OtiClassRef classRef, 
                    Field fld, long memberId, Class javaType) {
        // The embedded member is typed by the class number getTypeNforClass gives for the field's
        // class.
        OtiEmbeddedDesc embeddedMember = new OtiEmbeddedDesc(classRef, 
                                                        fld.getName(), 
                                                        getTypeNforClass(javaType), 
                                                        false, 0, 
                            tmiVisibilityFor(fld.getModifiers()),
                            memberId, false) ;
        classRef.addMemberAfter(embeddedMember, 0) ;
    }
    
    // OID MEMBER CREATION
    private void addOidMember(OtiClassRef classRef, Field fld,
                long memberId, Class javaType) {
 
        // A result of 0 from getTypeNforClass means no number is known there, so the number is
        // taken from the persistent class info table; the class then has to be registered, since
        // the looked-up info is dereferenced.
        long classNumber = getTypeNforClass( javaType );
        if (classNumber == 0) {
            PersistentClassInfo refInfo = getInfoFromTableOrNull(javaType.getName());
            classNumber = refInfo.getClassNumber();
        }
        OtiOidDesc oidMember = new OtiOidDesc(classRef, 
                    fld.getName(), 
                    classNumber,
                    false, 0, 
                    tmiVisibilityFor(fld.getModifiers()), 
                    memberId, false) ;

        classRef.addMemberAfter(oidMember, 0) ;
    }

    // VARRAY BASIC MEMBER CREATION
    private void addVArrayBasicMember(OtiClassRef classRef, Field fld,
            long memberId, Class javaType) {
        // The type number comes from the array's component type, e.g. for an int[] field it is
        // getTypeNforArrayClass(int.class), narrowed to int.
        Class componentType = javaType.getComponentType() ;
        OtiVArrayBasicDesc primitiveVArrayMember 
                    = new OtiVArrayBasicDesc(classRef,
                    fld.getName(), 
                    (int)getTypeNforArrayClass(componentType), 
                    0, 
                    false, 0, 
                    tmiVisibilityFor(fld.getModifiers()), 
                    memberId, false) ;
        classRef.addMemberAfter(primitiveVArrayMember, 0) ;
        // Same boolean and char flags as for basic members, chosen by component type.
        if (componentType.equals(boolean.class)) {
            primitiveVArrayMember.setMemberBoolean();
        } else if (componentType.equals(char.class)) {
            primitiveVArrayMember.setMemberCharacter();
            }
    }

    
    private void addVArrayOidMember(OtiClassRef classRef, Field fld,
            long memberId, String referencedClassName ) {
        // The referenced class is looked up by name in the class info table and has to be present
        // there for its class number to be read.
        PersistentClassInfo infoOfOther = getInfoFromTableOrNull(referencedClassName);
        long referencedClassNumber = infoOfOther.getClassNumber();
        OtiVArrayOidDesc objectVArrayMember
                    = new OtiVArrayOidDesc(classRef, fld.getName(), 
                            referencedClassNumber, 
                            false, 
                            0,              
                            false, 0, 
                            tmiVisibilityFor(fld.getModifiers()), 
                            memberId, false) ;
        classRef.addMemberAfter(objectVArrayMember, 0) ;
    }

    // VARRAY COMPLEX MEMBER CREATION
    private void addVArrayStructMember(OtiClassRef classRef, 
                Field fld, long memberId, Class javaType) {
        // Every struct VArray member is built with the fixed type number 2071, whatever the
        // field's component type.
        OtiVArrayStructDesc objectVArrayMember
            = new OtiVArrayStructDesc(classRef, fld.getName(), 
                            2071, 0, false,
                            0, tmiVisibilityFor(fld.getModifiers()), 
                            memberId, false);

            classRef.addMemberAfter(objectVArrayMember, 0) ;
        }

    // RELATIONSHIP MEMBER CREATION
    private void addRelationship(OtiClassRef classRef, 
                SMClassHolder classHolder, 
                Field fld, long memberId, long previousMember) {

        String packageQualifiedClassName = classHolder.getJavaClassName() ;
        // Relationship metadata is keyed by field name; the other class's holder and its class
        // number are both found through the name from getOtherClass.
        Relationship relInfo = classHolder.getRelationshipInfo( fld.getName() );
        PersistentClassInfo infoOfOther = getInfoFromTableOrNull(relInfo.getOtherClass());
        SMClassHolder otherClassHolder
            = classHolder.getHolderFor( relInfo.getOtherClass() ); 
        long otherClassNumber = infoOfOther.getClassNumber();

        // A unidirectional relationship needs nothing from the other side; a bidirectional one
        // requires the inverse member in the other class's holder and fails with a message naming
        // both sides if it is absent.
        if (!relInfo.isBidirectional()) {
            addUniAssocMember( classRef, relInfo, memberId, otherClassNumber, 
                                previousMember) ;
        } else {    // BiAssoc
            Relationship otherRelInfo = 
                otherClassHolder.getRelationshipInfo( relInfo.getOtherMember() );
            if (otherRelInfo == null) {
                throw new ObjySchemaException(
                        "Can't find inverse member: \"" +
                         relInfo.getOtherMember() + "\"" + 
                        " in class \"" + relInfo.getOtherClass() + "\"" + 
                        " for member \"" + relInfo.getMemberName() + "\"" + 
                        " in class \"" + packageQualifiedClassName + "\"" );
            }
            // isEvolutionNeeded is passed as the evolved flag, which can change the inverse member
            // ID recorded by addBiAssocMember.
            addBiAssocMember( classRef, relInfo, memberId, otherClassNumber, otherRelInfo, previousMember, classHolder.isEvolutionNeeded());
        }
    }

    // UNI ASSOCIATION CREATION
    private void addUniAssocMember(OtiClassRef classRef, Relationship relInfo,
            long memberId, long otherClassNumber, long previousMember) {
        // The propagation byte adds 1 for lock and 4 for delete propagation, e.g. both set gives
        // 5, delete only gives 4, neither gives 0.
        OtiUniAssocDesc uniAssocMember 
                    = new OtiUniAssocDesc(classRef,
                                          relInfo.getMemberName(),
                                          relInfo.getAssocNum(),
                                          otherClassNumber, 
                                          relInfo.isToMany(), 
                                          false, 
                                          relInfo.getInlineMode(),
                                          relInfo.getCopyMode(),
                                          relInfo.getVersionMode(),
                                          (byte) ( 
                                                  ( (relInfo.isLockPropagated()  ? 1 : 0) +
                                                    (relInfo.isDeletePropagated()? 4 : 0)
                                                  )
                                                ),
                                            (byte)0,
                                          relInfo.getAccessControl(),
                                          memberId,
                                          false   ) ;         
        // The member goes after previousMember, which is 0 at every call here; its ID and
        // association number are then written back into relInfo.
        classRef.addMemberAfter(uniAssocMember, previousMember) ;
        relInfo.setMemberIDAndAssocNum(uniAssocMember.memberID(), uniAssocMember.assocNum());
        }

    // BI ASSOCIATION CREATION
    private void addBiAssocMember(OtiClassRef classRef, Relationship relInfo,
            long memberId, long otherClassNumber, Relationship otherRelInfo, 
            long previousMember, boolean evolved) {
        // Direction starts at 3 and is replaced below; 3 survives only when the inverse is defined
        // with a direction other than 0, 1 or 3.
        int direction = 3;
        boolean defined = false;
        // A relationship whose inverse is itself (same other class and same member name) gets
        // direction 2 and is defined at once.
        if ((relInfo.getOtherClass() == otherRelInfo.getOtherClass()) && (relInfo.getMemberName().equals(otherRelInfo.getMemberName()))) {
            direction = 2;
            defined = true;
        } else if (!otherRelInfo.isDefined()) {
            direction = 0; // <== taking a chance here!
            defined = false;
        } else {
            // Once the inverse is defined, this side takes the counterpart of its direction, 1 to
            // 0, 0 to 1 and 3 to 0; e.g. B.a built after A.b (direction 0) gets direction 1.
            if (otherRelInfo.getDirection() == 1) {
                direction = 0;
            } else if (otherRelInfo.getDirection() == 0) {
                direction = 1;
            } else if (otherRelInfo.getDirection() == 3) {
                direction = 0;
            }
            defined = true;
        }
        
        OtiBiAssocDesc biAssocMember
            = new OtiBiAssocDesc(
                        relInfo.getMemberName(),
                          classRef,
                          relInfo.getAssocNum(),
                          (defined == true?otherClassNumber:0), 
                          defined,
                          (relInfo.getOtherClass().equals(otherRelInfo.getOtherClass()) && evolved == true && (memberId < otherRelInfo.getMemberID()) && (memberId != 0)) ? 0 : otherRelInfo.getMemberID(),  
                          direction, 
                          relInfo.isToMany(),
                          relInfo.isOtherToMany(),
                          relInfo.getInlineMode(),
                          relInfo.getCopyMode(),
                          relInfo.getVersionMode(),
                          (byte) ( 
                                  ( (relInfo.isLockPropagated()  ? 1 : 0) +
                                    (relInfo.isDeletePropagated()? 4 : 0)
                                  )
                                ),
                            (byte)0,
                          relInfo.getAccessControl(),
                          memberId,
                          false    
                        );       
                classRef.addMemberAfter(biAssocMember, previousMember) ;
            
        // The ids and direction are written back into the Relationship, and it is defined now, so
        // that the inverse side, built later, can read them through otherRelInfo.
        relInfo.setMemberIDAndAssocNum(biAssocMember.memberID(), biAssocMember.assocNum());
        relInfo.setDirection(direction);
        relInfo.setDefined(true);
    }

    // NON-CONVERSION CHANGE RELATION ADDITIONS
    private void addNonConversionRelationships(OtiClassRef classRef, SMClassHolder classHolder) {   
        // A second descriptor is fetched by class number with mode 2, opened before the loop and
        // saved and released after it, while the relationships themselves go into the classRef
        // passed in, which the caller saves.
        PersistentClassInfo info = getInfoFromTableOrNull(classHolder.getJavaClassName());
        upgradeSchema();
        OtiClassRef updateClassRef
            = getTrackedClassRef( info.getClassNumber(), 
                      2) ;
        updateClassRef.access( 2 );

        ClassMatchInfo classMatchInfo = classHolder.getClassMatchInfo() ;
        // Only the dynamic associations reported by class matching are added; each is validated
        // against its field's type and name first, then added with member ID 0 after member 0.
        Enumeration dyAssocEnum = classMatchInfo.getDyAssocs().elements() ;
        while (dyAssocEnum.hasMoreElements()) {
            Field fld = (Field)dyAssocEnum.nextElement() ;
            Relationship relInfo
                =  classHolder.getRelationshipInfo( fld.getName() );
            relInfo.assertValidMember( classHolder.getJavaClassName(), 
                    fld.getType(), fld.getName() );
            inform( "SM: adding non conversion relationship \"" +
                    fld.getName() + "\"" +
                    " to schema class " 
                    + classHolder.getSchemaClassName()  );
            addRelationship( classRef, classHolder, fld, (long)0, (long)0 );
        }

        updateClassRef.save() ;
        deleteTrackedClassRef( updateClassRef ) ;
    }   

    private void updateSchemaClassVisibility(OtiClassRef classRef, SMClassHolder classHolder) {
        // The member count is read before any visibility change and bounds the loop below.
        long memberCount = classRef.memberCount();
        inform("SM: changing member visibility of schema class " +
            classHolder.getSchemaClassName());

        upgradeSchema();   

        classHolder.getClassMatchInfo() ;
 
        Vector flds = classHolder.getPersistentFields() ;
        flds.size() ;
        // Positions start at 1 because position 0 is the superclass member, and position mem is
        // paired with persistent field mem-1, e.g. memberCount 4 checks positions 1 to 3 against
        // fields 0 to 2; this needs the descriptor's members in persistent field order and at
        // least memberCount-1 fields.
        for (int mem = 1; mem < memberCount; mem++) {
            Field fld = (Field)flds.elementAt(mem - 1) ;
            // Only members whose stored visibility differs from the field's are updated.
            if (!fieldVisibilityMatches(classRef, fld, mem)) {
                updateFieldVisibility( classRef, classHolder, fld );
            }
        }
    }

    private void updateFieldVisibility(OtiClassRef classRef,
            SMClassHolder classHolder, Field fld) {
        // The member is located by field name through getMemberId, which throws if it cannot be
        // found, and its visibility is reset from the field's modifiers.
        long memberId = getMemberId(classRef, classHolder, fld);
        classRef.updateMemberVisibility( memberId, tmiVisibilityFor( fld.getModifiers() ) );
    }

    private long getEvolvedMemberId(OtiClassRef classRef, SMClassHolder classHolder,
            Field fld) {
        // A result of 0 means no reusable old member: the field is absent from the old descriptor,
        // or the old member refuses conversion to it; 0 is also the ID new classes use for every
        // member.
        OtiMember member = classRef.member(fld.getName()) ;
        if (member.memberType() == 0) { // "not found"
            inform(" -> conversion change detected for class member \"" +
            fld.getName() + "\"");
            return (long)0;
        }
                
        int memberPos = member.position() ;
        OtiAbstractMember typeSpecificMember;
        // Dispatch is on the stored member type at that position; each case fetches the member
        // through the matching typed accessor and asks isConvertAllowed before reusing its ID.
        switch (classRef.memberType(memberPos)) {
        case 1:   
            typeSpecificMember = classRef.basic(memberPos);
            if (typeSpecificMember != null && typeSpecificMember.isConvertAllowed(fld)) {
                return typeSpecificMember.memberID();
            } else {
                inform(" -> conversion change detected for class member \"" +
                fld.getName() + "\"");
                return (long)0;
            }
            
        case 2:
            out("getting getEvolvedMemberId() for embeddedMember pos: "+memberPos);
            typeSpecificMember = classRef.embedded(memberPos);
            if (typeSpecificMember != null && typeSpecificMember.isConvertAllowed(fld)) {
                return typeSpecificMember.memberID();
            } else {
                inform(" -> conversion change detected for class member \"" +
                fld.getName() + "\"");
                return (long)0;
            }

        case 3:
            typeSpecificMember = classRef.varrayBasic(memberPos);
            if (typeSpecificMember != null && typeSpecificMember.isConvertAllowed(fld)) {
                return typeSpecificMember.memberID();
            } else {
                inform(" -> conversion change detected for class member \"" +
                fld.getName() + "\"");
                return (long)0;
            }

        case 4:
            typeSpecificMember = classRef.varrayStruct(memberPos);
            if (typeSpecificMember != null && typeSpecificMember.isConvertAllowed(fld)) {
                return typeSpecificMember.memberID();
            } else {
                inform(" -> conversion change detected for class member \"" +
                fld.getName() + "\"");
                return (long)0;
            }
            
        case 5:
            // VArray-of-OID members are reused whenever the accessor returns one; no conversion
            // check is made for them.
            typeSpecificMember = classRef.varrayOid(memberPos);
            if (typeSpecificMember != null) {
                return typeSpecificMember.memberID();
            } else {
                inform(" -> conversion change detected for class member \"" +
                fld.getName() + "\"");
                return (long)0;
            }

        case 6: 
            OtiUniAssocDesc assocMem = classRef.uniAssoc(memberPos) ;
            Relationship relInfo 
            = classHolder.getRelationshipInfo( fld.getName() ) ;
            // For associations the old association number is also copied into the Relationship, so
            // the rebuilt member reuses both the old member ID and the old association number.
            if (assocMem.isConvertAllowed( fld, classHolder )) { 
                relInfo.setAssocNum( assocMem.assocNum() );
                return assocMem.memberID();
            } else {
                inform(" -> conversion change detected for class member \"" +
                fld.getName() + "\"");
                return (long)0;
            }
        case 7: 
            OtiBiAssocDesc assocMemBi = classRef.biAssoc( memberPos ) ;
            Relationship relInfoBi
                    = classHolder.getRelationshipInfo( fld.getName() ) ;
            if (assocMemBi.isConvertAllowed( fld, classHolder  )) {
                relInfoBi.setAssocNum( assocMemBi.assocNum() );
                return assocMemBi.memberID();
            } else {
                inform(" -> conversion change detected for class member \"" +
                fld.getName() + "\"");
                return (long)0;
            }

        case 8: 
            typeSpecificMember = classRef.oid(memberPos);
            if (typeSpecificMember != null  && typeSpecificMember.isConvertAllowed(fld)) {
                return typeSpecificMember.memberID();
            } else {
                inform(" -> conversion change detected for class member \"" +
                fld.getName() + "\"");
                return (long)0;
            }
            
        // An unrecognised stored type is treated like any other conversion change and yields 0.
        default: 
            inform(" -> conversion change detected for class member \"" +
            fld.getName() + "\"");
            return (long)0;
        }
    }

    private long getMemberId(OtiClassRef classRef, SMClassHolder classHolder,
            Field fld) {
        // Unlike getEvolvedMemberId it applies no conversion check and never returns 0: a missing
        // name, a null typed member or a type code without a case, including 5, all end in
        // ObjySchemaException.
        OtiMember member = classRef.member(fld.getName()) ;
        if (member.memberType() == 0) { // "not found"
            throw new ObjySchemaException("could not find memberID for "
                    + classHolder.getJavaClassName() + "."
                    + fld.getName());
        }
            
        int memberPos = member.position() ;
        OtiAbstractMember typeSpecificMember;
        out("getMemberId() memberType is "+classRef.memberType(memberPos));
        switch (classRef.memberType(memberPos)) {
        case 1:   
            typeSpecificMember = classRef.basic(memberPos);
            if (typeSpecificMember != null) {
                return typeSpecificMember.memberID();
            } 
            break;
        case 2:
            typeSpecificMember = classRef.embedded(memberPos);
            if (typeSpecificMember != null) {
                return typeSpecificMember.memberID();
            } 
            break;
        case 3:
            typeSpecificMember = classRef.varrayBasic(memberPos);
            if (typeSpecificMember != null) {
                return typeSpecificMember.memberID();
            } 
            break;
        case 4:
            typeSpecificMember = classRef.varrayStruct(memberPos);
            if (typeSpecificMember != null) {
                return typeSpecificMember.memberID();
            } 
            break;
        case 6: 
            OtiUniAssocDesc assocMem = classRef.uniAssoc(memberPos) ;
            if (assocMem != null) {
                return assocMem.memberID();
            } 
            break;
        case 7: 
            OtiBiAssocDesc assocMemBi = classRef.biAssoc( memberPos ) ;
            if (assocMemBi != null) {
                return assocMemBi.memberID();
            } 
            break;
        case 8: 
            typeSpecificMember = classRef.oid(memberPos);
            if (typeSpecificMember != null) {
                return typeSpecificMember.memberID();
            } 
            break;

        default: 
            break;
        }
        throw new ObjySchemaException("could not find memberID for "
                + classHolder.getJavaClassName() + "."
                + fld.getName());
    }


}
