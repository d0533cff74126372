package com.dorvevik.db;

import com.dorvevik.db.internal.Embeddable;
import com.dorvevik.db.internal.EmbeddableObject;
import com.dorvevik.db.internal.ObjectDetailsWrapper;
import com.dorvevik.db.internal.ObjectManager;
import com.dorvevik.db.internal.Referenceable;
import com.dorvevik.db.internal.ReferenceableObject;
import com.dorvevik.db.internal.SchemaClass;

/**
 *	A Federated Database can be conceptualized as representing a collection of Databases in a single database.
 *
 */
public class Federation {

	/**
	 * Native handle of the federated database, released in finalize.
	 */
	long mFederationPtr;

	static {
		// Runs the library startup before any Federation is used, including static helpers.
		Objy.startup();
	}

	/**
	 * Constructor
	 */
	public Federation(long federationPtr) {
		// Wraps the pointer as given; this object then owns it and frees it when collected.
		mFederationPtr = federationPtr;
	}

	public long getInternalHandle() {
		return mFederationPtr;
	}

	/** lock the federated database
	 * @param mode lock mode
	 */
	public void lock(LockMode mode) {
		Federation.Binding.lock(mFederationPtr, mode.getValue());
	}

	/** Return the name of the lock server
	 * @return lock server name
	 */
	public String getLockServerName() {
		return Federation.Binding.getLockServerName(mFederationPtr);
	}

	/** gets the name of this federated database
	 * @return name
	 */
	public String getName() {
		return Federation.Binding.getName(mFederationPtr);
	}

	/** returns the object with the given name
	 * @param name
	 * @param lockMode
	 * @return the object with the given name
	 */
	public Object getNamedObject(String name, LockMode lockMode) {
		// The native side returns wrapped details that ObjectManager turns into a proxy object.
		return ObjectManager.getProxyObject(Federation.Binding.getNamedObject(mFederationPtr, name, lockMode.getValue()));
	}

	/** returns the object with the given name
	 * @param name
	 * @return the object with the given name
	 */
	public Object getNamedObject(String name) {
		// Defaults to a read lock.
		return getNamedObject(name, LockMode.READ);
	}

	/** assigns a name to an object
	 * @param obj the object to name
	 * @param name the name
	 */
	public void nameObject(Object obj, String name) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable refObj = (Referenceable) obj;
			// Assumes obj is already persistent; an object without a persistor throws
			// NullPointerException here.
			Federation.Binding.nameObject(mFederationPtr, refObj._$OBJY_getPersistor().getInternalHandle(), name);
		}
	}

	/** removes name from an object
	 * @param obj
	 */
	public void unnameObject(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable refObj = (Referenceable) obj;
			Federation.Binding.unnameObject(mFederationPtr, refObj._$OBJY_getPersistor().getInternalHandle());
		}
	}

	/** adds object to current federated database
	 * @param obj
	 * @param conditions
	 */
	public static void addToCurrent(Object obj, PlacementConditions conditions) {
		Connection connection = Connection.getCurrent();
		// Needs an open connection; the object is then added to that connection's federation, not
		// to this instance.
		if (null == connection)
			throw new ObjectivityException("Unable to find current federated database.");
		// The connection is fetched from the static accessor, not from the local variable checked
		// above.
		Connection.getFederation().add(obj, conditions);
	}

	/** Adds object to federated database.
	 * @param obj
	 * @param conditions
	 */
	public void add(Object obj, PlacementConditions conditions) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable appObj = (Referenceable) obj;
			final ReferenceableObject refObj = appObj._$OBJY_getPersistor();
			// Only gives a persistor to an object that lacks one, so adding twice keeps the first
			// placement and ignores the new conditions.
			if (null == refObj) {
				final SchemaClass smClass = appObj.getSchemaClass();
				appObj._$OBJY_setPersistor(new ReferenceableObject(conditions, smClass));
			}
		}
	}

	/** adds embeddable to current federated database.
	 * @param obj
	 */
	public static void addEmbeddableToCurrent(Object obj) {
		Connection connection = Connection.getCurrent();
		if (null == connection)
			throw new ObjectivityException("Unable to find current federated database.");
		Connection.getFederation().addEmbeddable(obj);
	}

	/** adds embeddable to federated database.
	 * @param obj
	 */
	private void addEmbeddable(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Embeddable)) {
			throw new ClassCastException("Object must be embeddable.");
		} else {
			final Embeddable appObj = (Embeddable) obj;
			final EmbeddableObject embedObj = appObj._$OBJY_getPersistor();
			// As with add, an object that is already embedded is left unchanged.
			if (null == embedObj) {
				final SchemaClass smClass = appObj.getSchemaClass();
				appObj._$OBJY_setPersistor(new EmbeddableObject(smClass));
			}
		}
	}

	/** gets the object id of given object
	 * @param obj
	 * @return the object id of given object
	 */
	public static ObjectId getObjectId(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable refObj = (Referenceable) obj;
			// Unlike the instance methods, this does not check for a missing persistor, so a
			// transient object throws NullPointerException.
			return refObj._$OBJY_getPersistor().getObjectId();
		}
	}

	/** deletes object
	 * @param obj
	 */
	public void delete(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable appObj = (Referenceable) obj;
			final ReferenceableObject refObj = appObj._$OBJY_getPersistor();
			// Objects that were never added are rejected with an explicit error rather than
			// failing in native code.
			if (null == refObj)
				throw new ObjectivityException("delete: Specified object must be persistent.");
			refObj.delete();
		}
	}

	/** gets the scope name of given object
	 * @param obj
	 * @return the scope name of given object
	 */
	public String getScopeName(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable appObj = (Referenceable) obj;
			final ReferenceableObject refObj = appObj._$OBJY_getPersistor();
			if (null == refObj)
				throw new ObjectivityException("getScopeName: Specified object must be persistent.");
			return refObj.getScopeName();
		}
	}

	/** gets the schema class of given object
	 * @param obj
	 * @return the schema class of given object
	 */
	public SchemaClass getSchemaClass(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable appObj = (Referenceable) obj;
			final ReferenceableObject refObj = appObj._$OBJY_getPersistor();
			if (null == refObj)
				throw new ObjectivityException("getSchemaClass: Specified object must be persistent.");
			return refObj.getSchemaClass();
		}
	}

	/** checks if given object is valid
	 * @param obj
	 * @return true if given object is valid, false otherwise
	 */
	public boolean isValid(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable appObj = (Referenceable) obj;
			final ReferenceableObject refObj = appObj._$OBJY_getPersistor();
			if (null == refObj)
				throw new ObjectivityException("isValid: Specified object must be persistent.");
			return refObj.isValid();
		}
	}

	/** locks given object in given mode
	 * @param obj
	 * @param mode
	 */
	public void lock(Object obj, LockMode mode) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable appObj = (Referenceable) obj;
			final ReferenceableObject refObj = appObj._$OBJY_getPersistor();
			if (null == refObj)
				throw new ObjectivityException("lock: Specified object must be persistent.");
			refObj.lock(mode);
		}
	}

	/** locks the given object in the given mode without propagating the lock
	 * @param obj
	 * @param mode
	 */
	public void lockNoPropagate(Object obj, LockMode mode) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable appObj = (Referenceable) obj;
			final ReferenceableObject refObj = appObj._$OBJY_getPersistor();
			if (null == refObj)
				throw new ObjectivityException("lockNoPropagate: Specified object must be persistent.");
			refObj.lockNoPropagate(mode);
		}
	}

	/** updates indexes on given object
	 * @param obj
	 */
	public void updateIndexes(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable appObj = (Referenceable) obj;
			final ReferenceableObject refObj = appObj._$OBJY_getPersistor();
			if (null == refObj)
				throw new ObjectivityException("updateIndexes: Specified object must be persistent.");
			refObj.updateIndexes();
		}
	}

	/** refreshes the open container of given object in the given mode
	 * @param obj
	 * @param lockMode
	 */
	public void refreshOpenContainer(Object obj, LockMode lockMode) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument of type Object can't be null.");
		} else if (!(obj instanceof Referenceable)) {
			throw new ClassCastException("Object must be referenceable.");
		} else {
			final Referenceable appObj = (Referenceable) obj;
			final ReferenceableObject refObj = appObj._$OBJY_getPersistor();
			if (null == refObj)
				throw new ObjectivityException("refreshOpenContainer: Specified object must be persistent.");
			refObj.refreshOpenContainer(lockMode);
		}
	}

	/** checks if given federation equals
	 * @param other
	 * @return true if given federation equals, false otherwise
	 */
	public boolean equals(Federation other) {
		// This overloads equals instead of overriding equals(Object), so collections still use
		// identity.
		if (other == null) {
			return false;
		} else {
			// Compares native handles, so two proxies of one federation can be equal.
			return Federation.Binding.equals(mFederationPtr, other.getInternalHandle());
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Frees the native federation handle when the proxy is collected.
		Federation.Binding.cleanupFederationHandle(mFederationPtr);
	}

	static class Binding {
		private static native void lock(long federation, int mode);

		private static native String getLockServerName(long federation);

		private static native String getName(long federation);

		private static native ObjectDetailsWrapper getNamedObject(long federation, String name, int lockMode);

		private static native void nameObject(long federation, long persistor, String name);

		private static native void unnameObject(long federation, long persistor);
		
		private static native boolean equals(long federation, long other);

		private static native void cleanupFederationHandle(long federation);
	}
}
