/*
 * Caches and tracks the persistors of one session, keyed by the native connection ids they carry.
 * It covers databases, autonomous partitions, objects, containers, schema meta objects, iterators
 * and exceptions. Lookups create a persistor on a cache miss, choosing its subclass from a type or
 * shape number, and register it in the matching table. The new, dirty and moved sets record what
 * the current transaction changed. The flush methods write dirty persistors; commit_cleanup,
 * abort_cleanup and checkpoint_cleanup reset those sets at a transaction boundary; terminate kills
 * everything and nulls the tables. Interned objects, shared relationship managers, pending
 * transient relationships and a bounded pool of class-object persistors are also held here.
 */
package com.dorvevik.pm;

import com.dorvevik.as.AccessDeletedAttribute;
import com.dorvevik.as.AccessDenied;
import com.dorvevik.as.AddAssocError;
import com.dorvevik.as.AddProposedBaseClassError;
import com.dorvevik.as.AddProposedPropertyErrorHi;
import com.dorvevik.as.AddProposedPropertyErrorLo;
import com.dorvevik.as.AlreadyProposedInClass;
import com.dorvevik.as.ArrayBoundsError;
import com.dorvevik.as.AssignToMO;
import com.dorvevik.as.AssignToNullMO;
import com.dorvevik.as.AttributeOutOfRange;
import com.dorvevik.as.AttributeTypeError;
import com.dorvevik.as.BadProposedVArrayElementType;
import com.dorvevik.as.BadVArrayType;
import com.dorvevik.as.BasicModifyError;
import com.dorvevik.as.CantAddModule;
import com.dorvevik.as.CantFindModule;
import com.dorvevik.as.CantFindRelInverse;
import com.dorvevik.as.CantOpenModule;
import com.dorvevik.as.ConstructNumericValueError;
import com.dorvevik.as.ConvertDeepPositionToInt;
import com.dorvevik.as.DefaultValueForUnevolvedClass;
import com.dorvevik.as.DelAssocError;
import com.dorvevik.as.DeletedClassObjectDependency;
import com.dorvevik.as.DynRelAccessError;
import com.dorvevik.as.EvolutionError;
import com.dorvevik.as.FailedToCreatePersistentObject;
import com.dorvevik.as.FailedToFindClassByNameError;
import com.dorvevik.as.FailedToFindClassByNumberError;
import com.dorvevik.as.FailedToFindMemberByNameError;
import com.dorvevik.as.FailedToOpenObject;
import com.dorvevik.as.FailedToReopenFD;
import com.dorvevik.as.FailedToRestartTransaction;
import com.dorvevik.as.GetAssocError;
import com.dorvevik.as.IllegalCategoryOfClassObject;
import com.dorvevik.as.IllegalNumericCompare;
import com.dorvevik.as.IllegalNumericConvert;
import com.dorvevik.as.InactiveTransactionOpen;
import com.dorvevik.as.InheritsFromSelfError;
import com.dorvevik.as.InitItrError;
import com.dorvevik.as.InvalidHandle;
import com.dorvevik.as.InvalidShape;
import com.dorvevik.as.LostNameOfEvolvedClass;
import com.dorvevik.as.ModuleInitError;
import com.dorvevik.as.NameAlreadyInModule;
import com.dorvevik.as.NameAlreadyProposedInModule;
import com.dorvevik.as.NameNotInModule;
import com.dorvevik.as.NonHandleClassObject;
import com.dorvevik.as.NonPersistentClassObject;
import com.dorvevik.as.NotOptimizedStringType;
import com.dorvevik.as.ProposeBadRel;
import com.dorvevik.as.ProposeDynShortRel;
import com.dorvevik.as.ProposeEvolAndVers;
import com.dorvevik.as.ProposeEvolutionOfInternal;
import com.dorvevik.as.ProposeVArrayPersistentError;
import com.dorvevik.as.ProposedBasicAttributeTypeError;
import com.dorvevik.as.SetAssocError;
import com.dorvevik.as.StringBoundsError;
import com.dorvevik.as.SubAssocError;
import com.dorvevik.as.UnnamedObjectError;
import com.dorvevik.as.VArrayBoundsError;
import com.dorvevik.as.WrongCategoryOfNewObject;
import com.dorvevik.as.WrongStringType;
import com.dorvevik.as.app.Basic_Type;
import com.dorvevik.as.app.Bidirectional_Relationship_Type;
import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.Namespace;
import com.dorvevik.as.app.Optimized_String_Value;
import com.dorvevik.as.app.Proposed_Base_Class;
import com.dorvevik.as.app.Proposed_Basic_Attribute;
import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.Proposed_Embedded_Class_Attribute;
import com.dorvevik.as.app.Proposed_Ref_Attribute;
import com.dorvevik.as.app.Proposed_Relationship;
import com.dorvevik.as.app.Proposed_VArray_Attribute;
import com.dorvevik.as.app.STL_Iterator;
import com.dorvevik.as.app.Unidirectional_Relationship_Type;
import com.dorvevik.as.app.VArray_Basic_Type;
import com.dorvevik.as.app.VArray_Embedded_Class_Type;
import com.dorvevik.as.app.VArray_Ref_Type;
import com.dorvevik.as.app.asIterator;
import com.dorvevik.as.app.attribute_plus_inherited_Iterator;
import com.dorvevik.as.app.base_class_plus_inherited_Iterator;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Inheritance;
import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.as.app.d_Ref_Type;
import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.as.app.meta_object_Iterator;
import com.dorvevik.as.app.type_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.db.JavaClassNotFoundException;
import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.SessionData;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.iapp.PToManyRelationshipManager;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.ooSessionDataNotFound;
import com.dorvevik.pm.asapp.Basic_Type_persistor;
import com.dorvevik.pm.asapp.Bidirectional_Relationship_Type_persistor;
import com.dorvevik.pm.asapp.Class_Object_persistor;
import com.dorvevik.pm.asapp.Namespace_persistor;
import com.dorvevik.pm.asapp.Optimized_String_Value_persistor;
import com.dorvevik.pm.asapp.Proposed_Base_Class_persistor;
import com.dorvevik.pm.asapp.Proposed_Basic_Attribute_persistor;
import com.dorvevik.pm.asapp.Proposed_Class_persistor;
import com.dorvevik.pm.asapp.Proposed_Embedded_Class_Attribute_persistor;
import com.dorvevik.pm.asapp.Proposed_Ref_Attribute_persistor;
import com.dorvevik.pm.asapp.Proposed_Relationship_persistor;
import com.dorvevik.pm.asapp.Proposed_VArray_Attribute_persistor;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;
import com.dorvevik.pm.asapp.STL_Iterator_persistor;
import com.dorvevik.pm.asapp.String_Value_persistor;
import com.dorvevik.pm.asapp.Unidirectional_Relationship_Type_persistor;
import com.dorvevik.pm.asapp.VArray_Basic_Type_persistor;
import com.dorvevik.pm.asapp.VArray_Embedded_Class_Type_persistor;
import com.dorvevik.pm.asapp.VArray_Object_persistor;
import com.dorvevik.pm.asapp.VArray_Ref_Type_persistor;
import com.dorvevik.pm.asapp.asIterator_persistor;
import com.dorvevik.pm.asapp.attribute_plus_inherited_Iterator_persistor;
import com.dorvevik.pm.asapp.base_class_plus_inherited_Iterator_persistor;
import com.dorvevik.pm.asapp.d_Attribute_persistor;
import com.dorvevik.pm.asapp.d_Class_persistor;
import com.dorvevik.pm.asapp.d_Inheritance_persistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;
import com.dorvevik.pm.asapp.d_Module_persistor;
import com.dorvevik.pm.asapp.d_Ref_Type_persistor;
import com.dorvevik.pm.asapp.d_Relationship_persistor;
import com.dorvevik.pm.asapp.meta_object_Iterator_persistor;
import com.dorvevik.pm.asapp.type_Iterator_persistor;
import com.dorvevik.pm.asexcep.AccessDeletedAttribute_persistor;
import com.dorvevik.pm.asexcep.AccessDenied_persistor;
import com.dorvevik.pm.asexcep.AddAssocError_persistor;
import com.dorvevik.pm.asexcep.AddProposedBaseClassError_persistor;
import com.dorvevik.pm.asexcep.AddProposedPropertyErrorHi_persistor;
import com.dorvevik.pm.asexcep.AddProposedPropertyErrorLo_persistor;
import com.dorvevik.pm.asexcep.AlreadyProposedInClass_persistor;
import com.dorvevik.pm.asexcep.ArrayBoundsError_persistor;
import com.dorvevik.pm.asexcep.AssignToMO_persistor;
import com.dorvevik.pm.asexcep.AssignToNullMO_persistor;
import com.dorvevik.pm.asexcep.AttributeOutOfRange_persistor;
import com.dorvevik.pm.asexcep.AttributeTypeError_persistor;
import com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor;
import com.dorvevik.pm.asexcep.BadVArrayType_persistor;
import com.dorvevik.pm.asexcep.BasicModifyError_persistor;
import com.dorvevik.pm.asexcep.CantAddModule_persistor;
import com.dorvevik.pm.asexcep.CantFindModule_persistor;
import com.dorvevik.pm.asexcep.CantFindRelInverse_persistor;
import com.dorvevik.pm.asexcep.CantOpenModule_persistor;
import com.dorvevik.pm.asexcep.ConstructNumericValueError_persistor;
import com.dorvevik.pm.asexcep.ConvertDeepPositionToInt_persistor;
import com.dorvevik.pm.asexcep.DefaultValueForUnevolvedClass_persistor;
import com.dorvevik.pm.asexcep.DelAssocError_persistor;
import com.dorvevik.pm.asexcep.DeletedClassObjectDependency_persistor;
import com.dorvevik.pm.asexcep.DynRelAccessError_persistor;
import com.dorvevik.pm.asexcep.EvolutionError_persistor;
import com.dorvevik.pm.asexcep.FailedToCreatePersistentObject_persistor;
import com.dorvevik.pm.asexcep.FailedToFindClassByNameError_persistor;
import com.dorvevik.pm.asexcep.FailedToFindClassByNumberError_persistor;
import com.dorvevik.pm.asexcep.FailedToFindMemberByNameError_persistor;
import com.dorvevik.pm.asexcep.FailedToOpenObject_persistor;
import com.dorvevik.pm.asexcep.FailedToReopenFD_persistor;
import com.dorvevik.pm.asexcep.FailedToRestartTransaction_persistor;
import com.dorvevik.pm.asexcep.GetAssocError_persistor;
import com.dorvevik.pm.asexcep.IllegalCategoryOfClassObject_persistor;
import com.dorvevik.pm.asexcep.IllegalNumericCompare_persistor;
import com.dorvevik.pm.asexcep.IllegalNumericConvert_persistor;
import com.dorvevik.pm.asexcep.InactiveTransactionOpen_persistor;
import com.dorvevik.pm.asexcep.InheritsFromSelfError_persistor;
import com.dorvevik.pm.asexcep.InitItrError_persistor;
import com.dorvevik.pm.asexcep.InvalidHandle_persistor;
import com.dorvevik.pm.asexcep.InvalidShape_persistor;
import com.dorvevik.pm.asexcep.LostNameOfEvolvedClass_persistor;
import com.dorvevik.pm.asexcep.ModuleInitError_persistor;
import com.dorvevik.pm.asexcep.NameAlreadyInModule_persistor;
import com.dorvevik.pm.asexcep.NameAlreadyProposedInModule_persistor;
import com.dorvevik.pm.asexcep.NameNotInModule_persistor;
import com.dorvevik.pm.asexcep.NonHandleClassObject_persistor;
import com.dorvevik.pm.asexcep.NonPersistentClassObject_persistor;
import com.dorvevik.pm.asexcep.NotOptimizedStringType_persistor;
import com.dorvevik.pm.asexcep.ProposeBadRel_persistor;
import com.dorvevik.pm.asexcep.ProposeDynShortRel_persistor;
import com.dorvevik.pm.asexcep.ProposeEvolAndVers_persistor;
import com.dorvevik.pm.asexcep.ProposeEvolutionOfInternal_persistor;
import com.dorvevik.pm.asexcep.ProposeVArrayPersistentError_persistor;
import com.dorvevik.pm.asexcep.ProposedBasicAttributeTypeError_persistor;
import com.dorvevik.pm.asexcep.SetAssocError_persistor;
import com.dorvevik.pm.asexcep.StringBoundsError_persistor;
import com.dorvevik.pm.asexcep.SubAssocError_persistor;
import com.dorvevik.pm.asexcep.UnnamedObjectError_persistor;
import com.dorvevik.pm.asexcep.VArrayBoundsError_persistor;
import com.dorvevik.pm.asexcep.WrongCategoryOfNewObject_persistor;
import com.dorvevik.pm.asexcep.WrongStringType_persistor;
import com.dorvevik.pm.asexcep.asException_persistor;
import com.dorvevik.pm.sm.PersistentClassInfo;
import com.dorvevik.pm.util.DirtyList;
import com.dorvevik.pm.util.IdentitySet;
import com.dorvevik.pm.util.LinkedHashedEntry;
import com.dorvevik.pm.util.LongKeyHashtable;
import com.dorvevik.pm.util.MemoryCheckHashtable;
import com.dorvevik.pm.util.Stack;
import com.dorvevik.pm.util.WeakHashtable;
import com.dorvevik.pm.util.WeakIdentitySet;
import com.dorvevik.pm.util.WeakKeyIdentityLongPrimitiveValueHashtable;
import com.dorvevik.pm.util.WeakLongHashtable;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

/**
 * Only objectFrom, new_Class_Object_From_Oid and the relationship-manager methods take a lock, the
 * latter on cachedRelManagers; every other method reads and writes the tables below without
 * synchronization.
 */
class ObjectManager {
    /**
     * Supplies the native connection, persistent class infos, the auto-flush threshold, the commit
     * and abort cache policies and the output stream that the rest of the class reads.
     */
    private SessionPersistor session;

    // //////////////////////////
    //
    // Tables
    //
    // //////////////////////////

    private WeakLongHashtable dbs;
    /**
     * Autonomous-partition persistors keyed by connection id, filled by provideAP and newAP the
     * same way dbs is filled by provideDB and newDB.
     */
    private WeakLongHashtable aps;
    /**
     * Databases created in this transaction; abort_cleanup makes each one dead, while
     * commit_cleanup and checkpoint_cleanup only empty the set.
     */
    private WeakIdentitySet newDBs;
    /**
     * Autonomous partitions created in this transaction, handled at transaction end the same way
     * as newDBs.
     */
    private WeakIdentitySet newAPs;
    /**
     * Persistors created in this transaction through addNewObject or registerNewIGConnector;
     * abort_cleanup makes each one transient and evicts it, and isNewObject consults this set
     * together with newCopyObjects.
     */
    private WeakIdentitySet newObjects;
    /**
     * Persistors made by addNewCopyObject; on abort they are made dead rather than transient,
     * which is the difference from newObjects.
     */
    private WeakIdentitySet newCopyObjects;
    /**
     * Maps the persistor that exists after a move to the persistor from before the first move in
     * this transaction, so abort_cleanup can move each object back in one step.
     */
    private WeakHashtable movedObjects;
    /**
     * Main cache of object and container persistors keyed by connection id; the constructor
     * installs a MemoryCheckHashtable here, and most scans in this class enumerate it.
     */
    private WeakLongHashtable objsAndConts;
    /**
     * Normally an IdentitySet, but replaced by a Stack while a flush method runs; every use that
     * needs set behavior tests instanceof IdentitySet first.
     */
    private DirtyList dirtyObjsAndConts;
    /**
     * Relationship managers shared by all objects that use the same relation map; guarded by
     * synchronizing on this table itself.
     */
    private LongKeyHashtable cachedRelManagers;
    /**
     * Connection id to interned object; kept in step with objToConnectionId by every method here
     * that changes either map.
     */
    private WeakLongHashtable connectionIdToObj;
    /**
     * Interned object to connection id; a lookup of an unknown object yields Long.MIN_VALUE, which
     * the callers below treat as not found.
     */
    private WeakKeyIdentityLongPrimitiveValueHashtable objToConnectionId;
    /**
     * Interned object to its MovedIds, recording the id before its first move in this transaction
     * and its latest id.
     */
    private Hashtable movedRefs;
    /**
     * Persistors for schema meta objects, iterators, exceptions and string values, keyed by
     * connection id and filled by the provide_ methods.
     */
    private WeakLongHashtable metaObjects;
    /**
     * Persistors waiting for deactivation; kept in step when a persistor is replaced or removed,
     * and emptied at commit and abort.
     */
    private IdentitySet deactivateList;
    /**
     * Named SessionData values; a missing name makes getSessionData throw rather than return null.
     */
    private Hashtable<String, SessionData> sessionData;
    /**
     * Pending relationships between objects that are not yet persistent; each value is the head of
     * a chain of TransientRelationship entries that share a key.
     */
    private WeakLongHashtable transientRelationships;
    /**
     * Containers whose cached objects containerRefetch has already refetched since the last commit
     * or abort.
     */
    private WeakIdentitySet containersFetched;
    /**
     * First-in first-out pool of class-object persistors whose deactivation is postponed; bounded
     * by asjPoolSize.
     */
    private Queue<Class_Object_persistor> asjPool;
    /**
     * Upper bound for asjPool; starts at 1000 and setClassObjectPoolSize only accepts positive
     * values.
     */
    private int asjPoolSize;

    // //////////////////////////
    //
    // Constructors
    //
    // //////////////////////////

    ObjectManager(SessionPersistor sp) {
        // Every table starts with an initial capacity of 11.
        dbs = new WeakLongHashtable(11);
        aps = new WeakLongHashtable(11);
        newDBs = new WeakIdentitySet(11);
        newAPs = new WeakIdentitySet(11);
        newObjects = new WeakIdentitySet(11);
        newCopyObjects = new WeakIdentitySet(11);
        movedObjects = new WeakHashtable(11);
        // The memory-checking subclass is used only for the main cache; the other id tables are
        // plain weak tables.
        objsAndConts = new MemoryCheckHashtable(11);
        // The dirty list starts as an IdentitySet, which flush, flushDB and flushContainer cast to
        // without checking.
        dirtyObjsAndConts = new IdentitySet(11);
        cachedRelManagers = new LongKeyHashtable(11);
        connectionIdToObj = new WeakLongHashtable(11);
        objToConnectionId = new WeakKeyIdentityLongPrimitiveValueHashtable(11);
        movedRefs = new Hashtable(11);
        metaObjects = new WeakLongHashtable(11);
        deactivateList = new IdentitySet(11);
        sessionData = new Hashtable<String, SessionData>(11);
        transientRelationships = new WeakLongHashtable(11);
        containersFetched = new WeakIdentitySet(11);
        asjPool = new LinkedList<Class_Object_persistor>();
        // Default pool bound; addToAsjPool evicts the oldest persistor once this many are held.
        asjPoolSize = 1000;
        session = sp;
    }

    /**
     * Picks the persistor subclass for a new Java object from its class's shape number, then
     * addNewObject marks it new and dirty and caches it by connection id.
     */
    ooObjPersistor provideNewObjPersistor(Object object, ooObjPersistor near, int priority,
                                          int pagesPerContainer) {
        return addNewObject(createCorrectInstance(object, near, priority, pagesPerContainer));
    }

    /**
     * Places the new container in the database of near, named with the empty string, with the
     * target's class name and the default hash, initial pages and growth.
     */
    ooContObjPersistor provideNewContPersistor(Object target, ooContObjPersistor near) {
        // The near container supplies only the database; its own position plays no further part
        // here.
        return provideNewContPersistor(near.db(), target, target.getClass().getName(), "", ooPM.DEFAULT_HASH, ooPM.DEFAULT_INIT_PAGES, ooPM.DEFAULT_PERCENT_GROWTH);
    }

    ooContObjPersistor provideNewContPersistor(ooDBObjPersistor dbp, Object target,
                                               String contClassName, String contName, long hash, long initPages, long growthFactor) {
        // The persistor is built from the caller's sizing arguments, then addNewObject marks it
        // new and dirty and caches it.
        ooContObjPersistor contp = new ooContObjPersistor(dbp, target, contClassName, contName, hash, initPages,
                growthFactor);
        // Registering as new is what makes abort_cleanup make this container transient if the
        // transaction is rolled back.
        addNewObject(contp);
        return contp;
    }

    ooContObjPersistor provideNewContPersistor(ooDBObjPersistor dbp, Object target,
                                               String contClassName, long newContainerId) {
        // Variant for a caller-chosen container id; registration is the same as in the other
        // overloads.
        ooContObjPersistor contp = new ooContObjPersistor(dbp, target, contClassName, newContainerId);
        addNewObject(contp);
        return contp;
    }

    ooContObjPersistor provideNewContPersistor(ooDBObjPersistor dbp, Object target,
                                               String contClassName, String contName, long initPages, long growthFactor, int userContId,
                                               boolean externalContainer, String hostName, String pathName, int pageSize) {
        // Variant for an external container with explicit host, path and page size; registration
        // is the same as in the other overloads.
        ooContObjPersistor contp = new ooContObjPersistor(dbp, target, contClassName, contName, initPages, growthFactor,
                userContId, externalContainer, hostName, pathName, pageSize);
        addNewObject(contp);
        return contp;
    }

    ooContObjPersistor provideCont(ooDBObjPersistor dbp, String name, int openMode) {
        // Asks the connection for the named container opened in openMode; -1 means no connection
        // id could be produced.
        long contConnId = connection().ooDBObj_connectionIdForContainer(dbp.connectionId(), name, openMode);
        if (contConnId == -1L) {
            // A second query tells apart a container that exists but cannot be opened, which gets
            // ObjyRuntimeException, from one that is missing, which gets ObjectNotFoundException.
            if (connection().ooDBObj_hasContainer(dbp.connectionId(), name)) {
                throw new ObjyRuntimeException("container " + name + " is not accessible");
            } else {
                throw new ObjectNotFoundException("container: " + name + " does not exist");
            }
        }
        // Goes through the object cache, so an existing persistor for this id is reused and only a
        // miss builds a new one.
        ooContObjPersistor contp = provideCont(contConnId);
        // The database is set afterwards so that a reused persistor also points at dbp.
        contp.setDB(dbp);
        return contp;
    }

    ooContObjPersistor provideCont(ooDBObjPersistor dbp, int contId, int openMode) {
        // Same as the name-based lookup above, but the container is addressed by its numeric id
        // within the database.
        long contConnId = connection().ooDBObj_connectionIdForContainer(dbp.connectionId(), contId, openMode);
        if (contConnId == -1L) {
            if (connection().ooDBObj_hasContainer(dbp.connectionId(), contId)) {
                throw new ObjyRuntimeException("container " + contId + " is not accessible");
            } else {
                throw new ObjectNotFoundException("container: " + contId + " does not exist");
            }
        }
        ooContObjPersistor contp = provideCont(contConnId);
        contp.setDB(dbp);
        return contp;
    }

    ooContObjPersistor provideContainer(
            ooDBObjPersistor dbp,
            String contClassName,
            String contName,
            int openMode) {
        // Opens the container if the database already has one with this name, otherwise creates a
        // new, empty one with default sizing; openMode is used only on the open path.
        if (connection().ooDBObj_hasContainer(dbp.connectionId(), contName)) {
            return provideCont(dbp, contName, openMode);
        } else {
            return newContPersistor(dbp, contClassName, contName, ooPM.DEFAULT_HASH, ooPM.DEFAULT_INIT_PAGES, ooPM.DEFAULT_PERCENT_GROWTH);
        }
    }

    ooContObjPersistor newContPersistor(ooDBObjPersistor dbp, String pqClassName, String _name,
                                        long hash, long initPages, long growthFactor) {
        // The new container has no Java target; registerNewContainer marks it new and dirty and
        // caches it.
        return registerNewContainer(
                new ooContObjPersistor(dbp, null, pqClassName, _name, hash, initPages, growthFactor));
    }

    Object internObject(Object obj, long _id) {
        // A hit on a different but equal object returns the cached instance, so equal values share
        // one Java object per connection id; a miss or unequal object replaces the mapping.
        Object interned = connectionIdToObj.get(_id); // interned may be null
        // When interned is null, equals yields false here, so the new object is registered.
        if (obj.equals(interned)) {
            return interned;
        }
        // The old instance is unlinked from both maps before obj takes its place;
        // dropCachedReference ignores null.
        dropCachedReference(interned);
        connectionIdToObj.put(_id, obj);
        objToConnectionId.put(obj, _id);
        return obj;
    }

    Object provideArrayObject(long _id, Class cls, int size) {
        // Reuses the array already interned for this id; only on a miss is a new one created and
        // registered in both maps.
        Object arrayObject = connectionIdToObj.get(_id); // arrayObject may be
        // null
        if (arrayObject == null) {
            try {
                // A null class or a negative size leaves arrayObject null, and null is returned
                // because both exceptions are swallowed.
                arrayObject = Array.newInstance(cls, size);
                connectionIdToObj.put(_id, arrayObject);
                objToConnectionId.put(arrayObject, _id);
            } catch (NullPointerException e1) {
            } catch (NegativeArraySizeException e2) {
            }
        }
        return arrayObject;
    }

    /**
     * A special method for use with ooObj_buildArray.
     *
     * @param _id      The connectionId of the array.
     * @param cls      The array's class.
     * @param dimensions If positive just as in provideArrayObject(...). Otherwise
     *                 it means that the array needs to be read from the database
     *                 using ooObj_buildArray(...).
     * @return The new array.
     */
    Object provideArrayObject(long _id, Class cls, int[] dimensions) {
        // dimensions[0] is the depth when the array is built natively, and a positive value means
        // the whole of dimensions goes to Array.newInstance instead.
        Object arrayObject = connectionIdToObj.get(_id); // arrayObject may be
        // null
        if (arrayObject == null) {
            try {
                // A positive first entry takes the plain Java path, as in the single-size
                // overload.
                if (dimensions[0] > 0) {
                    arrayObject = Array.newInstance(cls, dimensions);
                } else {
                    // Negating in place turns the flag into the depth; the caller's array is
                    // modified, so a second call with the same array takes the other branch.
                    dimensions[0] *= -1;
                    String className = getClassName(cls);
                    // The native call builds the outermost level from the JVM type descriptor, the
                    // depth and the outer length in dimensions[1]; instantiateArray then fills in
                    // the lower levels.
                    arrayObject = connection().ooObj_buildArray(className, dimensions[0], dimensions[1]);
                    // now instantiate all the sub objects in the array
                    instantiateArray(cls, dimensions, arrayObject, 0, 0);
                }
                // Only a successfully built array is interned; on a swallowed exception nothing is
                // registered and null is returned.
                connectionIdToObj.put(_id, arrayObject);
                objToConnectionId.put(arrayObject, _id);
            } catch (NullPointerException e1) {
            } catch (NegativeArraySizeException e2) {
            }
        }
        return arrayObject;
    }

    /**
     * This is a test method that can be used to check whether a given array is
     * rectangular or jagged.
     *
     * @param array     The array on which to run the test.
     * @param depth     The number of dimensions of the array.
     * @param currDepth The dimension currently being checked, for recursive calls.
     * @return true if the array is rectangular, false otherwise.
     */
    boolean isArrayRectangular(Object array, int depth, int currDepth) {
        // Each level checked must hold at least one element, because element 0 is read
        // unconditionally as the reference length.
        int len = Array.getLength(array);
        // use the 0 element as base
        int levelLength = Array.getLength(Array.get(array, 0));
        // check that all elements at this level are the same size
        for (int i = 1; i < len; i++) {
            if (Array.getLength(Array.get(array, i)) != levelLength) {
                return false;
            }
        }
        // Lower levels are inspected only while currDepth is below depth - 1, so a depth of 2
        // compares row lengths and stops.
        if (currDepth < (depth - 1)) {
            // recurse to the sub levels
            for (int i = 0; i < len; i++) {
                if (!isArrayRectangular(Array.get(array, i), depth, currDepth + 1)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This method returns the correct JNI class name for use with ooObj_buildArray.
     *
     * @param cls The class to convert.
     * @return The correct JNI class name.
     */
    String getClassName(Class cls) {
        // Produces the JVM type descriptor for the element class: a single letter for each
        // primitive, or "L" + name + ";" for reference types.
        String className = cls.getName();
        // The eight checks are independent ifs, but a primitive class can equal only one of them,
        // so exactly one assignment happens.
        if (cls.isPrimitive()) {
            if (cls.equals(boolean.class)) {
                className = "Z";
            }
            if (cls.equals(byte.class)) {
                className = "B";
            }
            if (cls.equals(char.class)) {
                className = "C";
            }
            if (cls.equals(short.class)) {
                className = "S";
            }
            if (cls.equals(int.class)) {
                className = "I";
            }
            if (cls.equals(long.class)) {
                className = "J";
            }
            if (cls.equals(float.class)) {
                className = "F";
            }
            if (cls.equals(double.class)) {
                className = "D";
            }
        } else {
            // encode the object array name
            className = "L" + className + ";";
        }
        return className;
    }

    /**
     * This is a helper method that is used to instantiate the elements of the
     * array.
     *
     * @param cls          The type of the array.
     * @param dimensions   The full dimensions of the array.
     * @param array        The array to check and instantiate object elements for.
     * @param currDepth    The current depth of the array.
     * @param dimIndex     The current index in dimensions.
     * @return The new dimIndex.
     */
    int instantiateArray(Class cls, int[] dimensions, Object array, int currDepth, int dimIndex) {
        // dimensions[0] is the depth, and from index 2 onward dimensions lists the lengths of the
        // sub-arrays in visiting order; dimIndex counts how many have been used.
        int depth = dimensions[0];
        int len = Array.getLength(array);
        // Only levels above the innermost one have sub-arrays to create; at the last level the
        // recursion returns dimIndex unchanged.
        if (currDepth < (depth - 1)) {
            for (int i = 0; i < len; i++) {
                String className = getClassName(cls);
                Object element;
                // One level above the innermost, plain Java arrays are created; higher levels are
                // built natively with the remaining depth.
                if (currDepth == (depth - 2)) {
                    // For depth 2 and 3 rows, row 0 takes dimensions[2], row 1 dimensions[3] and
                    // row 2 dimensions[4], because dimIndex grows by one after each row.
                    element = Array.newInstance(cls, dimensions[dimIndex + currDepth + 2]);
                } else {
                    element = connection().ooObj_buildArray(className, depth - currDepth - 1,
                            dimensions[dimIndex + currDepth + 2]);
                }
                Array.set(array, i, element);
                // The returned index plus one moves past the length just used, so the next sibling
                // reads the following entry.
                dimIndex = instantiateArray(cls, dimensions, element, currDepth + 1, dimIndex) + 1;
            }
        }
        return dimIndex;
    }

    long provideConnectionIdForObject(Object obj, long shapeNumber, ooObjPersistor refObj) {
        // Long.MIN_VALUE marks an object that has no connection id yet.
        long id = objToConnectionId.get(obj);
        // If the current connection persistor asks for unique interned objects, a new external
        // object is created even when one is cached, replacing the mapping.
        if (ConnectionPersistor.currentPersistor().getUniqueInternObjects() || id == Long.MIN_VALUE) {
            // The external object is created on the referring persistor's side, with the given
            // shape number.
            id = refObj.createExternalObject(shapeNumber);
            connectionIdToObj.put(id, obj);
            objToConnectionId.put(obj, id);
        }
        return id;
    }

    void deleteReference(Object object) {
        // Only interned objects can be deleted this way; an unknown or transient object throws
        // before any native call.
        long objConnId = objToConnectionId.get(object);
        if (objConnId == Long.MIN_VALUE) {
            throw new ObjyRuntimeException("Object reference not found or is transient");
        }
        // The native delete happens first; only then are both map entries removed.
        connection().ooObj_deleteNoProp(objConnId);
        objToConnectionId.remove(object);
        connectionIdToObj.remove(objConnId);
    }

    void dropCachedReference(Object object) {
        // Null is accepted so internObject can pass a cache miss straight through.
        if (object == null) {
            return;
        }
        long objConnId = objToConnectionId.get(object);
        // An object not in the maps is ignored instead of raising, unlike deleteReference.
        if (objConnId != Long.MIN_VALUE) {
            objToConnectionId.remove(object);
            connectionIdToObj.remove(objConnId);
        }
    }

    void moveReference(Object object, Object nearObj) {
        // The object must already be interned; its current id is what the native move call
        // relocates.
        long objConnId = objToConnectionId.get(object);
        if (objConnId == Long.MIN_VALUE) {
            throw new ObjyRuntimeException("Object reference not found or is transient");
        }
        // The type of nearObj picks the native move call: ooContObj, then any other Persistent,
        // then ooDBObj; anything else, null included, throws NonPersistentClassException.
        if (nearObj instanceof ooContObj) {
            ooContObj near = (ooContObj) nearObj;
            // A container must be persistent and in this session before it can act as a move
            // target.
            if (!near.isPersistent()) {
                throw new ObjectNotPersistentException("near object for move must be persistent");
            }
            session.assertInSameSession(near.getPersistor().getSession());
            long newId = connection().ooObj_moveNearCont(objConnId, near.getPersistor().connectionId());
            p_moveRef(object, objConnId, newId);
        } else if (nearObj instanceof Persistent) {
            Persistent near = (Persistent) nearObj;
            // A Persistent target needs a live persistor in the same session; a missing persistor
            // and a dead one raise different exceptions.
            if (near.getPersistor() == null) {
                throw new ObjectNotPersistentException("near object for move must be persistent");
            }
            if (near.getPersistor().isDead()) {
                throw new ObjectIsDeadException("Attempted persistent operation on dead object");
            }
            session.assertInSameSession(near.getPersistor().getSession());
            long newId = connection().ooObj_moveNearObj(objConnId, near.getPersistor().connectionId());
            p_moveRef(object, objConnId, newId);
        } else if (nearObj instanceof ooDBObj) {
            ooDBObj near = (ooDBObj) nearObj;
            // A database target needs only the session check.
            session.assertInSameSession(near.getSession());
            long newId = connection().ooObj_moveNearDB(objConnId, near.connectionId());
            p_moveRef(object, objConnId, newId);
        } else {
            String s = (nearObj == null ? "null" : nearObj.getClass().getName());
            throw new NonPersistentClassException(
                    "Expected move near object to be type of Persistent or ooDBObj, got " + s, s);
        }
    }

    private void p_moveRef(Object object, long originalId, long newId) {
        // Both maps are switched to the new id so lookups by either side find the moved object.
        objToConnectionId.put(object, newId);
        connectionIdToObj.remove(originalId);
        connectionIdToObj.put(newId, object);

        // The first MovedIds for an object keeps the id from before its first move; later moves
        // update only the latest id.
        if (movedRefs.containsKey(object)) {
            // do not overwrite existing original connectionId
            // only change new connectionId
            MovedIds temp = (MovedIds) movedRefs.get(object);
            // For example, a move from id 10 to 20 and then to 30 leaves original 10 and moved 30,
            // so abort_cleanup maps the object back to 10.
            temp.updateMovedId(newId);
            movedRefs.put(object, temp);
        } else {
            MovedIds m = new MovedIds(originalId, newId);
            movedRefs.put(object, m);
        }
    }

    void containerRefetch(ooObjPersistor callingObj) {
        // see if container is already in cache
        ooContObjPersistor cont = callingObj.cont();
        // Each container is refetched at most once until commit_cleanup or abort_cleanup empties
        // containersFetched.
        if (containersFetched.contains(cont)) {
            return;
        }
        // container was not already fetched so fetch all object from container
        Enumeration objs = objsAndConts.elements();
        while (objs.hasMoreElements()) {
            ooObjPersistor obj = (ooObjPersistor) objs.nextElement();
            if (obj.hasSameContainerAndDB(cont.connectionId())) {
                // The caller has already done its own fetch, so it is skipped to avoid a second
                // round trip.
                if (obj != callingObj) /* the calling object was already refetched */
                {
                    obj.simpleFetch();
                }
            }
        }
        // Cache container as being fetched
        containersFetched.addElement(cont);
    }

    void deadenObjectsInExternallyModifiedContainers(ooObjPersistor callingObj) {
        // container has been modified externally so make all objects in
        // container dead
        ooContObjPersistor cont = callingObj.cont();
        Enumeration objs = objsAndConts.elements();
        while (objs.hasMoreElements()) {
            ooObjPersistor obj = (ooObjPersistor) objs.nextElement();
            if (obj.hasSameContainerAndDB(cont.connectionId())) {
                obj.makeDead();
            }
        }
    }

    ooObjPersistor addNewCopyObject(long connId, long typeNumber) {
        // The copy gets a fresh persistor cached under its connection id and tracked in
        // newCopyObjects, but is not put on the dirty list.
        ooObjPersistor objp = new ooObjPersistor(session, connId, typeNumber);
        register(connId, objp);

        newCopyObjects.addElement(objp);
        return objp;
    }

    boolean isNewObject(ooObjPersistor obj) {
        // True for persistors from either addNewObject or addNewCopyObject within the current
        // transaction.
        return (newObjects.contains(obj) || newCopyObjects.contains(obj));
    }

    void addNewObject(ooDBObjPersistor obj) {
        // A new database is only tracked here; newDB also registers it in dbs.
        newDBs.addElement(obj);
    }

    void addNewObject(ooAPObjPersistor obj) {
        // A new partition is only tracked here; newAP also registers it in aps.
        newAPs.addElement(obj);
    }

    void addToDirtyList(ooObjPersistor obj) {
        // Auto-flush applies only with a positive threshold and only while the dirty list is an
        // IdentitySet, so calls made during a flush, when it is a Stack, never flush again.
        if ((session.getAutoFlushThreshold() > 0) && (dirtyObjsAndConts instanceof IdentitySet)) {
            // For example, with a threshold of 100 and 100 dirty persistors, the next add flushes
            // all of them before adding the new one.
            if (((IdentitySet) dirtyObjsAndConts).size() >= session.getAutoFlushThreshold()) {
                try {
                    // The checked exception from a user write is rethrown unchecked with its
                    // message, so callers of addToDirtyList need not declare it.
                    flush(14);
                } catch (UserCodeUnexpectedException ue) {
                    throw new ObjyRuntimeException(ue.getMessage());
                }
            }
        }
        // When the list is a Stack during a flush, the added persistor is pushed onto it and
        // written by the same flush loop.
        dirtyObjsAndConts.addElement(obj);
    }

    void removeFromDirtyList(ooObjPersistor obj) {
        dirtyObjsAndConts.remove(obj);
    }

    void removeObject(ooObjPersistor obj) {
        // Removes the persistor from the dirty, new and deactivate tracking through
        // removeContainer, and additionally from newCopyObjects; it stays in objsAndConts.
        removeContainer(obj);
        newCopyObjects.remove(obj);
    }

    void removeObjectAndMakeDead(ooObjPersistor obj) {
        // Every cached persistor with the same connection id is removed from tracking and made
        // dead, not only the one passed in.
        Enumeration objs = objsAndConts.elements();
        while (objs.hasMoreElements()) {
            ooObjPersistor o = (ooObjPersistor) objs.nextElement();
            if (obj.connectionId() == o.connectionId()) {
                removeObject(o);
                o.makeDead();
            }
        }
    }

    void deleteContainer(ooContObjPersistor cont, long id) {
        // The loop ends when nextElement yields null, which is how these table enumerations are
        // walked throughout this class.
        Enumeration e = objsAndConts.elements();
        for (ooObjPersistor obj = (ooObjPersistor) e.nextElement(); obj != null; obj = (ooObjPersistor) e
                .nextElement()) {
            // The native comparison decides whether a cached persistor belongs to the deleted
            // container; each match is made dead and removed from tracking but stays cached.
            if (connection().ooObj_compareConnectionIdsDBOC(obj.connectionId(), id)) {
                obj.makeDead();
                smartlyRemoveObject(obj);
            }
        }
    }

    void addMovedObject(ooObjPersistor newPersistor, ooObjPersistor originalPersistor) {
        // If originalPersistor is itself the result of an earlier move, its entry is re-keyed so
        // the new persistor maps to the persistor from before the first move.
        Enumeration e = movedObjects.keys();
        while (e.hasMoreElements()) {
            ooObjPersistor targetObj = (ooObjPersistor) e.nextElement();
            if (targetObj == originalPersistor) {
                ooObjPersistor originalObj = (ooObjPersistor) movedObjects.remove(originalPersistor);
                // For example, after A moves to B and B to C, the entry B to A becomes C to A, and
                // abort moves C straight back to A.
                movedObjects.put(newPersistor, originalObj);
                // Both paths hand all tracking-set membership over to the new persistor.
                updateMovedObjectLists(originalPersistor, newPersistor);
                return;
            }
        }
        movedObjects.put(newPersistor, originalPersistor);
        updateMovedObjectLists(originalPersistor, newPersistor);
    }

    void updateMovedObjectLists(ooObjPersistor replaceThis, ooObjPersistor withThat) {
        // update newObjects list
        if (newObjects.contains(replaceThis)) {
            newObjects.remove(replaceThis);
            newObjects.addElement(withThat);
        }
        // update newCopyObjects list
        if (newCopyObjects.contains(replaceThis)) {
            newCopyObjects.remove(replaceThis);
            newCopyObjects.addElement(withThat);
        }
        // update dirtyObjsAndConts list
        if ((dirtyObjsAndConts instanceof IdentitySet) && ((IdentitySet) dirtyObjsAndConts).contains(replaceThis)) {
            dirtyObjsAndConts.remove(replaceThis);
            dirtyObjsAndConts.addElement(withThat);
        }
        // update objsAndConts list
        objsAndConts.remove(replaceThis.connectionId());
        objsAndConts.put(withThat.connectionId(), withThat);
        // update deactivateList list
        if (callDeactivate(replaceThis)) {
            deactivateList.remove(replaceThis);
            deactivateList.addElement(withThat);
        }
    }

    ooDBObjPersistor provideDB(long connId) {
        // Database persistors are created once per connection id and reused afterwards.
        ooDBObjPersistor db = (ooDBObjPersistor) dbs.get(connId);
        if (db == null) {
            db = new ooDBObjPersistor(session, connId);
            register(db);
        }
        return db;
    }

    ooDBObjPersistor provideDB(String name) {
        // -1 from the federation lookup means no such database and becomes ObjyRuntimeException.
        long connId = findDB(name);
        if (connId == -1L) {
            throw new ObjyRuntimeException("db: " + name + " does not exist");
        }
        return provideDB(connId);
    }

    ooDBObjPersistor provideDB(int dbId) {
        long connId = findDB(dbId);
        if (connId == -1L) {
            throw new ObjyRuntimeException("db: " + dbId + " does not exist");
        }
        return provideDB(connId);
    }

    ooDBObjPersistor provideRootsDB() {
        // The roots database is created as a new database on first use and opened by name after
        // that.
        if (!hasDB("OoFDRoots")) {
            return newDB("OoFDRoots");
        } else {
            return provideDB("OoFDRoots");
        }
    }

    boolean hasDB(String name) {
        // A null name is rejected through the session before any native lookup.
        session.assertNotNull(name, "db name");
        return findDB(name) != -1;
    }

    boolean hasDB(int dbId) {
        return findDB(dbId) != -1;
    }

    void deleteDB(ooDBObjPersistor dbp, long id) {
        // The database leaves both database tables, then every cached persistor the native
        // comparison places in it is removed from tracking and made dead.
        dbs.remove(dbp.connectionId());
        newDBs.remove(dbp);
        Enumeration e = objsAndConts.elements();
        for (ooObjPersistor obj = (ooObjPersistor) e.nextElement(); obj != null; obj = (ooObjPersistor) e
                .nextElement()) {
            if (connection().ooObj_compareConnectionIdsDB(obj.connectionId(), id)) {
                smartlyRemoveObject(obj);
                obj.makeDead();
            }
        }
    }

    ooDBObjPersistor newDB(String name) {
        // New databases are tracked in newDBs for abort handling and cached in dbs so provideDB
        // finds them at once.
        ooDBObjPersistor db = new ooDBObjPersistor(session, name);
        addNewObject(db);
        register(db);
        return db;
    }

    ooDBObjPersistor newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName,
                           long weight) {
        ooDBObjPersistor db = new ooDBObjPersistor(session, name, defContInitPages, defContGrowth, hostName, pathName,
                weight);
        addNewObject(db);
        register(db);
        return db;
    }

    ooDBObjPersistor newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName,
                           long weight, long userDBID) {
        ooDBObjPersistor db = new ooDBObjPersistor(session, name, defContInitPages, defContGrowth, hostName, pathName,
                weight, userDBID);
        addNewObject(db);
        register(db);
        return db;
    }

    ooDBObjPersistor newDB(String name, long defContInitPages, long defContGrowth, String hostName, String pathName,
                           long weight, long userDBID, int pageSize) {
        ooDBObjPersistor db = new ooDBObjPersistor(session, name, defContInitPages, defContGrowth, hostName, pathName,
                weight, userDBID, pageSize);
        addNewObject(db);
        register(db);
        return db;
    }

    ooAPObjPersistor provideAP(long connId) {
        // Partition persistors are created once per connection id and reused afterwards.
        ooAPObjPersistor answer = (ooAPObjPersistor) aps.get(connId);
        if (answer == null) {
            answer = new ooAPObjPersistor(session, connId);
            register(answer);
        }
        return answer;
    }

    ooAPObjPersistor provideAP(String name) {
        long connId = findAP(name);
        // -1 means the federation has no partition with this name.
        if (connId == -1L) {
            throw new ObjyRuntimeException("ap: " + name + " does not exist");
        }
        return provideAP(connId);
    }

    boolean hasAP(String name) {
        session.assertNotNull(name, "ap name");
        return findAP(name) != -1;
    }

    ooAPObjPersistor newAP(String apSysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath) {
        // Registered in aps before being tracked as new; abort_cleanup makes it dead through
        // newAPs.
        ooAPObjPersistor ap = new ooAPObjPersistor(session, apSysName, lockServerHost, sysDBFileHost, sysDBFilePath);
        register(ap);
        addNewObject(ap);
        return ap;
    }

    ooAPObjPersistor newAP(String apSysName, String lockServerHost, String sysDBFileHost, String sysDBFilePath,
                           String bootFileHost, String bootFilePath, String jnlDirHost, String jnlDirPath, int weight) {
        ooAPObjPersistor ap = new ooAPObjPersistor(session, apSysName, lockServerHost, sysDBFileHost, sysDBFilePath,
                bootFileHost, bootFilePath, jnlDirHost, jnlDirPath, weight);
        register(ap);
        addNewObject(ap);
        return ap;
    }

    void deleteAP(ooAPObjPersistor obj) {
        // Removed from both partition tables; no cached object persistors are touched here.
        aps.remove(obj.connectionId());
        newAPs.remove(obj);
    }

    ooObjPersistor provideObjOrCont(long connId) {
        // A type number of 0 makes the four-argument overload look the type up, and a contId
        // holding -1 is passed on when the caller gives none.
        return provideObjOrCont(connId, 0L, new ooConnectionId(-1L));
    }

    ooObjPersistor provideObjOrCont(long connId, ooConnectionId contId) {
        return provideObjOrCont(connId, 0L, contId);
    }

    ooObjPersistor provideObjOrCont(long connId, long typeN) {
        return provideObjOrCont(connId, typeN, new ooConnectionId(-1L));
    }

    ooObjPersistor provideObjOrCont(long connId, long typeN, ooConnectionId contId) {
        // A cached persistor without class info is returned as it is, with no type lookup and no
        // dead or refetch check.
        ooObjPersistor answer = (ooObjPersistor) objsAndConts.get(connId);
        if ((answer != null) && (answer.getPersistentClassInfo() == null)) {
            return answer;
        }
        if (typeN == 0L) {
            // getTypeNFor throws ObjectNotFoundException if the connection reports type 0.
            typeN = getTypeNFor(connId);
        }
        // A miss or a dead entry builds and caches a fresh persistor of the subclass the type
        // number selects.
        if ((answer == null) || answer.isDead()) {
            answer = createCorrectInstance(connId, typeN, contId);
        } else if (answer.isFetchRequired(false) && !(answer instanceof ooContObjPersistor)) {
            if (answer.getTypeNumber() != typeN) {
                answer = createCorrectInstance(connId, typeN, contId);
            }
        }
        return answer;
    }

    ooObjPersistor provideObjOrContIfInCache(long connId) {
        // Cache probe only: returns null on a miss and never creates a persistor or checks for
        // death.
        return (ooObjPersistor) objsAndConts.get(connId);
    }

    ooObjPersistor scanProvideObjOrCont(long connId) {
        // Like provideObjOrCont, but it always looks the type up itself, does not pass a container
        // id, and does not rebuild a live persistor whose type changed.
        ooObjPersistor answer = (ooObjPersistor) objsAndConts.get(connId);
        // entry does not exist or is invalid, create it
        if ((answer == null) || answer.isDead()) {
            answer = scanCreateCorrectInstance(connId);
        }
        return answer;

    }

    /**
     * OID API
     */
    public synchronized Object objectFrom(ooId oid, int lockMode) {
        // The type number the oid carried is kept, because getConnIdFor is asked to load the type
        // number and the oid is read again afterwards.
        long savedTypeN = oid.getTypeN();
        // federated database
        if (savedTypeN == ooPM.oocFDObjTypeN) {
            // The federated database is resolved before any id lookup.
            return session.getFD();
        }
        long connId = getConnIdFor(oid, true);
        long typeN = oid.getTypeN();
        // The savedTypeN check lets a 0 typeNumber come through.
        if (savedTypeN > 0 && savedTypeN != typeN && !connection().HasSessionPersistor_ooIsKindOf(typeN, savedTypeN)) {
            throw new ObjyRuntimeException("ooId: " + oid.getStoreString() + " - typeNumber does not match.");
        }

        // autonomous partition
        if (typeN == ooPM.oocAPObjTypeN) {
            return provideAP(connId).getTarget();
        }
        // database
        if (typeN == ooPM.oocDBObjTypeN) {
            ooDBObjPersistor db = provideDB(connId);
            // Lock modes 0 and 1 are applied; any other value opens without an explicit lock.
            if ((lockMode == 0) || (lockMode == 1)) {
                db.lock(lockMode);
            }
            return db.getTarget();
        }
        // Objects and containers are locked natively by connection id before their persistor is
        // provided.
        if ((lockMode == 0) || (lockMode == 1)) {
            connection().ooObj_lockNoProp(connId, lockMode);
        }
        // container
        if (connection().HasSessionPersistor_ooIsKindOf(typeN, ooPM.oocContObjTypeN)) {
            return provideCont(connId, typeN).getTarget();
        }

        return provideObj(connId, typeN).getTarget();
    }

    synchronized Object objectFrom(long connId, long typeN, int lockMode) {
        // autonomous partition
        if (typeN == ooPM.oocAPObjTypeN) {
            return provideAP(connId).getTarget();
        }
        // database
        if (typeN == ooPM.oocDBObjTypeN) {
            ooDBObjPersistor db = provideDB(connId);
            if ((lockMode == 0) || (lockMode == 1)) {
                db.lock(lockMode);
            }
            return db.getTarget();
        }
        // federated database
        if (typeN == ooPM.oocFDObjTypeN) {
            return session.getFD();
        }
        if ((lockMode == 0) || (lockMode == 1)) {
            connection().ooObj_lockNoProp(connId, lockMode);
        }
        // container
        if (connection().HasSessionPersistor_ooIsKindOf(typeN, ooPM.oocContObjTypeN)) {
            return provideCont(connId, typeN).getTarget();
        }

        return provideObj(connId, typeN).getTarget();
    }

    synchronized Object objectFrom(String oidString, int lockMode) {
        // Parses the string into an ooId and goes through the full check in the ooId overload.
        ooId oid = ooId.oidFrom(oidString);
        return objectFrom(oid, lockMode);
    }

    public synchronized Object new_Class_Object_From_Oid(String oidString) {
        ooId oid = ooId.oidFrom(oidString);
        // The type number is not loaded here, because the result is only wrapped as a class
        // object.
        long connId = getConnIdFor(oid, false);

        return new_Class_Object_From_Oid(connId);
    }

    public synchronized Object new_Class_Object_From_Oid(long oidLong) {
        // Each call builds a new Class_Object around a new persistor; nothing is cached in
        // metaObjects.
        return (Object) new Class_Object(new Class_Object_persistor(oidLong));
    }

    public synchronized Object new_Class_Object_From_Oid(ooId oid) {
        long connId = getConnIdFor(oid, false);

        return new_Class_Object_From_Oid(connId);
    }

    ooObjPersistor provideObj(long connId) {
        // Thin aliases of provideObjOrCont kept for object callers; no type check is made that the
        // result is not a container.
        return provideObjOrCont(connId);
    }

    ooObjPersistor provideObj(long connId, ooConnectionId contId) {
        return provideObjOrCont(connId, contId);
    }

    ooObjPersistor provideObj(long connId, long typeN) {
        return provideObjOrCont(connId, typeN);
    }

    ooObjPersistor provideObj(long connId, long typeN, ooConnectionId contId) {
        return provideObjOrCont(connId, typeN, contId);
    }

    ooContObjPersistor provideCont(long connId) {
        // The cast to the container persistor fails with ClassCastException if the id belongs to a
        // non-container.
        return (ooContObjPersistor) provideObjOrCont(connId);
    }

    ooContObjPersistor provideCont(long connId, long typeN) {
        return (ooContObjPersistor) provideObjOrCont(connId, typeN);
    }

    // /////////////////////////
    //
    // Package Methods
    //
    // /////////////////////////

    void abort_cleanup() {
        // Dirty persistors undo their pending changes first, before moved objects are returned and
        // new ones are dropped.
        Enumeration e = dirtyObjsAndConts.elements();
        ooObjPersistor p = null;
        while (e.hasMoreElements() && (p = (ooObjPersistor) e.nextElement()) != null) {
            p.abort_cleanup();
        }

        // Each moved persistor is moved back to the persistor from before its first move, and the
        // tracking sets are handed back to it.
        e = movedObjects.keys();
        while (e.hasMoreElements()) {
            ooObjPersistor targetObj = (ooObjPersistor) e.nextElement();

            if (targetObj != null) {
                ooObjPersistor originalObj = (ooObjPersistor) movedObjects.get(targetObj);

                targetObj.moveObjectBack(originalObj);
                updateMovedObjectLists(targetObj, originalObj);
            }
        }
        movedObjects.clear();

        // New persistors leave tracking and the cache and are made transient, so their Java
        // objects can be persisted again later.
        e = newObjects.elements();
        ooObjPersistor targetObj;
        while ((targetObj = (ooObjPersistor) e.nextElement()) != null) {
            smartlyRemoveObject(targetObj);
            targetObj.makeTransient();
            targetObj.deactivateAbortedObject();
            objsAndConts.remove(targetObj.connectionId());
        }
        newObjects.clear();

        // Copies are made dead instead of transient and leave the cache and the deactivate list.
        e = newCopyObjects.elements();
        ooObjPersistor targetCopyObj;
        while ((targetCopyObj = (ooObjPersistor) e.nextElement()) != null) {
            objsAndConts.remove(targetCopyObj.connectionId());
            if (callDeactivate(targetCopyObj)) {
                deactivateList.remove(targetCopyObj);
            }
            targetCopyObj.makeDead();
            targetCopyObj.deactivateAbortedObject();
        }
        newCopyObjects.clear();

        // New databases and partitions are made dead but stay in dbs and aps.
        e = newDBs.elements();
        ooDBObjPersistor targetDB;
        while ((targetDB = (ooDBObjPersistor) e.nextElement()) != null) {
            targetDB.makeDead();
        }
        newDBs.clear();

        e = newAPs.elements();
        ooAPObjPersistor targetAP;
        while ((targetAP = (ooAPObjPersistor) e.nextElement()) != null) {
            targetAP.makeDead();
        }
        newAPs.clear();

        e = objsAndConts.elements();
        p = null;
        try {
            // Every remaining cached persistor resets itself; the finally block empties the dirty
            // and deactivate lists even if one of these calls throws.
            for (p = (ooObjPersistor) e.nextElement(); p != null; p = (ooObjPersistor) e.nextElement()) {
                p.abort_cleanup();
            }
        } finally {

            dirtyObjsAndConts.clear();
            deactivateList.clear();
        }

        // Each moved interned object is mapped back to its original connection id in both
        // directions.
        e = movedRefs.elements();
        while (e.hasMoreElements()) {
            MovedIds m = (MovedIds) e.nextElement();
            Object o = connectionIdToObj.get(m.getMovedId());
            // Map the original connection id to the interned object.
            objToConnectionId.put(o, m.getOriginalId());
            // Remove the moved Id
            connectionIdToObj.remove(m.getMovedId());
            // Put back in the original connection id and its interned object.
            connectionIdToObj.put(m.getOriginalId(), o);
        }
        movedRefs.clear();

        // Both interned-object maps are then emptied entirely, including the entries just
        // restored.
        clearSpecialReferences();
        // The whole persistor cache is discarded only when the session asks for it after commit;
        // the same setting is applied on abort.
        if (session.getFlushCacheAfterCommit()) {
            objsAndConts.clear();
        }
        // Provide empty container "Fetched" list
        containersFetched.clear();
        // Pooled class-object persistors are deactivated now, so none survive past the
        // transaction.
        deactivateASJPool();
    }

    void flush(int reason) throws UserCodeUnexpectedException {
        // The set's entries move into a Stack that stands in as the dirty list, so persistors
        // dirtied by p_write during the flush are pushed onto it and written in the same loop.
        IdentitySet set = (IdentitySet) dirtyObjsAndConts;
        Stack stack = set.clearToStack();
        dirtyObjsAndConts = stack;
        LinkedHashedEntry lhe = null;
        ooObjPersistor writeCandidate = null;
        UserCodeUnexpectedException unexpectedException = null;
        try {
            while (!dirtyObjsAndConts.isEmpty()) {
                lhe = dirtyObjsAndConts.removeFirstEntry();
                writeCandidate = (ooObjPersistor) lhe.value;
                try {
                    writeCandidate.p_write(reason);
                } catch (UserCodeUnexpectedException ue) {
                    unexpectedException = ue;
                    // The first user-code failure stops the loop; the entries not yet written stay
                    // on the stack.
                    break;
                }
            }
        } finally {
            // Whatever is still on the stack goes back into the original set, which is reinstalled
            // as the dirty list even on an unchecked exception.
            stack.clearToSet(set);
            dirtyObjsAndConts = set;
        }
        if (unexpectedException != null) {
            // The persistor whose write failed is put back on the dirty list before the exception
            // is rethrown, so a later flush retries it.
            addToDirtyList(writeCandidate);
            throw unexpectedException;
        }
    }

    void flushDB(long dbConnectionId) throws UserCodeUnexpectedException {
        IdentitySet set = (IdentitySet) dirtyObjsAndConts;
        Stack stack = set.clearToStack();
        dirtyObjsAndConts = stack;
        LinkedHashedEntry lhe = null;
        ooObjPersistor writeCandidate = null;
        UserCodeUnexpectedException unexpectedException = null;
        try {
            while (!dirtyObjsAndConts.isEmpty()) {
                lhe = dirtyObjsAndConts.removeFirstEntry();
                writeCandidate = (ooObjPersistor) lhe.value;
                // Only persistors in the given database are written; the rest are moved straight
                // back into the set so they stay dirty.
                if (writeCandidate.hasSameDB(dbConnectionId)) {
                    try {
                        writeCandidate.p_write(7);
                    } catch (UserCodeUnexpectedException ue) {
                        unexpectedException = ue;
                        break;
                    }
                } else {
                    set.addEntry(lhe);
                }
            }
        } finally {
            stack.clearToSet(set);
            dirtyObjsAndConts = set;
        }
        if (unexpectedException != null) {
            addToDirtyList(writeCandidate);
            throw unexpectedException;
        }
    }

    void flushContainer(long contConnectionId) throws UserCodeUnexpectedException {
        IdentitySet set = (IdentitySet) dirtyObjsAndConts;
        Stack stack = set.clearToStack();
        dirtyObjsAndConts = stack;
        LinkedHashedEntry lhe = null;
        ooObjPersistor writeCandidate = null;
        UserCodeUnexpectedException unexpectedException = null;
        try {
            while (!dirtyObjsAndConts.isEmpty()) {
                lhe = dirtyObjsAndConts.removeFirstEntry();
                writeCandidate = (ooObjPersistor) lhe.value;
                // Only persistors in the given container and its database are written; the rest go
                // back into the set.
                if (writeCandidate.hasSameContainerAndDB(contConnectionId)) {
                    try {
                        writeCandidate.p_write(8);
                    } catch (UserCodeUnexpectedException ue) {
                        unexpectedException = ue;
                        break;
                    }
                } else {
                    set.addEntry(lhe);
                }
            }
        } finally {
            stack.clearToSet(set);
            dirtyObjsAndConts = set;
        }
        if (unexpectedException != null) {
            addToDirtyList(writeCandidate);
            throw unexpectedException;
        }
    }

    void commit_cleanup() {
        Enumeration e = objsAndConts.elements();
        try {
            // Only persistors that are active or flagged for deactivation get their commit
            // cleanup.
            for (ooObjPersistor p = (ooObjPersistor) e.nextElement(); p != null; p = (ooObjPersistor) e.nextElement()) {
                if (p.isObjActive() || p.callDeactivate()) {
                    p.commit_cleanup();
                }
            }
        } finally {
            e = null;

            // All transaction tracking is emptied in the finally block, whether or not a
            // commit_cleanup call threw.
            dirtyObjsAndConts.clear();
            movedObjects.clear();
            newObjects.clear();
            newCopyObjects.clear();
            newDBs.clear();
            newAPs.clear();
            movedRefs.clear();

            // With the session's dead-after-commit setting, every cached persistor is made dead,
            // so the next access reloads it.
            if (session.getDeadenObjectsAfterCommit()) {
                e = objsAndConts.elements();
                for (ooObjPersistor op = (ooObjPersistor) e.nextElement(); op != null; op = (ooObjPersistor) e
                        .nextElement()) {
                    op.makeDead();
                }
                e = null;
            }

            // Emptying the cache after commit forces fresh persistors to be built on the next
            // lookup.
            if (session.getFlushCacheAfterCommit()) {
                objsAndConts.clear();
            }

            deactivateList.clear();

            containersFetched.clear();
            deactivateASJPool();
        }
    }

    void deactivateASJPool() {
        Class_Object_persistor cop = null;
        // Empties the pool, deactivating each persistor in the order it was added.
        while (null != (cop = asjPool.poll())) {
            cop.deactivate();
        }
    }

    void checkpoint_cleanup(int downgradeMode) {
        // Empties the transaction tracking without touching cached persistors, interned objects or
        // the deactivate list.
        dirtyObjsAndConts.clear();
        movedObjects.clear();
        newObjects.clear();
        newCopyObjects.clear();
        newDBs.clear();
        newAPs.clear();
        movedRefs.clear();
    }

    void terminate() {
        Enumeration e = objsAndConts.elements();
        // Object, container, database and partition persistors are all made dead before the tables
        // are dropped.
        for (ooObjPersistor op = (ooObjPersistor) e.nextElement(); op != null; op = (ooObjPersistor) e.nextElement()) {
            op.makeDead();
        }

        e = dbs.elements();
        for (ooDBObjPersistor dp = (ooDBObjPersistor) e.nextElement(); dp != null; dp = (ooDBObjPersistor) e
                .nextElement()) {
            dp.makeDead();
        }

        e = aps.elements();
        for (ooAPObjPersistor ap = (ooAPObjPersistor) e.nextElement(); ap != null; ap = (ooAPObjPersistor) e
                .nextElement()) {
            ap.makeDead();
        }
        // Sets most tables to null, so any later table access on this manager throws
        // NullPointerException.
        nullAllReferences();
        // Still works after nullAllReferences, because asjPool is not among the fields it nulls.
        deactivateASJPool();
    }

    void containerObjectsMarkFetchRequired(long id) {
        Enumeration e = objsAndConts.elements();
        for (ooObjPersistor obj = (ooObjPersistor) e.nextElement(); obj != null; obj = (ooObjPersistor) e.nextElement()) {
            // Containers themselves are skipped; every cached non-container the native comparison
            // places under the given id is marked for refetch.
            if (!obj.isContainer() && connection().ooObj_compareConnectionIdsDBOC(obj.connectionId(), id)) {
                obj.markFetchRequired();
            }
        }
    }

    void deadenDroppedObjects(Vector droppedPersistentInfos) {
        Enumeration pinfos = droppedPersistentInfos.elements();
        // Each dropped class info is handled in its own pass over the cache.
        while (pinfos.hasMoreElements()) {
            // populate the Objects' list
            Vector<ooObjPersistor> deadObjs = new Vector<ooObjPersistor>(5);
            ooObjPersistor o = null;
            PersistentClassInfo p = (PersistentClassInfo) (pinfos.nextElement());
            Enumeration objs = objsAndConts.elements();
            while (objs.hasMoreElements()) {
                o = (ooObjPersistor) objs.nextElement();
                // Matched by identity with the persistor's class info, so only persistors built
                // from that exact info object are affected.
                if (p == o.getPersistentClassInfo()) {
                    o.makeDead();
                    deadObjs.add(o);
                }
            }
            // remove them
            for (int i = 0; i < deadObjs.size(); i++) {
                o = deadObjs.get(i);
                dropObjectFromCache(o);
            }
            deadObjs.clear();
        }
    }

    void deadenDroppedUnregisterableObjects() {
        Vector<ooObjPersistor> deadObjs = new Vector<ooObjPersistor>(5);
        ooObjPersistor o = null;
        // The class infos for the generic object type and the generic container type are looked up
        // once for the comparison.
        PersistentClassInfo pObj = session.providePersistentClassInfo(ooPM.oocObjTypeN);
        PersistentClassInfo pCont = session.providePersistentClassInfo(ooPM.oocContObjTypeN);
        Enumeration objs = objsAndConts.elements();
        while (objs.hasMoreElements()) {
            o = (ooObjPersistor) objs.nextElement();
            // Only persistors that use one of these two infos are made dead.
            if (pObj == o.getPersistentClassInfo()) {
                o.makeDead();
            } else if (pCont == o.getPersistentClassInfo()) {
                o.makeDead();
            }
            // Every scanned persistor is added to deadObjs, so the loop below drops all of them
            // from the cache, not just the deadened ones.
            deadObjs.add(o);
        }
        // remove from objsAndConts
        for (int i = 0; i < deadObjs.size(); i++) {
            o = deadObjs.get(i);
            dropObjectFromCache(o);
        }
    }

    void dropObjectFromCache(ooObjPersistor obj) {
        // Removes the persistor from tracking, from the cache and from both interned-object maps,
        // by its connection id.
        smartlyRemoveObject(obj);
        objsAndConts.remove(obj.connectionId());
        objToConnectionId.remove(obj);
        connectionIdToObj.remove(obj.connectionId());
    }

    void clearSpecialReferences() {
        // Empties both interned-object maps together so they stay consistent.
        objToConnectionId.clear();
        connectionIdToObj.clear();
    }

    // //////////////////
    //
    // SessionData methods
    //
    // //////////////////

    SessionData getSessionData(String name) {
        SessionData data = sessionData.get(name);
        if (data == null) {
            throw new ooSessionDataNotFound("Could not find SessionData with name " + name);
        } else {
            return data;
        }
    }

    void setSessionData(String name, SessionData data) {
        sessionData.put(name, data);
    }

    // //////////////////
    //
    // Relationship Manager methods
    //
    // //////////////////

    PToOneRelationshipManager provideToOneManager(boolean isBidirectional, long relationMap, PooObj objPersistor) {
        synchronized (cachedRelManagers) {
            // The manager is shared by every caller with the same relation map; the first caller's
            // bidirectional flag and persistor decide how it is built.
            PToOneRelationshipManager answer = (PToOneRelationshipManager) cachedRelManagers.get(relationMap);
            if (answer == null) {
                answer = new ToOneRelationshipManager(isBidirectional, relationMap, objPersistor);
                cachedRelManagers.put(relationMap, answer);
            }
            return answer;
        }
    }

    PToOneRelationshipManager provideToOneInlineManager(boolean isBidirectional, long relationMap,
                                                        PooObj objPersistor) {
        synchronized (cachedRelManagers) {
            // The inline to-one and to-many variants share one table with the others, so a
            // relation map is expected to be used with a single kind of manager or the cast fails.
            PToOneRelationshipManager answer = (PToOneRelationshipManager) cachedRelManagers.get(relationMap);
            if (answer == null) {
                answer = new ToOneRelationshipInlineManager(isBidirectional, relationMap, objPersistor);
                cachedRelManagers.put(relationMap, answer);
            }
            return answer;
        }
    }

    PToManyRelationshipManager provideToManyManager(boolean isBidirectional, long relationMap, PooObj objPersistor) {
        synchronized (cachedRelManagers) {
            PToManyRelationshipManager answer = (PToManyRelationshipManager) cachedRelManagers.get(relationMap);
            if (answer == null) {
                // The to-many managers take an ooObjPersistor, so objPersistor must be one or the
                // cast throws.
                answer = new ToManyRelationshipManager(isBidirectional, relationMap, (ooObjPersistor) objPersistor);
                cachedRelManagers.put(relationMap, answer);
            }
            return answer;
        }
    }

    PToManyRelationshipManager provideToManyInlineManager(boolean isBidirectional, long relationMap,
                                                          PooObj objPersistor) {
        synchronized (cachedRelManagers) {
            PToManyRelationshipManager answer = (PToManyRelationshipManager) cachedRelManagers.get(relationMap);
            if (answer == null) {
                answer = new ToManyRelationshipInlineManager(isBidirectional, relationMap, (ooObjPersistor) objPersistor);
                cachedRelManagers.put(relationMap, answer);
            }
            return answer;
        }
    }

    void dropCachedRelManagers(long[] list) {
        synchronized (cachedRelManagers) {
            // Removes each listed relation map's manager; the next provide call creates a new one.
            for (int i = 0; i < list.length; i++) {
                cachedRelManagers.remove(list[i]);
            }
        }
    }

    d_Meta_Object_persistor provide_d_Meta_Object(long connId) {
        // Meta objects are created once per connection id; a hit returns the cached persistor
        // whatever its subclass.
        d_Meta_Object_persistor moPersistor = (d_Meta_Object_persistor) metaObjects.get(connId);
        if (moPersistor == null) {
            // create the correct d_Meta_Object_persistor object for this type
            int asType = connection().d_Meta_Object_asType(connId);
            d_Meta_Object newJavaMetaObj;
            switch (asType) {
                // Code 2 is handled exactly like d_Class_t.
                case 2:
                    moPersistor = new d_Class_persistor(session, connId);
                    newJavaMetaObj = new d_Class((d_Class_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.d_Class_t:
                    moPersistor = new d_Class_persistor(session, connId);
                    newJavaMetaObj = new d_Class((d_Class_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.d_Module_t:
                    moPersistor = new d_Module_persistor(session, connId);
                    newJavaMetaObj = new d_Module((d_Module_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.d_Ref_Type_t:
                    moPersistor = new d_Ref_Type_persistor(session, connId);
                    newJavaMetaObj = new d_Ref_Type((d_Ref_Type_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.d_Attribute_t:
                    moPersistor = new d_Attribute_persistor(session, connId);
                    newJavaMetaObj = new d_Attribute((d_Attribute_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.d_Relationship_t:
                    moPersistor = new d_Relationship_persistor(session, connId);
                    newJavaMetaObj = new d_Relationship((d_Relationship_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.Basic_Type_t:
                    moPersistor = new Basic_Type_persistor(session, connId);
                    newJavaMetaObj = new Basic_Type((Basic_Type_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.Unidirectional_Relationship_Type_t:
                    moPersistor = new Unidirectional_Relationship_Type_persistor(session, connId);
                    newJavaMetaObj = new Unidirectional_Relationship_Type(
                            (Unidirectional_Relationship_Type_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.Bidirectional_Relationship_Type_t:
                    moPersistor = new Bidirectional_Relationship_Type_persistor(session, connId);
                    newJavaMetaObj = new Bidirectional_Relationship_Type(
                            (Bidirectional_Relationship_Type_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.VArray_Basic_Type_t:
                    moPersistor = new VArray_Basic_Type_persistor(session, connId);
                    newJavaMetaObj = new VArray_Basic_Type((VArray_Basic_Type_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.VArray_Embedded_Class_Type_t:
                    moPersistor = new VArray_Embedded_Class_Type_persistor(session, connId);
                    newJavaMetaObj = new VArray_Embedded_Class_Type((VArray_Embedded_Class_Type_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.VArray_Ref_Type_t:
                    moPersistor = new VArray_Ref_Type_persistor(session, connId);
                    newJavaMetaObj = new VArray_Ref_Type((VArray_Ref_Type_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.Proposed_Class_t:
                    moPersistor = new Proposed_Class_persistor(session, connId);
                    newJavaMetaObj = new Proposed_Class((Proposed_Class_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.Proposed_Base_Class_t:
                    moPersistor = new Proposed_Base_Class_persistor(session, connId);
                    newJavaMetaObj = new Proposed_Base_Class((Proposed_Base_Class_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.Proposed_Basic_Attribute_t:
                    moPersistor = new Proposed_Basic_Attribute_persistor(session, connId);
                    newJavaMetaObj = new Proposed_Basic_Attribute((Proposed_Basic_Attribute_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.Proposed_Embedded_Class_Attribute_t:
                    moPersistor = new Proposed_Embedded_Class_Attribute_persistor(session, connId);
                    newJavaMetaObj = new Proposed_Embedded_Class_Attribute(
                            (Proposed_Embedded_Class_Attribute_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.Proposed_Relationship_t:
                    moPersistor = new Proposed_Relationship_persistor(session, connId);
                    newJavaMetaObj = new Proposed_Relationship((Proposed_Relationship_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.Proposed_Ref_Attribute_t:
                    moPersistor = new Proposed_Ref_Attribute_persistor(session, connId);
                    newJavaMetaObj = new Proposed_Ref_Attribute((Proposed_Ref_Attribute_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.Proposed_VArray_Attribute_t:
                    moPersistor = new Proposed_VArray_Attribute_persistor(session, connId);
                    newJavaMetaObj = new Proposed_VArray_Attribute((Proposed_VArray_Attribute_persistor) moPersistor);
                    break;
                case d_Meta_Object_persistor.Namespace_t:
                    moPersistor = new Namespace_persistor(session, connId);
                    newJavaMetaObj = new Namespace((Namespace_persistor) moPersistor);
                    break;

                // An unknown code throws before anything is cached, so a later call asks the
                // connection again.
                default:
                    throw new ObjyRuntimeException("Unknown d_Meta_Object Type");
            }
            // The persistor and wrapper are linked in both directions before the persistor becomes
            // visible in the cache.
            moPersistor.setTarget(newJavaMetaObj);
            metaObjects.put(connId, moPersistor);
        }
        return moPersistor;
    }

    Class_Object_persistor provide_Class_Object(long connId) {
        Class_Object_persistor coP;
        // Lookup only: null on a miss, and ClassCastException if the id holds another kind of meta
        // object.
        coP = (Class_Object_persistor) metaObjects.get(connId);
        return coP;
    }

    public Relationship_Object_persistor provide_Relationship_Object(long connId) {
        Relationship_Object_persistor roP;
        roP = (Relationship_Object_persistor) metaObjects.get(connId);
        return roP;
    }

    public VArray_Object_persistor provide_VArray_Object(long connId) {
        VArray_Object_persistor voP;
        voP = (VArray_Object_persistor) metaObjects.get(connId);
        return voP;
    }

    public String_Value_persistor provide_String_Value(long connId) {
        String_Value_persistor svP;
        svP = (String_Value_persistor) metaObjects.get(connId);
        return svP;
    }

    public Optimized_String_Value_persistor provide_Optimized_String_Value(long connId) {
        Optimized_String_Value_persistor svP;
        svP = (Optimized_String_Value_persistor) metaObjects.get(connId);
        // String values, unlike the plain lookups above, are created and cached on a miss.
        if (svP == null) {
            svP = new Optimized_String_Value_persistor(session, connId);
            Optimized_String_Value svT = new Optimized_String_Value(svP);
            svP.setTarget(svT);
            metaObjects.put(connId, svP);
        }
        return svP;
    }

    d_Inheritance_persistor provide_d_Inheritance(long connId) {
        d_Inheritance_persistor diP;
        diP = (d_Inheritance_persistor) metaObjects.get(connId);
        // Inheritance records are created and cached on a miss, the same way as optimized string
        // values.
        if (diP == null) {
            diP = new d_Inheritance_persistor(session, connId);
            d_Inheritance diT = new d_Inheritance(diP);
            diP.setTarget(diT);
            metaObjects.put(connId, diP);
        }
        return diP;
    }

    asIterator_persistor provide_asIterator(long connId) {
        asIterator_persistor asIterP = (asIterator_persistor) metaObjects.get(connId);
        if (asIterP == null) {
            // The connection reports which iterator kind lives at this id; an unknown kind throws
            // without caching anything.
            int asType = connection().asIterator_asType(connId);
            asIterator asIterT;
            switch (asType) {
                case asIterator_persistor.STL_iterator_t:
                    asIterP = new STL_Iterator_persistor(session, connId);
                    asIterT = new STL_Iterator((STL_Iterator_persistor) asIterP);
                    break;
                case asIterator_persistor.meta_object_iterator_t:
                    asIterP = new meta_object_Iterator_persistor(session, connId);
                    asIterT = new meta_object_Iterator((meta_object_Iterator_persistor) asIterP);
                    break;
                case asIterator_persistor.type_iterator_t:
                    asIterP = new type_Iterator_persistor(session, connId);
                    asIterT = new type_Iterator((type_Iterator_persistor) asIterP);
                    break;
                case asIterator_persistor.attribute_plus_inherited_iterator_t:
                    asIterP = new attribute_plus_inherited_Iterator_persistor(session, connId);
                    asIterT = new attribute_plus_inherited_Iterator(
                            (attribute_plus_inherited_Iterator_persistor) asIterP);
                    break;
                case asIterator_persistor.base_class_plus_inherited_iterator_t:
                    asIterP = new base_class_plus_inherited_Iterator_persistor(session, connId);
                    asIterT = new base_class_plus_inherited_Iterator(
                            (base_class_plus_inherited_Iterator_persistor) asIterP);
                    break;

                default:
                    throw new ObjyRuntimeException("Unknown asIterator Type");
            }
            asIterP.setTarget(asIterT);
            metaObjects.put(connId, asIterP);
        }
        return asIterP;
    }

    asException_persistor provide_asException(long connId) {
        asException_persistor asExP = (asException_persistor) metaObjects.get(connId);
        if (asExP == null) {
            // The exception code from the connection selects the persistor and Java exception
            // class.
            int asExcType = connection().asException_code(connId);
            asException asExT;
            switch (asExcType) {
                case asException.FailedToFindClassByNumberError_t:
                    asExP = new FailedToFindClassByNumberError_persistor(session, connId);
                    asExT = new FailedToFindClassByNumberError((FailedToFindClassByNumberError_persistor) asExP);
                    break;

                case asException.ConstructNumericValueError_t:
                    asExP = new ConstructNumericValueError_persistor(session, connId);
                    asExT = new ConstructNumericValueError((ConstructNumericValueError_persistor) asExP);
                    break;
                case asException.UnnamedObjectError_t:
                    asExP = new UnnamedObjectError_persistor(session, connId);
                    asExT = new UnnamedObjectError((UnnamedObjectError_persistor) asExP);
                    break;
                case asException.AddProposedPropertyErrorHi_t:
                    asExP = new AddProposedPropertyErrorHi_persistor(session, connId);
                    asExT = new AddProposedPropertyErrorHi((AddProposedPropertyErrorHi_persistor) asExP);
                    break;
                case asException.AddProposedPropertyErrorLo_t:
                    asExP = new AddProposedPropertyErrorLo_persistor(session, connId);
                    asExT = new AddProposedPropertyErrorLo((AddProposedPropertyErrorLo_persistor) asExP);
                    break;
                case asException.NonHandleClassObject_t:
                    asExP = new NonHandleClassObject_persistor(session, connId);
                    asExT = new NonHandleClassObject((NonHandleClassObject_persistor) asExP);
                    break;
                case asException.ModuleInitError_t:
                    asExP = new ModuleInitError_persistor(session, connId);
                    asExT = new ModuleInitError((ModuleInitError_persistor) asExP);
                    break;
                case asException.CantFindModule_t:
                    asExP = new CantFindModule_persistor(session, connId);
                    asExT = new CantFindModule((CantFindModule_persistor) asExP);
                    break;
                case asException.CantOpenModule_t:
                    asExP = new CantOpenModule_persistor(session, connId);
                    asExT = new CantOpenModule((CantOpenModule_persistor) asExP);
                    break;
                case asException.FailedToRestartTransaction_t:
                    asExP = new FailedToRestartTransaction_persistor(session, connId);
                    asExT = new FailedToRestartTransaction((FailedToRestartTransaction_persistor) asExP);
                    break;
                case asException.NameAlreadyInModule_t:
                    asExP = new NameAlreadyInModule_persistor(session, connId);
                    asExT = new NameAlreadyInModule((NameAlreadyInModule_persistor) asExP);
                    break;
                case asException.NameNotInModule_t:
                    asExP = new NameNotInModule_persistor(session, connId);
                    asExT = new NameNotInModule((NameNotInModule_persistor) asExP);
                    break;
                case asException.NameAlreadyProposedInModule_t:
                    asExP = new NameAlreadyProposedInModule_persistor(session, connId);
                    asExT = new NameAlreadyProposedInModule((NameAlreadyProposedInModule_persistor) asExP);
                    break;
                case asException.ConvertDeepPositionToInt_t:
                    asExP = new ConvertDeepPositionToInt_persistor(session, connId);
                    asExT = new ConvertDeepPositionToInt((ConvertDeepPositionToInt_persistor) asExP);
                    break;
                case asException.InvalidHandle_t:
                    asExP = new InvalidHandle_persistor(session, connId);
                    asExT = new InvalidHandle((InvalidHandle_persistor) asExP);
                    break;
                case asException.AssignToNullMO_t:
                    asExP = new AssignToNullMO_persistor(session, connId);
                    asExT = new AssignToNullMO((AssignToNullMO_persistor) asExP);
                    break;
                case asException.EvolutionError_t:
                    asExP = new EvolutionError_persistor(session, connId);
                    asExT = new EvolutionError((EvolutionError_persistor) asExP);
                    break;
                case asException.AttributeTypeError_t:
                    asExP = new AttributeTypeError_persistor(session, connId);
                    asExT = new AttributeTypeError((AttributeTypeError_persistor) asExP);
                    break;
                case asException.ArrayBoundsError_t:
                    asExP = new ArrayBoundsError_persistor(session, connId);
                    asExT = new ArrayBoundsError((ArrayBoundsError_persistor) asExP);
                    break;
                case asException.VArrayBoundsError_t:
                    asExP = new VArrayBoundsError_persistor(session, connId);
                    asExT = new VArrayBoundsError((VArrayBoundsError_persistor) asExP);
                    break;
                case asException.BasicModifyError_t:
                    asExP = new BasicModifyError_persistor(session, connId);
                    asExT = new BasicModifyError((BasicModifyError_persistor) asExP);
                    break;
                case asException.DeletedClassObjectDependency_t:
                    asExP = new DeletedClassObjectDependency_persistor(session, connId);
                    asExT = new DeletedClassObjectDependency((DeletedClassObjectDependency_persistor) asExP);
                    break;
                case asException.BadProposedVArrayElementType_t:
                    asExP = new BadProposedVArrayElementType_persistor(session, connId);
                    asExT = new BadProposedVArrayElementType((BadProposedVArrayElementType_persistor) asExP);
                    break;
                case asException.AddProposedBaseClassError_t:
                    asExP = new AddProposedBaseClassError_persistor(session, connId);
                    asExT = new AddProposedBaseClassError((AddProposedBaseClassError_persistor) asExP);
                    break;
                case asException.InvalidShape_t:
                    asExP = new InvalidShape_persistor(session, connId);
                    asExT = new InvalidShape((InvalidShape_persistor) asExP);
                    break;
                case asException.BadVArrayType_t:
                    asExP = new BadVArrayType_persistor(session, connId);
                    asExT = new BadVArrayType((BadVArrayType_persistor) asExP);
                    break;
                // Five relationship-access codes all map onto DynRelAccessError.
                case asException.AccessToManyRelAsToOne_t:
                case asException.IterateToOneRel_t:
                case asException.SetToManyRelAsToOne_t:
                case asException.AddToOneRel_t:
                case asException.UnknownRelAccess_t:
                    asExP = new DynRelAccessError_persistor(session, connId);
                    asExT = new DynRelAccessError((DynRelAccessError_persistor) asExP);
                    break;
                case asException.GetAssocError_t:
                    asExP = new GetAssocError_persistor(session, connId);
                    asExT = new GetAssocError((GetAssocError_persistor) asExP);
                    break;
                case asException.SetAssocError_t:
                    asExP = new SetAssocError_persistor(session, connId);
                    asExT = new SetAssocError((SetAssocError_persistor) asExP);
                    break;
                case asException.DelAssocError_t:
                    asExP = new DelAssocError_persistor(session, connId);
                    asExT = new DelAssocError((DelAssocError_persistor) asExP);
                    break;
                case asException.AddAssocError_t:
                    asExP = new AddAssocError_persistor(session, connId);
                    asExT = new AddAssocError((AddAssocError_persistor) asExP);
                    break;
                case asException.SubAssocError_t:
                    asExP = new SubAssocError_persistor(session, connId);
                    asExT = new SubAssocError((SubAssocError_persistor) asExP);
                    break;
                case asException.InitItrError_t:
                    asExP = new InitItrError_persistor(session, connId);
                    asExT = new InitItrError((InitItrError_persistor) asExP);
                    break;
                case asException.ProposedBasicAttributeTypeError_t:
                    asExP = new ProposedBasicAttributeTypeError_persistor(session, connId);
                    asExT = new ProposedBasicAttributeTypeError((ProposedBasicAttributeTypeError_persistor) asExP);
                    break;
                case asException.ProposeVArrayPersistentError_t:
                    asExP = new ProposeVArrayPersistentError_persistor(session, connId);
                    asExT = new ProposeVArrayPersistentError((ProposeVArrayPersistentError_persistor) asExP);
                    break;
                case asException.DefaultValueForUnevolvedClass_t:
                    asExP = new DefaultValueForUnevolvedClass_persistor(session, connId);
                    asExT = new DefaultValueForUnevolvedClass((DefaultValueForUnevolvedClass_persistor) asExP);
                    break;
                case asException.InheritsFromSelfError_t:
                    asExP = new InheritsFromSelfError_persistor(session, connId);
                    asExT = new InheritsFromSelfError((InheritsFromSelfError_persistor) asExP);
                    break;
                case asException.NonPersistentClassObject_t:
                    asExP = new NonPersistentClassObject_persistor(session, connId);
                    asExT = new NonPersistentClassObject((NonPersistentClassObject_persistor) asExP);
                    break;
                case asException.FailedToOpenObject_t:
                    asExP = new FailedToOpenObject_persistor(session, connId);
                    asExT = new FailedToOpenObject((FailedToOpenObject_persistor) asExP);
                    break;
                case asException.WrongStringType_t:
                    asExP = new WrongStringType_persistor(session, connId);
                    asExT = new WrongStringType((WrongStringType_persistor) asExP);
                    break;
                // Three module-adding codes all map onto CantAddModule.
                case asException.CantAddNullNamedModule_t:
                case asException.CantAddModuleAlreadyExists_t:
                case asException.CantAddModule_t:
                    asExP = new CantAddModule_persistor(session, connId);
                    asExT = new CantAddModule((CantAddModule_persistor) asExP);
                    break;
                case asException.AccessDeletedAttribute_t:
                    asExP = new AccessDeletedAttribute_persistor(session, connId);
                    asExT = new AccessDeletedAttribute((AccessDeletedAttribute_persistor) asExP);
                    break;
                // This code also maps onto DynRelAccessError, the same as the group of five above.
                case asException.SubFromOneRel_t:
                    asExP = new DynRelAccessError_persistor(session, connId);
                    asExT = new DynRelAccessError((DynRelAccessError_persistor) asExP);
                    break;
                case asException.FailedToFindClassByNameError_t:
                    asExP = new FailedToFindClassByNameError_persistor(session, connId);
                    asExT = new FailedToFindClassByNameError((FailedToFindClassByNameError_persistor) asExP);
                    break;
                case asException.ProposeBadRel_t:
                    asExP = new ProposeBadRel_persistor(session, connId);
                    asExT = new ProposeBadRel((ProposeBadRel_persistor) asExP);
                    break;
                case asException.AttributeOutOfRange_t:
                    asExP = new AttributeOutOfRange_persistor(session, connId);
                    asExT = new AttributeOutOfRange((AttributeOutOfRange_persistor) asExP);
                    break;
                case asException.FailedToReopenFD_t:
                    asExP = new FailedToReopenFD_persistor(session, connId);
                    asExT = new FailedToReopenFD((FailedToReopenFD_persistor) asExP);
                    break;
                case asException.LostNameOfEvolvedClass_t:
                    asExP = new LostNameOfEvolvedClass_persistor(session, connId);
                    asExT = new LostNameOfEvolvedClass((LostNameOfEvolvedClass_persistor) asExP);
                    break;
                case asException.CantFindRelInverse_t:
                    asExP = new CantFindRelInverse_persistor(session, connId);
                    asExT = new CantFindRelInverse((CantFindRelInverse_persistor) asExP);
                    break;
                case asException.AssignToMO_t:
                    asExP = new AssignToMO_persistor(session, connId);
                    asExT = new AssignToMO((AssignToMO_persistor) asExP);
                    break;
                case asException.ProposeEvolutionOfInternal_t:
                    asExP = new ProposeEvolutionOfInternal_persistor(session, connId);
                    asExT = new ProposeEvolutionOfInternal((ProposeEvolutionOfInternal_persistor) asExP);
                    break;
                case asException.AccessDenied_t:
                    asExP = new AccessDenied_persistor(session, connId);
                    asExT = new AccessDenied((AccessDenied_persistor) asExP);
                    break;
                case asException.StringBoundsError_t:
                    asExP = new StringBoundsError_persistor(session, connId);
                    asExT = new StringBoundsError((StringBoundsError_persistor) asExP);
                    break;
                case asException.IllegalNumericCompare_t:
                    asExP = new IllegalNumericCompare_persistor(session, connId);
                    asExT = new IllegalNumericCompare((IllegalNumericCompare_persistor) asExP);
                    break;
                case asException.IllegalNumericConvert_t:
                    asExP = new IllegalNumericConvert_persistor(session, connId);
                    asExT = new IllegalNumericConvert((IllegalNumericConvert_persistor) asExP);
                    break;
                case asException.InactiveTransactionOpen_t:
                    asExP = new InactiveTransactionOpen_persistor(session, connId);
                    asExT = new InactiveTransactionOpen((InactiveTransactionOpen_persistor) asExP);
                    break;
                case asException.NotOptimizedStringType_t:
                    asExP = new NotOptimizedStringType_persistor(session, connId);
                    asExT = new NotOptimizedStringType((NotOptimizedStringType_persistor) asExP);
                    break;
                case asException.WrongCategoryOfNewObject_t:
                    asExP = new WrongCategoryOfNewObject_persistor(session, connId);
                    asExT = new WrongCategoryOfNewObject((WrongCategoryOfNewObject_persistor) asExP);
                    break;
                case asException.ProposeEvolAndVers_t:
                    asExP = new ProposeEvolAndVers_persistor(session, connId);
                    asExT = new ProposeEvolAndVers((ProposeEvolAndVers_persistor) asExP);
                    break;
                case asException.ProposeDynShortRel_t:
                    asExP = new ProposeDynShortRel_persistor(session, connId);
                    asExT = new ProposeDynShortRel((ProposeDynShortRel_persistor) asExP);
                    break;
                case asException.FailedToFindMemberByNameError_t:
                    asExP = new FailedToFindMemberByNameError_persistor(session, connId);
                    asExT = new FailedToFindMemberByNameError((FailedToFindMemberByNameError_persistor) asExP);
                    break;
                case asException.FailedToCreatePersistentObject_t:
                    asExP = new FailedToCreatePersistentObject_persistor(session, connId);
                    asExT = new FailedToCreatePersistentObject((FailedToCreatePersistentObject_persistor) asExP);
                    break;
                case asException.IllegalCategoryOfClassObject_t:
                    asExP = new IllegalCategoryOfClassObject_persistor(session, connId);
                    asExT = new IllegalCategoryOfClassObject((IllegalCategoryOfClassObject_persistor) asExP);
                    break;
                case asException.AlreadyProposedInClass_t:
                    asExP = new AlreadyProposedInClass_persistor(session, connId);
                    asExT = new AlreadyProposedInClass((AlreadyProposedInClass_persistor) asExP);
                    break;
                // An unknown code throws before anything is cached.
                default:
                    throw new ObjyRuntimeException("Unknown asException Type");
            }
            // Cached only after the persistor and exception are linked, so later calls with this
            // id get the same Java exception object.
            asExP.setTarget(asExT);
            metaObjects.put(connId, asExP);
        }
        return asExP;
    }

    // //////////////////////////
    //
    // Private Methods
    //
    // //////////////////////////

    private long getConnIdFor(ooId oid, boolean loadTypeNum) {
        // With loadTypeNum true the connection is asked to load the oid's type number as well.
        return connection().ooObj_getConnIdFor(oid, loadTypeNum);
    }

    private boolean isContainerType(long typeN) {
        return connection().ooObj_isContainerType(typeN);
    }

    private ExternalInterface connection() {
        return session.connection();
    }

    private ooObjPersistor createCorrectInstance(Object obj, ooObjPersistor near, int priority, int pagesPerContainer) {
        // The shape number in the class info chooses the persistor subclass.
        PersistentClassInfo pinfo = session.providePersistentClassInfo(obj.getClass());
        // Each listed shape number selects its own collection persistor, built without
        // pagesPerContainer; any other shape gets the plain ooObjPersistor, which takes it.
        switch ((int) (pinfo.getShapeNumber())) {
            case 4001:
                return new ooMapPersistor(obj, near, pinfo, priority);
            case 4017:
                return new ooSetPersistor(obj, near, pinfo, priority);
            case 4018:
                return new ooTreeMapPersistor(obj, near, pinfo, priority);
            case 4020:
                return new ooTreeListPersistor(obj, near, pinfo, priority);
            case 4025:
                return new ooHashSetPersistor(obj, near, pinfo, priority);
            case 4028:
                return new ooHashMapPersistor(obj, near, pinfo, priority);
            case 4033:
                return new ooHashSetXPersistor(obj, near, pinfo, priority);
            case 4034:
                return new ooHashMapXPersistor(obj, near, pinfo, priority);
            case 4040:
                return new ooTreeSetXPersistor(obj, near, pinfo, priority);
            case 4042:
                return new ooTreeMapXPersistor(obj, near, pinfo, priority);
            case 4047:
                return new ooTreeListXPersistor(obj, near, pinfo, priority);
        }
        return new ooObjPersistor(obj, near, pinfo, priority, pagesPerContainer);
    }

    private ooObjPersistor createCorrectInstance(long connId, long typeN, ooConnectionId contId) {
        if (typeN == 0L) {
            typeN = getTypeNFor(connId);
        }

        // Container types are tested first, so a container is never given a collection persistor.
        if (isContainerType(typeN)) {
            return register(connId, new ooContObjPersistor(session, connId, typeN));
        }
        // Each listed type number selects its own persistor; only the plain ooObjPersistor at the
        // end receives contId.
        switch ((int) typeN) {
            case 4001:
                return register(connId, new ooMapPersistor(session, connId));
            case 4017:
                return register(connId, new ooSetPersistor(session, connId));
            case 4018:
                return register(connId, new ooTreeMapPersistor(session, connId));
            case 4020:
                return register(connId, new ooTreeListPersistor(session, connId));
            case 4025:
                return register(connId, new ooHashSetPersistor(session, connId));
            case 4028:
                return register(connId, new ooHashMapPersistor(session, connId));
            case 4033:
                return register(connId, new ooHashSetXPersistor(session, connId));
            case 4034:
                return register(connId, new ooHashMapXPersistor(session, connId));
            case 4040:
                return register(connId, new ooTreeSetXPersistor(session, connId));
            case 4042:
                return register(connId, new ooTreeMapXPersistor(session, connId));
            case 4047:
                return register(connId, new ooTreeListXPersistor(session, connId));
            case 4100:
                return register(connId, new ooKeyField(session, connId));
            case 4102:
                return register(connId, new ooKeyDesc(session, connId));
        }

        // Unlike the Java-object overload, every result here is registered in objsAndConts before
        // it is returned.
        return register(connId, new ooObjPersistor(session, connId, typeN, contId));
    }

    private ooObjPersistor scanCreateCorrectInstance(long connId) {
        // The type is always read from the connection; unlike createCorrectInstance there is no
        // caller-supplied type number or container id.
        long typeN = getTypeNFor(connId);

        if (isContainerType(typeN)) {
            return register(connId, new ooContObjPersistor(session, connId, typeN));
        }
        switch ((int) typeN) {
            case 4001:
                return register(connId, new ooMapPersistor(session, connId));
            case 4017:
                return register(connId, new ooSetPersistor(session, connId));
            case 4018:
                return register(connId, new ooTreeMapPersistor(session, connId));
            case 4020:
                return register(connId, new ooTreeListPersistor(session, connId));
            case 4025:
                return register(connId, new ooHashSetPersistor(session, connId));
            case 4028:
                return register(connId, new ooHashMapPersistor(session, connId));
            case 4033:
                return register(connId, new ooHashSetXPersistor(session, connId));
            case 4034:
                return register(connId, new ooHashMapXPersistor(session, connId));
            case 4040:
                return register(connId, new ooTreeSetXPersistor(session, connId));
            case 4042:
                return register(connId, new ooTreeMapXPersistor(session, connId));
            case 4047:
                return register(connId, new ooTreeListXPersistor(session, connId));
            // The two key types are refused with JavaClassNotFoundException during a scan instead
            // of being built.
            case 4100:
                throw new JavaClassNotFoundException("Class ooKeyField not found", "ooKeyField");
            case 4102:
                throw new JavaClassNotFoundException("Class ooKeyDesc not found", "ooKeyDesc");
        }

        return register(connId, new ooObjPersistor(session, connId, typeN));
    }

    private long getTypeNFor(long connId) {
        // A type number of 0 means the id does not name an object, which becomes
        // ObjectNotFoundException.
        long answer = connection().ooObj_typeN(connId);
        if (answer == 0L) {
            throw new ObjectNotFoundException("Invalid object reference ");
        }
        return answer;
    }

    private ooContObjPersistor registerNewContainer(ooContObjPersistor cont) {
        // The container becomes new, dirty and cached through addNewObject.
        addNewObject(cont);
        return cont;
    }

    ooObjPersistor addNewObject(ooObjPersistor obj) {
        // The default path caches the persistor in objsAndConts as well as marking it new and
        // dirty.
        return addNewObject(obj, false);
    }

    ooObjPersistor addNewObject(ooObjPersistor obj, boolean fromPersist) {
        // The persistor joins newObjects and the dirty list in both cases; the dirty add can
        // trigger an auto-flush first.
        newObjects.addElement(obj);
        addToDirtyList(obj);
        // When called from persist, caching by connection id is left out.
        if (!fromPersist) {
            objsAndConts.put(obj.connectionId(), obj);
        }
        // Every new persistor is flagged for deactivation, which commit_cleanup then honors.
        obj.setCallDeactivate();

        return obj;
    }

    private long findDB(String name) {
        // Returns the database connection id or -1 when the federation has no such database.
        return connection().ooFDObj_hasDB(session.fdConnectionId(), name);
    }

    private long findDB(int dbId) {
        return connection().ooFDObj_hasDB(session.fdConnectionId(), dbId);
    }

    private long findAP(String name) {
        // Returns the partition connection id or -1 when the federation has no such partition.
        return connection().ooFDObj_hasAP(session.fdConnectionId(), name);
    }

    private void register(ooDBObjPersistor obj) {
        dbs.put(obj.connectionId(), obj);
    }

    private void register(ooAPObjPersistor obj) {
        aps.put(obj.connectionId(), obj);
    }

    private ooObjPersistor register(long connId, ooObjPersistor p) {
        // Replaces any earlier persistor cached under the same id and returns p for chaining.
        objsAndConts.put(connId, p);
        return p;
    }

    private void removeAP(long connId) {
        aps.remove(connId);
    }

    private void removeContainer(ooObjPersistor cont) {
        // Takes the persistor off the dirty, new and deactivate lists but leaves it in
        // objsAndConts and newCopyObjects.
        dirtyObjsAndConts.remove(cont);
        newObjects.remove(cont);
        if (callDeactivate(cont)) {
            deactivateList.remove(cont);
        }
    }

    private void smartlyRemoveObject(ooObjPersistor obj) {
        // Containers skip the newCopyObjects removal; other persistors go through removeObject,
        // which includes it.
        if (obj.isContainer()) {
            removeContainer(obj);
        } else {
            removeObject(obj);
        }
    }

    private void nullAllReferences() {
        // cachedRelManagers, metaObjects and asjPool are not nulled, so terminate can still drain
        // the pool afterwards.
        dbs = null;
        aps = null;
        newDBs = null;
        newAPs = null;
        newObjects = null;
        newCopyObjects = null;
        movedObjects = null;
        objsAndConts = null;
        dirtyObjsAndConts = null;
        objToConnectionId = null;
        connectionIdToObj = null;
        movedRefs = null;
        deactivateList = null;
        sessionData = null;
        transientRelationships = null;
        containersFetched = null;
    }

    /*
     * Asks the persistor whether it should be deactivated
     */
    boolean callDeactivate(ooObjPersistor obj) {
        // Delegates to the persistor, which alone decides whether it needs deactivation.
        return obj.callDeactivate();
    }

    void addToDeactivateList(ooObjPersistor obj) {
        // Guards against adding the same persistor twice.
        if (!deactivateList.contains(obj)) {
            deactivateList.addElement(obj);
        }
    }

    void persistTransientRelationships(Object near, com.dorvevik.db.app.storage.ClusterReason reason) {
        TransientRelationshipManager transMgr = null;
        // The entries are first copied into relVector, so the loop below works over a fixed list.
        Vector relVector = new Vector(10);
        Enumeration objs = transientRelationships.elements();
        while (objs.hasMoreElements()) {
            relVector.add(objs.nextElement());
        }
        for (int i = 0; i < relVector.size(); i++) {
            TransientRelationship tr = (TransientRelationship) relVector.get(i);
            Persistent obj = (Persistent) tr.getOwner();
            Persistent otherObj = (Persistent) tr.getPartner();
            // Each side with no persistor yet is clustered near the given object for the given
            // reason.
            if (obj.getPersistor() == null) {
                // Request a cluster, no ooRefs yet
                session.requestCluster(near, reason, obj, false);
            }
            if (otherObj.getPersistor() == null) {
                // Request a cluster, no ooRefs yet
                session.requestCluster(near, reason, otherObj, false);
            }
        }
        // All pending transient relationships are forgotten once clusters have been requested.
        transientRelationships.clear();
    }

    /*
     * Mark transient relationship in Object manager
     */
    Object markTransientRelationship(Persistent owner, Object to, int assocNum) {
        // The key is the int product of both hash codes widened to long, so it is the same with
        // owner and partner swapped; pairs with equal products share one chain.
        long key = owner.hashCode() * to.hashCode();
        TransientRelationship value = (TransientRelationship) transientRelationships.get(key);
        TransientRelationship capsule = new TransientRelationship(owner, to, assocNum);
        // An empty key stores the new entry as the chain head.
        if (transientRelationships.get(key) == null) {
            transientRelationships.put(key, capsule);
        } else {
            TransientRelationship last = null;
            TransientRelationship current = (TransientRelationship) (transientRelationships.get(key));
            TransientRelationship holder = new TransientRelationship(owner, to, assocNum);
            // The walk compares each entry after the head with holder and returns null if an equal
            // one is already there.
            while (current != null) {
                last = current;
                current = current.getNext();
                if (current != null) {
                    if (current.equals(holder))
                    // obviously already there
                    {
                        return (Object) null;
                    }
                }
            }
            // tracked all the way to end of the list
            last.setNext(capsule);
        }

        return capsule;
    }

    /*
     * UnMark transient relationship in Object manager
     */
    void unMarkTransientRelationship(Persistent owner, Object to, int assocNum) {
        // The non-short-circuit | evaluates both null tests; either null makes this a no-op.
        if (owner == null | to == null)
        // don't bother with loop or allocation
        {
            return;
        }

        long key = owner.hashCode() * to.hashCode();
        TransientRelationship last = null;
        TransientRelationship current = (TransientRelationship) transientRelationships.get(key);
        TransientRelationship first = current;
        // The chain is taken out of the table, edited, and put back only if anything is left.
        transientRelationships.remove(key);
        while (current != null) {
            // Within the chain only assocNum is compared; the first entry with that number is
            // unlinked.
            if (current.getAssocNum() != assocNum) {
                last = current;
                current = current.getNext();
            } else {
                // Found the match, reset the linked list
                if (last != null) {
                    last.setNext(current.getNext());
                } else {
                    // Removing the head makes its successor the new head.
                    first = current.getNext();
                }
                current.setNext(null);
                break;
            }
        }
        // An emptied chain leaves the key absent from the table.
        if (first != null) {
            transientRelationships.put(key, first);
        }

        return;
    }

    /*
     * Check for transient relationship in Object manager
     */
    boolean existingTransientRelationship(Persistent owner, Object to, int assocNum) {
        // Null on either side, or an assocNum of -1, counts as no relationship.
        if (owner == null | to == null | assocNum == -1) {
            return false;
        } else {
            long key = owner.hashCode() * to.hashCode();
            TransientRelationship current = (TransientRelationship) (transientRelationships.get(key));
            TransientRelationship holder = new TransientRelationship(owner, to, assocNum);
            if (current == null) {
                return false;
            } else {
                while (current != null) {
                    // Uses the symmetric equals below, so the pair is found whichever side was
                    // stored as owner.
                    if (current.equals(holder)) {
                        return true;
                    }
                    current = current.getNext();
                }
                return false;
            }
        }
    }

    public void registerNewIGConnector(ooObjPersistor p) {
        // The persistor is tracked as new only: it is not put on the dirty list, not cached and
        // not flagged for deactivation.
        newObjects.addElement(p);
    }

    /**
     * Helper method. Prints the contents of the object manager's tables.
     */
    public void test_printAllTables() {
        try {
            // The four tracking tables are printed under the session's monitor, which is released
            // in the finally block.
            session.lockMonitor();

            int objCount = 0;
            int nullCount = 0;

            session.getOut().println("\n**Print All Object Manager Tables**");

            // NewObjects Table
            session.getOut().println(" Listing newObjects ...");
            Enumeration e = newObjects.elements();
            objCount = 0;
            nullCount = 0;
            ooObjPersistor targetObj;
            // This walk stops at the first null from nextElement, unlike the hasMoreElements loops
            // below.
            while ((targetObj = (ooObjPersistor) e.nextElement()) != null) {
                if (targetObj != null) {
                    objCount++;
                } else {
                    nullCount++;
                }
            }
            session.getOut().println("   objCount = " + objCount);
            session.getOut().println("   nullCount = " + nullCount);

            // dirty objects Table
            session.getOut().println(" Listing dirtyObjsAndConts ...");
            objCount = 0;
            nullCount = 0;
            e = dirtyObjsAndConts.elements();
            while (e.hasMoreElements()) {
                targetObj = (ooObjPersistor) e.nextElement();
                if (targetObj != null) {
                    objCount++;
                } else {
                    nullCount++;
                }
            }
            session.getOut().println("   objCount = " + objCount);
            session.getOut().println("   nullCount = " + nullCount);

            // interned objects
            session.getOut().println(" Listing connectionIdToObj ...\n");
            objCount = 0;
            nullCount = 0;
            Object thisObj = null;
            // Interned objects are printed one per line, as well as counted.
            e = connectionIdToObj.elements();
            while (e.hasMoreElements()) {
                thisObj = e.nextElement();
                if (thisObj != null) {
                    objCount++;
                    session.getOut().println("  " + thisObj.toString());
                } else {
                    nullCount++;
                }
            }
            session.getOut().println("   objCount = " + objCount);
            session.getOut().println("   nullCount = " + nullCount);

            session.getOut().println(" Listing movedRefs ...");
            objCount = 0;
            nullCount = 0;
            Object movedObj = null;
            e = movedRefs.elements();
            while (e.hasMoreElements()) {
                movedObj = e.nextElement();
                if (movedObj != null) {
                    objCount++;
                } else {
                    nullCount++;
                }
            }
            session.getOut().println("   objCount = " + objCount);
            session.getOut().println("   nullCount = " + nullCount);
            session.getOut().println("** End of Listing **\n");
        } finally {
            session.unlockMonitor();
        }

        // The cache listing runs after the monitor has been released.
        session.getOut().println("ObjsAndConts");
        session.getOut().println("------------");
        Enumeration e = objsAndConts.elements();
        for (ooObjPersistor obj = (ooObjPersistor) e.nextElement(); obj != null; obj = (ooObjPersistor) e.nextElement()) {
            String s = "";
            // Containers print their name and oid, other persistors their own text, their target
            // and their oid.
            if (obj.isContainer()) {
                session.getOut().println("<" + ((ooContObjPersistor) obj).getName() + ">: " + s + " oid: "
                        + obj.getOid().getStoreString());
            } else {
                session.getOut().println(obj + "//" + obj.getTarget() + " oid: " + obj.getOid().getStoreString());
            }
        }
    }

    /**
     * Prints the cached objects and containers.
     */
    void dumpObjsAndConts(String msg, long id) {
        // Ids are printed in decimal and hexadecimal so they can be matched against native output.
        session.getOut().println(msg + "   id:" + id + " asHex: " + Long.toHexString(id));
        session.getOut().println("------------------------------------------");

        Enumeration e = objsAndConts.elements();
        for (ooObjPersistor obj = (ooObjPersistor) e.nextElement(); obj != null; obj = (ooObjPersistor) e.nextElement()) {
            // Each persistor's connection id is shown in hexadecimal next to its oid.
            String s = Long.toHexString(obj.connectionId());
            if (obj.isContainer()) {
                session.getOut().println("<" + ((ooContObjPersistor) obj).getName() + ">: " + s + " oid: "
                        + obj.getOid().getStoreString());
            } else {
                session.getOut().println("object connId: " + s + " oid: " + obj.getOid().getStoreString());
            }
        }
    }

    /**
     * Prints the sizes of the object manager's tables.
     */
    public void printCountsForAllTables() {
        session.getOut().println(">>> All OM Tables:");
        session.getOut().println("      dbs: " + dbs.size());
        session.getOut().println("      newObjects: " + newObjects.size());
        session.getOut().println("      newCopyObjects: " + newCopyObjects.size());
        session.getOut().println("      movedObjects: " + movedObjects.size());
        session.getOut().println("      objsAndConts: " + objsAndConts.size());
        // The dirty list is counted by walking it, since the DirtyList type is used here without a
        // size method.
        Enumeration e = dirtyObjsAndConts.elements();
        int count = 0;
        while (e.hasMoreElements()) {
            count++;
            e.nextElement();
        }

        session.getOut().println("      dirtyObjsAndConts: " + count);
        session.getOut().println("      cachedRelManagers: " + cachedRelManagers.size());
        session.getOut().println("      connectionIdToObj: " + connectionIdToObj.size());

        session.getOut().println("      objToConnectionId: " + objToConnectionId.size());
        session.getOut().println("      movedRefs: " + movedRefs.size());
    }

    /**
     * Counts the cached persistors that are active or pending deactivation -
     * does not refetch objects
     */
    public void printNumberOfDeactivatedObjects() {
        session.getOut().println(" Number of objects in objsAndConts: " + objsAndConts.size());
        Enumeration e = objsAndConts.elements();
        int i = 0;
        for (ooObjPersistor p = (ooObjPersistor) e.nextElement(); p != null; p = (ooObjPersistor) e.nextElement()) {
            // Uses the same test as commit_cleanup, so the count is the number of persistors that
            // commit would clean up.
            if (p.isObjActive() || p.callDeactivate()) {
                i++;
            }
        }
        session.getOut().println(" Number of members to be deactivated in objsAndConts: " + i);
    }

    // Inner class TransientRelationship
    class TransientRelationship {

        /**
         * The persistent-capable side; persistTransientRelationships casts it to Persistent.
         */
        private Object owner;
        /**
         * The other side; also cast to Persistent when clusters are requested.
         */
        private Object partner;
        /**
         * The association number that unMarkTransientRelationship matches on.
         */
        private int assocNum;
        /**
         * Next entry in the chain of relationships that share a table key; null ends the chain.
         */
        private TransientRelationship next;

        TransientRelationship(Object owner, Object partner, int assocNum) {
            this.owner = owner;
            this.partner = partner;
            this.assocNum = assocNum;
        }

        void setNext(TransientRelationship tr) {
            this.next = tr;
        }

        TransientRelationship getNext() {
            return next;
        }

        Object getOwner() {
            return owner;
        }

        Object getPartner() {
            return partner;
        }

        int getAssocNum() {
            return assocNum;
        }

        /**
         * Overloads rather than overrides Object.equals, so it is chosen only where the argument's
         * static type is TransientRelationship.
         */
        boolean equals(TransientRelationship obj) {
            // Sides are compared by identity, in either order, with the same association number;
            // for example owner A, partner B equals owner B, partner A.
            if (obj.getOwner() == owner && obj.getPartner() == partner && obj.getAssocNum() == assocNum) {
                return true;
            } else if (obj.getOwner() == partner && obj.getPartner() == owner && obj.getAssocNum() == assocNum) {
                return true;
            } else {
                return false;
            }

        }
    }

    public void addToAsjPool(Class_Object_persistor cop) {
        // When the pool is full, the oldest persistor is deactivated and dropped before the new
        // one is added.
        if (asjPool.size() >= asjPoolSize) {
            // For example, with the default bound of 1000 the 1001st add deactivates the first one
            // pooled.
            Class_Object_persistor p = asjPool.poll();
            if (null != p) {
                p.deactivate();
            }
        }
        // Adding again keeps the oldest at the head, so the pool stays first-in first-out.
        asjPool.add(cop);
    }

    public void setClassObjectPoolSize(int size) {
        // Zero and negative sizes are ignored; shrinking does not trim at once, and each later add
        // evicts at most one persistor.
        if (size > 0) {
            asjPoolSize = size;
        }
    }

    public int getClassObjectPoolSize() {
        // Returns the bound, not the number of persistors currently pooled.
        return asjPoolSize;
    }
}
