package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.util.ooTreeSet;
import com.dorvevik.pm.sm.PersistentClassInfo;

/** The internal persistor class that is used for ooSets.
	The data is stored in such a way that there is no duplication - adding
	an object that already exists does not re-add it to the set.
 */


public class ooSetPersistor extends ooScalableCollectionsPersistor
{
	ooSetPersistor() {
	}

	ooSetPersistor(Object target, ooObjPersistor near, PersistentClassInfo pinfo, int priority) {
		session(near.session());
		setTarget(target);
		setPersistentClassInfo(pinfo);
		createExternalObject(near, priority);
		((ooTreeSet) target).setPersistor(this);
		// The enclosing container is marked as soon as the kernel object exists, before the fetch
		// and modified flags are set.
		cont().markContainer(true);
		setFetchRequired(false);
		setModified(true);
    }


	ooSetPersistor(SessionPersistor sp, long connId) {
		session(sp);
		connectionId(connId);
		// The type number is fixed at 4017 from getTypeNumber, so class info can be looked up
		// before any target is loaded.
		setPersistentClassInfo(sp.providePersistentClassInfo(getTypeNumber()));
		setFetchRequired(false);
		setObjStateEmpty();
	}


	/** Return true if the set contains the specified element.
	@param object the object to check for
	@return true if this set contains the specified element.
	 */
	public boolean contains(Object object)
	{
		if (object == null)
		    return false;
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// Without a comparator, membership falls back to the base identity test. That test
			// already rejects transient objects.
			if (_comparator == null) {
				return super.contains(object);
			}
				
			else
				return connection().ooScalableCollectionsPersistor_contains(connectionId(), this,object);
		} finally {
			session().unlockMonitor();
		}
	}

	void createExternalObject(ooObjPersistor near, int priority) {		
		// Settings come from the target set, so setTarget must run before this method.
		_comparator = targetSet()._comparator;
		int maxUsedSizePerNode = targetSet()._maxUsedSizePerNode;
		// Values below 2 mean unset. The default is the number of 8-byte slots left on a page
		// after 94 bytes. For example, a 16384-byte page gives (16384 - 94) / 8 = 2036.
		if (maxUsedSizePerNode < 2){ // default value
			maxUsedSizePerNode =  (int)(session().getFD().getPageSize() - 94)/8;
		}
		long compRef = 0;
		
		ooContObj adminContainer = targetSet()._adminContainer;
		ooContObj arrayContainer = targetSet()._arrayContainer;
		
		// An id of 0 tells the native side that no container was chosen for that role.
		long adminContainerId = 0;
		long arrayContainerId = 0;
		if (adminContainer != null){
			adminContainerId = adminContainer.getPersistor().connectionId();
		}
		if (arrayContainer != null){
			arrayContainerId = arrayContainer.getPersistor().connectionId();
		}
		if (_comparator != null) {
			// Only the comparator's id is stored, so it must already have one. A transient
			// comparator is rejected before the kernel object is created.
			if (!_comparator.isPersistent()) {
				throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
			}
			else {
				compRef = _comparator.getPersistor().connectionId();
			}
		}
		long myid = connection().ooSetPersistor_createExternalObjectObj(near.connectionId(), compRef,
																     maxUsedSizePerNode, adminContainerId,
																     arrayContainerId);
		connectionId(myid);
    }

	void createExternalObject(ooContObjPersistor near, int priority) {
		// This mirrors the object-near variant, except that the new object is placed relative to a
		// container.
		_comparator = targetSet()._comparator;
		int maxUsedSizePerNode = targetSet()._maxUsedSizePerNode;
		if (maxUsedSizePerNode < 2){ // default value
			maxUsedSizePerNode =  (int)(session().getFD().getPageSize() - 94)/8;
		}
		long compRef = 0;
		
		ooContObj adminContainer = targetSet()._adminContainer;
		ooContObj arrayContainer = targetSet()._arrayContainer;
		
		long adminContainerId = 0;
		long arrayContainerId = 0;
		if (adminContainer != null){
			adminContainerId = adminContainer.getPersistor().connectionId();
		}
		if (arrayContainer != null){
			arrayContainerId = arrayContainer.getPersistor().connectionId();
		}
		if (_comparator != null) {
			if (!_comparator.isPersistent()) {
				throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
			}
			else {
				compRef = _comparator.getPersistor().connectionId();
			}
		}
		long myid = connection().ooSetPersistor_createExternalObjectCont(near.connectionId(), compRef,
																	 maxUsedSizePerNode, adminContainerId,
																	 arrayContainerId);
		connectionId(myid);
    }

	/** Returns the type number of this object
	 @return the type number of this object
	 */

	public long getTypeNumber() {
		return ooPM.ooTreeSetTypeN;
	}

	ooTreeSet targetSet() {
		return (ooTreeSet)getTarget();
	}
}
