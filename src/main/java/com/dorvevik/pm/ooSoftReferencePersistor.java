package com.dorvevik.pm;

import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooReference;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/** ooSoftReferencePersistor is a persistor for ooReference.
This class uses java SoftReferences for reference tracking 
and implements the PooReference interface. This class also
revives objects if their reference has been collected.
*/
public class ooSoftReferencePersistor extends SoftReference implements PooReference {
	
	/** oid of referenced object */
	long oid;
	
	/** type number of referenced object */
	long typeN;
	
	/** federated database of referenced object */
	ooFDObjPersistor fd;
	
	/** ooReference associated with this persistor */
	ooReference target;
	
	/** ReferenceQueue */
	ReferenceQueue queue;
	
	/** Associated persistent data */
	long[] data;
	
	/** Constructor */
	public ooSoftReferencePersistor(ooReference target, Persistent referent, ReferenceQueue queue, long[] data) {
		super(referent,queue);
		this.target = target;
		this.queue = queue;
		this.data = data;
		
		// A referent with no persistor leaves fd null and oid 0, so get() can never revive it.
		ooObjPersistor persistor = (ooObjPersistor)referent.getPersistor();
		if(persistor != null) {
			oid = persistor.getOid().getStoreLong();
			typeN = persistor.getOid().getTypeN();
			fd = persistor.session().fd();
		}
	}

	/** get referenced object */
	public Object get() {
		// The referent is read twice. If it is collected between the two reads, this returns null
		// rather than reviving it.
		if(super.get() != null)
			return (Persistent)super.get();
		// Both an unresolved referent and terminate() leave fd null, so get returns null instead
		// of looking up the object.
		if(fd == null) /* implies oid = 0 */
			return null;

		// When the referent has been collected, it is fetched again by oid and type. A fresh
		// persistor replaces this one on the target, keeping the same queue and data.
		Persistent referent = (Persistent)(fd.objectFrom(oid,typeN));
		target.setPersistor(new ooSoftReferencePersistor(target,referent,queue,data));
		return referent;
	}
	
	/** get associated data */
	public long[] getData() { return data; }
	
	/** set associated data */
	public void setData(long[] data) { this.data = data; }
	
	/** terminate reference */
	public void terminate() {
		// Clearing oid is what isTerminated tests. Clearing fd stops get() from reviving the
		// object afterwards.
		oid = 0;
		typeN = 0;
		fd = null;
	}
	
	/** returns true if reference has been terminated */
	public boolean isTerminated() { return oid==0; }
}
