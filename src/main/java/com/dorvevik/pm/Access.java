/*
 * Access is a static facade that the rest of the program calls for connection setup, session and
 * license lookups, relationship-field setup and the creation of persistor objects. Most methods
 * forward to ConnectionPersistor, SessionPersistor or Binding, or call a constructor. The only
 * state it keeps is a per-class relationship-field cache and two schema-session lock settings, all
 * guarded by accessLock. Methods that reach the connection through getConnection need a current
 * SessionPersistor. The license queries also check that the first transaction has begun and that
 * the current Session is open.
 */
package com.dorvevik.pm;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.LockNotGrantedException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ShutdownListener;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.Transaction;
import com.dorvevik.db.app.TransactionInfo;
import com.dorvevik.db.app.Tuner;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.iapp.PItr;
import com.dorvevik.db.iapp.PToManyRelationshipManager;
import com.dorvevik.db.iapp.PToManyTransientRelationshipManager;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.PToOneTransientRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooMap;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.iapp.PooReference;
import com.dorvevik.db.internal.QueryResultHandler;
import com.dorvevik.pm.asapp.Class_Object_persistor;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import com.dorvevik.pm.asapp.Optimized_String_Value_persistor;
import com.dorvevik.pm.asapp.Proposed_Class_persistor;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;
import com.dorvevik.pm.asapp.String_Value_persistor;
import com.dorvevik.pm.asapp.VArray_Object_persistor;
import com.dorvevik.pm.asapp.d_Class_persistor;
import com.dorvevik.pm.asapp.d_Module_persistor;
import com.dorvevik.pm.sm.PersistentClassInfo;
import com.dorvevik.ra.navigation.CustomQualifier;
import com.dorvevik.ra.navigation.NavigationResultHandler;
import com.dorvevik.ra.navigation.RABasedNavigator;

import java.io.PrintStream;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Hashtable;

public final class Access
{
    /**
     * The constructor is private and every member is static, so the class is used only through its
     * static methods.
     */
    private
    Access ()
    {}

    /**
     * Maps each class found to declare at least one ToManyRelationship or ToOneRelationship field
     * to its full declared-field array. The array includes non-relationship fields, so readers
     * must filter by type again. Hashtable synchronizes single calls, but the check-then-put in
     * createRelationshipField is atomic only because it runs under accessLock.
     */
    private static Hashtable<Class, Field[]>   classFieldsTable   = new Hashtable<Class, Field[]>(11);
    /**
     * Negative cache holding classes already scanned and found to declare no relationship field. A
     * class is therefore in at most one of the two caches, and getDeclaredFields runs at most once
     * per class until removeFromCache drops it.
     */
    private static HashSet<Class>              classesWithNoRelationships = new HashSet<Class>(11);
    /**
     * Single monitor shared by both caches and the two schema-session settings, so readers see the
     * last value written under the same lock.
     */
    private static Object                      accessLock                 = new Object();
    /**
     * Starts at 35 and is replaced as given by setSchemaSessionLockWait, which performs no range
     * check.
     */
    private static int                         mSchemaSessionLockWait            = 35;
    private static boolean                     mSchemaSessionLockConflictInfoEnabled = false;

    public static void setSchemaSessionLockWait(int lockwait) {
        synchronized(accessLock) {
            mSchemaSessionLockWait  = lockwait;
        }
    }

    public static int getSchemaSessionLockWait() {
        synchronized(accessLock) {
            return mSchemaSessionLockWait;
        }
    }

    public static void enableSchemaSessionLockConflictInfo(boolean enable) {
        synchronized(accessLock) {
            mSchemaSessionLockConflictInfoEnabled = enable;
        }
    }

    public static boolean getEnableSchemaSessionLockConflictInfo() {
        synchronized(accessLock) {
            return mSchemaSessionLockConflictInfoEnabled;
        }
    }

    /**
     * Removes the class from both caches, so the next createRelationshipField call scans its
     * declared fields again. Only the given class is dropped: its superclasses and subclasses are
     * cached under their own keys and stay as they are.
     */
    public static void removeFromCache(Class cls) {
        synchronized(accessLock) {
            classFieldsTable.remove(cls);
            classesWithNoRelationships.remove(cls);
        }
    }

    public static String
    getConfiguration()
    {
        return Binding.getConfiguration();
    }

    public static Connection
    connection_getCurrent()
    {
        return ConnectionPersistor.getCurrent();
    }

    public static PrintStream
    connectionOut()
    {
        return ConnectionPersistor.currentPersistor().getOutStream();
    }
    
    public static PrintStream
    connectionErr()
    {
        return ConnectionPersistor.currentPersistor().getErrStream();
    }
    
    public static void
    setKernelOptions(int options)
    	{
    	ConnectionPersistor.setKernelOptions(options);
    	}

    public static void
    setInstallSignalHandler(boolean installSignalHandler)
    	{
    	ConnectionPersistor.setInstallSignalHandler(installSignalHandler);
    	}

    public static boolean
    loggingInUse()
    {
        return ConnectionPersistor.loggingInUse();
    }

    public static boolean addHandledSignal(byte signal)
    {
    	return ConnectionPersistor.addHandledSignal(signal);
    }

    public static boolean removeHandledSignal(byte signal)
    {
        return ConnectionPersistor.removeHandledSignal(signal);
    }

    public static boolean containsHandledSignal(byte signal)
    {
        return ConnectionPersistor.containsHandledSignal(signal);
    }

    public static void printHandledSignals()
    {
        ConnectionPersistor.printHandledSignals();
    }

    public static byte getSignalNum(byte signal)
    {
    	return ConnectionPersistor.getSignalNum(signal);
    }

    public static void
    setLoggingOptions(int options, boolean logToFiles, boolean appendLogFiles, String logDirPath, String mainLogFileName)
    	{
    	ConnectionPersistor.setLoggingOptions(options, logToFiles, appendLogFiles, logDirPath, mainLogFileName);
    	}

    public static void
    setTuner()
    	{
    	ConnectionPersistor.setTuner();
    	}

    public static void
    setTuner(Tuner tuner)
    	{
    	ConnectionPersistor.setTuner(tuner);
    	}

    public static void
    enableConfiguration()
    	{
    	ConnectionPersistor.enableConfiguration();
    	}

    public static void
    enableConfiguration(boolean allowMachineConfig, String applicationConfig)
    	{
    	ConnectionPersistor.enableConfiguration(allowMachineConfig, applicationConfig);
    	}

    public static void
    enableConfiguration(boolean allowMachineConfig, String applicationConfig, String[] args)
    	{
    	ConnectionPersistor.enableConfiguration(allowMachineConfig, applicationConfig, args);
    	}

    public static void
    objyShutdown()
    {
        Binding.objyShutdown();
    }

    /**
     * Returns null when there is no current SessionPersistor; otherwise returns the Session that
     * persistor wraps.
     */
    public static Session
    session_getCurrent()
    {
        SessionPersistor sp = SessionPersistor.getCurrentPers();

        if (sp == null)
        {
            return null;
        }
        else
        {
            return sp.getTarget();
        }
    }

    public static PrintStream
    getCurrentSessionOut()
    {
        return SessionPersistor.getCurrentSessionOut();
    }

    public static PrintStream
    getCurrentSessionErr()
    {
        return SessionPersistor.getCurrentSessionErr();
    }

    /**
     * Dereferences SessionPersistor.getCurrentPers() directly, so every caller needs a current
     * session persistor, which session_getCurrent would instead report as null.
     */
    private static ExternalInterface
    getConnection()
    {
        return SessionPersistor.getCurrentPers().connection();
    }

    private static int
    slot()
    {
        return getConnection().slot();
    }

    public static TransactionPersistor
    new_TransactionPersistor(Transaction target)
    {
        return new TransactionPersistor(target);
    }

    /**
     * Reuses the persistor that ConnectionPersistor.get returns for this boot file path and file
     * count with the flag false. In that case _openMode and _cacheMaximumPages are not used. A new
     * ConnectionPersistor is built only when the lookup returns null.
     */
    public static ConnectionPersistor
    new_ConnectionPersistor(String _bootFilePath, int _openMode, int _nFiles, int _cacheMaximumPages)
            throws DatabaseOpenException, DatabaseNotFoundException
    {
        ConnectionPersistor cp = ConnectionPersistor.get(_bootFilePath, _nFiles, false);
        if (cp != null)
            return cp;
        
        return new ConnectionPersistor(_bootFilePath, _openMode, _nFiles, _cacheMaximumPages);
    }

    /**
     * Takes the file count from Connection.getFileCount() instead of a parameter and returns the
     * Connection wrapped by the found or new persistor.
     */
    public static Connection
    openIgConnection(String _bootFilePath, int _openMode, int _schemaCacheMaxPages)
            throws DatabaseOpenException, DatabaseNotFoundException
    {
        return newIgConnectionPersistor(_bootFilePath, _openMode, Connection.getFileCount(), _schemaCacheMaxPages).getTarget();
    }

    /**
     * Same reuse-or-create steps as new_ConnectionPersistor, except that true is passed both to
     * the lookup and to the five-argument constructor.
     */
    private static ConnectionPersistor
    newIgConnectionPersistor(String _bootFilePath, int _openMode, int _nFiles, int _cacheMaximumPages)
            throws DatabaseOpenException, DatabaseNotFoundException
    {
        ConnectionPersistor cp = ConnectionPersistor.get(_bootFilePath, _nFiles, true);
        if (cp != null)
            return cp;
        
        return new ConnectionPersistor(_bootFilePath, _openMode, _nFiles, _cacheMaximumPages, true);
    }

    native private static float
    jgetIGLicensedVersion(int _slot);

    /**
     * The four conditions are tested left to right with short-circuit evaluation, so
     * currentPersistor() and Session.getCurrent() are never dereferenced while null. If any
     * condition fails, the method throws ObjyRuntimeException instead of calling native code.
     */
    public static float
    getIGVersion()
    {
        if (ConnectionPersistor.currentPersistor() != null &&
                ConnectionPersistor.currentPersistor().isFirstTransactionBegun() &&
                Session.getCurrent() != null && Session.getCurrent().isOpen())
        {
            // localErrorCheck runs on the connection after the native call and before the value is
            // returned, so the returned value always comes after that check.
            float version = jgetIGLicensedVersion(getConnection().slot());
            getConnection().localErrorCheck();
            return version;
        }
        else throw new ObjyRuntimeException("You cannot call this internal method outside a transaction.");
    }

    native private static long
    jgetIGNodesFromLicense(int _slot);

    /**
     * Same guard and call-then-check order as getIGVersion, returning the node count that the
     * native call reports for the current connection slot.
     */
    public static long
    getIGNodes()
    {
        if (ConnectionPersistor.currentPersistor() != null &&
                ConnectionPersistor.currentPersistor().isFirstTransactionBegun() &&
                Session.getCurrent() != null && Session.getCurrent().isOpen())
        {
            long nodes = jgetIGNodesFromLicense(getConnection().slot());
            getConnection().localErrorCheck();
            return nodes;
        }
        else throw new ObjyRuntimeException("You cannot call this internal method outside a transaction.");
    }
    
    native private static int
    jgetIGLicenseType(int _slot);

    /**
     * Same guard and call-then-check order as getIGVersion, returning the int license type from
     * the native call.
     */
    public static int
    getIGLicenseType()
    {
        if (ConnectionPersistor.currentPersistor() != null &&
                ConnectionPersistor.currentPersistor().isFirstTransactionBegun() &&
                Session.getCurrent() != null && Session.getCurrent().isOpen())
        {
            int type = jgetIGLicenseType(getConnection().slot());
            getConnection().localErrorCheck();
            return type;
        }
        else throw new ObjyRuntimeException("You cannot call this internal method outside a transaction.");
    }
    
    public static SessionPersistor
    new_SessionPersistor(Session _session, String _name)
    {
        return new SessionPersistor(_session, _name);
    }

    public static SessionPersistor
    new_SessionPersistor(Session _session, int _cacheInitialPages, int _cacheMaximumPages, String _name)
    {
        return new SessionPersistor(_session, _cacheInitialPages, _cacheMaximumPages, _name);
    }

    public static ooObjectQualifierPersistor
    new_ooObjectQualifierPersistor()
    {
        return new ooObjectQualifierPersistor();
    }

    public static ooObjectQualifierPersistor
    new_ooObjectQualifierPersistor(long typeN, String predicate)
    {
        return new ooObjectQualifierPersistor(typeN, predicate);
    }

    public static ooObjectQualifierPersistor
    new_ooObjectQualifierPersistor(String className, String predicate)
    {
        return new ooObjectQualifierPersistor(className, predicate);
    }
    
    public static ooObjectQualifierPersistor
    new_ooObjectQualifierPersistor(long typeN, long expression)
    {
        return new ooObjectQualifierPersistor(typeN, expression);
    }

    public static ooObjectQualifierPersistor
    new_ooObjectQualifierPersistor(String className, long expression)
    {
        return new ooObjectQualifierPersistor(className, expression);
    }

    public static ooQueryPersistor
    new_ooQueryPersistor()
    {
        return new ooQueryPersistor();
    }

    public static PooMap
    new_TransientMapPersistor()
    {
        return new TransientMapPersistor();
    }

    public static PooMap
    new_TransientMapPersistor(long binCount, long maxAverageDensity, long growthFactor)
    {
        return new TransientMapPersistor(binCount, maxAverageDensity, growthFactor);
    }

    /**
     * This overload passes null for both the reference queue and the data array. The four-argument
     * overload below passes the caller's values unchanged.
     */
    public static PooReference
    new_ooSoftReferencePersistor(ooReference target, Persistent referent)
    {
        return new ooSoftReferencePersistor(target, referent, null, null);
    }

    public static PooReference
    new_ooSoftReferencePersistor(ooReference target, Persistent referent, ReferenceQueue queue,
                                 long[] data)
    {
        return new ooSoftReferencePersistor(target, referent, queue, data);
    }

    /**
     * Weak-reference counterpart of the soft-reference factories: the two-argument form passes
     * null for the queue and data.
     */
    public static PooReference
    new_ooWeakReferencePersistor(ooReference target, Persistent referent)
    {
        return new ooWeakReferencePersistor(target, referent, null, null);
    }

    public static PooReference
    new_ooWeakReferencePersistor(ooReference target, Persistent referent, ReferenceQueue queue,
                                 long[] data)
    {
        return new ooWeakReferencePersistor(target, referent, queue, data);
    }

    /**
     * Casts the public ooId to this package's ooId, so an argument of another ooId subtype fails
     * with ClassCastException before the persistor is called.
     */
    public static void
    createOoObj(Persistent obj, com.dorvevik.db.app.ooId oid)
    {
        ooObjPersistor.createOoObj(obj, (ooId)oid);
    }

    /**
     * Does nothing when there is no current session or its snapshot is not delayed. Otherwise it
     * asks the session to resolve the snapshot.
     */
    public static void
    resolveSnapShot()
    {
        SessionPersistor sp = SessionPersistor.mySession();
        if ( sp != null &&  sp.isDelayedSnapShot())
        {
            sp.resolveSnapShot();
        }
    }

    /**
     * Looks up class info by type number through the current ConnectionPersistor, passing the
     * current SessionPersistor, and returns the package-qualified class name.
     */
    public static String
    getQualifiedClassNameFor(long typeN)
    {
        PersistentClassInfo pInfo = 
            ConnectionPersistor.currentPersistor()
                .providePersistentClassInfo(typeN, SessionPersistor.getCurrentPers());
        
        return pInfo.getPackageQualifiedClassName();
    }

    /**
     * The reverse lookup, from a qualified class name to the shape number stored in its
     * PersistentClassInfo, which is returned as the type number.
     */
    public static long
    getTypeNumberFor(String qualifiedClassName)
    {
        PersistentClassInfo pInfo = 
            ConnectionPersistor.currentPersistor()
                .providePersistentClassInfo(qualifiedClassName, SessionPersistor.getCurrentPers());
        return pInfo.getShapeNumber();
    }
    
    native private static void
    jooObj_createRelationshipField(Persistent obj, int evol_only, Class relationship_class, String field_name);

	public static void
    createRelationshipField(Persistent obj)
    {
        if (Binding.classes == null );
        // Returns before any reflection or locking when the current session is set to avoid ooObj
        // overhead. With no current session, the scan below still runs.
        SessionPersistor sp = SessionPersistor.mySession();
        if ( sp != null && sp.getAvoidOoObjOverhead()  )
            return ;
        
        // -- get Persistent Object class 
        Class workingClass = obj.getClass();
        // accessLock is held for the whole hierarchy walk, including the native calls. Inside it,
        // obj is locked as well, so the lock order is always accessLock first and obj second.
        synchronized(Access.accessLock)
        {
            
            // Walks from the runtime class up through each superclass until getSuperclass()
            // returns null after Object. Each class is looked up and cached on its own, because
            // getDeclaredFields returns only fields declared by that class.
            while ( workingClass != null )
            {
                boolean  cached = false;
                // fields stays null and cached stays false when the class is already in the
                // negative cache, so both the scan and the creation loop are skipped for it.
                Field fields[] = null;
                
                // ---- look if we have this class or not 
                if ( classFieldsTable.containsKey(workingClass ) ) 
                {
                    fields = classFieldsTable.get(workingClass);
                    cached = true;
                    
                }
                else if ( ! classesWithNoRelationships.contains(workingClass))
                {
                    // if not look can we find it
                    fields =  workingClass.getDeclaredFields();
                    int i  =  0;
                    for ( i = 0; i < fields.length; i++ )
                    {
                        String fieldType = fields[i].getType().getName();
                        String fieldName = fields[i].getName();
                        
                        
                        // Matches on the exact fully qualified type name, so only fields declared
                        // with exactly these two types count, not subclasses of them. The first
                        // match is enough to cache the whole array.
                        if( fieldType.equals("com.dorvevik.db.app.ToManyRelationship" ) ||  
                                fieldType.equals("com.dorvevik.db.app.ToOneRelationship" ) ) 
                        {
                            // yes insert it into the cache 
                            classFieldsTable.put(workingClass, fields);
                            cached =  true;
                            break;
                        }
                       
                    }
                    
                    // Reaching here with cached false means the scan found no relationship field,
                    // so the class goes into the negative cache and is never scanned again until
                    // removeFromCache.
                    if ( !cached )
                    {
                        classesWithNoRelationships.add(workingClass);
                    }
                }
                
                
                // Example: B extends A, and only A declares a ToOneRelationship field named owner.
                // The first call on a B adds B to the negative cache, caches A and creates owner,
                // then adds Object to the negative cache. Later calls skip B and Object and go
                // straight to A's cached array.
                if( cached )
                    
                {
                    // loop through fields and create the relationship fields 
                    for ( int i = 0; i <  fields.length; i++ )
                    {
                        String fieldType = fields[i].getType().getName();
                        String fieldName = fields[i].getName();
                        // Each field is checked against both type names. Matching
                        // ToManyRelationship fields get 1 and ToOneRelationship fields get 0 as
                        // the second native argument, together with the matching relationship
                        // class and the field name.
                        if( fieldType.equals("com.dorvevik.db.app.ToManyRelationship" ) )  
                        {
                            // The native call runs while holding obj's monitor, so it does not
                            // overlap other code that synchronizes on the same object.
                            synchronized (obj)
                            {
                                jooObj_createRelationshipField(obj, 1,
                                        ToManyRelationship.class, fieldName);
                            }
                        }
                        if(   fieldType.equals("com.dorvevik.db.app.ToOneRelationship" ) )
                        {
                            synchronized (obj)
                            {
                                jooObj_createRelationshipField(obj, 0,
                                        ToOneRelationship.class, fieldName);
                            }
                        }
                    }
                    
                }
                // Moves to the superclass whether or not this class was cached, so relationship
                // fields declared anywhere in the hierarchy are handled.
                workingClass = workingClass.getSuperclass();
            }
            
        }
        return;
    }

    // request clustering of obj near its partner, or near the default database
    // when the partner has not been persisted yet
    public static void
    setRelationshipField(Persistent obj, Persistent partner)
    {
        
        // Needs a current session: session_getCurrent() and mySession() are dereferenced without a
        // null check on either branch.
        Object cluster_near;
        com.dorvevik.db.app.storage.ClusterReason cluster_reason;
        // A null persistor on the partner marks it as transient; that check alone picks both the
        // cluster target and the ClusterReason code.
        if (partner.getPersistor() == null)
        {
            cluster_near = session_getCurrent().getFD().getDefaultDB();
            cluster_reason = SessionPersistor.mySession().clusterReason(ClusterReason.RELATE_TO_TRANSIENT);
        }
        else
        {
            cluster_near = partner;
            cluster_reason = SessionPersistor.mySession().clusterReason(ClusterReason.RELATE_TO_PERSISTENT);
        }
        
        // obj is the object being clustered, and cluster_near is either the partner itself or the
        // default database of the session's federated database object returned by getFD().
        session_getCurrent().requestCluster(cluster_near, cluster_reason, obj);
    }
    
    /**
     * Builds a new EmptyItr on every call instead of sharing one instance.
     */
    public static PItr
    getEmptyItr()
    {
        return new EmptyItr();
    }

    /**
     * The four persistent manager factories cast target to ooObjPersistor and ask that object's
     * session for the manager. A PooObj of another implementation fails the cast.
     */
    public static PToOneRelationshipManager 
    new_ToOneRelationshipManager(boolean isBidirectional, long relationMap, PooObj target)
    {
        return ((ooObjPersistor)target).session().provideToOneManager(isBidirectional, relationMap, target);
    }

    public static PToOneRelationshipManager 
    new_ToOneRelationshipInlineManager(boolean isBidirectional, long relationMap, PooObj target)
    {
        return ((ooObjPersistor)target).session().provideToOneInlineManager(isBidirectional, relationMap, target);
    }

    public static PToManyRelationshipManager 
    new_ToManyRelationshipManager(boolean isBidirectional, long relationMap, PooObj target)
    {
        return ((ooObjPersistor)target).session().provideToManyManager(isBidirectional, relationMap, target);
    }

    public static PToManyRelationshipManager 
    new_ToManyRelationshipInlineManager(boolean isBidirectional, long relationMap, PooObj target)
    {
        return ((ooObjPersistor)target).session().provideToManyInlineManager(isBidirectional, relationMap, target);
    }

    /**
     * Both transient factories return a new TransientRelationshipManager, which must therefore
     * implement both the to-one and the to-many transient interfaces.
     */
    public static PToOneTransientRelationshipManager 
    new_ToOneTransientRelationshipManager()
    {
        return new TransientRelationshipManager();
    }
    
    public static PToManyTransientRelationshipManager 
    new_ToManyTransientRelationshipManager()
    {
        return new TransientRelationshipManager();
    }

	/**
	 * Requires a current session persistor. When the connection reports an array size of zero or
	 * less, ex is left unchanged.
	 */
	public static void fillException( LockNotGrantedException ex) {
		SessionPersistor sp = SessionPersistor.mySession();
		int elem = sp.connection().getArraySize();

		if ( elem > 0) {
			// The array is sized from getArraySize() and then filled by getTransactions, so the
			// size read must match what the connection returns in the next call.
			TransactionInfo [ ] transInfo = new TransactionInfo[elem];
			sp.connection().getTransactions( transInfo);
			
			// A fresh ooId is filled in place by getOID, and the lock mode is read next. All three
			// values are handed to the exception in one call.
			ooId OID = new ooId();
			sp.connection().getOID( OID ); 

			int lockMode = sp.connection().getLockMode();
			ex.fillException( transInfo, (com.dorvevik.db.app.ooId)OID, lockMode);

		}
    }

	/**
	 * Casts to ooObjPersistor, so the flag can be set only on persistors of that type.
	 */
	public static void setInterfaceOverride(PooObj persistor, boolean interfaceOverride) {
		((ooObjPersistor)persistor).setInterfaceOverride(interfaceOverride);
	}

	public static void addShutdownHook(ShutdownListener shutdownListener) {
		ConnectionPersistor.addShutdownHook(shutdownListener);
	}

	/**
	 * The Class_Object_persistor factories forward their arguments unchanged to the matching
	 * constructor. The ooId parameters are cast to this package's ooId first, so other ooId
	 * subtypes fail with ClassCastException.
	 */
	public static Class_Object_persistor new_Class_Object_persistor(Object target)
	{
		return new Class_Object_persistor(target);
	}

	public static Class_Object_persistor new_Class_Object_persistor(Object target, Class_Object_persistor otherCO)
	{
		return new Class_Object_persistor(target, otherCO);
	}

	public static Class_Object_persistor new_Class_Object_persistor(Object target, PooObj assocObjPersistor)
	{
		return new Class_Object_persistor(target, assocObjPersistor);
	}

	public static Class_Object_persistor new_Class_Object_persistor(Object target, PooObj assocObjPersistor,
			d_Class_persistor classDescriptor)
	{
		return new Class_Object_persistor(target, assocObjPersistor, classDescriptor);
	}

	public static Class_Object_persistor new_Class_Object_persistor(Object target, PooObj assocObjPersistor,
			long ooTypeNumber, d_Module_persistor moduleDescriptor)
	{
		return new Class_Object_persistor(target, assocObjPersistor, ooTypeNumber, moduleDescriptor);
	}

	public static Class_Object_persistor new_Class_Object_persistor(Object target,
			d_Class_persistor classDescriptor, com.dorvevik.db.app.ooId nearObj, boolean initializeBasic,
			int clusteringPriorities, boolean oogcCont)
	{
		return new Class_Object_persistor(target, classDescriptor, (ooId)nearObj, initializeBasic, clusteringPriorities, oogcCont);
	}

	public static Class_Object_persistor new_Class_Object_persistor(Object target,
			d_Class_persistor classDescriptor, com.dorvevik.db.app.ooId nearObj, boolean initializeBasic)
	{
		return new Class_Object_persistor(target, classDescriptor, (ooId)nearObj, initializeBasic);
	}

	public static Class_Object_persistor new_Class_Object_persistor(Object target,
			d_Class_persistor classDescriptor, com.dorvevik.db.app.ooId nearObj, boolean initializeBasic, String systemName,
			long hash, long initPages, long percentGrow)
	{
		return new Class_Object_persistor(target, classDescriptor, (ooId)nearObj, initializeBasic, systemName, hash, initPages, percentGrow);
	}

	/**
	 * Same pass-through pattern for string value persistors. The optimized form is built either
	 * from a plain String_Value_persistor or from another optimized one.
	 */
	public static String_Value_persistor new_String_Value_persistor(Object target)
	{
		return new String_Value_persistor(target);
	}

	public static String_Value_persistor new_String_Value_persistor(Object target, String_Value_persistor otherSV)
	{
		return new String_Value_persistor(target, otherSV);
	}

	public static Optimized_String_Value_persistor new_Optimized_String_Value_persistor(Object target, String_Value_persistor svP)
	{
		return new Optimized_String_Value_persistor(target, svP);
	}

	public static Optimized_String_Value_persistor new_Optimized_String_Value_persistor(Object target, Optimized_String_Value_persistor otherOSV)
	{
		return new Optimized_String_Value_persistor(target, otherOSV);
	}

	public static VArray_Object_persistor new_VArray_Object_persistor(Object target, VArray_Object_persistor otherVO)
	{
		return new VArray_Object_persistor(target, otherVO);
	}

	public static Relationship_Object_persistor new_Relationship_Object_persistor(Object target, Relationship_Object_persistor otherRO)
	{
		return new Relationship_Object_persistor(target, otherRO);
	}

	/**
	 * Java overload resolution picks the factory by the static type of n. For example, a char
	 * variable reaches the char constructor, not the int one, even though a char widens to int.
	 */
	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, byte n)
	{
		return new Numeric_Value_persistor(target, n);
	}

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, short n)
	{
		return new Numeric_Value_persistor(target, n);
	}

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, int n)
	{
		return new Numeric_Value_persistor(target, n);
	}

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, long n)
	{
		return new Numeric_Value_persistor(target, n);
	}

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, float n)
	{
		return new Numeric_Value_persistor(target, n);
	}

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, double n)
	{
		return new Numeric_Value_persistor(target, n);
	}

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, char n)
	{
		return new Numeric_Value_persistor(target, n);
	}

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, boolean n)
	{
		return new Numeric_Value_persistor(target, n);
	}

	/**
	 * This factory takes the number as text together with a radix and a btype code and passes all
	 * three to the constructor unchanged.
	 */
	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, java.lang.String n, int radix,
			int btype)
	{
		return new Numeric_Value_persistor(target, n, radix, btype);
	}

	native private static int jNumeric_Value_compare(int slot, int t1, long v1, int t2, long v2);

	/**
	 * Passes each value's type code and longValue() to native code along with the current
	 * connection slot. It therefore needs a current session persistor, and the ordering meaning of
	 * the result comes from the native side.
	 */
	public static int Numeric_Value_compare(Numeric_Value_persistor nvp1, Numeric_Value_persistor nvp2)
	{
		return jNumeric_Value_compare(getConnection().slot(), nvp1.type(), nvp1.longValue(), nvp2.type(), nvp2.longValue());
	}

	public static Proposed_Class_persistor new_Proposed_Class_persistor(Object target, java.lang.String name, long tnum)
	{
		return new Proposed_Class_persistor(target, name, tnum);
	}

	/**
	 * The three Class_Object_From_Oid factories differ only in how the object id is given. The
	 * Long form unboxes its argument, so a null Long throws NullPointerException. Each form casts
	 * the session persistor's result to Class_Object.
	 */
	public static Class_Object new_Class_Object_From_Oid(java.lang.String oidString)
	{
		return (Class_Object)Access.session_getCurrent().persistor().new_Class_Object_From_Oid(oidString);
	}

	public static Class_Object new_Class_Object_From_Oid(Long oidLong)
	{
		return (Class_Object)Access.session_getCurrent().persistor().new_Class_Object_From_Oid(oidLong.longValue());
	}

	public static Class_Object new_Class_Object_From_Oid(com.dorvevik.db.app.ooId oid)
	{
		return (Class_Object)Access.session_getCurrent().persistor().new_Class_Object_From_Oid(oid);
	}
	
    native private static ooId
    jLockAny(int _slot, ooId[] lockSet, int mode);

    /**
     * Copies the public ooId array into an array of this package's ooId one element at a time,
     * because the native method takes that element type. The mode is passed through
     * ooObjPersistor.asCheckedLockMode before the native call, and localErrorCheck runs before the
     * result is returned.
     */
    public static com.dorvevik.db.app.ooId LockAny(com.dorvevik.db.app.ooId[] oidArray, int mode) {
        // A null oidArray throws NullPointerException here. An element that is not this package's
        // ooId throws ClassCastException in the copy loop.
        ooId[]  objects = new ooId [ oidArray.length ];
        for (int i = 0; i < oidArray.length; i++) {
            objects[i] = (ooId)oidArray[i];
        }
        ooId ret = jLockAny(getConnection().slot(), objects, ooObjPersistor.asCheckedLockMode( mode));
        getConnection().localErrorCheck();
        return ret;
    }

	/**
	 * toolInit and igInit pass the same first three arguments to Binding.init and differ only in
	 * the final boolean, false for tool mode and true for IG mode.
	 */
	public static void toolInit()
	{
		Binding.init(12, 30, 30, false); /* initialize in tool mode */
	}

	public static void igInit()
	{
		Binding.init(12, 30, 30, true); /* initialize in IG mode */
	}

	public static GraphViewPersistor new_GraphViewPersistor()
	{
		return new GraphViewPersistor();
	}

	public static GraphViewPersistor new_GraphViewPersistor(long base)
	{
		return new GraphViewPersistor(base);
	}

	/**
	 * Forwards every identifier, qualifier array and the RABasedNavigator to NavigatorPersistor in
	 * the same order, with no checking or copying of the arrays.
	 */
	public static NavigatorPersistor new_NavigatorPersistor(ooId originId, long viewId,
			
			long resultQualifierId, long resultHandlerId, long[] policyIdList, long pathQualifierId,
			int guideHopOrder, long[] vertexQualifierArray, long[] edgeQualifierArray, RABasedNavigator navigator)
	{
		return new NavigatorPersistor(originId, viewId, resultQualifierId, resultHandlerId, policyIdList,
				pathQualifierId, guideHopOrder, vertexQualifierArray, edgeQualifierArray, navigator);
	}
	
    /**
     * The four qualifier factories build a QualifierPersistor from an object id, a predicate with
     * a type number, a predicate with a class name, or a CustomQualifier. The constructor overload
     * chosen depends on the argument types.
     */
    public static QualifierPersistor new_ObjectIdQualifierPersistor(ooId targetObj, long typeNumber)
    {
        return new QualifierPersistor(targetObj, typeNumber);
    }

    public static QualifierPersistor new_PredicateQualifierPersistor(String predicate, long typeNumber)
    {
        return new QualifierPersistor(predicate, typeNumber);
    }

    public static QualifierPersistor new_PredicateQualifierPersistor(String predicate, String className)
    {
        return new QualifierPersistor(predicate, className);
    }
    
    public static QualifierPersistor new_CustomQualifierPersistor(CustomQualifier customQualifier)
    {
        return new QualifierPersistor(customQualifier);
    }

    /**
     * queuePaths is passed straight to the result handler persistor together with the handler.
     */
    public static NavigatorResultHandlerPersistor new_NavigatorResultHandlerPersistor(NavigationResultHandler resultHandler, boolean queuePaths)
    {
        return new NavigatorResultHandlerPersistor(resultHandler, queuePaths);
    }
    
    /**
     * Builds a query from a class name and predicate. The multiple-query and result-handler
     * factories below are plain constructor calls.
     */
    public static QueryPersistor new_QueryPersistor(String className, String predicate)
    {
        return new QueryPersistor(className, predicate);
    }
    
    public static MultipleQueryPersistor new_MultipleQueryPersistor()
   {
        return new MultipleQueryPersistor();
    }
    
    public static QueryResultHandlerPersistor new_QueryResultHandlerPersistor(QueryResultHandler resultHandler)
    {
        return new QueryResultHandlerPersistor(resultHandler);
    }

}
