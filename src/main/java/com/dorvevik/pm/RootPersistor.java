/*
 * Shared base for persistors that guards operations on another persistent object by looking at
 * that object's persistor, where null marks a transient object. The target_ helpers go through
 * checkedPersistor, which throws for a transient or dead target. target_isDead,
 * target_isPersistent and target_getSession answer false or null for a transient target before
 * reaching that check. A fixed table of cluster reasons is read by index through clusterReason.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;

abstract class RootPersistor {
        
    /**
     * Only indexes 0 to 6 exist; any other index throws ArrayIndexOutOfBoundsException.
     */
    public com.dorvevik.db.app.storage.ClusterReason clusterReason(int i) {
        return clusterReasons[i];
    }
    
    /**
     * Seven shared instances, each built with its own position, so the entry at index i is
     * constructed with i.
     */
    public final static com.dorvevik.db.app.storage.ClusterReason[] clusterReasons = {
         new ClusterReason(0)
        ,new ClusterReason(1)
        ,new ClusterReason(2)
        ,new ClusterReason(3)
        ,new ClusterReason(4)
        ,new ClusterReason(5)
        ,new ClusterReason(6)
    };
    
    protected void assertNotNull(Object object, String description) {
        if (object == null) {
            throw new ObjyRuntimeException(description + " must not be null");
        }
    }
    
    public void target_lock(Persistent o, int mode) {
        checkedPersistor(o.getPersistor()).lock(mode);
    }

    public boolean target_isDead(Persistent o) { // null means transient object
        return o.getPersistor() == null ? false : checkedPersistor(o.getPersistor()).isDead();
    }

    public boolean target_isPersistent(Persistent o) { // null means transient object
        return o.getPersistor() == null ? false : checkedPersistor(o.getPersistor()).isPersistent();
    }
    
    public Session target_getSession(Persistent o) { // null means transient object
        return o.getPersistor() == null ? null : checkedPersistor(o.getPersistor()).getSession();
    }
    
    public long target_connectionId(Persistent o) {
        return checkedPersistor(o.getPersistor()).connectionId();
    }
    
    /**
     * Null is tested before isDead, so a transient object gets ObjectNotPersistentException
     * instead of a NullPointerException from calling isDead on null.
     */
    private PooObj checkedPersistor(PooObj persistor) {
        if(persistor == null) {
            throw new ObjectNotPersistentException("Attempted persistent operation on transient object");
        } else if(persistor.isDead()) {
            throw new ObjectIsDeadException("Attempted persistent operation on dead object");
        } else {
            return persistor;
        }
        
    }
}
