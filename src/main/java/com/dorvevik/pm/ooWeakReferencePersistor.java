/*
 * Holds a persistent object weakly while remembering its store id, type number and the session's
 * fd. Once the referent has been collected, get() reloads it from those values and installs a
 * fresh weak reference in the owning ooReference. If the referent has no persistor, oid stays 0
 * and fd stays null, so the reference counts as terminated and get() returns null after
 * collection.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooReference;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class ooWeakReferencePersistor extends WeakReference implements PooReference {
	long oid;
	long typeN;
	ooFDObjPersistor fd;
	ooReference target;
	ReferenceQueue queue;
	long[] data;
	
	public ooWeakReferencePersistor(ooReference target, Persistent referent, ReferenceQueue queue, long[] data) {
		super(referent, queue);
		this.target = target;
		this.queue = queue;
        this.data = data;
        ooObjPersistor persistor = ((ooObjPersistor)(referent.getPersistor()));
        if(persistor != null) {
            this.oid = persistor.getOid().getStoreLong();
            this.typeN = persistor.getOid().getTypeN();
            this.fd = persistor.session().fd();
        }
	}

	@Override
	public Object get() {
		// Once the referent is cleared, this instance stays cleared: the reloaded object is
		// tracked by the new reference set on the target.
		if(super.get() != null) return (Persistent)super.get();
        if(fd == null)return null;
		Persistent referent = (Persistent)fd.objectFrom(oid, typeN);
        target.setPersistor(new ooWeakReferencePersistor(target, referent, queue, data));
		return referent;
	}

    @Override
    public long[] getData() {
        return data;
    }

    @Override
    public void setData(long[] data) {
        this.data = data;
    }

    @Override
    public void terminate() {
        // Both isTerminated and get depend on these reset values.
        oid = 0;
        typeN = 0;
        fd = null;
    }
    
    @Override
    public boolean isTerminated() {
        return oid == 0;
    }
	
	
}
