/*
 * Walks a connection-side cursor of inheritance entries and turns each returned id into its public
 * object through the session.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
 * Iterates inheritance entries; like the other iterators, next() here takes the session monitor
 * lock.
 */
public class inheritance_Iterator_persistor
    extends asIterator_persistor
{
    
    public inheritance_Iterator_persistor(SessionPersistor sessionP, long connId)
    {
        super(sessionP, connId);
    }


    public boolean hasNext()
    {
        return connection().inheritance_Iterator_hasNext(this.connectionId());
    }
    

    /**
     * Unlike the sibling iterators, this resolves ids with provide_d_Inheritance; a 0 id returns
     * null, and finally unlocks on both paths.
     */
    public Object next()
    {
        try
        {
            this.session().lockMonitor();
            long connId = connection().inheritance_Iterator_next(this.connectionId());
            if (connId == 0)
                return null;
            d_Inheritance_persistor p = this.session().provide_d_Inheritance(connId);
            return p.getTarget();
        }
        finally
        {
            this.session().unlockMonitor();
        }
    }


    /**
     * If the session has terminated, the one from asjJoin() replaces it before the cursor is
     * destroyed.
     */
    public void finalize()
    {
        if (this.session().isTerminated())
            this.session(SessionPersistor.asjJoin());

        connection().inheritance_Iterator_destruct(this.connectionId());
    }

}
