package com.dorvevik.pm.sm;

import com.dorvevik.db.JavaClassNotFoundException;
import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjyError;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ooAPObj;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.app.storage.ooDefaultContObj;
import com.dorvevik.db.app.storage.ooGCContObj;
import com.dorvevik.db.app.storage.ooGCRootsContObj;
import com.dorvevik.db.iapp.PSession;
import com.dorvevik.db.util.ooBTree;
import com.dorvevik.db.util.ooCollection;
import com.dorvevik.db.util.ooCompare;
import com.dorvevik.db.util.ooHashBasedCollection;
import com.dorvevik.db.util.ooHashMap;
import com.dorvevik.db.util.ooHashMapX;
import com.dorvevik.db.util.ooHashSet;
import com.dorvevik.db.util.ooHashSetX;
import com.dorvevik.db.util.ooMap;
import com.dorvevik.db.util.ooTreeBasedCollection;
import com.dorvevik.db.util.ooTreeList;
import com.dorvevik.db.util.ooTreeListX;
import com.dorvevik.db.util.ooTreeMap;
import com.dorvevik.db.util.ooTreeMapX;
import com.dorvevik.db.util.ooTreeSet;
import com.dorvevik.db.util.ooTreeSetX;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.ConnectionPersistor;
import com.dorvevik.pm.ExternalInterface;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.SchemaSessionPersistor;
import com.dorvevik.pm.ooPM;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiClassRef;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiExtension;
import com.dorvevik.pm.tmi.OtiMember;
import com.dorvevik.pm.tmi.OtiSchemaRef;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.util.LongKeyHashtable;

import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class SchemaManager extends SMBasic {

    ConnectionPersistor connection;

    // Transient and only valid for the lifetime of the PSession!
    private PSession requestingSession;

    private boolean deploymentMode = false;

    private boolean registerAllClasses = false;

    private boolean placementClassesLoaded = false;

    private static final AtomicBoolean EXTERNAL_SCHEMA_RELOAD_LOCK_BOOL = new AtomicBoolean(); // drop all user classes when setExternalSchemaReload() is invoked
    private static final Object EXTERNAL_SCHEMA_RELOAD_LOCK = new Object();
    private boolean externalSchemaReload = false;


    private LongKeyHashtable shapeNumberToPinfo = new LongKeyHashtable(11);

    // Use the internal classToPinfo map to ensure that there is only ever
    // one PersistentClassInfo object per logical class.
    private Hashtable classToPinfo = new Hashtable(11);

    // shape numbers for classes that are unregisterable
    private Vector<Long> unregisterableooObjShapeNumbers = new Vector(11);//classes extending ooObj
    private Vector<Long> unregisterableooContObjShapeNumbers = new Vector(11);// classes extending ooCont

    private HashMap<Long,Long> unregisterablePlacementShapeNumbers=new HashMap(11); //map which keeps track of shape numbers for placement classes

    //map containing mapping of shapenumbers which are unregisterable, but have a OFJ registerable class at
    //some level in the super class chain.
    private HashMap<Long,Long> unAvailableOFJClassesShapeNumbers=new HashMap(11);

    private LongKeyHashtable newClasses = new LongKeyHashtable(11);
    private LongKeyHashtable changedClasses = new LongKeyHashtable(11);
    private long schemaUpdateList = -1;
    private long schemaNewClassList = -1;

    private SchemaSessionPersistor session;
    private SchemaPolicy schemaPolicy = new SchemaPolicy(this);
    private OtiSchemaRef schema;
    private OtiExtension otiExt;

    private String schemaClassMismatchDescription;
    private int trackedOtiClassRefCount = 0;
    private Vector deletedClassRefs = new Vector();

    private static ClassLoader userClassLoader = null;
    private static boolean firstSMOpen = true;

    // Member map used while a class is being registered
    private HashMap ooReferenceMap;

    public SchemaManager(ConnectionPersistor     connectionPersistor,
                         SchemaSessionPersistor  schemaSession)  {
        super();
        connection = connectionPersistor;
        session = schemaSession;

        // The schema session is configured once, before any transaction, using the global
        // lock-wait and conflict-info settings.
        session.setOpenMode(2);
        session.setLockWait(Access.getSchemaSessionLockWait());
        session.setLockConflictInfo(Access.getEnableSchemaSessionLockConflictInfo());

        otiExt = new OtiExtension(session);
        // Builtins must be in the tables before the first lookup, because the fallbacks rely on
        // 1001 and 1002 being present.
        initInstanceTables();
    }

    /**
     * Gets the SM policy.
     * @return  an instance of the SchemaPolicy class.
     */
    public SchemaPolicy getSchemaPolicy() { return schemaPolicy; }

    public void setDeploymentMode(boolean deploymentModeOn) { deploymentMode = deploymentModeOn; }
    public boolean isDeploymentMode()    { return deploymentMode; }

    /**
     * Sets a description of a mismatch between a schema class and the corresponding Java class.
     * @param description  the mismatch description
     * @see #getSchemaClassMismatchDescription
     */
    public void setSchemaClassMismatchDescription(String description) {
        schemaClassMismatchDescription = description;
    }

    /**
     * Gets the mismatch description.
     * @return the description if it has been set; otherwise null.
     * @see #setSchemaClassMismatchDescription
     */
    public String getSchemaClassMismatchDescription() {
        return schemaClassMismatchDescription;
    }

    /**
     * Drops all user classes.
     * Note that this leaves unchanged the builtin classes
     * that are tied to the current SM.
     */
    public Vector dropAllUserClasses() {

        Vector droppedPersistentInfos = new Vector(3);
        Enumeration e = classToPinfo.elements();
        while (e.hasMoreElements()) {
            PersistentClassInfo info = (PersistentClassInfo)e.nextElement();
            // Except for the builtins, all classes in the map are user classes
            if (!info.isBuiltin()) {
                String className = info.getPackageQualifiedClassName();
                droppedPersistentInfos.addElement(info);
                dropPersistentInfo(info);
                inform("SM: dropped class \"" + className + "\"");
            }
        }
        return droppedPersistentInfos;
    }

    /**
     * Drops a registered persistent class and returns the related persistent infos.
     */
    public Vector dropClass(String qualifiedClassName) throws ObjySchemaException {

        Class cls = null;
        try {
            cls = NonSessionConnection.findClass(qualifiedClassName);
        } catch (JavaClassNotFoundException e) {
            throw new ObjySchemaException("Unable to drop class \"" + qualifiedClassName + "\" because it is not currently registered");
        }
        String className = cls.getName();

        PersistentClassInfo info = getInfoFromTableOrNull(cls);
        if (info == null) {
            throw new ObjySchemaException("Unable to drop class \"" + className + "\" because it is not currently registered");
        }

        Vector droppedPersistentInfos = allRelatedPersistentInfos(info);
        dropPersistentInfo(info);
        inform("SM: dropped class \"" + className + "\"");

        Enumeration classesToDrop = droppedPersistentInfos.elements();
        while (classesToDrop.hasMoreElements()) {
            PersistentClassInfo classHolder = (PersistentClassInfo)classesToDrop.nextElement();
            out("  dropping " + classHolder.getPackageQualifiedClassName());
        }

        return droppedPersistentInfos;
    }


    public void registerClass(String className, PSession pSession)
        throws JavaClassNotFoundException, NonPersistentClassException, ObjySchemaException {
        provideInfo(getAssertedPersistentClass(className), pSession);
    }

    public void registerClass(String className, PSession pSession, HashMap memberMap)
    throws JavaClassNotFoundException, NonPersistentClassException, ObjySchemaException {
        // The member map is visible through ooReferenceMap only during this call. It is not
        // restored if registration throws.
        ooReferenceMap = memberMap;
        provideInfo(getAssertedPersistentClass(className), pSession);
        ooReferenceMap = null;
    }

    /**
     * attach persistent classes in federated database to existing Java classes
     * @param verbose whether to print the registration result of each class
     * @param pSession the requesting PSession
     * @see #setSchemaClassName - mapping of objy class names to Java class names
     */
    public void registerAllClasses (boolean verbose, PSession pSession)
    {
        setRequestingSession(pSession);
        session.join();
        session.begin();

        Class cls = null;
        int size = connection().SchemaManager_getNumberOfClasses ();

        if (size > 0) {
            String[] listOfClasses = new String[size];
            connection().SchemaManager_getListOfClasses(listOfClasses);
            // The class list is read in its own transaction, and a second one covers all
            // registrations. While registerAllClasses is set, each per-class call reuses that
            // single transaction instead of committing per class.
            session.commit();

            registerAllClasses = true;
            session.begin();
            for (int i = 0; i < size; i++) {
                String className = qualifiedNameFor4(listOfClasses[i]);

                try {
                    cls = getAssertedPersistentClass (className);
                    provideInfo(cls, pSession);
                    if (verbose) {
                       connection.getOutStream().println(className + " registered");
                    }

                } catch (Exception e) {
                    // Only classes with no Java equivalent are recorded as unregisterable. A class
                    // that resolved but failed to register leaves cls non-null and is silently
                    // skipped.
                    if (cls == null) {
                        // This call joins and begins the session itself, while the outer
                        // transaction is open. It does not join, begin or commit here, because
                        // openSchemaForRead and closeSchema skip that step while
                        // registerAllClasses is true.
                        long shapeNum = getClassNumberForClass (className, session);
                        if (!addToUnAvailableOFJClassesShapeNumbers(shapeNum,className,verbose)) {
                        	unregisterableooObjShapeNumbers.add(shapeNum);
                        	if (verbose) {
                        		connection.getOutStream().println(className + " not registered");
                        	}                  
                        }
                    }
                }
                // Reset so the next iteration's catch block cannot see a class from an earlier
                // one.
                cls = null;
            }
            registerAllClasses = false;
        }
        session.commit();
        // The session is set again because each provideInfo call clears requestingSession; without
        // this, restoreSessionThreadRelationships would leave the session instead of rejoining it.
        setRequestingSession(pSession);
        restoreSessionThreadRelationships();
    }

    //add classes which do not have a Java class equivalent to the unAvailableOFJClassesShapeNumbers hashmap
    //try and map the class to a OFJ registerable class present at some level in the super chain
    private boolean addToUnAvailableOFJClassesShapeNumbers(long shapeNum, String className, boolean verbose) {
    	// Returns false when the schema reports no superclasses, and the caller then treats the
    	// class as plain ooObj.
    	long[]   superShapes = connection().SchemaManager_getAllSuperClassShapes(shapeNum);
    	if (superShapes==null) {
    		return false;
    	} else {
    		String[] superClassNames = connection().SchemaManager_getSuperClassNamesListFromClassHierarchy(shapeNum, superShapes.length);
    		Class cls=null;
    		// Walks the superclasses in the order given and takes the first non-abstract one that
    		// resolves to a Java class. The final entry is skipped, so a class whose only match is
    		// that last name is not mapped here.
    		for (int j=0;j<superClassNames.length-1;j++){ //the last class name is not considered
    			try {
    				// A missing or unlinkable Java class leaves cls null and moves on to the next
    				// superclass. A class that fails the abstract check stays in cls, but the
    				// check rejects it again.
    				cls = getAssertedPersistentClass(qualifiedNameFor4(superClassNames[j]));
  
    			}catch(JavaClassNotFoundException jnfe){
    			}catch(NoClassDefFoundError ne) {
    				
    			}
    			if ((cls!=null) && !Modifier.isAbstract(cls.getModifiers())) {
   					unAvailableOFJClassesShapeNumbers.put(shapeNum,superShapes[j]);
   					if (verbose) {
   						connection.getOutStream().println(className + " registered as " + superClassNames[j]);
   					}
					return true;
    			}
    		}
    	}
		return false;
    }

    public void setSchemaClassName (String className,
                                    String unnormalizedSchemaClassName)
        throws JavaClassNotFoundException, NonPersistentClassException, ObjySchemaException {

        Class cls = getAssertedPersistentClass(className);
        String qualifiedSchemaClassName = normalizeSchemaClassName(unnormalizedSchemaClassName);
        // The check and the stored mapping use the name with '#' replaced by '_', while the
        // normalized name is also passed through.
        String schemaClassName = qualifiedSchemaClassName.replace('#', '_');

        String packageQualifiedClassName = cls.getName();

        // Make sure no current mapping exists for this class or for the schema class
        Enumeration e = classToPinfo.elements();
        while (e.hasMoreElements()) {
            PersistentClassInfo info = (PersistentClassInfo)e.nextElement();
            // The same schema name may be re-mapped to the same class, but it cannot be shared
            // between two classes, and a class cannot be remapped to a different schema name.
            if (schemaClassName.equals(info.getSchemaClassName()) &&
                !className.equals(info.getPackageQualifiedClassName())) {
                throw new ObjySchemaException("Schema class name " + schemaClassName + " is already used for " + info.getPackageQualifiedClassName());
            }

            if (packageQualifiedClassName.equals(info.getPackageQualifiedClassName()) &&
                !schemaClassName.equals(info.getSchemaClassName())) {
                throw new ObjySchemaException("Java class " + packageQualifiedClassName + " is already registered as " + info.getSchemaClassName());
            }
        }

        updateSchemaNameMapping(packageQualifiedClassName, schemaClassName, qualifiedSchemaClassName);
    }


    /**
     * Returns the shape number of the named schema class, or 0 if it is not found.
     */
    public long getClassNumberForClass(String schemaClassName, PSession pSession) {

        setRequestingSession(pSession);
        OtiClassRef classRef = null;

        long classNumber = 0;

        openSchemaForRead();
        try {
            // Opens its own read transaction, so it must not be called while one is open outside
            // registerAllClasses mode. It returns 0 when the name is unknown.
            classRef = getTrackedClassRef(schemaClassName, 1);
            classNumber = classRef.shapeNumber();

        } catch (ObjyRuntimeException e) {
            // here means no class for the input name string
            return classNumber;
        } finally {
            if (classRef != null) {
                deleteTrackedClassRef(classRef);
            }

            closeSchema();
        }
        return classNumber;
    }

    public void setUserClassLoader(ClassLoader loader) {
        userClassLoader = loader;
    }

    public ClassLoader getUserClassLoader() {
        return userClassLoader;
    }

    /**
     * Returns a PersistentClassInfo based on the supplied package qualified class name
     * @param packageQualifiedClassName The name to be used to locate the requested persistent info
     * @return The PersistentClassInfo instance containing the Java and DB knowledge encapsulated for the package qualified class
     */
    private PersistentClassInfo beginPhaseProcessing(String packageQualifiedClassName) {

        PhaseI phaseI = new PhaseI(this);
        out("*************** Phase I *****************");
        SMClasses smClasses = phaseI.getSMClasses(packageQualifiedClassName);

        PhaseII phaseII = new PhaseII(this);
        out("*************** Phase II ****************");
        phaseII.processClassesForEvolution(smClasses);
        smClasses.report();

        PhaseIII phaseIII = new PhaseIII(this);
        out("*************** Phase III ***************");
        phaseIII.provideClassRefsAndInfosForClassList(smClasses);

        PhaseIV phaseIV = new PhaseIV(this);
        out("*************** Phase IV ****************");
        phaseIV.populateClassRefsFieldsForNewAndEvolvedClasses(smClasses);

        // Phase processing must leave no classRef open. Both checks throw with the schema still
        // open, and the callers' catch of ObjyRuntimeException aborts it.
        if (trackedOtiClassRefCount != 0) {
            throw new ObjySchemaException("Schema Error.  Closed classRef count: " + trackedOtiClassRefCount);
        }

        if (schema.hasAnyOpenClassRefs()) {
            throw new ObjySchemaException("Schema Error.  SchemaRef still has some unclosed refs");
        }

        out("********* End Phase Processing **********");

        // This API continues to return a pinfo for the class we just processed
        return getInfoFromTableOrNull(packageQualifiedClassName);
    }

    public PersistentClassInfo providePersistentClassInfo(long shapeNumber, PSession pSession) {
        setRequestingSession(pSession);
        return provideInfo(shapeNumber);
    }

    public PersistentClassInfo providePersistentClassInfo(Class cls, PSession pSession) {
        return provideInfo(cls, pSession);
    }

    public PersistentClassInfo providePersistentClassInfo(String className, PSession pSession) {
        try {
            return provideInfo(getAssertedPersistentClass(className), pSession);
        }catch(JavaClassNotFoundException jcnfe) {
        	// With unregisterable types allowed, an unknown Java class degrades to the ooObj info
        	// instead of failing.
        	if (pSession.getAllowUnregisterableTypes()) {
        		return provideInfo(ooObj.class, pSession);
        	}
        	throw jcnfe;
        }
    }


    PersistentClassInfo getInfoFromTableOrNull(Class cls) {
        return (PersistentClassInfo)classToPinfo.get(cls);
    }

    PersistentClassInfo getInfoFromTableOrNull(String packageQualifiedClassName) {
        // compareAndSet lets exactly one caller consume a pending reload request, so the user
        // classes are dropped once per request even when several lookups race.
        if(EXTERNAL_SCHEMA_RELOAD_LOCK_BOOL.compareAndSet(true, false)) {
            inform("SM: External schema reload detected.  Dropping and reloading user class schema.");
            synchronized (EXTERNAL_SCHEMA_RELOAD_LOCK) {
                dropAllUserClasses();		
            }
        }
        return getInfoFromTableOrNull(NonSessionConnection.findClass(packageQualifiedClassName));
    }

    public void setExternalSchemaReload(boolean val) {
       EXTERNAL_SCHEMA_RELOAD_LOCK_BOOL.set(true);
    }

    private PersistentClassInfo getInfoFromTableOrNull(long shapeNumber) {
        // Same one-shot reload check as the name lookup, so a lookup by shape number also honours
        // a pending reload before reading shapeNumberToPinfo.
        if(EXTERNAL_SCHEMA_RELOAD_LOCK_BOOL.compareAndSet(true, false)) {
            inform("External schema reload detected.  Dropping and reloading user class schema.");
            synchronized (EXTERNAL_SCHEMA_RELOAD_LOCK) {
                dropAllUserClasses();
            }
        }
        return (PersistentClassInfo)shapeNumberToPinfo.get(shapeNumber);
    }


    /**
     * records to internal tables of the local machine
     */
    PersistentClassInfo addPersistentInfo(PersistentClassInfo info) {
        registerShape(info);
        classToPinfo.put(info.getJavaClass(), info);
        info.install();
        return info;
    }

    private PersistentClassInfo addBuiltinPersistentInfoWithMap(String packageQualifiedClassName, String schemaClassName,
									long classNumber, long shapeNumber) {
    	PersistentClassInfo pinfo = new PersistentClassInfo(this, packageQualifiedClassName, schemaClassName, classNumber, shapeNumber, true);
    	pinfo.setBuiltin();
    	return addPersistentInfo(pinfo);
    }

    /**
     * Creates the PersistentClassInfo from the ClassRef
     * @param classRef A pre fetched class ref based on the desired class
     * @param schemaClassName the schema class name
     * @param PQClassName the package qualified class name
     * @return PersistentClassInfo
     */
    PersistentClassInfo createPersistentClassInfo(OtiClassRef classRef, String schemaClassName, String PQClassName) {
        return new PersistentClassInfo(this, PQClassName, schemaClassName, classRef.classNumber(), classRef.shapeNumber());
    }

    /**
     * Removes a persistent info from the internal tables.
     */
    void dropPersistentInfo(PersistentClassInfo info)
    {
        shapeNumberToPinfo.remove(info.getShapeNumber());
        classToPinfo.remove(info.getJavaClass());

        if (!info.isBuiltin()) {
            dropSchemaNameMapping(info.getPackageQualifiedClassName());
        }

        Access.removeFromCache(info.getJavaClass());    // guarantee a full cleanup.

        info.deinstall();
    }

    // used by dropClass
    Vector allRelatedPersistentInfos(PersistentClassInfo info) {
        return info.allRelatedPersistentInfos();
    }

    // release the update lists and the builtin infos, then terminate the schema session
    public void close() {
        if (schemaUpdateList != -1) {
            connection().SchemaManager_delete(schemaUpdateList);
            schemaUpdateList = -1;
        }
        if (schemaNewClassList != -1) {
            connection().SchemaManager_delete(schemaNewClassList);
            schemaNewClassList = -1;
        }
        p_close();
    }


    /**
     * Loads the schema for a new transaction.
     */
    public synchronized void loadSchema(PSession pSession)
    {
        setRequestingSession(pSession);

        openSchemaForRead();
        if (!connection().SchemaManager_loadSchema()) {
            warn("SM: could not load schema for new transaction");
        }
        closeSchema();
    }

    void addToNewClasses(long classNumber, PersistentClassInfo info) {
        // Keyed by the info's class number; the classNumber argument is not used.
        newClasses.put(info.getClassNumber(), info);
    }

    void addToChangedClasses(long classNumber, PersistentClassInfo info) {
        changedClasses.put(info.getClassNumber(), info);
    }

    /**
     * check the internal table, then the schema, to see if the class
     * exists already in the federated database.
     */
    boolean classExistsInSchema(Class javaClass) {
        if (getInfoFromTableOrNull(javaClass) != null) {
            return true;
        }

        String schemaClassName = schemaNameFor(javaClass.getName());
        OtiClassRef classRef = null;
        try {
            classRef = getTrackedClassRef(schemaClassName, 1);
        } catch (ObjyRuntimeException e) {
            // fine, classRef will be null
        } finally {
            if (classRef != null) {
                deleteTrackedClassRef(classRef);
            }
        }
        return (classRef != null);
    }          // end classExistInSchema

    void assertUserClass(Class javaClass) {
        // class numbers below 1000000 belong to builtin types
        if (getClassNumberForClass(javaClass) < 1000000L) {
            throw new ObjyError("This is a system builtin type");
        }
    }          // end assertUserClass

    long getClassNumberForClass(Class javaClass) {

        // First try the Table in the SM
        PersistentClassInfo info = getInfoFromTableOrNull(javaClass);
        long classNumber = 0;
        if (info != null) {
            return info.getClassNumber();
        }

        // If we come to here, the javaClass is not yet in the SM and we have to query the schema.
        // See if there is a mapping to a schema class name
        String schemaClassName = schemaNameFor(javaClass.getName());

        OtiClassRef classRef = null;
        try {
            classRef = getTrackedClassRef(schemaClassName, 1);
            classNumber = classRef.classNumber();
        } catch (ObjyRuntimeException e) {
            // here means no class for the input name string
            return classNumber;
        } finally {
            if (classRef != null) {
                deleteTrackedClassRef(classRef);
            }
        }
        return classNumber;
    }


    NonSessionConnection nonSessionConnection () {
        return connection.nonSessionConnection();
    }


    ExternalInterface connection() { // used by all phases and oti objects
        return session.connection();
    }

    /**
     * Returns the member map set while a class registration is being done, otherwise null.
     * @return the member map or null
     */
    public HashMap ooReferenceMap() { return ooReferenceMap; }

    //
    // PRIVATE METHODS
    //

    /**
     * Given a package qualified class name this method will return the corresponding PersistentClassInfo
     * instance to allow the system to function on the name specified package qualified class.
     *
     * @param packageQualifiedClassName
     * @return the persistent info
     */
    private PersistentClassInfo provideInfoFromSchema(String packageQualifiedClassName) {
        PersistentClassInfo info = getInfoFromTableOrNull(packageQualifiedClassName);
        if (info != null) {
            return info;
        }
        return beginPhaseProcessing(packageQualifiedClassName);
    }

    /**
     * Given a shape number for a specific class, this method will return the corresponding PersistentClassInfo
     * instance to allow the system to function on the desired shape number
     *
     * @param shapeNumber
     * @return the persistent info
     */
    private PersistentClassInfo provideInfoFromSchema(long shapeNumber) {
        OtiClassRef classRef = null;
        OtiClassRef tmpClassRef = null;

        PersistentClassInfo info = getInfoFromTableOrNull(shapeNumber);
        if (info != null) {
            return info;
        }

        // First get a classRef for the shape, then a classRef for its qualified name.
        String schemaClassName;
        try {
            tmpClassRef = getTrackedClassRefFromShape(shapeNumber);
            // The shape is resolved to its name, then looked up again by name. The by-name ref can
            // be a different, current shape, which is why the table is checked again with its
            // shape number.
            classRef = getTrackedClassRef(tmpClassRef.qualifiedName(), 1);
            deleteTrackedClassRef(tmpClassRef);
        } catch (ObjyRuntimeException e) {
            // Any ref opened before the failure is closed, so the tracked count stays balanced
            // before the exception is raised.
            if (tmpClassRef != null)
                deleteTrackedClassRef(tmpClassRef);
            if (classRef != null)
                deleteTrackedClassRef(classRef);
            throw new ObjySchemaException("System error - shape number " + shapeNumber + " does not exist in the schema.");
        }

        info = getInfoFromTableOrNull(classRef.shapeNumber());
        schemaClassName = classRef.qualifiedName();
        deleteTrackedClassRef(classRef);
        if (info != null) {
            return info;
        }

        return provideInfoFromSchema(qualifiedNameFor4(schemaClassName));
    }

    /**
     * Returns the PersistentClassInfo based on finding the appropriate class in the runtime schema using the input shape number
     * @param shapeNumber shape number of the persistent class
     * @return The requested persistent info instance
     * @throws com.dorvevik.db.JavaClassNotFoundException
     * @throws com.dorvevik.db.ObjySchemaException
     */
    private PersistentClassInfo provideInfo(long shapeNumber)
        throws JavaClassNotFoundException, ObjySchemaException {

        PersistentClassInfo info = getInfoFromTableOrNull(shapeNumber);
        //if we have placement classes loaded into the system get their class infos 
        if((info==null) && placementClassesLoaded && unregisterablePlacementShapeNumbers.containsKey(shapeNumber)) {
            info = provideInfoFromSchema(unregisterablePlacementShapeNumbers.get(shapeNumber));
        }
        // Shapes already mapped to a fallback are resolved from memory without opening the schema.
        // Order matters: the ooObj list is checked first, then the ooContObj list, then the
        // registerable-ancestor map.
        if ((info == null) && (requestingSession != null) && requestingSession.getAllowUnregisterableTypes()) {
            if (isUnregisterableooObjShapeNumber(shapeNumber)){
            	info = provideInfoFromSchema(ooPM.oocObjTypeN);
            }else {
            	if (isUnregisterableooContObjShapeNumber(shapeNumber)) {
            		info = provideInfoFromSchema(ooPM.oocContObjTypeN);
            	}else {
            		if(isOFJClassUnAvailableForShapeNumber(shapeNumber)) {
            			info =getInfoFromTableOrNull(getShapeNumberOfParentWithOFJClass(shapeNumber)); 
            		}
            	}
            }
        }
        // The schema is opened only on a table miss. The catch clauses below either abort the
        // schema transaction and rethrow, or fall back to a builtin or ancestor info when the
        // requesting session allows unregisterable types.
        if (info == null) {
            openSchemaForRead(); 
            try {
            	
                info = provideInfoFromSchema(shapeNumber);
            }catch (ObjyError oe) { 
                warn("SM WARNING: Schema Transaction ABORTED - " + oe.getMessage());
                abortSchema();
                throw oe;
            }catch (JavaClassNotFoundException jcnfe) {
                if(requestingSession==null || !requestingSession.getAllowUnregisterableTypes()) {
                    warn("SM WARNING: Schema Transaction ABORTED - " + jcnfe.getMessage());
                    abortSchema();
                    throw jcnfe;
                }
                // The shape is a kind of 1002, the ooContObj shape, so it is served as ooContObj
                // and remembered, and later lookups skip the schema.
                if(connection().HasSessionPersistor_ooIsKindOf(shapeNumber, ooPM.oocContObjTypeN)) { // Extends ooContObj
                    info = provideInfoFromSchema(ooPM.oocContObjTypeN);
                    unregisterableooContObjShapeNumbers.add(shapeNumber);
                }
                else {
                	//if unregisterable return OFJclass 
                	if (addToUnAvailableOFJClassesShapeNumbers(shapeNumber,null,false)) { 
                		info =provideInfoFromSchema(getShapeNumberOfParentWithOFJClass(shapeNumber)); 
                	}else {
                		info = provideInfoFromSchema(ooPM.oocObjTypeN); // doesn't extend ooContObj - return as ooObj
                		unregisterableooObjShapeNumbers.add(shapeNumber);
                	}
                }
            }catch(NoClassDefFoundError ncdfe){
                    if(requestingSession==null || !requestingSession.getAllowUnregisterableTypes()) {
                        warn("SM WARNING: Schema Transaction ABORTED - " + ncdfe.getMessage());
                        abortSchema();
                        throw ncdfe;
                    }
                    if(connection().HasSessionPersistor_ooIsKindOf(shapeNumber, ooPM.oocContObjTypeN)) { // Extends ooContObj
                        info = provideInfoFromSchema(ooPM.oocContObjTypeN);
                        unregisterableooContObjShapeNumbers.add(shapeNumber);
                    }
                    else {
                    	//if unregisterable return OFJclass
                    	if (addToUnAvailableOFJClassesShapeNumbers(shapeNumber,null,false)) { 
                    		info =provideInfoFromSchema(getShapeNumberOfParentWithOFJClass(shapeNumber)); 
                    	}else {
                    		info = provideInfoFromSchema(ooPM.oocObjTypeN); // doesn't extend ooContObj - return as ooObj
                    		unregisterableooObjShapeNumbers.add(shapeNumber);
                    	}
                    }
            }catch (NotSupportedSchemaClassException nssce) { 
                if(requestingSession==null || !requestingSession.getAllowUnregisterableTypes()) {
                	warn("SM WARNING: Schema Transaction ABORTED - " + nssce.getMessage());
                	abortSchema();                                  //abort Schema
                    throw nssce; //throw exception
                }
                if (connection().HasSessionPersistor_ooIsKindOf(shapeNumber, ooPM.oocContObjTypeN)) { // extends ooContObj - return as ooContObj
                    info = provideInfoFromSchema(ooPM.oocContObjTypeN);
                    unregisterableooContObjShapeNumbers.add(shapeNumber);
                } else {
                    info = provideInfoFromSchema(ooPM.oocObjTypeN); // doesn't extend ooContObj - return as ooObj
                    unregisterableooObjShapeNumbers.add(shapeNumber);
                }
            } catch (ObjyRuntimeException orte) {
                warn("SM WARNING: Schema Transaction ABORTED - " + orte.getMessage());
                abortSchema();
                throw orte;
            }

            // Every classRef opened while resolving must have been closed by now; a nonzero count
            // means a get/delete pair is unbalanced.
            if (trackedOtiClassRefCount != 0) {
                throw new ObjySchemaException("Schema Error.  Closed classRef count: " + trackedOtiClassRefCount);
            }
            closeSchema();
        }
        
        // Cleared on every path that returns normally, so a later call made without a session
        // cannot act on this session's unregisterable-type setting.
        requestingSession = null;     // This is transient PSession that only gets set from application level.  Not static.
        return info;
    }

    private boolean isUnregisterableooObjShapeNumber(long shapeNumber) {
    return unregisterableooObjShapeNumbers.contains(shapeNumber);
}

    private boolean isUnregisterableooContObjShapeNumber(long shapeNumber) {
    return unregisterableooContObjShapeNumbers.contains(shapeNumber);
}

    private boolean isOFJClassUnAvailableForShapeNumber(long shapeNumber) {
    return unAvailableOFJClassesShapeNumbers.containsKey(shapeNumber);
}

    private long getShapeNumberOfParentWithOFJClass(long shapeNumber) {
    return unAvailableOFJClassesShapeNumbers.get(shapeNumber);
}

    /**
     * clear unregisterable shapeNumbers from the SchemaManager
     */
    public void clearUnregisterableShapeNumbers() {
        unregisterableooObjShapeNumbers.clear();
        unregisterableooContObjShapeNumbers.clear();
        unAvailableOFJClassesShapeNumbers.clear();
    }

    /**
     * Returns the PersistentClassInfo based on finding the appropriate class in the schema
     * @param cls The desired Java class to which the resulting PersistentClassInfo will be based
     * @return The requested PersistentClassInfo instance
     * @throws ObjySchemaException Thrown in the event the description is invalid or system is misconfigured
     */
    private PersistentClassInfo provideInfo(Class cls, PSession pSession)
        throws ObjySchemaException {

        PersistentClassInfo info = getInfoFromTableOrNull(cls);
        if (info != null) {
            return info;
        }

        setRequestingSession(pSession);

        openSchemaForRead();

        String packageQualifiedClassName = cls.getName();
        try {
            info = provideInfoFromSchema(packageQualifiedClassName);
        } catch (NotSupportedSchemaClassException nssce) { 
            // The wrapped specific exception is what is thrown here, not the wrapper.
            warn("SM WARNING: Schema Transaction ABORTED - " + nssce.getSpecificRuntimeException().getMessage());
            abortSchema();
            throw nssce.getSpecificRuntimeException();
        } catch (ObjyRuntimeException orte) {
            warn("SM WARNING: Schema Transaction ABORTED - " + orte.getMessage());
            abortSchema();
            throw orte;
        }

        if (trackedOtiClassRefCount != 0) {
            throw new ObjySchemaException("Schema Error.  Closed classRef count: " + trackedOtiClassRefCount);
        }
        closeSchema();

        requestingSession = null;
        return info;
    }

    //
    // Output helpers
    //

    private void toErrorStream(String msg) {
        if (schemaPolicy.verbose) {
            connection.getErrStream().println(msg);
        }
    }

    private void toOutStream(String msg) {
        if (schemaPolicy.verbose) {
            connection.getOutStream().println(msg);
        }
    }

    private void logToFile(String msg) {
        // A log-open failure message is not logged again, so it cannot recurse into the log it
        // failed to open.
        if (connection.getLogSchemaModifications() && !msg.endsWith("The schema log file cannot be opened.")) {
            connection().SchemaManager_logSchemaModification(msg);
        }
    }

    void inform(String msg) {
        toOutStream(msg);
        logToFile(msg);
    }

    void warn(String msg) {
        toErrorStream(msg);
        logToFile(msg);
    }

    //
    // Private life cycle methods
    //

    private void p_close() {
        // Only these three builtin infos are dropped at close; the other builtins stay in the
        // tables.
        PersistentClassInfo info = getInfoFromTableOrNull(ooObj.class);
        if (info != null) {
            dropPersistentInfo(info);
        }

        info = getInfoFromTableOrNull(ooDBObj.class);
        if (info != null) {
            dropPersistentInfo(info);
        }

        info = getInfoFromTableOrNull(ooAPObj.class);
        if (info != null) {
            dropPersistentInfo(info);
        }

        if (!session.isTerminated()) {
            session.terminate();
        }
    }


    private void setRequestingSession(PSession pSession) {
    	
        // Under thread policy 1, the session is taken from the calling thread's current Session
        // rather than the one passed in; no current session leaves it null.
        if (pSession == null) {
            requestingSession = null;
        } else if (pSession.getThreadPolicy() == 1) {
            Session current = Session.getCurrent();
            requestingSession = (current == null ? null : current.persistor());
        } else {
            requestingSession = pSession;
        }
    }

    // called at the end of methods that have already joined and begun a transaction this
    // SM is taking over.
    private void restoreSessionThreadRelationships() {
        // A null requesting session means nothing is rejoined; the schema session just leaves the
        // thread.
        if (requestingSession == null) {
           session.leave();    // This leaves any session attached to the requesting thread.
        } else {
           requestingSession.join();
           requestingSession = null;
        }
    }

    //
    // Private data structure helpers
    //

    private void registerShape(PersistentClassInfo info) {
        shapeNumberToPinfo.put(info.getShapeNumber(), info);
    }

    //
    // Private TMI mechanism level methods
    //

    private void openSchemaForRead() throws ObjySchemaException {
        // Inside registerAllClasses the caller already holds an open transaction, so joining and
        // beginning again is skipped.
        if (!registerAllClasses) {
            session.join();
            session.begin();
        }

        // Static, so the TMI types load once per JVM, whichever SchemaManager opens a schema
        // first.
        if (firstSMOpen) {
            loadTmiTypes(session.connection().SchemaManager_fdUsesNewCatalogs());
            firstSMOpen = false;
        }

        try {
            schema = new OtiSchemaRef(session, "*", 1);
        } catch (RuntimeException e) {
            abortSchema();
            // Throw this so anyone asking for it gets it
            throw new ObjySchemaException(e.getMessage());
        }

    }   // end openSchemaForRead

    private void closeSchema() {
        // New and changed classes are pushed into the runtime schema and given class maps before
        // the schema ref closes. After this, both lists are empty.
        processNewClasses();
        processChangedClasses();

        schema.close();

        if (!registerAllClasses) {
           // End any outstanding transaction
           session.commit();
           restoreSessionThreadRelationships();
        }

        // The debug-only list is cleared here, so the double-delete check covers only one schema
        // open/close cycle.
        if (isSMDebugOn()) {
            deletedClassRefs.clear();
            deletedClassRefs.setSize(10);    // This is to help in debugging
        }

    }          // end closeSchema

    void upgradeSchema() {
        if (isDeploymentMode()) {
            throw new ObjySchemaException("Deployment Mode setting disallows schema to be changed.  ");
        }
        schema.ooUpdate();
    }          // end upgradeSchema

    private void abortSchema() {
        // Counted before the abort, because abortNewClasses and abortChangedClasses clear both
        // tables.
        int numberOfChanges = newClasses.size() + changedClasses.size();
        // Class refs that a refused change left open are closed with the schema ref.
        if (trackedOtiClassRefCount != 0) {
            schema.close();
            trackedOtiClassRefCount = 0;
        }
        // The first abort discards schema work; the begin/abort pair around the cleanup gives the
        // runtime-schema rollback a transaction of its own.
        session.abort();
        session.begin();
        abortNewClasses();
        abortChangedClasses();

        session.abort();
        if (registerAllClasses) {
            session.begin();
        } else {
            restoreSessionThreadRelationships();
        }

        if (numberOfChanges > 0) {
           inform("SM: schema transaction aborted.");
        }

    }          // end abortSchema

    private long schemaUpdateList() {
        // The handle is created lazily; -1 means it has not been created. close releases it and
        // resets it to -1.
        if (schemaUpdateList == -1) {
            schemaUpdateList = connection().SchemaManager_initSchemaUpdateList();
        }
        return schemaUpdateList;
    }          // end schemaUpdateList

    private long schemaNewClassList() {
        if (schemaNewClassList == -1) {
            schemaNewClassList = connection().SchemaManager_initSchemaUpdateList();
        }
        return schemaNewClassList;
    }          // end schemaNewClassList

    private void abortNewClasses() {
        PersistentClassInfo info;
        Enumeration e;

        e = newClasses.keys();
        otiExt.removeFromRuntimeSchema(schemaNewClassList());

        e = newClasses.elements();
        while (e.hasMoreElements()) {
            info = (PersistentClassInfo)e.nextElement();
            dropPersistentInfo(info);
        }

        otiExt.clearUpdateList(schemaNewClassList);
        newClasses.clear();
    }          // end abortNewClasses

    private void abortChangedClasses() {
        LongKeyHashtable abortedReloadedClasses = new LongKeyHashtable(11);


        if (schemaUpdateList == -1) {
            return;
        }

        Enumeration e;
        // The reload loop iterates newClasses, not changedClasses, reloading the new class numbers
        // before the changed infos are dropped.
        e = newClasses.keys();
        while (e.hasMoreElements()) {
            Long classN = (Long)e.nextElement();
            reloadClass(classN, abortedReloadedClasses);
        }

        e = changedClasses.elements();
        while (e.hasMoreElements()) {
            PersistentClassInfo info = (PersistentClassInfo)e.nextElement();
            dropPersistentInfo(info);
        }
        changedClasses.clear();

        otiExt.clearUpdateList(schemaUpdateList);
    }          // end abortChangedClasses

    private void processNewClasses() {
        LongKeyHashtable newReloadedClasses = new LongKeyHashtable(11);

        Enumeration e;
        e = newClasses.keys();
        while (e.hasMoreElements()) {
            Long wrapperedClassN = (Long)e.nextElement();
            reloadClass(wrapperedClassN, newReloadedClasses);
        }

        // create class maps for the new classes
        e = newClasses.elements();
        while (e.hasMoreElements()) {
            PersistentClassInfo info = (PersistentClassInfo)e.nextElement();
            info.createClassMap();
        }

        // clear out new class objects
        otiExt.clearUpdateList(schemaNewClassList());
        newClasses.clear();
    }          // end processNewClasses

    private void processChangedClasses() {
        LongKeyHashtable changedReloadedClasses = new LongKeyHashtable(11);


        Enumeration e;
        e = changedClasses.keys();
        while (e.hasMoreElements()) {
            Long wrapperedClassN = (Long)e.nextElement();
            reloadClass(wrapperedClassN, changedReloadedClasses);
        }


        e = changedClasses.elements();
        while (e.hasMoreElements()) {
            PersistentClassInfo info = (PersistentClassInfo)e.nextElement();
            info.createClassMap();
        }

        // clear out changed class objects
        otiExt.clearUpdateList(schemaUpdateList());
        changedClasses.clear();
    }          // end processChangedClasses

    //
    // Recurses into the embedded class first, then activates or updates
    // the runtime schema for this class, once per class.
    //
    private void reloadClass(long classN,
                             LongKeyHashtable reloadedClasses)
    {
        // 1001 and 1002 are the ooObj and ooContObj builtins. They also end the recursion through
        // embedded base classes.
        if (classN == ooPM.oocObjTypeN) {
        	return;
        }
        
        if (classN == ooPM.oocContObjTypeN) {
        	return;
        }
        
        OtiClassRef classRef = getTrackedClassRef(classN, 1);
                
        boolean isPersistent = classRef.isPersistent();
                
        deleteTrackedClassRef(classRef);
                
        if (isPersistent) {

            classRef = getTrackedClassRef(classN, 1); 
            // Embedded slot 0 is taken as the class's base, so the base is reloaded before the
            // class itself.
            OtiEmbeddedDesc embeddedDesc = classRef.embedded(0);
            long embeddedClassN = embeddedDesc.embeddedClass();
                    
            deleteTrackedClassRef(classRef);  // class ref needed to pick up embedded node. immediate delete.

            reloadClass(embeddedClassN, reloadedClasses);
                    
            // A changed class activates evolved schema, and any other class updates the runtime
            // schema. reloadedClasses ensures each class is done at most once per pass, even when
            // it is reached again as an embedded base.
            if (changedClasses.containsKey(classN)) {

                if (!reloadedClasses.containsKey(classN)) {

                    out("SM: activate evolved schema with changed class (" + classN + ")");
                        	
                    OtiClassRef tempClassRef = getTrackedClassRef(classN, 1);
                    otiExt.activateEvolvedSchema(tempClassRef, schemaUpdateList());

                    deleteTrackedClassRef(tempClassRef);

                    reloadedClasses.put(classN, classN);
                }

            } else {
                if (!reloadedClasses.containsKey(classN)) {

                   if (newClasses.containsKey(classN)) {
                       out("SM: update runtime schema with new class (" + classN + ")");
                   } else {
                       out("SM: update runtime schema (" + classN + ")");
                   }

                   otiExt.updateRuntimeSchema(classN, schemaUpdateList());

                   reloadedClasses.put(classN, classN);
                }
            }
                    
        } else {
            out("Did not Reload classN: " + classN + " because it's not persistent???");
        }
    }          // end reloadClass

    // The getTracked... methods count open class refs; deleteTrackedClassRef closes them.
    OtiClassRef getTrackedClassRef(String schemaClassName, int access) {
        // The count rises even for a null result but not when findClass throws, so each successful
        // get must be matched by exactly one deleteTrackedClassRef.
        OtiClassRef answer = schema.findClass(schemaClassName, access);
        trackedOtiClassRefCount++;
        return answer;
    }          // end getTrackedClassRef for name, access pair

    OtiClassRef getTrackedClassRef(long classNumber, int access) {

        OtiClassRef answer = schema.findClass(classNumber, access);
        trackedOtiClassRefCount++;

        return answer;
    }          // end getTrackedClassRef for number, access pair

    OtiClassRef getTrackedChangeClassRef(long classNumber) {
        OtiClassRef answer = schema.changeClass(classNumber);
        trackedOtiClassRefCount++;
        return answer;
    }

    OtiClassRef getTrackedClassRefFromShape(long shapeNumber) {
        OtiClassRef answer = schema.findShape(shapeNumber);
        trackedOtiClassRefCount++;
        return answer;
    }

    OtiClassRef getTrackedCreatedClassRef(String schemaClassName) {
        OtiClassRef answer = schema.createClass(schemaClassName);
        trackedOtiClassRefCount++;
        return answer;
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    void deleteTrackedClassRef(OtiClassRef classRef) {
        // In debug mode only, a double close is caught by comparing against refs closed since the
        // last closeSchema.
        if (isSMDebugOn() && deletedClassRefs.contains(classRef)) {
            throw new Error("Internal SM error, attempted to delete an already deleted classRef");

        }
        classRef.close();
        if (isSMDebugOn()) {
            deletedClassRefs.addElement(classRef);
        }
        trackedOtiClassRefCount--;
    }

    long setRelationshipMemberAndAssocId(OtiClassRef classRef, Relationship relInfo) {
        OtiMember member = classRef.member(relInfo.getMemberName());
        // Only allow valid members.
        if (member.memberType() == 0) {
            return 0;
        }
        int memberPos = member.position();
        // Only type 6, unidirectional, and type 7, bidirectional, association members are set. Any
        // other member type returns 0 and leaves relInfo unchanged.
        switch (classRef.memberType(memberPos)) {

            case 6: { // unidirectional association
                    OtiUniAssocDesc assocMem = classRef.uniAssoc(memberPos);
                    relInfo.setMemberIDAndAssocNum(assocMem.memberID(), assocMem.assocNum());
                    return assocMem.memberID();
                }
            case 7: { // bidirectional association
                    OtiBiAssocDesc assocMem = classRef.biAssoc(memberPos);
                    relInfo.setMemberIDAndAssocNum(assocMem.memberID(), assocMem.assocNum());
                    relInfo.setDirection(assocMem.direction());
                    return assocMem.memberID();
                }
            default:
                return 0;
        }
    }


    //
    // Registers the builtin classes with their fixed class and shape numbers.
    //

    private void initInstanceTables() {

    	// java.lang.Object shares ooObj's schema name and numbers. The shape table keeps only the
    	// later ooObj entry, while the class table keeps both.
    	addBuiltinPersistentInfoWithMap(Object.class.getName(), schemaNameFor(ooObj.class.getName()), 
    			ooPM.oocObjTypeN, ooPM.oocObjTypeN);
    	 
    	addBuiltinPersistentInfoWithMap(ooObj.class.getName(), schemaNameFor(ooObj.class.getName()), 
    			ooPM.oocObjTypeN, ooPM.oocObjTypeN);
    	
    	addBuiltinPersistentInfoWithMap(ooContObj.class.getName(), schemaNameFor(ooContObj.class.getName()), 
    			ooPM.oocContObjTypeN, ooPM.oocContObjTypeN);
    	
    	addBuiltinPersistentInfoWithMap(ooDBObj.class.getName(), schemaNameFor(ooDBObj.class.getName()), 
    			ooPM.oocDBObjTypeN, ooPM.oocDBObjTypeN);
    	
    	addBuiltinPersistentInfoWithMap(ooAPObj.class.getName(), schemaNameFor(ooAPObj.class.getName()), 
                ooPM.oocAPObjTypeN, ooPM.oocAPObjTypeN);
    	
    	addBuiltinPersistentInfoWithMap(ooDefaultContObj.class.getName(), schemaNameFor(ooDefaultContObj.class.getName()), 
    			ooPM.oocDefaultContObjTypeN, ooPM.oocDefaultContObjTypeN);
     	
    	addBuiltinPersistentInfoWithMap(ooGCContObj.class.getName(), schemaNameFor(ooGCContObj.class.getName()), 
    			ooPM.ooGCContObjTypeN, ooPM.ooGCContObjTypeN);
    	
    	addBuiltinPersistentInfoWithMap(ooMap.class.getName(), schemaNameFor(ooMap.class.getName()), 
    			ooPM.ooMapTypeN, ooPM.ooMapTypeN);

    	addBuiltinPersistentInfoWithMap(ooGCRootsContObj.class.getName(), schemaNameFor(ooGCRootsContObj.class.getName()), 
    			ooPM.ooGCRootsContObjTypeN, ooPM.ooGCRootsContObjTypeN);
    	
    	addBuiltinPersistentInfoWithMap("com.dorvevik.pm.ooFDObjPersistor", schemaNameFor("com.dorvevik.pm.ooFDObj"), 
    			ooPM.oocFDObjTypeN, ooPM.oocFDObjTypeN);

    	addBuiltinPersistentInfoWithMap("com.dorvevik.pm.ooKeyDesc", schemaNameFor("com.dorvevik.pm.ooKeyDesc"), 
    			4102L, 4102L);

    	addBuiltinPersistentInfoWithMap(ooCompare.class.getName(), schemaNameFor(ooCompare.class.getName()), 
    			ooPM.ooCompareTypeN, ooPM.ooCompareTypeN);

    	addBuiltinPersistentInfoWithMap(ooBTree.class.getName(), schemaNameFor(ooBTree.class.getName()), 
    			ooPM.ooBTreeTypeN, ooPM.ooBTreeTypeN);

       	addBuiltinPersistentInfoWithMap(ooTreeSet.class.getName(), schemaNameFor(ooTreeSet.class.getName()), 
       			ooPM.ooTreeSetTypeN, ooPM.ooTreeSetTypeN);

       	addBuiltinPersistentInfoWithMap(ooTreeMap.class.getName(), schemaNameFor(ooTreeMap.class.getName()), 
       			ooPM.ooTreeMapTypeN, ooPM.ooTreeMapTypeN);

       	addBuiltinPersistentInfoWithMap(ooTreeList.class.getName(), schemaNameFor(ooTreeList.class.getName()), 
       			ooPM.ooTreeListTypeN, ooPM.ooTreeListTypeN);

       	addBuiltinPersistentInfoWithMap(ooCollection.class.getName(), schemaNameFor(ooCollection.class.getName()), 
       			ooPM.ooCollectionTypeN, ooPM.ooCollectionTypeN);

       	addBuiltinPersistentInfoWithMap(ooHashSet.class.getName(), schemaNameFor(ooHashSet.class.getName()), 
       			ooPM.ooHashSetTypeN, ooPM.ooHashSetTypeN);

       	addBuiltinPersistentInfoWithMap(ooHashMap.class.getName(), schemaNameFor(ooHashMap.class.getName()), 
       			ooPM.ooHashMapTypeN, ooPM.ooHashMapTypeN);

       	addBuiltinPersistentInfoWithMap(ooTreeBasedCollection.class.getName(), schemaNameFor(ooTreeBasedCollection.class.getName()), 
       			ooPM.ooTreeBasedCollectionTypeN, ooPM.ooTreeBasedCollectionTypeN);

       	addBuiltinPersistentInfoWithMap(ooTreeSetX.class.getName(), schemaNameFor(ooTreeSetX.class.getName()), 
       			ooPM.ooTreeSetXTypeN, ooPM.ooTreeSetXTypeN);

       	addBuiltinPersistentInfoWithMap(ooTreeMapX.class.getName(), schemaNameFor(ooTreeMapX.class.getName()), 
       			ooPM.ooTreeMapXTypeN, ooPM.ooTreeMapXTypeN);

       	addBuiltinPersistentInfoWithMap(ooTreeListX.class.getName(), schemaNameFor(ooTreeListX.class.getName()), 
       			ooPM.ooTreeListXTypeN, ooPM.ooTreeListXTypeN);

       	addBuiltinPersistentInfoWithMap(ooHashBasedCollection.class.getName(), schemaNameFor(ooHashBasedCollection.class.getName()), 
       			ooPM.ooHashBasedCollectionTypeN, ooPM.ooHashBasedCollectionTypeN);

       	addBuiltinPersistentInfoWithMap(ooHashSetX.class.getName(), schemaNameFor(ooHashSetX.class.getName()), 
       			ooPM.ooHashSetXTypeN, ooPM.ooHashSetXTypeN);

       	addBuiltinPersistentInfoWithMap(ooHashMapX.class.getName(), schemaNameFor(ooHashMapX.class.getName()), 
       			ooPM.ooHashMapXTypeN, ooPM.ooHashMapXTypeN);
    }

    public synchronized void registerPlacementClass() {
        if(!placementClassesLoaded) {
           // the container placement shape is handled as ooContObj
           unregisterablePlacementShapeNumbers.put(ooPM.placementManagerContainer, ooPM.oocContObjTypeN);
           placementClassesLoaded = true;
        }
    }

    void dumpAllPInfos() {
        Enumeration e;
        e = classToPinfo.elements();
        while (e.hasMoreElements()) {
            PersistentClassInfo info = (PersistentClassInfo)e.nextElement();
            info.dumpPInfo();
        }
    }

    // Debug helper
    private void out(Object s) {
        if (isSMDebugOn()) {
           connection.getOutStream().println(s);
        }
    }

}
