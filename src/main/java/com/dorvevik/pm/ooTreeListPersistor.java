/*
 * Persists an ooTreeList by creating its kernel object in the database and forwarding list
 * operations to the connection. A new list gets its kernel object through createExternalObject,
 * which passes the target's admin and array containers by connection id (0 when absent) along with
 * a per-node capacity. An existing list is wrapped by its connection id instead. Each list
 * operation takes the session monitor, asserts the session is joined and active, and releases the
 * monitor in finally. Unlike the tree-based collections, null elements are accepted and sent as id
 * 0, while other elements are made persistent first.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.util.ooTreeList;
import com.dorvevik.pm.sm.PersistentClassInfo;

// this is the persistor class for ooTreeList.
public final class ooTreeListPersistor extends ooScalableCollectionsPersistor
{
    
	/**
	 * Builds a new list. Target and class info are set before createExternalObject, because that
	 * method reads the list's containers and node size through targetList(). Afterwards cont() is
	 * marked, and the persistor is flagged as loaded and modified.
	 */
	ooTreeListPersistor(Object target, ooObjPersistor near, PersistentClassInfo pinfo, int priority)
	{
		session( near.session() );
		this.setTarget(target);
		this.setPersistentClassInfo(pinfo);
    	createExternalObject(near, priority);
    	((ooTreeList)target).setPersistor( this );
		cont().markContainer(true);
    	this.setFetchRequired(false);
    	this.setModified(true);
	}

    /**
     * Wraps an existing kernel object. Class info is looked up by getTypeNumber, no fetch is
     * required, and the object state starts empty.
     */
    ooTreeListPersistor( SessionPersistor sp, long connId )
    {
        session(sp);
        this.connectionId(connId);
        setPersistentClassInfo(sp.providePersistentClassInfo(getTypeNumber()));
        this.setFetchRequired(false);
        this.setObjStateEmpty();
    }

	void createExternalObject(ooObjPersistor near, int priority)
	{
		ooContObj adminContainer = targetList()._adminContainer;
		ooContObj arrayContainer = targetList()._arrayContainer;
		long adminContainerId = 0;
		long arrayContainerId = 0;
		if (adminContainer != null) {
			adminContainerId = adminContainer.getPersistor().connectionId();
		}
		if (arrayContainer != null) {
			arrayContainerId = arrayContainer.getPersistor().connectionId();
		}
		int maxUsedSizePerNode = targetList()._maxUsedSizePerNode;
		// A configured size below 2 is replaced by one derived from the page size. For example, an
		// 8192-byte page gives (8192 - 94) / 8 = 1012 entries, with the fraction dropped by
		// integer division.
		if (maxUsedSizePerNode < 2) {
			// figure out how many elements can go on a node (page):
			// 94 bytes of the page are used up by the node, the rest holds 8-byte pointers.
			maxUsedSizePerNode = (int)(session().getFD().getPageSize() - 94) / 8;
		}
		
		
		long myid = connection().ooTreeListPersistor_createExternalObjectObj(near.connectionId(), maxUsedSizePerNode, adminContainerId, arrayContainerId);
		this.connectionId(myid);
	}

	/**
	 * Same as the overload above, but places the list near a container and uses the container
	 * variant of the connection routine.
	 */
	void createExternalObject(ooContObjPersistor near, int priority)
	{
		ooContObj adminContainer = targetList()._adminContainer;
		ooContObj arrayContainer = targetList()._arrayContainer;
		long adminContainerId = 0;
		long arrayContainerId = 0;
		if (adminContainer != null) {
			adminContainerId = adminContainer.getPersistor().connectionId();
		}
		if (arrayContainer != null) {
			arrayContainerId = arrayContainer.getPersistor().connectionId();
		}
		int maxUsedSizePerNode = targetList()._maxUsedSizePerNode;
		if (maxUsedSizePerNode < 2) {
			// figure out how many elements can go on a node (page):
			// 94 bytes of the page are used up by the node, the rest holds 8-byte pointers.
			maxUsedSizePerNode = (int)(session().getFD().getPageSize() - 94) / 8;
		}
		
		
		long myid = connection().ooTreeListPersistor_createExternalObjectCont(near.connectionId(), maxUsedSizePerNode, adminContainerId, arrayContainerId);
		this.connectionId(myid);
	}

	// Member functions

	public boolean add(Object object) 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// Null is stored as id 0 rather than rejected; add(int, Object) and set handle null
			// the same way.
			if(object == null)
				return connection().ooScalableCollectionsPersistor_add (connectionId(), 0);

			return connection().ooScalableCollectionsPersistor_add (connectionId(), makePersistent(object).connectionId());
		} finally {
			session().unlockMonitor();
		}
	}

	public void add(int index, Object element) 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if(element == null)
				connection().ooTreeListPersistor_add (connectionId(), index, 0);
			else
				connection().ooTreeListPersistor_add (connectionId(), index, makePersistent(element).connectionId());
		} finally {
			session().unlockMonitor();
		}
	}

	/**
	 * The index argument is passed to the connection unchanged. A non-null object is made
	 * persistent before the search, and null is searched for as id 0; lastIndexOf does the same.
	 */
	public int indexOf(Object object, int index) 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if(object == null)
				return connection().ooScalableCollectionsPersistor_indexOf (connectionId(), 0, index);
			return connection().ooScalableCollectionsPersistor_indexOf (connectionId(), makePersistent(object).connectionId(), index);
		} finally {
			session().unlockMonitor();
		}
	}

	/**
	 * The iterator receives the connection and the session and is built while the monitor is held;
	 * the monitor is released once it is returned.
	 */
	public com.dorvevik.db.util.ooCollectionIterator iterator() 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return new ooCollectionIterator(connection(), session(), (ooScalableCollectionsPersistor)this, 3);
		} finally {
			session().unlockMonitor();
		}
	}

	public int lastIndexOf(Object object, int index) 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if(object == null)
				return connection().ooScalableCollectionsPersistor_lastIndexOf (connectionId(), 0, index);
			return connection().ooScalableCollectionsPersistor_lastIndexOf (connectionId(), makePersistent(object).connectionId(), index);
		} finally {
			session().unlockMonitor();
		}
	}

	public boolean remove(Object object) 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if(object == null)
				return connection().ooScalableCollectionsPersistor_remove (connectionId(), 0);
			return connection().ooScalableCollectionsPersistor_remove (connectionId(), makePersistent(object).connectionId());
		} finally {
			session().unlockMonitor();
		}
	}

	/**
	 * Removes by position, whereas remove(Object) removes the element's id.
	 */
	public void remove(int index) 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooTreeListPersistor_remove (connectionId(), index);
		} finally {
			session().unlockMonitor();
		}
	}

	public void set(int index, Object element) 
	{
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if(element == null)
				connection().ooTreeListPersistor_set (connectionId(), index, 0);
			else
				connection().ooTreeListPersistor_set (connectionId(), index, makePersistent(element).connectionId());
		} finally {
			session().unlockMonitor();
		}
	}

	// Local member functions

	// internal
	ooTreeList targetList()
	{
		// Throws ClassCastException if the target is not an ooTreeList.
		return (ooTreeList) getTarget();
	}

	/**
	 * The second constructor uses this type number to look up the class info.
	 */
	public long getTypeNumber()
	{
		return ooPM.ooTreeListTypeN;
	}
}
