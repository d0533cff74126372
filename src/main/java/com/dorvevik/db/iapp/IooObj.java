package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.PlacementConditions;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.ooReferenceData;
import com.dorvevik.db.app.storage.ClusterStrategy;
import com.dorvevik.db.app.storage.ooContObj;

/**
 * Provides information about and operations on persistent objects.
 * 
 */
public interface IooObj extends PersistentEvents {

	/*****
	 * Methods that need customization
	 ~~~~~*/
	/**
	 * Returns the session in which the object is participating.
	 * 
	 * @return
	 */
	Session getSession();

	/**
	 * Returns the container in which the object resides.
	 * 
	 * @return
	 */
	ooContObj getContainer();

	/**
	 * Returns the ooId of the object.
	 * 
	 * @return
	 */
	ooId getOid();

	/**
	 * Returns the ooId of the object.
	 * 
	 * @return
	 */
	ooId getOid(boolean t);

	/**
	 * Returns true if the object is dead.
	 * 
	 * @return
	 */
	boolean isDead();

	/**
	 * Returns true if the object needs to be (re-)fetched before property data
	 * is available.
	 * 
	 * @return
	 */
	boolean isFetchRequired();

	/**
	 * Returns true if the value of this persistent object has been changed.
	 * 
	 * @return
	 */
	boolean isModified();

	/**
	 * Returns if this persistent object is already persistent (it has an ooId).
	 * 
	 * @return
	 */
	boolean isPersistent();

	/**
	 * Returns true if the persistent object is valid.
	 * 
	 * @return
	 */
	boolean isValid();

	/**
	 * Indicates that the object should be fetched for the next access.
	 */
	void markFetchRequired();

	/**
	 * Indicate that an object is modified.
	 */
	void markModified();

	/**
	 * Indicate that an object is NOT modified.
	 */
	void clearModified();

	/*****
	 * Methods that should be implemented correctly 
	 ~~~~~*/

	/**
	 * Fetches object data from the database.
	 */
	void fetch();

	/**
	 * Fetches a given property from the database.
	 * 
	 * @param values
	 *            Name of the property to be fetched.
	 */
	void fetch(String values);

	/**
	 * Fetches a given property from the database.
	 * 
	 * @param name String 
	 * @param fetchDeep Specifies what and how deep to fetch.. 
	 */
	void fetch(String name, boolean fetchDeep);

	/**
	 * Fetch with a caller-given depth. PooObj declares the same six fetch overloads but does not
	 * extend this interface, so the compiler does not carry an added or changed overload from one
	 * to the other.
	 */
	void fetch(int fetchDepth);

	/**
	 * Fetches the property selected by name, as in fetch(String), to an explicit depth. This
	 * interface sets no range for fetchDepth, so what zero or a negative depth means is left to
	 * the implementation.
	 */
	void fetch(String name, int fetchDepth);

	/**
	 * Takes both the depth and the deep flag. fetch(String, boolean) and fetch(String, int) each
	 * pass only one of these, so an implementation can route both here with a default for the
	 * missing argument.
	 */
	void fetch(String name, int fetchDepth, boolean fetchDeep);

	/**
	 * Writes modifications made to the persistent object.
	 */
	void write();

	/**
	 * Locks the object so that other users can't write to it.
	 * 
	 * @param lockMode
	 *            Mode in which to lock the object.
	 */
	void lock(int lockMode);

	/**
	 * Locks the object without propagation.
	 * 
	 * @param lockMode
	 *            Locking mode.
	 */
	void lockNoProp(int lockMode);

	/**
	 * Deletes an object acquiring write lock on containing container.
	 * 
	 */
	void delete();

	/**
	 * Deletes an object without acquiring write lock on containing container.
	 * For use when performance is critical. Use with caution!
	 */
	void deleteNoProp();


	/**
	 * Clusters the specified persistent object near this object.
	 * 
	 * @param objectToBeClustered
	 *            An object to be clustered.
	 */
    void cluster(Object objectToBeClustered);

    /**
     * Clusters the specified persistent object with the specified cluster strategy.
     * 
     * @param objectToBeClustered
     *            An object to be clustered.
     * @param newSTrategy
     *            New cluster strategy to use. 
     */

    void cluster(Object objectToBeClustered, ClusterStrategy newSTrategy);


	/**
	 * Makes the specified transient object persistent by creating a to-do item
	 * to move the object to the new partition. The partition is determined at
	 * session commit time by a call to partitionFor for the object.
	 */
	void persist();

	/**
	 * Makes the specified transient object persistent by creating a to-do item
	 * to move the object to the new partition. The partition is determined at
	 * session commit time by a call to partitionFor for the object, using the
	 * input placement conditions.
	 * 
	 * @param placeCond
	 *            User-supplied conditions that will be used to determine
	 *            placement. Objects with placement conditions can only be
	 *            persisted into a multi-image partition.
	 */
	void persist(PlacementConditions placeCond);

	/**
	 * If the target of the reference is transient, its IDO must be created and
	 * stored in the proxy object.
	 * 
	 * @param obj
	 *            The PooObj to make transient.
	 * @return
	 */
	Object copy(Object obj);

	/**
	 * Moves a persistent object from one partition to another. Any references
	 * from the moved object to other objects persistent in the moved object's
	 * partition remain local with the moved object; all other local references
	 * to the moved object are updated. The moved object becomes persistent in
	 * the new partition as long as it commits successfully. There must be at
	 * least one container available to the session in the specified partition -
	 * normally this means that the session has a local container open there.
	 * 
	 * @param destContainer
	 *            Partition to move this object to. The PObj factory does the
	 *            move.
	 */
	void move(Object destContainer);

	/**
	 * Names an object relative to the scope of the containing container. You
	 * can name an object more than once. (Previous name exists simultaneous
	 * with the new name.)
	 * 
	 * @param obj
	 *            Object to name.
	 * @param name
	 *            Name to give to the object.
	 */
	void nameObj(Object obj, String name);

	/**
	 * Removes the name bound to the object. If there are multiple names for the
	 * object, all are removed.
	 * 
	 * @param obj
	 *            Object to unname.
	 */
	void unnameObj(Object obj);

	/**
	 * Returns the persistent object identified by the specified string name.
	 * Result may be open. (look up of name outside of a TX is not possible.)
	 * 
	 * @param name
	 *            Name of the object.
	 * @return Object
	 */
	Object lookupObj(String name);

	/**
	 * Look up an object within the scope of this container, allowing control of
	 * lock strategy to be used. Note that calling open with options from this
	 * call ensures that there is a transaction.
	 * 
	 * @param name
	 *            The object name to look up.
	 * @param openOpts
	 *            PObj.OPEN_ANY, etc.
	 * @return
	 */
	Object lookupObj(String name, int openOpts);

	/**
	 * Returns the name currently assigned to the argument object in this
	 * container's scope. There might be more than one, but we will pick up the
	 * first one and return it.
	 * 
	 * @param obj
	 *            Transient or persistent object.
	 * @return
	 */
	String lookupObjName(Object obj);

	/**
	 * Produces an iterator with all objects that exist in the scope of this
	 * component.
	 * 
	 * @return
	 */
	Iterator scopedObjects();

	/**
	 * Produces an iterator with all objects that have this component in their
	 * scope.
	 * 
	 * @return
	 */
	Iterator scopedBy();

	/**
	 * Removes the specified reference from the object. Future access attempts
	 * will fail, until the object is refreshed.
	 * 
	 * @param refObj
	 *            Object to delete reference to.
	 */
	void deleteReference(Object refObj);

	/**
	 * Removes the body of the specified object from the process memory. Only
	 * proxy object will remain.
	 * 
	 * @param refObj
	 *            Object which body should be removed.
	 */
	void dropCachedReference(Object refObj);

	/**
	 * Causes indexes to be updated before a write.
	 */
	void updateIndexes();

	/**
	 * Ensures that this vector object can hold at least the number of elements
	 * specified by the minimum capacity argument. The number of elements
	 * requested must be greater than 1 for this call to have any effect.
	 *
	 * @param minCapacity
	 *            The desired minimum capacity.
	 */
	void ensureCapacity(int minCapacity);

	/**
	 * Returns the number of elements in this Vector object
	 */
	int size();

	/**
	 * Trims the capacity of this Vector to be the Vector's current size.
	 */
	void trimToSize();

	/**
	 * returns array of ooIds of objects referenced by this object.
	 * <br>This is primarily used in backup image implementation, but maybe of use to other applications
	 * @return ooId[] -- array of ooIds that are referenced by this container
	 */
	ooId[] getReferenceOids();

	/**
	 * returns ooReferenceData object with info about referenced oids.<br>
	 * The data is encapsulated in the data structure.
	 * This is for special low level use, in particular in backup algorithms.
	 * <br>This is primarily used in backup image implementation, but maybe of use to other applications
	 * @return ooReferenceData -- encapsulated info about referenced oids
	 */
	ooReferenceData getReferenceData();

	/*
	 * IMPL, INTERNAL, or uninteresting stuff
	 */

	/**
	 * Commit changes in the container at certain points.
	 *
	 * @hidden
	 */
	void refreshOpenContainer(int op);

	/**
	 * Returns true if contents have changed
	 *
	 * @hidden
	 */
	boolean isContainerUpdated();
}
