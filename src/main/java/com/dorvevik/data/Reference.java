package com.dorvevik.data;

import com.dorvevik.db.ObjectId;
import com.dorvevik.db.ObjectivityException;

/**
 * Java proxy for a native reference; equality and hashing are based on the referenced object, not
 * on the Java handle.
 */
public class Reference extends Component {

	/**
	 * Construct a proxy to a Reference.
	 * 
	 * @param referenceAsLong
	 *            A pointer to a Reference in C memory.
	 */
	Reference(long referenceAsLong) {
		super(referenceAsLong);
	}

	/** returns the C pointer for this reference. */
	long getReferenceAsLong() {
		return mComponentAsLong;
	}

	/**
	 * Constructor.
	 *
	 * @param oid
	 *            The ObjectId of the object that should be referenced by this reference.
	 */
	public Reference(ObjectId oid) {
		// The placeholder passed to super is overwritten by the created native reference, or the
		// constructor throws.
		super(1);
		// oid must not be null, or asLong throws NullPointerException.
		mComponentAsLong = Binding.createReference(oid.asLong());
		if (mComponentAsLong == 0)
			throw new ObjectivityException("Failure to create Reference");
	}

	/**
	 * Constructor.
	 *
	 * @param obj_touse
	 *            The object that should be referenced by this reference.
	 */
	public Reference(Instance obj_touse) {
		// Does not force getting the class.
		this(obj_touse, false);
	}

	/**
	 * Constructor.
	 *
	 * @param obj_touse
	 *            The object that should be referenced by this reference.
	 * @param forceGetClass
	 *            whether to force getting the class of the instance
	 */
	public Reference(Instance obj_touse, boolean forceGetClass) {
		super(1);
		mComponentAsLong = Binding.createReference(
				obj_touse.getInstanceAsLong(), forceGetClass);
		if (mComponentAsLong == 0)
			throw new ObjectivityException("Failure to create Reference");
	}

	/**
	 * <code>clear</code> Removes reference.
	 */
	public void clear() {
		Binding.clear(mComponentAsLong);
	}

	/**
	 * <code>set</code> Set the object that this reference is referencing.
	 *
	 * @param newobj
	 *            The new object to be referenced.
	 */
	public void set(Instance newobj) {
		Binding.set(mComponentAsLong, newobj.getInstanceAsLong());
	}

	/**
	 * <code>getDataStoreId</code> returns the data store id of this reference.
	 *
	 * @return an <code>int</code> dataStoreId
	 */
	public int getDataStoreId() {
		return Binding.getDataStoreId(mComponentAsLong);
	}

	/**
	 * <code>getIdentifier</code> returns the identifier of the Reference.
	 *
	 * @return A Java variable proxy containing a pointer to a C variable.
	 */
	public Variable getIdentifier() {
		long l = Binding.getIdentifier(mComponentAsLong);
		if (l == 0)
			return null;
		else
			return new Variable(l, true);
	}

	/**
	 * <code>getReferencedObject</code> retrieves the referenced object.
	 *
	 * @return An Instance that has a pointer to the requested object.
	 */
	public Instance getReferencedObject() {
		long l = Binding.getReferencedObject(mComponentAsLong);
		// Zero means the reference has no target, and null is returned.
		if (l == 0)
			return null;
		return new Instance(l);
	}

	/**
	 * <code>getReferencedObjectClass</code> retrieves The class of the referenced object
	 *
	 * @return A Class that has a pointer to the requested class.
	 */
	public Class getReferencedObjectClass() {
		long l = Binding.getReferencedObjectClass(mComponentAsLong);
		if (l == 0)
			return null;
		return new Class(l);
	}

	/**
	 * <code>getObjectId</code> Returns the ObjectId of the referenced object
	 * 
	 * 
	 * @return An ObjectId that corresponds to the object that this reference
	 *         points to.
	 */
	public ObjectId getObjectId() {
		long oid = Binding.getObjectId(mComponentAsLong);
		if (oid == 0) {
			return null;
		} else {
			return new ObjectId(oid);
		}
	}

	/**
	 * isvalid This code checks if the reference is valid
	 * 
	 *
	 * @return an <code>boolean</code>
	 */
	public boolean isValid() {
		return Binding.isValid(mComponentAsLong);
	}

	/**
	 * isnull This code checks if the reference is null
	 * 
	 *
	 * @return an <code>boolean</code> true if the ref is null
	 */
	public boolean isNull() {
		return Binding.isNull(mComponentAsLong);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Reference other = (Reference) obj;
		// Same handle means same reference, so the native comparison is skipped.
		if (getComponentAsLong() == other.getComponentAsLong()) {
			return true;
		}

		// Distinct handles may still point at the same object, so the native side decides.
		if (Binding.isEqual(getComponentAsLong(), other.getComponentAsLong())) {
			return true;
		}

		return false;
	}

	/**
	 * Return the hash code of this reference. The hash code is computed from
	 * the dataStoreID and the identifier.
	 * 
	 * @return The hash code of this reference.
	 */

	@Override
	public int hashCode() {
		// Combines store id and identifier, e.g. store 2 and identifier 5 give (31*1+2)*31+5=1026.
		final int prime = 31;
		int result = 1;
		result = prime * result + getDataStoreId();
		// getIdentifier returns null for a zero handle, which contributes zero here.
		Variable identifier = getIdentifier();
		result = prime * result
				+ (identifier == null ? 0 : Long.valueOf(identifier.longValue()).hashCode());
		return result;
	}

	@Override
	protected void finalize() throws Throwable {
		// Frees the native reference when the proxy is collected.
		Binding.close(mComponentAsLong);
	}

	/**
	 * Private Native Bindings.
	 *
	 */
	static class Binding {

		private static native void close(long handle);

		private static native boolean isEqual(long refA, long refB);

		private static native int getDataStoreId(long handle);

		private static native long createReference(long obj_touse, boolean forceGetClass);

		private static native long createReference(long oid);

		private static native boolean isNull(long handle);

		private static native boolean isValid(long handle);

		private static native long getIdentifier(long handle);

		private static native long getReferencedObjectClass(long handle);

		private static native long getReferencedObject(long handle);

		private static native long getObjectId(long handle);

		private static native void set(long handle, long newobj);

		private static native void clear(long handle);

	}
}
