/*
 * Wraps a native instance handle, kept in the inherited mComponentAsLong, and routes every
 * operation through the static native methods of the nested Binding class. A zero handle from
 * native code signals failure. Accessors such as getClass, getIdentifier and getObjectId then
 * return null, while values, the create factories and lookup throw ObjectivityException. The
 * factories and lookup build a new Instance around the fresh handle, and finalize closes the
 * handle when the proxy is collected.
 */
package com.dorvevik.data;

import com.dorvevik.db.ObjectId;
import com.dorvevik.db.ObjectivityException;
import com.dorvevik.db.PlacementConditions;

public class Instance extends Component {

	public Instance(long objectAsLong) {
		super(objectAsLong);
	}

	public long getInstanceAsLong() {
			return mComponentAsLong;
	}

	/**
	 * Overloads rather than overrides Object.getClass(), since it takes a parameter; the force
	 * flag goes to native code unchanged and a zero result becomes null.
	 */
	public Class getClass(boolean force) {
		long l = Binding.getClass(mComponentAsLong, force);
		if (l != 0) {
			return new Class(l);
		}
		return null;
	}

	/**
	 * Returns the native result as is, with no zero check.
	 */
	public long getClassNumber() {
		return Binding.getClassNumber(mComponentAsLong);
	}

	public Sequence values() {
		long l = Binding.values(mComponentAsLong);
		if (l == 0) throw new ObjectivityException("Failure to retrieve the Instance's values");
		return new Sequence(l);
	}

	/**
	 * Wraps a non-zero handle in a Variable built with the second argument true, the same way
	 * getAttributeValue(String) does.
	 */
	public Variable getIdentifier() {
		long s = Binding.getIdentifier(mComponentAsLong);
		if (s != 0) {
			return new Variable(s,true);
		}
		return null;
	}

	public Variable getAttributeValue(String attributeName) {
		long l = Binding.getAttributeValue(mComponentAsLong, attributeName);
		if (l != 0) {
			return new Variable(l,true);
		}
		return null;
	}

	/**
	 * Returns nothing; the caller supplies both the Attribute and the Variable, and their handles
	 * go to the three-argument native overload.
	 */
	public void getAttributeValue(Attribute attribute, Variable variable) {
		Binding.getAttributeValue(mComponentAsLong, attribute.getAttributeAsLong(),
				variable.getVariableAsLong());
	}

	public ObjectId getObjectId() {
		long oid = Binding.getObjectId(mComponentAsLong);
		if(oid == 0) return null;
		return new ObjectId(oid);
	}

	/**
	 * Only the native delete runs; this proxy keeps its handle, which finalize later closes.
	 */
	public void delete() {
		Binding.deleteInstance(mComponentAsLong);
	}

	@Override
	protected void finalize() throws Throwable {
		Binding.close(mComponentAsLong);
	}

	/**
	 * Unlike createPersistent(Class), this rejects a null class up front with a message instead of
	 * failing on the dereference of objectClass.
	 */
	public static Instance createTransient(Class objectClass) {
		if(objectClass==null) throw new java.lang.NullPointerException("argument objectClass cannot be null");
		long l = Binding.createTransient(objectClass.getComponentAsLong());
		if (l == 0) throw new ObjectivityException("Failure to create transient instance");
		return new Instance(l);
	}

	public static Instance createPersistent(Class objectClass) {
		long l = Binding.createPersistent(objectClass.getComponentAsLong());
		if (l == 0) throw new ObjectivityException("Failure to create persistent instance");
		return new Instance(l);
	}
	
	
	public static Instance createPersistent(Class objectClass, PlacementConditions conditions) {
		if (objectClass == null ||conditions == null) throw new java.lang.NullPointerException("argument cannot be null");
		
		long l = Binding.createPersistent(objectClass.getComponentAsLong(), conditions.getInternalHandle());
		if (l == 0) throw new ObjectivityException("Failure to create persistent instance");
		return new Instance(l);
	}

	/**
	 * The true argument fills the native lock parameter and also selects the class-number
	 * overload, since the Class-handle overloads take no boolean.
	 */
	public static Instance createPersistent(long classNumber) {
		long l = Binding.createPersistent(classNumber, true);
		if (l == 0) throw new ObjectivityException("Failure to create persistent instance");
		return new Instance(l);
	}

	public static Instance createPersistent(long classNumber,
			PlacementConditions conditions) {
		// Only conditions is checked for null, because a primitive class number cannot be null.
		if (conditions == null) throw new java.lang.NullPointerException("argument conditions cannot be null");
		long l = Binding.createPersistent(classNumber, conditions.getInternalHandle(), true);
		if (l == 0) throw new ObjectivityException("Failure to create persistent instance");
		return new Instance(l);
	}

	/**
	 * Defaults noRcheck to false.
	 */
	public static Instance lookup(ObjectId oid) {
		return lookup(oid, false);
	}

	
	public static Instance lookup(ObjectId oid, boolean noRcheck) {
		if (oid == null) throw new java.lang.NullPointerException("argument oid cannot be null");
		long l = Binding.lookup(oid.asLong(), noRcheck);
		if (l == 0) throw new ObjectivityException("Failure to retrieve the instance from the ObjectId");
		return new Instance(l);
	}

	/**
	 * Static and tied to no handle; the flag goes straight to native code.
	 */
	public static void enableEventBroadcasting(boolean enabled) {
		Binding.enableEventBroadcasting(enabled);
	}

	/**
	 * Holds the native entry points; each handle argument is the long stored by a proxy, such as
	 * mComponentAsLong here.
	 */
	static class Binding {

		private static native long values(long instance);

		private static native long getClassNumber(long instance);

		private static native long getValue(long instance, String attrName);

		private static native void deleteInstance(long instance);

		private static native long getAttributeValue(long instance,
				String attrName);

		private static native long getAttributeValue(long instance,
				long attribute);

		private static native void getAttributeValue(long instance,
				long attribute, long variable);

		private static native long getIdentifier(long instance);

		private static native long getClass(long instance, boolean force);

		private static native long createTransient(long objectClass);
		
		private static native long createPersistent(long objectClass, long conditions, boolean lock);
		
		private static native long createPersistent(long classNumber, boolean lock);
		
		private static native long createPersistent(long objectClass, long conditions);

		private static native long createPersistent(long objectClass);

		private static native long getObjectId(long instance);

		private static native long lookup(long oid, boolean noRcheck);

		private static native void enableEventBroadcasting(boolean enabled);

		private static native void close(long handle);
	}
}
