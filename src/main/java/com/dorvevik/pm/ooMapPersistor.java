/*
 * Stores objects under string names in a map that lives behind the session's connection and is
 * reached through this persistor's connectionId. Each public operation first takes the session
 * monitor and checks that the session is joined and active. It then validates the name, calls the
 * matching connection().ooMapPersistor_ method and releases the monitor in finally. Objects pass
 * through makePersistent before they are stored, a null is stored as connection id 0, and lookup
 * turns 0 back into null. One constructor creates the stored map for a new Java target and the
 * other attaches to one that already exists; in both, any write marks the map modified before the
 * connection call, and a returned status of 0 becomes an ObjyRuntimeException.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.iapp.PHasSession;
import com.dorvevik.db.iapp.PooMap;
import com.dorvevik.db.util.ooMap;
import com.dorvevik.pm.sm.PersistentClassInfo;

import java.util.Enumeration;
import java.util.Vector;

final class ooMapPersistor extends NoBufferPersistor implements PooMap  {
    /**
     * Builds the persistent side for a new ooMap placed near another object, taking that object's
     * session. The target must be set before createExternalObject, which reads
     * targetMap().initialValues. The connection id only exists after createExternalObject, so the
     * entry copy below has to come after it, because add sends connectionId() to the connection.
     */
    ooMapPersistor(Object target, ooObjPersistor near, PersistentClassInfo pinfo, int priority) {
        session(near.session());
        setTarget(target);
        setPersistentClassInfo(pinfo);
        createExternalObject(near, priority);
        ((ooMap) target).setPersistor(this);
        cont().markContainer(true);
        setFetchRequired(false);
        // The state was just created here rather than read back, so no fetch is needed and the map
        // starts out as modified.
        setModified(true);
        // if Java map was a transient one, copy its entries into the persistent map
        if (((ooMap)target).ooMapPersistor() instanceof TransientMapPersistor) {
            // Each transient key is put back through the public add, which takes the monitor again
            // and makes the value persistent under the same name. Keys are cast to String, so a
            // key of another type would stop the copy with a ClassCastException part way through.
            // nullTransientManager is called on the target only after the loop ends.
            TransientMapPersistor transientMap = (TransientMapPersistor)((ooMap)target).ooMapPersistor();
            Iterator keys = transientMap.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                add(transientMap.lookup(key), key);
            }
            ((ooMap)target).nullTransientManager();
        }
    }

    /**
     * Attaches to a map that already exists under connId. Class info is looked up by the number
     * from getTypeNumber, ooMapTypeN. The object state is set empty rather than fetched.
     */
    ooMapPersistor(SessionPersistor sp, long connId) {
        session(sp);
        connectionId(connId);
        setPersistentClassInfo(sp.providePersistentClassInfo(getTypeNumber()));
        setFetchRequired(false);
        setObjStateEmpty();
    }

    /**
     * add, forceAdd and replace all have the same shape and differ only in which connection call
     * gets the name and object id. The connection decides how each one treats a name that is
     * already present or missing. The id stored is that of makePersistent's result, or 0 when that
     * result is null.
     */
    public void add(Object object, String name) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "name");
            p_add(makePersistent(object), name);
        } finally {
            session().unlockMonitor();
        }
    }

    public void forceAdd(Object object, String name) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "name");
            p_forceAdd(makePersistent(object), name);
        } finally {
            session().unlockMonitor();
        }
    }

    public void replace(Object object, String name) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "name");
            p_replace(makePersistent(object), name);
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * The map is marked modified before the connection call, so it counts as changed even when the
     * removal returns 0 and throws.
     */
    public void remove(String name) {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "name");
            p_markModified();
            int stat = connection().ooMapPersistor_remove(connectionId(), name);
            if (stat == 0) {
                throw new com.dorvevik.db.ObjyRuntimeException("ooMap.remove() failed.");
            }
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * binCount is passed to the connection as given, and the map is marked modified first.
     */
    public void rehash(long binCount) {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            p_markModified();
            connection().ooMapPersistor_rehash(connectionId(), binCount);
        } finally {
            session().unlockMonitor();
        }
    }

    public void clearParameters() {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            p_markModified();
            int status = connection().ooMapPersistor_clearParam(connectionId());
            if (status == 0) {
                throw new com.dorvevik.db.ObjyRuntimeException("ooMap.clearParameters() failed.");
            }
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Only reads, so unlike the writers it leaves the modified flag alone.
     */
    public boolean isMember(String name) {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "name");
            return connection().ooMapPersistor_isMember(connectionId(), name);
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Both overloads go through finishLookup; this one passes oocNoOpen as the open mode, while
     * the other first converts lockMode with ooObjPersistor.asCheckedOpenMode.
     */
    public Object lookup(String name) {
        return finishLookup(name, ooPM.oocNoOpen);
    }

    public Object lookup(String name, int lockMode) {
        return finishLookup(name, ooObjPersistor.asCheckedOpenMode(lockMode));
    }

    /**
     * These getters return the connection's values straight through, under the same
     * lock-and-assert pattern as the writers.
     */
    public long getMaxAverageDensity() {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooMapPersistor_maxAverageDensity(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public long getBinCount() {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooMapPersistor_nBin(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public long getElementCount() {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooMapPersistor_nElement(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Reads the current percent-growth setting, which createExternalObject starts at
     * DEFAULT_MAP_PERCENTGROW, 100, unless initialValues gives another value.
     */
    public long getGrowthFactor() {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooMapPersistor_percentGrow(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public boolean isIntegrityMaintained() {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooMapPersistor_getRefEnable(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public void setIntegrityMaintained(boolean maintain) {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            p_markModified();
            int stat = connection().ooMapPersistor_setRefEnable(connectionId(), maintain);
            if (stat == 0) {
                throw new com.dorvevik.db.ObjyRuntimeException("ooMap.setIntegrityMaintained(maintain) failed.");
            }
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * The monitor is held only while the Iterator is built; stepping through it later happens
     * outside this lock. keys passes true and elements passes false to the same ooMapItr
     * constructor.
     */
    public Iterator keys() {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return new Iterator(new ooMapItr(this, true));
        } finally {
            session().unlockMonitor();
        }
    }

    public Iterator elements() {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return new Iterator(new ooMapItr(this, false));
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Synchronized on this persistor as well as taking the session monitor like every other public
     * method.
     */
    public synchronized void printStatistics() {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooMapPersistor_printStat(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Example: with no initialValues the map is created with 11 bins, a maximum average density of
     * 5 and 100 percent growth. When initialValues is set, all three values come from it together.
     * The targetMap() null check lets this run even without a target.
     */
    void createExternalObject(ooObjPersistor near, int priority) {
        long nBin = ooPM.DEFAULT_MAP_NBIN;
        long maxAvgDensity = ooPM.DEFAULT_MAP_MAXAVGDENSITY;
        long percentGrow = ooPM.DEFAULT_MAP_PERCENTGROW;

        if (targetMap() != null && targetMap().initialValues != null) {
            nBin = targetMap().initialValues.nBin();
            maxAvgDensity = targetMap().initialValues.maxAvgDensity();
            percentGrow = targetMap().initialValues.percentGrow();
        }
        // The new map is created relative to near's connection id, and the id returned becomes
        // this persistor's connectionId.
        connectionId(connection().ooMapPersistor_createExternalObjectObj(near.connectionId(), nBin, maxAvgDensity, percentGrow));
    }

    /**
     * Takes no lock of its own, so a caller reaches the connection with only whatever monitor it
     * already holds. An id of 0 binds the name to null.
     */
    void p_add(long objConnId, String name) {
        p_markModified();
        int status = connection().ooMapPersistor_add(connectionId(), name, objConnId);
        if (status == 0) {
            throw new com.dorvevik.db.ObjyRuntimeException("ooMap.add() failed.");
        }
    }

    public long getTypeNumber() {
        return ooPM.ooMapTypeN;
    }

    ooMap targetMap() {
        return (ooMap)getTarget();
    }

    /**
     * Passes 0, the same value as oocNoOpen.
     */
    ooObjPersistor p_lookup(String name) {
        return p_lookup(name, 0); // no open mode specified
    }

    /**
     * Turns any ObjectNotFoundException from the lookup into a new one whose message starts with
     * the quoted name. The text comes from the first ExceptionInfo in the exception's errors, or a
     * fixed message about an invalid oid when that list is empty. Example: for name a whose first
     * error message is x, the new message is name "a" x.
     */
    private Object finishLookup(String name, int alreadyAssertedOpenMode) {
        try{
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "name");

            ooObjPersistor o;
            try {
                o = p_lookup(name, alreadyAssertedOpenMode);
            }
            catch (ObjectNotFoundException e) {
                ExceptionInfo info = null;
                Vector errors = e.errors();
                Enumeration enumer = errors.elements();
                if (enumer.hasMoreElements()) {
                    info = (ExceptionInfo) enumer.nextElement();
                }
                if (info != null) {
                    throw new ObjectNotFoundException("name \"" + name + "\" " + info.getMessage());
                }
                else {
                    throw new ObjectNotFoundException("name \"" + name + "\" has invalid oid reference");
                }
            }

            // A name bound to null comes back from p_lookup as null. Otherwise the Java object
            // behind the persistor that was found is returned.
            return o == null ? null : o.getTarget();

        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * The connection returns -1 for a name it cannot find, which becomes an ObjyRuntimeException,
     * not an ObjectNotFoundException. It returns 0 for a name bound to null. Any other value is a
     * connection id that the session resolves to an object or container persistor.
     */
    private ooObjPersistor p_lookup(String name, int alreadyAssertedOpenMode) {
        long connId = connection().ooMapPersistor_lookup(connectionId(), name, alreadyAssertedOpenMode);
        if (connId == -1L) {
            throw new com.dorvevik.db.ObjyRuntimeException("could not find name " + name + " in map lookup.");
        }
        if (connId == 0L) {
            return null;
        }
        else {
            return session().provideObjOrCont(connId);
        }
    }

    /**
     * Maps a null object to id 0 so a name can be bound to null; p_forceAdd and p_replace make the
     * same substitution inline.
     */
    private void p_add(PHasSession obj, String name) {
        if (obj == null) {
            p_add(0L, name);
        }
        else {
            p_add(obj.connectionId(), name);
        }
    }

    private void p_forceAdd(PHasSession obj, String name) {
        p_markModified();
        int status;
        if (obj == null) {
            status = connection().ooMapPersistor_forceAdd(connectionId(), name, 0L);
        }
        else {
            status = connection().ooMapPersistor_forceAdd(connectionId(), name, obj.connectionId());
        }
        if (status == 0) {
            throw new com.dorvevik.db.ObjyRuntimeException("ooMap.forceAdd() failed.");
        }
    }

    private void p_replace(PHasSession obj, String name) {
        p_markModified();
        int status;
        if (obj == null) {
            status = connection().ooMapPersistor_replace(connectionId(), name, 0L);
        }
        else {
            status = connection().ooMapPersistor_replace(connectionId(), name, obj.connectionId());
        }
        if (status == 0) {
            throw new com.dorvevik.db.ObjyRuntimeException("ooMap.replace() failed.");
        }
    }

}
