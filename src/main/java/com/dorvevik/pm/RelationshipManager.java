/*
 * Answers whether a persistent object has associations under this manager's relationship map by
 * asking the connection. Each query first locks the session monitor and checks that the session is
 * joined and active. The monitor is released in a finally block, so a failed assertion or an
 * exception from the connection still unlocks it. The map value is set through relationMap(long)
 * before queries read it. A bidirectional flag is kept next to it.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;

abstract class RelationshipManager extends HasSessionPersistor {
    boolean isBidirectional;
    private long relationMap;

    public boolean includes(PooObj from, Object toObject) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            
            // Null is rejected before the class check and cast, so a null target is an error here
            // rather than a "not included" answer.
            if (toObject == null) {
                throw new ObjyRuntimeException("Attempted persistent operation on null object");
            }
            assertPersistentClass(toObject);
            Persistent to = (Persistent)toObject;

            // includes answers false for a transient target. exists(from, to) has no such check,
            // so a transient target goes on to the session and connection-id helpers there.
            if (to.getPersistor() == null) { // null handles transient objects
                return false;
            }

            session().assertInSameSession(target_getSession(to));
            return connection().RelationshipManager_existAssoc(from.connectionId(), 
                                                               target_connectionId(to),
                                                               relationMap());
        } finally {
            session().unlockMonitor();
        }
    }
    
    public boolean exists(PooObj from) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            
            // Passing 0 as the target id asks whether from has any association under this map,
            // whatever the target.
            return connection().RelationshipManager_existAssoc(from.connectionId(), 
                                                               0,
                                                               relationMap());
        } finally {
            session().unlockMonitor();
        }
    }
    
    public boolean exists(PooObj from, Object toObject) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            
            if (toObject == null) {
                throw new ObjyRuntimeException("Attempted persistent operation on null object");
            }
            assertPersistentClass(toObject);
            Persistent to = (Persistent)toObject;

            session().assertInSameSession(target_getSession(to));
            return connection().RelationshipManager_existAssoc(from.connectionId(), 
                                                               target_connectionId(to),
                                                               relationMap());
        } finally {
            session().unlockMonitor();
        }
    }
    
    boolean isBidirectional() {
        return isBidirectional;
    }

    void isBidirectional(boolean _isBidirectional) {
        isBidirectional = _isBidirectional;
    }
    
    void relationMap(long _relationMap) {
        relationMap = _relationMap;
    }
    
    long relationMap() {
        return relationMap;
    }
    
    /**
     * The cast keeps only the low 32 bits of the map, so values beyond the int range wrap.
     */
    public int test_assocID() {
        return (int)relationMap();
    }
}
