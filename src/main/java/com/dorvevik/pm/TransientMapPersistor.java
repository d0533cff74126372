/*
 * Provides an ooMap that lives only in memory, storing name-to-object entries in a HashMap. The
 * constructor arguments are kept in ooMapInitialValues so the bin count, density and growth
 * getters can report them, while add and remove update counters that printStatistics shows.
 * Operations that depend on storage (forceAdd, rehash, copy, locked lookup, changing integrity)
 * throw ObjyRuntimeException. So does every ooObj-inherited method from getSession down to
 * persist(PlacementConditions); connectionId instead returns 0 and clusterReason returns null.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.PlacementConditions;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.storage.ClusterStrategy;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.iapp.PooMap;
import com.dorvevik.db.iapp.PooObj;

import java.util.HashMap;

/**
 * This is a class that implements the Map class persistor layer for transient references.
 * It is a wrapper of a HashMap.
 */
public final class TransientMapPersistor implements PooMap {

    // Using HashMap, need to save size, density.
    // Saves make it easy to recover information for constructors and setters.
    public ooMapInitialValues initialValues;
    /**
     * Raw map keyed by the String names given to add, replace, remove and lookup.
     */
    public HashMap implMap;

    // statistics
    public int added = 0;
    public int removed = 0;
    /**
     * Reset by clearParameters and printed by printStatistics alongside added and removed.
     */
    public int rehashes = 0;

    // Constructor
    public TransientMapPersistor() {
        // The HashMap is sized by its own literals, not by the ooPM defaults recorded above:
        // capacity 11 rounds up to a 16-bucket table, and load factor 5 lets it hold 80 entries
        // before resizing.
        initialValues = new ooMapInitialValues(ooPM.DEFAULT_MAP_NBIN, ooPM.DEFAULT_MAP_MAXAVGDENSITY, ooPM.DEFAULT_MAP_PERCENTGROW);
        implMap = new HashMap(11,5);
    }

    public TransientMapPersistor(long binCount, long maxAverageDensity, long growthFactor) {
        initialValues = new ooMapInitialValues(binCount, maxAverageDensity, growthFactor);
        // binCount is narrowed to int and maxAverageDensity becomes the float load factor, while
        // growthFactor is only recorded; for example (100, 3, g) gives a 128-bucket table that
        // resizes after 384 entries. HashMap throws IllegalArgumentException for a negative
        // capacity or a non-positive load factor.
        implMap = new HashMap((int)binCount, maxAverageDensity);
    }

    @Override
    public void add(Object object, String name) {
        // Duplicate names are rejected; since isMember uses containsKey, a name stored with a null
        // object still counts as present.
        if (isMember(name))
            throw new ObjyRuntimeException("adding " + name + " failed - already a member");
        implMap.put(name, object);
        // Counts only successful adds, since a duplicate throws before reaching here.
        added++;
    }

    @Override
    public void forceAdd(Object object, String name) {
        throw new ObjyRuntimeException("forceAdd not valid for transient ooMap");
    }

    @Override
    public void replace(Object object, String name) {
        // Only an existing name can be replaced, and the counters are left unchanged.
        if (implMap.containsKey(name))
            implMap.put(name, object);
        else
            throw new ObjyRuntimeException("replacement of object failed: " + name + " not in map");
    }

    @Override
    public void remove(String name) {
        Object result = implMap.remove(name);
        // A null result covers both a missing name and a name stored with a null object; in the
        // second case the entry is already gone when the exception is thrown, and removed is not
        // incremented.
        if (result==null)
            throw new ObjyRuntimeException("removal of " + name + " failed" );
        removed++;
    }

    @Override
    public void rehash(long binCount) {
        throw new ObjyRuntimeException("rehash not valid for transient ooMap");
    }

    @Override
    public void clearParameters() {
        // Only the statistics are reset; the entries stay in the map.
        added = 0;
        removed = 0;
        rehashes = 0;
    }

    @Override
    public Object copy(Object near) {
        throw new ObjyRuntimeException("copy(Object) not valid for ooMap");
    }

    @Override
    public boolean isMember(String name) {
        return (implMap.containsKey(name));
    }

    @Override
    public Object lookup(String name) {
        Object result = implMap.get(name);
        // Unlike HashMap.get, a missing name throws rather than yielding null, and so does a name
        // stored with a null object.
        if (result==null)
            throw new ObjyRuntimeException("lookup of " + name +" failed");
        return result;
    }

    @Override
    public Object lookup(String name, int lockMode) {
        throw new ObjyRuntimeException("lookup(String, int) not valid for ooMap");
    }

    @Override
    public long getMaxAverageDensity() {
        return initialValues.maxAvgDensity();
    }

    @Override
    public long getBinCount() {
        return initialValues.nBin();
    }

    @Override
    public long getElementCount() {
        // The live entry count, which can differ from added minus removed after clearParameters.
        return implMap.size();
    }

    @Override
    public long getGrowthFactor() {
        return initialValues.percentGrow();
    }

    @Override
    public boolean isIntegrityMaintained() {
        // Always false, and setIntegrityMaintained throws, so this cannot change.
        return false;
    }

    @Override
    public void setIntegrityMaintained(boolean maintain) {
        throw new ObjyRuntimeException("setIntegrityMaintained not valid for transient ooMap");
    }

    @Override
    public Iterator keys() {
        // Both iterators follow HashMap's unspecified order, not insertion order.
        return new Iterator(new JavaUtilItr(implMap.keySet().iterator()));
    }

    @Override
    public Iterator elements() {
        return new Iterator(new JavaUtilItr(implMap.values().iterator()));
    }

    @Override
    public void printStatistics() {
        // All lines go to Access.connectionOut(); the bin count and growth factor are not printed.
        Access.connectionOut().println("*********************************************");
        Access.connectionOut().println("Run statistics of transient ooMap");
        Access.connectionOut().println();
        Access.connectionOut().println("** Number of elements added        =>  " + added);
        Access.connectionOut().println("** Number of elements removed      =>  " + removed);
        Access.connectionOut().println("** Number of rehashes              =>  " + rehashes);
        Access.connectionOut().println("** Current state:");
        Access.connectionOut().println("        Number of elements           =>  " + getElementCount());
        Access.connectionOut().println("        Maximum average density      =>  " + initialValues.maxAvgDensity());
        Access.connectionOut().println("*********************************************");

    }

    //
    // ooObj methods for ooMap
    //

    @Override
    public Session getSession() {
        // A transient map has no session, container or object identifier, so this method and the
        // ooObj-inherited ones below it throw the same exception.
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public ooContObj getContainer() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public com.dorvevik.db.app.ooId getOid() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public long getClassMap() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public long connectionId() {
        // Returns 0 instead of throwing, unlike the other ooObj-inherited methods.
        return 0;
    }

    @Override
    public com.dorvevik.db.app.ooId getOid(boolean getTypeN) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public boolean isPersistent() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public boolean isDead() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public boolean isModified() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public boolean isFetchRequired() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public boolean isValid() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void markFetchRequired() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void markModified() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    public void markModified(String references) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    public void markModified(String references, boolean regexp) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void clearModified() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void fetch() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void fetch(String references) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void fetch(String references, boolean regexp) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void fetch(int lockMode) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void fetch(String references, int lockMode) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void fetch(String references, int lockMode, boolean regexp) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void write() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void lock(int lockMode) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void lockNoProp(int lockMode) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void deleteNoProp() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void delete() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void deleteReference(Object objectReference) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void dropCachedReference(Object objectReference) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void cluster(Object object) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void persist() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void cluster(Object object, ClusterStrategy strategy) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void move(Object o) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void nameObj(Object o, String scopeName) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void unnameObj(Object obj) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public String lookupObjName(Object obj) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public Object lookupObj(String scopeName) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public Object lookupObj(String scopeName, int lockMode) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public Iterator scopedObjects() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public Iterator scopedBy() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void updateIndexes() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public int compareOoId(PooObj obj) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public int hashOoId() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public Object getTarget() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void ensureCapacity(int minCapacity) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    /**
     * Throws even though getElementCount gives the number of entries.
     */
    @Override
    public int size() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void trimToSize() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public com.dorvevik.db.app.ooId[] getReferenceOids() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public long getTypeNumber() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void refreshOpenContainer(int mode) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public boolean isContainerUpdated() {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");    }

    @Override
    public void persist(PlacementConditions placementConditions) {
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }

    @Override
    public com.dorvevik.db.app.storage.ClusterReason clusterReason(int index) {
        // Returns null rather than throwing, so callers receive no ClusterReason for a transient
        // map.
        return null;
    }

}
