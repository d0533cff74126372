/*
 * Forwards runtime schema update calls to the session's connection and holds no native handle of
 * its own. Three of the operations treat any status other than 1 as failure and throw, while the
 * other two return nothing or the raw status. Update-list and class-list arguments pass through as
 * opaque long values.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

public class OtiExtension extends OtiRoot {

    public OtiExtension (SessionPersistor _session)
    {
        this.session(_session);
    }
    
    /**
     * On success answer is 1, so the return value only confirms that no exception was thrown.
     */
    public int updateRuntimeSchema(long classN, long updateListPointer)
    {
        int answer = connection().OtiExtension_updateRuntimeSchema(classN, updateListPointer);
        if(answer != 1)
            throw new ObjyRuntimeException("Failed to updateRuntimeSchema for classN: " + classN);
        
        return answer;
        
    }
    
    public int activateEvolvedSchema(OtiClassRef classRef, long updateListPointer)
    {
        // Uses the class reference's handle id, so that reference must not have been closed yet.
        int answer = connection().OtiExtension_activateEvolvedSchema(classRef.connectionId(), updateListPointer);
        if(answer != 1)
            throw new ObjyRuntimeException("Failed to activateEvolvedSchema");
        
        return answer;
        
    }

    public int removeFromRuntimeSchema(long schemaNewClassList)
    {
        int answer = connection().OtiExtension_removeFromRuntimeSchema(schemaNewClassList);
        if(answer != 1)
            throw new ObjyRuntimeException("Failed to free new class list");
        
        return answer;
        
    } 
    
    public void clearUpdateList(long updateListPointer)
    {
        connection().OtiExtension_clearUpdateList(updateListPointer);
    } 

    /**
     * Returns the connection's status unchecked.
     */
    public int zeroMembersVArray(OtiClassRef classRef)
    {
        return connection().OtiExtension_zeroMembersVArray(classRef.connectionId());
    } 
}
