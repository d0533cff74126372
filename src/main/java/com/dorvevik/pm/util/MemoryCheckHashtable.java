package com.dorvevik.pm.util;

import com.dorvevik.db.ImpendingOutOfMemoryException;
import com.dorvevik.db.app.Connection;

/**
 * This class implements a weak hashtable that is suitable for a PM where the policy
 * to check on out of memory conditions to cleanly exit is set (by the parent 
 * Connection). Otherwise, it behaves like a regular weak Hashtable.
 */
public class MemoryCheckHashtable extends WeakLongHashtable  
{

    public MemoryCheckHashtable(int initialCapacity) {
        super(initialCapacity, 0.75f);
    }
    
    /**
     * This is an internal call to remove references to weak references that 
     * have been garbage collected.
     */
    int  removeGCdReferences() {
        int result = super.removeGCdReferences();
        Connection connection = Connection.current();
        // The check runs only when the current connection asks for it; otherwise this behaves like
        // the parent.
        if (connection != null && connection.isMemoryCheckPolicy()) {
            Runtime vm = Runtime.getRuntime();
            long usedMem = vm.totalMemory() - vm.freeMemory();
            long maxMem = vm.maxMemory();
            // Throws after the cleanup pass, so removed entries stay removed even when the
            // exception is raised.
            if (((float)usedMem  / (float)maxMem) > .95)
                throw new ImpendingOutOfMemoryException
                    ("Warning: 95% of maximum VM memory in use");  
        }
        return result;
    }    
 
}
